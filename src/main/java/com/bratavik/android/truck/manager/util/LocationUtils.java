/*
 * Gets one position fix and reports it to the server at most once a day. startLocationTracking
 * starts LocationHelper, and on the first fix inside the China bounds it stops tracking and passes
 * the coordinates to uploadLocation. That method skips the request when the stored upload time is
 * today, and stores the new time in seconds after a successful response.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.cluster.location.LocationHelper;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

public final class LocationUtils {

	public static LocationHelper.LocationCallback startLocationTracking(Context context) {
		final LocationHelper.LocationCallback tracker = LocationHelper.create();
		tracker.setLocationListener(new LocationHelper.LocationCallback2() {
			@Override
			public void onLocation(double latitude, double longitude) {
				// Fixes outside the bounds are ignored, and tracking keeps running until one falls
				// inside.
				if(LocationHelper.isInChinaBounds(latitude, longitude)) {
					LocationHelper.stopLocation(tracker);
					uploadLocation(latitude, longitude);
				}
			}
		});
		tracker.setOptions(new LocationHelper.LocationOptions());
        LocationHelper.startLocation(tracker, context);
		return tracker;
	}

	public static void uploadLocation(double latitude, double longitude) {
        if(!DateTimeUtils.isToday(RomCacheUtils.getLocationUploadTime())) {
            UserRequest.reportLocation(BaseApplication.application, String.valueOf(latitude), String.valueOf(longitude),
                    new BaseApi.ResponseCallback<SimpleResponse>() {
                        @Override
                        public void onResult(int code, SimpleResponse dataEntity) {
                           if(dataEntity.isSuccess()) {
                               // 存储本次上传位置时间
                               AppCacheHelper.setLocationUploadTime(System.currentTimeMillis() / 1000);
                           }
                        }

                        // Errors record no time, so a later call on the same day sends the report
                        // again.
                        @Override
                        public void onError2(int errorCode, Throwable error) {
                        }
                    });
        }
	}

	/**
	 * Hands a fresh position to the daily location upload.
	 */
	public static void saveLocation(double longitude, double latitude) {
		// The arguments are swapped here because this method takes longitude first while
		// uploadLocation takes latitude first.
		uploadLocation(latitude, longitude);
	}
}
