/*
 * Carries one flag, isShow, which the constructor sets but which stays public.
 */
package com.bratavik.android.truck.manager.entity;

public class EventCount {
    public boolean isShow;

    public EventCount(boolean isShow) {
        this.isShow = isShow;
    }
}
