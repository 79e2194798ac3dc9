/*
 * Binds a small JSON object with a desc text and a rechargeGuideUrl link, read as the
 * balanceNotEnoughDesc member of a pay channel. Jackson maps the keys to the private fields
 * through their annotations, not through the accessors, and leaves out null fields on output.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import static org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 钱包余额不足时的提示文字和充值引导链接
 */

@JsonAutoDetect(getterVisibility = Visibility.NONE,
                setterVisibility = Visibility.NONE)
@JsonSerialize(include = NON_NULL)
public class BalanceNotEnoughDescEntity {
    @JsonProperty("desc")
    private String mDesc;
    @JsonProperty("rechargeGuideUrl")
    private String mGuideUrl;

    public String getDesc() {
        return mDesc;
    }

    public String getGuideUrl() {
        return mGuideUrl;
    }

    public void setDesc(final String desc) {
        mDesc = desc;
    }

    public void setGuideUrl(final String guideUrl) {
        mGuideUrl = guideUrl;
    }
}
