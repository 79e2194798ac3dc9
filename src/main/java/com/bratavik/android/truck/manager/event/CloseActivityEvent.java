package com.bratavik.android.truck.manager.event;

/**
 * Posted to close the open pages; a title, when set, is shown as the reason.
 */
public class CloseActivityEvent extends TitleHolder {
}
