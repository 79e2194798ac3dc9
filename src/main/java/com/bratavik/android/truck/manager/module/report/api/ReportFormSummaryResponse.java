/*
 * Adds no members; binds BaseSingleEntityResponse to ReportFormSummaryEntity, and the type
 * argument stays recorded in its generic superclass.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.ReportFormSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class ReportFormSummaryResponse extends BaseSingleEntityResponse<ReportFormSummaryEntity> {
}
