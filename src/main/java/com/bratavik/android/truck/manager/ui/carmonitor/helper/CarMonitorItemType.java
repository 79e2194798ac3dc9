package com.bratavik.android.truck.manager.ui.carmonitor.helper;

/**
 * Row kinds of the car-monitor settings list: an on/off switch, a card of options to check, and a
 * row that opens a further setting.
 */
public enum CarMonitorItemType {
    SWITCH,
    CHECK,
    ELE_PRESS
}
