package com.bratavik.android.truck.manager.g7pay.common;

/**
 * Constants of G7 pay.
 */
public final class PaymentConstants {

    /**
     * Pay channels, by the channel id the pay server uses.
     */
    public enum PayChannel {
        QUICK_PAY("chn_02");

        private final String code;

        PayChannel(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private PaymentConstants() {
    }
}
