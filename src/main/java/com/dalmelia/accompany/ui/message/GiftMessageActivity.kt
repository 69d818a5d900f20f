/*
 * Shows the gift messages passed in the launching intent under the key "data", newest first, with
 * a no-data layout when there are none. A long press on a row opens a one-item action sheet whose
 * entry deletes that row and its stored message. While the screen is alive it is registered with
 * EventBus, so gift notifications posted there are added to the top of the list on the main
 * thread. Registration starts in onCreate and ends in onDestroy.
 */
package com.dalmelia.accompany.ui.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.widget.ActionSheet
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.database.GiftMessage
import com.dalmelia.base_module.entity.EventBusMessage
import kotlinx.android.synthetic.main.activity_systemmessage.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

class GiftMessageActivity : BaseActivity() {
    /**
     * Created in onCreate, and every other method uses it through !!, so they rely on onCreate
     * having run first.
     */
    private var adapter: GiftMessageAdapter? = null
    private var tag: String? = this.javaClass.simpleName
    private var gifts: ArrayList<GiftMessage>? = null
    private var actionSheet: ActionSheet? = null
    private var actionItems: ArrayList<String>? = null
    /**
     * Adapter index of the row last long-pressed. It is read when the delete entry is chosen and
     * shifted by recive when a row is inserted above it.
     */
    private var selectedPosition: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_systemmessage)
        findViewById<CenterToolbar>(R.id.toolbar).setText("礼物消息")
        // The safe cast leaves gifts null when the extra is missing, which the empty-state branch
        // below handles.
        gifts = intent.getParcelableArrayListExtra<GiftMessage>("data") as? ArrayList<GiftMessage>
        adapter = GiftMessageAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        if (gifts != null) Collections.reverse(gifts)   //进行翻转。最新的消息放最前面。
        // A null list and an empty list both hide the list and show the no-data layout.
        when (gifts == null || gifts!!.size <= 0) {
            true -> {
                recycler_view.visibility = View.GONE
                no_data_layout.visibility = View.VISIBLE
            }
            else -> {
                recycler_view.visibility = View.VISIBLE
                no_data_layout.visibility = View.GONE
                // The adapter is given the list that was reversed in place above, so the newest
                // message is row 0.
                adapter!!.setNewData(gifts as List<Any>?)
            }
        }
        actionItems = ArrayList<String>()
        actionItems!!.add("删除")
        EventBus.getDefault().register(this)
        adapter!!.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
                // Stored because the sheet's click callback only gets the sheet's item index, not
                // the list row.
                selectedPosition = position
                val giftMessage = adapter!!.getItem(position) as GiftMessage
                showActionMenu(giftMessage.id)
                return true
            }

        })
    }

    /**
     * A new ActionSheet is built on every long press. Its only item removes the remembered row
     * from the adapter and deletes the stored message with this id through BaseDBUtils.deleteMsg,
     * with 2 as the first argument.
     */
    private fun showActionMenu(messageId: Int) {
        actionSheet = ActionSheet(this@GiftMessageActivity)
        actionSheet!!.setCancelText("取消")
        actionSheet!!.setItems(actionItems)
        actionSheet!!.setTouchOutsideCancelable(true)
        actionSheet!!.setOnItemClickListener(object : ActionSheet.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // actionItems holds a single entry, so only index 0 does anything and any other
                // index is ignored.
                when (position) {
                    0 -> {
                        adapter!!.remove(selectedPosition)
                        BaseDBUtils.deleteMsg(2, messageId)
                    }
                }
            }
        })
        actionSheet!!.showSheet()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(message: EventBusMessage) {
        when (message.messageType == EventBusMessage.MESSAGE_TYPE.GIFT_MESSAGE_NOTIFACTION_MESSAGE.value) {
            true -> {
                // The cast assumes every event of this type carries a GiftMessage as its value.
                val giftMessage = message.messageValue as GiftMessage
                adapter!!.addData(0, giftMessage)
                // Inserting at index 0 pushes every existing row down by one, so a row pressed at
                // index 3 is now at 4. The remembered index moves with it.
                selectedPosition++
                adapter!!.notifyDataSetChanged()
                // The list may have been hidden as empty in onCreate, so it is shown again once a
                // message arrives.
                recycler_view.visibility = View.VISIBLE
                no_data_layout.visibility = View.GONE
            }
            false -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
