/*
 * Holds a generic result envelope of a numeric code, a payload of type T, a message and a method
 * name, under the JSON keys code, data, msg and method. Jackson reads and writes the annotated
 * fields directly because getter and setter detection is turned off. Null fields are left out on
 * output, while the int code is always written.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class ExternalDeviceCallbackEntity<T> {

    /**
     * Named values meant for setCode. Because mCode defaults to 0, which equals CODE_SUCCESS, an
     * entity whose code is never set reads as success.
     */
    public static final int CODE_METHOD_UN_SUPPORT = -1;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_BLE_DISABLED = 1011;
    public static final int CODE_BLE_INIT_FAILED = 1012;
    public static final int CODE_BLE_GET_CARD_INFO_FAILED = 1015;
    public static final int CODE_BLE_WRITE_CARD_FAILED = 1031;
    public static final int CODE_BLE_GET_MAC1_FAILED = 1021;
    public static final int CODE_BLE_GET_CONSUME_RECORD_FAILED = 1041;

    @JsonProperty("code")
    private int mCode;
    @JsonProperty("data")
    private T mData;
    @JsonProperty("msg")
    private String mMessage;
    @JsonProperty("method")
    private String mMethod;

    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getMethod() {
        return mMethod;
    }


    public void setCode(int code) {
        mCode = code;
    }

    public void setData(T data) {
        mData = data;
    }


    public void setMessage(String message) {
        mMessage = message;
    }

    public void setMethod(String method) {
        mMethod = method;
    }
}
