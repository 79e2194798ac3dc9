/*
 * A removable map overlay whose tag is the object returned by getOverlayObject.
 */
package com.bratavik.android.truck.manager.overlay;

/**
 * 覆盖物API
 */
public interface OverlayApi extends Taggable {
    //删除覆盖物
    void remove();

    Object getOverlayObject();

    @Override
    default Object getTag() {
        return getOverlayObject();
    }
}
