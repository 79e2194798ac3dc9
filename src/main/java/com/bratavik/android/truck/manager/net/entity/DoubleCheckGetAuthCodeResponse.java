/*
 * Response wrapper whose single payload is a DoubleCheckGetAuthCodeEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

public class DoubleCheckGetAuthCodeResponse extends BaseSingleEntityResponse<DoubleCheckGetAuthCodeEntity> {
}
