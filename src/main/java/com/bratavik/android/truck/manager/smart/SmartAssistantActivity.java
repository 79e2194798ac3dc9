/*
 * Runs a chat screen where questions typed and sent, recognized from speech, or arriving as edit
 * and suggestion events are shown as type-0 messages and passed to the dialogue API along with the
 * current session id. A reply either opens a navigation URL through SmartRouter or is added as a
 * type-1 card message holding the card as JSON. On creation the welcome cards are loaded the same
 * way, without scrolling. sessionId is the state shared across requests: each successful reply
 * overwrites it and the next request sends it. The pause, resume and destroy hooks manage the
 * adapter's WebView, and destroy also stops any recording.
 */
package com.bratavik.android.truck.manager.smart;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.permission.AppSettingsDialog;
import com.bratavik.android.permission.PermissionChecker;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.smart.entity.NavigateEntity;
import com.bratavik.android.truck.manager.smart.entity.SmartEditMessageEvent;
import com.bratavik.android.truck.manager.smart.entity.SmartMessageEntity;
import com.bratavik.android.truck.manager.smart.entity.SmartSuggestionEvent;
import com.bratavik.android.truck.manager.smart.entity.SmartSummaryEntity;
import com.bratavik.android.truck.manager.smart.entity.DialogueResponse;
import com.bratavik.android.truck.manager.smart.entity.SmartSuggestionsResponse;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.smart.view.AudioRecordButton;
import com.bratavik.android.truck.manager.smart.view.SmartBottomInputView;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import app.monitor.Analytics;

import java.util.List;
import java.util.Map;

public class SmartAssistantActivity extends ServerResponseFragment implements AudioRecordButton.AudioRecognizerListener, AudioRecordButton.AudioPermissionCallback, View.OnClickListener, PermissionChecker.PermissionCallbacks {
    private static final boolean DEBUG = false;

    private static final String TAG = "SmartAssistantActivity";

    @BindView(R.id.smart_recycle_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.bottom_input)
    SmartBottomInputView mBottomInputView;

    private SmartMessageAdapter messageAdapter;

    /**
     * Starts empty, takes whatever session id each successful reply carries, and is sent with
     * every later question.
     */
    private String sessionId = "";

    /**
     * Request code passed with the RECORD_AUDIO permission request.
     */
    private static final int REQUEST_AUDIO_PERMISSION = 1101;

