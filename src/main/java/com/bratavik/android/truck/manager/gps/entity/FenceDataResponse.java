package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.util.List;

/**
 * 电子围栏接口返回: fences grouped by position (fences at the same point share one group).
 */
public class FenceDataResponse extends BaseSingleEntityResponse<List<List<FenceInfoEntity>>> {

}
