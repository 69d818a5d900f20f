/*
 * Covers TaskActivity's two pages, the tasks a user published and the tasks a user took, checking
 * paging, refresh and deletion through a long-press dialog. page finds a page's root view by the
 * class of its fragment, and titles reads the trimmed task names of its visible rows. Server state
 * is seeded with AppTests.releasedTask, and deletions are checked on the task objects it returns.
 */
package com.dalmelia.accompany.ui.task

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.task.receive.MyReceiveFragment
import com.dalmelia.accompany.ui.task.release.MyReleaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TaskTest {

    private fun page(tasks: TaskActivity, cls: Class<*>): View =
            tasks.supportFragmentManager.fragments.first { cls.isInstance(it) }.view!!

    private fun titles(page: View) = AppTests.rows(page.findViewById(R.id.recycler_view)).map { it.findViewById<TextView>(R.id.text_task_name).text.toString().trim() }

    @Test
    fun publishedListLoadsMoreAndDeletesTakenListDeletesAFinishedTask() {
        val boss = "13820000021"
        // Eleven tasks, one more than the ten rows of the first page, so loading more adds exactly
        // one.
        val tasks = (0..10).map { AppTests.releasedTask(boss, "Errand $it", 2) }
        val takerId = AppTests.serverUser("13820000022").id
        // Two tasks by another user are given to the taker: one under way in state 2 with a take
        // time, one finished in state 3.
        val taken = AppTests.releasedTask("13820000023", "Queue for tickets", 2) { byUserId = takerId; satate = 2; jsTime = System.currentTimeMillis() }
        val done = AppTests.releasedTask("13820000023", "Paint the fence", 2) { byUserId = takerId; satate = 3 }

        AppTests.login(boss)
        val mine = AppTests.start(TaskActivity::class.java)
        val published = page(mine, MyReleaseFragment::class.java)
        AppTests.idleUntil { titles(published).size == 10 }
        // The newest task, "Errand 10", is expected at the top.
        assertEquals("Errand 10", titles(published).first())
        published.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        AppTests.idleUntil { titles(published).size == 11 }
        // A long press offers 删除: the task leaves the list and the server.
        AppTests.rows(published.findViewById(R.id.recycler_view)).first().performLongClick()
        val sheet = ShadowDialog.getLatestDialog()
        val delete = ArrayList<View>().also { sheet.window!!.decorView.findViewsWithText(it, "删除", View.FIND_VIEWS_WITH_TEXT) }
        delete.first().performClick()
        AppTests.idleUntil { titles(published).size == 10 }
        // tasks[10] is the top row just deleted; its flag is read on the object releasedTask
        // returned, which the server changed.
        assertTrue(tasks[10].deletedByPublisher)
        published.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        // After a refresh the deleted task stays gone and "Errand 9" leads.
        AppTests.idleUntil { titles(published).first() == "Errand 9" }

        AppTests.login("13820000022")
        val theirs = AppTests.start(TaskActivity::class.java)
        // Page 1 of the pager holds MyReceiveFragment, the taken tasks.
        theirs.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val received = page(theirs, MyReceiveFragment::class.java)
        AppTests.idleUntil { titles(received) == listOf(taken.title, done.title) }
        // A task under way offers nothing on a long press; a finished one can be deleted.
        val shown = ShadowDialog.getShownDialogs().size
        AppTests.rows(received.findViewById(R.id.recycler_view))[0].performLongClick()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        AppTests.rows(received.findViewById(R.id.recycler_view))[1].performLongClick()
        val deleteTaken = ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "删除", View.FIND_VIEWS_WITH_TEXT) }
        deleteTaken.first().performClick()
        AppTests.idleUntil { titles(received) == listOf(taken.title) }
        // Deleting from the taker's list sets only the taker's flag on the finished task.
        assertTrue(done.deletedByTaker)
    }
}
