package com.bratavik.android.truck.manager.net.entity;

/**
 * Signed entrance of a third-party applet.
 */
public class ThirdPartAppEntranceResponse extends BaseSingleEntityResponse<ThirdPartAppEntranceEntity> {

    private static final long serialVersionUID = 1L;
}
