// Stand-in for the overlay helper that Baidu's map samples ship as source (com.baidu.mapapi.overlayutil),
// written here from the app's calls: puts a set of overlays on a BaiduMap, takes them off, centres the map
// on them and claims clicks on its own markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) overlays.add(baiduMap.addOverlay(options));
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) overlay.remove();
        overlays.clear();
    }

    /** Centres the map on the middle of this manager's markers, keeping the zoom. */
    public void zoomToSpan() {
        double lat = 0, lng = 0;
        int n = 0;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                lat += ((Marker) overlay).getPosition().latitude;
                lng += ((Marker) overlay).getPosition().longitude;
                n++;
            }
        }
        if (n == 0) return;
        MapStatus status = new MapStatus.Builder().target(new LatLng(lat / n, lng / n))
                .zoom(baiduMap.getMapStatus().zoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }

    /** Markers at a route's start and end. */
    static List<OverlayOptions> endMarkers(RouteLine line, BitmapDescriptor startIcon) {
        List<OverlayOptions> options = new ArrayList<>();
        if (line == null) return options;
        for (RouteNode node : new RouteNode[]{line.getStarting(), line.getTerminal()}) {
            if (node != null && node.getLocation() != null) {
                options.add(new MarkerOptions().position(node.getLocation())
                        .icon(node == line.getStarting() ? startIcon : null));
            }
        }
        return options;
    }
}
