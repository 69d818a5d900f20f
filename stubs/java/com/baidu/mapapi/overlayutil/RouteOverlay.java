// Stand-in for the route overlays that Baidu's map samples ship as source (com.baidu.mapapi.overlayutil):
// shows a route line's start and end on the map. The four route kinds differ only in their line's type.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import java.util.List;

public class RouteOverlay<L extends RouteLine> extends OverlayManager {
    private L routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(L line) {
        routeLine = line;
    }

    /** The start marker's icon; null draws the default one. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return endMarkers(routeLine, getStartMarker());
    }
}
