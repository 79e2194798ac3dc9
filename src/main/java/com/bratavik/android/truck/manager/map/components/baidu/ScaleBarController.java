/*
 * Shows and places the SDK scale bar of one map view. The constructor hides the bar, setVisible
 * only records the wish, and setPosition applies it and positions the bar, so setVisible must be
 * called before setPosition.
 */
package com.bratavik.android.truck.manager.map.components.baidu;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.map.MapView;
import com.bratavik.android.truck.manager.cluster.ControlPosition;
import com.bratavik.android.truck.manager.overlay.ScaleControlApi;

public class ScaleBarController implements ScaleControlApi {

    private Context context;
    private MapView mapView;
    private boolean visible;

    public ScaleBarController(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        this.mapView.showScaleControl(false);
    }

    @Override
    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    @Override
    public void setPosition(ControlPosition controlPosition) {
        mapView.showScaleControl(visible);
        // The point is computed from the bar's current width and height together with the chosen
        // corner.
        Point position = ControlPosition.getControlPoint(context, mapView.getScaleControlViewWidth(), mapView.getScaleControlViewHeight(), controlPosition);
        mapView.setScaleControlPosition(position);
    }
}
