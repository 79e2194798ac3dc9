package com.bratavik.android.truck.manager.net.entity;

/**
 * Reply of the actions that only answer whether they succeeded.
 */
public class SimpleResponse extends BaseSingleEntityResponse<SimpleResultEntity> {

    private static final long serialVersionUID = 1L;
}
