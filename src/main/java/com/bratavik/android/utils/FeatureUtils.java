/*
 * Answers whether the device has particular hardware. It either asks SensorManager for a default
 * sensor of a type or asks PackageManager for a system feature string. Each check returns false
 * when the needed system service cannot be obtained, so callers need no null check. Nothing is
 * cached, and every call queries the service again.
 */
package com.bratavik.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * 系统特性相关的工具类
 */
public class FeatureUtils {

    private static final boolean DEBUG = false;

    private static final String TAG = "FeatureUtils";

    /**
     * 设备是否支持区分多点触控
     */
    private static final String MULTITOUCH_DISTINCT = "android.hardware.touchscreen.multitouch.distinct";

    /**
     * 设备是否高精度支持多点触控
     */
    private static final String MULTITOUCH_JAZZHAND = "android.hardware.touchscreen.multitouch.jazzhand";

    private FeatureUtils() {
    }

    /**
     * Any exception from getSystemService is swallowed and reported as null, which the callers
     * turn into false.
     */
    private static SensorManager getSensorManager(Context context) {
        try {
            return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 判断设备是否支持重力感应传感器
     *
     * @param context 无需退出可传{@link Context}
     * @return 是否支持重力感应传感器
     */
    public static boolean hasAccelerometer(@NonNull Context context) {
        SensorManager sensor = getSensorManager(context);
        return sensor != null && sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static boolean hasProximitySensor(@NonNull Context context) {
        SensorManager sensor = getSensorManager(context);
        return sensor != null && sensor.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null;
    }

    /**
     * Answers from the camera flash feature string that the system declares, not from a sensor.
     */
    public static boolean hasCameraFlash(@NonNull Context context) {
        PackageManager pm = SystemUtils.getPackageManager(context);
        return pm != null && pm.hasSystemFeature("android.hardware.camera.flash");
    }

    public static boolean hasGyroscope(@NonNull Context context) {
        SensorManager sensor = getSensorManager(context);
        return sensor != null && sensor.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    public static boolean hasLightSensor(@NonNull Context context) {
        SensorManager sensor = getSensorManager(context);
        return sensor != null && sensor.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    public static boolean hasMagnetometer(@NonNull Context context) {
        SensorManager sensor = getSensorManager(context);
        return sensor != null && sensor.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
    }

    public static boolean hasMultiTouch(@NonNull Context context) {
        PackageManager pm = SystemUtils.getPackageManager(context);
        // Any one of the three touch features counts; the distinct and jazzhand strings are finer
        // levels of multitouch support.
        return pm != null && (pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) ||
                pm.hasSystemFeature(MULTITOUCH_DISTINCT) || pm.hasSystemFeature(MULTITOUCH_JAZZHAND));
    }

    /**
     * TYPE_ORIENTATION is deprecated but still queried, so devices that expose only the legacy
     * orientation sensor report true.
     */
    @SuppressWarnings("deprecation")
    public static boolean hasOrientationSensor(@NonNull Context context) {
        SensorManager sensor = getSensorManager(context);
        return sensor != null && sensor.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null;
    }

    /**
     * Accepts either the deprecated TYPE_TEMPERATURE or TYPE_AMBIENT_TEMPERATURE; TargetApi marks
     * that the latter constant comes from API 14.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasTemperatureSensor(@NonNull Context context) {
        SensorManager sensor = getSensorManager(context);
        return sensor != null && (sensor.getDefaultSensor(Sensor.TYPE_TEMPERATURE) != null
                || sensor.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null);
    }
}
