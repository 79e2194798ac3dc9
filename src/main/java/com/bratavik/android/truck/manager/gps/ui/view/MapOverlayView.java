/*
 * Base for views that float over the map. It treats the hosting context as both the activity and
 * the MapContainer, tracks whether its contentView is currently added, and adds or removes that
 * view through the container. attach and attachToBottom add the view only when it is not already
 * attached, while detach clears the flag and removes the view unconditionally. Subclasses supply
 * contentView and onRetry, and showEmpty wires onRetry to the error view's button.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.view.View;

import com.bratavik.android.truck.manager.map.MapContainer;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.EmptyView;

/**
 * 负责地图以外自定义View的创建与销毁
 *
 */
public abstract class MapOverlayView {

    protected EmptyView emptyView;

    protected MapContainer mapContainer;

    protected ServerResponseFragment activity;

    protected boolean attached;

    protected View contentView;

    protected TruckDataManager mapController;

    /**
     * The context must implement both ServerResponseFragment and MapContainer, or these casts
     * throw ClassCastException.
     */
    public MapOverlayView(Context context) {
        this.activity = (ServerResponseFragment) context;
        this.mapContainer = (MapContainer) context;
        this.mapController = TruckDataManager.getInstance(context);
    }

    public void detach() {
        attached = false;
        mapContainer.remove(contentView);
    }

    public boolean isAttached() {
        return attached;
    }

    public void attach() {
        if (!attached) {
            attached = true;
            mapContainer.addView(contentView);
        }
    }

    protected void showEmpty(int errorCode) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showErrorView(errorCode, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int code) {
                onRetry();
            }
        });
    }

    protected abstract void onRetry();

    /**
     * Uses the same guard as attach, but places the view with addViewInBottom instead of addView.
     */
    public void attachToBottom() {
        if (!attached) {
            attached = true;
            mapContainer.addViewInBottom(contentView);
        }
    }
}
