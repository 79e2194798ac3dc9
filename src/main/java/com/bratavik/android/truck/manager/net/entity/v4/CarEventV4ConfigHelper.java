/*
 * Holds one process-wide car-event config in a static field reached through the INSTANCE
 * singleton, and falls back to parsing a JSON asset bundled with the app when nothing has been
 * stored. getCache does not write the parsed result back into data, so each call made while data
 * is null reopens and reparses the asset.
 */
package com.bratavik.android.truck.manager.net.entity.v4;

import com.bratavik.android.truck.manager.AppHolder;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.huawei.secure.android.common.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CarEventV4ConfigHelper {
    /**
     * Static, so every caller going through INSTANCE shares it; it is written only by setData.
     */
    @Nullable
    private static CarEventV4Config data;
    @NotNull
    public static final CarEventV4ConfigHelper INSTANCE = new CarEventV4ConfigHelper();

    private CarEventV4ConfigHelper() {
    }

    /**
     * Returns the stored config, or else the one parsed from the bundled asset.
     */
    @Nullable
    public final CarEventV4Config getCache() {
        CarEventV4Config cached = data;
        if (cached != null) {
            return cached;
        }
        // try-with-resources closes the stream on both paths; an IOException prints its stack
        // trace and yields null.
        try (InputStream ins = AppHolder.app.getResources().getAssets().open("car_event_notice_json.json")) {
            byte[] bytes = IOUtil.toByteArray(ins);
            return JsonUtils.fromJson(StringsKt.decodeToString(bytes), CarEventV4Config.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public final CarEventV4Config getData() {
        return data;
    }

    public final void setData(@Nullable CarEventV4Config data) {
        CarEventV4ConfigHelper.data = data;
    }
}
