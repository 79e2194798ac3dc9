package com.bratavik.android.truck.manager.p2tvoice;

import android.app.Activity;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api2.UploadVoiceVegaReqHelper;
import com.bratavik.android.truck.manager.entity.StartP2TVoiceEntity;
import com.bratavik.android.truck.manager.entity.UploadFileEntity;
import com.bratavik.android.truck.manager.entity.VoiceErrorEntity;
import com.bratavik.android.truck.manager.event.EmptyDataA;
import com.bratavik.android.truck.manager.event.LabelHolder;
import com.bratavik.android.truck.manager.event.StartP2TVoiceHolder;
import com.bratavik.android.truck.manager.event.UploadFileHolder;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects web page requests to push-to-talk voice recording. It receives bus events, drives a
 * P2TVoiceHelper and reports results to JS callbacks named in each request. Events are ignored
 * until enable() is called.
 */
public class P2TVoiceBridge implements P2TVoiceHelper.P2TVoiceListener {

    private static final boolean DEBUG = false;

    private static final String TAG = "P2TVoice";

    private boolean enabled = false;

    private Activity activity;

    private CompatWebView webView;

    private P2TVoiceHelper voiceHelper;

    private StartP2TVoiceEntity pendingStart;

    private LabelHolder resultEvent;

    HttpClient.RequestHandle uploader;

    @Override
    public void onStatus(String msg) {
    }

    public P2TVoiceBridge(Activity activity, CompatWebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Registers with the event bus, so the onEventMainThread methods below start receiving
        // events. destroy() must unregister, or the bus keeps this instance and its activity
        // alive.
        EventBus.getDefault().register(this);
    }

