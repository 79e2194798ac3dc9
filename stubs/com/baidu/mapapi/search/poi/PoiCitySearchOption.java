// Stand-in for the Baidu search SDK's PoiCitySearchOption (com.baidu.mapapi.search.poi): a keyword search in a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    public String mCity;
    public String mKeyword;
    public int mPageCapacity = 10;
    public int mPageNum;
    public boolean mIsReturnAddr = true;
    public boolean mIsCityLimit = true;

    public PoiCitySearchOption city(String city) {
        this.mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int capacity) {
        this.mPageCapacity = capacity;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption isReturnAddr(boolean returnAddr) {
        this.mIsReturnAddr = returnAddr;
        return this;
    }
}
