package com.l.adlib_android;

import android.util.Log;

/**
 * The package's debug log.
 */
final class an {
	static void a(String tag, String msg) {
		Log.d(tag, msg);
	}
}
