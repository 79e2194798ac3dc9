package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.entity.InitTopbarEntity;
import com.bratavik.android.truck.manager.utils.JsBridge;

/**
 * Posted to set up the top bar of a web page.
 */
public class TopbarEvent {

    private InitTopbarEntity mEntity;

    private JsBridge mJsBridge;

    public InitTopbarEntity getEntity() {
        return mEntity;
    }

    public void setEntity(InitTopbarEntity entity) {
        mEntity = entity;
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
