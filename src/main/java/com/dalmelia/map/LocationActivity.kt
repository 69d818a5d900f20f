/*
 * Lets the user pick a place on a Baidu map and hands it back to the calling activity. onCreate
 * initialises the SDK, configures the map and asks for permissions; only when they are granted
 * does startLocationClient register the fix listener and the map-movement listener and start the
 * client. A selection is then made in one of three ways: a location fix while shouldLocate is set,
 * a reverse geocode of the map centre after a movement finishes, or a suggestion picked in
 * SearchDialog and delivered through onRefresh. Each path writes the shown address and
 * currentLocation, which the check button returns under locationKey with resultCode.
 */
package com.dalmelia.map

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.baidu.mapapi.search.sug.SuggestionResult
import com.permission.request.PermissionHelper
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.dialog.SearchDialog
import com.dalmelia.map.util.LocationUtils
import com.dalmelia.map.util.MapUtils

class LocationActivity : AppCompatActivity(), View.OnClickListener, Base_IRefreshListener {
    // Set when the next location fix should move the map and replace the selected address
    private var shouldLocate: Boolean = true
    /**
     * Coordinates, radius and heading of the last accepted fix; updateMyLocationData builds the
     * map's location marker from them.
     */
    private var longitude: Double = 0.0
    private var accuracy: Float = 0.0f
    private var locationData: MyLocationData? = null
    private var direction: Float = 0.0f
    private var city: String = ""
    private var latitude: Double = 0.0
    private var locationClient: LocationClient? = null
    private var locationListener: LocationReceiver = LocationReceiver()
    private var permissionRequester: PermissionHelper? = null
    /**
     * Stays null until a fix, a reverse geocode or a suggestion fills it, so the check button can
     * return a null extra.
     */
    private var currentLocation: MyLocation? = null
    private var searchDialog: SearchDialog? = null
    private var geoCoder: GeoCoder? = null
    companion object {
        /**
         * Extra key and result code the caller reads from the intent set in onClick.
         */
        val locationKey = "location key"
        val resultCode = 291
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK must be initialised before setContentView inflates the layout's MapView.
        SDKInitializer.initialize(applicationContext)
        setContentView(R.layout.activity_location)
        initMap()
        requestPermissions()
        // The listener is attached once here; each reverseGeoCode call made after a map movement
        // reports back to it.
        geoCoder = GeoCoder.newInstance()
        geoCoder!!.setOnGetGeoCodeResultListener(geoCoderListener)
        val locationFab = findViewById<FloatingActionButton>(R.id.fab_my_location)
        locationFab.setOnClickListener(this)

        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_check).setOnClickListener(this)
        findViewById<TextView>(R.id.text_location).setOnClickListener(this)
    }

    private val geoCoderListener = object : OnGetGeoCoderResultListener {
        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
            if (reverseGeoCodeResult != null) {
                val err: SearchResult.ERRORNO = reverseGeoCodeResult.error
                val errorno = SearchResult.ERRORNO.NO_ERROR
                // A failed lookup or one with no location leaves the current selection untouched.
                if (err != errorno || reverseGeoCodeResult.location == null) {
                    return
                }
            } else {
                return
            }
            // Clearing the flag stops a pending location fix from overriding the place the user
            // moved the map to.
            shouldLocate = false
            findViewById<TextView>(R.id.text_location).text = reverseGeoCodeResult!!.address
            // Both of the first two fields get the address and the third is empty, unlike the fix
            // path, which passes city and province.
            this@LocationActivity.currentLocation = MyLocation(reverseGeoCodeResult.address,reverseGeoCodeResult.address,"",reverseGeoCodeResult.location.latitude,reverseGeoCodeResult.location.longitude)
        }
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
            if (geoCodeResult != null) {
                val err: SearchResult.ERRORNO = geoCodeResult.error
                val errorno = SearchResult.ERRORNO.NO_ERROR
            }
        }
    }


    private fun initMap() {
        locationClient = LocationClient(this)
        MapUtils.setZoomControlsVisible(findViewById(R.id.map_view), false)
        findViewById<MapView>(R.id.map_view).showScaleControl(false)
        val mapView = findViewById<MapView>(R.id.map_view)
        val baiduMap = mapView.map
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        baiduMap.isMyLocationEnabled = true

        val option = LocationUtils.createOption()
        // A scan span of 0 makes the client deliver a single fix per start instead of periodic
        // updates; the location button asks for more with requestLocation.
        option.setScanSpan(0)
        locationClient?.locOption = option

        val locationBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_position)
        // The boolean turns on direction display for the marker drawn at the data set by
        // updateMyLocationData.
        val config = MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationBitmap)
        baiduMap.setMyLocationConfiguration(config)
    }

    private fun requestPermissions() {
        permissionRequester = PermissionHelper(this)
        permissionRequester?.request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                ?.subscribe { granted ->
                    if (granted) {
                        // Without the grant the client is never started, so no fix arrives and the
                        // selection can only come from the map or the search dialog.
                        startLocationClient()
                    } else {
                        Log.i("aaa", "why you deny")
                    }
                }
    }

    /**
     * Called only for fixes taken while shouldLocate is set, so the marker moves only on those.
     */
    private fun updateMyLocationData() {
        val mapView = findViewById<MapView>(R.id.map_view)
        val baiduMap = mapView.map
        locationData = MyLocationData.Builder()
                .accuracy(accuracy)
                .direction(direction)
                .latitude(latitude)
                .longitude(longitude).build()
        baiduMap.setMyLocationData(locationData)
    }

    private fun animateMapTo(lng: LatLng) {
        val builder = MapStatus.Builder()
        // Centres on the given point at zoom level 18 with an animation rather than a jump.
        builder.target(lng).zoom(18.0f)
        val mapView = findViewById<MapView>(R.id.map_view)
        mapView.map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    private fun startLocationClient() {
        locationClient?.registerLocationListener(locationListener)
        val mapView = findViewById<MapView>(R.id.map_view)
        val map = mapView.map
        // Only the finish callback acts; the others are empty.
        map.setOnMapStatusChangeListener(object :BaiduMap.OnMapStatusChangeListener{
            override fun onMapStatusChangeStart(status: MapStatus?) {
            }

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
            }

            override fun onMapStatusChangeFinish(status: MapStatus?) {
                val reverseGeo= ReverseGeoCodeOption()
                // Reverse geocodes the point at the centre of the map once it stops; the answer
                // lands in geoCoderListener.onGetReverseGeoCodeResult.
                geoCoder!!.reverseGeoCode(reverseGeo.location(status!!.target!!))
            }

            override fun onMapStatusChange(status: MapStatus?) {
            }
        })
        locationClient?.start()
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.fab_my_location ->{
                // Re-arms the flag so the next fix replaces the selection and recentres the map.
                shouldLocate = true
                locationClient?.requestLocation()
            }
            R.id.image_back ->{
                finish()
            }
            R.id.image_check ->{
                val intent = Intent()
                intent.putExtra(locationKey,currentLocation)
                // The custom result code is used in place of RESULT_OK, so the caller must compare
                // against LocationActivity.resultCode.
                setResult(resultCode,intent)
                finish()
            }
            R.id.text_location ->{
                // This activity is passed as the Base_IRefreshListener, so a choice made in the
                // dialog comes back through onRefresh.
                searchDialog = SearchDialog(this,this)
                searchDialog!!.show()
            }
        }
    }

    override fun onRefresh(position: Int, data: Any?) {
        // Only position 0 is handled, and it assumes data is a SuggestionInfo; the cast throws on
        // anything else.
        when (position) {
            0 -> {
                var info: SuggestionResult.SuggestionInfo = data as SuggestionResult.SuggestionInfo
                findViewById<TextView>(R.id.text_location).text = info.address
                animateMapTo(info.pt)
                Log.e("debug", "输入选择的定位信息：${info.toString()}")
                // The suggestion's city fills the second field, matching what the fix path stores.
                currentLocation = MyLocation(info.address,info.city,"",info.pt.latitude,info.pt.longitude)

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The geocoder is released and the listener is unregistered before the client stops, so no
        // callback reaches the activity while it is being torn down.
        geoCoder!!.destroy()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        // The my-location layer is switched off before the MapView itself is destroyed.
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

    private inner class LocationReceiver : BDAbstractLocationListener() {
        override fun onReceiveLocation(bdLocation: BDLocation?) {
            // The fix is logged before the type check, so error fixes are logged too.
            LocationUtils.logLocation(bdLocation!!)
            val type = bdLocation.locType
            // Only GPS, network and offline results count as fixes; any other type returns early
            // and keeps the previous coordinates.
            if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                    && type != BDLocation.TypeOffLineLocation) {
                return
            }
            latitude = bdLocation.latitude
            longitude = bdLocation.longitude
            accuracy = bdLocation.radius
            // A fix without a city keeps the city from an earlier fix.
            if (bdLocation.city != null) {
                this@LocationActivity.city = bdLocation.city!!
            }
            // shouldLocate starts true, so the first accepted fix after start selects the device's
            // address; later fixes only refresh the stored coordinates until the location button
            // sets it again.
            if (shouldLocate) {
                shouldLocate = false
                findViewById<TextView>(R.id.text_location).text = bdLocation.addrStr
                currentLocation = MyLocation(bdLocation.addrStr,bdLocation.city,bdLocation.province,bdLocation.latitude,bdLocation.longitude)
                updateMyLocationData()
                animateMapTo(LatLng(latitude, longitude))
            }
        }
    }
}
