/*
 * Message dialog built on SimpleMessageDialog, created through create with the message and a
 * negative listener set before showing. Its negative button only reports the click to Analytics.
 * Once the activity is created, the window is resized to a fixed fraction of the display width.
 */
package com.bratavik.android.truck.manager.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.monitor.Analytics;
import com.bratavik.android.fragment.SimpleMessageDialog;

public class WebLinkDialog extends SimpleMessageDialog {

    public static final String DIALOG_TAG = "WebLinkDialog";
    /**
     * Width fraction: a 720-pixel-wide display gives a 576-pixel dialog.
     */
    private static final float DIALOG_WIDTH_RATIO = 0.8f;

    public static WebLinkDialog create(String message) {
        WebLinkDialog dialog = new WebLinkDialog();
        dialog.setMessage(message);
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
            }
        });
        return dialog;
    }

    @Override
    protected View createContentView() {
        return super.createContentView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Reads the width from the activity's display metrics at this moment, and the int cast
        // drops any fraction, e.g. 0.8 × 1081 = 864.8 becomes 864.
        lp.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * DIALOG_WIDTH_RATIO);
        window.setAttributes(lp);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
