/*
 * Turns an integer GPS device status into a display style made of a background drawable, a text
 * string and a text colour. Each call returns a new GpsStatusStyle, so callers may change it
 * freely. The class is a singleton reached through INSTANCE, and its private constructor stops
 * other instances. Only the still and moving states get white text on their own coloured
 * backgrounds; every other status uses the interrupt outline with light gray text.
 */
package com.bratavik.android.truck.manager.ui.devicemanager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyle;

import org.jetbrains.annotations.NotNull;

public final class DeviceStatusMapper {

    /**
     * The codes are not contiguous. 5 and 7 have no constant and fall to the default branch, like
     * any other unknown value.
     */
    public static final int STATUS_CAN_NOT_LOCATE = 0;
    public static final int STATUS_SIGNAL_INTERRUPT = 1;
    public static final int STATUS_NO_LOCATION = 2;
    public static final int STATUS_STILL = 3;
    public static final int STATUS_MOVING = 4;
    public static final int STATUS_DISABLED = 6;
    public static final int STATUS_SIGNAL_LOST = 8;

    @NotNull
    public static final DeviceStatusMapper INSTANCE = new DeviceStatusMapper();

    private DeviceStatusMapper() {
    }

    @NotNull
    public final GpsStatusStyle getStatusStyle(int status) {
        GpsStatusStyle statusStyle = new GpsStatusStyle();
        switch (status) {
            case STATUS_CAN_NOT_LOCATE:
                statusStyle.setBackground(R.drawable.bg_stroken_interrupt);
                statusStyle.setText(R.string.gps_status_can_not_location);
                statusStyle.setColor(R.color.light_gray);
                break;
            case STATUS_NO_LOCATION:
                statusStyle.setBackground(R.drawable.bg_stroken_interrupt);
                statusStyle.setText(R.string.gps_status_no_location);
                statusStyle.setColor(R.color.light_gray);
                break;
            case STATUS_SIGNAL_INTERRUPT:
                statusStyle.setBackground(R.drawable.bg_stroken_interrupt);
                statusStyle.setText(R.string.gps_status_signal_interrupt);
                statusStyle.setColor(R.color.light_gray);
                break;
            case STATUS_STILL:
                statusStyle.setBackground(R.drawable.bg_blue_still);
                statusStyle.setText(R.string.no_moving);
                statusStyle.setColor(R.color.white);
                break;
            case STATUS_MOVING:
                statusStyle.setBackground(R.drawable.bg_green_driving);
                statusStyle.setText(R.string.label_gps_map_truck_status_moving);
                statusStyle.setColor(R.color.white);
                break;
            case STATUS_DISABLED:
                statusStyle.setBackground(R.drawable.bg_stroken_interrupt);
                statusStyle.setText(R.string.label_gps_map_truck_status_disable);
                statusStyle.setColor(R.color.light_gray);
                break;
            // Signal lost shares its text and style with signal interrupt, so the two cannot be
            // told apart on screen.
            case STATUS_SIGNAL_LOST:
                statusStyle.setBackground(R.drawable.bg_stroken_interrupt);
                statusStyle.setText(R.string.gps_status_signal_interrupt);
                statusStyle.setColor(R.color.light_gray);
                break;
            // Unknown codes render exactly like STATUS_CAN_NOT_LOCATE. Example: getStatusStyle(5)
            // gives the can-not-locate text with the interrupt background.
            default:
                statusStyle.setBackground(R.drawable.bg_stroken_interrupt);
                statusStyle.setText(R.string.gps_status_can_not_location);
                statusStyle.setColor(R.color.light_gray);
                break;
        }
        return statusStyle;
    }
}
