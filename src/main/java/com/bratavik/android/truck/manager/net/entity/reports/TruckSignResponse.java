package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

/**
 * Paged response whose items are truck sign records.
 */
public class TruckSignResponse extends BasePageObjectResponse<TruckSignEntity> {
}
