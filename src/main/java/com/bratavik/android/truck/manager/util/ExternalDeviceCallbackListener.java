/*
 * Callback that receives a module string and an ExternalDeviceCallbackEntity.
 */
package com.bratavik.android.truck.manager.util;

import com.bratavik.android.truck.manager.entity.ExternalDeviceCallbackEntity;

public interface ExternalDeviceCallbackListener {
    void onDeviceCallback(String module, ExternalDeviceCallbackEntity entity);
}
