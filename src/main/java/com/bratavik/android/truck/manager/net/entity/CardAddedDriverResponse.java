/*
 * A list reply whose "data" array is bound to CardAddedDriverEntity items.
 */
package com.bratavik.android.truck.manager.net.entity;

public class CardAddedDriverResponse extends BaseListResponse<CardAddedDriverEntity> {

}
