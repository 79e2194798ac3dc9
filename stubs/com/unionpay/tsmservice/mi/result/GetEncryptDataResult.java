// Stand-in for com.unionpay.tsmservice.mi.result.GetEncryptDataResult (UnionPay TSM service SDK, not published): the
// result of one TSM call, sent back by the TSM service app as a parcel that holds a Bundle.
package com.unionpay.tsmservice.mi.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class GetEncryptDataResult implements Parcelable {
    private Bundle result = new Bundle();

    public GetEncryptDataResult() {
    }

    protected GetEncryptDataResult(Parcel in) {
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        result = bundle != null ? bundle : new Bundle();
    }

    public Bundle getResult() {
        return result;
    }

    /** The encrypted data ("" when there is none). */
    public String getData() {
        String data = result.getString("data");
        return data != null ? data : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(result);
    }

    public static final Creator<GetEncryptDataResult> CREATOR = new Creator<GetEncryptDataResult>() {
        @Override
        public GetEncryptDataResult createFromParcel(Parcel in) {
            return new GetEncryptDataResult(in);
        }

        @Override
        public GetEncryptDataResult[] newArray(int size) {
            return new GetEncryptDataResult[size];
        }
    };
}
