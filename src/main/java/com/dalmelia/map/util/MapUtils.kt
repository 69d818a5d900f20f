/*
 * Helpers for a map view: distance between two coordinates, showing or hiding the built-in zoom
 * control, placing an icon marker and animating the camera to a point. addMarkerAndCenter chains
 * addMarker and centerMap. The lat/lng overload of centerMap wraps its values in a LatLng and
 * delegates, so every centering uses the same fixed zoom.
 */
package com.dalmelia.map.util

import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import android.widget.ZoomControls
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil

object MapUtils {

    /**
     * The result comes from DistanceUtil for the two points, and each pair is given latitude
     * first, then longitude.
     */
    fun calculateDistance(lat1: Double,
                          lng1: Double,
                          lat2: Double,
                          lng2: Double): Double {
        return DistanceUtil.getDistance(LatLng(lat1, lng1),
                LatLng(lat2, lng2))
    }

    /**
     * 设置地图缩放按钮是否可见
     * @param mapView Baidu MapView
     * @param visible 是否可见
     */
    fun setZoomControlsVisible(mapView: MapView, visible: Boolean) {
        // Only the child at index 1 is touched, and only when it is an ImageView or a
        // ZoomControls, so any other layout leaves the map unchanged. INVISIBLE keeps the
        // control's space in the layout.
        val child = mapView.getChildAt(1)
        if (child != null && (child is ImageView || child is ZoomControls)) {
            if (!visible) {
                child.visibility = View.INVISIBLE
            } else {
                child.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 在指定位置添加图标
     * @param baiduMap BaiduMap
     * @param latLng LatLng
     * @param iconRes Int
     */
    fun addMarker(baiduMap: BaiduMap, latLng: LatLng, @DrawableRes iconRes: Int) {
        val bitmapDescriptor: BitmapDescriptor? = BitmapDescriptorFactory.fromResource(iconRes)
        // With a null descriptor no marker is added and the call returns quietly.
        if (bitmapDescriptor != null) {
            val ooA = MarkerOptions().position(latLng).icon(bitmapDescriptor)
            baiduMap.addOverlay(ooA)
        }
    }

    /**
     * 在指定位置添加图标并缩放地图到指定位置
     * @param baiduMap BaiduMap
     * @param latLng LatLng
     * @param iconRes Int
     */
    fun addMarkerAndCenter(baiduMap: BaiduMap, latLng: LatLng, @DrawableRes iconRes: Int) {
        addMarker(baiduMap, latLng, iconRes)
        centerMap(baiduMap, latLng)
    }

    /**
     * 将指定位置置于地图的中心
     * @param baiduMap BaiduMap
     * @param lat Double
     * @param lng Double
     */
    fun centerMap(baiduMap: BaiduMap, lat: Double, lng: Double) {
        centerMap(baiduMap, LatLng(lat, lng))
    }

    /**
     * 将指定位置置于地图的中心
     * @param baiduMap BaiduMap
     * @param latLng LatLng
     */
    fun centerMap(baiduMap: BaiduMap, latLng: LatLng) {

        val builder = MapStatus.Builder()
        // Zoom is always set to 18 whatever the current level, and the move is animated rather
        // than applied at once.
        builder.target(latLng).zoom(18.0f)
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }
}
