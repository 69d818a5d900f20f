// Stand-in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the own position is shown.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode { NORMAL }
}
