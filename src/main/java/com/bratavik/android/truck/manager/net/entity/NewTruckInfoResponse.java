package com.bratavik.android.truck.manager.net.entity;

/**
 * Response type that carries one NewTruckInfoEntity through the generic base.
 */
public class NewTruckInfoResponse extends BaseSingleEntityResponse<NewTruckInfoEntity> {

}
