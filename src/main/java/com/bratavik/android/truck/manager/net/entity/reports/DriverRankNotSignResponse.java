/*
 * Binds the single-entity response base to DriverRankNotSignEntity, so its entity parses as that
 * type.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class DriverRankNotSignResponse extends BaseSingleEntityResponse<DriverRankNotSignEntity> {
}
