package com.bratavik.android.truck.manager.quickpay.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.List;

/**
 * The pay channels the cash desk offers for one transaction.
 */
public class PayTypeResponse extends BaseResponse {
    @JsonProperty("channelList")
    public List<PayChannelEntity> channelList;
}
