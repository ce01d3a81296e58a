package com.l.adlib_android;

import android.os.Environment;

/**
 * Where the ".ad" files are kept.
 */
final class AdFolder {
	/** The folder of the ".ad" files: a folder of its own on the device's external storage. */
	static String path = Environment.getExternalStorageDirectory().getPath() + "/adlib";
}
