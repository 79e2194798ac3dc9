// Stand-in for com.unionpay.tsmservice.mi.request.CancelPayRequestParams (UnionPay TSM service SDK, not published): the arguments of one
// TSM call. They cross to the TSM service app as a Bundle.
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CancelPayRequestParams extends RequestParams {
    private Bundle params = new Bundle();

    public CancelPayRequestParams() {
    }

    protected CancelPayRequestParams(Parcel in) {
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

    public static final Creator<CancelPayRequestParams> CREATOR = new Creator<CancelPayRequestParams>() {
        @Override
        public CancelPayRequestParams createFromParcel(Parcel in) {
            return new CancelPayRequestParams(in);
        }

        @Override
        public CancelPayRequestParams[] newArray(int size) {
            return new CancelPayRequestParams[size];
        }
    };
}
