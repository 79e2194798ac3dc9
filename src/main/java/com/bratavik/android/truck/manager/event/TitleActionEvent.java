package com.bratavik.android.truck.manager.event;

/**
 * Posted when a title action of a web page is tapped: 1 edit, 2 filter, 3 time, each with its title.
 */
public class TitleActionEvent {

    private int mType;

    private String mEditTitle;

    private String mFilterTitle;

    private String mTimeTitle;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getEditTitle() {
        return mEditTitle;
    }

    public void setEditTitle(String editTitle) {
        mEditTitle = editTitle;
    }

    public String getFilterTitle() {
        return mFilterTitle;
    }

    public void setFilterTitle(String filterTitle) {
        mFilterTitle = filterTitle;
    }

    public String getTimeTitle() {
        return mTimeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        mTimeTitle = timeTitle;
    }
}
