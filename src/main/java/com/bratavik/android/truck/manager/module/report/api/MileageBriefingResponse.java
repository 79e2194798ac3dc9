/*
 * Adds no members; binds BaseSingleEntityResponse to MileageBriefingEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.MileageBriefingEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class MileageBriefingResponse extends BaseSingleEntityResponse<MileageBriefingEntity> {
}
