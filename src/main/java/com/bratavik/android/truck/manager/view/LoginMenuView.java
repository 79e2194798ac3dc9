/*
 * Shows a menu dialog anchored to the bottom of the screen, with password, contact and cancel
 * rows. onCreateDialog inflates the layout and wires each row to this fragment's onClick. onClick
 * forwards a password or contact tap to the listener the host registered, then dismisses the
 * dialog. onActivityCreated then lifts the window slightly off the bottom edge. Lifecycle and
 * visibility callbacks are reported to Analytics before the framework handles them.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;

public class LoginMenuView extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "LoginMenuView";

    /**
     * Vertical offset in pixels, written to the window's LayoutParams.y; with bottom gravity it
     * raises the dialog that far above the screen's bottom edge.
     */
    private static final int DIALOG_OFFSET_Y = 20;

    private View.OnClickListener contactListener;
    private View.OnClickListener passwordListener;

    private LinearLayout passwordLayout;
    private LinearLayout contactLayout;
    private TextView cancelView;

    /**
     * Must run on the view inflated from login_menu_view, since each lookup and cast assumes the
     * id exists there; all three rows route to onClick below.
     */
    private void initViews(View parentView) {
        passwordLayout = (LinearLayout) parentView.findViewById(R.id.layout_login_password);
        passwordLayout.setOnClickListener(this);

        contactLayout = (LinearLayout) parentView.findViewById(R.id.layout_login_contact);
        contactLayout.setOnClickListener(this);

        cancelView = (TextView) parentView.findViewById(R.id.text_login_cancel);
        cancelView.setOnClickListener(this);
    }

    public static LoginMenuView newInstance() {
        return new LoginMenuView();
    }

    /**
     * A null argument is ignored, so an earlier listener stays in place rather than being cleared.
     */
    public void setContactListener(View.OnClickListener contactListener) {
        if (contactListener != null) {
            this.contactListener = contactListener;
        }
    }

    /**
     * Same rule as setContactListener: null keeps the previous listener.
     */
    public void setPasswordListener(View.OnClickListener passwordListener) {
        if (passwordListener != null) {
            this.passwordListener = passwordListener;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The attributes are read, edited and passed back through setAttributes so the new gravity
        // and offset take effect on the window.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = DIALOG_OFFSET_Y;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Analytics is notified before dispatch, so every click is recorded even when no listener
        // is set.
        Analytics.onViewClicked(v);

        switch (v.getId()) {
            case R.id.layout_login_password:
                if (passwordListener != null) {
                    passwordListener.onClick(v);
                }
                // The dialog closes after the listener runs, whether or not one was registered.
                dismiss();
                break;
            case R.id.layout_login_contact:
                if (contactListener != null) {
                    contactListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.text_login_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.login_menu_view, null);
        initViews(view);

        Dialog dialog = new Dialog(getActivity(), R.style.CommonBottomMenuDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full width with wrap-content height, so the menu spans the screen and is only as tall as
        // its rows.
        dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return dialog;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
