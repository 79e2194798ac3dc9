/*
 * Binds the paged-object response base to the report module's DriverReportsRankingEntity, so its
 * items parse as that type.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.module.report.entity.DriverReportsRankingEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class DriverRankingResponse extends BasePageObjectResponse<DriverReportsRankingEntity> {

}
