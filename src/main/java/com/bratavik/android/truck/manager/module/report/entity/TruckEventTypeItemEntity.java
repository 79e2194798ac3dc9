/*
 * Supplies selectable event-type options, each pairing an int type code with a display label and a
 * selection flag. The three static methods build the option groups, each starting with type -1
 * labelled "全部" (all), and callers toggle entries with setSelected. The class has no JSON
 * annotations; entries are built only in code.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.ArrayList;
import java.util.List;

public class TruckEventTypeItemEntity {

    private String name;

    private int type;

    /**
     * Mutable selection state. Every factory entry starts false, so the caller marks choices after
     * building a list.
     */
    private boolean isSelected;

    public TruckEventTypeItemEntity(int type, String name, boolean isSelected) {
        this.type = type;
        this.name = name;
        this.isSelected = isSelected;
    }

    /**
     * Builds a new list on each call, so selections made on one list do not affect another call's
     * entries. This group has 8 entries. Across all three groups only -1 appears more than once,
     * so any other code belongs to exactly one group.
     */
    public static List<TruckEventTypeItemEntity> getDeviceExceptionGroupList() {
        final List<TruckEventTypeItemEntity> list = new ArrayList<TruckEventTypeItemEntity>();
        list.add(new TruckEventTypeItemEntity(-1, "全部", false));
        list.add(new TruckEventTypeItemEntity(38, "外壳被拆除", false));
        list.add(new TruckEventTypeItemEntity(35, "外部电源移除", false));
        list.add(new TruckEventTypeItemEntity(72, "ON线未接", false));
        list.add(new TruckEventTypeItemEntity(299, "GPS模块故障", false));
        list.add(new TruckEventTypeItemEntity(3, "GPS天线移除", false));
        list.add(new TruckEventTypeItemEntity(45, "GPS信号干扰", false));
        list.add(new TruckEventTypeItemEntity(104, "SIM卡移除报警", false));
        return list;
    }

    /**
     * Holds 16 entries in insertion order, which is not sorted by code. Several labels contain an
     * embedded \n, so a label shown as-is takes two lines.
     */
    public static List<TruckEventTypeItemEntity> getTruckSafeGroupList() {
        final List<TruckEventTypeItemEntity> list = new ArrayList<TruckEventTypeItemEntity>();
        list.add(new TruckEventTypeItemEntity(-1, "全部", false));
        list.add(new TruckEventTypeItemEntity(54, "急加速", false));
        list.add(new TruckEventTypeItemEntity(53, "急减速", false));
        list.add(new TruckEventTypeItemEntity(298, "车辆碰撞", false));
        list.add(new TruckEventTypeItemEntity(58, "左急转弯", false));
        list.add(new TruckEventTypeItemEntity(59, "右急转弯", false));
        list.add(new TruckEventTypeItemEntity(101, "区域超速报警", false));
        list.add(new TruckEventTypeItemEntity(103, "连续转弯报警", false));
        list.add(new TruckEventTypeItemEntity(28, "超速报警\n(平台高速路)", false));
        list.add(new TruckEventTypeItemEntity(29, "超速报警\n(平台快速路)", false));
        list.add(new TruckEventTypeItemEntity(30, "超速报警\n(平台普通路)", false));
        list.add(new TruckEventTypeItemEntity(31, "超速报警\n(终端)", false));
        list.add(new TruckEventTypeItemEntity(15, "疲劳驾驶报警\n（平台）", false));
        list.add(new TruckEventTypeItemEntity(32, "疲劳驾驶报警\n（终端）", false));
        list.add(new TruckEventTypeItemEntity(33, "疲劳驾驶预警\n（终端）", false));
        list.add(new TruckEventTypeItemEntity(102, "区域停留超时\n报警", false));
        return list;
    }

    /**
     * Holds 17 entries, also unsorted. List index and code differ, e.g. index 1 holds code 4 and
     * index 4 holds 2011, so find an entry by comparing getType, not by position.
     */
    public static List<TruckEventTypeItemEntity> getTruckStatusGroupList() {
        final List<TruckEventTypeItemEntity> list = new ArrayList<TruckEventTypeItemEntity>();
        list.add(new TruckEventTypeItemEntity(-1, "全部", false));
        list.add(new TruckEventTypeItemEntity(4, "点火", false));
        list.add(new TruckEventTypeItemEntity(5, "熄火", false));
        list.add(new TruckEventTypeItemEntity(108, "停车超时报警", false));
        list.add(new TruckEventTypeItemEntity(2011,"怠速报警",false));
        list.add(new TruckEventTypeItemEntity(109, "离线报警", false));
        list.add(new TruckEventTypeItemEntity(1, "进入区域", false));
        list.add(new TruckEventTypeItemEntity(2, "离开区域", false));
        list.add(new TruckEventTypeItemEntity(11, "进省进市", false));
        list.add(new TruckEventTypeItemEntity(63, "司机打卡", false));
        list.add(new TruckEventTypeItemEntity(64, "司机退卡", false));
        list.add(new TruckEventTypeItemEntity(65, "司机未打卡", false));
        list.add(new TruckEventTypeItemEntity(60, "加油", false));
        list.add(new TruckEventTypeItemEntity(62, "少油", false));
        list.add(new TruckEventTypeItemEntity(105, "低温报警", false));
        list.add(new TruckEventTypeItemEntity(106, "高温报警", false));
        list.add(new TruckEventTypeItemEntity(100, "开门报警", false));
        return list;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changes the entry in place. Each factory call makes new objects, so this affects only the
     * list that holds the entry.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setType(int type) {
        this.type = type;
    }

}
