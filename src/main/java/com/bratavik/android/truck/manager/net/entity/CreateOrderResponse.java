/*
 * Response wrapper whose single payload entity is a CreateOrderEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class CreateOrderResponse extends BaseSingleEntityResponse<CreateOrderEntity> {

}
