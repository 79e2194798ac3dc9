// Stand-in for the Baidu search SDK's SuggestionSearch (com.baidu.mapapi.search.sug): the online suggestion
// service can't be reached, so a request is answered from the stand-in's own table of places (see Places): the
// cities and districts whose name holds the keyword, at their centres in BD-09; RESULT_NOT_FOUND when none does.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;
import com.baidu.mapapi.search.geocode.Places;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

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
            final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
            for (Object[] place : Places.named(option.mKeyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = (String) place[0];
                info.city = (String) place[2];
                info.district = (String) place[3];
                info.address = "" + place[1] + place[2] + place[3];
                info.pt = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord((LatLng) place[4]).convert();
                found.add(info);
            }
            Searches.deliver(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        target.onGetSuggestionResult(found.isEmpty()
                                ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                                : new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, found));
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
