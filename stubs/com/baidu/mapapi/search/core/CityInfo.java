// Stand-in for the Baidu city suggestion of an ambiguous search.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
