/*
 * Bottom input bar that switches between a text mode (input layout plus keyboard) and a voice mode
 * (record button) whenever the change button is clicked. The switch to voice mode happens only
 * after two nested privacy checks succeed, speech first and record permission second. If either
 * check fails, the bar stays as it was. inputVisible records text mode so that focus changes can
 * show or hide the keyboard, and the remaining setters pass listeners through to the bound child
 * views.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.permissionreq.G7CommonPersonalPrivacyCheckHelper;

public class SmartBottomInputView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.change_btn)
    ImageView mChangeBtn;

    @BindView(R.id.message_input_layout)
    LinearLayout mMessageInputLayout;

    @BindView(R.id.message_input)
    EditText mInput;

    @BindView(R.id.voice_btn)
    AudioRecordButton mRecordBtn;

    @BindView(R.id.send_btn)
    TextView mSendBtn;

    /**
     * True only while text mode is shown; set by onClick and read by onWindowFocusChanged.
     */
    private boolean inputVisible;

    /**
     * While false, every click switches to text mode; reaching voice mode sets it back to true.
     */
    public boolean voiceEnabled = true;

    public SmartBottomInputView(Context context) {
        this(context, null);
    }

    public SmartBottomInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartBottomInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with this as the root, so the children are attached directly to the bar.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.smart_bottom_input_view, this);
        ButterKnife.bind(this, view);
        mChangeBtn.setOnClickListener(this);
        // Runs the click handler once to choose the starting mode, which depends on the record
        // button's visibility in the layout.
        mChangeBtn.callOnClick();
    }

    public void clearInput() {
        mInput.setText("");
    }

    public void stopRecording() {
        mRecordBtn.cancelRecognition();
    }

    public String getEditContent() {
        return mInput.getText().toString();
    }

    public void toggleInputMode() {
        mChangeBtn.callOnClick();
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        // Voice mode is chosen only when the record button is hidden and voice is enabled; every
        // other click switches to text mode, so successive clicks alternate between the two modes.
        if (mRecordBtn.getVisibility() != VISIBLE && voiceEnabled) {
            // The failure callbacks are empty, so a refused check leaves the mode, the keyboard
            // and inputVisible unchanged.
            G7CommonPersonalPrivacyCheckHelper.INSTANCE.checkByBdSpeech(getContext(), () -> {
                G7CommonPersonalPrivacyCheckHelper.INSTANCE.checkByRecordPermission(getContext(), () -> {
                    voiceEnabled = true;
                    mChangeBtn.setImageResource(R.drawable.icon_input);
                    mMessageInputLayout.setVisibility(View.GONE);
                    KeyboardUtils.hideKeyboard(mInput);
                    mRecordBtn.setVisibility(View.VISIBLE);
                    inputVisible = false;
                },() ->{

                });
            },() ->{

            });
        }else {
            mChangeBtn.setImageResource(R.drawable.icon_speech);
            mMessageInputLayout.setVisibility(View.VISIBLE);
            mRecordBtn.setVisibility(View.GONE);
            mInput.requestFocus();
            KeyboardUtils.showKeyboard(mInput);
            inputVisible = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only in text mode does the keyboard follow window focus, reappearing when focus returns
        // and hiding when focus is lost.
        if (inputVisible) {
            if (hasWindowFocus) {
                KeyboardUtils.showKeyboard(mInput);
            } else {
                KeyboardUtils.hideKeyboard(mInput);
            }
        }
    }

    /**
     * These methods hand the listeners unchanged to the record button, the input field or the send
     * button.
     */
    public void setAudioFinishedListener(AudioRecordButton.AudioRecognizerListener listener) {
        mRecordBtn.setAudioRecognizerFinishedListener(listener);
    }

    public void setAudioPermissionCallback(AudioRecordButton.AudioPermissionCallback callback) {
        mRecordBtn.setAudioPermissionCallback(callback);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mInput.setOnEditorActionListener(listener);
    }

    public void setSendBtnOnClickListener(View.OnClickListener listener) {
        mSendBtn.setOnClickListener(listener);
    }

}
