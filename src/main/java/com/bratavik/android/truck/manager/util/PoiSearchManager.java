/*
 * Runs place searches against the Baidu map search SDK from one shared instance and hands the
 * results to a single PoiSearchCallback as PlaceSearchResult lists. requestSuggestion asks for
 * keyword suggestions and stores the city, keyword and retry flag. When the suggestion answer is
 * null or has no list, those stored values drive a fallback searchPoiInCity call if a retry was
 * requested. Both search objects are recreated on each request with the shared listener fields
 * attached, and destroy releases whichever exist. Answers arrive asynchronously and go to whatever
 * callback is set at that moment.
 */
package com.bratavik.android.truck.manager.util;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bratavik.android.truck.manager.overlay.Coordinate;
import com.bratavik.android.truck.manager.overlay.PlaceSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找兴趣点信息
 */
public final class PoiSearchManager {

    /**
     * 首次查询页码
     */
    private static final int FIRST_PAGE = 0;

    /**
     * 单次查询最大结果数
     */
    private static final int PAGE_CAPACITY = 10;

    private PoiSearch poiSearch;

    private SuggestionSearch suggestionSearch;

    private PoiSearchCallback callback;

    /**
     * cityName, keyword and retryPoiOnFailure hold the latest requestSuggestion arguments, which
     * the suggestion listener reads later for its fallback.
     */
    private String cityName;

    private String keyword;

    private boolean retryPoiOnFailure;

    private static class PoiSearchManagerHolder {
        private static final PoiSearchManager INSTANCE = new PoiSearchManager();
    }

    private PoiSearchManager() {

    }

    /**
     * The instance is created on first call through the holder class's initialization; all callers
     * share its callback and search objects.
     */
    public static PoiSearchManager getInstance() {
        return PoiSearchManagerHolder.INSTANCE;
    }

    public void destroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
    }

    /**
     * Returns this so a search call can be chained. A later setCallback replaces the earlier one
     * for every answer still pending.
     */
    public PoiSearchManager setCallback(PoiSearchCallback cb) {
        this.callback = cb;
        return this;
    }

    public interface PoiSearchCallback {
        void onSuggestionsLoaded(List<PlaceSearchResult> list);

        void onPoiFound(List<PlaceSearchResult> list);
    }

    /**
     * 使用百度地图API根据地名获取经纬度
     *
     * @param cityName 城市名称
     */
    public void searchPoiInCity(String cityName, String keyword) {
        // Each call releases the previous PoiSearch, then creates a new one and stores it in the
        // field, where destroy can reach it.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiListener);

        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();

        if (!TextUtils.isEmpty(cityName)) {
            // 指定城市后才会强行在指定城市查询，否则会自动计算关键字所在城市
            poiCitySearchOption.mIsCityLimit = true;
        }

        // Asks only for the first page (0) of at most 10 results, with addresses included. A null
        // or empty cityName is passed through, and city limiting stays at its default.
        poiSearch.searchInCity(poiCitySearchOption
                .city(cityName)
                .keyword(keyword)
                .pageCapacity(PAGE_CAPACITY)
                .isReturnAddr(true)
                .pageNum(FIRST_PAGE));
    }

    /**
     * 检索查询建议模块提供用户在输入关键字过程中的关键字联想功能。
     */
    public void requestSuggestion(String city, String keyword, boolean isCityLimit, boolean retryPoiOnFailure) {
        cityName = city;
        this.keyword = keyword;
        this.retryPoiOnFailure = retryPoiOnFailure;

        // Each call releases the previous SuggestionSearch, then creates a new one in its place.
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
        SuggestionSearchOption option = new SuggestionSearchOption();
        // isCityLimit goes straight to the SDK, whether or not city is empty.
        option.mCityLimit = isCityLimit;
        suggestionSearch.requestSuggestion(option
                .keyword(keyword)
                .city(city));
    }

    /**
     * Only onGetPoiResult forwards anything; detail and indoor results are ignored.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            //获取POI检索结果
            callback.onPoiFound(convertPoiResult(poiResult));
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            //获取Place详情页检索结果
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            //获取in Door POI 搜索结果
        }
    };

    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // A null result or null suggestion list produces no callback. With retryPoiOnFailure
            // set, it instead starts a city POI search with the stored city and keyword, whose
            // answer arrives through onPoiFound.
            if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                if (retryPoiOnFailure) {
                    searchPoiInCity(cityName, keyword);
                }
                return;
            }

            // A non-null but empty list still calls onSuggestionsLoaded, with an empty list.
            if (callback != null) {
                callback.onSuggestionsLoaded(convertSuggestions(suggestionResult));
            }

        }
    };

    /**
     * Maps each suggestion to a PlaceSearchResult, using key as the name and copying district.
     * Position stays unset when a suggestion has no point, and the returned list is never null.
     */
    private List<PlaceSearchResult> convertSuggestions(SuggestionResult result) {
        List<SuggestionResult.SuggestionInfo>
                suggests = result.getAllSuggestions();

        List<PlaceSearchResult> results = new ArrayList<>();

        if (suggests != null && !suggests.isEmpty()) {
            for (SuggestionResult.SuggestionInfo suggest : suggests) {
                PlaceSearchResult out = new PlaceSearchResult();
                out.address = suggest.address;
                out.city = suggest.city;
                out.name = suggest.key;
                out.district = suggest.district;
                LatLng in = suggest.pt;
                if (in != null)
                    out.position = new Coordinate(in.latitude, in.longitude);
                results.add(out);
            }
        }

        return results;
    }

    /**
     * Uses the same mapping for POI entries but without district; a null or empty POI list gives
     * an empty list.
     */
    private List<PlaceSearchResult> convertPoiResult(PoiResult result) {
        List<PoiInfo> poiList = result.getAllPoi();

        List<PlaceSearchResult> results = new ArrayList<>();

        if (poiList != null && !poiList.isEmpty()) {
            for (PoiInfo poi : poiList) {
                PlaceSearchResult out = new PlaceSearchResult();
                out.address = poi.address;
                out.city = poi.city;
                out.name = poi.name;
                LatLng in = poi.location;
                if (in != null)
                    out.position = new Coordinate(in.latitude, in.longitude);
                results.add(out);
            }
        }
        return results;
    }
}
