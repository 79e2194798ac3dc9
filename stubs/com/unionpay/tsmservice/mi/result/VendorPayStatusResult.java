// Stand-in for com.unionpay.tsmservice.mi.result.VendorPayStatusResult (UnionPay TSM service SDK, not published): the
// result of one TSM call, sent back by the TSM service app as a parcel that holds a Bundle.
package com.unionpay.tsmservice.mi.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class VendorPayStatusResult implements Parcelable {
    private Bundle result = new Bundle();

    public VendorPayStatusResult() {
    }

    protected VendorPayStatusResult(Parcel in) {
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

    public static final Creator<VendorPayStatusResult> CREATOR = new Creator<VendorPayStatusResult>() {
        @Override
        public VendorPayStatusResult createFromParcel(Parcel in) {
            return new VendorPayStatusResult(in);
        }

        @Override
        public VendorPayStatusResult[] newArray(int size) {
            return new VendorPayStatusResult[size];
        }
    };
}
