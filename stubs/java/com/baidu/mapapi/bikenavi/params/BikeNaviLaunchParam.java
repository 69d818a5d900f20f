// Stand-in for the Baidu bike-navigation SDK's BikeNaviLaunchParam (com.baidu.mapapi.bikenavi.params).
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeNaviLaunchParam {
    LatLng start;
    LatLng end;

    public BikeNaviLaunchParam stPt(LatLng start) {
        this.start = start;
        return this;
    }

    public BikeNaviLaunchParam endPt(LatLng end) {
        this.end = end;
        return this;
    }
}
