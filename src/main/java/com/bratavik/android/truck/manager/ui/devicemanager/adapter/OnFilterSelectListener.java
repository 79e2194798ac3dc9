/*
 * Notified with group and option index when a filter option becomes selected.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

/**
 * 筛选项选中回调
 */
public interface OnFilterSelectListener {

    void onSelect(int groupPosition, int childPosition);
}
