package com.bratavik.android.truck.manager.smart.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speech input of the smart assistant on top of the platform recogniser. Progress is reported to
 * the given handler as messages: {@link #MSG_RECORD_START} when recording begins,
 * {@link #MSG_VOLUME} with the volume in percent (as a String), {@link #MSG_RECORD_END} when
 * recording ends, {@link #MSG_RESULT} with the recognised text and {@link #MSG_ERROR} with an
 * error code (as a String): {@link #ERROR_NETWORK}, {@link #ERROR_NO_MATCH} or
 * {@link #ERROR_NO_PERMISSION}. Must be used on the main thread.
 */
public class SpeechRecognizer {

    public static final int MSG_RECORD_END = 2;
    public static final int MSG_RECORD_START = 3;
    public static final int MSG_RESULT = 6;
    public static final int MSG_ERROR = 9;
    public static final int MSG_VOLUME = 13;

    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_NO_MATCH = 7;
    public static final int ERROR_NO_PERMISSION = 9;

    /** The platform reports the level as roughly -2 to 10 dB. */
    private static final float RMS_MIN = -2f;
    private static final float RMS_MAX = 10f;

    private final Context context;
    private final Handler handler;
    private android.speech.SpeechRecognizer recognizer;

    public SpeechRecognizer(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void start() {
        if (!android.speech.SpeechRecognizer.isRecognitionAvailable(context)) {
            send(MSG_ERROR, String.valueOf(ERROR_NO_MATCH));
            return;
        }
        if (recognizer == null) {
            recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINA.toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        recognizer.startListening(intent);
    }

    /** Ends recording; the recognised text still arrives. */
    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /** Drops the recording; no result follows. */
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void send(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
            send(MSG_RECORD_START, null);
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            float level = (Math.max(RMS_MIN, Math.min(RMS_MAX, rmsdB)) - RMS_MIN) / (RMS_MAX - RMS_MIN);
            send(MSG_VOLUME, String.valueOf(Math.round(level * 100)));
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            send(MSG_RECORD_END, null);
        }

        @Override
        public void onError(int error) {
            int code;
            switch (error) {
                case android.speech.SpeechRecognizer.ERROR_NETWORK:
                case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                case android.speech.SpeechRecognizer.ERROR_SERVER:
                    code = ERROR_NETWORK;
                    break;
                case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    code = ERROR_NO_PERMISSION;
                    break;
                default:
                    code = ERROR_NO_MATCH;
                    break;
            }
            send(MSG_ERROR, String.valueOf(code));
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results == null ? null
                    : results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            send(MSG_RESULT, texts == null || texts.isEmpty() ? null : texts.get(0));
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
