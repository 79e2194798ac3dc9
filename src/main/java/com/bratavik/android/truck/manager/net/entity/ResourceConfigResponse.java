/*
 * Binds a server response whose single payload is a ResourceConfigEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class ResourceConfigResponse extends BaseSingleEntityResponse<ResourceConfigEntity> {

}
