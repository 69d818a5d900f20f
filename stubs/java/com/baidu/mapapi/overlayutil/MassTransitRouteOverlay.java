// Stand-in for the MassTransitRouteOverlay that Baidu's map samples ship as source (com.baidu.mapapi.overlayutil).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

public class MassTransitRouteOverlay extends RouteOverlay<MassTransitRouteLine> {
    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
