/*
 * Adds no members; binds BasePageObjectResponse to DriverNotSignListEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.DriverNotSignListEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class DriverNotSignListResponse extends BasePageObjectResponse<DriverNotSignListEntity> {
}
