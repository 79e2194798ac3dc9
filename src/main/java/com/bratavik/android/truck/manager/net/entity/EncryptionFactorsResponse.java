/*
 * Single-entity response carrying the encryption factors.
 */
package com.bratavik.android.truck.manager.net.entity;

public class EncryptionFactorsResponse extends BaseSingleEntityResponse<EncryptionFactorsEntity> {

}
