// Stand-in for the WalkingRouteOverlay that Baidu's map samples ship as source (com.baidu.mapapi.overlayutil):
// shows a WalkingRouteLine's start and end on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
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
