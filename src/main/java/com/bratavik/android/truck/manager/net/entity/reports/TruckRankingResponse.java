package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

/**
 * Paged response whose items are ranked truck report entries.
 */
public class TruckRankingResponse extends BasePageObjectResponse<TruckReportsRankingEntity>{
}
