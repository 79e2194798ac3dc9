package com.bratavik.android.truck.manager.net.entity;

/**
 * Response type that carries one NewResourceConfigEntity through the generic base.
 */
public class NewResourceConfigResponse extends BaseSingleEntityResponse<NewResourceConfigEntity> {

}
