/*
 * Serves JSON requests for an NFC card reader and reports each outcome to one
 * ExternalDeviceCallbackListener. handleRequest parses the request, sets a CardListener on the
 * reader that captures it, records a state for the method and starts a reader call. Reader
 * responses come back through dispatchResult, which picks a handler by state. Each handler either
 * issues the next reader call or sends a final callback, then returns the state to idle (-1). The
 * final callback carries code 0 on success or 6 on a failed response. Each new request sets a new
 * listener on the reader.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.cardreader.CardListener;
import com.bratavik.android.truck.manager.cardreader.CardReader;
import com.bratavik.android.truck.manager.cardreader.CardReaderProvider;
import com.bratavik.android.truck.manager.cardreader.CommandType;
import com.bratavik.android.truck.manager.cardreader.TransactionRecord;
import com.bratavik.android.truck.manager.nfc.tag.TagParseUtils;
import com.bratavik.android.truck.manager.entity.ExternalDeviceCallbackEntity;
import com.bratavik.android.truck.manager.entity.NfcCardIdEntity;
import com.bratavik.android.truck.manager.entity.NfcInfoParamEntity;

import java.util.ArrayList;
import java.util.List;

public final class NfcCardHandler {
    private static final int STATE_INIT = 0;

    private static final int STATE_CARD_NUM = 1;
    private static final int STATE_FETCH_HISTORY = 2;

    private static final String METHOD_INIT = "init";

    private static final String METHOD_CARD_NUM = "cardNum";
    private static final String METHOD_FETCH_HISTORY = "fetchHistory";

    /**
     * -1 means no request is in progress. Handlers reset to it after each final callback, and
     * dispatchResult ignores responses while it holds.
     */
    private int state = -1;

    /**
     * May stay null; sendCallback then drops every result.
     */
    private ExternalDeviceCallbackListener callback;

    private CardReader nfcManager;

    /**
     * Passes the context to the reader provider's init; releaseNfc makes the matching stop call.
     */
    public static void initNfc(Context context) {
        CardReaderProvider.getInstance().init(context);
    }

    public NfcCardHandler() {
        nfcManager = CardReaderProvider.getInstance();
    }

    /**
     * On success the code argument is ignored and 0 is sent. The method name and callback id are
     * copied from the request, so the receiver can match each reply to its request. The field is
     * read into a local once, so the null check and the call use the same listener.
     */
    private void sendCallback(NfcInfoParamEntity param, ExternalDeviceCallbackEntity callbackEntity, boolean success, int code) {
        callbackEntity.setMethod(param.getMethod());
        if (success) {
            callbackEntity.setCode(0);
        } else {
            callbackEntity.setCode(code);
        }
        ExternalDeviceCallbackListener listener = callback;
        if (listener != null) {
            listener.onDeviceCallback(param.getCallBack(), callbackEntity);
        }
    }

    /**
     * Serves the cardNum request. A TYPE_SELECT_1001 response triggers a further reader call and
     * keeps the state, so the next response returns here. A TYPE_READ_CART_ID response ends the
     * request with the card number parsed from the first response. Other command types are ignored
     * and the state stays.
     */
    private void handleInitResult(NfcInfoParamEntity param, CommandType commandType, byte[][] result) {
        // A null result, or a first response that fails the parse check, ends the request with
        // code 6.
        if (result == null || !TagParseUtils.isSuccess(result[0])) {
            sendCallback(param, new ExternalDeviceCallbackEntity(), false, 6);
            resetState();
            return;
        }
        if (commandType == CommandType.TYPE_SELECT_1001) {
            nfcManager.isAvailable();
        } else if (commandType == CommandType.TYPE_READ_CART_ID) {
            ExternalDeviceCallbackEntity<NfcCardIdEntity> callbackEntity = new ExternalDeviceCallbackEntity<>();
            NfcCardIdEntity nfcInfoEntity = new NfcCardIdEntity();
            nfcInfoEntity.setCardId(TagParseUtils.getCardNo(result[0]));
            callbackEntity.setData(nfcInfoEntity);
            sendCallback(param, callbackEntity, true, 0);
            resetState();
        }
    }

    private void handleCardResult(NfcInfoParamEntity param, CommandType commandType, byte[][] result) {
        // Because && binds tighter than ||, an empty result array passes this check. Only a null
        // result, or a non-empty one whose first entry fails, is rejected.
        if (result == null || result.length > 0 && !TagParseUtils.isSuccess(result[0])) {
            sendCallback(param, new ExternalDeviceCallbackEntity<>(), false, 6);
            resetState();
            return;
        }
        // The select response leads to isEnabled and the check-PIN response to checkPin with the
        // request's param. Each keeps the state, so the following response comes back here.
        if (commandType == CommandType.TYPE_SELECT_1001) {
            nfcManager.isEnabled();
        } else if (commandType == CommandType.TYPE_CHECK_PIN) {
            nfcManager.checkPin(param.getParam());
        } else if (commandType == CommandType.TYPE_READ_CONSUME) {
            List<TransactionRecord> transactionRecordList = new ArrayList<>();
            int i = 1;
            // Each response becomes one record numbered from 1, so three responses give indices 1,
            // 2 and 3. An empty result gives an empty list, which is still reported as success.
            for (byte[] bytes : result) {
                TransactionRecord transactionRecord = TagParseUtils.parseCardRecord(bytes);
                transactionRecord.setRecordsIndex(i++);
                transactionRecordList.add(transactionRecord);
            }
            ExternalDeviceCallbackEntity<List<TransactionRecord>> callbackEntity = new ExternalDeviceCallbackEntity<>();
            callbackEntity.setData(transactionRecordList);
            sendCallback(param, callbackEntity, true, 0);
            resetState();
        }
    }

    // routes a reader response to the handler of the request in progress
    private void dispatchResult(NfcInfoParamEntity param, CommandType commandType, byte[][] result) {
        // STATE_INIT and the idle state ignore responses, so init completes only through onStatus
        // or onError.
        switch (state) {
            case STATE_CARD_NUM:
                handleInitResult(param, commandType, result);
                break;
            case STATE_FETCH_HISTORY:
                handleCardResult(param, commandType, result);
                break;
            default:
        }
    }

    // Both reads begin with the 1001 select; its answer drives the next step in dispatchResult.
    private void stopCardNumRead() {
        CardReaderProvider.getInstance().isWorking();
    }

    /**
     * Makes the same reader call as stopCardNumRead; only the state set beforehand decides which
     * handler sees the reply.
     */
    private void stopHistoryRead() {
        CardReaderProvider.getInstance().isWorking();
    }

    public static void releaseNfc() {
        CardReaderProvider.getInstance().stop();
    }

    private void resetState() {
        state = -1;
    }

    /**
     * Each request installs a fresh listener that captures its param, so every callback carries
     * that request's method and callback id.
     */
    private void startListening(final @NonNull NfcInfoParamEntity param) {
        CardReaderProvider.getInstance().setListener(new CardListener() {

            @Override
            public void onStatus(boolean success, int errorCode) {
                // The state is reset before reporting, so a status report ends any request in
                // progress. Success sends code 0 and failure sends the reader's errorCode.
                resetState();
                ExternalDeviceCallbackEntity<Void> entity = new ExternalDeviceCallbackEntity<>();
                sendCallback(param, entity, success, errorCode);
            }

            @Override
            public void onData(CommandType type, byte[][] response) {
                dispatchResult(param, type, response);

            }

            // Completion of a single command produces no callback; results arrive only through
            // onData.
            @Override
            public void onCommandDone(CommandType type) {
            }

            @Override
            public void onError(CommandType type, int errorCode) {
                // Any reader error ends the request and is reported with the reader's own code
                // rather than 6.
                resetState();
                ExternalDeviceCallbackEntity<List<TransactionRecord>> entity = new
                        ExternalDeviceCallbackEntity<>();
                sendCallback(param, entity, false, errorCode);
            }
        });
    }

    /**
     * Empty or unparsable JSON is dropped with no callback.
     */
    public void handleRequest(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            NfcInfoParamEntity param = JsonUtils.fromJsonOrNull(jsonStr, NfcInfoParamEntity.class);
            if (param != null) {
                startListening(param);
                // A null method is treated as unknown.
                switch (param.getMethod() == null ? "" : param.getMethod()) {
                    case METHOD_INIT:
                        // The state is set before the reader call, so any response to that call is
                        // routed by the new state.
                        state = STATE_INIT;
                        // Restarting the reader reports its status through onStatus.
                        nfcManager.cancel();
                        break;
                    case METHOD_CARD_NUM:
                        state = STATE_CARD_NUM;
                        stopCardNumRead();
                        break;
                    case METHOD_FETCH_HISTORY:
                        state = STATE_FETCH_HISTORY;
                        stopHistoryRead();
                        break;
                    default:
                        resetState();
                        // An unknown method is answered with code -1 and no reader call is made.
                        // The listener installed above stays in place.
                        sendCallback(param, new ExternalDeviceCallbackEntity<>(),
                                false, -1);
                        break;
                }
            }
        }
    }

    public void setCallback(ExternalDeviceCallbackListener callback) {
        this.callback = callback;
    }
}
