/*
 * Starts TestActivity and checks that its HotRankView holds exactly one child, a TextView reading
 * 市.
 */
package com.dalmelia.accompany.test

import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.ralmevia.widget.HotRankView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {
    @Test
    fun testScreenShowsTheCityHotRankMark() {
        val rank = AppTests.start(TestActivity::class.java).findViewById<HotRankView>(R.id.hot_rank)
        // Maps each child index to its TextView's text. An extra or missing child, or a child that
        // is not a TextView, makes the test fail.
        assertEquals(listOf("市"), (0 until rank.childCount).map { (rank.getChildAt(it) as TextView).text.toString() })
    }
}
