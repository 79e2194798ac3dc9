/*
 * Message dialog whose positive button runs a caller-supplied listener or, by default, dials a
 * fixed service number through AppUtils.callPhone. newInstance puts the message into the
 * arguments, and createContentView shows it when it is non-empty. The button label comes from a
 * "positive_btn_text" argument, with a string resource as the fallback. The listener must be set
 * before createContentView runs, because that is where the choice between it and the default is
 * made.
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
import com.bratavik.android.truck.manager.util.AppUtils;

public class ContactServiceDialog extends BaseDialog {
    public static final String DIALOG_TAG = "ContactServiceDialog";
    private static final String KEY_MESSAGE = "message";

    public static ContactServiceDialog newInstance(String message) {
        ContactServiceDialog dialog = new ContactServiceDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    private TextView messageView;
    private View.OnClickListener clickListener;

    /**
     * Null is ignored, so once a listener is set it cannot be cleared back to the default dialing
     * action.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_dialog_layout, null);
        messageView = (TextView)contentView.findViewById(R.id.content_message);
        // An empty or missing message leaves whatever text the layout declares.
        String message = getArguments().getString(KEY_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // The negative button only reports the click to Analytics.
        setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
            }
        });
        // The check reads clickListener at view-creation time; setting it later does not change
        // the button.
        if (clickListener != null) {
            setPositiveListener(clickListener);
        } else {
            setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    AppUtils.callPhone(getActivity(), "4001234567");
                }
            });
        }
        return contentView;
    }

    @Override
    protected String getPositiveText() {
        // An empty or missing value falls back to the contact-service string resource.
        String text = getArguments().getString("positive_btn_text");
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.label_dialog_contact_service);
        }
        return text;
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
