/*
 * Checks that the publish screen's multiple-choice mode and its history screen both open
 * ReleaseDetailActivity with the chosen categories in the intent. The test seeds a released task,
 * logs in, follows the float button's intent into ReleaseActivity, and reads the category ids out
 * of each intent that starts the detail screen.
 */
package com.dalmelia.accompany.ui.release

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Category
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReleaseTest {

    /**
     * Reads the parcelable category list under INTENT_KEY_CATEGORY and keeps only the ids; the !!
     * fails the test with an exception when the extra is absent.
     */
    private fun categoryIds(intent: Intent) =
            intent.getParcelableArrayListExtra<Category>(ReleaseDetailActivity.INTENT_KEY_CATEGORY)!!.map { it.id }

    @Test
    fun multipleChoiceAndTheMoreHistoryScreenOpenTheDetailWithTheirCategories() {
        val phone = "13820000030"
        // The seeded task's category 2 is what the history screen is later expected to reopen.
        val task = AppTests.releasedTask(phone, "Walk the cat", 2)
        val main = AppTests.login(phone)
        main.findViewById<View>(R.id.float_button).performClick()
        val release = AppTests.start(ReleaseActivity::class.java, AppTests.startedFrom(main, ReleaseActivity::class.java))
        // Elvis binds tighter than ">", so this waits until the category grid exists and has at
        // least one child.
        AppTests.idleUntil { release.findViewById<RecyclerView>(R.id.recycler_view_item_release_category)?.childCount ?: 0 > 0 }
        // Checking radio_button switches to multiple choice; with nothing checked, the next step
        // only shows the hint toast.
        release.findViewById<CheckBox>(R.id.radio_button).isChecked = true
        AppTests.click(release, R.id.btn_next_step)
        assertEquals(release.getString(R.string.hint_not_select_task), ShadowToast.getTextOfLatestToast())
        // In multiple choice a tap checks the category instead of opening it.
        AppTests.rows(release.findViewById(R.id.recycler_view))
        val grid = release.findViewById<RecyclerView>(R.id.recycler_view_item_release_category)
        AppTests.rows(grid)[0].findViewById<View>(R.id.image_view).performClick()
        AppTests.rows(grid)[1].findViewById<View>(R.id.image_view).performClick()
        AppTests.rows(grid)
        AppTests.click(release, R.id.btn_next_step)
        // The expected ids are the adapter's first two items in grid order, matching the two cells
        // clicked above.
        val shown = (grid.adapter as ReleaseCategoryRecycleAdapter).data.take(2).map { (it as Category).id }
        assertEquals(shown, categoryIds(AppTests.startedFrom(release, ReleaseDetailActivity::class.java)))
        // Every earlier choice, from the history's "more".
        release.findViewById<View>(R.id.img_more).performClick()
        val more = AppTests.start(MoreHistoryActivity::class.java, AppTests.startedFrom(release, MoreHistoryActivity::class.java))
        var rows: List<View> = emptyList()
        // rows is reassigned inside the condition, so the list that ended the wait is the one
        // clicked.
        AppTests.idleUntil { rows = AppTests.rows(more.findViewById(R.id.recycler_view)); rows.isNotEmpty() }
        rows.first().findViewById<View>(R.id.textview).performClick()
        val again = AppTests.startedFrom(more, ReleaseDetailActivity::class.java)
        // The history row reopens the seeded task: its id in "taskId" and its single category 2.
        assertEquals(task.id, again.getIntExtra("taskId", 0))
        assertEquals(listOf(2), categoryIds(again))
    }
}
