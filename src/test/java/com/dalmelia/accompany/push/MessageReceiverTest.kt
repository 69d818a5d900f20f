/*
 * Calls MessageReceiver.onReceive directly with intents shaped like the push broadcast, putting
 * the message code in the extras JSON. Each test then reads the stored rows back through
 * BaseDBUtils' task, system and gift queries.
 */
package com.dalmelia.accompany.push

import android.content.Intent
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A push reaches the app as JPush's MESSAGE_RECEIVED broadcast and is stored in the message database by its code range. */
@RunWith(RobolectricTestRunner::class)
class MessageReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The user name set here is the one the stored rows are expected to belong to, as the
        // check after switching users shows.
        DataManager.setUserName("13800000001")
    }

    /**
     * Skips broadcast dispatch entirely: the receiver runs synchronously on the test thread.
     */
    private fun push(code: Int, title: String, message: String) = MessageReceiver().onReceive(app,
            Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                    .putExtra("cn.jpush.android.EXTRA", "{\"message extras key\":$code}")
                    .putExtra("cn.jpush.android.TITLE", title)
                    .putExtra("cn.jpush.android.MESSAGE", message))

    @Test
    fun eachKindIsStoredForTheLoggedInUser() {
        // Codes 5, 150 and 200 are each expected in a different table: task, system and gift.
        push(5, "Task", "{\"taskId\":\"7\",\"userId\":\"3\",\"msg_content\":\"taken\",\"taskTime\":\"2026-12-17 10:00:00\"}")
        push(150, "System", "{\"msg_content\":\"welcome\",\"taskTime\":\"2026-12-17 10:01:00\"}")
        push(200, "Gift", "{\"userId\":\"3\",\"kid\":\"rose\",\"msg_content\":\"a rose\",\"taskTime\":\"2026-12-17 10:02:00\"}")

        val task = BaseDBUtils.getTaskMessage().single()
        assertEquals("7", task.taskId)
        assertEquals("taken", task.messageContent)
        assertEquals("Task", task.messageTitle)
        assertEquals("welcome", BaseDBUtils.getSystemMessage().single().messageContent)
        // The gift's name comes from the body's "kid" field.
        assertEquals("rose", BaseDBUtils.getGiftMessage().single().giftName)

        // After the user changes, the earlier user's task row is no longer returned.
        DataManager.setUserName("13800000002")
        assertTrue(BaseDBUtils.getTaskMessage().isEmpty())
    }

    @Test
    fun unknownCodesAndBrokenMessagesAreDropped() {
        // Each push here is expected to be dropped. 300 falls outside every range, 120 is a system
        // code with a body that is not JSON, and 7 is a task code whose body lacks the other
        // fields.
        push(300, "Unknown", "{\"msg_content\":\"x\",\"taskTime\":\"t\"}")
        push(120, "System", "not json")
        push(7, "Task", "{\"taskId\":\"7\"}")

        assertTrue(BaseDBUtils.getSystemMessage().isEmpty())
        assertTrue(BaseDBUtils.getTaskMessage().isEmpty())
        assertTrue(BaseDBUtils.getGiftMessage().isEmpty())
    }
}
