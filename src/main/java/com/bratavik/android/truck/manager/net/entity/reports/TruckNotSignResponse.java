package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

/**
 * Paged response whose items are trucks without a sign record.
 */
public class TruckNotSignResponse extends BasePageObjectResponse<TruckNotSignEntity> {
}
