/*
 * Adds no members of its own; it binds BasePageObjectResponse to SignedDriverEntity as one
 * concrete, non-generic type.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.SignedDriverEntity;
import com.bratavik.android.truck.manager.net.entity.BasePageObjectResponse;

public class SignedDriverPageResponse extends BasePageObjectResponse<SignedDriverEntity> {
}
