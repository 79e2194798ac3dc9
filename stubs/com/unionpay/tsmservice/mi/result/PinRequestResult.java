// Stand-in for com.unionpay.tsmservice.mi.result.PinRequestResult (UnionPay TSM service SDK, not published): the
// result of one TSM call, sent back by the TSM service app as a parcel that holds a Bundle.
package com.unionpay.tsmservice.mi.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PinRequestResult implements Parcelable {
    private Bundle result = new Bundle();

    public PinRequestResult() {
    }

    protected PinRequestResult(Parcel in) {
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        result = bundle != null ? bundle : new Bundle();
    }

    public Bundle getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(result);
    }

    public static final Creator<PinRequestResult> CREATOR = new Creator<PinRequestResult>() {
        @Override
        public PinRequestResult createFromParcel(Parcel in) {
            return new PinRequestResult(in);
        }

        @Override
        public PinRequestResult[] newArray(int size) {
            return new PinRequestResult[size];
        }
    };
}
