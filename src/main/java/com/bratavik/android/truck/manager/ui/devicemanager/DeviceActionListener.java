/*
 * Callback for device UI events: a location on/off state change and a click on a GPS view.
 */
package com.bratavik.android.truck.manager.ui.devicemanager;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface DeviceActionListener {
    public void onStateChanged(boolean useLocation);

    public void onViewClicked(@NotNull View gpsView);
}
