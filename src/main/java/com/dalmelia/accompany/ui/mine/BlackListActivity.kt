/*
 * Shows the signed-in user's blacklist and lets a long-press remove one entry. onCreate builds the
 * loading dialog, then loadBlacklist shows it and asks the presenter for the list. The contract
 * callbacks update the screen: showUserList fills the list, showMessage reports a failure and
 * offers a retry, and refreshUserInfo drops a removed row. Removal goes through two steps in
 * order: JMessage must first accept dropping the user's phone number from its blacklist, and only
 * then is the presenter asked to remove the user by id.
 */
package com.dalmelia.accompany.ui.mine

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.widget.ActionSheet
import com.dalmelia.base_module.entity.User
import com.dalmelia.chat.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_blacklist.*

class BlackListActivity : BaseActivity(), MineInfoContract.Presenter {
    // Set to this activity in onCreate and null before it; the action sheet is built from it on
    // long-press.
    var context: Context? = null
        private set
    private var actionItems: ArrayList<String>? = null
    private var adapter: BlackListAdapter? = null
    private var actionSheet: ActionSheet? = null
    private var loadingDialog: SweetAlertDialog? = null
    var users: ArrayList<User>? = null
        private set
    // Created when the activity is constructed, before onCreate, with this activity as its
    // callback target.
    private val presenter: MineInfoContract.View2 = BlackListPresenter(this)
    override fun getPresenter() = presenter
    // Index of the row picked by long-press; refreshUserInfo removes the row at this index.
    var selectedPosition: Int? = 0

    public fun getPresenterObject(): Any? {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blacklist)
        context = this
        // Must exist before loadBlacklist runs, because showLoadingDialog dereferences it with !!.
        loadingDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        toolbar.setText("黑名单")
        loadBlacklist()
        actionItems = ArrayList()
        actionItems!!.add("移除黑名单")
    }

    fun showLoadingDialog() {
        loadingDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()
    }

    // Hides the loader, shows the state layout and re-binds its retry text each time; a tap on
    // retry hides the layout and requests the list again.
    override fun showMessage(message: String) {
        if (loadingDialog != null)
            loadingDialog!!.dismiss()
        ToastUtils.showShort(message)
        state_layout.visibility = View.VISIBLE
        try_agin_text.setOnClickListener {
            state_layout.visibility = View.GONE
            loadBlacklist()
        }
    }

    override fun loadData() {
        if (loadingDialog != null)
            loadingDialog!!.dismiss()
    }

    // Example: a successful removal started from row 2 sets selectedPosition to 2, so row 2 is
    // dropped from users. The adapter shares that list, so the refresh shows the change.
    override fun refreshUserInfo() {
        users!!.removeAt(selectedPosition!!)
        adapter!!.notifyDataSetChanged()
    }

    // Appends to users rather than replacing it. The adapter is created only once and keeps a
    // reference to this same list.
    override fun showUserList(userList: List<User>) {
        if (users == null) {
            users = ArrayList()
        }
        users!!.addAll(userList)
        recycler_view.layoutManager = LinearLayoutManager(this)
        if (adapter == null) {
            adapter = BlackListAdapter(baseContext, users)
        }
        recycler_view.adapter = adapter
        // An empty result shows no_data_layout; any user hides it.
        if (users!!.isNotEmpty()) {
            no_data_layout.visibility = View.GONE
        } else {
            no_data_layout.visibility = View.VISIBLE
        }
        adapter!!.setOnItemLongClickListener(object : BlackListAdapter.OnItemLongClickListener {
            override fun onItemLongClick(position: Int) {
                selectedPosition = position
                actionSheet = ActionSheet(context)
                actionSheet!!.setCancelText("取消")
                actionSheet!!.setItems(actionItems)
                actionSheet!!.setTouchOutsideCancelable(true)
                actionSheet!!.setOnItemClickListener(object : ActionSheet.OnItemClickListener {
                    override fun onItemClick(index: Int) {
                        // Index 0 is the only entry in actionItems.
                        if (index == 0) {
                            val userPhoneList = ArrayList<String>()
                            userPhoneList.add(users!![position].phoneNumber.toString())
                            Logger.e("极光移除黑名单用户：" + userPhoneList.toString())
                            JMessageClient.delUsersFromBlacklist(userPhoneList, object : BasicCallback() {
                                override fun gotResult(code: Int, content: String) {
                                    // Code 0 means JMessage accepted the change. Position is
                                    // stored again because another long-press may have changed
                                    // selectedPosition while the call was pending.
                                    if (code == 0) {
                                        selectedPosition = position
                                        presenter.removeFromBlacklist(users!![position].id.toString())
                                    } else {
                                        // On any other code the list stays unchanged, and the code
                                        // and message are shown.
                                        ToastUtil.shortToast(this@BlackListActivity, "i:" + code + "s:" + content)
                                    }
                                }
                            })

                        }
                    }

                })
                actionSheet!!.showSheet()
            }

        })
    }

    // The loader stays visible until loadData or showMessage dismisses it.
    private fun loadBlacklist() {
        showLoadingDialog()
        presenter.requestBlacklist()
    }
}
