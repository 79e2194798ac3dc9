package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

/**
 * Reads a page of a driver's stored notifications; the same loader as
 * DriversNotificationDetailListLoader under the name the driver notification screen uses.
 */
public class DriverNotificationListLoader extends DriversNotificationDetailListLoader {

    public DriverNotificationListLoader(Context context, Bundle args) {
        super(context, args);
    }
}
