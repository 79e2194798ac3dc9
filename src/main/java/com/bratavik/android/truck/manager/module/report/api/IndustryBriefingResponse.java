/*
 * Adds no members; binds BaseSingleEntityResponse to IndustryBriefingEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.IndustryBriefingEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class IndustryBriefingResponse extends BaseSingleEntityResponse<IndustryBriefingEntity> {
}
