/*
 * Plain holder for one chat message: its text, an int type code and a show-time flag, with no JSON
 * mapping declared.
 */
package com.bratavik.android.truck.manager.smart.entity;

public class SmartMessageEntity {

    private String mData;
    private boolean mIsShowTime;
    private int mType;

    public String getData() {
        return mData;
    }

    public int getType() {
        return mType;
    }

    public boolean isShowTime() {
        return mIsShowTime;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setShowTime(boolean showTime) {
        mIsShowTime = showTime;
    }

    public void setType(int type) {
        mType = type;
    }
}
