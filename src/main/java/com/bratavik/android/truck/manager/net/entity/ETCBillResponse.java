/*
 * List response whose items are ETC bills.
 */
package com.bratavik.android.truck.manager.net.entity;

public class ETCBillResponse extends BaseListResponse<ETCBillEntity> {
    
}
