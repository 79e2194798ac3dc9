/*
 * Read-only driver details from JSON. Jackson fills the package-private fields through their
 * annotated keys, and nothing here changes them after parsing.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class DriverNoticeEntity {

    /**
     * 司机ID
     */
    @JsonProperty("driverid")
    String mDriverId;

    /**
     * 司机手机号
     */
    @JsonProperty("phone")
    String mPhoneNum;

    /**
     * 司机名字
     */
    @JsonProperty("drivername")
    String mDriverName;

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }
}
