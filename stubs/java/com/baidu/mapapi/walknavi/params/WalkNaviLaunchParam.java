// Stand-in for the Baidu walk-navigation SDK's WalkNaviLaunchParam (com.baidu.mapapi.walknavi.params).
package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

public class WalkNaviLaunchParam {
    public WalkNaviLaunchParam stPt(LatLng start) {
        return this;
    }

    public WalkNaviLaunchParam endPt(LatLng end) {
        return this;
    }
}
