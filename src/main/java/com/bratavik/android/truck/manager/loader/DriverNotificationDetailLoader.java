package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

/**
 * Saves a page of a driver's notifications from the server; the same loader as
 * DriversNotificationDetailSaver under the name the driver notification screen uses.
 */
public class DriverNotificationDetailLoader extends DriversNotificationDetailSaver {

    public DriverNotificationDetailLoader(Context context, Bundle args) {
        super(context, args);
    }
}
