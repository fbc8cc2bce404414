// Stand-in for the Baidu map icon (nothing is drawn).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
