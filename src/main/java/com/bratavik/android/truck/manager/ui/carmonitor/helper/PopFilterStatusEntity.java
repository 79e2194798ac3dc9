package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the 【状态】 filter pop-up (e.g. the truck status), with the options under it.
 */
public class PopFilterStatusEntity {
    private final String title;
    private final List<PopFilterStatusSubEntity> subEntities;

    public PopFilterStatusEntity(String title, List<PopFilterStatusSubEntity> subEntities) {
        this.title = title;
        this.subEntities = subEntities == null ? new ArrayList<PopFilterStatusSubEntity>() : subEntities;
    }

    public String getTitle() {
        return title;
    }

    public List<PopFilterStatusSubEntity> getSubEntities() {
        return subEntities;
    }

    /** One option of a group: its name, the value sent for it, and whether it is chosen. */
    public static class PopFilterStatusSubEntity {
        private final String title;
        private final String value;
        private boolean selected;

        public PopFilterStatusSubEntity(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
