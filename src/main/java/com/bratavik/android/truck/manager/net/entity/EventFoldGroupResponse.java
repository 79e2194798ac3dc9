package com.bratavik.android.truck.manager.net.entity;

/**
 * Groups in which notifications of the same kind are folded.
 */
public class EventFoldGroupResponse extends BaseListResponse<EventFoldGroupEntity> {

    private static final long serialVersionUID = 1L;
}
