package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Safety briefing of the summary page: high-risk and dangerous event counts (negative when unknown), risk level 0-2 and its colour.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SecurityBriefingEntity {

    @JsonProperty("highRisk")
    public int highRisk;

    @JsonProperty("dangerous")
    public int dangerous;

    @JsonProperty("riskLevel")
    public int riskLevel;

    @JsonProperty("riskBgColor")
    public int riskBgColor;
}
