package com.bratavik.android.truck.manager.net.entity;

/**
 * response for product type.
 */
public class ProduceTypeResponse extends BaseSingleEntityResponse<ProductTypeEntity> {

}
