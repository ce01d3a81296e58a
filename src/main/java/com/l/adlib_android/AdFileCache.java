/*
 * Keeps a static, in-memory list of ".ad" files that all callers share. loadFiles rebuilds the
 * list from a listing of AdFolder.path. addFile adds an entry, or replaces an entry once the list
 * is full. findFile looks an entry up by base name.
 */
package com.l.adlib_android;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds at most maxFiles ".ad" files from directory AdFolder.path.
 */
public final class AdFileCache {
	private static int maxFiles = 10;
	private static List files = new ArrayList();
	private static String tag = "afile";
	private static final Comparator fileComparator = new LastModifiedComparator();

	/**
	 * Matches case-insensitively against the trimmed name plus ".ad", so " Banner " finds
	 * "banner.AD". Returns null when nothing matches, and a null name throws NullPointerException.
	 */
	public static File findFile(String name){
		for (int i = 0;i<files.size();i++){
			File file = (File)files.get(i);
			if (file.getName().equalsIgnoreCase(name.trim() + ".ad")){
				return file;
			}
		}
		return null;

	}

	public static void loadFiles() {
		// The list is cleared first, so a repeated load leaves no stale entries.
		files.clear();
		Log.d(tag,"getFiles() ");

		File[] fs = new File(AdFolder.path).listFiles(new AdFileFilter());

		// listFiles returns null if the path is not a readable directory, and then the list stays
		// empty.
		if (fs != null) {
			for (File fi : fs) {
				files.add(fi);
				Log.d(tag,"getFiles() " + " -- the fi.getName is :" + fi.getName());	
			}
		}
	}

	public static void addFile(String path) {
		// The File is only built from the path here; whether the file exists is not checked.
		File file = new File(AdFolder.path + "/" + path);

		Log.d(tag,"setFile(String path) -- the path is :" + path);
		// cache full: sort, delete the first file and reuse its slot
		if (files.size() >= maxFiles) {
			// Sorting with fileComparator chooses which file ends up at index 0 and so gets
			// deleted and replaced.
			Collections.sort(files, fileComparator);
			((File)files.get(0)).delete();
			files.set(0 ,file);
		}else {
			files.add(file);
		}
	}

}
