/*
 * Checks that the level screen takes its numbers from the server. After logging in through
 * PayTests, the test sets the user's experience to 150 in the store under its lock, starts
 * LevelActivity and compares the progress text, nickname and LevelBar once the text is filled in.
 * It then taps the member button and expects MemberActivity to start.
 */
package com.dalmelia.accompany.ui.level

import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.member.MemberActivity
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.ralmevia.widget.LevelBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LevelTest {
    @Test
    fun levelGrowthAndLevelBarComeFromTheServer() {
        val phone = "13840000021"
        PayTests.login(phone)
        val me = AppTests.serverUser(phone)
        synchronized(AppTests.store) { me.experience = 150 }
        val level = AppTests.start(LevelActivity::class.java)
        val progress = level.findViewById<TextView>(R.id.text_progress)
        // The progress text stays empty until the server answers, so waitFor holds back every
        // assertion below until then.
        waitFor { progress.text.isNotEmpty() }
        assertEquals("我的成长值150", progress.text.toString())
        assertEquals(phone, level.findViewById<TextView>(R.id.text_nickname).text.toString())
        val bar = level.findViewById<LevelBar>(R.id.level_bar)
        assertEquals(150, bar.nowExperience)
        // With 150 experience the bar must report level 2.
        assertEquals(2, bar.level)
        AppTests.click(level, R.id.btn_be_member)
        AppTests.startedFrom(level, MemberActivity::class.java)
    }
}
