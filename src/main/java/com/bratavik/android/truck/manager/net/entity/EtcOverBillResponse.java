/*
 * Response whose "data" key is read into an EtcOverBillEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import org.codehaus.jackson.annotate.JsonProperty;

public class EtcOverBillResponse extends BaseResponse {

    @JsonProperty("data")
    private EtcOverBillEntity mOverBill;

    public EtcOverBillResponse() {

    }

    @Nullable
    public EtcOverBillEntity getOverBill() {

        return mOverBill;
    }

    @Override
    public boolean isSuccess() {

        // Success also needs a non-null payload, so once this returns true, getOverBill does not
        // return null.
        return super.isSuccess() && mOverBill != null;
    }

    public void setOverBill(@Nullable EtcOverBillEntity overBill) {

        mOverBill = overBill;
    }
}
