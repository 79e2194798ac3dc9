package com.bratavik.android.truck.manager.g7pay;

/**
 * What a G7 pay payment is for: the pay batch (order) and the user and organization paying it.
 * Built with {@link PayRequestBuilder}.
 */
public class PayRequest {

    private final String orderId;
    private final String orgCode;
    private final String userId;
    private final boolean showProgress;

    private PayRequest(PayRequestBuilder builder) {
        orderId = builder.orderId;
        orgCode = builder.orgCode;
        userId = builder.userId;
        showProgress = builder.showProgress;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public static class PayRequestBuilder {
        private String orderId;
        private String orgCode;
        private String userId;
        private boolean showProgress = true;

        public PayRequestBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public PayRequestBuilder setOrgCode(String orgCode) {
            this.orgCode = orgCode;
            return this;
        }

        public PayRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public PayRequestBuilder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public PayRequest build() {
            return new PayRequest(this);
        }
    }
}
