/*
 * Top-level message payload. It holds a check code ("cc"), the list of per-type summaries and a
 * list of detail entries bound from the "list" key. Unlike MessageDetailData, the lists are
 * returned as they are, so either one can be null.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MessageSummaryTotalEntity {

    @JsonProperty("cc")
    private String mCheckCode;

    @JsonProperty("summary")
    private List<MessageSummaryEntity> mSummary;
    /**
     * The JSON key "list" fills the promotion list, not the summary list.
     */
    @JsonProperty("list")
    private List<MessageDetailEntity> mPromotion;

    public String getCheckCode() {
        return mCheckCode;
    }

    /**
     * Returns null when "list" was absent.
     */
    public List<MessageDetailEntity> getPromotion() {
        return mPromotion;
    }

    /**
     * Null when "summary" was absent, so callers must check before iterating.
     */
    @Nullable
    public List<MessageSummaryEntity> getSummary() {
        return mSummary;
    }

    public void setCheckCode(String checkCode) {
        this.mCheckCode = checkCode;
    }

    public void setPromotion(List<MessageDetailEntity> promotion) {
        this.mPromotion = promotion;
    }

    public void setSummary(List<MessageSummaryEntity> messages) {
        this.mSummary = messages;
    }

}
