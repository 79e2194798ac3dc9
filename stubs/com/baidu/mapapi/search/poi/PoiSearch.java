// Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi): the online place search can't be
// reached, so each search is answered with RESULT_NOT_FOUND and no places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Returns false for a missing option or keyword, or after destroy; otherwise the answer follows later. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.mKeyword == null) {
            return false;
        }
        final OnGetPoiSearchResultListener target = listener;
        if (target != null) {
            Searches.deliver(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        target.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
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
