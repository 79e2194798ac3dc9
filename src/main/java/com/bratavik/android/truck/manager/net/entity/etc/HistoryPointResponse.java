/*
 * Types the generic single-entity reply so that its payload is decoded as one HistoryPointsResult
 * object.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class HistoryPointResponse extends BaseSingleEntityResponse<HistoryPointsResult> {

}
