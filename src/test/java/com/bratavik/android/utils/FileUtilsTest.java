package com.bratavik.android.utils;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Copying files and folders on local storage. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyDirectoryReportsAFileThatCouldNotBeCopied() throws Exception {
        File source = folder.newFolder("source");
        File target = folder.newFolder("target");
        Files.write(new File(source, "a.txt").toPath(), "a".getBytes());
        // a folder of the same name in the target keeps the file from being copied
        new File(target, "a.txt").mkdir();
        assertFalse(FileUtils.copyDirectory(source, target));
    }
}
