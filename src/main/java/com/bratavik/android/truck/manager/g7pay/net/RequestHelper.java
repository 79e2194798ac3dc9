/*
 * Builds the form parameters for each bank-card and quick-pay request and passes them, with a
 * method name, a response class and a callback, to makePostRequest inherited from
 * BaseHttpClientProxy, returning the RequestHandle it gives back. Each public method fills a fresh
 * HashMap from its arguments and fixed constants, so calls share no state. Method names are a
 * prefix plus a short name, giving for example "huoyunren.pay.quickpay.bindInit". Two keys tie the
 * calls together: bindSn is sent by bindConfirm, requestPaySmsCode and unBindBank, and txJnlId by
 * requestPaySmsCode, getConfirmToPayStatus and queryBatch.
 */
package com.bratavik.android.truck.manager.g7pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.g7pay.net.entity.BindInitParamsEntity;

import java.util.HashMap;
import java.util.Map;

public final class RequestHelper extends BaseHttpClientProxy {

    private static final String   BASE_MERCHANT_METHOD_PREFIX = "huoyunren.pay.quickpay.";
    private static final String BASE_QUICK_PAY_METHOD_PREFIX = "huoyunren.pay.merchant.";

    /**
     * Sent as channelId by both initBindBankCard and unBindBank.
     */
    private static final String CHANNEL_QUICK_PAY_ID= "chn_02";

    private static final String METHOD_MERCHANT_BANKS = "banks";

    private static final String METHOD_QUICK_PAY_QURERY_BATCH = "queryJnl";

    private static final String METHOD_INIT_BINDING_QUICK_PAYMENT = "bindInit";

    private static final String METHOD_QUICK_PAY_BIND_RESULT_LIST = "bindResultQuery";
    private static final String METHOD_QUICK_PAY_CONFIRM_TO_BIND = "bindConfirm";

    private static final String METHOD_QUICK_PAY_SMS = "smsToken";
    private static final String METHOD_QUICK_PAY_CONFIRM_TO_PAY = "transfer";

    private static final String METHOD_UNBIND_BANK_CARD = "unBinding";

    private static final String PARAMS_BANK_TYPE = "type";

    private static final String PARAMS_BIND_SMS_CODE = "smsValidationCode";
    private static final String PARAMS_BIND_SERIAL_NUMBER = "bindSn";

    private static final String PARAMS_KEY_STATUS = "status";
    private static final String PARAMS_CHANNEL_ID = "channelId";
    private static final String PARAMS_TIME_STAMP = "timeStamp";

    private static final String PARAMS_BATCH = "txJnlId";

    private static final String PARAMS_BIND_INIT_USER_ID = "userId";
    private static final String PARAMS_BIND_INIT_ACCOUNT_NAME = "accountName";
    private static final String PARAMS_BIND_INIT_CARD_NO = "cardNo";
    private static final String PARAMS_BIND_INIT_BANK_ID = "bankId";
    private static final String PARAMS_BIND_INIT_ID_NO = "idNo";
    private static final String PARAMS_BIND_INIT_ID_TYPE = "idType";
    private static final String PARAMS_BIND_INIT_VALID_DATE = "validDate";
    private static final String PARAMS_BIND_INIT_CVN_2 = "cvn2";
    private static final String PARAMS_BIND_INIT_PHONE_NO = "phoneNo";
    private static final String PARAMS_BIND_INIT_CARD_TYPE = "cardType";
    private static final String PARAMS_BIND_INIT_ORGCODE = "orgCode";

    /**
     * Sent as the string "1" in the type parameter of getBankInfoList.
     */
    private static final int VALUE_BANK_TYPE = 1;
    /**
     * Sent as the string "0" in the status parameter of queryBindResult.
     */
    private static final int STATUS_FOR_BIND_CARD_SUCCESS= 0;

    /**
     * Private, so the class is never instantiated and every entry point is static.
     */
    private RequestHelper() {
    }

