// Stand-in for the WalkingRouteOverlay that Baidu's map samples ship as source (com.baidu.mapapi.overlayutil).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {
    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
