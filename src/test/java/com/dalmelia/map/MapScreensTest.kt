/*
 * Drives the map screens under Robolectric from one fixed GPS position, checking where the map's
 * camera and location dot end up and what each screen returns or starts. Before every test,
 * placeTheDevice grants permissions, enables the GPS provider and simulates here, so every screen
 * opens with that position available. HostGeocoder.place seeds the places that searches and
 * address lookups return, before the screen or the typing needs them. Each helper that acts on a
 * screen (open, click, pan) drains the main looper afterwards, so posted callbacks have run before
 * anything is asserted.
 */
package com.dalmelia.map

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.model.LatLng
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.HostGeocoder
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.navi.sdkdemo.newif.DemoMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The map screens on the Baidu stand-in, with the device placed through Android's LocationManager. */
@RunWith(RobolectricTestRunner::class)
class MapScreensTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric has in
     * place at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)
    /**
     * Made with later = 0, so its time is the moment the test object is built; later fixes are
     * compared against it.
     */
    private val here = fix(39.915, 116.404, 0)

    /**
     * later is added in milliseconds to the current time; 5000 makes a fix that is five seconds
     * newer than here.
     */
    private fun fix(lat: Double, lng: Double, later: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        accuracy = 12f
        time = System.currentTimeMillis() + later
    }

    @Before
    fun placeTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        // The provider is enabled before the fix is simulated, so the fix is accepted for GPS and
        // is there when a screen asks for it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(here)
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by location, search and map
     * callbacks is done.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Takes the class from the intent's component, so an intent another activity started can be
     * opened with its extras. setup() takes the activity to resumed. An intent without a component
     * throws, and the unchecked cast means a wrong T fails only where the result is used.
     */
    private fun <T : Activity> open(intent: Intent): T = Robolectric.buildActivity<T>(
            Class.forName(intent.component!!.className) as Class<T>, intent).setup().get().also { idle() }
    /**
     * Every screen under test must hold its map in a view with the id map_view.
     */
    private fun Activity.map(): BaiduMap = findViewById<MapView>(R.id.map_view).map
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /** What a user's pan does to the map stand-in. */
    private fun Activity.pan(to: Location) = map().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder().target(LatLng(to.latitude, to.longitude)).build())).also { idle() }
    /**
     * A tolerance of 1e-9 degrees means coordinates must come through essentially unchanged.
     */
    private fun assertAt(expected: Location, at: LatLng) {
        assertEquals(expected.latitude, at.latitude, 1e-9)
        assertEquals(expected.longitude, at.longitude, 1e-9)
    }

    @Test
    fun locationActivityShowsTheFixAndReturnsTheChosenPlace() {
        // The first place sits exactly on here, so the screen's address lookup shows its address;
        // the second sits at chosen and is the search target.
        HostGeocoder.place("人民大会堂", "北京市西城区西长安街1号", "西城区", "北京市", "北京市", here.latitude, here.longitude)
        val chosen = fix(39.92, 116.41, 0)
        HostGeocoder.place("天安门", "北京市东城区东长安街", "东城区", "北京市", "北京市", chosen.latitude, chosen.longitude)
        // A bare caller activity records the request, so the screen is built from the same intent,
        // and the result code and intent it sets can be read back.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        caller.startActivityForResult(Intent(caller, LocationActivity::class.java), 7)
        val screen = open<LocationActivity>(shadowOf(caller).nextStartedActivityForResult.intent)
        // locationData is the dot for the device; mapStatus.target is where the camera points.
        // Both must start at the fix.
        assertAt(here, LatLng(screen.map().locationData.latitude, screen.map().locationData.longitude))
        assertAt(here, screen.map().mapStatus.target)
        assertEquals("北京市西城区西长安街1号", screen.findViewById<TextView>(R.id.text_location).text.toString())

        // A typed name is searched for; the picked place is shown and the map goes there.
        screen.click(R.id.text_location)
        // Clicking the address text opens the search as a dialog, which is the latest one shown.
        val search = ShadowDialog.getLatestDialog()
        search.findViewById<EditText>(R.id.edit_location).setText("天安")
        idle()
        // single() fails unless exactly one row comes back: the typed text matches only the second
        // seeded place.
        val found = AppTests.rows(search.findViewById<RecyclerView>(R.id.recycler_view)).single()
        assertEquals("北京市东城区", found.findViewById<TextView>(R.id.tv_city).text.toString())
        found.findViewById<View>(R.id.constralayout_item).performClick()
        idle()
        assertAt(chosen, screen.map().mapStatus.target)
        assertEquals("北京市东城区东长安街", screen.findViewById<TextView>(R.id.text_location).text.toString())

        // The location button brings the map back to the fix; panning chooses the map centre as the place.
        screen.click(R.id.fab_my_location)
        // After the search moved the camera to chosen, the button brings it back to here.
        assertAt(here, screen.map().mapStatus.target)
        // Panning moves only the camera. The place returned below is the camera target at chosen,
        // not the fix, and it carries chosen's seeded address.
        screen.pan(chosen)
        screen.click(R.id.image_check)
        assertTrue(screen.isFinishing)
        // The expected code is the screen's own constant, not RESULT_OK.
        assertEquals(LocationActivity.resultCode, shadowOf(screen).resultCode)
        val place = shadowOf(screen).resultIntent.getParcelableExtra<MyLocation>(LocationActivity.locationKey)!!
        assertAt(chosen, LatLng(place.latitude, place.longitude))
        assertEquals("北京市东城区东长安街", place.address)
    }

    @Test
    fun chatLocationReturnsTheFixWithASnapshot() {
        HostGeocoder.place("人民大会堂", "北京市西城区西长安街1号", "西城区", "北京市", "北京市", here.latitude, here.longitude)
        val screen = open<ChatLocationActivity>(Intent(app, ChatLocationActivity::class.java))
        screen.click(R.id.image_check)
        idle()
        assertEquals(25, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals(here.latitude, result.getDoubleExtra("latitude", 0.0), 1e-9)
        assertEquals(here.longitude, result.getDoubleExtra("longitude", 0.0), 1e-9)
        assertEquals(18, result.getIntExtra("mapview", 0))
        assertEquals("北京市西城区西长安街1号", result.getStringExtra("street"))
        // The path extra must name a file with content, which shows a snapshot was written before
        // the screen finished.
        assertTrue(File(result.getStringExtra("path")!!).length() > 0)
    }

    @Test
    fun chatNavigationShowsTheDestinationAndNavigates() {
        val destination = fix(39.99, 116.31, 0)
        // The destination reaches the screen only through these three extras.
        val screen = open<ChatNavigationLocationActivity>(Intent(app, ChatNavigationLocationActivity::class.java)
                .putExtra("LATITUDE", destination.latitude).putExtra("LONGITUDE", destination.longitude)
                .putExtra("ADDRESS", "Summer Palace"))
        val map = screen.map()
        assertAt(destination, map.mapStatus.target)
        // The markers are checked by order: the destination first, then the device.
        val markers = map.overlays.filterIsInstance<Marker>()
        assertAt(destination, markers[0].position)
        assertAt(here, markers[1].position)
        screen.click(R.id.fab_my_location)
        assertAt(here, map.mapStatus.target)

        // The route stand-in finds no route: nothing is drawn.
        screen.click(R.id.btn_line)
        // Still two overlays means only the two markers: no route line was added.
        assertEquals(2, map.overlays.size)
        // Walk and bike navigation: the engine starts, the route plan fails.
        screen.click(R.id.btn_walknav)
        assertEquals("导航失败", ShadowToast.getTextOfLatestToast())
        // Cleared so the bike check cannot pass on the toast left by the walk button.
        ShadowToast.reset()
        screen.click(R.id.btn_bikenav)
        assertEquals("导航失败", ShadowToast.getTextOfLatestToast())

        screen.click(R.id.btn_drivenav)
        // Driving hands off to another activity, with the start at the fix and the end at the
        // destination.
        val drive = shadowOf(screen).nextStartedActivity
        assertEquals(DemoMainActivity::class.java.name, drive.component!!.className)
        assertEquals(here.latitude, drive.getDoubleExtra("sLatitude", 0.0), 1e-9)
        assertEquals(destination.longitude, drive.getDoubleExtra("eLongitude", 0.0), 1e-9)
        assertEquals("Summer Palace", drive.getStringExtra("eAddress"))
        // Opening the captured intent checks that the started screen can be set up with those
        // extras.
        open<DemoMainActivity>(drive)
    }

    @Test
    fun mapMainFollowsMyLocationAndSearches() {
        val screen = open<MainActivity>(Intent(app, MainActivity::class.java))
        assertAt(here, screen.map().mapStatus.target)

        // A later fix moves the dot only; the location button centres the map on it.
        val moved = fix(39.95, 116.45, 5000)
        // A newer fix moves the dot, but the camera stays at here until the location button is
        // clicked.
        shadowOf(locationManager).simulateLocation(moved)
        idle()
        assertEquals(moved.latitude, screen.map().locationData.latitude, 1e-9)
        assertAt(here, screen.map().mapStatus.target)
        screen.click(R.id.btn_loc)
        assertAt(moved, screen.map().mapStatus.target)

        val query = screen.findViewById<AutoCompleteTextView>(R.id.edit_query)
        query.setText("Tian")
        idle()
        // No seeded place matches the typed text, so no suggestions are offered.
        assertEquals(0, query.adapter.count)
    }

    @Test
    fun routePlanSearchesFromMyLocation() {
        val screen = open<RoutePlanActivity>(Intent(app, RoutePlanActivity::class.java))
        assertAt(here, screen.map().mapStatus.target)
        // Seeded after the screen opens, because only the search typed below looks it up.
        HostGeocoder.place("Summer Palace", "北京市海淀区新建宫门路19号", "海淀区", "北京市", "北京市", 39.999, 116.275)
        val query = screen.findViewById<AutoCompleteTextView>(R.id.edit_query)
        query.setText("Summer Palace")
        idle()
        assertEquals(1, query.adapter.count)
        // The item-click listener needs an AdapterView. A throwaway ListView over the same adapter
        // serves as the dropdown, and position 0 is the one suggestion.
        query.onItemClickListener.onItemClick(ListView(screen).apply { adapter = query.adapter }, null, 0, 0)

        screen.click(R.id.image_go)
        // The route search finds nothing, so the screen shows its no-result toast instead of
        // drawing a route.
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast())
    }
}
