/*
 * Single-entity response whose payload is parsed as AuthCodeStatusEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class AuthCodeResponse extends
		BaseSingleEntityResponse<AuthCodeStatusEntity> {
}
