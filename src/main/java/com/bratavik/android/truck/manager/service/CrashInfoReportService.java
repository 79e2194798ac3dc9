package com.bratavik.android.truck.manager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.utils.OsUtils;

/**
 * Service that uploads the crash records saved by CrashReporter2 as a client log and, once the
 * server took them, removes them from SessionStore. It stops itself after the request.
 */
public class CrashInfoReportService extends Service implements ResponseCallback<SimpleResponse> {

    private static final String TAG = "CrashInfoReportService";

    public static final String EXTRA_CRASH_INFO = "extra_crash_info";

    /**
     * @param crashInfoJson the stored crash records as JSON; nothing is started when empty
     */
    public static void start(Context context, String crashInfoJson) {
        if (TextUtils.isEmpty(crashInfoJson)) {
            return;
        }
        Intent intent = new Intent(context, CrashInfoReportService.class);
        intent.putExtra(EXTRA_CRASH_INFO, crashInfoJson);
        OsUtils.startServiceCompat(context, intent);
    }

    @Override
    public void onResult(int what, SimpleResponse response) {
        // The records are kept when the server refused them, so the next start sends them again.
        if (response != null && response.isSuccess()) {
            SessionStore.saveCrashInfos(null);
        }
        stopSelf();
    }

    @Override
    public void onError2(int what, Throwable error) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not Connect!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String crashInfo = intent == null ? null : intent.getStringExtra(EXTRA_CRASH_INFO);
        if (TextUtils.isEmpty(crashInfo)) {
            stopSelf();
        } else {
            AppApi.reportClientLog(this, crashInfo, this);
        }
        return START_NOT_STICKY;
    }
}
