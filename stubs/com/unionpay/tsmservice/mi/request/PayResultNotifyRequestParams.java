// Stand-in for com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams (UnionPay TSM service SDK, not published): the arguments of one
// TSM call. They cross to the TSM service app as a Bundle.
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PayResultNotifyRequestParams extends RequestParams {
    private Bundle params = new Bundle();

    public PayResultNotifyRequestParams() {
    }

    protected PayResultNotifyRequestParams(Parcel in) {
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

    public static final Creator<PayResultNotifyRequestParams> CREATOR = new Creator<PayResultNotifyRequestParams>() {
        @Override
        public PayResultNotifyRequestParams createFromParcel(Parcel in) {
            return new PayResultNotifyRequestParams(in);
        }

        @Override
        public PayResultNotifyRequestParams[] newArray(int size) {
            return new PayResultNotifyRequestParams[size];
        }
    };
}
