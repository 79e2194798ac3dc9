/*
 * Push-and-hold button that drives speech recognition. A touch down paints the pressed style, and
 * a long press starts the recognizer when the audio permission is held. Recognizer messages arrive
 * through AudioHandler to show the volume dialog, report results or raise error toasts. While
 * recording, finger movement toggles between the recording and cancel states. Release, or a
 * recognizer end message, stops or cancels the session and resets every flag.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bratavik.android.permission.PermissionChecker;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.speech.SpeechRecognizer;
import com.bratavik.android.truck.manager.util.ToastUtils;

import app.common.WeakHandler;

@SuppressLint("AppCompatCustomView")
public class AudioRecordButton extends Button implements View.OnLongClickListener {

    /**
     * Vertical slack in pixels above and below the button before a move counts as leaving it;
     * there is no sideways slack.
     */
    private static final int CANCEL_MARGIN = 50;
    private static final boolean DEBUG = false;
    private static final int STATE_CANCEL = 3;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final String TAG = "AudioRecordButton";

    private Context context;
    /**
     * Set only after a permitted long press, so finishRecording stops or cancels the recognizer
     * only for sessions that actually started.
     */
    private boolean longPressed;
    private AudioDialog recorder;
    private SpeechRecognizer recognizer;
    /**
     * Becomes true only when the recognizer reports that recording began; move events are ignored
     * until then.
     */
    private boolean recordStarted;

    private AudioRecognizerListener resultListener;

    private AudioPermissionCallback permissionListener;
    private int state = STATE_NORMAL;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        recorder = new AudioDialog(context);
        recognizer = new SpeechRecognizer(context, new AudioHandler(this));

        setOnLongClickListener(this);
    }

    /**
     * 取消录音
     */
    public void cancelRecognition() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false reports the long click as unhandled to the framework. The denied branch
        // returns true and leaves longPressed false, so the later release only resets the button.
        if (PermissionChecker.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            longPressed = true;
            recognizer.start();
            return false;
        } else {
            // 如果没有权限提示用户给予权限
            if (permissionListener != null) {
                permissionListener.onPermissionDenied();
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a 100 px tall button: y of -60 is below -50 and switches to cancel,
                // while y of -40 keeps recording. Any x outside 0 to the width cancels.
                if (recordStarted) {
                    if (inRangeOfEndRecording(x, y)) {
                        changeState(STATE_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecording();
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecording();
                break;
        }
        // Every event still goes through the superclass, which is where the long-click callback is
        // triggered from.
        return super.onTouchEvent(event);
    }

    /**
     * 设置权限回调接口
     */
    void setAudioPermissionCallback(AudioPermissionCallback callback) {
        permissionListener = callback;
    }

    /**
     * 设置语音识别回调
     */
    void setAudioRecognizerFinishedListener(AudioRecognizerListener listener) {
        resultListener = listener;
    }

    /**
     * 改变状态
     */
    private void changeState(int newState) {
        // Repeating the current state does nothing. The cancel state changes no visuals, and the
        // recording state keeps the current text.
        if (state != newState) {
            state = newState;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.bg_smart_audio_btn_normal_shape);
                    setText(R.string.label_record_state_normal);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.bg_smart_audio_btn_pressed_shape);
                    break;
                case STATE_CANCEL:
                    break;
            }
        }
    }

    /**
     * 结束录音
     */
    private void finishRecording() {
        // Can run twice per session: first from the recognizer end message, then from the release.
        // The second call finds longPressed cleared by reset and only resets again.
        if (longPressed) {
            if (state == STATE_RECORDING) {
                recognizer.stop();
                recorder.dismiss();
            } else if (state == STATE_CANCEL) {
                recognizer.cancel();
                recorder.dismiss();
            }
        }
        reset();
    }

    /**
     * 根据识别出来的对象进行处理
     */
    private void handleResult(Object obj) {
        // A null result, or one whose text is empty, counts as no match and is shown as a toast
        // instead of reaching the listener.
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            if (resultListener != null) {
                resultListener.onRecognized(obj.toString());
            }
        } else {
            // 没有识别出语音的情况
            ToastUtils.showShortRes(context, R.string.label_smart_audio_no_match);
        }
    }

    private boolean inRangeOfEndRecording(int x, int y) {
        return x < 0 || x > getWidth() || y < -CANCEL_MARGIN || y > getHeight() + CANCEL_MARGIN;
    }

    private void reset() {
        changeState(STATE_NORMAL);
        longPressed = false;
        recordStarted = false;
    }

    /**
     * Static nested class, so it holds no implicit reference to an outer button; the button
     * arrives as the reference argument.
     */
    private static class AudioHandler extends WeakHandler<AudioRecordButton> {

        AudioHandler(AudioRecordButton reference) {
            super(reference);
        }

        @Override
        protected void dispatchMessage(AudioRecordButton reference, Message msg) {
            switch (msg.what) {
                // 音量变化
                case SpeechRecognizer.MSG_VOLUME:
                    // Volume and error codes arrive as decimal strings in msg.obj and are parsed
                    // to int before use.
                    String volume = (String) msg.obj;
                    reference.recorder.setVolume(Integer.parseInt(volume));
                    break;
                // 录音结束
                case SpeechRecognizer.MSG_RECORD_END:
                    // A recognizer-side end runs the same finish path as a release, so the dialog
                    // closes even while the finger is still down.
                    reference.finishRecording();
                    break;
                // 识别结果
                case SpeechRecognizer.MSG_RESULT:
                    reference.handleResult(msg.obj);
                    break;
                // 开始录音
                case SpeechRecognizer.MSG_RECORD_START:
                    reference.recordStarted = true;
                    reference.recorder.show();
                    break;
                // 识别出错
                case SpeechRecognizer.MSG_ERROR:
                    String error = (String) msg.obj;
                    int speechError = Integer.parseInt(error);
                    // Error codes other than the three listed show nothing to the user.
                    switch (speechError) {
                        // 网络错误
                        case SpeechRecognizer.ERROR_NETWORK:
                            ToastUtils.showShortRes(reference.context, R.string.msg_network_error);
                            break;
                        // 没有识别出来
                        case SpeechRecognizer.ERROR_NO_MATCH:
                            ToastUtils.showShortRes(reference.context,
                                    R.string.label_smart_audio_no_match);
                            break;
                        // 没有录音权限的时候
                        case SpeechRecognizer.ERROR_NO_PERMISSION:
                            ToastUtils.showShortRes(reference.context,
                                    R.string.label_smart_audio_permission);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 权限回调接口
     */
    public interface AudioPermissionCallback {
        /**
         * 没有权限的回调
         */
        void onPermissionDenied();
    }

    /**
     * 识别结果回调接口
     */
    public interface AudioRecognizerListener {
        /**
         * 识别完成回调
         */
        void onRecognized(String result);
    }
}
