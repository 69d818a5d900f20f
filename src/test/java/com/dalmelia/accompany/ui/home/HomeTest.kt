/*
 * Drives the home tab of the main screen under Robolectric against the shared server store reached
 * through AppTests. The private helpers find, in turn, the single HomeFragment, its recycler view,
 * that view's HomeAdapter and the adapter's data, and each test reads rows through them. The first
 * test seeds a taken task and a nearby task, places the device, creates LocationService and logs
 * in before waiting on the list. The second test empties the store's tasks, checks the retry state
 * and then restores every task in a finally block.
 */
package com.dalmelia.accompany.ui.home

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.HomeMultiEntity
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.service.LocationService
import com.dalmelia.accompany.ui.categorydetail.CategoryDetailActivity
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.ui.widget.PageGridView
import com.dalmelia.accompany.vo.Category
import me.relex.circleindicator.CircleIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * single() fails the test if the main screen holds no HomeFragment or more than one, so a
     * duplicate shows up here rather than as a wrong list.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    private fun list(main: MainActivity): RecyclerView = home(main).view!!.findViewById(R.id.recycler_view)

    private fun adapter(main: MainActivity) = list(main).adapter as HomeAdapter

    /**
     * The tests treat the nearby title row as the sign that the home list has finished loading.
     */
    private fun loaded(main: MainActivity) = adapter(main).data.any { it.itemType == HomeAdapter.ViewType.TITLE_NEARBY.value }

    /** The row of the home list that shows [item]. */
    private fun row(main: MainActivity, item: HomeMultiEntity): View = AppTests.row(list(main), adapter(main).data.indexOf(item))

    @Test
    fun homeShowsHotCategoriesMyOngoingAndNearbyTasksAndOpensThem() {
        // The first task is released by another number and handed to this user through byUserId
        // with satate 2, so home should list it among the user's ongoing tasks.
        val me = AppTests.serverUser("13810000011")
        AppTests.releasedTask("13810000012", "home-taken", 2) { byUserId = me.id; satate = 2 }
        val nearby = AppTests.releasedTask("13810000012", "home-nearby", 1)
        AppTests.placeDevice()
        // The service is created before login, so it already exists when the home screen makes its
        // first load.
        Robolectric.buildService(LocationService::class.java).create()
        val main = AppTests.login("13810000011")
        AppTests.idleUntil { loaded(main) }

        // With the fix, home also hands the device's place to the server.
        AppTests.idleUntil { synchronized(AppTests.store) { me.town == "121.4737" && me.urow == "31.2304" } }
        val items = adapter(main).data
        // single fails if a section is missing or repeated, and the ongoing and nearby rows are
        // matched by title and id so that other tasks in the shared store cannot be picked by
        // mistake.
        val categories = items.single { it.itemType == HomeAdapter.ViewType.CATEGORY.value }
        val ongoing = items.single { it.itemType == HomeAdapter.ViewType.ONGOING_TASK.value && it.task!!.title == "home-taken" }
        val near = items.single { it.itemType == HomeAdapter.ViewType.NEARBY.value && it.task!!.id == nearby.id }
        assertEquals("接受进行中的任务", row(main, ongoing).findViewById<TextView>(R.id.text_type).text.toString())
        assertEquals("home-nearby", row(main, near).findViewById<TextView>(R.id.text_title).text.toString())

        // The grid pages the hot categories the server counts (8 on a 5 x 2 page) with an indicator dot per page.
        val grid = row(main, categories).findViewById<PageGridView>(R.id.page_grid_view)
        val pager = grid.findViewById<ViewPager>(R.id.view_pager)
        // The pager fills only after the categories arrive. With 8 categories and 5 x 2 = 10 cells
        // a page, the count must then be exactly 1, with one indicator dot.
        AppTests.idleUntil { (pager.adapter?.count ?: 0) > 0 }
        assertEquals(1, pager.adapter!!.count)
        assertEquals(1, grid.findViewById<CircleIndicator>(R.id.indicator).childCount)
        // Page 0 is the only page, so its recycler view holds every category cell.
        val cells = pager.getChildAt(0).findViewById<RecyclerView>(R.id.recycler_view)
        val names = AppTests.rows(cells).map { it.findViewById<TextView>(R.id.text_view).text.toString() }
        assertEquals(8, names.size)
        assertTrue("吃饭" in names)

        // Clicking the nearby row must start TaskDetailActivity with the task id as a string and
        // isFromReceiver set.
        row(main, near).performClick()
        val info = AppTests.startedFrom(main, TaskDetailActivity::class.java).getParcelableExtra<TaskDetailInfo>("taskDetailInfo")!!
        assertEquals(nearby.id.toString(), info.id)
        assertTrue(info.isFromReceiver)

        // The cell is found by the label's index in names, which assumes AppTests.rows returns the
        // cells in the same order as before.
        AppTests.rows(cells)[names.indexOf("吃饭")].performClick()
        val category = AppTests.startedFrom(main, CategoryDetailActivity::class.java).getParcelableExtra<Category>(HomeAdapter.categoryIntent)!!
        assertEquals(1, category.id)
    }

    @Test
    fun withoutAFixHomeOffersARetryAndWithNoNearbyTaskSaysSo() {
        val store = AppTests.store
        // Every task is copied into a LinkedHashMap and the store is cleared under its lock, so
        // home finds none. The finally block puts them back so that later tests see the same
        // store.
        val others = synchronized(store) { LinkedHashMap(store.tasks).also { store.tasks.clear() } }
        try {
            Robolectric.buildService(LocationService::class.java).create()
            val main = AppTests.login("13810000013")
            // Ten virtual seconds pass with no place set. After that the test expects the state
            // layout and the no-location toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            val state = home(main).view!!.findViewById<View>(R.id.state_layout)
            assertEquals(View.VISIBLE, state.visibility)
            assertEquals(main.getString(R.string.hint_not_obtain_location_info), ShadowToast.getTextOfLatestToast())

            // The device is placed before retry is tapped, so the second load can get a location.
            // Because the store is still empty, the last row must be NO_TASK and the state layout
            // must be hidden.
            AppTests.placeDevice()
            home(main).view!!.findViewById<View>(R.id.try_agin_text).performClick()
            AppTests.idleUntil { loaded(main) }
            assertEquals(View.GONE, state.visibility)
            assertEquals(HomeAdapter.ViewType.NO_TASK.value, adapter(main).data.last().itemType)
        } finally {
            synchronized(store) { store.tasks.putAll(others) }
        }
    }
}
