/*
 * Drives the push receivers through broadcasts on the main looper. One test routes a tapped
 * notification by its code and by whether the app's task is in front. The other shows the add-time
 * dialog on a custom message, sends the taker's answer to the server replacement and toasts on a
 * refusal code.
 */
package com.dalmelia.accompany.reciver

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import cn.jpush.android.api.JPushInterface
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.ui.message.SystemMessageActivity
import com.dalmelia.accompany.ui.message.TaskMessageActivity
import com.dalmelia.accompany.ui.welcome.WelcomeActivity
import com.dalmelia.base_module.database.SystemMessage
import com.dalmelia.base_module.utils.DataManager
import android.widget.TextView
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tapped push notification opens the messages of its kind (codes as for custom messages). */
@RunWith(RobolectricTestRunner::class)
class MyReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** What the push service broadcasts when the user taps its notification. */
    private fun tapNotification(code: Int) {
        // setPackage limits delivery to this app's receivers. Idling the main looper then lets the
        // receiver run and any activity start get recorded.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.packageName)
                .putExtra("cn.jpush.android.EXTRA", "{\"androidNotification extras key\":$code}"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Replaces the task list with one task whose top and base are the given component, which is
     * what makes the app seem in front or behind.
     */
    private fun running(activity: ComponentName) = shadowOf(app.getSystemService(ActivityManager::class.java))
            .setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = activity; baseActivity = activity }))

    @Test
    fun aTappedNotificationOpensTheMessagesOfItsKindOrTheWelcomeScreen() {
        val main = AppTests.login("13850000021")
        // Stores a system message first so that the opened screen has a list to pass on.
        JPushInterface.pushMessage(app, DataManager.getUserId().toString(), "System", "{\"msg_content\":\"maintenance tonight\",\"taskTime\":\"2026-12-17 10:01:00\"}", "{\"message extras key\":120}")
        shadowOf(Looper.getMainLooper()).idle()

        // With the launcher on top, the tap is expected to start WelcomeActivity instead of the
        // messages.
        running(ComponentName("com.android.launcher", "Launcher"))
        tapNotification(120)
        assertEquals(WelcomeActivity::class.java.name, AppTests.nextScreen(main)!!.component!!.className)

        running(ComponentName(app, MainActivity::class.java))
        tapNotification(120)
        // With the app in front, the main screen switches its pager to page 1 and opens the system
        // messages, carrying the stored ones in "data".
        assertEquals(1, main.findViewById<ViewPager>(R.id.main_view_pager).currentItem)
        val system = AppTests.startedFrom(main, SystemMessageActivity::class.java)
        assertEquals(listOf("maintenance tonight"), system.getParcelableArrayListExtra<SystemMessage>("data").map { it.messageContent })

        // Code 400 is expected to open the task messages.
        tapNotification(400)
        AppTests.startedFrom(main, TaskMessageActivity::class.java)
    }

    @Test
    fun anAddTimeRequestAsksTheTakerAndTheAnswerReachesTheServer() {
        val publisher = AppTests.serverUser("13850000023").id
        AppTests.login("13850000022")
        val me = DataManager.getUserId()
        // A paid add-time request of 2 hours at 50, kept on a task the logged-in user has taken
        // (state 2), so the push below matches a real request.
        val request = Store.AddTime().apply { id = 985101; overtimeLength = 2; ovetimeUnit = "小时"; overtimePrice = 50.0; paid = true }
        val store = AppTests.store
        synchronized(store) {
            store.tasks[985100] = Store.Task().apply { id = 985100; userId = publisher; releaseTime = System.currentTimeMillis(); byUserId = me; satate = 2; title = "walk"; overtimes.add(request) }
        }
        JPushInterface.pushMessage(app, me.toString(), "加时", "{\"id\":\"985101\",\"taskId\":\"985100\",\"userId\":\"1\"," +
                "\"overtimePrice\":\"50\",\"overtimeUnit\":\"小时\",\"overtimeLength\":\"2\",\"msg_content\":\"add time?\",\"taskTime\":\"2026-12-17 10:00:00\"}",
                "{\"message extras key\":5}")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog builds its title from length and unit, and its fee line from the price.
        assertEquals("加时:2小时", dialog.findViewById<TextView>(R.id.text_taskTitle).text.toString())
        assertEquals("加时费用:50元", dialog.findViewById<TextView>(R.id.text_nickname).text.toString())
        dialog.findViewById<TextView>(R.id.btn_submit).performClick()
        // The answer goes to the server over HTTP on another thread, so the test polls the store
        // until the request's state turns 1.
        AppTests.idleUntil { synchronized(store) { request.state == 1 } }

        // The publisher hears when the taker refuses.
        JPushInterface.pushMessage(app, me.toString(), "加时", "{}", "{\"message extras key\":16}")
        shadowOf(Looper.getMainLooper()).idle()
        // Code 16 needs no body: the empty JSON alone produces the refusal toast.
        assertEquals("任务员不同意加时", ShadowToast.getTextOfLatestToast())
    }
}
