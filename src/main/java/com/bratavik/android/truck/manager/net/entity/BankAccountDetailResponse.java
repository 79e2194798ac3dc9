/*
 * Single-entity response carrying a bank account detail payload.
 */
package com.bratavik.android.truck.manager.net.entity;

public class BankAccountDetailResponse extends BaseSingleEntityResponse<BankAccountDetailEntity> {

}
