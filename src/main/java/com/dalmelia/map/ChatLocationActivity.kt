/*
 * Lets the user pick a place on a Baidu map and hands it back to the caller together with a
 * snapshot of the map. onCreate caches the screen size, sets up the map and the location client,
 * and asks for permissions. Locating starts only once they are granted. The first fix centres the
 * map and records myLocation, and every finished map movement reverse-geocodes the map centre to
 * refresh the address label and myLocation. The check button crops a snapshot from a
 * screen-derived rectangle, saves it, and returns the coordinates, zoom level, address and file
 * path via setResult.
 */
package com.dalmelia.map

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.permission.request.PermissionHelper
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.utils.BitmapLoader
import com.dalmelia.map.util.LocationUtils
import com.dalmelia.map.util.MapUtils
import io.reactivex.functions.Consumer
import java.util.UUID

class ChatLocationActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Latest fix values, overwritten by every callback of LocationListener and pushed to the map's
     * location layer by updateMyLocationData.
     */
    private var longitude: Double = 0.toDouble()
    private var latitude: Double = 0.toDouble()
    private var accuracy: Float = 0.toFloat()
    private var direction: Float = 0.toFloat()
    private var city: String = ""
    private var addrStr: String = ""
    /**
     * Starts true and is set true again by the location button, so the next fix recentres the map.
     * It is cleared by that fix or by any reverse-geocode result, so a pan that ends before the
     * fix arrives cancels the recentring.
     */
    private var isFirstLocation = true

    private var baiduMap: BaiduMap? = null
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var locationData: MyLocationData? = null
    private var locationClient: LocationClient? = null
    private var locationListener = LocationListener()
    private var permissionHelper: PermissionHelper? = null
    private var myLocation: MyLocation? = null
    private var geoCoder: GeoCoder? = null
    /**
     * Only reverse geocoding is requested in this class, so the forward-geocode callback does
     * nothing with its result.
     */
    private var geoCoderListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            // Cleared before the error check, so even a failed lookup stops a pending recentre.
            isFirstLocation = false
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                findViewById<TextView>(R.id.text_location).text = result.address
                // Both text fields get the geocoded address and the third is empty, whereas the
                // fix path puts the province there.
                myLocation = MyLocation(result.address, result.address, "", result.location.latitude, result.location.longitude)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK is initialized before the layout holding the MapView is inflated.
        SDKInitializer.initialize(applicationContext)
        setContentView(R.layout.activity_location)

        // Screen pixels are cached here because the snapshot rectangle in onClick is computed from
        // them.
        val dm = DisplayMetrics()
        val wm = windowManager
        wm.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels

        initMap()
        initPermissions()
        geoCoder = GeoCoder.newInstance()
        // onMapStatusChangeFinish dereferences geoCoder with !!, so it must exist before any map
        // movement finishes.
        geoCoder!!.setOnGetGeoCodeResultListener(geoCoderListener)
        findViewById<FloatingActionButton>(R.id.fab_my_location).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_check).setOnClickListener(this)
    }

    private fun initMap() {
        locationClient = LocationClient(this)

        val mapView = findViewById<MapView>(R.id.map_view)
        MapUtils.setZoomControlsVisible(mapView, false)
        findViewById<MapView>(R.id.map_view).showScaleControl(false)
        baiduMap = mapView.map
        baiduMap!!.mapType = BaiduMap.MAP_TYPE_NORMAL
        // The my-location layer must be enabled for the data set in updateMyLocationData to be
        // drawn.
        baiduMap!!.isMyLocationEnabled = true

        val option = LocationUtils.createOption()
        locationClient?.locOption = option

        //自定义定位图标
        val currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation)
        //设置定位图标
        val config = MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, currentMarker)
        // NORMAL mode with direction enabled and the navigation drawable as the marker.
        baiduMap!!.setMyLocationConfiguration(config)
    }

    private fun initPermissions() {
        permissionHelper = PermissionHelper(this)
        // The result arrives as one boolean for the whole set. If it is false, startLocating never
        // runs, no map-status listener exists, myLocation stays null, and the check button can
        // only show the failure toast.
        permissionHelper?.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)?.subscribe(object : Consumer<Boolean> {
            override fun accept(granted: Boolean) {
                if (granted) {
                    startLocating()
                } else {
                    Log.i("aaa", "why you deny")
                }
            }
        })
    }

    /**
     * Reads the map from the view rather than the baiduMap field. direction is never assigned in
     * this class, so it is sent as 0.
     */
    private fun updateMyLocationData() {
        val mapview = findViewById<MapView>(R.id.map_view)
        val baiduMap = mapview.map

        locationData = MyLocationData.Builder()
                .accuracy(accuracy)
                .direction(direction)
                .latitude(latitude)
                .longitude(longitude)
                .build()
        baiduMap.setMyLocationData(locationData)
    }

    private fun animateMapTo(lng: LatLng) {
        val builder = MapStatus.Builder()
        // Zoom 18 is fixed, and the zoom in effect when the snapshot is taken is what gets
        // returned as mapLevel.
        builder.target(lng).zoom(18f)
        val mapview = findViewById<MapView>(R.id.map_view)
        mapview.map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    private fun startLocating() {
        // The listener is registered before start() so the first fix is delivered to it.
        locationClient?.registerLocationListener(locationListener)
        val mapView = findViewById<MapView>(R.id.map_view)
        mapView.map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {
            }

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
            }

            override fun onMapStatusChange(status: MapStatus?) {
            }

            override fun onMapStatusChangeFinish(status: MapStatus?) {
                // Each movement that finishes, whether a user drag or animateMapTo, geocodes the
                // new centre and replaces myLocation with that point.
                geoCoder!!.reverseGeoCode(ReverseGeoCodeOption().location(status!!.target!!))
            }
        })
        locationClient?.start()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.fab_my_location -> {
                // Raising the flag before requestLocation makes the answering fix recentre the map
                // and overwrite myLocation.
                isFirstLocation = true
                locationClient?.requestLocation()
            }

            R.id.image_back -> finish()

            R.id.image_check -> {
                // For a 1080x1920 screen: left = 270, top = 1920 - 1188 = 732, right = 810, bottom
                // = 1920 - (int)(732 * 1.2 = 878.4) = 1920 - 878 = 1042.
                val rect = Rect(screenWidth / 4,
                        (screenHeight - screenWidth * 1.1).toInt(),
                        screenWidth - screenWidth / 4,
                        screenHeight - ((screenHeight - screenWidth * 1.1).toInt() * 1.2).toInt())
                Log.e("debug", "设置截图尺寸: " + rect.left)
                // The snapshot is delivered asynchronously; only a non-null bitmap with a set
                // myLocation produces a result.
                baiduMap!!.snapshotScope(rect, object : BaiduMap.SnapshotReadyCallback {
                    override fun onSnapshotReady(bitmap: Bitmap?) {
                        if (bitmap != null && myLocation != null) {
                            val resultPath = BitmapLoader.saveBitmapToLocal(bitmap,UUID.randomUUID().toString())
                            val result = Intent()
                            // myLocation has been set by a fix or a successful reverse
                            // geocode.
                            result.putExtra("latitude",myLocation!!.latitude)
                            result.putExtra("longitude",myLocation!!.longitude)
                            // The map's current zoom level is passed under the key "mapview".
                            result.putExtra("mapview",findViewById<MapView>(R.id.map_view).mapLevel)
                            result.putExtra("street",myLocation!!.address)
                            result.putExtra("path",resultPath)
                            // The caller receives result code 25 rather than RESULT_OK.
                            setResult(25,result)
                            finish()
                        } else {
                            Toast.makeText(this@ChatLocationActivity,"位置截图失败或会话为空",Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each part is released in turn: the geocoder, then the location listener and client, then
        // the location layer, and last the MapView itself.
        geoCoder!!.destroy()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        findViewById<MapView>(R.id.map_view).map.isMyLocationEnabled = false
        findViewById<MapView>(R.id.map_view).onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // MapView needs the activity's pause and resume forwarded to it.
        findViewById<MapView>(R.id.map_view).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
    }

    private inner class LocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // A null location would throw here.
            LocationUtils.logLocation(location!!)

            latitude = location.latitude
            longitude = location.longitude
            // The fix radius is used as the accuracy shown by the location layer.
            accuracy = location.radius
            // A fix without city or address leaves these empty.
            city = location.city ?: ""
            addrStr = location.addrStr ?: ""

            // Only the first fix after start or after the button press moves the map. Later fixes
            // just refresh the cached fields.
            if (isFirstLocation) {
                isFirstLocation = false
                findViewById<TextView>(R.id.text_location).text = addrStr
                myLocation = MyLocation(location.addrStr, location.addrStr, location.province, location.latitude, location.longitude)
                updateMyLocationData()
                animateMapTo(LatLng(latitude, longitude))
            }
        }
    }

    companion object
}
