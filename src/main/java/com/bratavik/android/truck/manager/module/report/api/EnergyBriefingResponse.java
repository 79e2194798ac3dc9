/*
 * Adds no members; binds BaseSingleEntityResponse to EnergyBriefingEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.EnergyBriefingEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class EnergyBriefingResponse extends BaseSingleEntityResponse<EnergyBriefingEntity> {
}
