package com.bratavik.android.truck.manager.net.entity;

/**
 * Response entity for register.
 */
public class RegisterResponse extends BaseSingleEntityResponse<RegisterEntity> {

}
