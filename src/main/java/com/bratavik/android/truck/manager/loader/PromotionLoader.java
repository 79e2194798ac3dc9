package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

/**
 * Saves the promotion messages of a summary reply (args "save_data", "need_to_delete") and answers
 * how many were saved; the same loader as MessageDetailSaver under the name the message center
 * uses.
 */
public class PromotionLoader extends MessageDetailSaver {

    public PromotionLoader(Context context, Bundle args) {
        super(context, args);
    }
}
