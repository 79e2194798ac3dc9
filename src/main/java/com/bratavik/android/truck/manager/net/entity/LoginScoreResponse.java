package com.bratavik.android.truck.manager.net.entity;

/**
 * Score granted for the daily sign-in.
 */
public class LoginScoreResponse extends BaseSingleEntityResponse<LoginScoreEntity> {

    private static final long serialVersionUID = 1L;
}
