/*
 * Holds a labelled position, latitude and longitude as strings, and an already formatted time
 * text, all set by the constructor.
 */
package com.bratavik.android.truck.manager.module.events.detail;

public class PositionInfo {

    public String label;

    public String latitude;

    public String longitude;

    public String timeText;

    public PositionInfo(String label, String latitude, String longitude, String timeText) {
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeText = timeText;
    }

}
