/*
 * Exercises the two search screens: SearchActivity finds released tasks by title and narrows them
 * with the category screen's filter bar, while SearchLableActivity finds categories and hands the
 * chosen one, or a new name, to ReleaseDetailActivity. search types a word, fires the keyboard's
 * search action and waits for the loading dialog to close. titles keeps only tasks whose titles
 * start with "sr-", so other tasks in the shared store do not change the results.
 */
package com.dalmelia.accompany.ui.search

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Task
import com.dalmelia.accompany.service.LocationService
import com.dalmelia.accompany.ui.categorydetail.CategoryDetailAdapter
import com.dalmelia.accompany.ui.home.HomeFragment
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /** Types [word] into the search toolbar, sends the keyboard's search action and waits for the answer. */
    private fun search(screen: Activity, word: String) {
        val edit = screen.findViewById<EditText>(R.id.edit_text)
        edit.setText(word)
        // Calling onEditorAction with IME_ACTION_SEARCH triggers the field's editor-action
        // handling the way the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        answered()
    }

    /** Both screens show their loading dialog from each request until the answer is shown. */
    private fun answered() = AppTests.idleUntil { !ShadowDialog.getLatestDialog().isShowing }

    private fun list(screen: Activity) = screen.findViewById<RecyclerView>(R.id.recycler_view)

    private fun titles(screen: SearchActivity) =
            (list(screen).adapter as CategoryDetailAdapter).data.filterIsInstance<Task>().map { it.title!! }.filter { it.startsWith("sr-") }

    @Test
    fun homeSearchFindsTasksByTitleNarrowsThemAndSaysWhenNoneMatch() {
        // The two tasks share the searched word and differ only in sexlimit, 0 and 1, so the
        // gender filter can tell them apart.
        AppTests.releasedTask("13810000031", "sr-陪我喝咖啡", 1) { sexlimit = 0 }
        AppTests.releasedTask("13810000031", "sr-一起喝咖啡", 1) { sexlimit = 1 }
        // A device location and a created LocationService give the app a location fix, and the
        // test waits for DataManager's latitude before opening search.
        AppTests.placeDevice()
        Robolectric.buildService(LocationService::class.java).create()
        val main = AppTests.login("13810000032")
        AppTests.idleUntil { DataManager.getLatitude().isNotEmpty() }
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.view!!.findViewById<View>(R.id.layout_search_view).performClick()
        val screen = AppTests.start(SearchActivity::class.java, AppTests.startedFrom(main, SearchActivity::class.java))

        search(screen, "喝咖啡")
        // Compared as sets, since the order of results is not fixed.
        assertEquals(setOf("sr-陪我喝咖啡", "sr-一起喝咖啡"), titles(screen).toSet())
        val noData = screen.findViewById<View>(R.id.no_data_layout)
        assertEquals(View.GONE, noData.visibility)

        // The result list carries the category screen's filter bar: 女 keeps the tasks for women.
        AppTests.rows(list(screen))
        (list(screen).adapter as CategoryDetailAdapter).filterBar!!.getChildAt(2).performClick()
        // The filter's options open in a popup window, read here from the application's shadow.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // single() fails unless exactly one option carries this label.
        AppTests.rows(popup.findViewById(R.id.recycler_view)).map { it.findViewById<TextView>(R.id.button) }.single { it.text == "女" }.performClick()
        answered()
        // Only the task with sexlimit 1 is expected to remain after filtering.
        assertEquals(listOf("sr-一起喝咖啡"), titles(screen))

        // A search with no match shows no_data_layout, and a later search that matches hides it
        // again.
        search(screen, "sr-没有这样的任务")
        assertEquals(View.VISIBLE, noData.visibility)
        search(screen, "喝咖啡")
        assertEquals(View.GONE, noData.visibility)
    }

    /** Taps the cell [index] of the category grid. */
    private fun tap(screen: SearchLableActivity, index: Int) = AppTests.rows(list(screen))[index].performClick()

    /**
     * Reads the label of each visible cell in the category grid.
     */
    private fun names(screen: SearchLableActivity) = AppTests.rows(list(screen)).map { it.findViewById<TextView>(R.id.text_view).text.toString() }

    @Test
    fun labelSearchFindsCategoriesAndOpensPublishingWithTheChosenOne() {
        AppTests.login("13810000033")
        val screen = AppTests.start(SearchLableActivity::class.java)
        search(screen, "电")
        // The one-character search is expected to match a single category.
        assertEquals(listOf("看电影"), names(screen))
        tap(screen, 0)
        val next = AppTests.startedFrom(screen, ReleaseDetailActivity::class.java)
        val chosen = next.getParcelableArrayListExtra<com.dalmelia.accompany.entity.Category>(ReleaseDetailActivity.INTENT_KEY_CATEGORY)!!
        // The chosen category goes on as id 2 with offlineType 1, and the search screen finishes
        // after handing it over.
        assertEquals(listOf(2), chosen.map { it.id })
        assertEquals(1, next.getIntExtra("offlineType", -1))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aWordNoCategoryHasIsOfferedAsANewCategory() {
        AppTests.login("13810000034")
        val screen = AppTests.start(SearchLableActivity::class.java)
        search(screen, "遛狗")
        // With no matching category, the toast appears and the typed word itself becomes the only
        // cell, passed on as INTENT_KEY_TITLE when tapped.
        assertEquals("没有找到相关分类", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("遛狗"), names(screen))
        tap(screen, 0)
        assertEquals("遛狗", AppTests.startedFrom(screen, ReleaseDetailActivity::class.java).getStringExtra(ReleaseDetailActivity.INTENT_KEY_TITLE))
    }
}
