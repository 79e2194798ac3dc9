/*
 * Fixes the list response base's element type to SingleDriverReportsListEntity so items parse as
 * that class.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

public class SingleDriverReportsListResponse extends BaseListResponse<SingleDriverReportsListEntity> {
}
