/*
 * Checks that the task progress screen, opened with no login or data set up, lists 21 entries and
 * shows name1 in its first row's message text.
 */
package com.dalmelia.accompany.ui.taskprogress

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskProgressTest {
    @Test
    fun theProgressScreenShowsThePublishersTimeline() {
        val progress = AppTests.start(TaskProgressActivity::class.java)
        val list = progress.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(21, list.adapter!!.itemCount)
        val first = AppTests.rows(list).first()
        assertEquals("name1", first.findViewById<TextView>(R.id.text_msg).text.toString())
    }
}
