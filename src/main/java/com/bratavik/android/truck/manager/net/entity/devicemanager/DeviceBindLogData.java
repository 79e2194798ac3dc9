package com.bratavik.android.truck.manager.net.entity.devicemanager;

import com.bratavik.android.truck.manager.net.entity.BaseDataResponse;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A page of the binding log of a device.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceBindLogData extends BaseDataResponse<DeviceBindLogData.Result> {

    /**
     * One entry of the binding log: what was done (bind/unbind) with which truck, by whom and when.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class Result implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("action")
        private String mAction;

        @JsonProperty("carnum")
        private String mCarnum;

        @JsonProperty("createuser")
        private String mCreateuser;

        @JsonProperty("createtime")
        private String mCreatetime;

        public String getAction() {
            return mAction;
        }

        public void setAction(String action) {
            mAction = action;
        }

        public String getCarnum() {
            return mCarnum;
        }

        public void setCarnum(String carnum) {
            mCarnum = carnum;
        }

        public String getCreateuser() {
            return mCreateuser;
        }

        public void setCreateuser(String createuser) {
            mCreateuser = createuser;
        }

        public String getCreatetime() {
            return mCreatetime;
        }

        public void setCreatetime(String createtime) {
            mCreatetime = createtime;
        }
    }
}
