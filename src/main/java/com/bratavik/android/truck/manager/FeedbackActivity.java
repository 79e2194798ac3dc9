package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;

/**
 * Navigation, gas station sharing and feedback entry points. ServiceFactory maps this type to
 * FuelMapJobImpl.
 */
public interface FeedbackActivity {
    /**
     * 导航
     *
     * @param fm        Fragment管理器
     * @param startLng  起点经度
     * @param endLng    终点经度
     * @param startLat  起点纬度
     * @param endLat    终点纬度
     * @param startName 起点名
     * @param endName   终点名
     */
    void navigate(FragmentManager fm, double startLng, double endLng, double startLat, double endLat, String
            startName, String endName);

    /**
     * 油站分享
     *
     * @param fm      Fragment管理器
     * @param station 油站
     * @param price  油价
     */
    void shareOilStation(@NonNull Context context, FragmentManager fm, GasStationEntity station, String model, double price);

    /**
     * The app supplies the module id, app id and name for the feedback screen. Its result comes
     * back to the activity under requestCode.
     */
    void startFeedback(@NonNull Activity context, App app, int requestCode);

    default void share(@NonNull Context context, FragmentManager fm, GasStationEntity station, String model, double price) {
        shareOilStation(context, fm, station, model, price);
    }

    default void startForResult(@NonNull Activity context, App app, int requestCode) {
        startFeedback(context, app, requestCode);
    }
}
