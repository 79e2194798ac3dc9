/*
 * Types the OCR reply as a BaseSingleEntityResponse that carries one VehicleInfo entity.
 */
package com.bratavik.android.truck.manager.module.violation.api;

import com.bratavik.android.truck.manager.module.violation.model.VehicleInfo;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class LicenseOcrResponse extends BaseSingleEntityResponse<VehicleInfo> {
}
