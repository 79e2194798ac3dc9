// Stand-in for com.unionpay.tsmservice.request.GetAssociatedAppRequestParams (UnionPay TSM service SDK, not published): the arguments of one
// TSM call. They cross to the TSM service app as a Bundle.
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class GetAssociatedAppRequestParams implements Parcelable {
    private Bundle params = new Bundle();

    public GetAssociatedAppRequestParams() {
    }

    protected GetAssociatedAppRequestParams(Parcel in) {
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

    public static final Creator<GetAssociatedAppRequestParams> CREATOR = new Creator<GetAssociatedAppRequestParams>() {
        @Override
        public GetAssociatedAppRequestParams createFromParcel(Parcel in) {
            return new GetAssociatedAppRequestParams(in);
        }

        @Override
        public GetAssociatedAppRequestParams[] newArray(int size) {
            return new GetAssociatedAppRequestParams[size];
        }
    };
}
