/*
 * Shows a map with the device's position and heading, turns typed text into a dropdown of place
 * suggestions, and plans a mass-transit route from the current fix to the picked suggestion.
 * Location fixes and orientation readings both write into the shared currentLocation and direction
 * fields, and both call updateLocationData, which rebuilds the my-location marker from those
 * fields. Choosing a dropdown entry stores selectedSuggest and marks it on the map. The go button
 * then calls searchRoute, and routeResultListener draws the first returned route line. Location
 * starts only after permissions are granted; the sensor listener runs between onResume and
 * onPause, and onDestroy releases the searches, the location client and the map view.
 */
package com.dalmelia.map

import android.app.AlertDialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay
import com.baidu.mapapi.overlayutil.MassTransitRouteOverlay
import com.baidu.mapapi.overlayutil.TransitRouteOverlay
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.permission.rx.PermissionHelper
import com.dalmelia.map.util.LocationUtils
import com.dalmelia.map.util.MapUtils
import kotlinx.android.synthetic.main.activity_route_plan.*
import java.util.ArrayList

class RoutePlanActivity : AppCompatActivity() {

    /**
     * Created in onCreate, but it delivers fixes only after startLocation registers the listener
     * and starts it, which happens once permissions are granted.
     */
    private var locationClient : LocationClient? = null
    private var sensorManager: SensorManager? = null
    private var suggestionSearch: SuggestionSearch? = null
    private var routeSearch: RoutePlanSearch? = null
    private var permissionHelper: PermissionHelper? = null
    private var locationData: MyLocationData? = null
    private var selectedSuggest: Suggest? = null
    private var adapter: SuggestAdapter? = null
    /**
     * Holds the latest fix, and each callback replaces the whole object. updateLocationData, the
     * suggestion query (for its city) and searchRoute (for the start point) all read it. Before
     * the first fix it is a freshly constructed object.
     */
    private var currentLocation = BDLocation()
    /**
     * Heading in degrees, taken from the sensor's first value; updateLocationData reads it
     * together with the position.
     */
    private var direction = 0f
    private var lastDirection = 0.0
    /**
     * True means the next fix recentres the map. It is cleared after that recentre so later fixes
     * leave the view alone, and btn_loc sets it again.
     */
    private var followLocation = true
    /**
     * Holds the mass-transit overlay currently drawn, so the next successful mass-transit result
     * can remove it before drawing its own.
     */
    private var massTransitOverlay: MassTransitOverlay? = null

    private val locationListener = object:BDAbstractLocationListener(){
        override fun onReceiveLocation(location: BDLocation?) {
            // A null fix is ignored. Otherwise the fix is logged, stored and pushed to the marker,
            // and the map recentres only if followLocation is still set.
            location?.let{
                LocationUtils.logLocation(it)
                currentLocation = it
                updateLocationData()
                if(followLocation){
                    followLocation = false
                    MapUtils.centerMap(map_view.map, currentLocation.latitude, currentLocation.longitude)
                }
            }
        }
    }

    private val sensorListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

