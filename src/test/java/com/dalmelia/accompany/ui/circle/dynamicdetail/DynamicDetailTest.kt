/*
 * Tests commenting on a dynamic's detail screen: sending a comment, replying to the author's
 * comment and deleting one's own. Each step is checked both by the adapter's item count and in
 * store.circleComments. A seeded comment by the author gives the list one row to start with.
 */
package com.dalmelia.accompany.ui.circle.dynamicdetail

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.store
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.circle.CircleTests
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DynamicDetailTest {
    /**
     * The comments in the store for one dynamic, read under the store's lock.
     */
    private fun comments(dynamicId: Int) = synchronized(store) { store.circleComments.values.filter { it.dynamicId == dynamicId } }

    @Test
    fun commentReplyAndDeleteOwnComment() {
        val author = AppTests.serverUser("13830000022")
        CircleTests.dynamic(author, 1383401, "talk to me")
        synchronized(store) {
            // Time 1 makes this comment older than any sent during the test, and it appears as row
            // 0 below.
            store.circleComments[1383402] = Store.CircleComment().also { it.id = 1383402; it.dynamicId = 1383401; it.talkUserId = author.id; it.content = "first"; it.time = 1 }
        }
        AppTests.login("13830000021")
        val me = AppTests.serverUser("13830000021")
        val intent = Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity::class.java).putExtra(DynamicDetailActivity.dynamicIdKey, 1383401)
        val detail = AppTests.start(DynamicDetailActivity::class.java, intent)
        val rv = detail.findViewById<RecyclerView>(R.id.recycler_view)
        val edit = detail.findViewById<EditText>(R.id.edit_comment)
        // Waits for the dynamic's text, which marks the detail as loaded before the row count is
        // checked.
        AppTests.idleUntil { detail.findViewById<TextView>(R.id.text_content).text.toString() == "talk to me" }
        assertEquals(1, rv.adapter!!.itemCount)

        edit.setText("nice")
        // Sending goes through the editor's send action. The field must be empty afterwards.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        AppTests.idleUntil { rv.adapter!!.itemCount == 2 }
        val mine = comments(1383401).single { it.content == "nice" }
        assertEquals(me.id, mine.talkUserId)
        assertEquals("", edit.text.toString())

        // Clicking the author's row turns the next send into a reply, shown by the 回复: hint with
        // the author's nickname. The stored reply has replyUserId set to this user's id.
        AppTests.row(rv, 0).performClick()
        assertEquals("回复:${author.nickname}", edit.hint.toString())
        edit.setText("thanks")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        AppTests.idleUntil { rv.adapter!!.itemCount == 3 }
        assertEquals(me.id, comments(1383401).single { it.content == "thanks" }.replyUserId)

        // Row 1 is this user's "nice" comment. Item 0 of the sheet its click opens deletes the
        // comment from the store and the list, leaving two rows.
        AppTests.row(rv, 1).performClick()
        CircleTests.chooseInSheet(0)
        AppTests.idleUntil { comments(1383401).none { it.id == mine.id } }
        assertEquals(2, rv.adapter!!.itemCount)
        assertNull(synchronized(store) { store.circleComments[mine.id] })
    }
}
