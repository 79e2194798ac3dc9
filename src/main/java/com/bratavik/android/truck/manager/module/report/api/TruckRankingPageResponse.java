/*
 * Adds no members; binds BasePageObjectResponse to TruckReportsRankingEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TruckReportsRankingEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class TruckRankingPageResponse extends BasePageObjectResponse<TruckReportsRankingEntity> {
}
