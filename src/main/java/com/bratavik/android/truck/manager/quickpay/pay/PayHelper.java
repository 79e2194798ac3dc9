/*
 * Starts payments through the Alipay SDK, the UMS unified pay plugin and the WeChat SDK. Alipay
 * runs its blocking pay call on a pool thread and sends the result map back to a Handler. That
 * handler reports to a PayCallback when one was given and otherwise posts a PayResult on the
 * default EventBus. The UMS flow always posts a PayResult from its listener, while WeChat only
 * sends the request, with no result reported here. PayResult codes come from PayChannel, and the
 * message names the channel.
 */
package com.bratavik.android.truck.manager.quickpay.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.bratavik.android.truck.manager.cashdesk.model.PayResult;
import com.bratavik.android.truck.manager.quickpay.net.entity.UmsPayResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.WXPrepayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.thread.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

public final class PayHelper {

    private static final boolean DEBUG = false;
    private static final String TAG = "PayHelper";

    private static final String KEY_RESULT_STATUS = "resultStatus";
    private static final String KEY_RESULT = "result";
    private static final String KEY_MEMO = "memo";

    private static final int ALIPAY_SUCCESS_CODE = 9000;
    private static final int ALIPAY_CANCEL_CODE = 6001;

    public interface PayCallback {
        void onResult(int status, String result);

        void onFailure();

        void onCancel();
    }

    private PayHelper() {
    }

    /**
     * 检测微信是否安装
     */
    public static boolean isWechatInstalled(Context context) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        return api != null && api.isWXAppInstalled();
    }


    /**
     * 启动支付宝支付
     */
    public static void payWithAlipay(Activity activity, String info, PayCallback callback) {
        // Empty or null order info returns without starting anything, so neither the callback nor
        // EventBus hears back.
        if (!TextUtils.isEmpty(info)) {
            // Created on the calling thread with Handler's no-argument constructor, so it binds to
            // that thread's Looper. Call this from a thread that has one, such as the main thread,
            // where the results then arrive.
            AlipayHandler handler = new AlipayHandler(callback);
            Runnable task = new AlipayTask(activity, handler, info);
            ThreadPoolManager.executeParallelWithPriority(task, 10);
        }
    }

    /**
     * 银联在线聚合支付
     */
    public static void payWithUms(Context context, @NonNull final UmsPayResponse response) {
        final UnifyPayPlugin payClient = UnifyPayPlugin.getInstance(context);
        UnifyPayRequest request = new UnifyPayRequest();
        // UMS_ALIPAY sends channel "02" and UMS_WXPAY sends "01"; any other mode leaves payChannel
        // unset.
        if (response.mPayMode.equals(PayChannel.UMS_ALIPAY)) {
            request.payChannel = "02";
        } else if (response.mPayMode.equals(PayChannel.UMS_WXPAY)) {
            request.payChannel = "01";
        }
        request.payData = response.mAppPayRequest;

        payClient.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String code, String message) {
                PayResult result = new PayResult();
                // The message carries the pay mode, which lets EventBus subscribers tell a
                // UMS_ALIPAY result from a UMS_WXPAY one.
                result.setMessage(response.mPayMode);

                // Calling equals on the constant lets a null code fall through to RESULT_ERROR
                // without throwing.
                if ("0000".equals(code)) {
                    result.setCode(PayChannel.RESULT_OK);
                } else if ("1000".equals(code)) {
                    result.setCode(PayChannel.RESULT_CANCEL);
                } else if ("1003".equals(code)) {
                    result.setCode(PayChannel.RESULT_REJECTED);
                } else {
                    //其他情况都视为错误处理
                    result.setCode(PayChannel.RESULT_ERROR);
                }

                EventBus.getDefault().post(result);
            }
        });
        payClient.sendPayRequest(request);
    }


    public static void payWithWechat(Context context, WXPrepayResponse response) {
        // Created with no app id, then registered with the id from the server response, which also
        // fills appId in the request.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(response.getAppID());
        PayReq request = new PayReq();
        request.appId = response.getAppID();
        request.nonceStr = response.getNoncestr();
        request.packageValue = response.getPackage();
        request.partnerId = response.getPartnerid();
        request.prepayId = response.getPrepayid();
        request.timeStamp = response.getTimestamp();
        request.sign = response.getSign();
        // No result comes back from this method.
        api.sendReq(request);
    }

    /**
     * Turns the Alipay result map into exactly one outcome: success, cancel or failure. Each goes
     * to the callback if present, or else is posted as a PayResult.
     */
    private static class AlipayHandler extends Handler {
        private static final int MSG_PAY_RESULT = 1;

        private PayCallback callback;

        AlipayHandler(PayCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PayResult payResult = new PayResult();
            payResult.setMessage(PayChannel.ALIPAY);

            switch (msg.what) {
                case MSG_PAY_RESULT:
                    @SuppressWarnings("unchecked") Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    if (resultMap != null) {
                        String resultStatus = resultMap.get(KEY_RESULT_STATUS);
                        String data = resultMap.get(KEY_RESULT);
                        String memo = resultMap.get(KEY_MEMO);
                        // Success is resultStatus "9000" and cancel is "6001", compared as
                        // strings; TextUtils.equals tolerates a missing status.
                        if (TextUtils.equals(resultStatus, String.valueOf(ALIPAY_SUCCESS_CODE))) {
                            if (callback != null) {
                                // Passes status 0 and the raw result text to the callback.
                                callback.onResult(0, data);
                            } else {
                                payResult.setCode(PayChannel.RESULT_OK);
                                EventBus.getDefault().post(payResult);
                            }
                            // These returns skip the shared failure branch below.
                            return;
                        } else if (TextUtils.equals(String.valueOf(ALIPAY_CANCEL_CODE), resultStatus)) {
                            if (callback != null) {
                                callback.onCancel();
                            } else {
                                payResult.setCode(PayChannel.RESULT_CANCEL);
                                EventBus.getDefault().post(payResult);
                            }
                            return;
                        }
                    }
            }

            // Reached for a null map, any other status such as "4000", or any other message type.
            if (callback != null) {
                callback.onFailure();
            } else {
                payResult.setCode(PayChannel.RESULT_ERROR);
                EventBus.getDefault().post(payResult);
            }
        }
    }

    private static class AlipayTask implements Runnable {

        private Activity activity;
        private AlipayHandler handler;
        private String payInfo;

        AlipayTask(Activity activity, AlipayHandler handler, String payInfo) {
            this.activity = activity;
            this.handler = handler;
            this.payInfo = payInfo;
        }

        @Override
        public void run() {
            PayTask task = new PayTask(activity);
            // payV2 is a blocking call, which is why this runs on a pool thread and hands the map
            // back through the handler.
            Map<String, String> result = task.payV2(payInfo, true);
            Message msg = handler.obtainMessage(AlipayHandler.MSG_PAY_RESULT);
            msg.obj = result;
            handler.sendMessage(msg);
        }

    }

}
