// Stand-in for the Baidu POI search answer.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> mPois = new ArrayList<PoiInfo>();
    private final List<CityInfo> mSuggestCities = new ArrayList<CityInfo>();

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    public List<CityInfo> getSuggestCityList() {
        return mSuggestCities;
    }
}
