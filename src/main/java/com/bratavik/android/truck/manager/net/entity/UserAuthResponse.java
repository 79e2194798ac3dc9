package com.bratavik.android.truck.manager.net.entity;

/**
 * Authorisations of the current user.
 */
public class UserAuthResponse extends BaseSingleEntityResponse<UserAuthEntity> {

    private static final long serialVersionUID = 1L;
}
