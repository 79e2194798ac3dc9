package com.bratavik.android.truck.manager.event;

/**
 * Posted when a truck brand was picked for a web page: the JS function to call.
 */
public class TruckBrandEvent {

    private String mCallBackMethod;

    public String getCallBackMethod() {
        return mCallBackMethod;
    }

    public void setCallBackMethod(String callBackMethod) {
        mCallBackMethod = callBackMethod;
    }
}
