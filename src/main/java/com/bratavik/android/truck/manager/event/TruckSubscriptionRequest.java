/*
 * Jackson request body naming the trucks to subscribe to and to unsubscribe from. Each list is a
 * single comma-separated id string, written under the keys subscribetruckids and
 * unsubscribetruckids.
 */
package com.bratavik.android.truck.manager.event;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Jackson ignores getters and setters and omits null fields, so a request that only subscribes
 * sends just the subscribetruckids key.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckSubscriptionRequest {
    /**
     * 需要订阅的车辆ID， 使用 “，”分隔
     */
    @JsonProperty("subscribetruckids")
    private String subscribeTruckIds;

    /**
     * 取消订阅的车辆id，使用 “，”分隔
     */
    @JsonProperty("unsubscribetruckids")
    private String unsubscribeTruckIds;

    public String getSubscribeTruckIds() {
        return subscribeTruckIds;
    }

    public String getUnsubscribeTruckIds() {
        return unsubscribeTruckIds;
    }

    /**
     * Stores the already joined string as given; no splitting or joining of ids happens in this
     * class.
     */
    public void setSubscribeTruckIds(String truckIds) {
        this.subscribeTruckIds = truckIds;
    }

    public void setUnsubscribeTruckIds(String truckIds) {
        this.unsubscribeTruckIds = truckIds;
    }
}
