/*
 * Builds a text bubble for the Baidu map. The constructor creates a TextView with an optional
 * click listener, and the setters fill in text, background, anchor point and vertical offset.
 * toInfoWindow then wraps the view, point and offset in an SDK InfoWindow.
 * BDMapView.showInfoWindow calls every setter before toInfoWindow; position stays null until
 * setPosition receives a non-null point.
 */
package com.bratavik.android.truck.manager.map.components.baidu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.cluster.R;
import com.bratavik.android.truck.manager.overlay.InfoWindowApi;

public class TextInfoWindow implements InfoWindowApi {
    private TextView textView;
    private LatLng position;
    private Context context;
    private int yOffset;

    public TextInfoWindow(Context context, View.OnClickListener listener) {
        textView = new TextView(context);
        this.context = context;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.END_OF);
        textView.setLayoutParams(layoutParams);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
    }

    @Override
    public void setPosition(GeoPoint point) {
        // A null point is ignored and keeps the earlier position.
        if (point != null) {
            position = new LatLng(point.getLatitude(), point.getLongitude());
        }
    }

    @Override
    public void setTextStyle(String label, int textColor, int textSize) {
        textView.setText(label);
        textView.setTextColor(textColor);
        // textSize is taken as raw pixels, not scaled sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        textView.setBackground(drawable);
        int leftAndRightPadding = context.getResources().getDimensionPixelSize(R.dimen.info_window_left_and_right_padding);
        int topPadding = context.getResources().getDimensionPixelSize(R.dimen.info_window_top_padding);
        // Padding is read from dimension resources with zero at the bottom; it is set together
        // with the background, so each call resets the padding.
        textView.setPadding(leftAndRightPadding, topPadding, leftAndRightPadding, 0);
    }

    @Override
    public void setYOffset(int y) {
        this.yOffset = y;
    }

    @Override
    public InfoWindow toInfoWindow() {
        // A new InfoWindow is built on each call from the current view, position and offset.
        return new InfoWindow(textView, position, yOffset);
    }
}
