/*
 * Adds no members; binds BasePageObjectResponse to SingleDayReportsEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.SingleDayReportsEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class SingleDayReportsPageResponse extends BasePageObjectResponse<SingleDayReportsEntity> {
}