    /**
     * Joins the merchant prefix and a short name, so "banks" gives "huoyunren.pay.merchant.banks".
     * A null name would append the text "null".
     */
    private static String genMerchantUrlAssemble(String methodName) {
        return new StringBuilder()
                .append("huoyunren.pay.merchant.")
                .append(methodName).toString();
    }

    /**
     * Same as the merchant helper but with the quickpay prefix, so "transfer" gives
     * "huoyunren.pay.quickpay.transfer".
     */
    private static String genQuickPayUrlAssemble(String methodName) {
        return new StringBuilder()
                .append("huoyunren.pay.quickpay.")
                .append(methodName).toString();
    }

    /**
     * Sends the single parameter type="1" under the merchant prefix. The response is typed as
     * BankDetailResponse for the callback.
     */
    public static RequestHandle getBankInfoList(final Context context,
                                       final PayLoaderCallBack<BankDetailResponse> callBack) {
        final Map<String, String> params = new HashMap<String, String>();

        params.put(PARAMS_BANK_TYPE, String.valueOf(VALUE_BANK_TYPE));

        return makePostRequest(context, genMerchantUrlAssemble(METHOD_MERCHANT_BANKS), params, BankDetailResponse.class,
                callBack);
    }

    /**
     * 确认支付，提交短信验证码和批次号，返回支付处理的结果。
     */
    public static RequestHandle getConfirmToPayStatus(final Context context, final String smsCode, final String txJnlId,
                                          final PayLoaderCallBack<PayConfirmResponse> callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put(PARAMS_BIND_SMS_CODE, smsCode);
        params.put(PARAMS_BATCH, txJnlId);

        // The SMS code goes under smsValidationCode, the same key bindConfirm uses, and the batch
        // goes under txJnlId.
        return makePostRequest(context, genQuickPayUrlAssemble(METHOD_QUICK_PAY_CONFIRM_TO_PAY), params,
                PayConfirmResponse.class, callBack);
    }

    /**
     * initBindBankCard，这个接口用于初始化快捷支付中的账户绑定。
     */
    public static RequestHandle initBindBankCard(final Context context, BindInitParamsEntity paramsEntity,
                                     final PayLoaderCallBack<BindinitResponse> callBack) {
        // A null paramsEntity throws NullPointerException at the first getter, before any request
        // is made.
        final Map<String, String> params = new HashMap<String, String>();

        // cvn2 and validDate are added only when TextUtils.isEmpty is false. A null or empty value
        // therefore leaves the key out entirely, while every other field below is put as is, nulls
        // included.
        if (!TextUtils.isEmpty(paramsEntity.getCvn2())) {
            params.put(PARAMS_BIND_INIT_CVN_2, paramsEntity.getCvn2());
        }
        if (!TextUtils.isEmpty(paramsEntity.getValidDate())) {
            params.put(PARAMS_BIND_INIT_VALID_DATE, paramsEntity.getValidDate());
        }
        params.put(PARAMS_BIND_INIT_ACCOUNT_NAME, paramsEntity.getAccountName());
        params.put(PARAMS_BIND_INIT_BANK_ID, paramsEntity.getBankId());
        params.put(PARAMS_BIND_INIT_CARD_NO, paramsEntity.getCardNo());
        // cardType is an int, so this key is always present; 2 becomes "2", and an entity whose
        // card type was never set sends "0".
        params.put(PARAMS_BIND_INIT_CARD_TYPE, String.valueOf(paramsEntity.getCardType()));
        params.put(PARAMS_BIND_INIT_ID_NO, paramsEntity.getIdNo());
        params.put(PARAMS_BIND_INIT_ID_TYPE, paramsEntity.getIdType());
        params.put(PARAMS_BIND_INIT_ORGCODE, paramsEntity.getOrgCode());
        params.put(PARAMS_BIND_INIT_PHONE_NO, paramsEntity.getPhoneNum());
        params.put(PARAMS_BIND_INIT_USER_ID, paramsEntity.getUserId());
        // The channel is the fixed CHANNEL_QUICK_PAY_ID.
        params.put(PARAMS_CHANNEL_ID, CHANNEL_QUICK_PAY_ID);
        // The timestamp is taken from the entity as a string and not generated here; if it was
        // never set, it is put as null.
        params.put(PARAMS_TIME_STAMP, paramsEntity.getTimeStamp());

        return makePostRequest(context, genQuickPayUrlAssemble(METHOD_INIT_BINDING_QUICK_PAYMENT), params,
                BindinitResponse.class, callBack);
    }

