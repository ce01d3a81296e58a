/*
 * Drives ExchangeRateQueryActivity under Robolectric against a local HTTP server that serves a
 * rate file, checking list filling, conversion, input errors, sharing, the explanation screen and
 * the exit prompt. Each test starts a fresh server on a free port and points the static
 * getOpenData.serverUrl at it, then builds the activity through start, which fakes Wi-Fi only when
 * asked. The query helper sets both spinner choices and the amount, clicks query and reads the
 * result view.
 */
package com.rd.exchangeratequery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.adview.AdViewLayout;
import com.rd.exchangeratequery.getData.getOpenData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import ratefeed.RateServer;

/** The main screen, against the rate-server stand-in serving stubs/ratefeed/rates.txt. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRateQueryActivityTest {
	private HttpServer server;

	@Before
	public void startRateServer() throws Exception {
		// Port 0 lets the system pick a free port, read back below, so tests never clash over a
		// fixed one.
		server = RateServer.start(0, Paths.get("stubs/ratefeed/rates.txt"));
		// serverUrl is static, so it must be set before the activity is built and fetches its
		// names.
		getOpenData.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopRateServer() {
		server.stop(0);
	}

	private ExchangeRateQueryActivity start(boolean wifi) {
		if (wifi) {
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Without this shadowed connected Wi-Fi entry, isWiFiActive sees no Wi-Fi, which the
			// no-network tests rely on.
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		}
		ExchangeRateQueryActivity activity = Robolectric.buildActivity(ExchangeRateQueryActivity.class).setup().get();
		// Runs work posted to the main looper during setup, so the screen is settled before
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private String query(ExchangeRateQueryActivity activity, int from, int to, String amount) {
		((Spinner) activity.findViewById(R.id.exchange1)).setSelection(from);
		((Spinner) activity.findViewById(R.id.exchange2)).setSelection(to);
		((TextView) activity.findViewById(R.id.exCount)).setText(amount);
		// Lets selection changes posted to the main looper take effect before the click.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.query).performClick();
		return ((TextView) activity.findViewById(R.id.result)).getText().toString();
	}

	@Test
	public void startFillsBothListsWithServedNames() {
		ExchangeRateQueryActivity activity = start(true);
		for (int id : new int[] {R.id.exchange1, R.id.exchange2}) {
			Spinner list = (Spinner) activity.findViewById(id);
			// The file yields eight names in its own order, including ones without a rate, such as
			// the one at index 7.
			assertEquals(8, list.getAdapter().getCount());
			assertEquals("US Dollar(USD)", list.getAdapter().getItem(0));
			assertEquals("Russian Ruble(RUB)", list.getAdapter().getItem(7));
		}
		assertTrue(activity.findViewById(R.id.adview_ayout) instanceof AdViewLayout);
	}

	@Test
	public void withoutWifiShowsNoNetDialogAndListsStayEmpty() {
		ExchangeRateQueryActivity activity = start(false);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// With no Wi-Fi nothing is fetched, so the spinner never gets an adapter, and a query
		// still answers cantExErr rather than failing.
		assertNull(((Spinner) activity.findViewById(R.id.exchange1)).getAdapter());
		assertEquals(activity.getString(R.string.cantExErr), query(activity, 0, 0, "100"));
	}

	@Test
	public void queryConvertsWithServedRates() {
		// rates.txt: USD 1, EUR 1.08, so 100 USD = 100 x 1 / 1.08 EUR.
		assertEquals("100US Dollar=92.5926Euro", query(start(true), 0, 1, "100"));
	}

	@Test
	public void queryRejectsMissingOrWrongAmountAndUnquotedCurrency() {
		ExchangeRateQueryActivity activity = start(true);
		query(activity, 0, 1, "");
		assertEquals(activity.getString(R.string.NomoneyErr), ShadowToast.getTextOfLatestToast());
		// "1.5" is not whole and "12345678901" exceeds the int range, so the test expects both to
		// be rejected as wrong input.
		for (String amount : new String[] {"1.5", "12345678901"}) {
			// Reset so each pass checks a toast raised by this query, not the previous one.
			ShadowToast.reset();
			query(activity, 0, 1, amount);
			assertEquals(activity.getString(R.string.enterWrongErr), ShadowToast.getTextOfLatestToast());
		}
		// The test expects the currency at index 7 to lack a rate, so converting from it gives
		// cantExErr.
		assertEquals(activity.getString(R.string.cantExErr), query(activity, 7, 0, "100"));
	}

	@Test
	public void shareSendsResultAndTimeThroughChooser() {
		ExchangeRateQueryActivity activity = start(true);
		activity.findViewById(R.id.shareBtn).performClick();
		// Before any query the result is empty, so sharing only raises noResultErr and starts
		// nothing.
		assertEquals(activity.getString(R.string.noResultErr), ShadowToast.getTextOfLatestToast());

		String result = query(activity, 0, 1, "100");
		activity.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is the result, then timeSep, then a non-empty time whose exact value
		// isn't checked.
		String prefix = result + activity.getString(R.string.timeSep);
		assertTrue(text, text.startsWith(prefix) && text.length() > prefix.length());
	}

	private ShowExplain openExplain(int button) {
		// No Wi-Fi is needed to open the explanation screen.
		ExchangeRateQueryActivity activity = start(false);
		activity.findViewById(button).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowExplain.class.getName(), intent.getComponent().getClassName());
		// The captured intent is replayed to build ShowExplain, since Robolectric does not launch
		// started activities itself.
		ShowExplain explain = Robolectric.buildActivity(ShowExplain.class, intent).setup().get();
		assertTrue(explain.findViewById(R.id.adview_ayout) instanceof AdViewLayout);
		return explain;
	}

	private static String text(ShowExplain explain, int id) {
		return ((TextView) explain.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsAboutTextAndBackCloses() {
		ShowExplain explain = openExplain(R.id.about);
		assertEquals(explain.getString(R.string.AboutSoft), text(explain, R.id.titleName));
		assertEquals(explain.getString(R.string.aboutContent), text(explain, R.id.content));
		explain.findViewById(R.id.back).performClick();
		assertTrue(explain.isFinishing());
	}

	@Test
	public void moreShowsRateNotes() {
		ShowExplain explain = openExplain(R.id.more);
		assertEquals(explain.getString(R.string.rateBaseKn), text(explain, R.id.titleName));
		assertEquals(explain.getString(R.string.rateContent), text(explain, R.id.content));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		ExchangeRateQueryActivity activity = start(false);
		// Negative comes first: the activity must stay open after it, so the positive pass can
		// still dispatch the key and then see it finish.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals(activity.getString(R.string.exitChoose), shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
		}
	}
}
