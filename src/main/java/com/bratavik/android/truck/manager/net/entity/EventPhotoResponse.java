/*
 * Binds BaseListResponse to EventPhotoEntity as its element type and adds no members.
 */
package com.bratavik.android.truck.manager.net.entity;

public class EventPhotoResponse extends BaseListResponse<EventPhotoEntity> {

    
}
