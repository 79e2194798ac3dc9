/*
 * Immutable pair of a filter group's title and its option list, with value equality, copying and a
 * factory for the device filter groups. equals and hashCode cover both fields. Because the
 * options' equality includes their selected flag, two groups compare unequal once their selections
 * differ.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class PopFilterDeviceData {

    /**
     * Shared instance through which createFilterList is called.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final String title;

    @NotNull
    private final List<PopFilterDeviceSubData> list;

    public PopFilterDeviceData(@NotNull String title, @NotNull List<PopFilterDeviceSubData> list) {
        this.title = title;
        this.list = list;
    }

    @NotNull
    public final List<PopFilterDeviceSubData> getList() {
        return list;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    /**
     * Create filter list
     */
    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final List<PopFilterDeviceData> createFilterList() {
            // PopFilterDeviceAdapter's keys rely on this group order: index 0 is status, 1 is bind
            // and 2 is device type. Each call builds fresh option lists, so selection flags are
            // never shared between calls.
            List<PopFilterDeviceData> list = new ArrayList<>();
            list.add(new PopFilterDeviceData("状态", PopFilterDeviceSubData.Companion.createStatusOptions()));
            list.add(new PopFilterDeviceData("是否绑定", PopFilterDeviceSubData.Companion.createBindOptions()));
            list.add(new PopFilterDeviceData("设备从属关系", PopFilterDeviceSubData.Companion.createDeviceTypes()));
            return list;
        }

        /**
         * The marker argument is ignored; it only selects this public overload of the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PopFilterDeviceData) {
                PopFilterDeviceData popFilterDeviceData = (PopFilterDeviceData) o;
                if (Intrinsics.areEqual(title, popFilterDeviceData.title)
                        && Intrinsics.areEqual(list, popFilterDeviceData.list)) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String titleValue = title;
        // Standard 31-multiplier combination; the null checks only matter if a null slipped past
        // the NotNull fields.
        int result = (titleValue != null ? titleValue.hashCode() : 0) * 31;
        List<PopFilterDeviceSubData> listValue = this.list;
        return result + (listValue != null ? listValue.hashCode() : 0);
    }

    /**
     * Bit 1 of mask keeps the original title and bit 2 the original list. For example, mask 3
     * yields a copy equal to the source, while mask 0 uses both arguments. The marker is unused.
     */
    public static PopFilterDeviceData copyDefault(PopFilterDeviceData popFilterDeviceData,
                                                  String title, List list, int mask,
                                                  Object marker) {
        if ((mask & 1) != 0) {
            title = popFilterDeviceData.title;
        }
        if ((mask & 2) != 0) {
            list = popFilterDeviceData.list;
        }
        return popFilterDeviceData.copy(title, list);
    }

    /**
     * Positional accessors in constructor order: title, then list.
     */
    @NotNull
    public final String component1() {
        return this.title;
    }

    @NotNull
    public final List<PopFilterDeviceSubData> component2() {
        return this.list;
    }

    @NotNull
    public final PopFilterDeviceData copy(@NotNull String title, @NotNull List<PopFilterDeviceSubData> list) {
        return new PopFilterDeviceData(title, list);
    }

    @Override
    @NotNull
    public String toString() {
        return "PopFilterDeviceData(title=" + this.title + ", list=" + this.list + ")";
    }
}
