/*
 * Single-entity response whose payload is one HomeAppConfigEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class HomeAppConfigResponse extends BaseSingleEntityResponse<HomeAppConfigEntity> {
}