    /**
     * Callers send either the question text with a null map, or a null question with a
     * suggestion's parameter map.
     */
    private void requestAnswer(final String userQuestion, String sessionId, Map<String, String> smartParam) {
        AppApi.acceptDialogue(this, userQuestion, sessionId, smartParam, new BaseApi.ResponseCallback<DialogueResponse>() {
            @Override
            public void onError2(int statusCode, Throwable e) {
                ToastUtils.showErrorByCode(SmartAssistantActivity.this, statusCode);
            }

            @Override
            public void onResult(int statusCode, DialogueResponse response) {
                if (null != response) {
                    if (response.isSuccess()) {
                        SmartSummaryEntity smartSummaryEntity = response.getData();
                        if (null != smartSummaryEntity) {
                            NavigateEntity navigateEntity = smartSummaryEntity.getNavigate();
                            //同步sessionId
                            SmartAssistantActivity.this.sessionId = smartSummaryEntity.getSessionId();
                            // A navigate target opens its URL and adds no message; otherwise the
                            // card becomes a new chat entry.
                            if (null != navigateEntity) {
                                openNavigateUrl(navigateEntity.getUrl());
                            } else {
                                // Type 1 marks an answer card holding JSON, while the user
                                // messages in this class use type 0 with plain text.
                                String cardData = JsonUtils.toJsonOrNull(smartSummaryEntity.getCard());
                                SmartMessageEntity messageEntity = new SmartMessageEntity();
                                messageEntity.setType(1);
                                messageEntity.setShowTime(false);
                                messageEntity.setData(cardData);
                                messageAdapter.addMessage(messageEntity);
                                // Guards against scrolling to position -1 when the list has no
                                // items.
                                if (messageAdapter.getItemCount() > 0) {
                                    mRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showMessage(SmartAssistantActivity.this, response.getMessage());
                    }
                } else {
                    ToastUtils.showNoDataError(SmartAssistantActivity.this);
                }
            }
        });
    }

    /**
     * Adds each welcome card in server order without scrolling; any entry that has a navigate
     * target opens its URL instead.
     */
    private void loadInitialCards() {
        AppApi.getDialogueWelcome(this, new BaseApi.ResponseCallback<SmartSuggestionsResponse>() {
            @Override
            public void onError2(int statusCode, Throwable e) {
                ToastUtils.showErrorByCode(SmartAssistantActivity.this, statusCode);
            }

            @Override
            public void onResult(int statusCode, SmartSuggestionsResponse response) {
                if (null != response) {
                    if (response.isSuccess()) {
                        List<SmartSummaryEntity> smartSummaryEntities = response.getData();
                        for (int i = 0; i < smartSummaryEntities.size(); i++) {
                            SmartSummaryEntity smartSummaryEntity = smartSummaryEntities.get(i);
                            if (null != smartSummaryEntity) {
                                NavigateEntity navigateEntity = smartSummaryEntity.getNavigate();
                                if (null != navigateEntity) {
                                    openNavigateUrl(navigateEntity.getUrl());
                                } else {
                                    String cardData = JsonUtils.toJsonOrNull(smartSummaryEntity.getCard());
                                    SmartMessageEntity messageEntity = new SmartMessageEntity();
                                    messageEntity.setType(1);
                                    messageEntity.setShowTime(false);
                                    messageEntity.setData(cardData);
                                    messageAdapter.addMessage(messageEntity);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showMessage(SmartAssistantActivity.this, response.getMessage());
                    }
                } else {
                    ToastUtils.showNoDataError(SmartAssistantActivity.this);
                }
            }
        });
    }

    private void openNavigateUrl(String url) {
        SmartRouter.route(SmartAssistantActivity.this, url);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_smart_assistant_title);
    }

    /**
     * A null activity is a no-op.
     */
    public static void launch(@Nullable Activity activity) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, SmartAssistantActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when some permission is permanently denied; other
        // denials do nothing here.
        if (PermissionChecker.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.label_user_permission)
                    .setRationale(R.string.label_rationale_audio)
                    .setNegativeButton(R.string.label_cancel)
                    .setPositiveButton(R.string.label_to_setting)
                    .build()
                    .show();
        }
    }

    /**
     * Called back by the record button when microphone access is missing; it requests RECORD_AUDIO
     * with the audio rationale text.
     */
    @Override
    public void onPermissionDenied() {
        PermissionChecker.requestPermissions(this,
                getString(R.string.label_rationale_audio),
                REQUEST_AUDIO_PERMISSION,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Recognized speech is shown and sent exactly like typed text.
     */
    @Override
    public void onRecognized(String message) {
        SmartMessageEntity entity = new SmartMessageEntity();
        entity.setShowTime(false);
        entity.setData(message);
        entity.setType(0);
        messageAdapter.addMessage(entity);
        if (messageAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        requestAnswer(message, sessionId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_assistant_activity);
        ButterKnife.bind(this);
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Hides the soft keyboard before leaving so it does not stay over the previous
                // screen.
                KeyboardUtils.hideKeyboard(mBottomInputView);
                onBackPressed();
            }
        });
        titleBar.setTitle(getString(R.string.label_smart_assistant_title), TitleBar.POS_MIDDLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        messageAdapter = new SmartMessageAdapter(this);
        mRecyclerView.setAdapter(messageAdapter);
        // Wires the bottom input's recognition, permission and send callbacks to this activity;
        // onClick serves as the send button's handler.
        mBottomInputView.setAudioFinishedListener(this);
        mBottomInputView.setAudioPermissionCallback(this);
        mBottomInputView.setSendBtnOnClickListener(this);
        // Runs after the adapter is created, because the callback adds messages to it.
        loadInitialCards();
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        handleEventOnce(titleHolder);
        finish();
    }

    @Override
    public void onDestroy() {
        // Removes the WebView's children and its "native" JavaScript interface, then destroys it
        // before the activity goes down.
        if (null != messageAdapter && null != messageAdapter.getWebView()) {
            messageAdapter.getWebView().removeAllViews();
            messageAdapter.getWebView().removeJavascriptInterface("native");
            messageAdapter.getWebView().destroy();
        }
        // Stops any recording still running when the screen closes.
        mBottomInputView.stopRecording();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    /**
     * An edited message is shown and sent as a new question with the current session id.
     */
    public void onEventMainThread(SmartEditMessageEvent messageEvent) {
        if (null != messageEvent) {
            SmartMessageEntity entity = new SmartMessageEntity();
            entity.setShowTime(false);
            entity.setData(messageEvent.getMessage());
            entity.setType(0);
            messageAdapter.addMessage(entity);
            if (messageAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
            requestAnswer(messageEvent.getMessage(), sessionId, null);
        }
    }

    /**
     * Shows the suggestion's question text but sends a null question, passing the suggestion's
     * parameter map instead.
     */
    public void onEventMainThread(SmartSuggestionEvent suggestionEvent) {
        if (null != suggestionEvent) {
            SmartMessageEntity entity = new SmartMessageEntity();
            entity.setShowTime(false);
            entity.setData(suggestionEvent.getQuestion());
            entity.setType(0);
            messageAdapter.addMessage(entity);
            if (messageAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
            requestAnswer(null, sessionId, suggestionEvent.getParam());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != messageAdapter){
            if (null != messageAdapter.getWebView()){
                // pauseTimers pauses JavaScript timers for every WebView in the process, so
                // onResume must call resumeTimers to restart them.
                messageAdapter.getWebView().onPause();
                messageAdapter.getWebView().pauseTimers();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != messageAdapter){
            if (null != messageAdapter.getWebView()){
                messageAdapter.getWebView().onResume();
                messageAdapter.getWebView().resumeTimers();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        String userQuestion = mBottomInputView.getEditContent();
        // Empty input is ignored; otherwise the text is shown, the box cleared and the keyboard
        // hidden before the request is sent.
        if (!TextUtils.isEmpty(userQuestion)) {
            SmartMessageEntity entity = new SmartMessageEntity();
            entity.setShowTime(false);
            entity.setData(userQuestion);
            entity.setType(0);
            messageAdapter.addMessage(entity);
            if (messageAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
            mBottomInputView.clearInput();
            KeyboardUtils.hideKeyboard(mBottomInputView);
            requestAnswer(userQuestion, sessionId, null);
        }
    }

}
