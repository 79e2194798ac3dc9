package com.bratavik.android.truck.manager.ui.carmonitor.helper

/**
 * 车辆监控视图模式: the truck list or the map.
 */
enum class ViewMode {
    LIST,
    MAP
}