    /**
     * queryBindResult，这个接口用于查询绑定该银行卡的结果。 请求的参数包括userId，status。
     */
    public static RequestHandle queryBindResult(final Context context, String userId,
                                    final PayLoaderCallBack<BindResultQueryResponse> callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put(PARAMS_BIND_INIT_USER_ID, userId);
        // Only userId varies. The status filter is always
        // String.valueOf(STATUS_FOR_BIND_CARD_SUCCESS), which is "0".
        params.put(PARAMS_KEY_STATUS, String.valueOf(STATUS_FOR_BIND_CARD_SUCCESS));

        return makePostRequest(context, genQuickPayUrlAssemble(METHOD_QUICK_PAY_BIND_RESULT_LIST), params,
                BindResultQueryResponse.class, callBack);
    }

    /**
     * bindConfirm，这个接口用于确认绑定银行卡。 请求的参数包括bindSn，smsValidationCode。
     */
    public static RequestHandle bindConfirm(final Context context, final String bindSn, final String SmsCode,
                                final PayLoaderCallBack<BindConfirmResponse> callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        // bindSn is the same key that requestPaySmsCode and unBindBank send.
        params.put(PARAMS_BIND_SERIAL_NUMBER, bindSn);
        params.put(PARAMS_BIND_SMS_CODE, SmsCode);

        return makePostRequest(context, genQuickPayUrlAssemble(METHOD_QUICK_PAY_CONFIRM_TO_BIND), params,
                BindConfirmResponse.class, callBack);
    }
    /**
     * requestPaySmsCode，这个接口用于请求发送系统验证码短信。 参数包括bindSn，txJnlId。
     */
    public static RequestHandle requestPaySmsCode(final Context context, final String bindSn, final String batch,
                                      final PayLoaderCallBack<GenResultResponse> callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put(PARAMS_BIND_SERIAL_NUMBER, bindSn);
        // The batch argument goes under txJnlId, the key that getConfirmToPayStatus and queryBatch
        // also send.
        params.put(PARAMS_BATCH, batch);
        return makePostRequest(context, genQuickPayUrlAssemble(METHOD_QUICK_PAY_SMS), params,
                GenResultResponse.class, callBack);
    }

    /**
     * 快捷支付流程，当用户提交交易请求后可以通过该接口查询批次的状态告知用户交易结果。
     */
    public static RequestHandle queryBatch(final Context context, final String batch,
                               final PayLoaderCallBack<BatchInfoResponse> callBack) {
        final Map<String, String> params = new HashMap<String, String>();

        // txJnlId is the only parameter.
        params.put(PARAMS_BATCH, batch);

        return makePostRequest(context, genQuickPayUrlAssemble(METHOD_QUICK_PAY_QURERY_BATCH), params,
                BatchInfoResponse.class, callBack);
    }

    /**
     * Sends bindSn, the fixed channel, orgCode and userId. Null arguments are put into the map as
     * null values.
     */
    public static RequestHandle unBindBank(final Context context, String bindSn, String orgCode, String userId,
                               final PayLoaderCallBack<BankUnbindResultResponse> callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put(PARAMS_BIND_SERIAL_NUMBER, bindSn);
        params.put(PARAMS_CHANNEL_ID, CHANNEL_QUICK_PAY_ID);
        params.put(PARAMS_BIND_INIT_ORGCODE, orgCode);
        params.put(PARAMS_BIND_INIT_USER_ID, userId);

        return makePostRequest(context, genQuickPayUrlAssemble(METHOD_UNBIND_BANK_CARD), params,
                BankUnbindResultResponse.class, callBack);
    }

}
