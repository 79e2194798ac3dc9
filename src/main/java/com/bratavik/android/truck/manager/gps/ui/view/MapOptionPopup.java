/*
 * Builds a focusable popup sized to its content, holding three check boxes for map display
 * options: traffic, hybrid imagery and fences. The traffic row is hidden when the caller asks. The
 * popup's size is measured once at construction so callers can position it before showing it. One
 * shared listener receives changes from all three boxes. The setters change box state from
 * outside, and they also reach that listener if it is already set and the state actually changes.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.bratavik.android.truck.manager.R;

public class MapOptionPopup extends PopupWindow {

    private Context context;

    private View contentView;

    private View trafficView;

    private CheckBox trafficCheck;

    private CheckBox hybridCheck;

    private CheckBox fenceCheck;

    private int popupWidth;

    private int popupHeight;

    public MapOptionPopup(Context context, boolean showTraffic) {
        super(context);
        this.context = context;
        setupViews(showTraffic);
    }

    private void setupViews(boolean showTraffic) {
        setFocusable(true);
        contentView = View.inflate(context, R.layout.gps_map_option_popup, null);

        trafficView = contentView.findViewById(R.id.traffic_view);
        // GONE removes the traffic row from layout, so the height measured below excludes it.
        if (!showTraffic) {
            trafficView.setVisibility(View.GONE);
        }
        trafficCheck = (CheckBox) contentView.findViewById(R.id.traffic_view_btn);
        hybridCheck = (CheckBox) contentView.findViewById(R.id.hybird_view_btn);
        fenceCheck = (CheckBox) contentView.findViewById(R.id.fence_btn);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable gives the window a transparent background; together with
        // setFocusable, this lets outside touches and the back key dismiss it on platform versions
        // that need a background for that.
        setBackgroundDrawable(new ColorDrawable());

        // Zero for both specs means UNSPECIFIED, so the content reports its natural size; these
        // cached values are what getPopupWidth and getPopupHeight return, and nothing here updates
        // them later.
        contentView.measure(0, 0);
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    public void setFenceChecked(boolean isChecked) {
        fenceCheck.setChecked(isChecked);
    }

    public void setHybridChecked(boolean isChecked) {
        hybridCheck.setChecked(isChecked);
    }

    /**
     * The same listener is attached to all three boxes, so it must tell them apart by the
     * CompoundButton it receives.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        trafficCheck.setOnCheckedChangeListener(listener);
        hybridCheck.setOnCheckedChangeListener(listener);
        fenceCheck.setOnCheckedChangeListener(listener);
    }

    public void setTrafficChecked(boolean isChecked) {
        trafficCheck.setChecked(isChecked);
    }
}
