/*
 * Confirmation dialog whose confirm button stays disabled while a countdown runs, showing the
 * seconds left after its label. When the countdown ends, the button is enabled and shows the plain
 * label. setCountDown, setConfirmText and setContentText store their values in the arguments.
 * onCreateDialog inflates the views, onActivityCreated fills and disables them, and the first
 * onResume starts the timer with the stored durations. A click reports to Analytics, runs the
 * confirm listener when the view is the confirm button, and dismisses; onDestroyView cancels the
 * timer.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.monitor.Analytics;
import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.utils.ComponentUtils;

public class CountDownConfirmDialog extends SafeDialogFragment implements View.OnClickListener {
    public static final String TAG = CountDownConfirmDialog.class.getSimpleName();

    private static final float DIALOG_WIDTH_RATIO = 0.8f;

    private static final String KEY_MILLIS_IN_FUTURE = "millis_in_future";
    private static final String KEY_COUNT_DOWN = "count_down";
    private static final String KEY_CONFIRM_TEXT = "confirm_text";
    private static final String KEY_CONTENT_TEXT = "content_text";

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private View.OnClickListener confirmListener;
    private ConfirmCountDownTimer countDownTimer;

    /**
     * All setters write through this, so values set before showing land in the arguments that
     * onActivityCreated reads with getArguments.
     */
    private Bundle getExtras() {
        return ComponentUtils.ensureArguments(this);
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    /**
     * Updates the live view if there is one and always records the text, storing null or empty as
     * an empty string. The timer calls this on every tick, so the stored label tracks the latest
     * text.
     */
    public void setConfirmText(CharSequence confirmText) {
        if (confirmView != null) {
            confirmView.setText(confirmText);
        }
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = "";
        }
        getExtras().putCharSequence(KEY_CONFIRM_TEXT, confirmText);
    }

    public void setContentText(CharSequence contentText) {
        if (contentView != null) {
            contentView.setText(contentText);
        }
        if (TextUtils.isEmpty(contentText)) {
            contentText = "";
        }
        getExtras().putCharSequence(KEY_CONTENT_TEXT, contentText);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {

        this.confirmListener = confirmListener;
    }

    /**
     * Both values are in milliseconds, so 5000 and 1000 give about one tick per second for five
     * seconds before onFinish. Values missing from the arguments read back as 0, which makes the
     * timer finish at once.
     */
    public void setCountDown(long millis, long intervalMillis) {
        getExtras().putLong(KEY_MILLIS_IN_FUTURE, millis);
        getExtras().putLong(KEY_COUNT_DOWN, intervalMillis);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touching outside does not cancel, so the user has to use the button.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (EnvUtils.getScreenWidth(getContext()) * DIALOG_WIDTH_RATIO);
            window.setAttributes(lp);
        }
        // Lets long content scroll inside its text view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmView.setOnClickListener(this);

        Bundle extras = getArguments();
        millisInFuture = extras.getLong(KEY_MILLIS_IN_FUTURE);
        countDownInterval = extras.getLong(KEY_COUNT_DOWN);
        titleView.setText(getString(R.string.title_etc_loan_contract_alert));
        confirmView.setText(extras.getCharSequence(KEY_CONFIRM_TEXT));
        contentView.setText(extras.getCharSequence(KEY_CONTENT_TEXT));
        // Stays disabled until the timer's onFinish enables it.
        confirmView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

        Analytics.onViewClicked(v);
        if (v.getId() == R.id.confirm) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        }
        // Every click dismisses, whether or not it came from the confirm button or a listener was
        // set.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further onTick and onFinish calls once the view hierarchy is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private long millisInFuture;
    private long countDownInterval;
    /**
     * Set after the first onResume, so later resumes do not restart the countdown. The timer is
     * not stopped in onPause, so it keeps running while the dialog is paused.
     */
    private boolean started = false;

    @Override
    public void onResume() {

        Analytics.onFragmentResumed2(this);
        super.onResume();
        if (!started) {
            countDownTimer = new ConfirmCountDownTimer(millisInFuture, countDownInterval);
            countDownTimer.start();
        }
        started = true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.count_down_confirm_dialog_layout, null);
        titleView = (TextView) contentView.findViewById(R.id.title);
        this.contentView = (TextView) contentView.findViewById(R.id.message_content);
        confirmView = (TextView) contentView.findViewById(R.id.confirm);
        Dialog dialog = new Dialog(getContext(), R.style.BaseDialog);
        dialog.setContentView(contentView);
        return dialog;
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    private final class ConfirmCountDownTimer extends CountDownTimer {

        /**
         * Shows the seconds in full-width parentheses after the label.
         */
        private static final String SECONDS_FORMAT = "（%1$ds）";

        private ConfirmCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // The button is enabled first, then the label drops its seconds suffix.
            TextView confirmView = getConfirmView();
            if (confirmView != null) {
                confirmView.setEnabled(true);
                setConfirmText(getString(R.string.label_etc_loan_confirm_dialog));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms remaining shows 4 and a 5000 ms countdown can
            // show 4 on its first tick.
            long tick = millisUntilFinished / 1000;
            setConfirmText(getString(R.string.label_etc_loan_confirm_dialog) + String.format(SECONDS_FORMAT, tick));
        }
    }

}
