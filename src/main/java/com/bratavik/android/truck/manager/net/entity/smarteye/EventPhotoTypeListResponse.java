package com.bratavik.android.truck.manager.net.entity.smarteye;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * Event types of smart-eye photos.
 */
public class EventPhotoTypeListResponse extends BaseListResponse<EventPhotoTypeEntity> {

    private static final long serialVersionUID = 1L;
}
