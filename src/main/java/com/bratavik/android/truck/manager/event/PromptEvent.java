package com.bratavik.android.truck.manager.event;

/**
 * Posted when the input prompt of a web page was answered.
 */
public class PromptEvent {

    private String mPromptId;

    public String getPromptId() {
        return mPromptId;
    }

    public void setPromptId(String promptId) {
        mPromptId = promptId;
    }
}
