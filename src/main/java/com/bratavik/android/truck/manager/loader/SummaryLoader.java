package com.bratavik.android.truck.manager.loader;

import android.content.Context;

/**
 * The message center's summary rows (one per message group), read from the database; the same
 * loader as MessageSummaryLoader under the name the message center uses.
 */
public class SummaryLoader extends MessageSummaryLoader {

    public SummaryLoader(Context context) {
        super(context);
    }
}
