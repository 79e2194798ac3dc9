package com.bratavik.android.truck.manager.net.entity;

/**
 * Reply to the find-password request: where the code was sent.
 */
public class FindPasswordResponse extends BaseSingleEntityResponse<AuthCodeEntity> {

    private static final long serialVersionUID = 1L;
}
