/*
 * Lists the URL schemes the app knows. toString returns each constant's lower-case scheme string,
 * so it can be compared with a parsed scheme after lower-casing.
 */
package com.bratavik.android.truck.manager.util;

public enum SchemeType {

    OIL_CARD("oilcard"),

    ETC("etc"),

    GPS("gps"),

    GPS_NATIVE("gpsnative"),

    FLEET("fleet"),

    WEBANK("webank"),

    SCORE("score"),

    REPORT("report"),

    VIOLATION("violation"),

    ALI_PAYS("alipays"),

    HTTP("http"),

    HTTPS("https"),

    MALL("mall"),

    SMART_EYE("smarteye"),

    /**
     * The scheme string differs from the constant name, so matches must go through toString.
     */
    SCHEDULE("zndd"),

    GCOIN("gcoin"),

    SERVICE_CENTER("servicecenter"),

    MESSAGE_CENTER("messagecenter"),

    SMART_MONITORING("smartmonitoring"),

    FUEL_MAP("oilmap"),

    SMART_TRAILER("smarttrailer"),

    VIOLATION_NEW("violationv2"),

    TRUCK_TEAM("truckteam"),

    DEVICE_MANAGER("devicemanager"),

    MY_DRIVER("mydrivers");

    private String scheme;

    SchemeType(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return scheme;
    }

    public static final String SCHEME_SEPARATOR = "://";
}
