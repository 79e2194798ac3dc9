/*
 * Binds a BaseResponse whose "data" object is a BillOrderDetail.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BillOrderDetailResponse extends BaseResponse {

    @JsonProperty("data")
    private BillOrderDetail mBill;

    @Nullable
    public BillOrderDetail getBill() {
        return mBill;
    }

    @Override
    public boolean isSuccess() {
        // A reply that passes the base check but has no data still counts as a failure. So a true
        // result means getBill is non-null, unless setBill(null) is called afterwards.
        return super.isSuccess() && mBill != null;
    }

    public void setBill(@Nullable BillOrderDetail bill) {
        this.mBill = bill;
    }
}
