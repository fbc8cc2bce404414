// Stand-in for the Baidu POI search: answers one place named by the keyword, at the stub.location.* position.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Results here come only from the keyword and the stub.location.* properties, not from Baidu's
     * search service: a blank keyword or any page past 0 gives RESULT_NOT_FOUND, and any other
     * keyword gives one POI named after it.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (mDestroyed || mListener == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        String keyword = option.mKeyword == null ? "" : option.mKeyword.trim();
        if (keyword.isEmpty() || option.mPageNum > 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo poi = new PoiInfo();
            poi.uid = Integer.toHexString(keyword.hashCode());
            poi.name = keyword;
            poi.city = option.mCity;
            poi.address = System.getProperty("stub.location.address", "上海市");
            poi.location = new LatLng(Double.parseDouble(System.getProperty("stub.location.lat", "31.250609")),
                    Double.parseDouble(System.getProperty("stub.location.lng", "121.54705")));
            result.getAllPoi().add(poi);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
