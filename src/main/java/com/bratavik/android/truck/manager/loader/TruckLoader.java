package com.bratavik.android.truck.manager.loader;

import android.content.Context;

/**
 * The user's trucks from the database, sorted by name; the same loader as LocalTruckListLoader
 * under the name the drive event screen uses.
 */
public class TruckLoader extends LocalTruckListLoader {

    public TruckLoader(Context context) {
        super(context);
    }
}
