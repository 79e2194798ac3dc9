// Stand-in for the Baidu search SDK's SuggestionSearch (com.baidu.mapapi.search.sug): the online suggestion
// service can't be reached, so each request is answered with RESULT_NOT_FOUND and no suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Returns false for a missing option or keyword, or after destroy; otherwise the answer follows later. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.mKeyword == null) {
            return false;
        }
        final OnGetSuggestionResultListener target = listener;
        if (target != null) {
            Searches.deliver(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        target.onGetSuggestionResult(new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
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
