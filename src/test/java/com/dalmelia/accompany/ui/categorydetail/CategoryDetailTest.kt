/*
 * Tests the detail screen of seeded category 9. Three tasks released in it must be listed, and the
 * mode, sex and sort filters narrow and reorder them. Clicking a task starts TaskDetailActivity
 * with that task's id. open logs in on a device placed in Shanghai, waits for the city the lists
 * need, starts the screen with a Category extra and waits for its loading dialog to close. filter
 * drives one tab's popup and waits the same way.
 */
package com.dalmelia.accompany.ui.categorydetail

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.HostGeocoder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Task
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.service.LocationService
import com.dalmelia.accompany.ui.home.HomeAdapter
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.vo.Category
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CategoryDetailTest {
    /** Logs in on a placed device and opens the detail of the seeded category 学习 (id 9) as the home grid does. */
    private fun open(phone: String): CategoryDetailActivity {
        AppTests.placeDevice()
        // Gives the host Geocoder an address for the placed coordinates; its city 上海市 is what the
        // wait below looks for.
        HostGeocoder.place("外滩", "上海市黄浦区中山东一路", "黄浦区", "上海市", "上海市", 31.2304, 121.4737)
        // The service is only created, and the wait below shows that its create step is enough to
        // store the city.
        Robolectric.buildService(LocationService::class.java).create()
        AppTests.login(phone)
        // The located device's city, from the Geocoder; the category lists load only with a city.
        AppTests.idleUntil { DataManager.getCity() == "上海市" }
        val category = Category().apply { id = 9; hgName = "学习" }
        val intent = Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity::class.java)
                .putExtra(HomeAdapter.categoryIntent, category)
        // The list loads asynchronously, so the screen is returned only after loaded reports the
        // latest dialog hidden.
        return AppTests.start(CategoryDetailActivity::class.java, intent).also { AppTests.idleUntil { loaded(it) } }
    }

    /**
     * Casts the recycler's adapter, so a different adapter type fails here with a
     * ClassCastException.
     */
    private fun adapter(screen: CategoryDetailActivity) = screen.findViewById<RecyclerView>(R.id.recycler_view).adapter as CategoryDetailAdapter

    /** The screen shows its loading dialog from each request until the answer is shown. */
    private fun loaded(screen: CategoryDetailActivity) = !ShadowDialog.getLatestDialog().isShowing

    /** The titles of the listed tasks that this test stored. */
    private fun titles(screen: CategoryDetailActivity) =
            adapter(screen).data.filterIsInstance<Task>().map { it.title!! }.filter { it.startsWith("cd-") }

    /** Opens filter tab [tab] (0 mode, 1 sex, 2 sort), picks [option] in its popup and waits for the new list. */
    private fun filter(screen: CategoryDetailActivity, tab: Int, option: String) {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        AppTests.rows(list)
        val bar = adapter(screen).filterBar!!
        // Tabs sit at the even child indexes of the bar, so tab 0, 1 and 2 map to children 0, 2
        // and 4, and the odd indexes are skipped. For example, tab 2 (sort) clicks child 4.
        bar.getChildAt(tab * 2).performClick()
        // The click opens a PopupWindow, which is the application's latest one. Its own recycler
        // holds one row per option.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val options = AppTests.rows(popup.findViewById(R.id.recycler_view))
        // single needs exactly one option button with this text, so a label that is missing or
        // appears twice fails the test.
        options.map { it.findViewById<TextView>(R.id.button) }.single { it.text == option }.performClick()
        AppTests.idleUntil { loaded(screen) }
    }

    @Test
    fun filtersNarrowTheCategorysTasksAndATaskOpensItsDetail() {
        // The three tasks differ in sexlimit (1, 2, 0), isonline (0, 1, 0) and price (30, 80, 50),
        // so each filter step below gives a distinct result.
        AppTests.releasedTask("13810000021", "cd-girl-online", 9) { sexlimit = 1; isonline = 0; price = "30" }
        AppTests.releasedTask("13810000021", "cd-boy-offline", 9) { sexlimit = 2; isonline = 1; price = "80" }
        val any = AppTests.releasedTask("13810000021", "cd-any-online", 9) { sexlimit = 0; isonline = 0; price = "50" }
        val screen = open("13810000022")
        assertEquals(setOf("cd-girl-online", "cd-boy-offline", "cd-any-online"), titles(screen).toSet())

        // 升序 orders by price 30, 50, 80, giving girl, any, boy. 降序 reverses this to boy, any,
        // girl.
        filter(screen, 2, "升序")
        assertEquals(listOf("cd-girl-online", "cd-any-online", "cd-boy-offline"), titles(screen))
        filter(screen, 2, "降序")
        assertEquals(listOf("cd-boy-offline", "cd-any-online", "cd-girl-online"), titles(screen))
        // Filters stack on one another. 线上 keeps the isonline 0 tasks with the descending sort
        // still in force, so 50 comes before 30. 女 then keeps only the sexlimit 1 task.
        filter(screen, 0, "线上")
        assertEquals(listOf("cd-any-online", "cd-girl-online"), titles(screen))
        filter(screen, 1, "女")
        assertEquals(listOf("cd-girl-online"), titles(screen))
        // 线下 with 女 still chosen matches nothing, because the only isonline 1 task has sexlimit 2,
        // so the no-data layout shows. Resetting sex to ALL and mode to 综合 hides it again.
        filter(screen, 0, "线下")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.no_data_layout).visibility)
        filter(screen, 1, "ALL")
        filter(screen, 0, "综合")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.no_data_layout).visibility)

        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The row is found by task id rather than by a fixed position, since the data also holds
        // entries that are not tasks.
        val position = adapter(screen).data.indexOfFirst { it is Task && it.id == any.id }
        AppTests.row(list, position).findViewById<View>(R.id.constrain_item).performClick()
        // TaskDetailInfo carries the id as a string, so the numeric task id is compared as text.
        val info = AppTests.startedFrom(screen, TaskDetailActivity::class.java).getParcelableExtra<TaskDetailInfo>("taskDetailInfo")!!
        assertEquals(any.id.toString(), info.id)
    }
}
