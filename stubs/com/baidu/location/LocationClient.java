// Stand-in for the Baidu location client: reports the location from system properties stub.location.* while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    /**
     * The context is ignored here; the real client needs it to run its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public void requestLocation() {
        if (mStarted) {
            mHandler.removeCallbacks(mReport);
            mHandler.post(mReport);
        }
    }

    /**
     * Each report gives the same coordinates, read from the stub.location.* properties rather than
     * from a real positioning fix, and adds the address only when the option asks for one.
     */
    private void report() {
        if (!mStarted) {
            return;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("stub.location.lat", "31.250609")));
        location.setLongitude(Double.parseDouble(System.getProperty("stub.location.lng", "121.54705")));
        location.setCoorType(mOption.getCoorType());
        if (mOption.isNeedAddress()) {
            location.setAddrStr(System.getProperty("stub.location.address", "上海市"));
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(location);
        }
        // A scan span of 1000 ms or more repeats the report while the client stays started.
        if (mStarted && mOption.getScanSpan() >= 1000) {
            mHandler.postDelayed(mReport, mOption.getScanSpan());
        }
    }
}
