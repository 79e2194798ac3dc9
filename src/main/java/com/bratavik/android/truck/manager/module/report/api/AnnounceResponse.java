/*
 * Adds no members of its own; it binds BaseSingleEntityResponse to AnnounceEntity as one concrete,
 * non-generic type.
 */
package com.bratavik.android.truck.manager.module.report.api;

import com.bratavik.android.truck.manager.module.report.entity.AnnounceEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class AnnounceResponse extends BaseSingleEntityResponse<AnnounceEntity> {
}
