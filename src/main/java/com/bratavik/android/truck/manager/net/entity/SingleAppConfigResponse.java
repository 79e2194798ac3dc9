package com.bratavik.android.truck.manager.net.entity;

/**
 * Response wrapper carrying a single SingleAppConfigEntity.
 */
public class SingleAppConfigResponse extends BaseSingleEntityResponse<SingleAppConfigEntity> {

}
