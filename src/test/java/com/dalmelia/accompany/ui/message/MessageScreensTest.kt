/*
 * Sends push messages to the logged-in user through JPushInterface.pushMessage and checks that
 * each kind lands in its BaseDBUtils table and on its screen. Code 1 is expected as a task
 * message, 150 as a system message and 250 as a gift message, and each has a JSON body built by
 * task, system or gift. contents reads the tv_msg_content text of each row in list order, so
 * comparing lists checks both the messages and their order. The screens are started with a data
 * extra holding the stored messages and then receive later pushes while they are open.
 */
package com.dalmelia.accompany.ui.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.ui.circle.CircleTests
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.chat.activity.fragment.ConversationListFragment
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Push messages: stored in the message database and listed by the system, task and gift message screens. */
@RunWith(RobolectricTestRunner::class)
class MessageScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The backend pushes a custom message of [code] to the logged-in user's alias (the user id). */
    private fun push(code: Int, json: String) {
        // The alias is the user id as a string, the same alias login sets. assertTrue fails if the
        // push reached nobody, and idling delivers the push to the app.
        assertTrue(JPushInterface.pushMessage(app, DataManager.getUserId().toString(), "title $code", json, "{\"message extras key\":$code}"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * taskId is sent as a string and defaults to 1, and userId is the logged-in user.
     */
    private fun task(content: String, taskId: Int = 1) =
            "{\"taskId\":\"$taskId\",\"userId\":\"${DataManager.getUserId()}\",\"msg_content\":\"$content\",\"taskTime\":\"2026-12-17 10:00:00\"}"

    private fun system(content: String) = "{\"msg_content\":\"$content\",\"taskTime\":\"2026-12-17 10:01:00\"}"

    /**
     * The gift body carries user id 2, not the logged-in user.
     */
    private fun gift(content: String) = "{\"userId\":\"2\",\"kid\":\"rose\",\"msg_content\":\"$content\",\"taskTime\":\"2026-12-17 10:02:00\"}"

    private fun list(screen: Activity) = screen.findViewById<RecyclerView>(R.id.recycler_view)

    private fun contents(screen: Activity) = AppTests.rows(list(screen)).map { it.findViewById<TextView>(R.id.tv_msg_content).text.toString() }

    @Test
    fun aPushOfEachKindIsStoredAndShownByItsScreen() {
        val main = AppTests.login("13850000011")
        push(1, task("your task was taken"))
        push(150, system("welcome aboard"))
        push(250, gift("you got a rose"))
        // After one push of each kind, each kind's table holds exactly one message.
        assertEquals("your task was taken", BaseDBUtils.getTaskMessage().single().messageContent)
        assertEquals("welcome aboard", BaseDBUtils.getSystemMessage().single().messageContent)
        assertEquals("you got a rose", BaseDBUtils.getGiftMessage().single().messageContent)

        // The messages tab shows a box per kind; a tap opens its screen through MainActivity.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>().single()
        val boxes = AppTests.rows(fragment.view!!.findViewById(R.id.recycler_view))
        // The boxes are expected in the order system, task, gift, each showing its latest content.
        // The intent that each tap started is passed to AppTests.start to open that screen.
        val screens = listOf(SystemMessageActivity::class.java to "welcome aboard",
                TaskMessageActivity::class.java to "your task was taken", GiftMessageActivity::class.java to "you got a rose")
        for ((i, screen) in screens.withIndex()) {
            assertEquals(screen.second, boxes[i].findViewById<TextView>(R.id.text_view).text.toString())
            boxes[i].performClick()
            val opened = AppTests.start(screen.first, AppTests.startedFrom(main, screen.first))
            assertEquals(listOf(screen.second), contents(opened))
        }
    }

    @Test
    fun eachScreenPutsANewPushOnTopAndDeletesALongPressedMessage() {
        AppTests.login("13850000012")
        push(150, system("older"))
        push(1, task("older"))
        push(250, gift("older"))
        val screens = listOf(
                Triple(SystemMessageActivity::class.java, { BaseDBUtils.getSystemMessage().map { it.messageContent } }, { text: String -> push(150, system(text)) }),
                Triple(TaskMessageActivity::class.java, { BaseDBUtils.getTaskMessage().map { it.messageContent } }, { text: String -> push(1, task(text)) }),
                Triple(GiftMessageActivity::class.java, { BaseDBUtils.getGiftMessage().map { it.messageContent } }, { text: String -> push(250, gift(text)) }))
        // The lists are read once, before any screen opens, so each screen starts with only its
        // older message.
        val stored = listOf(BaseDBUtils.getSystemMessage(), BaseDBUtils.getTaskMessage(), BaseDBUtils.getGiftMessage())
        for ((i, screen) in screens.withIndex()) {
            val (cls, inDatabase, pushMessage) = screen
            // Wrapping the list in ArrayList<Parcelable> fits the type that
            // putParcelableArrayListExtra takes.
            val opened = AppTests.start(cls, Intent(app, cls).putParcelableArrayListExtra("data", ArrayList<Parcelable>(stored[i])))
            pushMessage("newer")
            assertEquals(listOf("newer", "older"), contents(opened))

            // The message that came in while the screen was open is deleted from the database too.
            AppTests.rows(list(opened))[0].performLongClick()
            CircleTests.chooseInSheet(0)
            assertEquals(cls.simpleName, listOf("older"), contents(opened))
            assertEquals(cls.simpleName, listOf("older"), inDatabase())

            // A message that comes in while the sheet is open leaves the pressed row the one deleted.
            AppTests.rows(list(opened))[0].performLongClick()
            pushMessage("newest")
            CircleTests.chooseInSheet(0)
            // newest lands on top while the sheet is open, so the list is newest, older. The
            // pressed older row is still the one deleted, leaving only newest.
            assertEquals(cls.simpleName, listOf("newest"), contents(opened))
            assertEquals(cls.simpleName, listOf("newest"), inDatabase())
        }
    }

    @Test
    fun tappingATaskMessageMarksItReadThenOpensALiveTaskOrMarksAGoneOne() {
        AppTests.login("13850000013")
        val me = DataManager.getUserId()
        val store = AppTests.store
        synchronized(store) {
            // Task 985001 exists with this user as owner and satate 6. Task 985999 is never
            // stored, so its message points at a task the server lacks.
            store.tasks[985001] = Store.Task().apply { id = 985001; userId = me; satate = 6; title = "walk the dog"; releaseTime = System.currentTimeMillis() }
        }
        push(1, task("live", 985001))
        push(1, task("gone", 985999))
        val screen = AppTests.start(TaskMessageActivity::class.java,
                Intent(app, TaskMessageActivity::class.java).putParcelableArrayListExtra("data", BaseDBUtils.getTaskMessage()))
        // The later push is listed first, so gone is row 0 and live is row 1.
        assertEquals(listOf("gone", "live"), contents(screen))

        // Tapping live must open TaskDetailActivity with isFromReceiver false, hide that row's red
        // dot and set isread to 1. The unread gone row keeps its dot.
        AppTests.rows(list(screen))[1].performClick()
        val info = AppTests.awaitScreen(screen, TaskDetailActivity::class.java).getParcelableExtra<TaskDetailInfo>("taskDetailInfo")
        assertEquals("985001", info.id)
        assertFalse(info.isFromReceiver)
        assertEquals(View.GONE, AppTests.rows(list(screen))[1].findViewById<View>(R.id.view_red_dot).visibility)
        assertEquals(View.VISIBLE, AppTests.rows(list(screen))[0].findViewById<View>(R.id.view_red_dot).visibility)
        assertEquals(1, BaseDBUtils.getTaskMessage().single { it.taskId == "985001" }.isread)

        AppTests.rows(list(screen))[0].performClick()
        // For the unknown task the toast must say 该任务已失效, the stored message's userLimit must
        // become 2, and no TaskDetailActivity may be among the started screens.
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "该任务已失效" }
        assertEquals(2, BaseDBUtils.getTaskMessage().single { it.taskId == "985999" }.userLimit)
        // generateSequence drains every started intent until the shadow returns null.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == TaskDetailActivity::class.java.name })
    }
}
