/*
 * Carries the order id, auth token, cashier name and result callback that CheckStandLauncher
 * passes on to the check-stand activity. Values are set on a Builder and copied into a
 * CashDeskParams when build() runs, and the result offers only getters afterwards. Nothing is
 * validated, so any field may be null.
 */
package com.bratavik.android.truck.manager.cashdesk;

/**
 * 收银台参数对象
 */
public final class CashDeskParams {

    private String cashierName;

    private String orderId;

    private CashDeskCallback callback;

    private String authToken;

    /**
     * Copies the builder's values at this moment, so changing the builder later doesn't affect
     * this instance.
     */
    private CashDeskParams(Builder builder) {
        callback = builder.callback;
        orderId = builder.orderId;
        authToken = builder.authToken;
        cashierName = builder.cashierName;
    }

    public CashDeskCallback getCallback() {
        return callback;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCashierName() {
        return cashierName;
    }

    /**
     * Each setter returns the same builder for chaining, and build() can be called more than once
     * to give separate instances.
     */
    public static final class Builder {

        private String cashierName;

        private String orderId;

        private CashDeskCallback callback;

        private String authToken;

        public Builder() {

        }

        public Builder setCallback(CashDeskCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setCashierName(String cashierName) {
            this.cashierName = cashierName;
            return this;
        }

        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public CashDeskParams build() {
            return new CashDeskParams(this);
        }

    }

}
