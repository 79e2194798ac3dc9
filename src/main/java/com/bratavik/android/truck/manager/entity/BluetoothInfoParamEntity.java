/*
 * Wraps a call as a method name, a free-form param object and a callback function name under
 * "method", "param" and "callbackFunc".
 */
package com.bratavik.android.truck.manager.entity;

import com.bratavik.android.truck.manager.util.JsonUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BluetoothInfoParamEntity {

    @JsonProperty("callbackFunc")
    private String mCallBack;

    /**
     * Declared as Object, so Jackson fills it with whatever the JSON holds, such as a map for an
     * object or a list for an array.
     */
    @JsonProperty("param")
    private Object mParam;

    @JsonProperty("method")
    private String mMethod;

    public String getCallBack() {
        return mCallBack;
    }

    public String getMethod() {
        return mMethod;
    }

    public Object getParam() {
        return mParam;
    }

    /**
     * Turns mParam back into JSON text through JsonUtils.toJsonOrNull, giving callers a string
     * instead of the parsed structure.
     */
    public String getParamToString() {
        return JsonUtils.toJsonOrNull(mParam);
    }

    public void setCallBack(String callBack) {
        mCallBack = callBack;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public void setParam(Object param) {
        mParam = param;
    }
}
