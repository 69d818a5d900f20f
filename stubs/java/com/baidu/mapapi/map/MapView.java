// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): an empty FrameLayout (no tiles are
// drawn; the map renderer is not rebuilt) that holds the BaiduMap whose state the app drives.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The current zoom level, rounded. */
    public int getMapLevel() {
        return Math.round(map.getMapStatus().zoom);
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
