// Stand-in for the Baidu map controller: records the map status, overlays and my-location data (nothing is drawn).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private MapStatus mStatus = new MapStatus.Builder().build();
    private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
    private MyLocationData mLocationData;
    private MyLocationConfiguration mLocationConfiguration;

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.applyTo(mStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return Collections.unmodifiableList(mOverlays);
    }

    public void clear() {
        mOverlays.clear();
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return mLocationConfiguration;
    }
}
