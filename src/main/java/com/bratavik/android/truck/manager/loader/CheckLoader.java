package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

/**
 * Saves the summaries of a message-summary reply (args "params_message") and answers whether they
 * changed; the same loader as MessageSummarySaver under the name the message center uses.
 */
public class CheckLoader extends MessageSummarySaver {

    public CheckLoader(Context context, Bundle args) {
        super(context, args);
    }
}
