/*
 * Shows a message in a dialog built on BaseDialog. newInstance stores the text in the fragment
 * arguments, and createContentView later inflates the contact layout and copies that text into it.
 * The lifecycle overrides report each change to Analytics before passing it on to the base class.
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

/**
 * 展示联系服务的dialog
 */
public class ContactServiceDialog2 extends BaseDialog {
    public static final String TAG = "ContactServiceDialog";

    private static final String ARG_MESSAGE = "message";

    private TextView messageView;

    /**
     * The message goes into the arguments bundle rather than a field, so it survives the fragment
     * being recreated. A null message is stored as is.
     */
    public static ContactServiceDialog2 newInstance(String message) {
        ContactServiceDialog2 f = new ContactServiceDialog2();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        f.setArguments(args);
        return f;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_dialog_layout, null);
        messageView = (TextView) contentView.findViewById(R.id.content_message);
        String message = getArguments().getString(ARG_MESSAGE);
        // An empty or null message leaves the text the layout itself defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // The listener only records the click with Analytics and adds no other action to the
        // negative button.
        setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
            }
        });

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
}
