package com.bratavik.android.truck.manager.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.LoginService;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;

/**
 * Bar shown at the bottom of the screens while an experience (demo) account is in use, with a
 * button that opens the login screen.
 */
public class LoginBannerView extends LinearLayout {

    public LoginBannerView(Context context) {
        this(context, null);
    }

    public LoginBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginBannerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundColor(0xCC000000);

        TextView tipView = new TextView(context);
        tipView.setTextColor(0xFFFFFFFF);
        tipView.setText(R.string.label_experience_account_tip);
        addView(tipView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        Button loginButton = new Button(context);
        loginButton.setText(R.string.label_login);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ServiceLocator.get(LoginService.class).openLogin((Activity) context);
                }
            }
        });
        addView(loginButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
