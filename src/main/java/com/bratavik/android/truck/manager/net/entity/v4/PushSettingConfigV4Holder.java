package com.bratavik.android.truck.manager.net.entity.v4;

import java.util.List;

/**
 * The push types as rows of the settings list (group titles included), handed from the loading
 * task to the screen.
 */
public class PushSettingConfigV4Holder {

    private final List<PushSettingConfigV4> mData;

    public PushSettingConfigV4Holder(List<PushSettingConfigV4> data) {
        mData = data;
    }

    public List<PushSettingConfigV4> getData() {
        return mData;
    }
}
