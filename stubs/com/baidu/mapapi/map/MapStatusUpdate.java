// Stand-in for the Baidu map status change (the map stand-in keeps no status).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
