/*
 * Adds no members of its own; it binds BasePageObjectResponse to DriverSignEntity as one concrete,
 * non-generic type.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.DriverSignEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class DriverSignPageResponse extends BasePageObjectResponse<DriverSignEntity> {
}
