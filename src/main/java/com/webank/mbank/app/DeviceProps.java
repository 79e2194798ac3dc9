/*
 * Collects device parameters into a lazily created process-wide singleton: IMEI, MAC, Android id,
 * model, SDK level and release, a derived device id, a root flag, the app signature and location
 * fields. init fills each field only while it is still empty or zero, using DeviceInfoUtil, Build
 * and MD5, and then logs the map form. toMap serialises the fields through Gson into a HashMap
 * that it caches. device_id is derived from imei and mac, so init reads those two first.
 */
package com.webank.mbank.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.webank.mbank.util.DeviceInfoUtil;
import com.webank.mbank.util.MD5;
import com.webank.mbank.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备参数，包含系统
 * 1. 是否root
 */
public class DeviceProps {

    private static DeviceProps _instance;

    private static String TAG = "DeviceProps";

    /**
     *  0-未ROOT
     *  1-root
     */
    private int root_flag;
    /**
     *  imei
     */
    private String imei;
    /**
     * mac地址
     */
    private String mac;

    /**
     * 设备Android id
     */
    private String android_id;
    /**
     * 设备型号
     */
    private String model;
    /**
     *  用户操作系统版本 如（API level 22）
     */
    private int version_sdk;
    /**
     *  用户操作系统版本如 5.1.1
     */
    private String version_release;
    /**
     *  设备的唯一Id，由imei和mac的MD5生成
     */
    private String device_id;
    /**
     * 客户端签名
     */
    private String app_sign;
    /**
     * 位置纬度
     */
    private double location_latitude;
    /**
     * 位置经度
     */
    private double location_longitude;
    /**
     * 位置地址
     */
    private String location_address;


    /**
     * Concatenates imei then mac, treating null as empty; imei 123 and mac ab give 123ab.
     */
    public  String getGenerateDeviceIdFactor(){
        String imei = getImei();
        String mac = getMac();
        String factor = (imei == null ? "" : imei) + (mac == null ? "" : mac);
        Logger.v(TAG,"generateDeviceIdFactor:"+factor);

        return factor;

    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context  context){

        try {
            if(context != null){

                if (TextUtils.isEmpty(imei)){
                    imei = DeviceInfoUtil.getIMEI(context);
                }

                if (TextUtils.isEmpty(mac)){
                    mac = DeviceInfoUtil.getMac(context);
                }

                if (TextUtils.isEmpty(android_id)){
                    android_id = DeviceInfoUtil.getAndroidId(context);
                }

                if (TextUtils.isEmpty(model)) {
                    model = android.os.Build.MODEL;
                }

                if (version_sdk==0) {
                    version_sdk = android.os.Build.VERSION.SDK_INT;
                }

                if (TextUtils.isEmpty(version_release)) {
                    version_release = android.os.Build.VERSION.RELEASE;
                }

                // Must follow the imei and mac lookups, or the hash would cover an incomplete
                // factor; once set, the id is kept even if imei or mac change later.
                if (TextUtils.isEmpty(device_id)) {
                    device_id = MD5.getMD5(getGenerateDeviceIdFactor());
                }

                // root_flag only ever moves from 0 to 1: a rooted result sticks, while a 0 result
                // is checked again on every init.
                if (root_flag == 0){
                    boolean isRoot = DeviceInfoUtil.isRoot();
                    if(isRoot){
                        root_flag =1;
                    }
                }

                if (TextUtils.isEmpty(app_sign)) {
                    app_sign = DeviceInfoUtil.getSignature(context);
                }
            }

        }catch (Exception e){
            // Any exception stops the remaining lookups, so fields after the failing one stay
            // empty until init runs again.
            Logger.e(TAG,e);
        }

        Logger.v(TAG,toMap() != null ? toMap().toString(): " toMap isEmpty ");
    }





    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized DeviceProps getInstance() {
        if (_instance == null) {
            _instance = new DeviceProps();
        }
        return _instance;
    }




    private HashMap<String, Object> hashMap;

    public Map toMap(){
        if(hashMap == null || hashMap.isEmpty()){

            try {
                Gson gson = new Gson();

                // The map is rebuilt only while it is null or empty, so fields filled by a later
                // init do not appear once a non-empty map is cached.
                hashMap = gson.fromJson(gson.toJson(this),HashMap.class);
            } catch (Exception e){
                Logger.e(TAG,e);
            }

        }

        return hashMap;
    }

    /**
     * Returns 1 when a root check has found the device rooted, otherwise 0.
     */
    public int getRoot_flag() {
        return root_flag;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getModel() {
        return model;
    }

    public int getVersion_sdk() {
        return version_sdk;
    }

    public String getVersion_release() {
        return version_release;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getApp_sign() {
        return app_sign;
    }

    public double getLocation_latitude() {
        return location_latitude;
    }

    public double getLocation_longitude() {
        return location_longitude;
    }

    public String getLocation_address() {
        return location_address;
    }
}
