package com.bratavik.android.truck.manager.smart.entity;

/**
 * Carries a question typed on the edit screen back to the assistant screen; null until set.
 */
public class SmartEditMessageEvent {

    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
