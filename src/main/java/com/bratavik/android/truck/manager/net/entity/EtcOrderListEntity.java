/*
 * Groups awaiting orders into an in-processing list and a suspended list, each bound from its own
 * key. The getters never return null. Nothing here sets each order's mType, so a caller that needs
 * it must set it itself.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcOrderListEntity {

    @JsonProperty("orderInProcessing")
    private List<EtcAwaitingOrderEntity> mInProgressList;//待还款订单集合

    @JsonProperty("orderInSuspend")
    private List<EtcAwaitingOrderEntity> mInsuspendList;//暂缓结算订单集合

    public List<EtcAwaitingOrderEntity> getInProgressList() {
        // A missing or null list returns a new empty list on each call. Adding to it does not
        // change this entity, so use setInProgressList instead.
        return mInProgressList == null ? new ArrayList<>() : mInProgressList;
    }

    public List<EtcAwaitingOrderEntity> getInsuspendList() {
        // The same null handling applies to the suspended list: call setInsuspendList to store
        // changes.
        return mInsuspendList == null ? new ArrayList<>() : mInsuspendList;
    }


    public void setInProgressList(List<EtcAwaitingOrderEntity> inProgressList) {
        this.mInProgressList = inProgressList;
    }

    public void setInsuspendList(List<EtcAwaitingOrderEntity> insuspendList) {
        this.mInsuspendList = insuspendList;
    }
}
