/*
 * Asks about one permission type and names the callback function for the answer, using the JSON
 * keys "type" and "callbackFunc".
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CheckPermissionEntity {

    /**
     * The constants are lowercase, so under String.equals they match only lowercase type strings.
     */
    public static final String TYPE_GPS = "gps";
    public static final String TYPE_MICROPHONE = "microphone";
    public static final String TYPE_CONTACTS = "contacts";
    public static final String TYPE_NOTIFICATION = "notification";

    /**
     * Nothing restricts the value to the four TYPE_ constants; any other string is stored as
     * received, and null is omitted on output.
     */
    @JsonProperty("type")
    private String mType;

    @JsonProperty("callbackFunc")
    private String mCallbackFunc;

    public String getCallbackFunc() {
        return mCallbackFunc;
    }

    public String getType() {
        return mType;
    }

    public void setCallbackFunc(String callbackFunc) {
        mCallbackFunc = callbackFunc;
    }

    public void setType(String type) {
        mType = type;
    }
}
