/*
 * Binds a server response whose single payload is a SaveDriverEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class SaveDriverResponse extends BaseSingleEntityResponse<SaveDriverEntity> {

}
