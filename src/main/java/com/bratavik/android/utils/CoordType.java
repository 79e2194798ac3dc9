package com.bratavik.android.utils;

/**
 * 坐标类型
 */
public class CoordType {
    /**
     * 国测局坐标（火星坐标）
     */
    public static final String GCJ02 = "gcj02";
    /**
     * 百度墨卡托坐标系
     */
    public static final String BD09MC = "bd09mc";
    /**
     * 百度经纬度坐标系
     */
    public static final String BD09LL = "bd09ll";
    /**
     * GPS经纬度坐标系
     */
    public static final String WGS84 = "wgs84";

}
