package com.bratavik.android.truck.manager.net.entity.devicemanager;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Reply to binding a device to a truck or unbinding it: whether it was done.
 */
public class DeviceMasterUbBindResponse extends BaseSingleEntityResponse<DeviceMasterUbBindResponse.BindResult> {

    private static final long serialVersionUID = 1L;

    /**
     * The "data" block: the result of the (un)binding.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class BindResult implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("result")
        private Boolean mResult;

        public Boolean getResult() {
            return mResult;
        }

        public void setResult(Boolean result) {
            mResult = result;
        }
    }
}
