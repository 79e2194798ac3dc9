// Stand-in for com.unionpay.tsmservice.mi.request.RequestParams (UnionPay TSM service SDK, not published):
// the common type of the arguments of the TSM calls, which cross to the TSM service app as parcels.
package com.unionpay.tsmservice.mi.request;

import android.os.Parcelable;

public abstract class RequestParams implements Parcelable {
}
