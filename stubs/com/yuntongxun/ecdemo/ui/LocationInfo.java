// Stand-in for the yuntongxun demo location message body: coordinates and address.
package com.yuntongxun.ecdemo.ui;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    private double lat;
    private double lon;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