        override fun onSensorChanged(event: SensorEvent?) {
            val x = event!!.values[0]
            // The heading is redrawn only when it moves more than 1 degree from the last drawn
            // heading. lastDirection is updated only on redraw, so slow drift adds up until it
            // passes 1 degree and the arrow is redrawn.
            if (Math.abs(x - lastDirection) > 1.0) {
                // direction must be assigned before updateLocationData, because that method builds
                // the marker from this field.
                direction = x
                updateLocationData()
                lastDirection = x.toDouble()
            }
        }

    }

    private val queryWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // An empty field sends no request, so the dropdown keeps whatever adapter the last
            // result installed.
            if (s!!.length <= 0) {
                return
            }
            // Every non-empty change sends a new request, limited to the city of the current fix.
            suggestionSearch?.requestSuggestion(SuggestionSearchOption().keyword(s.toString()).city(currentLocation.city))
        }

    }

    private val suggestionListener = object : OnGetSuggestionResultListener {
        override fun onGetSuggestionResult(result: SuggestionResult) {
            // A result with no suggestion list leaves the current dropdown unchanged.
            if (result.allSuggestions == null) {
                return
            }
            val list = ArrayList<Suggest>()
            for (info in result.allSuggestions) {
                // Every suggestion is wrapped, including entries with no point; the item click
                // handler ignores those.
                list.add(Suggest(info))
            }
            // Each result installs a brand-new adapter rather than refilling the old one.
            adapter = SuggestAdapter(this@RoutePlanActivity, list)
            edit_query.setAdapter(adapter)
            adapter?.notifyDataSetChanged()
        }
    }

    private val clickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view!!.id) {
                R.id.btn_loc -> {
                    // The flag is set before the request, so the fix that answers this request
                    // recentres the map.
                    followLocation = true
                    locationClient?.requestLocation()
                }
                R.id.image_go -> {
                    searchRoute()
                }
            }
        }

    }

    /**
     * The driving, transit, mass-transit and walking handlers follow the same steps: toast on a
     * null or failed result, dialog and return on an ambiguous address, and on success draw only
     * routeLines[0]. searchRoute only issues mass-transit searches.
     */
    private val routeResultListener = object : OnGetRoutePlanResultListener {
        override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
            // Any non-success result shows the toast, including the ambiguous-address case, which
            // then also gets the dialog below.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(this@RoutePlanActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
            }
            if (result?.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                val builder = AlertDialog.Builder(this@RoutePlanActivity)
                builder.setTitle("提示")
                builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                builder.setPositiveButton("确认") { di, _ -> di.dismiss() }
                builder.create().show()
                return
            }
            if (result?.error == SearchResult.ERRORNO.NO_ERROR) {
                val overlay = DrivingOverlay(map_view.map)
                // The overlay becomes the map's marker click listener, so taps on its markers go
                // to it.
                map_view.map.setOnMarkerClickListener(overlay)
                val route = result.routeLines[0]

                overlay.setData(route)
                overlay.addToMap()
                // The overlay is filled with the route, added to the map, and then the camera
                // zooms to fit the whole route.
                overlay.zoomToSpan()
            }
        }

        // Indoor and biking results are received but not handled.
        override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {
        }

        override fun onGetBikingRouteResult(result: BikingRouteResult?) {
        }

        override fun onGetTransitRouteResult(result: TransitRouteResult?) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(this@RoutePlanActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
            }
            if (result?.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                val builder = AlertDialog.Builder(this@RoutePlanActivity)
                builder.setTitle("提示")
                builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                builder.setPositiveButton("确认") { di, _ -> di.dismiss() }
                builder.create().show()
                return
            }
            if (result?.error == SearchResult.ERRORNO.NO_ERROR) {
                val overlay = TransitOverlay(map_view.map)
                map_view.map.setOnMarkerClickListener(overlay)
                val route = result.routeLines[0]

                overlay.setData(route)
                overlay.addToMap()
                overlay.zoomToSpan()
            }
        }

        override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(this@RoutePlanActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
            }
            if (result?.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                val builder = AlertDialog.Builder(this@RoutePlanActivity)
                builder.setTitle("提示")
                builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                builder.setPositiveButton("确认") { di, _ -> di.dismiss() }
                builder.create().show()
                return
            }
            if (result?.error == SearchResult.ERRORNO.NO_ERROR) {
                // The previous mass-transit route is removed before the field is replaced, so only
                // the newest one stays on the map.
                massTransitOverlay?.removeFromMap()
                val overlay = MassTransitOverlay(map_view.map)
                massTransitOverlay = overlay
                map_view.map.setOnMarkerClickListener(overlay)
                val route = result.routeLines[0]

                overlay.setData(route)
                overlay.addToMap()
                overlay.zoomToSpan()
            }
        }

        override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(this@RoutePlanActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
            }
            if (result?.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                val builder = AlertDialog.Builder(this@RoutePlanActivity)
                builder.setTitle("提示")
                builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                builder.setPositiveButton("确认") { di, _ -> di.dismiss() }
                builder.create().show()
                return
            }
            if (result?.error == SearchResult.ERRORNO.NO_ERROR) {
                val overlay = WalkingOverlay(map_view.map)
                map_view.map.setOnMarkerClickListener(overlay)
                val route = result.routeLines[0]
                overlay.setData(route)
                overlay.addToMap()
                overlay.zoomToSpan()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK is initialised before setContentView because the layout inflates the map view.
        SDKInitializer.initialize(applicationContext)
        setContentView(R.layout.activity_route_plan)

        locationClient = LocationClient(applicationContext)
        permissionHelper = PermissionHelper(this)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        suggestionSearch = SuggestionSearch.newInstance()
        routeSearch = RoutePlanSearch.newInstance()
        // The result listener is attached before any search can be issued from the go button.
        routeSearch?.setOnGetRoutePlanResultListener(routeResultListener)

        requestPermissions()
        initMap()
        // An empty adapter is installed up front so the field has one before the first suggestions
        // arrive. With threshold 1 the dropdown can open after a single character.
        adapter = SuggestAdapter(this, ArrayList())
        edit_query.setAdapter(adapter)
        edit_query.threshold = 1
        edit_query.addTextChangedListener(queryWatcher)
        // 点击联想列表, 在地图上标记所选位置
        edit_query.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val suggest = parent!!.getItemAtPosition(position) as Suggest // 选中的位置
                Log.d("bbb", "click : $suggest")
                if (suggest.pt != null) {
                    selectedSuggest = suggest
                    // Only a suggestion with a point is stored. Clicking one without a point keeps
                    // the earlier selection.
                    MapUtils.addMarkerAndCenter(map_view.map, suggest.pt, R.drawable.ic_position)
                }
            }
        })
        btn_loc.setOnClickListener(clickListener)
        image_go.setOnClickListener(clickListener)
        suggestionSearch?.setOnGetSuggestionResultListener(suggestionListener)
        // The zoom and scale controls are hidden both through MapUtils and directly on the view.
        MapUtils.setZoomControlsVisible(map_view, false)
        map_view.showScaleControl(false)
        map_view.showZoomControls(false)
    }



    private fun requestPermissions() {
        permissionHelper?.let { helper ->
            helper.request(android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)?.subscribe({
                // Location starts only when the helper emits true. Otherwise no fix ever arrives,
                // and currentLocation stays at its initial object.
                if (it) {
                    startLocation()
                } else {
                    Log.i("aaa", "why you deny")
                }
            })
        }
    }

    /**
     * Both the location listener and the sensor listener call this. Each call combines the newest
     * fix with the newest heading, whichever of the two changed.
     */
    private fun updateLocationData() {
        val locData = MyLocationData.Builder()
                .accuracy(currentLocation.radius)
                .direction(direction)
                .latitude(currentLocation.latitude)
                .longitude(currentLocation.longitude).build()
        locationData = locData
        map_view.map.setMyLocationData(locData)
    }

    private fun initMap() {
        val baiduMap = map_view.map
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // The my-location layer must be enabled for the marker data pushed by updateLocationData
        // to be drawn.
        baiduMap.isMyLocationEnabled = true
        val option = LocationUtils.createOption()
        // Sets the client's options. The client starts separately, in startLocation.
        locationClient?.setLocOption(option)

        val descritpor = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_direct)
        // NORMAL mode leaves the camera where it is on each fix, which is why recentring is
        // handled by followLocation. The true flag shows the heading with the ic_loc_direct icon.
        baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, descritpor))
    }

    private inner class DrivingOverlay(baiduMap:BaiduMap) : DrivingRouteOverlay(baiduMap){

    }

    private inner class WalkingOverlay(baiduMap : BaiduMap) : WalkingRouteOverlay(baiduMap){
        /**
         * The walking route's start point is drawn with icon_st instead of the overlay's default.
         */
        override fun getStartMarker(): BitmapDescriptor? {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st)
        }
    }

    private inner class MassTransitOverlay(baiduMap: BaiduMap) : MassTransitRouteOverlay(baiduMap) {
    }

    private inner class TransitOverlay(baiduMap: BaiduMap) : TransitRouteOverlay(baiduMap) {

    }

    private fun searchRoute() {
        val startNode = PlanNode.withLocation(LatLng(currentLocation.latitude, currentLocation.longitude))
        // If no suggestion has been selected, the method returns before any search is sent. For
        // example, pressing go before picking a place does nothing.
        val endNode = PlanNode.withLocation(selectedSuggest?.pt ?: return)
        // Only a mass-transit search is sent, so onGetMassTransitRouteResult is the handler that
        // receives it.
        routeSearch?.masstransitSearch(MassTransitRoutePlanOption()
                .from(startNode)
                .to(endNode)
        )
    }

    private fun startLocation() {
        // The listener is registered before start so the first fix is not missed.
        locationClient?.registerLocationListener(locationListener)
        locationClient?.start()
    }

    private fun destroyResources() {
        // Sensor updates, searches and location updates are stopped first. The my-location layer
        // is then disabled, and the map view is destroyed last.
        sensorManager?.unregisterListener(sensorListener)
        suggestionSearch?.destroy()
        routeSearch?.destroy()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        map_view.map.isMyLocationEnabled = false
        map_view.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyResources()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
        // Orientation updates stop while the activity is paused and are registered again in
        // onResume.
        sensorManager?.unregisterListener(sensorListener)

    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
        // Orientation readings arrive at the UI rate, and updateLocationData runs only after the
        // heading has moved by more than one degree.
        sensorManager?.registerListener(sensorListener, sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI)
    }
}
