package com.bratavik.android.truck.manager.net.entity;

/**
 * 账单状态响应实体。
 */
public class OverDueBillStatusResponse extends BaseSingleEntityResponse<OverDueBillStatusEntity> {

}
