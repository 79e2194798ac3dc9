package com.bratavik.android.truck.manager.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.fragment.BaseDialog;

/**
 * Asks the user to accept an agreement before a service is switched on: the title, a link that
 * opens the agreement page, and cancel/confirm buttons.
 */
public class AgreementDialog extends BaseDialog {
    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";
    private static final String ARG_TYPE = "type";

    public static AgreementDialog newInstance(String title, String agreementUrl, int type) {
        AgreementDialog dialog = new AgreementDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, agreementUrl);
        args.putInt(ARG_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    @Override
    protected View createContentView() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(getArgs().getString(ARG_TITLE));
        layout.addView(titleView);

        final String url = getArgs().getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            TextView linkView = new TextView(getActivity());
            linkView.setGravity(Gravity.CENTER);
            linkView.setText(url);
            linkView.setTextColor(0xFF3478F6);
            linkView.setPadding(0, padding / 2, 0, 0);
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (RuntimeException ignored) {
                        // No app can show the page.
                    }
                }
            });
            layout.addView(linkView);
        }
        return layout;
    }
}
