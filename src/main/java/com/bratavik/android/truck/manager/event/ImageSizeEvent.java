package com.bratavik.android.truck.manager.event;

/**
 * Posted with the largest size an image sent to a web page may have.
 */
public class ImageSizeEvent {

    private int mMaxWidth;

    private int mMaxHeight;

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }
}
