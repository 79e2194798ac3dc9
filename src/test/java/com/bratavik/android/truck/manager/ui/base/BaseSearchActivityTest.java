package com.bratavik.android.truck.manager.ui.base;

import static org.junit.Assert.assertEquals;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** The request bookkeeping of the search screens, on the device manager. */
@RunWith(RobolectricTestRunner.class)
public class BaseSearchActivityTest {

    @Test
    public void cancellingARequestWhoseCallbackIsNotCancelableStillRunsTheFollowUpOnce() {
        DeviceManagerActivity activity = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        ApiCallback<BaseResponse> callback = new ApiCallback<BaseResponse>(activity) {
            @Override
            public void onFailure(int code, Throwable error) {
            }

            @Override
            public void onResult(int code, BaseResponse data) {
            }
        };
        callback.setCancelable(false);
        activity.addCustomRequest("bind", new HttpClient.RequestHandle() {
        }, callback);
        AtomicInteger runs = new AtomicInteger();

        activity.cancelRequestThen("bind", runs::incrementAndGet);
        // the cancelled call reports 4007
        callback.onError2(4007, new IOException("Canceled"));
        assertEquals(1, runs.get());
    }
}
