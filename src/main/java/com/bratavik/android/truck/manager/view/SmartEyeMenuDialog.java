/*
 * Shows a bottom menu with three choice buttons and a cancel button. onCreateDialog inflates the
 * layout, wires the buttons and reads an optional truck id argument, and onActivityCreated then
 * stretches the window to full width at the bottom. Each choice calls its registered listener, if
 * there is one, and then dismisses; cancel only dismisses. Lifecycle and visibility callbacks are
 * reported to Analytics before the base class handles them.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;

public class SmartEyeMenuDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "SmartEyeMenuDialog";
    /**
     * Read from the "truck_id" argument; it is an empty string when the key is missing and
     * unchanged when there are no arguments.
     */
    protected String truckId;

    protected TextView titleView;
    protected Button roadButton;
    protected Button cabButton;
    protected Button bothButton;
    protected Button cancelButton;

    private View.OnClickListener roadListener;
    private View.OnClickListener cabListener;
    private View.OnClickListener bothListener;

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once; JVM class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {

        static SmartEyeMenuDialog INSTANCE = new SmartEyeMenuDialog();
    }

    /**
     * Every call returns the same fragment, so listeners and arguments set by one caller remain in
     * place for the next.
     */
    public static SmartEyeMenuDialog getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Called from onCreateDialog; all four buttons route their clicks to this fragment's onClick.
     */
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            truckId = bundle.getString("truck_id", "");
        }
        titleView = (TextView) view.findViewById(R.id.title);

        roadButton = (Button) view.findViewById(R.id.btn_shooting_road);
        roadButton.setOnClickListener(this);
        cabButton = (Button) view.findViewById(R.id.btn_shooting_cab);
        cabButton.setOnClickListener(this);
        bothButton = (Button) view.findViewById(R.id.btn_shooting_both);
        bothButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.btn_shooting_cancel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Null is ignored, so once a listener is set it cannot be cleared through this setter; the cab
     * and road setters behave the same way.
     */
    public void setOnBothClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.bothListener = listener;
        }
    }

    public void setOnCabClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.cabListener = listener;
        }
    }

    public void setOnRoadClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.roadListener = listener;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so the dialog and its window already exist; the window is
        // anchored at the bottom, full width and as tall as its content.
        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        switch (v.getId()) {
            case R.id.btn_shooting_cancel:
                dismiss();
                break;
            case R.id.btn_shooting_cab:
                if (cabListener != null) {
                    cabListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.btn_shooting_road:
                if (roadListener != null) {
                    roadListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.btn_shooting_both:
                if (bothListener != null) {
                    bothListener.onClick(v);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Inflated without a parent; its layout parameters are supplied when it is added to the
        // dialog below.
        View mView = activity.getLayoutInflater().inflate(R.layout.bottom_photo_type_setting, null);
        initViews(mView);

        // Applies the bottom menu style; the gravity is set here and set again in
        // onActivityCreated.
        Dialog dialog = new Dialog(getActivity(), R.style.CommonBottomMenuDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.addContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so the shared instance does not hold destroyed views; the
        // listeners are kept.
        super.onDestroyView();
        titleView = null;
        roadButton = null;
        cabButton = null;
        bothButton = null;
        cancelButton = null;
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
