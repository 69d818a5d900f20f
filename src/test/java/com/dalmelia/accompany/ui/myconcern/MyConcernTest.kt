/*
 * Seeds three follows for one server user, logs in as that user, and checks that MyConcernActivity
 * lists the followed users in the order they were added and removes each one whose follow button
 * is tapped.
 */
package com.dalmelia.accompany.ui.myconcern

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.store
import com.dalmelia.accompany.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyConcernTest {
    @Test
    fun followedUsersAreListedAndUnfollowed() {
        val first = AppTests.serverUser("13830000052")
        val second = AppTests.serverUser("13830000053")
        val third = AppTests.serverUser("13830000054")
        val me = AppTests.serverUser("13830000051")
        // Insertion order sets the expected row order: first at row 0, third at row 2.
        synchronized(store) { me.follows.add(first.id); me.follows.add(second.id); me.follows.add(third.id) }
        AppTests.login("13830000051")
        val page = AppTests.start(MyConcernActivity::class.java)
        val rv = page.findViewById<RecyclerView>(R.id.recycler_view)
        AppTests.idleUntil { rv.adapter!!.itemCount == 3 }
        assertEquals(first.nickname, AppTests.row(rv, 0).findViewById<TextView>(R.id.text_nickname).text.toString())

        // The last row and then the first are tapped before either answer comes back.
        AppTests.row(rv, 2).findViewById<View>(R.id.btn_concern).performClick()
        AppTests.row(rv, 0).findViewById<View>(R.id.btn_concern).performClick()
        // Two of three are removed, so one row remains. The server list must then hold only
        // second, which shows that each answer removed the user who was tapped and not whatever
        // row had shifted into that position.
        AppTests.idleUntil { rv.adapter!!.itemCount == 1 }
        assertEquals(listOf(second.id), synchronized(store) { me.follows.toList() })
        assertEquals(second.nickname, AppTests.row(rv, 0).findViewById<TextView>(R.id.text_nickname).text.toString())
    }
}
