package com.bratavik.android.truck.manager.speak;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.audiospeak.output.AudioSpeakOutputEngine;
import com.bratavik.android.truck.manager.net.entity.realtime.RealTimeVideoResponse;

/**
 * Talks to a device: {@link #startInput()} records the microphone and sends the voice to the
 * device's socket ({@link RealTimeVideoResponse#getWsUrl()}); {@link #stopOutput()} ends it. The
 * listener's calls come on the main thread.
 */
public class AudioSpeakController {

    /**
     * Told once when the session is over after {@link #stopOutput()}.
     */
    public interface FinishListener {
        void onFinished();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final AudioSpeakListener listener;

    private final AudioSpeakOutputEngine engine;

    private FinishListener finishListener;

    public AudioSpeakController(FragmentActivity activity, RealTimeVideoResponse response, AudioSpeakListener listener) {
        this.listener = listener;
        this.engine = new AudioSpeakOutputEngine(activity, response, new AudioSpeakListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(() -> AudioSpeakController.this.listener.onSuccess());
            }

            @Override
            public void onError(String message) {
                mainHandler.post(() -> AudioSpeakController.this.listener.onError(message));
            }

            @Override
            public void onClosed() {
                mainHandler.post(() -> {
                    AudioSpeakController.this.listener.onClosed();
                    notifyFinished();
                });
            }
        });
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Connects to the device; the recording starts once the connection is open.
     */
    public void startInput() {
        engine.init();
        engine.start();
    }

    /**
     * Closes the connection, which stops the recording.
     */
    public void stopOutput() {
        if (!engine.stop()) {
            // No connection was open, so nothing is left to stop.
            mainHandler.post(this::notifyFinished);
        }
    }

    private void notifyFinished() {
        FinishListener pendingListener = finishListener;
        finishListener = null;
        if (pendingListener != null) {
            pendingListener.onFinished();
        }
    }
}
