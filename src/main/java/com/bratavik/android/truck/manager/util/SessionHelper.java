/*
 * Adds key-level access on top of the maps that SessionStore keeps: the current user from the
 * login data, and one resource config or string value by key. Saves read the whole map, put one
 * entry and write it all back. Reads give null when the store, map or entry is missing, except
 * getStringValue, which gives "".
 */
package com.bratavik.android.truck.manager.util;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.net.entity.NewResourceConfigEntity;

import java.util.HashMap;

/**
 * Session上下文信息持有类，用于存取app级别共享的信息
 */
public class SessionHelper extends SessionStore {


    @Nullable
    public static LoginUserEntity getCurrentUser() {
        LoginDataEntity data = getLoginData();
        // Null when there is no login data or it has no user entity.
        return data == null ? null : data.getUserEntity();
    }

    @Nullable
    public static NewResourceConfigEntity getResourceConfig(String key) {
        final HashMap<String, NewResourceConfigEntity> map = getResourceConfigs();
        return map == null ? null : map.get(key);
    }

    public static String getStringValue(String key) {
        final HashMap<String, String> map = getStringMap();
        String value = map == null ? null : map.get(key);
        // A missing store, map or key, or a null value, all yield "".
        return value == null ? "" : value;
    }

    /**
     * If the store is missing, the new map built here goes to saveResourceConfigs, which then
     * writes nothing.
     */
    public static void saveResourceConfig(String key, NewResourceConfigEntity config) {
        HashMap<String, NewResourceConfigEntity> map = getResourceConfigs();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, config);
        saveResourceConfigs(map);
    }

    public static void saveStringValue(String key, String value) {
        HashMap<String, String> map = getStringMap();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
        saveStringMap(map);
    }

}
