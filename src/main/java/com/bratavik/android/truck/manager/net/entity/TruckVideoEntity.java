/*
 * Describes a truck's video capability: a channel list with stream addresses, plus two int flags
 * that the boolean methods interpret.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckVideoEntity {

    private static final int CAMERA_UNEXPIRED = 1;

    private static final int CAMERA_INSTALL = 1;

    @JsonProperty("channelList")
    public List<CameraInfo> cameraInfoList;

    @JsonProperty("serviceOverdue")
    public int isExpired;

    @JsonProperty("videoCapability")
    public int isInstall;

    /**
     * Returns true for any value other than 1, so a missing "serviceOverdue" key, left at 0,
     * counts as expired.
     */
    public boolean isExpired() {
        return this.isExpired != CAMERA_UNEXPIRED;
    }

    /**
     * Only the exact value 1 counts as installed; the 0 left by a missing key reads as no camera.
     */
    public boolean isInstallCamera() {
        return this.isInstall == CAMERA_INSTALL;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsInstall(int isInstall) {
        this.isInstall = isInstall;
    }

    public static class CameraInfo {
        @JsonProperty("channelNo")
        public int channel;

        @JsonProperty("flvUrl")
        public String flvUrl;

        @JsonProperty("hlsUrl")
        public String hlsUrl;

        @JsonProperty("gpsno")
        public String gpsno;

        /**
         * Ignored by Jackson and volatile, so a selection state set on one thread is seen by
         * others without locking.
         */
        @JsonIgnore
        public volatile boolean selected;
    }
}
