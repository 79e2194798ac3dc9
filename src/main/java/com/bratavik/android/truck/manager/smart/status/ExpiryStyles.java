/*
 * Maps numeric expiry codes to a label string and a color resource, packed into a new
 * ExpireStatusInfo. There are two separate numbering schemes. getStatusStyle reads 0 as
 * needs-improvement up to 3 as about-to-expire. getDurationStyle counts the other way, with 4 as
 * needs-improvement down to 1 as expired, and adds 0 for unknown, so the same number means
 * different things in each. Both methods build a fresh object on every call and share no state.
 */
package com.bratavik.android.truck.manager.smart.status;

import com.bratavik.android.truck.manager.R;

public final class ExpiryStyles {

    private ExpiryStyles() {
    }

    private static final int NEED_IMPROVE = 0;

    private static final int NOT_EXPIRED = 1;

    private static final int EXPIRED = 2;

    private static final int WILL_EXPIRED = 3;

    /**
     * Duration codes run opposite to the status codes: status 1 means not expired, while duration
     * 1 means expired, and status 2 means expired while duration 2 means about to expire.
     */
    private static final int DURATION_NEED_IMPROVE = 4;

    private static final int DURATION_NOT_EXPIRED = 3;

    private static final int DURATION_WILL_EXPIRED = 2;

    private static final int DURATION_EXPIRED = 1;

    private static final int DURATION_UNKNOWN = 0;

    public static ExpireStatusInfo getStatusStyle(int type) {
        ExpireStatusInfo statusStyles;
        statusStyles = new ExpireStatusInfo();
        switch (type) {
            case NEED_IMPROVE:
                statusStyles.setText(R.string.need_improve);
                statusStyles.setColor(R.color.need_improve_grey);
                break;
            case NOT_EXPIRED:
                statusStyles.setText(R.string.not_expired);
                statusStyles.setColor(R.color.will_expired_yellow);
                break;
            case EXPIRED:
                statusStyles.setText(R.string.expired);
                statusStyles.setColor(R.color.smart_card_red);
                break;
            case WILL_EXPIRED:
                statusStyles.setText(R.string.will_expired);
                statusStyles.setColor(R.color.will_expired_yellow);
                break;
            // Any other code returns the new ExpireStatusInfo without setting its text or color.
            default:
                break;
        }
        return statusStyles;
    }


    public static ExpireStatusInfo getDurationStyle(int type) {
        ExpireStatusInfo durationStyles;
        durationStyles = new ExpireStatusInfo();
        switch (type) {
            case DURATION_EXPIRED:
                durationStyles.setText(R.string.expired);
                durationStyles.setColor(R.color.smart_card_red);
                break;
            case DURATION_WILL_EXPIRED:
                durationStyles.setText(R.string.will_expired);
                durationStyles.setColor(R.color.will_expired_yellow);
                break;
            case DURATION_NEED_IMPROVE:
                durationStyles.setText(R.string.need_improve);
                durationStyles.setColor(R.color.need_improve_grey);
                break;
            case DURATION_NOT_EXPIRED:
                durationStyles.setText(R.string.not_expired);
                durationStyles.setColor(R.color.will_expired_yellow);
                break;
            // Only the duration scheme has an unknown code; it is shown in the same grey as
            // needs-improvement.
            case DURATION_UNKNOWN:
                durationStyles.setText(R.string.label_gps_map_duration_unknown);
                durationStyles.setColor(R.color.need_improve_grey);
                break;
            // A code outside 0 to 4 returns the object with text and color left unset.
            default:
                break;
        }
        return durationStyles;
    }
}
