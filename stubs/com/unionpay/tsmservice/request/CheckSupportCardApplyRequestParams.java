// Stand-in for com.unionpay.tsmservice.request.CheckSupportCardApplyRequestParams (UnionPay TSM service SDK, not published): the arguments of one
// TSM call. They cross to the TSM service app as a Bundle.
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CheckSupportCardApplyRequestParams implements Parcelable {
    private Bundle params = new Bundle();

    public CheckSupportCardApplyRequestParams() {
    }

    protected CheckSupportCardApplyRequestParams(Parcel in) {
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

    public static final Creator<CheckSupportCardApplyRequestParams> CREATOR = new Creator<CheckSupportCardApplyRequestParams>() {
        @Override
        public CheckSupportCardApplyRequestParams createFromParcel(Parcel in) {
            return new CheckSupportCardApplyRequestParams(in);
        }

        @Override
        public CheckSupportCardApplyRequestParams[] newArray(int size) {
            return new CheckSupportCardApplyRequestParams[size];
        }
    };
}
