/*
 * Jackson binding for the assistant summary response, read straight into the annotated fields; the
 * snake-case key session_id maps to mSessionId.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 智能助理信息汇总实体对象，包含了"回答卡片"，"回答跳转页面"，"session id"
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SmartSummaryEntity {

    /**
     * Declared as Object, so Jackson fills it with generic maps, lists or scalars rather than a
     * typed card. Callers must inspect or convert it themselves.
     */
    @JsonProperty("card")
    private Object mCard;
    @JsonProperty("navigate")
    private NavigateEntity mNavigate;
    @JsonProperty("session_id")
    private String mSessionId;

    public Object getCard() {
        return mCard;
    }

    public NavigateEntity getNavigate() {
        return mNavigate;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setCard(Object card) {
        mCard = card;
    }

    public void setNavigate(NavigateEntity navigate) {
        mNavigate = navigate;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }
}
