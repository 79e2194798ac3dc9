package com.bratavik.android.truck.manager.net.entity;

/**
 * App configuration of the home page.
 */
public class AppConfigResponse extends BaseSingleEntityResponse<AppConfigEntity> {

    private static final long serialVersionUID = 1L;
}
