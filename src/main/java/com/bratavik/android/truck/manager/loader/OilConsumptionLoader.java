package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

/**
 * Saves a page of a truck's notifications from the server; the same loader as
 * TrucksNotificationDetailDeleter under the name the truck notification screen uses.
 */
public class OilConsumptionLoader extends TrucksNotificationDetailDeleter {

    public OilConsumptionLoader(Context context, Bundle args) {
        super(context, args);
    }
}
