/*
 * Holds a device type and a callback function name for initializing an external device.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CommonExternalDeviceInitEntity {

    @JsonProperty("type")
    private String mType;
    
    /**
     * The field is named mCallBack, but its JSON key is "callbackFunc", the same key
     * CheckPermissionEntity and BluetoothInfoParamEntity use.
     */
    @JsonProperty("callbackFunc")
    private String mCallBack;

    public String getCallBack() {
        return mCallBack;
    }
    
    public String getType() {
        return mType;
    }

    public void setCallBack(String callBack) {
        mCallBack = callBack;
    }
    
    public void setType(String type) {
        mType = type;
    }
}
