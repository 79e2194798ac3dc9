package com.bratavik.android.truck.manager.net.entity;

/**
 * Response entity for group manager info.
 */
public class OrgSummaryResponse extends BaseSingleEntityResponse<OrgSummaryEntity> {

}
