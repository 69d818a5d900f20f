/*
 * Supplies the shared setup and lookups for the circle tests. dynamic stores a Store.Dynamic under
 * the store's lock. openFeed prepares a located, logged-in user and waits for the feed's first
 * answer. recycler, adapter, chooseInSheet and drainStarted reach into the opened views and the
 * started intents.
 */
package com.dalmelia.accompany.ui.circle

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.service.LocationService
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.server.Store
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the circle tests share: dynamics on the server, the circle tab as a located user opens it. */
object CircleTests {
    /**
     * Puts the dynamic under its id, replacing any earlier dynamic with that id, and stamps it
     * with the current time, so later seeds are newer. It is returned so callers can set further
     * fields.
     */
    fun dynamic(author: Store.User, id: Int, content: String, images: String? = null): Store.Dynamic =
        synchronized(AppTests.store) {
            Store.Dynamic().also {
                it.id = id
                it.userId = author.id
                it.content = content
                it.imagesPath = images
                it.time = System.currentTimeMillis()
                AppTests.store.dynamics[id] = it
            }
        }

    /** Logs in, gives the device a location fix, starts the location service and opens the circle tab. */
    fun openFeed(phone: String): Pair<MainActivity, CircleFragment> {
        val app = RuntimeEnvironment.getApplication()
        // Location permissions are granted before login, so the app can read the last known fix
        // set next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A GPS fix at 22.54, 114.06, stamped with the current time.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.54; longitude = 114.06; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val main = AppTests.login(phone)
        Robolectric.buildService(LocationService::class.java).create()
        // Child 3 of the bottom bar is the circle tab. Clicking it adds the CircleFragment, which
        // single then requires to be the only one.
        main.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(3).performClick()
        val feed = main.supportFragmentManager.fragments.filterIsInstance<CircleFragment>().single()
        // Either a dynamic row or the no-dynamic row marks the feed's first answer, whether it is
        // empty or not.
        AppTests.idleUntil { adapter(feed).data.any { it.itemType == CircleAdapter.ViewType.DYNAMIC.value || it.itemType == CircleAdapter.ViewType.NODYNAMIC.value } }
        return main to feed
    }

    fun recycler(feed: CircleFragment): RecyclerView = feed.view!!.findViewById(R.id.recycler_view)

    fun adapter(feed: CircleFragment) = recycler(feed).adapter as CircleAdapter

    /** Clicks the item [index] of the action sheet shown last. */
    fun chooseInSheet(index: Int) {
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        // Sheet items have view ids counting up from 101, so index 0 is id 101.
        sheet.window!!.decorView.findViewById<View>(101 + index).performClick()
    }

    fun drainStarted() {
        // Pops queued started-activity intents until none remain.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }
}
