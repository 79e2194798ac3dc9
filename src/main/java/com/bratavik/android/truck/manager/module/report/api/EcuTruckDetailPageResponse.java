/*
 * Adds no members; binds BasePageObjectResponse to EcuTruckDetailEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.EcuTruckDetailEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class EcuTruckDetailPageResponse extends BasePageObjectResponse<EcuTruckDetailEntity> {
}
