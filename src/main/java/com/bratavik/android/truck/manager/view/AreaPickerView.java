package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bratavik.android.truck.manager.database.Area;
import com.bratavik.android.view.WheelView;

import common.ui.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district wheels side by side. The wheel type says how many are shown:
 * 1 the province only, 2 province and city, 3 all three.
 */
public class AreaPickerView extends LinearLayout {

    public enum AreaLevel {
        PROVINCE,
        CITY,
        DISTRICT
    }

    /**
     * Areas of one wheel, shown by name.
     */
    public static class AreaAdapter extends AbstractWheelAdapter {
        private final List<Area> areas = new ArrayList<Area>();

        AreaAdapter(Context context) {
            super(context);
        }

        public void setAreas(List<Area> newAreas) {
            areas.clear();
            if (newAreas != null) {
                areas.addAll(newAreas);
            }
            notifyDataChanged();
        }

        /**
         * The area at index, or null when there is none.
         */
        public Area getArea(int index) {
            return index >= 0 && index < areas.size() ? areas.get(index) : null;
        }

        @Override
        public int getItemsCount() {
            return areas.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            Area area = getArea(index);
            return area == null ? "" : area.getName();
        }
    }

    private final WheelView[] wheels = new WheelView[AreaLevel.values().length];
    private final AreaAdapter[] adapters = new AreaAdapter[AreaLevel.values().length];

    public AreaPickerView(Context context) {
        this(context, null);
    }

    public AreaPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        for (AreaLevel level : AreaLevel.values()) {
            WheelView wheel = new WheelView(context);
            AreaAdapter adapter = new AreaAdapter(context);
            wheel.setViewAdapter(adapter);
            wheels[level.ordinal()] = wheel;
            adapters[level.ordinal()] = adapter;
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public WheelView getWheelView(AreaLevel level) {
        return wheels[level.ordinal()];
    }

    public AreaAdapter getAdapter(AreaLevel level) {
        return adapters[level.ordinal()];
    }

    /**
     * @param type 1 province, 2 province and city, 3 province, city and district
     */
    public void setWheelViewType(int type) {
        int shown = Math.max(1, Math.min(3, type));
        for (AreaLevel level : AreaLevel.values()) {
            wheels[level.ordinal()].setVisibility(level.ordinal() < shown ? View.VISIBLE : View.GONE);
        }
    }
}
