/*
 * Supplies a zoom-in and zoom-out button pair for the map. initViews inflates the layout and makes
 * this object the click listener for both buttons. onClick reports each click to Analytics, then
 * forwards it by view id to the ZoomListener. root is the view added to the map, container is the
 * inner group that setPosition moves, and setZoomInEnabled and setZoomOutEnabled let BDMapView
 * disable a button near the zoom limits.
 */
package com.bratavik.android.truck.manager.map.components.baidu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.monitor.Analytics;
import com.bratavik.android.truck.manager.cluster.ControlPosition;
import com.bratavik.android.truck.manager.cluster.R;
import com.bratavik.android.truck.manager.overlay.ZoomControlApi;
import com.bratavik.android.truck.manager.overlay.ZoomListener;

public class ZoomControlView implements ZoomControlApi, View.OnClickListener {

    private RelativeLayout root;
    private RelativeLayout container;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    /**
     * Null until setZoomListener runs; clicks are then still reported to analytics but otherwise
     * ignored.
     */
    private ZoomListener zoomListener;

    public ZoomControlView(Context context) {
        initViews(context);
    }

    @Override
    public void setZoomListener(ZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public void setPosition(ControlPosition controlPosition) {
        // Replaces the container's layout params; alignment works because root is a RelativeLayout
        // that BDMapView stretches over the whole map.
        container.setLayoutParams(createLayoutParams(controlPosition));
    }

    @Override
    public void setVisible(boolean isDisplay) {
        // GONE hides both buttons and frees their layout space.
        root.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        // Reported before the listener check, so clicks are counted even with no listener set.
        Analytics.onViewClicked(v);
        if (zoomListener == null) {
            return;
        }
        int id = v.getId();
        // Ids other than the two buttons fall through and are ignored.
        if (id == R.id.zoom_add) {
            zoomListener.onZoomIn(v);
        } else if (id == R.id.zoom_sub) {
            zoomListener.onZoomOut(v);
        }
    }

    public void setZoomInEnabled(boolean isEnabled) {
        zoomInButton.setEnabled(isEnabled);
    }

    public void setZoomOutEnabled(boolean isEnabled) {
        zoomOutButton.setEnabled(isEnabled);
    }

    private RelativeLayout.LayoutParams createLayoutParams(ControlPosition controlPosition) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each corner adds two parent-alignment rules; any other value adds none, so
        // RelativeLayout places the container at its top-left.
        switch (controlPosition) {
            case LEFT_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case LEFT_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case RIGHT_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case RIGHT_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            default:
                break;
        }
        return layoutParams;
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the XML root's layout params are dropped and BDMapView
        // supplies them in addView.
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_zoom_control, null);
        container = (RelativeLayout) root.findViewById(R.id.view_container);
        zoomInButton = (ImageView) root.findViewById(R.id.zoom_add);
        zoomOutButton = (ImageView) root.findViewById(R.id.zoom_sub);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
    }

}
