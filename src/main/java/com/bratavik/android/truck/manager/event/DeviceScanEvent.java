package com.bratavik.android.truck.manager.event;

/**
 * Posted by a web page to drive an external device: the type of action (0 start NFC, 1 release NFC, 2 to 5 device service actions) and its JSON parameters.
 */
public class DeviceScanEvent {

    private int mType;

    private String mContent;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * The parameters handed to the device: the JSON content.
     */
    public String getData() {
        return mContent;
    }
}
