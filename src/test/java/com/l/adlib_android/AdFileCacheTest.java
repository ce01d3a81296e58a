/*
 * Tests the static AdFileCache against a temporary folder; since AdFolder.path is shared static
 * state, each test points it at that folder before loadFiles.
 */
package com.l.adlib_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdFileCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadFilesTakesOnlyAdFilesAndFindFileIgnoresCaseAndSpaces() throws Exception {
		AdFolder.path = folder.getRoot().getPath();
		folder.newFile("first.ad");
		folder.newFile("Second.AD");
		folder.newFile("third.txt");
		AdFileCache.loadFiles();
		assertEquals("first.ad", AdFileCache.findFile("first").getName());
		assertEquals("Second.AD", AdFileCache.findFile(" second ").getName());
		assertNull(AdFileCache.findFile("third"));

		// A folder that does not exist leaves the cache empty rather than failing.
		AdFolder.path = new File(folder.getRoot(), "missing").getPath();
		AdFileCache.loadFiles();
		assertNull(AdFileCache.findFile("first"));
	}

	@Test
	public void addFileToFullCacheDeletesOldestAndTakesItsSlot() throws Exception {
		AdFolder.path = folder.getRoot().getPath();
		for (int i = 0; i < 9; i++) {
			// f4 is the oldest, so it is neither first nor last by name.
			folder.newFile("f" + i + ".ad").setLastModified(1000000000000L + (i == 4 ? 0 : 1000 * (i + 10)));
		}
		// Nine files load; adding a tenth name below deletes nothing, so the cache holds ten.
		AdFileCache.loadFiles();
		AdFileCache.addFile("f9.ad");
		assertNotNull(AdFileCache.findFile("f9"));
		assertTrue(new File(folder.getRoot(), "f4.ad").exists());

		// f9.ad must exist with the newest time, since a missing file's lastModified is 0 and it
		// would be taken as oldest instead of f4.
		folder.newFile("f9.ad").setLastModified(1000000000000L + 100000);
		AdFileCache.addFile("new.ad");
		assertFalse(new File(folder.getRoot(), "f4.ad").exists());
		assertNull(AdFileCache.findFile("f4"));
		// Every other name still resolves, so new.ad took only f4's slot.
		for (String name : new String[] {"f0", "f1", "f2", "f3", "f5", "f6", "f7", "f8", "f9", "new"}) {
			assertNotNull(name, AdFileCache.findFile(name));
		}
	}
}
