/*
 * Rate-server stand-in: the real rate feed can't be had, so this small HTTP server answers a GET
 * with the rate table of a data file (default stubs/ratefeed/rates.txt), read anew at each request,
 * its "#" comment lines left out. Start it with: java stubs/ratefeed/RateServer.java [port] [file]
 */
package ratefeed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

public class RateServer {
	public static HttpServer start(int port, Path table) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllLines(table, StandardCharsets.UTF_8).stream()
					.filter(line -> !line.startsWith("#"))
					.collect(Collectors.joining("\n", "", "\n")).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port, Paths.get(args.length > 1 ? args[1] : "stubs/ratefeed/rates.txt"));
		System.out.println("Rate server on http://127.0.0.1:" + port + "/");
	}
}
