/*
 * Casts both arguments to File; Long.compare avoids the overflow a subtraction of the two times
 * could give, and a missing file's lastModified of 0 sorts it first.
 */
package com.l.adlib_android;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the cache's files oldest first (by lastModified), so that a full cache deletes its oldest
 * file.
 */
final class LastModifiedComparator implements Comparator {
	@Override
	public final int compare(Object a, Object b) {
		return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
	}
}
