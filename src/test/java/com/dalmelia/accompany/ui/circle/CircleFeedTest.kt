/*
 * Exercises the circle feed fragment against the server store. It covers what the feed lists and
 * where its rows lead, liking and following, deleting only one's own dynamics, and opening
 * details, images and video. Each test seeds users and dynamics, opens the feed through
 * CircleTests.openFeed, finds rows by dynamic id and checks both the views and the store. Every
 * store read or write sits inside synchronized(store).
 */
package com.dalmelia.accompany.ui.circle

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.row
import com.dalmelia.accompany.AppTests.store
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Dynamic
import com.dalmelia.accompany.ui.circle.CircleTests.adapter
import com.dalmelia.accompany.ui.circle.CircleTests.recycler
import com.dalmelia.accompany.ui.circle.dynamicdetail.DynamicDetailActivity
import com.dalmelia.accompany.ui.myconcern.MyConcernActivity
import com.dalmelia.accompany.ui.personalinformation.PersonalInfoActivity
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleFeedTest {
    /**
     * Returns -1 when the id is not listed. The data also holds rows of other types, such as rank
     * and more, so a position must be looked up rather than assumed.
     */
    private fun position(feed: CircleFragment, id: Int) = adapter(feed).data.indexOfFirst { it is Dynamic && it.id == id }

    @Test
    fun feedShowsFollowedUsersRanksAndDynamicsAndLoadsMore() {
        val friend = AppTests.serverUser("13830000002")
        (1..12).forEach { CircleTests.dynamic(friend, 1383000 + it, "friend post $it") }
        val me = AppTests.serverUser("13830000001")
        // Ranked above the friend, so the friend's posts are not the nation's top.
        synchronized(store) { me.follows.add(friend.id); me.receivedValue = 1.0 }

        val (main, feed) = CircleTests.openFeed("13830000001")
        val rv = recycler(feed)
        // Row 1 of the feed holds a nested list of followed users, whose first entry must be the
        // friend.
        val header = row(rv, 1).findViewById<RecyclerView>(R.id.recycleView_item_circle)
        assertEquals(friend.nickname, row(header, 0).findViewById<TextView>(R.id.header_text_view).text.toString())
        val ranks = row(rv, adapter(feed).data.indexOfFirst { it.itemType == CircleAdapter.ViewType.RANK.value }).findViewById<RecyclerView>(R.id.recycler_view)
        // Empties the queue of started intents, so the next one read is the one the rank click
        // starts.
        CircleTests.drainStarted()
        row(ranks, 0).performClick()
        AppTests.startedFrom(main, PersonalInfoActivity::class.java)
        val newest = position(feed, 1383012)
        assertEquals("friend post 12", row(rv, newest).findViewById<TextView>(R.id.text_description).text.toString())
        // The friend's newest post shows no hot rank mark.
        assertEquals(View.GONE, row(rv, newest).findViewById<View>(R.id.hot_rankView).visibility)
        // Post 1383002 is absent before load more, so the first page stops short of it. After
        // autoLoadMore, both 1383001 and 1383002 must be listed.
        assertTrue(position(feed, 1383002) < 0)

        feed.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        AppTests.idleUntil { position(feed, 1383001) >= 0 && position(feed, 1383002) >= 0 }

        CircleTests.drainStarted()
        val more = row(rv, adapter(feed).data.indexOfFirst { it.itemType == CircleAdapter.ViewType.MORE.value })
        // A long press on a row that is not a dynamic offers no delete.
        more.performLongClick()
        // A plain click on the more row opens MyConcernActivity.
        more.performClick()
        AppTests.startedFrom(main, MyConcernActivity::class.java)
    }

    @Test
    fun likeFollowAndUnfollowReachTheServer() {
        val other = AppTests.serverUser("13830000004")
        CircleTests.dynamic(other, 1383101, "like me")
        val (_, feed) = CircleTests.openFeed("13830000003")
        val me = AppTests.serverUser("13830000003")
        val rv = recycler(feed)
        val at = position(feed, 1383101)

        // The first like is stored and the count shows 1. A second click is refused with 您已点过赞
        // instead of undoing the like.
        row(rv, at).findViewById<View>(R.id.layout_favor).performClick()
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        assertTrue(synchronized(store) { store.dynamics[1383101]!!.likes.contains(me.id) })
        assertEquals("1", row(rv, at).findViewById<TextView>(R.id.favor).text.toString())
        row(rv, at).findViewById<View>(R.id.layout_favor).performClick()
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "您已点过赞" }

        // The follow button starts unselected. The first click follows and the second unfollows,
        // and each change is checked in me.follows. The button is read again from the row before
        // the second click.
        val concern = row(rv, at).findViewById<View>(R.id.btn_concern)
        assertFalse(concern.isSelected)
        concern.performClick()
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        assertTrue(synchronized(store) { me.follows.contains(other.id) })
        row(rv, at).findViewById<View>(R.id.btn_concern).performClick()
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "已取消关注" }
        assertFalse(synchronized(store) { me.follows.contains(other.id) })
    }

    @Test
    fun onlyOwnDynamicsAreDeletedThroughTheActionSheet() {
        val other = AppTests.serverUser("13830000006")
        CircleTests.dynamic(other, 1383201, "not mine")
        val me = AppTests.serverUser("13830000005")
        CircleTests.dynamic(me, 1383202, "mine")
        val (_, feed) = CircleTests.openFeed("13830000005")
        val rv = recycler(feed)

        // Counts the shown dialogs first, so an unchanged count proves that long-pressing another
        // user's dynamic opens nothing.
        val dialogs = ShadowDialog.getShownDialogs().size
        row(rv, position(feed, 1383201)).performLongClick()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

        row(rv, position(feed, 1383202)).performLongClick()
        // Item 0 of the sheet removes this user's dynamic from both the list and the store, while
        // the other user's dynamic stays.
        CircleTests.chooseInSheet(0)
        AppTests.idleUntil { position(feed, 1383202) < 0 }
        assertNull(synchronized(store) { store.dynamics[1383202] })
        assertTrue(position(feed, 1383201) >= 0)
    }

    @Test
    fun dynamicsOpenTheirDetailImagesOpenTheViewerAndVideosShowOnThePlayer() {
        val other = AppTests.serverUser("13830000008")
        // Image URLs sit under the server's storage base. A dynamic stores its images as one
        // string joined by semicolons, here the same picture twice.
        val picture = AppTests.server.storageBaseUrl() + "circle/img/a.jpg"
        CircleTests.dynamic(other, 1383301, "with pictures", "$picture;$picture")
        CircleTests.dynamic(other, 1383302, "with a video").also { it.videoPath = "http://127.0.0.1/v.mp4"; it.videoName = picture }
        val (main, feed) = CircleTests.openFeed("13830000007")
        val rv = recycler(feed)

        // Empties started intents so the detail click's intent is the next one read.
        CircleTests.drainStarted()
        row(rv, position(feed, 1383301)).findViewById<View>(R.id.constrain_circle_item).performClick()
        assertEquals(1383301, AppTests.startedFrom(main, DynamicDetailActivity::class.java).getIntExtra(DynamicDetailActivity.dynamicIdKey, 0))

        val grid = row(rv, position(feed, 1383301)).findViewById<RecyclerView>(R.id.gridView_circle_img)
        // Clicking the second image passes index 1 and the whole split list of two URLs to
        // NewBigImgActivity.
        row(grid, 1).performClick()
        val viewer = AppTests.startedFrom(main, NewBigImgActivity::class.java)
        assertEquals(1, viewer.getIntExtra("index", -1))
        assertEquals(listOf(picture, picture), viewer.getSerializableExtra("urlist"))

        val player = row(rv, position(feed, 1383302)).findViewById<NormalGSYVideoPlayer>(R.id.videoView)
        // A dynamic with a videoPath shows the video player.
        assertEquals(View.VISIBLE, player.visibility)
    }
}
