/*
 * Shows a bottom sheet where the user picks a gift or prop for another user, chooses a count and
 * sends it through the presenter. onViewCreated wires a paged grid, two tabs, the count menu and
 * buttons, then asks the presenter for gifts, props and balance, which come back through the show
 * methods. tabIndex decides which list the adapter shows and whether onClick sends a gift or a
 * prop. The picked item is kept in selectedGift and selectedGiftId, and restoreSelection reapplies
 * it when later data arrives.
 */
package com.dalmelia.accompany.ui.taskdetail.publish.gift

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.ralmevia.widget.IndicatorView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Balance
import com.dalmelia.accompany.entity.GiftSelectable
import com.dalmelia.accompany.ui.member.MemberActivity
import com.dalmelia.accompany.ui.recharge.RechargeActivity
import com.dalmelia.accompany.ui.widget.BaseTabView
import com.dalmelia.accompany.ui.widget.TabLayout
import com.dalmelia.accompany.ui.widget.pageview.PagerGridLayoutManager
import com.dalmelia.accompany.ui.widget.pageview.PagerGridSnapHelper
import com.dalmelia.accompany.ui.widget.TabItemView
import com.dalmelia.accompany.vo.Gift
import com.dalmelia.base_module.utils.DataManager
import com.ralmevia.mvp.Logger2

class GiftDialog : BottomSheetDialogFragment(), View.OnClickListener, GiftContract.View2 {


    companion object {
        /**
         * Bundle key that newInstance writes the other user's ID under; onViewCreated reads it
         * back into otherUserId.
         */
        val argKey = "args other user id"
        fun newInstance(otherUserId: Int) = GiftDialog().apply {
            arguments = Bundle().also {
                it.putInt(argKey, otherUserId)
            }
        }
    }

