/*
 * Builds a list of a user header, dividers and menu rows, where tapping a row opens an activity or
 * the share dialog and a toolbar icon opens settings. lazyLoad must run first: it registers with
 * EventBus, wires the toolbar, attaches the adapter, creates shareDialog and fills the list
 * through loadMenuData. User data flows from DataManager.get(User.CREATOR) through
 * RxSchedulers.ioToMain into adapter position 0, both at first load and on each REFRESH_USER_INFO
 * event. The positions hard-coded in onItemClick depend on the entry order in loadMenuData, so
 * both must change together.
 */
package com.dalmelia.accompany.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseFragment
import com.dalmelia.accompany.dialog.ShareDialog
import com.dalmelia.accompany.entity.MineMultiEntity
import com.dalmelia.accompany.ui.aboutus.AboutUsActivity
import com.dalmelia.accompany.ui.level.LevelActivity
import com.dalmelia.accompany.ui.member.MemberActivity
import com.dalmelia.accompany.ui.myconcern.MyConcernActivity
import com.dalmelia.accompany.ui.myinfo.MyInfoActivity
import com.dalmelia.accompany.ui.other.SettingsActivity
import com.dalmelia.accompany.ui.recharge.RechargeActivity
import com.dalmelia.accompany.ui.task.TaskActivity
import com.dalmelia.accompany.ui.trade.TradeActivity
import com.dalmelia.accompany.ui.withdrawals.WithdrawalsActivity
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.ImageUtils2
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener,
        MineContract.Presenter {

    override fun getLayoutId(): Int
        = R.layout.fragment_mine

    private val presenter: MineContract.View2

    /**
     * Stays null until lazyLoad builds it, so the share row in onItemClick only works after
     * lazyLoad has run.
     */
    private var shareDialog: ShareDialog? = null


    private var lastClickTime: Long = 0
    /**
     * Rebuilt from scratch on each loadMenuData call before it is passed to setNewData.
     */
    private var menuItems: MutableList<MineMultiEntity>? = null
    private val adapter: MineAdapter

    /**
     * Runs at construction, so presenter and adapter exist before any view does and before
     * lazyLoad attaches the adapter.
     */
    init {
        presenter = SearchPresenter(this)
        adapter = MineAdapter()
    }

    override fun lazyLoad() {
        EventBus.getDefault().register(this)
        (activity as AppCompatActivity).setSupportActionBar(toolbar.toolbar)
        toolbar.setText("")
        toolbar.setIcon(R.drawable.ic_setting)
        toolbar.setBackVisible(false)
        // The toolbar's imageMenu serves as the settings button; the !! throws if the toolbar has
        // none.
        val mBack = toolbar.imageMenu
        mBack!!.setOnClickListener {
            // Opens settings only when more than 2000 ms have passed since lastClickTime, which is
            // set at the end of this setup and whenever settings is opened.
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                lastClickTime = System.currentTimeMillis()
                startActivity(Intent(activity, SettingsActivity::class.java))
            }
        }
        // Example: if setup happens at time t, a tap at t+1500 ms is ignored, while a tap at
        // t+2500 ms opens settings and moves the window start to that tap.
        lastClickTime = System.currentTimeMillis()
        val divider = RecyclerDivider()
        divider.bottomSpace = 0f
        divider.sideSpace = 0f
        divider.topSpace = 0f
        recycler_view!!.addItemDecoration(divider)
        recycler_view!!.layoutManager = LinearLayoutManager(context)
        recycler_view!!.adapter = adapter
        adapter.onItemClickListener = this
        shareDialog = ShareDialog(context!!)
        loadMenuData()
    }

    private fun loadMenuData() {
        // Position 0 is the HEADER entry added below, so setData(0, ...) swaps that placeholder
        // for an entry built from the loaded user; the cast in accept throws if anything but a
        // User arrives.
        DataManager.get(User.CREATOR).compose(RxSchedulers.ioToMain())
                .subscribe(object:Consumer<Any>{
                    override fun accept(o: Any) {
                        updateUser(o as User)
                    }

                    private fun updateUser(user: User) {
                        adapter.setData(0, MineMultiEntity(user))
                    }
                })

        // Resulting positions: 0 header, 1 big divider, 2 to 9 menu rows, 10 divider, and 11 to 13
        // the share, help and about rows, matching the cases in onItemClick.
        menuItems = ArrayList()
        menuItems!!.add(MineMultiEntity(MineAdapter.ViewType.HEADER.value))
        menuItems!!.add(MineMultiEntity(MineAdapter.ViewType.BIGDIVIDER.value))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_task, "任务")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_recharge, "充值")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_withdrawals, "提现")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_vip, "会员")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_concern, "关注")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_detail, "明细")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_grade, "等级")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_message, "黑名单")))
        menuItems!!.add(MineMultiEntity(MineAdapter.ViewType.DIVIDER.value))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_share, "分享")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_help, "帮助")))
        menuItems!!.add(MineMultiEntity(MineMultiEntity.MenuItem(R.drawable.ic_about, "关于")))
        // setNewData replaces whatever the adapter held, so repeated calls do not append duplicate
        // rows.
        adapter.setNewData(menuItems)
        // Child clicks are handled only on HEADER rows and only for head_image; the lambda's
        // adapter parameter shadows the field.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val viewType = (adapter.getItemViewType(i))
            if (viewType == MineAdapter.ViewType.HEADER.value) {
                when (view.id) {
                    R.id.head_image -> startActivity(Intent(context!!, MyInfoActivity::class.java))
                }
            }
        }
    }

    private fun refreshUserInfo() {
        // Same fetch as in loadMenuData, but a failure in setData is logged rather than thrown;
        // the User cast in accept sits outside that try.
        DataManager.get(User.CREATOR).compose(RxSchedulers.ioToMain())
                .subscribe(object:Consumer<Any>{
                    override fun accept(o: Any) {
                        updateUser(o as User)
                    }

                    private fun updateUser(user: User) {
                        try {
                            Logger.e("User: " + user.toString())
                            adapter.setData(0, MineMultiEntity(user))
                        } catch (e: Exception) {
                            Logger.e(e.message)
                        }

                    }
                })
    }

    /**
     * Delivered on the main thread, so the adapter update in refreshUserInfo runs there; message
     * types other than REFRESH_USER_INFO are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(message: EventBusMessage) {
        if (message.messageType == EventBusMessage.MESSAGE_TYPE.REFRESH_USER_INFO.value) {
            refreshUserInfo()
        }

    }

    // Positions follow the order of the entries added in loadMenuData
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        // Holds the activity to open; null starts nothing, which covers the header and divider
        // rows at 0, 1 and 10. Example: a tap at position 4 yields WithdrawalsActivity.
        val c: Class<*>?
        c = when (i) {
            2 -> TaskActivity::class.java
            3 -> RechargeActivity::class.java
            4 -> WithdrawalsActivity::class.java
            5 -> MemberActivity::class.java
            6 -> MyConcernActivity::class.java
            7 -> TradeActivity::class.java
            8 -> LevelActivity::class.java
            9 -> BlackListActivity::class.java
            // The share row does its work inline: it marks the share in DataManager, shows the
            // dialog and refreshes the list, then yields null so no activity starts.
            11 -> {
                DataManager.setMineShare()
                shareDialog!!.show()
                adapter!!.notifyDataSetChanged()
                null
            }
            12 -> HelpActivity::class.java
            13 -> AboutUsActivity::class.java
            else -> null
        }
        if (c != null) {
            ImageUtils2.Navigator.startActivity(this, c)
        }
    }

    override fun getPresenter():MineContract.View2{
        return presenter
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in lazyLoad, so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MineFragment {
            val bundle = Bundle()
            val fragment = MineFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
