// Stand-in for the Baidu Location SDK (com.baidu.location): a location device that cannot run here.
// A location fix as a data holder; the stand-in never delivers one, so DataCache.location stays null.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String street;
    private String address = "";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }
}
