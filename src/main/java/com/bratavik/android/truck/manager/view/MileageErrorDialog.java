/*
 * Shows an error message in the contact dialog layout, with the positive button in color C1.
 * newInstance stores the message in the arguments and sets the button color on the new instance,
 * so it needs a Context whose resources hold that color. createContentView reads the message back.
 * The lifecycle overrides report to Analytics before calling the base class.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;
import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;

/**
 * 里程统计出错时的提示对话框
 */

public class MileageErrorDialog extends BaseDialog {

    public static final String TAG = "MileageStatisticsErrorDialog";

    private static final String ARG_MESSAGE = "message";

    public static MileageErrorDialog newInstance(Context context, String message) {
        MileageErrorDialog f = new MileageErrorDialog();

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        f.setArguments(args);
        // The color is resolved now, at creation, from the passed Context rather than from the
        // later host activity.
        f.setPositiveTextColor(context.getResources().getColor(R.color.C1));
        return f;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_dialog_layout, null);
        TextView messageView = (TextView) contentView.findViewById(R.id.content_message);
        String message = getArguments().getString(ARG_MESSAGE);
        // An empty or null message keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        return contentView;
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

    /**
     * Passes the listener unchanged to setPositiveListener.
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }
}
