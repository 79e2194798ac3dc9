/*
 * Adds no members of its own; it binds BasePageObjectResponse to TruckSignEntity as one concrete,
 * non-generic type.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.TruckSignEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class TruckSignPageResponse extends BasePageObjectResponse<TruckSignEntity> {
}
