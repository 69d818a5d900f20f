/*
 * Seeds another server user with two photos and a video, then opens PersonalInfoActivity with that
 * user's id as a string "userid" extra. The test checks the single card it shows: the nickname,
 * the visible video view, the big-image viewer opened from the second picture with its index and
 * URL list, and a follow button that adds and removes the id in the server follows.
 */
package com.dalmelia.accompany.ui.personalinformation

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.store
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.circle.CircleTests
import com.dalmelia.accompany.ui.circle.NewBigImgActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PersonalInfoTest {
    @Test
    fun anotherUsersPageShowsPhotosVideoAndFollows() {
        val other = AppTests.serverUser("13830000042")
        val photo = AppTests.server.storageBaseUrl() + "user/img/p.jpg"
        synchronized(store) {
            // Several photo URLs are stored as one string joined by ';'; the same URL twice gives
            // the viewer a list of two equal entries.
            other.imagePath = "$photo;$photo"
            other.videoPath = AppTests.server.storageBaseUrl() + "user/video/v.mp4"
            // videoName holds an image URL, the video's cover.
            other.videoName = photo
        }
        AppTests.login("13830000041")
        val me = AppTests.serverUser("13830000041")
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity::class.java).putExtra("userid", other.id.toString())
        val page = AppTests.start(PersonalInfoActivity::class.java, intent)
        val rv = page.findViewById<RecyclerView>(R.id.recycler_view)
        AppTests.idleUntil { rv.adapter!!.itemCount == 1 }
        val card = AppTests.row(rv, 0)
        assertEquals(other.nickname, card.findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.videoView).visibility)

        // Queued starts are dropped so the check below sees only the viewer started by the tap.
        CircleTests.drainStarted()
        AppTests.row(card.findViewById(R.id.recycler_pics), 1).performClick()
        val viewer = AppTests.startedFrom(page, NewBigImgActivity::class.java)
        // Index 1 matches the tapped second picture.
        assertEquals(1, viewer.getIntExtra("index", -1))
        assertEquals(listOf(photo, photo), viewer.getSerializableExtra("urlist"))

        val follow = card.findViewById<View>(R.id.btn_concern)
        assertFalse(follow.isSelected)
        follow.performClick()
        AppTests.idleUntil { synchronized(store) { me.follows.contains(other.id) } }
        // The button turns selected once the follow is stored; the next tap must remove the id
        // again.
        assertTrue(follow.isSelected)
        follow.performClick()
        AppTests.idleUntil { synchronized(store) { !me.follows.contains(other.id) } }
    }
}
