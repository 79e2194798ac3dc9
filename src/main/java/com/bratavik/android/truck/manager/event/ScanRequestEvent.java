package com.bratavik.android.truck.manager.event;

/**
 * A pending scan asked for by a web page: the request key and the JS function to call with the result.
 */
public class ScanRequestEvent {

    private String mRequestKey;

    private String mCallbackName;

    public String getRequestKey() {
        return mRequestKey;
    }

    public void setRequestKey(String requestKey) {
        mRequestKey = requestKey;
    }

    public String getCallbackName() {
        return mCallbackName;
    }

    public void setCallbackName(String callbackName) {
        mCallbackName = callbackName;
    }
}
