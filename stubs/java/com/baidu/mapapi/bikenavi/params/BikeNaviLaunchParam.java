// Stand-in for the Baidu bike-navigation SDK's BikeNaviLaunchParam (com.baidu.mapapi.bikenavi.params).
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeNaviLaunchParam {
    public BikeNaviLaunchParam stPt(LatLng start) {
        return this;
    }

    public BikeNaviLaunchParam endPt(LatLng end) {
        return this;
    }
}
