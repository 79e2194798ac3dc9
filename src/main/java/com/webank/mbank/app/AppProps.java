/*
 * Holds app-level parameters in a lazily created process-wide singleton: package name, app type,
 * environment flag and version code and name. init fills each field only while it is still empty
 * or zero, reading from the Context and its PackageManager, then logs the map form. toMap
 * serialises the object's fields through Gson into a HashMap and caches it. A positive env,
 * whether set through setEnv or already present when init runs, turns the static isDebug flag off.
 */
package com.webank.mbank.app;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.webank.mbank.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 客户端参数
 *
 */

public class AppProps {

    private static AppProps _instance;

    private static String TAG = "AppProps";

    //是否debug模式
    public static boolean isDebug = Logger.isEnable;
    /**
     * 包名
     */
    private String package_name;


    private int app_type = 1;
    /**
     *  beta测试,开发等环境标志
     */
    private int env;

    /**
     *  当前程序的版本号
     */
    private int version_code;
    /**
     *  版本名称
     */
    private String version_name;


    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        try {
            if (context != null) {

                if (TextUtils.isEmpty(package_name)) {
                    package_name = context.getPackageName();
                }

                // Both values are fetched again if either is missing; an exception here is caught
                // below and skips the env check.
                if (version_code == 0 || TextUtils.isEmpty(version_name)) {
                    version_code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    version_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                }

                //env大于0时关闭debug
                if (env > 0) {
                    isDebug = false;
                }

            }

        }catch (Exception e){
                Logger.e(TAG,e);
        }

        // toMap caches its first non-empty result, so later changes such as setEnv do not show up
        // in maps returned afterwards.
        Logger.v(TAG, toMap() != null ? toMap().toString() : " toMap isEmpty ");

    }




    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized AppProps getInstance() {
        if (_instance == null) {
            _instance = new AppProps();
        }
        return _instance;
    }


    private HashMap<String, Object> hashMap;

    public Map toMap(){
        if(hashMap == null || hashMap.isEmpty()){

            try {
                Gson gson = new Gson();

                // Round-tripping through JSON into a plain HashMap turns numbers into Double, so
                // version_code 3 comes back as 3.0.
                hashMap = gson.fromJson(gson.toJson(this),HashMap.class);
            } catch (Exception e){
                Logger.e(TAG,e);
            }

        }

        return hashMap;
    }



    public int getApp_type() {
        return app_type;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
        if (env > 0) {
            isDebug = false;
        }
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }
}
