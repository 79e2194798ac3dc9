// Stand-in for the Baidu search SDK's SuggestionSearchOption (com.baidu.mapapi.search.sug).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    public String mKeyword;
    public String mCity;
    public Boolean mCityLimit = Boolean.FALSE;

    public SuggestionSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.mCity = city;
        return this;
    }
}
