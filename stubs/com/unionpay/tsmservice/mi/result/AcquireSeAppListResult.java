// Stand-in for com.unionpay.tsmservice.mi.result.AcquireSeAppListResult (UnionPay TSM service SDK, not published): the
// result of one TSM call, sent back by the TSM service app as a parcel that holds a Bundle.
package com.unionpay.tsmservice.mi.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AcquireSeAppListResult implements Parcelable {
    private Bundle result = new Bundle();

    public AcquireSeAppListResult() {
    }

    protected AcquireSeAppListResult(Parcel in) {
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

    public static final Creator<AcquireSeAppListResult> CREATOR = new Creator<AcquireSeAppListResult>() {
        @Override
        public AcquireSeAppListResult createFromParcel(Parcel in) {
            return new AcquireSeAppListResult(in);
        }

        @Override
        public AcquireSeAppListResult[] newArray(int size) {
            return new AcquireSeAppListResult[size];
        }
    };
}
