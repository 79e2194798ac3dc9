// Stand-in for com.unionpay.tsmservice.mi.request.CardListStatusChangedRequestParams (UnionPay TSM service SDK, not published): the arguments of one
// TSM call. They cross to the TSM service app as a Bundle.
package com.unionpay.tsmservice.mi.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CardListStatusChangedRequestParams extends RequestParams {
    private Bundle params = new Bundle();

    public CardListStatusChangedRequestParams() {
    }

    protected CardListStatusChangedRequestParams(Parcel in) {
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

    public static final Creator<CardListStatusChangedRequestParams> CREATOR = new Creator<CardListStatusChangedRequestParams>() {
        @Override
        public CardListStatusChangedRequestParams createFromParcel(Parcel in) {
            return new CardListStatusChangedRequestParams(in);
        }

        @Override
        public CardListStatusChangedRequestParams[] newArray(int size) {
            return new CardListStatusChangedRequestParams[size];
        }
    };
}
