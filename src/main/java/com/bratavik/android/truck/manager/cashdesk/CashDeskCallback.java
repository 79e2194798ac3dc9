package com.bratavik.android.truck.manager.cashdesk;

/**
 * 收银台支付结果回调
 */
public interface CashDeskCallback {

    /**
     * 支付成功回调
     */
    void onSuccess(String amountText, String orderType);

    /**
     * 支付失败回调
     */
    void onError(String message);

    /**
     * 支付取消
     */
    void onCancel();

    /**
     * 支付验证结果
     * @param isSuccess
     * @param requestId
     * @param code
     */
    void onVerify(boolean isSuccess, String requestId, String code);

}
