// Stand-in for com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams (UnionPay TSM service SDK, not published): the arguments of one
// TSM call. They cross to the TSM service app as a Bundle.
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class GetEncryptDataRequestParams extends RequestParams {
    private Bundle params = new Bundle();

    public GetEncryptDataRequestParams() {
    }

    protected GetEncryptDataRequestParams(Parcel in) {
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        params = bundle != null ? bundle : new Bundle();
    }

    /** The data to encrypt. */
    public void setData(String data) {
        params.putString("data", data);
    }

    /** The kind of the data (the keyboard type it was typed on). */
    public void setType(int type) {
        params.putInt("type", type);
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

    public static final Creator<GetEncryptDataRequestParams> CREATOR = new Creator<GetEncryptDataRequestParams>() {
        @Override
        public GetEncryptDataRequestParams createFromParcel(Parcel in) {
            return new GetEncryptDataRequestParams(in);
        }

        @Override
        public GetEncryptDataRequestParams[] newArray(int size) {
            return new GetEncryptDataRequestParams[size];
        }
    };
}