    private var userId = 0
    private var otherUserId = 0
    private var selectedGift: Gift? = null
    /**
     * Built at construction with this view, so the presenter exists before onViewCreated calls its
     * load methods.
     */
    private var presenter: GiftContract.Presenter = PublishGiftPresenter(this)
    override fun getPresenter() = presenter
    /**
     * Both tab lists are cached, so switching tabs swaps adapter data without reloading.
     */
    private var giftList: List<GiftSelectable> = ArrayList()
    private var propList: List<GiftSelectable> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_gift, container, false)
    }

    private val adapter = GiftAdapter()
    private val layoutManager = PagerGridLayoutManager(2, 4, 1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Here view is the onViewCreated parameter, and it also shadows the fragment's view
        // property inside the listeners below.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = this@GiftDialog.layoutManager
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        userId = DataManager.userId
        arguments?.let {
            otherUserId = it.getInt(argKey)
        }
        PagerGridSnapHelper().attachToRecyclerView(view!!.findViewById(R.id.recycler_view))
        // Keeps the page indicator in step with the grid: the dot count follows the total page
        // count and the highlighted dot follows the selected page.
        layoutManager.setPageListener(object : PagerGridLayoutManager.OnPageChangeListener {
            override fun onPageSizeChanged(pageSize: Int) {
                view!!.findViewById<IndicatorView>(R.id.indicator).count = layoutManager.getTotalPageCount()
            }

            override fun onPageSelect(pageIndex: Int) {
                view!!.findViewById<IndicatorView>(R.id.indicator).currentPosition = pageIndex
            }
        })
        view!!.findViewById<TabLayout>(R.id.tab_layout).addTab(TabItemView(context!!, "礼物"))
        view!!.findViewById<TabLayout>(R.id.tab_layout).addTab(TabItemView(context!!, "道具"))
        view!!.findViewById<TabLayout>(R.id.tab_layout).layoutTabs()
        // tabIndex starts at -1 and is set only here; position 0 shows the gift list and 1 the
        // prop list.
        view!!.findViewById<TabLayout>(R.id.tab_layout).setOnTabSelectListener(object : BaseTabView.OnTabSelectListener {
            override fun onTabSelected(tab: BaseTabView, position: Int) {
                tabIndex = position
                when (position) {
                    0 -> {
                        adapter.setNewData(giftList)
                    }
                    1 -> {
                        adapter.setNewData(propList)
                    }
                }
            }
        })
        view!!.findViewById<TabLayout>(R.id.tab_layout).selectTab(0)
        view!!.findViewById<LinearLayout>(R.id.layout_num_gift).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_give_gift).setOnClickListener(this)
        // Single selection: every item in the current list is cleared except the clicked one,
        // which also becomes selectedGift and selectedGiftId. Clicking position 2 of four items
        // leaves only item 2 selected, and notifyDataSetChanged redraws all rows.
        adapter.setOnItemClickListener { adapter, view, position ->

            Logger2.log("aaa, position = $position")
            for (i in 0 until adapter.itemCount) {
                val gift = adapter.getItem(i) as GiftSelectable
                if (i == position) {
                    selectedGiftId = (adapter.getItem(i) as GiftSelectable).id!!
                    gift.selected = true
                    selectedGift = gift as Gift
                } else {
                    gift.selected = false
                }
            }
            adapter.notifyDataSetChanged()
        }
        // Loading starts only after the adapter, tabs and listeners are set, so results passed to
        // the show methods land in a ready view.
        presenter.loadGifts()
        presenter.loadProps()

        view!!.findViewById<Button>(R.id.btn_become_vip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context!!.startActivity(Intent(context, MemberActivity::class.java))
            }
        })

        view!!.findViewById<TextView>(R.id.tv_charge).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                context!!.startActivity(Intent(context, RechargeActivity::class.java))
            }
        })

        // Balance is requested last, and its show method also reapplies the saved selection.
        presenter.loadBalance()
    }

    private var tabIndex = -1
    private var selectedGiftId = -1


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_give_gift -> {
                // 送礼物
                when (tabIndex) {
                    0 -> {
                        // If no item has been picked, selectedGift!! throws and the exception is
                        // only printed, so nothing is sent.
                        try {
                            selectedGift!!.id?.let {
                                presenter.sendGift()
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    }
                    1 -> {

                        try {
                            selectedGift!!.id?.let {
                                // A prop is sent only when the owned number covers the chosen
                                // count: with 3 owned and 5 chosen a toast is shown, while 5 owned
                                // and 5 chosen calls sendProp. A non-numeric count makes
                                // getGiftNum throw into the catch.
                                if (selectedGift!!.number < getGiftNum()) {
                                    ToastUtils.showShort("还有没有那么多道具哦！")
                                } else {
                                    presenter.sendProp()
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
            R.id.layout_num_gift -> {
                showNumMenu(v)

            }
        }
    }

    /**
     * Pops a menu of fixed counts anchored to the clicked count layout and writes the chosen value
     * as text into text_num_gift, which getGiftNum parses back. view is the clicked layout here,
     * so text_num_gift is looked up among its children.
     */
    private fun showNumMenu(view: View) {
        val menu = PopupMenu(context!!, view)
        menu.menuInflater.inflate(R.menu.menu_num_gift, menu.menu)
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                var num = ""
                when (item!!.itemId) {
                    R.id.action_num_gift_100 -> {
                        num = 100.toString()
                    }
                    R.id.action_num_gift_50 -> {
                        num = 50.toString()
                    }
                    R.id.action_num_gift_20 -> {
                        num = 20.toString()
                    }
                    R.id.action_num_gift_10 -> {
                        num = 10.toString()
                    }
                    R.id.action_num_gift_5 -> {
                        num = 5.toString()
                    }
                    R.id.action_num_gift_1 -> {
                        num = 1.toString()
                    }
                }
                selectedGift
                view!!.findViewById<TextView>(R.id.text_num_gift).text = num
                return true

            }
        })
        menu.show()
    }

    override fun getUserId() = userId

    override fun getOtherUserId() = otherUserId

    /**
     * Throws when nothing is selected; onClick reaches the send calls only after selectedGift and
     * its id are found non-null.
     */
    override fun getSelectedGiftId(): Int {
        return selectedGift!!.id!!
    }

    /**
     * The count exists only as the text_num_gift label, so that label must hold a plain integer
     * string such as 20.
     */
    override fun getGiftNum(): Int {
        return view!!.findViewById<TextView>(R.id.text_num_gift).text.toString().toInt()
    }

    override fun showGiftList(data: List<GiftSelectable>) {
        this.giftList = data
        adapter.setNewData(data)
    }

    /**
     * Prop data reaches the adapter only while the prop tab is active; otherwise it waits in
     * propList for a tab switch.
     */
    override fun showPropList(data: List<GiftSelectable>) {
        this.propList = data
        if (tabIndex == 1) {
            adapter.setNewData(propList)
        }
        restoreSelection()

    }

    /**
     * Marks the item whose id equals selectedGiftId in whatever list the adapter holds now. With
     * selectedGiftId 7 and ids [3, 7, 9], index 1 is marked. Other items keep their flags, and -1
     * means there is nothing to restore.
     */
    private fun restoreSelection() {
        adapter?.let {
            if (selectedGiftId != -1) {
                adapter.data.forEachIndexed { index, giftSelectable ->
                    if (giftSelectable.id != null && giftSelectable.id == selectedGiftId) {
                        adapter.getItem(index)!!.selected = true
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Writes the balance text, then reapplies the saved selection to the adapter's current items.
     */
    override fun showBalance(data: Balance) {
        view!!.findViewById<TextView>(R.id.text_amount)
                .text = data.balance
        restoreSelection()
    }
}
