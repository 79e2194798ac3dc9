/*
 * Jackson model of subscription state: four int flags, each with a boolean accessor, and four urls
 * that are left out on write when null.
 */
package com.bratavik.android.truck.manager.module.trailer.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 订阅挂车状况
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerSubscriptionStatus {

    //--- status

    @JsonProperty("load")
    public int load;

    @JsonProperty("maintenance")
    public int maintenance;

    @JsonProperty("alarm")
    public int alarm;

    @JsonProperty("concern")
    public int concern;

    //-- urls

    @JsonProperty("urlsubscribe")
    public String urlSubscribe;

    @JsonProperty("urlquestion")
    public String urlQuestion;

    @JsonProperty("urlconcern")
    public String urlConcern;

    @JsonProperty("urlrent")
    public String urlRent;

    /**
     * Each flag counts as set only when its value is exactly 1; 0, a missing key, or any other
     * number reads as false.
     */
    public boolean isConcern() {
        return (concern == 1);
    }

    public boolean isLoad() {
        return (load == 1);
    }

    public boolean isMaintenance() {
        return (maintenance == 1);
    }

    public boolean isAlarm() {
        return (alarm == 1);
    }

}
