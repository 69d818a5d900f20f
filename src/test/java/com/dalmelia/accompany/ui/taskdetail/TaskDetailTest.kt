/*
 * Drives the task detail screen under Robolectric from both sides of a task. Each test writes a
 * task straight into the shared server store through AppTests and logs a user in. It then opens
 * the detail either as the taker, from a built TaskDetailInfo, or as the publisher, by clicking
 * the first row of My tasks. From there it clicks buttons and confirms dialogs, idling until views
 * or store fields change. Assertions read the Store.Task object itself (byUserId, satate,
 * startTime, overtimes, barred), so each test checks both what the screen shows and what the store
 * recorded.
 */
package com.dalmelia.accompany.ui.taskdetail

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.entity.TaskUserDetails
import com.dalmelia.accompany.ui.task.TaskActivity
import com.dalmelia.accompany.ui.taskdetail.publish.PublisherAdapter
import com.dalmelia.chat.activity.ChatActivity
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaskDetailTest {

    /** The taker's detail of [task], as the home list opens it. */
    private fun openAsTaker(task: Store.Task): TaskDetailActivity {
        val info = TaskDetailInfo().apply {
            // TaskDetailInfo takes the id as text, so the store's numeric id is converted with
            // toString; the state, owner and coordinates are copied from the stored task.
            id = task.id.toString(); satate = task.satate; isFromReceiver = true; userId = task.userId
            latitude = task.latitude; longitude = task.longitude
        }
        // The cast selects Intent's Parcelable overload of putExtra, under the key taskDetailInfo
        // that the screen reads back.
        val intent = Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity::class.java).putExtra("taskDetailInfo", info as android.os.Parcelable)
        return AppTests.start(TaskDetailActivity::class.java, intent)
    }

    /** The publisher's detail of their newest task, opened from My tasks, once loaded. */
    private fun openAsPublisher(): TaskDetailActivity {
        val tasks = AppTests.start(TaskActivity::class.java)
        var rows: List<View> = emptyList()
        AppTests.idleUntil { rows = AppTests.rows(tasks.findViewById(R.id.recycler_view)); rows.isNotEmpty() }
        // Robolectric only records the activity a click starts; the next line builds the detail
        // screen from that recorded intent.
        rows.first().performClick()
        val detail = AppTests.start(TaskDetailActivity::class.java, AppTests.startedFrom(tasks, TaskDetailActivity::class.java))
        // Its buttons need the loaded detail (the task and its taker).
        AppTests.idleUntil { (detail.findViewById<RecyclerView>(R.id.recycler_view).adapter as PublisherAdapter).data.isNotEmpty() }
        return detail
    }

    /**
     * Only VISIBLE counts, so a button that is GONE or INVISIBLE reads as not shown.
     */
    private fun shown(activity: TaskDetailActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** Clicks [id] in the newest dialog on screen that has it. */
    private fun confirmDialog(id: Int) = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }.findViewById<View>(id).performClick()

    @Test
    fun aTakerAppliesThenThePublisherSeesThemOpensAndFinishes() {
        val boss = "13820000011"
        // The task's taker goes through the whole flow on screen: apply, open, finish.
        val task = AppTests.releasedTask(boss, "Carry boxes", 2)
        val taker = AppTests.login("13820000012")
        val takerId = AppTests.serverUser("13820000012").id
        val detail = openAsTaker(task)
        AppTests.idleUntil { shown(detail, R.id.btn_apply) }
        AppTests.click(detail, R.id.btn_apply)
        confirmDialog(R.id.btn_commit) // the task rules
        // The condition is already true, so this gives queued work one chance to run, and the take
        // dialog opened after the rules are accepted can then be found.
        AppTests.idleUntil { true }
        confirmDialog(R.id.btn_submit) // take it
        AppTests.idleUntil { shown(detail, R.id.btn_open) }
        // Taking the task records the taker's server id as the task's byUserId.
        assertEquals(takerId, task.byUserId)
        // Closes the taker's screen before the publisher logs in on the same device.
        taker.finish()

        AppTests.login(boss)
        val mine = openAsPublisher()
        val list = mine.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for two things: the taker's row (a TaskUserDetails entry in the adapter data) and
        // the open button.
        AppTests.idleUntil { (list.adapter as PublisherAdapter).data.any { it is TaskUserDetails } && shown(mine, R.id.btn_open) }
        // The chat icon on the taker's row opens the chat with the taker.
        AppTests.rows(list).first().findViewById<View>(R.id.imageview_msg).performClick()
        AppTests.idleUntil { true }
        // The chat target is the taker's phone number, not their server id.
        assertEquals("13820000012", AppTests.startedFrom(mine, ChatActivity::class.java).getStringExtra("targetId"))
        AppTests.click(mine, R.id.btn_open)
        confirmDialog(R.id.btn_submit)
        AppTests.idleUntil { shown(mine, R.id.btn_finish) }
        // Opening the task stamps a start time in the store.
        assertTrue(task.startTime != 0L)
        AppTests.click(mine, R.id.btn_finish)
        confirmDialog(R.id.btn_submit)
        AppTests.idleUntil { shown(mine, R.id.btn_comment) }
        // After the finish is confirmed, the store holds state 3 and the screen offers the comment
        // button.
        assertEquals(3, task.satate)
    }

    @Test
    fun aTakerGivesUpWithAReasonAndTheTaskIsOpenAgain() {
        val takerId = AppTests.serverUser("13820000014").id
        // The block sets fields on the new task before the test uses it: assigned to the taker,
        // state 2, taken now.
        val task = AppTests.releasedTask("13820000013", "Fix the bike", 2) { byUserId = takerId; satate = 2; jsTime = System.currentTimeMillis() }
        AppTests.login("13820000014")
        val detail = openAsTaker(task)
        AppTests.idleUntil { shown(detail, R.id.btn_give_up) }
        AppTests.click(detail, R.id.btn_give_up)
        AppTests.idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.edit_appraise) != null } }
        // The first commit has an empty reason, so it is refused with a toast and the dialog stays
        // open.
        confirmDialog(R.id.btn_commit)
        assertEquals("请输入放弃原因", ShadowToast.getTextOfLatestToast())
        // The same dialog is looked up again to type the reason into it.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.edit_appraise) != null }
        dialog.findViewById<android.widget.EditText>(R.id.edit_appraise).setText("I am ill")
        confirmDialog(R.id.btn_commit)
        // A successful give-up closes the screen.
        AppTests.idleUntil { detail.isFinishing }
        // The store releases the task to byUserId 0 and state 1, and bars this taker from it.
        assertEquals(0, task.byUserId)
        assertEquals(1, task.satate)
        assertTrue(takerId in task.barred)
    }

    @Test
    fun thePublisherCommentsOnAFinishedTaskAndOpensItsProcess() {
        val takerId = AppTests.serverUser("13820000016").id
        val now = System.currentTimeMillis()
        val task = AppTests.releasedTask("13820000015", "Read to grandpa", 2) {
            // The task was taken two hours ago (7,200,000 ms) and started one hour ago (3,600,000
            // ms).
            byUserId = takerId; satate = 3; jsTime = now - 7_200_000; startTime = now - 3_600_000; endTime = now; arrive = 2
        }
        AppTests.login("13820000015")
        val mine = openAsPublisher()
        AppTests.idleUntil { shown(mine, R.id.btn_comment) }
        // The comment, with the server's labels.
        AppTests.click(mine, R.id.btn_comment)
        val good = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.flow_layout_good)
        // The four good labels come from the server, so the test waits for them before using the
        // dialog.
        AppTests.idleUntil { good.childCount == 4 }
        confirmDialog(R.id.btn_commit)
        // Committing with no label chosen is refused with this toast.
        assertEquals(mine.getString(R.string.hint_choose_at_least_one_evaluation), ShadowToast.getTextOfLatestToast())
        good.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.widget.EditText>(R.id.edit_comment).setText("Kind and on time")
        confirmDialog(R.id.btn_commit)
        AppTests.idleUntil { !shown(mine, R.id.btn_comment) }
        val store = AppTests.store
        // Reads under the store's lock, like the test's other store access. The last of
        // comments.values is taken as the comment just written.
        val comment = synchronized(store) { store.comments.values.last() }
        assertEquals(listOf((good.getChildAt(0) as android.widget.TextView).text.toString()), comment.labels)
        assertEquals(1, task.commentStateboss)
        AppTests.rows(mine.findViewById(R.id.recycler_view)).first().findViewById<View>(R.id.image_head).performClick()
        // The head image starts the process screen, which is built here from the intent it was
        // started with.
        val process = AppTests.start(TaskProcessDetailActivity::class.java, AppTests.startedFrom(mine, TaskProcessDetailActivity::class.java))
        val list = process.findViewById<RecyclerView>(R.id.recycler_view)
        var texts: List<String> = emptyList()
        AppTests.idleUntil { texts = AppTests.rows(list).mapNotNull { it.findViewById<android.widget.TextView>(R.id.item_text)?.text?.toString() }; texts.isNotEmpty() }
        assertEquals("任务已接受", texts.first())
    }

    @Test
    fun theTakersOpenRequestReachesThePublisherWhoAgrees() {
        val takerId = AppTests.serverUser("13820000018").id
        val task = AppTests.releasedTask("13820000017", "Guide the tour", 2) { byUserId = takerId; satate = 2; jsTime = System.currentTimeMillis() }
        val taker = AppTests.login("13820000018")
        val detail = openAsTaker(task)
        AppTests.idleUntil { shown(detail, R.id.btn_open) }
        AppTests.click(detail, R.id.btn_open)
        // The taker's open request only waits for the boss: a toast says so and arrive becomes 1.
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "请等待老板确认！" }
        assertEquals(1, task.arrive)
        detail.finish(); taker.finish()
        // The server's push to the publisher, delivered as JPush would.
        val main = AppTests.login("13820000017")
        val app = RuntimeEnvironment.getApplication()
        // Delivers the push to the publisher's own alias with extras naming the task; pushMessage
        // must return true for the test to go on.
        assertTrue(cn.jpush.android.api.JPushInterface.pushMessage(app, cn.jpush.android.api.JPushInterface.getAlias(), "",
                "{\"id\":\"${task.id}\",\"taskId\":\"${task.id}\",\"overtimeUnit\":\"\"}", "{\"message extras key\":14}"))
        // The push shows a dialog that holds text_taskTitle, and its submit is the publisher's
        // agreement.
        AppTests.idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.text_taskTitle) != null } }
        confirmDialog(R.id.btn_submit)
        // Agreeing keeps state 2 and stamps a start time.
        AppTests.idleUntil { task.satate == 2 && task.startTime != 0L }
        main.finish()
    }

    @Test
    fun thePublisherAddsTimeWhichStaysUnpaid() {
        val takerId = AppTests.serverUser("13820000020").id
        val now = System.currentTimeMillis()
        val task = AppTests.releasedTask("13820000019", "Play chess", 2) { byUserId = takerId; satate = 2; jsTime = now; startTime = now; arrive = 2 }
        AppTests.login("13820000019")
        val mine = openAsPublisher()
        AppTests.idleUntil { shown(mine, R.id.btn_finish) }
        // The toolbar's menu image opens the dialog for adding time.
        mine.mToolbar.imageMenu!!.performClick()
        confirmDialog(R.id.btn_ensure)
        // With both fields empty, the ensure button is refused with this toast.
        assertEquals("请填写金额和时长", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.btn_ensure) != null }
        dialog.findViewById<android.widget.EditText>(R.id.edit_amount).setText("15")
        dialog.findViewById<android.widget.EditText>(R.id.edit_time).setText("2")
        confirmDialog(R.id.btn_ensure)
        // The pay screen, then WeChat, which never answers: the extension's order stays unpaid.
        val pay = org.robolectric.Shadows.shadowOf(mine).nextStartedActivityForResult
        assertEquals(com.dalmelia.accompany.ui.pay.PayActivity::class.java.name, pay.intent.component!!.className)
        // Answers the pay screen with RESULT_OK and type 1, as the pay step would.
        org.robolectric.Shadows.shadowOf(mine).receiveResult(pay.intent, android.app.Activity.RESULT_OK, Intent().putExtra("type", 1))
        AppTests.idleUntil { task.overtimes.isNotEmpty() }
        // The extension is stored with the 2 typed as its length, and it is not paid.
        assertEquals(2, task.overtimes[0].overtimeLength)
        assertEquals(false, task.overtimes[0].paid)
    }

    @Test
    fun thePublisherCancelsATakenTaskAndIsAskedToCommentOnTheTaker() {
        val takerId = AppTests.serverUser("13820000025").id
        val task = AppTests.releasedTask("13820000024", "Water the plants", 2) { byUserId = takerId; satate = 2; jsTime = System.currentTimeMillis(); paid = 50.0 }
        AppTests.login("13820000024")
        val mine = openAsPublisher()
        AppTests.idleUntil { shown(mine, R.id.btn_cancel) }
        AppTests.click(mine, R.id.btn_cancel)
        AppTests.idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.text_cash) != null } }
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.text_cash) != null }
        // The paid amount of 50.0 is shown with two decimals and the 元 suffix.
        assertEquals("50.00元", dialog.findViewById<android.widget.TextView>(R.id.text_cash).text.toString())
        dialog.findViewById<android.widget.EditText>(R.id.edit_appraise).setText("Plans changed")
        confirmDialog(R.id.btn_commit)
        // After the cancel, the dialog with the good labels opens to comment on the taker, and the
        // task's state is 5.
        AppTests.idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.flow_layout_good) != null } }
        assertEquals(5, task.satate)
    }

    @Test
    fun theTakerFollowsAndCallsThePublisherThenConfirmsTheTaskFinished() {
        // Both users are fetched from the server, so the test has their ids and phone numbers.
        val boss = AppTests.serverUser("13820000028")
        val taker = AppTests.serverUser("13820000029")
        val now = System.currentTimeMillis()
        val task = AppTests.releasedTask(boss.phoneNumber, "Move the sofa", 2) { byUserId = taker.id; satate = 2; jsTime = now; startTime = now; arrive = 2 }
        AppTests.login(taker.phoneNumber)
        val detail = openAsTaker(task)
        AppTests.idleUntil { shown(detail, R.id.btn_finish) }
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        val follow = AppTests.rows(list).first().findViewById<com.dalmelia.accompany.ui.widget.ConcernButton>(R.id.btn_concern)
        // The follow button starts out unselected, because the taker does not follow the boss yet.
        assertTrue(!follow.isSelected)
        follow.performClick()
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        // Following adds the boss's id to the taker's follows in the store.
        assertTrue(synchronized(AppTests.store) { boss.id in taker.follows })
        AppTests.rows(list).first().findViewById<View>(R.id.imageview_phone).performClick()
        val call = ShadowDialog.getLatestDialog()
        assertEquals(boss.phoneNumber, call.findViewById<android.widget.TextView>(R.id.text_phonenum).text.toString())
        call.findViewById<View>(R.id.btn_submit).performClick()
        val dial = org.robolectric.Shadows.shadowOf(detail).nextStartedActivity
        // Confirming the call dialog starts ACTION_CALL on a tel: URI with the boss's number.
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:${boss.phoneNumber}", dial.dataString)
        AppTests.click(detail, R.id.btn_finish)
        // The taker's finish needs no dialog; the state becomes 3 and the button hides.
        AppTests.idleUntil { task.satate == 3 && !shown(detail, R.id.btn_finish) }
        assertEquals("任务已完成", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePublisherGivesTheTakerAGift() {
        val taker = AppTests.serverUser("13820000027")
        val now = System.currentTimeMillis()
        AppTests.releasedTask("13820000026", "Cook dinner", 2) { byUserId = taker.id; satate = 3; jsTime = now; startTime = now; endTime = now }
        AppTests.login("13820000026")
        val me = AppTests.serverUser("13820000026")
        // Gives the publisher a balance of 1000 in the store before the gift is sent.
        synchronized(AppTests.store) { me.balance = 1000.0 }
        val mine = openAsPublisher()
        AppTests.idleUntil { shown(mine, R.id.btn_give_gift) }
        AppTests.click(mine, R.id.btn_give_gift)
        var gifts: View? = null
        AppTests.idleUntil {
            // GiftDialog sits among the child fragments of the activity's first fragment, not at
            // the activity level.
            gifts = mine.supportFragmentManager.fragments.first().childFragmentManager.fragments
                    .firstOrNull { it is com.dalmelia.accompany.ui.taskdetail.publish.gift.GiftDialog }?.view
            gifts != null
        }
        var cells: List<View> = emptyList()
        AppTests.idleUntil { cells = AppTests.rows(gifts!!.findViewById(R.id.recycler_view)); cells.isNotEmpty() }
        cells.first().performClick()
        gifts!!.findViewById<View>(R.id.btn_give_gift).performClick()
        // The gift counts once the taker's receivedValue rises above zero.
        AppTests.idleUntil { taker.receivedValue > 0 }
    }
}
