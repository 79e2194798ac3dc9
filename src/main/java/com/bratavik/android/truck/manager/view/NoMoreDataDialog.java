package com.bratavik.android.truck.manager.view;

/**
 * Tells that there is nothing more to show; a message dialog with a title.
 */
public class NoMoreDataDialog extends MessageDialog {

    public void setTitle(String title) {
        getArgs().putString("title", title);
    }
}
