/*
 * Adds no members; binds BasePageObjectResponse to DriverReportsRankingEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.DriverReportsRankingEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class DriverRankingPageResponse extends BasePageObjectResponse<DriverReportsRankingEntity> {
}
