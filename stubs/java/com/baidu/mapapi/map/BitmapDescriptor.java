// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): names a marker image by
// resource id; nothing is drawn (the map renderer is not rebuilt).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
