// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix, as LocationClient builds
// it from an Android Location (coordinates are passed through unconverted).
package com.baidu.location;

import java.util.List;

/**
 * Holds one fix in package-private fields that only classes in this package can set, while the
 * SDK's BDLocation also has public setters such as setLatitude and setLocType.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    double latitude, longitude, altitude;
    float radius, speed, direction;
    int locType, satelliteNumber, operators;
    String time, locationDescribe;
    Address address = new Address(null, null, null);
    List<Poi> poiList;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getOperators() {
        return operators;
    }

    public String getTime() {
        return time;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCity() {
        return address.city;
    }

    public String getProvince() {
        return address.province;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
