/*
 * Downloads a rate table, splits each line into a name and an optional rate keyed by the code in
 * its parentheses, and converts between two codes through their rates. getExchangeName clears and
 * refills the shared rates map, so it must run before getEXResult, which only reads it.
 */
package com.rd.exchangeratequery.getData;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.rd.exchangeratequery.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rate client: fetches the rate table, one line "Name(CODE),rate" a currency, from the rate server.
 * A rate is what one unit is worth in the table's common base currency; an empty one means no quote.
 */
public class getOpenData {
	/** The rate server; by default the rate-server stand-in on this machine. */
	public static String serverUrl = "http://127.0.0.1:8765/";

	private Context context;
	private Map<String, BigDecimal> rates = new HashMap<String, BigDecimal>(); // 币种代码 -> 汇率

	public getOpenData(Context context) {
		this.context = context;
	}

	public boolean isWiFiActive() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can give null on a device without Wi-Fi, hence the check.
		return wifi != null && wifi.isConnected();
	}

	public void NoNetDialog() {
		new AlertDialog.Builder(context)
				.setMessage("No network connection")
				.setPositiveButton(R.string.sure, null)
				.show();
	}

	/** Fetches the rate table and answers its currency names, "Name(CODE)", in the table's order. */
	public List<String> getExchangeName() {
		List<String> names = new ArrayList<String>();
		rates.clear();
		for (String line : fetchTable()) {
			// Splitting at the last comma keeps a name holding commas whole: "US Dollar(USD),1"
			// gives "US Dollar(USD)" and "1"; lines with no comma are skipped.
			int comma = line.lastIndexOf(",");
			if (comma < 0) {
				continue;
			}
			String name = line.substring(0, comma).trim();
			String rate = line.substring(comma + 1).trim();
			names.add(name);
			if (!rate.equals("")) {
				// The code is what lies between the last "(" and the final character, "USD" here;
				// a name with an empty rate is listed but gets no entry.
				rates.put(name.substring(name.lastIndexOf("(") + 1, name.length() - 1), new BigDecimal(rate));
			}
		}
		return names;
	}

	/** count converted from code from to code to, rounded to four decimals; "" when either has no rate. */
	public String getEXResult(String from, String to, int count) {
		BigDecimal rateFrom = rates.get(from);
		BigDecimal rateTo = rates.get(to);
		if (rateFrom == null || rateTo == null) {
			return "";
		}
		// Cross rate through the common base: 100 × 1 / 1.08 gives 92.5926 at four decimals.
		return BigDecimal.valueOf(count).multiply(rateFrom).divide(rateTo, 4, RoundingMode.HALF_UP).toPlainString();
	}

	/** Reads the table's lines on a worker thread, as Android allows no network on the main one. */
	private List<String> fetchTable() {
		final List<String> lines = new ArrayList<String>();
		Thread reader = new Thread() {
			@Override
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(serverUrl).openStream(), "UTF-8"))) {
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						lines.add(line);
					}
				} catch (IOException e) {
					Log.w("getOpenData", "rate server unreachable: " + serverUrl, e);
				}
			}
		};
		reader.start();
		try {
			// join makes the caller wait for the whole download, and makes the worker's additions
			// to lines visible before they are returned.
			reader.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return lines;
	}
}
