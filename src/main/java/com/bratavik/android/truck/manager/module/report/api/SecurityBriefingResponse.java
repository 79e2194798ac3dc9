/*
 * Adds no members; binds BaseSingleEntityResponse to SecurityBriefingEntity, and the type argument
 * stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.SecurityBriefingEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class SecurityBriefingResponse extends BaseSingleEntityResponse<SecurityBriefingEntity> {
}
