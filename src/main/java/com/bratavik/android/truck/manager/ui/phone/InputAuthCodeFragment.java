/*
 * Drives the auth-code entry screen: it shows the phone number passed in its arguments, sets up a
 * resend countdown on a CountTimerView, and lets confirmation through only when some code has been
 * typed. SaveBundle carries the screen's state. saveState captures the timer progress, the number
 * and the confirm button's enabled state, and onActivityCreated reads them back from the
 * "save_data" argument into restoreTimer. The views must be bound in onCreateView before
 * onActivityCreated touches them. Subclasses fill in the work through onConfirmClicked and
 * onResendClicked, which are empty here.
 */
package com.bratavik.android.truck.manager.ui.phone;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.view.CountTimerView;

public class InputAuthCodeFragment extends BaseFragment {

    @BindView(R.id.title_label)
    protected TextView mTitleLabel;
    @BindView(R.id.phone_label)
    protected TextView mPhoneLabel;
    @BindView(R.id.auth_code_input)
    protected EditText mInputAuthCode;
    @BindView(R.id.count_timer)
    protected CountTimerView mTimerView;
    @BindView(R.id.next)
    protected TextView mConfirm;

    /**
     * Taken from the "phone" argument and copied into SaveBundle by saveState; stays null when the
     * fragment has no arguments.
     */
    protected String phoneNumber;

    /**
     * Only an empty field is rejected, with a toast; any non-empty text passes, whatever its
     * length.
     */
    private boolean validateAuthCode() {
        if (TextUtils.isEmpty(mInputAuthCode.getEditableText().toString())) {
            showToast(getString(R.string.label_input_valid_auth_code));
            return false;
        }
        return true;
    }

    /**
     * Consulted by restoreTimer only after the elapsed-time test passes; returning false forces a
     * fresh 60-second value instead of resuming.
     */
    protected boolean shouldRestoreTimer(SaveBundle saveBundle) {
        return true;
    }

    /**
     * With a null bundle both saved values stay 0, so elapsedSeconds is the whole epoch in
     * seconds, the resume test fails and the countdown is set to 60 seconds without being started.
     */
    private void restoreTimer(SaveBundle saveBundle) {
        mTimerView.setCanAutoStartWhenOnclick(false);
        mTimerView.setRepeatLabel(getString(R.string.label_send_again));
        long remainingMillis = 0, stopTimeMillis = 0;
        if (null != saveBundle) {
            remainingMillis = saveBundle.getRemainingMillis();
            stopTimeMillis = saveBundle.getStopTimeMillis();
        }
        final long now = System.currentTimeMillis();
        // Seconds elapsed since the timer stopped.
        final long elapsedSeconds = (now - stopTimeMillis) / 1000;
        long targetCountdownSeconds;
        // Worked example: a saved remaining value of 45 with 10 seconds elapsed gives 45 - 10 =
        // 35, so the timer is restored to 35000 ms and started; once elapsed reaches the saved
        // value, the full 60 is used.
        if (elapsedSeconds < remainingMillis && shouldRestoreTimer(saveBundle)) {
            targetCountdownSeconds = remainingMillis - elapsedSeconds;
        }else {
            targetCountdownSeconds = 60;
        }

        mTimerView.restoreCountdown(targetCountdownSeconds * 1000, 1000);
        // A target of exactly 60 is treated as a fresh timer and left idle; any other value
        // resumes ticking at once.
        if (targetCountdownSeconds != 60) {
            mTimerView.start();
        }
        // A tap is reported and passed to onResendClicked; startCountdown is the method here that
        // begins a full 60-second run.
        mTimerView.setTimerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onResendClicked();
            }
        });
        mTimerView.setOnFinishListener(new CountTimerView.FinishListener() {
            @Override
            public void onFinish() {
                mTimerView.setText(getString(R.string.label_send_auth_code));
            }
        });

    }

    /**
     * Snapshot for the host to store and later hand back as "save_data"; without stop info both
     * time fields stay 0, which restoreTimer treats as a fresh timer.
     */
    public SaveBundle saveState() {
        CountTimerView.TimerStopInfo timerStopInfo = mTimerView.getTimerStopInfo();
        SaveBundle saveBundle = new SaveBundle();
        if (null != timerStopInfo) {
            saveBundle.setRemainingMillis(timerStopInfo.getRemainingTime());
            saveBundle.setStopTimeMillis(timerStopInfo.getStartTime());
        }
        saveBundle.setPhone(phoneNumber);
        saveBundle.setConfirmed(mConfirm.isEnabled());
        return saveBundle;
    }

    protected void startCountdown() {
        // Resets to 60 seconds with one-second ticks and starts at once, unlike restoreTimer,
        // which may leave the timer idle.
        mTimerView.resetTimer(60 * 1000, 1000);
        mTimerView.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        SaveBundle saveBundle = null;
        if (null != arguments) {
            phoneNumber = arguments.getString("phone");
            mPhoneLabel.setText(phoneNumber);
            saveBundle = arguments.getParcelable("save_data");
        }
        // Runs even without arguments; a null bundle yields the idle 60-second timer.
        restoreTimer(saveBundle);
        // Only ever switches confirm on; with nothing saved the button keeps the state the layout
        // gave it.
        if (null != saveBundle && saveBundle.isConfirmed()) {
            mConfirm.setEnabled(true);
        }
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // An empty code stops here with a toast, so onConfirmClicked only ever sees
                // non-empty input.
                if (validateAuthCode()) {
                    onConfirmClicked();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unbind_input_auth_code_fragment,
                container, false);
        // Fills the annotated fields through InputAuthCodeFragment_ViewBinding; a missing view
        // makes this call throw.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimerView.release();
    }

    /**
     * Empty here; reached only after validateAuthCode passes.
     */
    protected void onConfirmClicked() {

    }

    protected void onResendClicked() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override reports to Analytics before calling super.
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
     * Parcelable holder for the state passed between saveState and the "save_data" argument.
     */
    public static class SaveBundle implements Parcelable {

        private long remainingMillis;

        private long stopTimeMillis;

        private String phone;

        private boolean confirmed;

        public String getPhone() {
            return phone;
        }

        public long getRemainingMillis() {
            return remainingMillis;
        }

        public long getStopTimeMillis() {
            return stopTimeMillis;
        }

        public boolean isConfirmed() {
            return confirmed;
        }

        public void setConfirmed(boolean confirmed) {
            this.confirmed = confirmed;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRemainingMillis(long remainingMillis) {
            this.remainingMillis = remainingMillis;
        }

        public void setStopTimeMillis(long stopTimeMillis) {
            this.stopTimeMillis = stopTimeMillis;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor exactly, or every later field
            // reads the wrong bytes; the boolean travels as one byte, 1 or 0.
            dest.writeLong(this.remainingMillis);
            dest.writeLong(this.stopTimeMillis);
            dest.writeString(this.phone);
            dest.writeByte(this.confirmed ? (byte) 1 : (byte) 0);
        }

        public SaveBundle() {
        }

        protected SaveBundle(Parcel in) {
            this.remainingMillis = in.readLong();
            this.stopTimeMillis = in.readLong();
            this.phone = in.readString();
            this.confirmed = in.readByte() != 0;
        }

        /**
         * Parcelable requires this so getParcelable can rebuild a SaveBundle through the Parcel
         * constructor.
         */
        public static final Creator<SaveBundle> CREATOR = new Creator<SaveBundle>() {
            @Override
            public SaveBundle createFromParcel(Parcel source) {
                return new SaveBundle(source);
            }

            @Override
            public SaveBundle[] newArray(int size) {
                return new SaveBundle[size];
            }
        };
    }
}
