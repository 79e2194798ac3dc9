/*
 * Holds a request made of a method name, a callback name and one int parameter, under the JSON
 * keys method, callbackFunc and param. Fields map directly with getter and setter detection off.
 * Null strings are left out on output, while the int param is always written and reads as 0 when
 * its key is absent.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class NfcInfoParamEntity {

    /** 方法名，如:findDevice,scanDevice,getInfo */
    @JsonProperty("method")
    private String mMethod;
    
    /** 回调function */
    @JsonProperty("callbackFunc")
    private String mCallBack;
    
    /** 方法参数 */
    @JsonProperty("param")
    private int mParam;

    public String getCallBack() {
        return mCallBack;
    }

    public String getMethod() {
        return mMethod;
    }

    public int getParam() {
        return mParam;
    }

    public void setCallBack(String callBack) {
        mCallBack = callBack;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public void setParam(int param) {
        mParam = param;
    }
}
