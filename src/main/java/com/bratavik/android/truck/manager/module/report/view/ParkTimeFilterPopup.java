package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;

/**
 * Drop-down of the stop-time filter of the stop detail page. Each option hands back filter type
 * 1 (stops at least this long) and the shortest stop time in minutes as text; "0" keeps every
 * stop. The last pick stays marked while the popup is reused.
 */
public class ParkTimeFilterPopup extends TextOptionPopup {

    private static final int FILTER_AT_LEAST = 1;
    private static final String[] LABELS = {"全部", "5分钟以上", "10分钟以上", "30分钟以上", "1小时以上", "2小时以上"};
    private static final String[] MINUTES = {"0", "5", "10", "30", "60", "120"};

    private final OnFilterListener listener;

    public ParkTimeFilterPopup(Context context, OnFilterListener listener) {
        super(context, LABELS);
        this.listener = listener;
        markSelected(0);
    }

    @Override
    protected void onOptionPicked(int index) {
        if (listener != null) {
            listener.onFilterSelected(FILTER_AT_LEAST, MINUTES[index]);
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface OnFilterListener {
        void onFilterSelected(int filterType, String parkTimeValue);

        void onDismiss();
    }
}
