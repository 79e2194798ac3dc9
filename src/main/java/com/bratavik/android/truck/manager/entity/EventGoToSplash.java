package com.bratavik.android.truck.manager.entity;

/**
 * Posted to go back to the splash screen (after signing out).
 */
public class EventGoToSplash {
}
