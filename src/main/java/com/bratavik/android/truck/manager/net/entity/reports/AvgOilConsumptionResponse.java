package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * 获取该车的平均油耗返回值响应对象
 * {"resCode":"0","data":{"avgOilConsumption":"12.12"}}
 */
public class AvgOilConsumptionResponse extends BaseSingleEntityResponse<AvgOilConsumptionEntity> {
}
