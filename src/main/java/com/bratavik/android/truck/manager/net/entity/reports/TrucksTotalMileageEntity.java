/*
 * Adds nothing to the base summary; it only types TrucksTotalMileageResponse's payload.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

public class TrucksTotalMileageEntity extends BaseReportsSummaryEntity {

}
