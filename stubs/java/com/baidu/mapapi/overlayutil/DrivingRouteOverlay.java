// Stand-in for the DrivingRouteOverlay that Baidu's map samples ship as source (com.baidu.mapapi.overlayutil):
// shows a DrivingRouteLine's start and end on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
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
