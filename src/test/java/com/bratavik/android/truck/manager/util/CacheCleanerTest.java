package com.bratavik.android.truck.manager.util;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.storage.CacheFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/** "Clear cache" of the My page: the cached files go, then the callback runs. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    @Test
    public void clearingRemovesTheCachedFilesAndReportsTheEnd() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(CacheFileHelper.getCacheDir(context));
        dir.mkdirs();
        File cached = new File(dir, "picture.jpg");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        AtomicBoolean finished = new AtomicBoolean();
        CacheCleaner.clearAllAsync(context, () -> finished.set(true));
        TestSupport.waitUntil(finished::get);
        assertFalse(cached.exists());
    }
}
