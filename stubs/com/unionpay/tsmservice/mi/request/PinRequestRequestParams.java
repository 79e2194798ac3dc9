// Stand-in for com.unionpay.tsmservice.mi.request.PinRequestRequestParams (UnionPay TSM service SDK, not published): the arguments of one
// TSM call. They cross to the TSM service app as a Bundle.
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PinRequestRequestParams extends RequestParams {
    private Bundle params = new Bundle();

    public PinRequestRequestParams() {
    }

    protected PinRequestRequestParams(Parcel in) {
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        params = bundle != null ? bundle : new Bundle();
    }

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params != null ? params : new Bundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(params);
    }

    public static final Creator<PinRequestRequestParams> CREATOR = new Creator<PinRequestRequestParams>() {
        @Override
        public PinRequestRequestParams createFromParcel(Parcel in) {
            return new PinRequestRequestParams(in);
        }

        @Override
        public PinRequestRequestParams[] newArray(int size) {
            return new PinRequestRequestParams[size];
        }
    };
}
