// Stand-in for the Baidu map status change: a whole new status, or a new centre keeping the zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final MapStatus mStatus;
    private final LatLng mTarget;

    MapStatusUpdate(MapStatus status, LatLng target) {
        mStatus = status;
        mTarget = target;
    }

    MapStatus applyTo(MapStatus current) {
        return mStatus != null ? mStatus : new MapStatus(mTarget, current.zoom);
    }
}
