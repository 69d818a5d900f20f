/*
 * Shows a map that follows the device's position and compass heading, and suggests places as the
 * user types. Location fixes and orientation readings both write shared fields, and each calls
 * updateMyLocation so the location dot always reflects the latest of both. Location updates begin
 * only from the permission callback. The shouldLocate flag makes the first fix, and the first fix
 * after each locate press, center the map. Typed text is sent as a suggestion query for the last
 * reported city, and choosing a suggestion drops a marker there.
 */
package com.dalmelia.map

import android.Manifest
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
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.permissions.rx.PermissionHelper
import com.dalmelia.map.util.LocationUtils
import com.dalmelia.map.util.MapUtils
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
	private var suggestionSearch: SuggestionSearch? = null
	// Compass heading in degrees, drawn as the direction of the location dot.
	private var direction: Float = 0f
	// Last heading drawn; it starts at 0, so a first reading within 1 degree of 0 is not drawn.
	private var sensorValue: Double = 0.0
	private var sensorManager: SensorManager? = null
	private var locationClient: LocationClient? = null
	private var longitude: Double = 0.0
	private var permissionHelper: PermissionHelper? = null
	private var latitude: Double = 0.0
	private var suggestAdapter: SuggestAdapter? = null
	private var locationData: MyLocationData? = null
	// Radius of the last fix, drawn as the accuracy circle.
	private var accuracy: Float = 0f
	// True until a fix has centered the map; the locate button sets it again so the next fix
	// recenters.
	private var shouldLocate = true
	// City of the last fix that reported one; it is empty until then and is sent with every
	// suggestion query.
	private var city: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The map SDK is initialized before the layout containing map_view is inflated.
		SDKInitializer.initialize(applicationContext)
		setContentView(R.layout.activity_main)
		locationClient = LocationClient(applicationContext)
		permissionHelper = PermissionHelper(this)
		sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
		suggestionSearch = SuggestionSearch.newInstance()
		// Location updates start only when the helper reports the permissions as granted.
		requestAppPermissions()
		initMapLayer()
		suggestAdapter = SuggestAdapter(this, mutableListOf<Suggest>())
		edit_query.setAdapter(suggestAdapter)
		// A threshold of 1 lets the dropdown appear from the first typed character.
		edit_query.threshold = 1
		edit_query.addTextChangedListener(textWatcher)
		// Suggestions without a coordinate are ignored; the others get a marker and are zoomed to.
		edit_query.setOnItemClickListener { adapterView, _, i, _ ->
			val suggest = adapterView.getItemAtPosition(i) as Suggest
			Log.d("bbb", "click : $suggest")
			if (suggest.pt != null)
				addMarkerAndCenter(suggest.pt)
		}

		btn_loc.setOnClickListener(clickListener)
		suggestionSearch?.setOnGetSuggestionResultListener(suggestionListener)

		MapUtils.setZoomControlsVisible(map_view, false)
		map_view.showScaleControl(false)


	}

	private fun requestAppPermissions() {
		permissionHelper?.requestPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE)?.subscribe { granted ->
			if (granted) {
				startLocationClient()
			} else {
				Log.i("aaa", "why you deny")
			}
		}

	}


	private val sensorListener = object : SensorEventListener {
		override fun onSensorChanged(event: SensorEvent?) {
			// Only the first value is used, which for TYPE_ORIENTATION is the azimuth in degrees.
			val value = event?.values?.get(0)!!
			// Changes of 1 degree or less are dropped to limit redraws; for example, with 90
			// drawn, a reading of 90.8 is skipped and 91.5 is drawn.
			if (Math.abs(value.toDouble() - sensorValue) > 1) {
				direction = value
				updateMyLocation()
				// Stored only when a heading is drawn, so each reading is compared with the last
				// heading drawn.
				sensorValue = value.toDouble()
			}
		}

		override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
			// do nothing
		}
	}

	// Rebuilds the dot from the latest fix and heading fields together. Before the first fix,
	// latitude and longitude are still 0.0.
	private fun updateMyLocation() {
		val baiduMap = map_view.map
		locationData = MyLocationData.Builder()
				.accuracy(accuracy)
				.direction(direction)
				.latitude(latitude)
				.longitude(longitude).build()
		baiduMap.setMyLocationData(locationData)
	}

	// Animates to the point at zoom 18 without adding an overlay.
	private fun centerMap(lng: LatLng) {
		val statusBuilder = MapStatus.Builder()
		statusBuilder.target(lng).zoom(18f)
		map_view.map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(statusBuilder.build()))
	}

	// Each call adds a new marker, and earlier markers stay on the map.
	private fun addMarkerAndCenter(lng: LatLng) {
		val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_position)
		if (bitmapDescriptor != null) {
			val markerOptions = MarkerOptions().position(lng).icon(bitmapDescriptor)
			map_view.map.addOverlay(markerOptions)
		}
		val statusBuilder = MapStatus.Builder()
		statusBuilder.target(lng).zoom(18f)
		map_view.map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(statusBuilder.build()))
	}

	// NORMAL mode draws the dot, with heading, without moving the camera, so centering is done in
	// locationListener.
	private fun initMapLayer() {
		val baiduMap = map_view.map
		baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
		baiduMap.isMyLocationEnabled = true

		val option = LocationUtils.createOption()
		locationClient?.locOption = option
		val bdIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_direct)
		baiduMap.setMyLocationConfiguration(MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, bdIcon))

	}

	private fun startLocationClient() {
		// The listener is registered before start so that no fix is delivered without it.
		locationClient?.registerLocationListener(locationListener)
		locationClient?.start()
	}

	private val locationListener = object : BDAbstractLocationListener() {
		override fun onReceiveLocation(location: BDLocation?) {
			if (location != null) {
				latitude = location.latitude
				longitude = location.longitude
				accuracy = location.radius
				// A fix without a city keeps the previously stored one.
				if (location.city != null) {
					city = location.city
				}
				updateMyLocation()

				// The map is centered once per set flag; later fixes only move the dot.
				if (shouldLocate) {
					shouldLocate = false
					centerMap(LatLng(latitude, longitude))
				}
			}
		}
	}

	private val textWatcher = object : TextWatcher {
		override fun afterTextChanged(s: Editable?) {
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
		}

		// Every non-empty change sends a new query, and the results arrive in suggestionListener.
		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			if (s?.length!! <= 0) {
				return
			}

			suggestionSearch?.requestSuggestion(SuggestionSearchOption()
					.keyword(s.toString())
					.city(city)
			)
		}

	}

	// A result with no list leaves the current suggestions in place; otherwise a new adapter
	// replaces the old one.
	private val suggestionListener = OnGetSuggestionResultListener { suggestionResult ->
		if (suggestionResult.allSuggestions == null) {
			return@OnGetSuggestionResultListener
		}
		val suggestList = mutableListOf<Suggest>()
		suggestionResult.allSuggestions.forEach { suggestList.add(Suggest(it)) }
		suggestAdapter = SuggestAdapter(this@MainActivity, suggestList)
		edit_query.setAdapter(suggestAdapter)
		suggestAdapter?.notifyDataSetChanged()
	}

	// Called from onDestroy to stop the sensor, search and location client before the map view is
	// destroyed.
	private fun releaseResources() {
		sensorManager?.unregisterListener(sensorListener)
		suggestionSearch?.destroy()
		locationClient?.unRegisterLocationListener(locationListener)
		locationClient?.stop()
		map_view.map.isMyLocationEnabled = false
		map_view.onDestroy()
	}

	// The flag is set before requesting a fresh fix so that its reply recenters the map.
	private val clickListener = View.OnClickListener { view ->
		when (view.id) {
			R.id.btn_loc -> {
				shouldLocate = true
				locationClient?.requestLocation()
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		releaseResources()
	}

	// The sensor stays unregistered while paused and is registered again in onResume, alongside
	// map_view's own lifecycle calls.
	override fun onPause() {
		super.onPause()
		sensorManager?.unregisterListener(sensorListener)
		map_view.onPause()
	}

	override fun onResume() {
		super.onResume()
		map_view.onResume()

		// SENSOR_DELAY_UI delivers readings at a rate suited to UI updates.
		sensorManager?.registerListener(sensorListener, sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI)
	}
}
