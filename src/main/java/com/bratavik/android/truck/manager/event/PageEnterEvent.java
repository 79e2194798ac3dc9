package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.utils.JsBridge;

/**
 * Posted when a web page was entered, with its name.
 */
public class PageEnterEvent {

    private String mPageName;

    private JsBridge mJsBridge;

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public JsBridge getJsBridge() {
        return mJsBridge;
    }

    public void setJsBridge(JsBridge jsBridge) {
        mJsBridge = jsBridge;
    }

    /**
     * True when the event was posted by the given bridge, so a page ignores events of other pages.
     */
    public boolean isFrom(JsBridge jsBridge) {
        return mJsBridge != null && mJsBridge == jsBridge;
    }
}
