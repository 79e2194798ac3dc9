// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode): the online geocoding service
// can't be reached, so each reverse geocode is answered with RESULT_NOT_FOUND and no address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false for a missing option or point, or after destroy; otherwise the answer follows later. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            Searches.deliver(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                                SearchResult.ERRORNO.RESULT_NOT_FOUND, option.location, null));
                    }
                }
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