    /**
     * Tears down both recording and any upload in flight. It returns whether a recording was
     * running, so callers report an error only when something was really cut off.
     */
    private boolean stopVoice() {
        boolean recording = false;
        if (voiceHelper != null) {
            recording = voiceHelper.isRecording();
            // Set before stopping, so the final audio callback returns early and no file is saved
            // or reported.
            voiceHelper.cancelled = true;
            voiceHelper.stopRecording();
            voiceHelper.exitGroup(null);
            voiceHelper.release();
            voiceHelper = null;
        }
        if (uploader != null) {
            // An upload that has already timed out is left alone; only live requests are
            // cancelled.
            if (!uploader.isTimedOut()) {
                uploader.cancel();
            }
        }
        return recording;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private void callJs(String jsStr) {
        try {
            webView.loadUrl(jsStr);
        } catch (Throwable t) {
        }
    }

    /**
     * Upload failures always reach the page with code ERROR_AUTH and the localized upload-error
     * text, whatever the real cause was.
     */
    private void sendUploadError(String callback) {
        VoiceErrorEntity error = new VoiceErrorEntity();
        error.mCode = P2TVoiceHelper.ERROR_AUTH;
        error.mMsg = activity.getString(R.string.label_p2t_voice_upload_error);
        webView.postUrl(BaseJsHandler.buildStringCallJs(callback, JsonUtils.toJsonOrNull(error)));
    }

    @Override
    public void onError(int code, String reason) {
        onStatus("onP2TVoiceError:" + code + "," + reason);
        // Errors are reported only while a start request is known, since its fail callback is the
        // only target.
        if (pendingStart != null) {
            VoiceErrorEntity error = new VoiceErrorEntity();
            error.mCode = code;
            error.mMsg = reason;
            // Listener calls can arrive on SDK threads, so the WebView is touched only through the
            // UI thread.
            activity.runOnUiThread(() -> {
                webView.postUrl(BaseJsHandler.buildStringCallJs(pendingStart.mFail, JsonUtils.toJsonOrNull(error)));
            });
        }
    }

    @Override
    public void onResult(String json) {
        onStatus("onP2TComplete:" + json);
        if (resultEvent != null) {
            try {
                // The label must be a JSON object with a "success" key naming the JS callback. If
                // it is malformed, the result is dropped without notice.
                final JSONObject label = new JSONObject(resultEvent.getLabel());
                final String key = label.getString("success");
                activity.runOnUiThread(() -> {
                    webView.postUrl(BaseJsHandler.buildStringCallJs(key, json));
                });
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onStartSuccess() {
        onStatus("onP2TVoiceStartSuccess");
        if (pendingStart != null && !TextUtils.isEmpty(pendingStart.mSuccess)) {
            activity.runOnUiThread(() -> {
                webView.postUrl(BaseJsHandler.buildNoArgCallJs(pendingStart.mSuccess));
            });
        }
    }

    /**
     * Disables the bridge and stops everything. The page gets error -9 only if audio was actually
     * being recorded.
     */
    public void onInterrupted() {
        enabled = false;
        if (stopVoice()) {
            onError(-9, "异常中断（锁屏、APP切到后台、来电等）");
        }
    }

    public void enable() {
        enabled = true;
    }

    /**
     * Helper state is cleared only when a helper exists. Otherwise pendingStart and resultEvent
     * stay as they are.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        if (uploader != null) {
            if (!uploader.isTimedOut()) {
                uploader.cancel();
            }
            uploader = null;
        }
        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
            pendingStart = null;
            resultEvent = null;
        }
    }

    public void onEventMainThread(StartP2TVoiceHolder event) {
        if (!isEnabled()) {
            return;
        }

        if (event != null) {
            StartP2TVoiceEntity entity = event.getStartP2TVoice();
            if (entity != null) {
                // The newest start request replaces any earlier one, so later callbacks go to its
                // success and fail functions.
                pendingStart = entity;
                if (voiceHelper == null) {
                    voiceHelper = new P2TVoiceHelper(activity);
                }
                voiceHelper.setListener(this);
                voiceHelper.startTalk(pendingStart.mAccount, pendingStart.mPassword, pendingStart.mMsid, pendingStart.mTimeout);
            }
        }
    }

    public void onEventMainThread(LabelHolder event) {
        if (!isEnabled()) {
            return;
        }

        if (event != null) {
            // Stored before stopping, so onResult, triggered by the final audio, knows which
            // callback to use.
            resultEvent = event;
            if (voiceHelper != null) {
                voiceHelper.stopRecording();
            }
        }
    }

    public void onEventMainThread(EmptyDataA event) {
        if (!isEnabled()) {
            return;
        }

        if (event != null) {
            stopVoice();
        }
    }

    public void onEventMainThread(UploadFileHolder event) {
        if (!isEnabled()) {
            return;
        }

        if (event != null) {
            UploadFileEntity entity = event.getUploadFile();
            if (entity != null) {
                // A missing path or URL fails at once through the fail callback, without any
                // request.
                if (!TextUtils.isEmpty(entity.mFilePath) && !TextUtils.isEmpty(entity.mUrl)) {
                    // Only the latest upload handle is kept, so stopVoice can cancel just that
                    // one.
                    uploader = UploadVoiceVegaReqHelper.upload(this.activity, entity, new UploadVoiceVegaReqHelper.ResultCallback<Object>() {
                        @Override
                        public void onFailure(int errCode, Throwable exception) {
                            P2TVoiceBridge.this.sendUploadError(entity.mFail);
                            P2TVoiceBridge.this.onStatus("upload --onError:" + exception.toString());
                        }

                        @Override
                        public void onResponseError(int httpCode, int vegaStatus, String vegaMessage, boolean isSystemNeedFinished) {
                            P2TVoiceBridge.this.sendUploadError(entity.mFail);
                            P2TVoiceBridge.this.onStatus("upload onFailure:" + vegaMessage);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            P2TVoiceBridge.this.webView.postUrl(NativeJsHandler.buildNoArgCallJs(entity.mSuccess));
                            P2TVoiceBridge.this.onStatus("upload file success");
                        }
                    });
                } else {
                    this.sendUploadError(entity.mFail);
                }
            }
        }
    }
}
