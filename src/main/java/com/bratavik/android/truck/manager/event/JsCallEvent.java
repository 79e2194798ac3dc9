package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.utils.JsBridge;

/**
 * Posted by a web page's bridge: an action with its parameters, or a follow change of a truck.
 */
public class JsCallEvent {

    private String mAction;

    private String mParams;

    private String mTruckId;

    private boolean mFollow;

    private JsBridge mJsBridge;

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getParams() {
        return mParams;
    }

    public void setParams(String params) {
        mParams = params;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public boolean isFollow() {
        return mFollow;
    }

    public void setFollow(boolean follow) {
        mFollow = follow;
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
