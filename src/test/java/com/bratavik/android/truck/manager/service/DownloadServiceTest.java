package com.bratavik.android.truck.manager.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.api2.VersionManagerHelper;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.ui.HelperActivity;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.TruckServer;

/** App upgrade: the upgrade answer, then DownloadService fetching the APK. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static final String ACTION = "test.download.progress";

    private final List<DownloadService.DownloadTask> reports = new ArrayList<>();

    private void download(String url, String path) {
        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add((DownloadService.DownloadTask) intent.getSerializableExtra(DownloadService.EXTRA_DATA));
            }
        }, new IntentFilter(ACTION));
        DownloadService.DownloadTask task = new DownloadService.DownloadTask();
        task.url = url;
        task.filePath = path;
        task.broadcastAction = ACTION;
        Intent work = new Intent(app, DownloadService.class).putExtra(DownloadService.EXTRA_DATA, task);
        Robolectric.buildService(DownloadService.class).create().get().onHandleWork(work);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerReleaseIsDownloaded() throws Exception {
        // the pilot release 3900 is offered to tester01
        TestSupport.signIn("tester01");
        byte[] apk = TruckServer.start().store.downloads.get("/download/app-3900.apk");
        HelperActivity activity = Robolectric.buildActivity(HelperActivity.class).setup().get();
        AtomicReference<UpgradeInfoResponse> upgrade = new AtomicReference<>();
        new VersionManagerHelper(activity, activity.getSupportFragmentManager()).fetchUpgradeInfo(
                new VersionManagerHelper.UpgradeResultListener() {
                    @Override
                    public void onSuccess(UpgradeInfoResponse response) {
                        upgrade.set(response);
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
        TestSupport.waitUntil(() -> upgrade.get() != null);
        assertEquals(3900, RomCacheUtils.getUpgradeInfo().getData().getVersionCode());
        assertEquals(TruckServer.start().store.releaseDescs.get(3900), RomCacheUtils.getUpgradeInfo().getData().getDesc());

        VersionManagerHelper.startDownload(activity, ACTION);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        File target = VersionManagerHelper.getApkFile();
        download(RomCacheUtils.getUpgradeInfo().getData().getDownloadUrl(), target.getPath());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertEquals(100, reports.get(reports.size() - 1).progress);
    }

    @Test
    public void aMissingFileIsReportedAsAnError() throws Exception {
        TruckServer.start();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.apk");
        download("http://localhost:18765/download/none.apk", target.getPath());
        assertTrue(reports.get(0).hasError());
    }
}
