/*
 * Holds the circle or polygon overlay that BDMapView adds, exposing it as a plain Object for
 * removal; setOverlay must run before either call.
 */
package com.bratavik.android.truck.manager.map.components.baidu;

import com.baidu.mapapi.map.Overlay;
import com.bratavik.android.truck.manager.overlay.OverlayApi;

public class OverlayHolder implements OverlayApi {

    private Overlay overlay;

    @Override
    public Object getOverlayObject() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void remove() {
        overlay.remove();
    }
}
