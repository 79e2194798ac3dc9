package com.bratavik.android.truck.manager.view;

import androidx.fragment.app.FragmentManager;

/**
 * Offers a call to customer service, with the layout's own message.
 */
public class CallServiceDialog {

    /**
     * @param source where the dialog was opened from, used as the fragment tag
     */
    public static void show(FragmentManager manager, String source) {
        ContactServiceDialog.newInstance(null).show(manager, source);
    }
}
