/*
 * Maps a risk level from 0 to 2 (low, middle, high) to a new RiskStyle with a label, text color
 * and background. Low is grey text on a grey label. Middle and high both use white text, on yellow
 * and red backgrounds respectively.
 */
package com.bratavik.android.truck.manager.smart.status;

import com.bratavik.android.truck.manager.R;

public final class RiskStyles {

    private RiskStyles() {
    }

    private static final int LOW_RISK = 0;
    private static final int MIDDLE_RISK = 1;
    private static final int HIGH_RISK = 2;

    public static RiskStyle getStyle(int type) {
        RiskStyle riskStyles;
        riskStyles = new RiskStyle();
        switch (type) {
            case LOW_RISK:
                riskStyles.setText(R.string.label_smart_security_low_risk);
                riskStyles.setColor(R.color.NC4);
                riskStyles.setBackground(R.drawable.card_label_gray_bg);
                break;
            case MIDDLE_RISK:
                riskStyles.setText(R.string.label_smart_security_middle_risk);
                riskStyles.setColor(R.color.white);
                riskStyles.setBackground(R.drawable.card_label_yellow_bg);
                break;
            case HIGH_RISK:
                riskStyles.setText(R.string.label_smart_security_high_risk);
                riskStyles.setColor(R.color.white);
                riskStyles.setBackground(R.drawable.card_label_red_bg);
                break;
            // Any other level returns a RiskStyle whose three fields are still at the int default
            // 0.
            default:
                break;
        }

        return riskStyles;
    }
}
