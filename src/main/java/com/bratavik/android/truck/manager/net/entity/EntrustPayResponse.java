/*
 * List response whose items are EntrustPayEntity records.
 */
package com.bratavik.android.truck.manager.net.entity;

public class EntrustPayResponse extends BaseListResponse<EntrustPayEntity> {

}
