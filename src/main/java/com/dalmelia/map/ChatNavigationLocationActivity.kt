/*
 * Shows a destination taken from the intent extras on a Baidu map, tracks the device's position
 * once permissions are granted, and offers route drawing plus walk, bike and drive navigation from
 * the current fix to that destination. onCreate sets up the map and the destination marker, asks
 * for permissions, and creates the geocoder and route search. A granted result starts the
 * LocationClient, whose LocationReceiver keeps the position fields, currentLocation, the
 * my-location data and a navigation marker up to date, while finished map pans reverse-geocode the
 * map centre into the same label the fixes write. Button taps read currentLocation and destination
 * to draw a route, start a walk or bike navigation engine, or hand both points to
 * DemoMainActivity.
 */
package com.dalmelia.map

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.walknavi.WalkNavigateHelper
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam
import com.permissions.helper.PermissionHelper
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.navi.sdkdemo.newif.DemoMainActivity
import com.dalmelia.map.util.LocationUtils
import com.dalmelia.map.util.MapUtils

import io.reactivex.functions.Consumer

/**
 * The activity is its own click listener, so one onClick handles every button and image tap by
 * view id.
 */
class ChatNavigationLocationActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Built in initMap from the LATITUDE and LONGITUDE extras; every route and navigation request
     * ends at this point.
     */
    private var destination: LatLng? = null
    private var baiduMap: BaiduMap? = null
    /**
     * Null until the first location fix. The btn_line and btn_drivenav taps return early while it
     * is null; the walk and bike taps throw inside their try blocks instead.
     */
    private var currentLocation:MyLocation?=null
    private var locationData: MyLocationData?=null
    private var locationClient: LocationClient?=null
    /**
     * Latest fix coordinates, written by LocationReceiver and read by updateMyLocation and the
     * fab_my_location tap; they stay 0.0 until a fix arrives.
     */
    private var myLatitude:Double=0.toDouble()
    private var myLongitude:Double = 0.toDouble()
    /**
     * Passed to MyLocationData as the heading; nothing in this class assigns it, so it stays 0.
     */
    private var direction:Float = 0.toFloat()
    private var accuracy:Float = 0.toFloat()
    /**
     * Icon for the position marker, loaded in initMap before any fix can use it.
     */
    private var navigationIcon: BitmapDescriptor?=null
    private var locationMarker: Marker?=null
    /**
     * Cleared by the first fix, so locationMarker is set by the time any later fix reads it.
     */
    private var firstFix:Boolean = true
    private var permissionHelper: PermissionHelper?=null
    private var routePlanSearch: RoutePlanSearch?=null
    /**
     * Set by the btn_walknav and btn_bikenav taps before the engine starts, then read by
     * startWalkNavigation and startBikeNavigation after the engine reports success.
     */
    private var walkNaviParam: WalkNaviLaunchParam?=null
    private var bikeNaviParam: BikeNaviLaunchParam?=null
    private var geoCoder: GeoCoder?=null


    /**
     * A single instance, so the listener registered in startLocating is the same one unregistered
     * in onDestroy.
     */
    private var locationReceiver:LocationReceiver = LocationReceiver()
    private var city:String = ""
    /**
     * Destination label from the ADDRESS extra, shown in the info window and passed on as
     * eAddress.
     */
    private var address=""
    /**
     * SDKInitializer runs before setContentView inflates the MapView, and initMap needs the
     * inflated view. The geocoder and route search created here are released in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDKInitializer.initialize(applicationContext)
        setContentView(R.layout.activity_location)
        initMap()
        requestPermissions()
        findViewById<LinearLayout>(R.id.lin_group).visibility=View.VISIBLE
        geoCoder=GeoCoder.newInstance()
        geoCoder!!.setOnGetGeoCodeResultListener(geoCodeListener)
        routePlanSearch= RoutePlanSearch.newInstance()
        routePlanSearch!!.setOnGetRoutePlanResultListener(routeListener)

        findViewById<FloatingActionButton>(R.id.fab_my_location).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_check).setOnClickListener(this)
        findViewById<Button>(R.id.btn_line).setOnClickListener(this)
        findViewById<Button>(R.id.btn_walknav).setOnClickListener(this)
        findViewById<Button>(R.id.btn_bikenav).setOnClickListener(this)
        findViewById<Button>(R.id.btn_drivenav).setOnClickListener(this)
    }

    /**
     * Hides the zoom and scale controls, applies the location options, enables the my-location
     * layer, then centres on the destination and marks it with an icon and an address label.
     */
    private fun initMap() {
        locationClient=LocationClient(this)
        MapUtils.setZoomControlsVisible(findViewById<MapView>(R.id.map_view),false)
        findViewById<MapView>(R.id.map_view).showScaleControl(false)
        findViewById<MapView>(R.id.map_view).showZoomControls(false)
        baiduMap = findViewById<MapView>(R.id.map_view).map
        baiduMap!!.mapType = BaiduMap.MAP_TYPE_NORMAL
        val option = LocationUtils.createOption()
        locationClient?.setLocOption(option)
        // The ic_point_yellow drawable is looked up by name at runtime and serves as both the
        // my-location icon and the destination marker icon.
        val bitmap=BitmapDescriptorFactory.fromResource(this.resources.getIdentifier("ic_point_yellow","drawable",packageName))
        val configuration = MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmap)
        navigationIcon =BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation)
        baiduMap!!.setMyLocationConfiguration(configuration)
        baiduMap!!.isMyLocationEnabled = true

        // -100.0 marks a coordinate that was not passed in
        val myLatitude=intent.getDoubleExtra("LATITUDE",-100.0)
        val myLongitude=intent.getDoubleExtra("LONGITUDE",-100.0)
        address=intent.getStringExtra("ADDRESS")
        // The pin image is hidden only when a latitude extra was given. The destination is still
        // built from whatever the extras returned, including the -100.0 defaults.
        if (myLatitude != -100.0) {
            findViewById<ImageView>(R.id.img_posint).visibility = View.GONE
        }
        destination= LatLng(myLatitude,myLongitude)
        moveMapTo(destination!!)
        // The marker reuses the my-location bitmap.
        val overlayOptions=MarkerOptions().position(destination).icon(bitmap)
        baiduMap!!.addOverlay(overlayOptions)
        val button=Button(applicationContext)
        button.text=address
        // The button only displays the address; the -50 y offset places the window above the
        // destination point.
        val infoWindow=InfoWindow(button,destination,-50)
        baiduMap!!.showInfoWindow(infoWindow)
    }

   /**
    * A successful reverse-geocode result overwrites text_location with its address; a failed or
    * null result leaves the label as it is.
    */
   private val geoCodeListener= object :OnGetGeoCoderResultListener{
        override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
            // Nothing in this class requests forward geocoding; only reverseGeoCode is called,
            // from the map status listener.
            if (p0?.error!= SearchResult.ERRORNO.NO_ERROR){

            }
        }

        override fun onGetReverseGeoCodeResult(p0: ReverseGeoCodeResult?) {
            if (p0?.error!=SearchResult.ERRORNO.NO_ERROR){
                return
            }
            var textLabel=findViewById<TextView>(R.id.text_location)
            textLabel.text=p0!!.address
        }

    }

    /**
     * Receives results for routePlanSearch. btn_line only issues driving and walking searches, so
     * the other callbacks just log.
     */
    private val routeListener=object : OnGetRoutePlanResultListener{
        override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {
            Log.e("onGetMassTransitR..",p0.toString())
        }

        override fun onGetTransitRouteResult(p0: TransitRouteResult?) {
            Log.e("onGetTransitRouteResult",p0.toString())
        }

        override fun onGetBikingRouteResult(p0: BikingRouteResult?) {
            Log.e("onGetBikingRouteResult",p0.toString())
        }

        // Any code other than NO_ERROR skips drawing, including the two codes that are logged. On
        // success, the first route line is drawn, the overlay takes over map marker clicks, and
        // the camera zooms to fit the route.
        override fun onGetDrivingRouteResult(p0: DrivingRouteResult?) {
            Log.e("onGetDrivingRouteResult",p0.toString())
            if (p0!!.error== SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                Log.d("baiduMap","起终点或途经点地址有岐义")
            }else if (p0.error== SearchResult.ERRORNO.PERMISSION_UNFINISHED){
                Log.d("baiduMap","权限鉴定未完成,再次尝试")
            } else if (p0.error != SearchResult.ERRORNO.NO_ERROR){
                //其他错误，如数据网络错误等
            }
            if (p0.error== SearchResult.ERRORNO.NO_ERROR){
                val drivingRouteOverlay= DrivingRouteOverlay(baiduMap)
                baiduMap!!.setOnMarkerClickListener(drivingRouteOverlay)
                drivingRouteOverlay.setData(p0.routeLines.get(0))
                drivingRouteOverlay.addToMap()
              drivingRouteOverlay.zoomToSpan()

            }
        }

        // Unlike the driving handler, any error other than the two logged codes returns at once.
        // Those two fall through but fail the NO_ERROR check below, so no error case draws
        // anything.
        override fun onGetWalkingRouteResult(p0: WalkingRouteResult?) {
            Log.e("onGetWalkingRouteResult",p0.toString())
            if (p0!!.error== SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                Log.d("baiduMap","起终点或途经点地址有岐义")
            }else if (p0.error== SearchResult.ERRORNO.PERMISSION_UNFINISHED){
                Log.d("baiduMap","权限鉴定未完成,再次尝试")
            }else if (p0.error != SearchResult.ERRORNO.NO_ERROR){
                Log.d("baiduMap","抱歉，未找到结果")
                return
                //其他错误，如数据网络错误等
            }
            if (p0!!.error== SearchResult.ERRORNO.NO_ERROR){
                // This is a WalkingRouteOverlay despite the variable name. It also replaces
                // whichever overlay was the marker click listener before.
                val drivingRouteOverlay= WalkingRouteOverlay(baiduMap)
                baiduMap!!.setOnMarkerClickListener(drivingRouteOverlay)
                drivingRouteOverlay.setData(p0.routeLines.get(0))
                drivingRouteOverlay.addToMap()
                drivingRouteOverlay.zoomToSpan()
            }
        }

        override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {
            Log.e("onGetIndoorRouteResult",p0.toString())
        }


    }
    /**
     * The engine must finish initialising before planning with walkNaviParam, so planning starts
     * from engineInitSuccess. An init failure is only logged.
     */
    private fun initWalkNaviEngine(){
        try {
            WalkNavigateHelper.getInstance().initNaviEngine(this, object : IWEngineInitListener {
                override fun engineInitSuccess() {
                    Log.e("IWEngineInitListener","engineInitSuccess")
                    startWalkNavigation()
                }
                override fun engineInitFail() {
                    Log.e("IWEngineInitListener","engineInitFail")
                }
            })
        }catch (e:Exception){
            e.printStackTrace()

        }

    }
    /**
     * Bike version of initWalkNaviEngine, with the same init-then-plan order. It has no try block
     * of its own, so exceptions thrown here reach the catch in the btn_bikenav branch.
     */
    private fun initBikeNaviEngine(){
        BikeNavigateHelper.getInstance().initNaviEngine(this, object : IBEngineInitListener {
            override fun engineInitSuccess() {
                Log.e("IWEngineInitListener","engineInitSuccess")
                startBikeNavigation()
            }
            override fun engineInitFail() {
                Log.e("IWEngineInitListener","engineInitFail")
            }
        })
    }

   /**
    * Plans with bikeNaviParam and opens BNaviGuideActivity only after planning succeeds; a failure
    * shows a long toast.
    */
   private fun startBikeNavigation(){
       BikeNavigateHelper.getInstance().routePlanWithParams(bikeNaviParam, object : IBRoutePlanListener {
           override fun onRoutePlanFail(p0: BikeRoutePlanError?) {
               Log.e("routePlanWithWalkParam","onRoutePlanFail"+p0)
               Toast.makeText(this@ChatNavigationLocationActivity,"导航失败",Toast.LENGTH_LONG).show()
           }

           override fun onRoutePlanStart() {
               Log.e("routePlanWithWalkParam","onRoutePlanStart")
           }

           override fun onRoutePlanSuccess() {
               Log.e("routePlanWithWalkParam","onRoutePlanSuccess")
               startActivity( Intent(this@ChatNavigationLocationActivity,BNaviGuideActivity::class.java))
           }

       })
   }
    /**
     * The try block only catches exceptions thrown while the request is issued. Failures reported
     * later arrive through onRoutePlanFail, which shows the same toast.
     */
    private fun startWalkNavigation(){
        try {
            WalkNavigateHelper.getInstance().routePlanWithParams(walkNaviParam, object : IWRoutePlanListener {
                override fun onRoutePlanFail(p0: WalkRoutePlanError?) {
                    Log.e("routePlanWithWalkParam","onRoutePlanFail"+p0)
                    Toast.makeText(this@ChatNavigationLocationActivity,"导航失败",Toast.LENGTH_LONG).show()
                }
                override fun onRoutePlanStart() {
                    Log.e("routePlanWithWalkParam","onRoutePlanStart")
                }
                override fun onRoutePlanSuccess() {
                    Log.e("routePlanWithWalkParam","onRoutePlanSuccess")
                    startActivity(Intent(this@ChatNavigationLocationActivity,WNaviGuideActivity::class.java))
                }

            })
        }catch (e:Exception){
            e.printStackTrace()
            Toast.makeText(this,"导航失败",Toast.LENGTH_LONG).show()
        }

    }
    /**
     * Asks for phone-state, location and storage permissions in one request. The Boolean that the
     * helper emits goes to onPermissionResult.
     */
    private fun requestPermissions() {
        permissionHelper = PermissionHelper(this)
        permissionHelper?.requestPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                ?.subscribe(object : Consumer<Boolean> {
                    @Throws(Exception::class)
                    override fun accept(granted: Boolean?) {
                        // The !! assumes the helper never emits null.
                        onPermissionResult(granted!!);
                    }
                });
    }

    /**
     * Locating starts only on true. After a refusal currentLocation stays null, so the route and
     * drive buttons do nothing and the walk and bike buttons end in their catch toast.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            startLocating();
        } else {

            Log.i("aaa", "why you deny");

        }
    }

    /**
     * Runs for each fix once locationClient starts. It copies the coordinates, radius and city
     * into fields, shows the fix address in text_location, and rebuilds currentLocation. It then
     * refreshes the my-location data and places or moves the navigation marker.
     */
    private inner class LocationReceiver : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            myLatitude = location!!.latitude
        myLongitude = location!!.longitude
        accuracy = location!!.radius
        // A null city is stored as an empty string.
        city= location!!.city ?: ""

            findViewById<TextView>(R.id.text_location).text=location!!.addrStr
        // This MyLocation is what every button branch reads as the start point.
        var locaionData=MyLocation(location.addrStr,location!!.addrStr,location!!.province,location!!.latitude,location!!.longitude)
        currentLocation=locaionData
        // Must come after the field assignments above, because updateMyLocation reads those
        // fields.
        updateMyLocation()
        var latLng = LatLng(location!!.latitude, location!!.longitude)
        // the first fix adds the marker, later fixes only move it
        if (firstFix) {
            firstFix = false
            val options = MarkerOptions().position(latLng).icon(navigationIcon)
             locationMarker = baiduMap!!.addOverlay(options) as Marker
        } else {
            locationMarker!!.position = latLng


        }
        }
    }

    /**
     * Builds MyLocationData from the fields, so call it only once they hold the newest fix. The
     * local baiduMap shadows the field but comes from the same MapView.
     */
    private fun updateMyLocation() {
        val  baiduMap = findViewById<MapView>(R.id.map_view).map
         locationData = MyLocationData.Builder()
                .accuracy(this.accuracy)
                .direction(direction)
                .latitude(myLatitude)
                .longitude(myLongitude)
                .build()
        baiduMap.setMyLocationData(locationData)

    }

    /**
     * Animates the camera to the point at zoom level 18. Used for the destination at start-up and
     * for the my-location button.
     */
    private fun moveMapTo(latLng: LatLng) {
        var builder= MapStatus.Builder()
        builder.target(latLng)
                .zoom(18f)
        findViewById<MapView>(R.id.map_view).map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }
    /**
     * Registers the receiver before starting the client and installs the map status listener here,
     * so reverse geocoding begins only after permission is granted. Each finished pan geocodes the
     * map centre, and its result and each fix both write text_location, so the label shows
     * whichever arrived last.
     */
    private fun startLocating(){
        locationClient?.registerLocationListener(locationReceiver)
        findViewById<MapView>(R.id.map_view).map.setOnMapStatusChangeListener(object :BaiduMap.OnMapStatusChangeListener{
            override fun onMapStatusChangeFinish(p0: MapStatus?) {
                // The !! calls assume the SDK passes a status with a non-null target.
                geoCoder!!.reverseGeoCode(ReverseGeoCodeOption().location(p0!!.target!!))
            }

            override fun onMapStatusChange(p0: MapStatus?) {

            }

            override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {
            }

            override fun onMapStatusChangeStart(p0: MapStatus?) {

            }

        })
        locationClient?.start()
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.fab_my_location->{
                // Before the first fix the fields are still 0.0, so this centres the map on (0,
                // 0).
                moveMapTo(LatLng(myLatitude,myLongitude))
            }
            R.id.image_back->{
                    finish()
            }
            // The check icon finishes the activity just like the back icon; nothing is returned to
            // the caller.
            R.id.image_check->{
                finish()
            }
            R.id.btn_line->{
                // This needs a location fix; before the first one, currentLocation is null and the
                // tap is ignored.
                if (currentLocation == null) return
                // MapUtils.calculateDistance measures from the destination to the current
                // position. For example, a result of 150000 exceeds 100000 and picks driving,
                // while 800 picks walking.
                var startDistance=MapUtils.calculateDistance(destination!!.latitude,destination!!.longitude,currentLocation!!.latitude,currentLocation!!.longitude)
                // stNode holds the destination and enNode the current position, so both searches
                // run from enNode to stNode, that is, from the device to the destination.
                val stNode=PlanNode.withLocation(destination)
                val enNode=PlanNode.withLocation(LatLng(currentLocation!!.latitude,currentLocation!!.longitude))
                // long distances get a driving route, short ones a walking route
                if (startDistance>100000) {
                    routePlanSearch!!.drivingSearch(DrivingRoutePlanOption().from(enNode).to(stNode))
                }else{
                    routePlanSearch!!.walkingSearch(WalkingRoutePlanOption().from(enNode).to(stNode))
                }
            }
            R.id.btn_walknav->{
                try {
                    // With no fix yet, currentLocation!! throws a NullPointerException, and the
                    // catch turns it into the failure toast.
                    walkNaviParam=WalkNaviLaunchParam().stPt(LatLng(currentLocation!!.latitude,currentLocation!!.longitude)).endPt(destination)
                    initWalkNaviEngine()
                }catch (e:Exception){
                    e.printStackTrace()
                    Toast.makeText(this,"导航失败",Toast.LENGTH_LONG).show()
                }
            }
            R.id.btn_bikenav->{
                try {
                    // Same null handling as the walk branch; the engine is only initialised once
                    // the parameter is built.
                    bikeNaviParam=BikeNaviLaunchParam().stPt(LatLng(currentLocation!!.latitude,currentLocation!!.longitude)).endPt(destination)
                    initBikeNaviEngine()
                }catch (e:Exception){
                    e.printStackTrace()
                    Toast.makeText(this,"导航失败",Toast.LENGTH_LONG).show()
                }
            }
            R.id.btn_drivenav->{
                // Passes the start and end points to DemoMainActivity as Bundle extras. sAddress
                // carries currentLocation's city field and eAddress carries the ADDRESS extra.
                if (currentLocation == null) return
                val intent = Intent(this, DemoMainActivity::class.java)
                val bundle = Bundle()
                bundle.putDouble("sLatitude",currentLocation!!.latitude)
                bundle.putDouble("sLongitude",currentLocation!!.longitude)
                bundle.putString("sAddress",currentLocation!!.city)
                bundle.putDouble("eLatitude",destination!!.latitude)
                bundle.putDouble("eLongitude",destination!!.longitude)
                bundle.putString("eAddress",address)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Releases the geocoder and stops location updates, removing the listener before the client
     * stops. It then turns off the my-location layer and destroys the MapView and the route
     * search.
     */
    override fun onDestroy() {
        super.onDestroy()
        geoCoder!!.destroy()
        if (locationClient != null) {
           locationClient!!.unRegisterLocationListener(locationReceiver)
        }
        if (locationClient != null) {
            locationClient!!.stop()
        }
        findViewById<MapView>(R.id.map_view).map.isMyLocationEnabled = false
        findViewById<MapView>(R.id.map_view).onDestroy()
        routePlanSearch!!.destroy()
    }

    /**
     * The MapView's pause and resume mirror the activity's lifecycle, as the Baidu MapView
     * expects.
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map_view).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
    }
    
}
