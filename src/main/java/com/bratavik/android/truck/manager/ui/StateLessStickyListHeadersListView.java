/*
 * A sticky-header list view that turns off view-state saving in each of its constructors. It
 * neither saves nor restores its own state, and no parent dispatches save or restore to it.
 */
package com.bratavik.android.truck.manager.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StateLessStickyListHeadersListView extends StickyListHeadersListView {

    public StateLessStickyListHeadersListView(Context context) {
        super(context, null);
        disableSaveState();
    }

    /**
     * Both flags are needed: the first stops self-saving, and the second stops the parent from
     * saving or restoring this view.
     */
    void disableSaveState() {
        setSaveEnabled(false);
        setSaveFromParentEnabled(false);
    }

    public StateLessStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableSaveState();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public StateLessStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableSaveState();
    }
}
