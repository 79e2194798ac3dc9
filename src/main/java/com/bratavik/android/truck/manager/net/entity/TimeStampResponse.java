/*
 * Binds the single-entity response base to TimeStampEntity, so its entity parses as that type.
 */
package com.bratavik.android.truck.manager.net.entity;

public class TimeStampResponse extends BaseSingleEntityResponse<TimeStampEntity> {
}
