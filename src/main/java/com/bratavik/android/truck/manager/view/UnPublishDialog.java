/*
 * Shows a dialog whose single text view carries the message given to newInstance. The message
 * travels through the fragment arguments and is read back when the content view is built. Each
 * lifecycle and visibility change is reported to Analytics before the superclass handles it.
 */
package com.bratavik.android.truck.manager.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;
import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;

/*
 * describe: 未发布提示弹窗
 */
public class UnPublishDialog extends BaseDialog {
    public static final String TAG = "UnPublishDialog";
    private static final String ARG_MESSAGE = "message";

    /**
     * Kept as a field but used only inside createContentView.
     */
    private TextView contentView;

    public static UnPublishDialog newInstance(String message){
        UnPublishDialog fragment = new UnPublishDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.unpublished_dialog, null);
        contentView = (TextView) view.findViewById(R.id.content_message);

        String message = getArguments().getString(ARG_MESSAGE);

        // A null or empty message leaves the text already set in the unpublished_dialog layout.
        if(!TextUtils.isEmpty(message)){
            contentView.setText(message);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Analytics is told first, so the report comes before the base class's own resume work.
        Analytics.onFragmentResumed2(this);

        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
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
}
