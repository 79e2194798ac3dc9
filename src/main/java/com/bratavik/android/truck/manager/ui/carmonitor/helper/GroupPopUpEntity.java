package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;

/**
 * A row of the car-monitor 【组】 pop-up: a truck group, or the default row (all trucks, no group).
 */
public class GroupPopUpEntity {
    public static final Companion Companion = new Companion();

    private final String title;
    /** Null for the default row. */
    private final TruckGroupEntity group;
    private boolean selected;

    public GroupPopUpEntity(String title, TruckGroupEntity group) {
        this.title = title;
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public TruckGroupEntity getGroup() {
        return group;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The row of all trucks. */
        public GroupPopUpEntity createDefault() {
            return new GroupPopUpEntity("全部车辆", null);
        }
    }
}
