/*
 * Accepts files whose text after the last dot is "ad" in any case; a name with no dot passes only
 * if it is exactly "ad".
 */
package com.l.adlib_android;

import java.io.File;
import java.io.FileFilter;

final class AdFileFilter implements FileFilter {
	@Override
	public final boolean accept(File pathname) {
		return pathname.getName().substring(pathname.getName().lastIndexOf(".") + 1).equalsIgnoreCase("ad");
	}
}
