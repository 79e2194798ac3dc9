// Stand-in for com.unionpay.tsmservice.request.GetCardInfoRequestParams (UnionPay TSM service SDK, not published): the arguments of one
// TSM call. They cross to the TSM service app as a Bundle.
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class GetCardInfoRequestParams implements Parcelable {
    private Bundle params = new Bundle();

    public GetCardInfoRequestParams() {
    }

    protected GetCardInfoRequestParams(Parcel in) {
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

    public static final Creator<GetCardInfoRequestParams> CREATOR = new Creator<GetCardInfoRequestParams>() {
        @Override
        public GetCardInfoRequestParams createFromParcel(Parcel in) {
            return new GetCardInfoRequestParams(in);
        }

        @Override
        public GetCardInfoRequestParams[] newArray(int size) {
            return new GetCardInfoRequestParams[size];
        }
    };
}
