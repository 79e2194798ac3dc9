package com.bratavik.android.truck.manager.event;

/**
 * Posted to refresh the truck list.
 */
public class TruckListRefreshEvent {
}
