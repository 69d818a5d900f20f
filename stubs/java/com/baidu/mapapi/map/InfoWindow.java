// Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map): a view pinned above a map point.
package com.baidu.mapapi.map;

import android.view.View;
import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {
    public InfoWindow(View view, LatLng position, int yOffset) {
    }
}
