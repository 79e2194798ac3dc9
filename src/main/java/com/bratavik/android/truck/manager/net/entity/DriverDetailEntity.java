/*
 * Extends the driver entry with total distance, drive time and notice count, all primitives that
 * stay 0 when their keys are missing.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is off, so Jackson reads and writes only the annotated fields;
 * NON_NULL cannot drop these primitive values.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DriverDetailEntity extends DriverEntity {

    /**总里程*/
    @JsonProperty("total_stance")
    private int mTotalDistance;

    /**行驶时长*/
    @JsonProperty("drivetime")
    private long mDriveTime;

    /**消息条数*/
    @JsonProperty("noticecount")
    private int mNoticeCount;

    public int getTotalDistance() {
        return mTotalDistance;
    }

    /**
     * Despite its name, setTotalv sets mTotalDistance.
     */
    public void setTotalv(int totalDistance) {
        this.mTotalDistance = totalDistance;
    }

    public long getDriveTime() {
        return mDriveTime;
    }

    public void setDriveTime(long driveTime) {
        this.mDriveTime = driveTime;
    }

    public int getNoticeCount() {
        return mNoticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.mNoticeCount = noticeCount;
    }

}
