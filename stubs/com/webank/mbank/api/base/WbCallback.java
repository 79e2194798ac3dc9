// Stand-in for com.webank.mbank.api.base.WbCallback (WeBank face-verification SDK, not published): a
// Retrofit 1.x callback that splits answers into onSuccess and onFailure (with the service's return codes
// when the answer carries any).
package com.webank.mbank.api.base;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class WbCallback<T> implements Callback<T> {

    public abstract void onSuccess(T t, Response response);

    public abstract void onFailure(ArrayList<ResponseWrapper.Ret> retList, Response response, RetrofitError error);

    /** The service's return messages joined with "; " ("" when there are none). */
    public String retList2Message(ArrayList<ResponseWrapper.Ret> retList) {
        StringBuilder sb = new StringBuilder();
        if (retList != null) {
            for (ResponseWrapper.Ret ret : retList) {
                if (ret == null || ret.getRetMessage() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(ret.getRetMessage());
            }
        }
        return sb.toString();
    }

    @Override
    public void success(T t, Response response) {
        onSuccess(t, response);
    }

    @Override
    public void failure(RetrofitError error) {
        ArrayList<ResponseWrapper.Ret> retList = null;
        try {
            Object body = error.getBody();
            if (body instanceof ResponseWrapper) {
                retList = ((ResponseWrapper<?>) body).getRetList();
            }
        } catch (RuntimeException ignored) {
            // the error body is not a service envelope
        }
        onFailure(retList, error.getResponse(), error);
    }
}
