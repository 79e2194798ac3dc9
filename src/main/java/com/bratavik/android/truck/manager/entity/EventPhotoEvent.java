/*
 * Holds no data; its only member is an explicit no-argument constructor.
 */
package com.bratavik.android.truck.manager.entity;

public class EventPhotoEvent {
    public EventPhotoEvent() {
    }
}
