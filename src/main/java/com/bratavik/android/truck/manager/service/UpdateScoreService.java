/*
 * Requests the login score and records a timestamp, so that later starts can skip the request
 * while the stored stamp counts as today. onStartCommand calls requestScore, which checks the
 * stored stamp with DateTimeUtils.isToday. Success, failure and the skipped case all end with
 * stopSelf.
 */
package com.bratavik.android.truck.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ScoreApi;
import com.bratavik.android.truck.manager.net.entity.LoginScoreEntity;
import com.bratavik.android.truck.manager.net.entity.LoginScoreResponse;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

public class UpdateScoreService extends Service implements BaseApi.ResponseCallback<LoginScoreResponse>{

    private static final String TAG = "UpdateScoreService";

    @Override
    public void onError2(int what, final Throwable error){
        // A network error stores nothing, so the next start tries again.
        stopSelf();
    }

    /**
     * With today's stamp already stored no request is made, and the service stops itself at once.
     */
    protected void requestScore(){
        long time = RomCacheUtils.getNetTimestamp2();
        if (!DateTimeUtils.isToday(time)) {
            ScoreApi.getLoginScore(this, this);
        } else {
            stopSelf();
        }
    }

    @Override
    public void onResult(int what, LoginScoreResponse response) {
        // A null response stores nothing. A response that is not a success stores the current time
        // in seconds, so later checks see a stamp from now.
        if(response != null) {
            if(response.isSuccess()) {
                LoginScoreEntity loginScoreEntity = response.getData();
                if(loginScoreEntity != null) {
                    // On success the stamp comes from the server's entity; if that data is null,
                    // nothing is stored.
                    long time= loginScoreEntity.getTimeStamp();
                    RomCacheUtils.setNetTimestamp2Store2(time);
                }
            } else {
                long time= System.currentTimeMillis() / 1000L;
                RomCacheUtils.setNetTimestamp2Store2(time);
            }
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not Connect!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        requestScore();
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

}
