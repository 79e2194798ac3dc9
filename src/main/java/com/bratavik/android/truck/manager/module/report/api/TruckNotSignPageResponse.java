/*
 * Adds no members of its own; it binds BasePageObjectResponse to TruckNotSignEntity as one
 * concrete, non-generic type.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TruckNotSignEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class TruckNotSignPageResponse extends BasePageObjectResponse<TruckNotSignEntity> {
}
