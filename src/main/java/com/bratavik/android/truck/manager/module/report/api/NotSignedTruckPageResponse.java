/*
 * Adds no members of its own; it binds BasePageObjectResponse to NotSignedTruck as one concrete,
 * non-generic type.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.NotSignedTruck;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class NotSignedTruckPageResponse extends BasePageObjectResponse<NotSignedTruck> {
}
