/*
 * Describes a merchant by id and name together with its list of channels, and appears nested
 * inside BatchInfoEntity. Jackson binds merchantId to mId and merchantName to mMerchantName
 * through the field annotations. NON_NULL drops any of the three fields that is null when
 * serializing.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MerchantEntity {

    /**
     * The list is stored by plain assignment, from the setter or from Jackson. It is null, not
     * empty, when the key is missing.
     */
    @JsonProperty(value = "channels")
    private List<ChannelEntity> mChannels;
    @JsonProperty(value = "merchantId")
    private String mId;
    @JsonProperty(value = "merchantName")
    private String mMerchantName;

    public List<ChannelEntity> getChannels() {
        return mChannels;
    }

    public void setChannels(List<ChannelEntity> channels) {
        mChannels = channels;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    public void setMerchantName(String merchantName) {
        mMerchantName = merchantName;
    }

}
