// Stand-in for the Baidu walk-navigation SDK's WalkNaviLaunchParam (com.baidu.mapapi.walknavi.params).
package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

public class WalkNaviLaunchParam {
    LatLng start;
    LatLng end;

    public WalkNaviLaunchParam stPt(LatLng start) {
        this.start = start;
        return this;
    }

    public WalkNaviLaunchParam endPt(LatLng end) {
        this.end = end;
        return this;
    }
}
