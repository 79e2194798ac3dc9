/*
 * Adds no members; binds BaseSingleEntityResponse to DriverRankNotSignEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.DriverRankNotSignEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class DriverRankNotSignResponse extends BaseSingleEntityResponse<DriverRankNotSignEntity> {
}
