/*
 * Declares no members, so it has exactly what BaseReportsSummaryEntity has.
 */
package com.bratavik.android.truck.manager.module.report.entity;

public class TrucksTotalMileageEntity extends BaseReportsSummaryEntity {
}
