/*
 * One selectable filter option, holding a display title, a request id, a mutable selected flag,
 * and color resources for the selected and normal states. The factories build the option lists for
 * the three filter groups through the masked constructor. PopFilterSubAdapter flips the flag, and
 * PopFilterDeviceAdapter reads it to build request parameters. Because the flag is part of equals
 * and hashCode, an option's equality and hash change whenever it is selected or cleared.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import androidx.annotation.ColorRes;

import com.bratavik.android.truck.manager.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class PopFilterDeviceSubData {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final String title;
    /**
     * The value sent as the request parameter when this option is chosen; it is unrelated to the
     * option's place in its list.
     */
    private final int id;
    /**
     * The only mutable field. It is changed by sub adapter clicks and by the parent adapter's
     * clear and apply calls.
     */
    private boolean selected;
    /**
     * Color resource id for the text when selected; defaultColor is used otherwise.
     */
    private final int selectColor;
    private final int defaultColor;

    public PopFilterDeviceSubData(@NotNull String title, int id, boolean select, @ColorRes int selectColor,
                                  @ColorRes int defaultColor) {
        this.title = title;
        this.id = id;
        this.selected = select;
        this.selectColor = selectColor;
        this.defaultColor = defaultColor;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final int getId() {
        return id;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int getSelectColor() {
        return selectColor;
    }

    public final int getDefaultColor() {
        return defaultColor;
    }

    /**
     * Create options
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final List<PopFilterDeviceSubData> createDeviceTypes() {
            List<PopFilterDeviceSubData> list = new ArrayList<>();
            // Mask 28 sets bits 4, 8 and 16, so the passed false, 0 and 0 are replaced by
            // unselected, smart_user_msg_bg_color and black; only the title and id come from the
            // call.
            list.add(new PopFilterDeviceSubData("主设备(单)", 1, false, 0, 0, 28, null));
            list.add(new PopFilterDeviceSubData("主设备(多)", 2, false, 0, 0, 28, null));
            // Id 3 is the same mstype value that DeviceListAdapter shows as a sub device.
            list.add(new PopFilterDeviceSubData("从设备", 3, false, 0, 0, 28, null));
            return list;
        }

        @NotNull
        public final List<PopFilterDeviceSubData> createBindOptions() {
            List<PopFilterDeviceSubData> list = new ArrayList<>();
            list.add(new PopFilterDeviceSubData("是", 1, false, 0, 0, 28, null));
            // The yes option has id 1 and the no option id 0, so the isbind parameter is sent as 1
            // or 0.
            list.add(new PopFilterDeviceSubData("否", 0, false, 0, 0, 28, null));
            return list;
        }

        @NotNull
        public final List<PopFilterDeviceSubData> createStatusOptions() {
            // Display order differs from id order. buildFilterParams sends the id, not the list
            // index, so reordering here changes indices but not the values sent.
            List<PopFilterDeviceSubData> list = new ArrayList<>();
            list.add(new PopFilterDeviceSubData("行驶中", 4, false, 0, 0, 28, null));
            list.add(new PopFilterDeviceSubData("静止", 3, false, 0, 0, 28, null));
            list.add(new PopFilterDeviceSubData("信号中断", 1, false, 0, 0, 28, null));
            list.add(new PopFilterDeviceSubData("未定位", 2, false, 0, 0, 28, null));
            list.add(new PopFilterDeviceSubData("无法定位", 0, false, 0, 0, 28, null));
            list.add(new PopFilterDeviceSubData("未启用", 6, false, 0, 0, 28, null));
            list.add(new PopFilterDeviceSubData("信号弱", 8, false, 0, 0, 28, null));
            return list;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PopFilterDeviceSubData) {
                PopFilterDeviceSubData filterDeviceSubData = (PopFilterDeviceSubData) o;
                // Every field counts, including selected, so an option compares unequal to its
                // copy once either one is toggled.
                if (!Intrinsics.areEqual(this.title, filterDeviceSubData.title) || this.id != filterDeviceSubData.id || this.selected != filterDeviceSubData.selected || this.selectColor != filterDeviceSubData.selectColor || this.defaultColor != filterDeviceSubData.defaultColor) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String titleValue = this.title;
        // Each field is folded in as result*31+value, with selected counted as 1 or 0.
        int result = (((titleValue != null ? titleValue.hashCode() : 0) * 31) + this.id) * 31;
        int selectedValue = this.selected ? 1 : 0;
        return ((((result + selectedValue) * 31) + this.selectColor) * 31) + this.defaultColor;
    }

    @Override
    @NotNull
    public String toString() {
        return "PopFilterDeviceSubData(title=" + this.title + ", id=" + this.id + ", select=" + this.selected + ", selectColor=" + this.selectColor + ", defaultColor=" + this.defaultColor + ")";
    }

    public PopFilterDeviceSubData(String title, int id, boolean select, int selectColor, int defaultColor, int mask, DefaultConstructorMarker marker) {
        // Each default bit swaps its argument for a fixed value: 4 forces unselected, 8 the
        // selected color and 16 the default color. Bits 1 and 2 are never tested, so the title and
        // id always come from the arguments.
        this(title, id, (mask & 4) != 0 ? false : select, (mask & 8) != 0 ? R.color.smart_user_msg_bg_color : selectColor, (mask & 16) != 0 ? R.color.black : defaultColor);
    }

    /**
     * Mask bits 1, 2, 4, 8 and 16 take title, id, selected, selectColor and defaultColor from the
     * source instead of the argument. Mask 31 therefore reproduces the source, including its
     * current flag.
     */
    public static PopFilterDeviceSubData copyDefault(PopFilterDeviceSubData popFilterDeviceSubData, String title, int id, boolean select, int selectColor, int defaultColor, int mask, Object marker) {
        if ((mask & 1) != 0) {
            title = popFilterDeviceSubData.title;
        }
        if ((mask & 2) != 0) {
            id = popFilterDeviceSubData.id;
        }
        if ((mask & 4) != 0) {
            select = popFilterDeviceSubData.selected;
        }
        if ((mask & 8) != 0) {
            selectColor = popFilterDeviceSubData.selectColor;
        }
        if ((mask & 16) != 0) {
            defaultColor = popFilterDeviceSubData.defaultColor;
        }
        return popFilterDeviceSubData.copy(title, id, select, selectColor, defaultColor);
    }

    /**
     * Positional accessors in constructor order: title, id, selected, selectColor, defaultColor.
     */
    @NotNull
    public final String component1() {
        return this.title;
    }

    public final int component2() {
        return this.id;
    }

    public final boolean component3() {
        return this.selected;
    }

    public final int component4() {
        return this.selectColor;
    }

    public final int component5() {
        return this.defaultColor;
    }

    @NotNull
    public final PopFilterDeviceSubData copy(@NotNull String title, int id, boolean select, @ColorRes int selectColor,
                                             @ColorRes int defaultColor) {
        return new PopFilterDeviceSubData(title, id, select, selectColor, defaultColor);
    }
}
