/*
 * Single-entity response carrying the ETC debt and deposit totals.
 */
package com.bratavik.android.truck.manager.net.entity;

public class ETCSummaryResponse extends BaseSingleEntityResponse<ETCSummaryEntity>{

}
