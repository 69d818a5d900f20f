// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): an item held in a BaiduMap's overlay list.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }
}
