package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

/**
 * The stored messages of one group, newest first; the same loader as MessageDetailListLoader under
 * the name the message center uses.
 */
public class DetailLoader extends MessageDetailListLoader {

    public DetailLoader(Context context, Bundle args) {
        super(context, args);
    }
}
