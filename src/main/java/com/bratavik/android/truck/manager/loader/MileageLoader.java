package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

/**
 * Reads a page of a truck's stored notifications; the same loader as
 * TrucksNotificationDetailLoader under the name the truck notification screen uses.
 */
public class MileageLoader extends TrucksNotificationDetailLoader {

    public MileageLoader(Context context, Bundle args) {
        super(context, args);
    }
}
