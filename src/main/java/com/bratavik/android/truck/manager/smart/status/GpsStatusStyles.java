/*
 * Turns a GPS status code into a GpsStatusStyle carrying a background drawable, a label string and
 * a text color. Moving is green and stopped is blue. The interrupted, no-location, disabled and
 * unknown cases share the grey background and NC4 color and differ only in their label. The class
 * holds no state and cannot be instantiated.
 */
package com.bratavik.android.truck.manager.smart.status;

import com.bratavik.android.truck.manager.R;

public final class GpsStatusStyles {

    private GpsStatusStyles() {
    }

    public static final int UNKNOWN = 0;
    public static final int SIGNAL_INTERRUPT = 1;
    public static final int NO_LOCATION = 2;
    public static final int STOPPED = 3;
    /**
     * Code 5 has no constant, so a status of 5 falls to the default case.
     */
    public static final int MOVING = 4;

    public static final int DISABLED = 6;


    /**
     * Each call returns a new object with all three fields set, because the default branch also
     * fills them.
     */
    public static GpsStatusStyle getStyle(int gpsStatus) {
        GpsStatusStyle gpsStatusStyle = new GpsStatusStyle();
        switch (gpsStatus) {
            case MOVING:
                gpsStatusStyle.setBackground(R.drawable.card_label_green_bg);
                gpsStatusStyle.setText(R.string.label_gps_map_truck_status_moving);
                gpsStatusStyle.setColor(R.color.color_green);
                break;
            case STOPPED:
                gpsStatusStyle.setBackground(R.drawable.car_stopped_bg);
                gpsStatusStyle.setText(R.string.no_moving);
                gpsStatusStyle.setColor(R.color.status_blue);
                break;
            case SIGNAL_INTERRUPT:
                gpsStatusStyle.setBackground(R.drawable.card_label_gray_bg);
                gpsStatusStyle.setText(R.string.gps_status_signal_interrupt);
                gpsStatusStyle.setColor(R.color.NC4);
                break;
            case NO_LOCATION:
                gpsStatusStyle.setBackground(R.drawable.card_label_gray_bg);
                gpsStatusStyle.setText(R.string.gps_status_no_location);
                gpsStatusStyle.setColor(R.color.NC4);
                break;
            case DISABLED:
                gpsStatusStyle.setBackground(R.drawable.card_label_gray_bg);
                gpsStatusStyle.setText(R.string.label_gps_map_truck_status_disable);
                gpsStatusStyle.setColor(R.color.NC4);
                break;
            // UNKNOWN and any unlisted code, including negatives and 5, get the grey cannot-locate
            // label.
            case UNKNOWN:
            default:
                gpsStatusStyle.setBackground(R.drawable.card_label_gray_bg);
                gpsStatusStyle.setText(R.string.gps_status_can_not_location);
                gpsStatusStyle.setColor(R.color.NC4);
                break;
        }
        return gpsStatusStyle;
    }
}
