/*
 * Settings screen with three notification switches, links to the profile and password screens,
 * cache clearing, logout and a version check. Loading and saving go through an UpdateContract
 * presenter. onCreate reads the stored user to set the switches, and any switch change asks the
 * presenter to save. The presenter then reads the current values back through the three state
 * getters. A version check shows a progress dialog, hands the app hash and version name to the
 * presenter, and the result comes back through showVersionUpdate, which decides whether to show
 * the update dialog.
 */
package com.dalmelia.accompany.ui.other

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.dialog.ConfirmUpDateDialog
import com.dalmelia.accompany.entity.VersionInfo
import com.dalmelia.accompany.ui.myinfo.AlertPassWordActivity
import com.dalmelia.accompany.ui.myinfo.MyInfoActivity
import com.dalmelia.accompany.util.AppUtils2
import com.dalmelia.accompany.util.LogoutHelper
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.TempFiles
import com.dalmelia.accompany.util.VersionUtils
import com.dalmelia.accompany.util.image.ActivityNavigator
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.activity_settings.*
import java.math.BigInteger

class SettingsActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, UpdateContract.UpdateView {
    /**
     * Time of the last version-check tap; starting at 0 lets the first tap through.
     */
    private var lastClickTime: Long = 0
    /**
     * Created in onCreate, so the non-null assertions in showLoading hold after that.
     */
    private var loadingDialog: SweetAlertDialog? = null
    private val p: UpdateContract.UpdatePresenter = OtherPresenter(this)
    override fun getPresenter() = p

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        toolbar.setBackVisible(true)
        toolbar.setText("设置")
        loadingDialog = SweetAlertDialog(this@SettingsActivity, SweetAlertDialog.PROGRESS_TYPE)
        text_my_info.setOnClickListener(this@SettingsActivity)
        text_clean_cache.setOnClickListener(this@SettingsActivity)
        btn_exit_login.setOnClickListener(this@SettingsActivity)
        text_check_version.setOnClickListener(this@SettingsActivity)
        text_modify_password.setOnClickListener(this@SettingsActivity)
        loadUserTips()
        p.loadUserInfo()
    }

    fun loadUserTips() {
        // Reads the stored User off the main thread and delivers it on the main thread, where the
        // switches can be changed.
        DataManager.get(User.CREATOR)
                .compose(RxSchedulers.ioToMain())
                .subscribe(FunctionConsumer { userObj ->
                    applyUserTips(userObj as User)
                })
    }

    /**
     * Only a value of 1 turns a switch on. Listeners are attached after the states are set, so
     * filling the switches on the first load does not trigger a save.
     */
    private fun applyUserTips(user: User) {
        if (user.attentionTips == 1) {
            tv_attention.switch!!.isChecked = true
        }
        if (user.taskTips == 1) {
            tv_task.switch!!.isChecked = true
        }
        if (user.vipTips == 1) {
            tv_vip.switch!!.isChecked = true
        }
        tv_attention.switch!!.setOnCheckedChangeListener(this)
        tv_task.switch!!.setOnCheckedChangeListener(this)
        tv_vip.switch!!.setOnCheckedChangeListener(this)
    }

    override fun refreshUserTips() {
        loadUserTips()
    }

    /**
     * All three switches lead to the same save; the presenter reads every state through the
     * getters below.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        p.saveTipsSettings()
    }

    /**
     * Uses the same 1/0 encoding as the User tip fields.
     */
    override fun getAttentionTipsState(): Int {
        return if (tv_attention.switch!!.isChecked) {
            1
        } else {
            0
        }
    }

    override fun getTaskTipsState(): Int {
        return if (tv_task.switch!!.isChecked) {
            1
        } else {
            0
        }
    }

    override fun getVipTipsState(): Int {
        return if (tv_vip.switch!!.isChecked) {
            1
        } else {
            0
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A user id of 0 counts as not logged in, so only a toast is shown.
            R.id.text_my_info -> if (DataManager.getUserId() != 0) {
                ActivityNavigator.startActivity(this, MyInfoActivity::class.java)
            } else {
                ToastUtils.showShort("请先登陆！")
            }

            R.id.text_clean_cache -> {
                // Clears temporary files and every stored message before the confirming toast.
                TempFiles.clearTempFiles()
                BaseDBUtils.deleteAllMsg()
                ToastUtils.showShort("清理缓存成功！")
            }

            R.id.btn_exit_login -> {
                LogoutHelper.logout()
            }

            R.id.text_check_version -> {
                // ignore repeated taps within two seconds
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    checkAppVersion()
                }
                // Updated on every tap, ignored ones included, so taps kept under two seconds
                // apart stay suppressed. Taps at 10000, 11500 and 13000 ms run the check only at
                // 10000, since each later gap is 1500 ms.
                lastClickTime = System.currentTimeMillis()
            }

            R.id.text_modify_password -> startActivity(Intent(this, AlertPassWordActivity::class.java))

        }
    }

    private fun checkAppVersion() {
        // Shown before the presenter call. If building the request throws, the catch dismisses it,
        // because the presenter never received a request.
        showLoading()
        try {
            val appCode = AppUtils2.getHash(this)
            Logger.e("appCode：$appCode")
            val versionName = VersionUtils.getVersionName(baseContext)
            // Passes 1 as the first argument, with the installed version name and the app hash.
            p.checkVersion(1, versionName, appCode)
        } catch (e: Exception) {
            dismissLoading()
            ToastUtils.showShort("检查新版本错误")
            Logger.e("appCodeError：" + e.message)
        }

    }

    override fun showVersionUpdate(retCode: Int, info: VersionInfo?) {
        val updateDialog = ConfirmUpDateDialog()
        val bundle = Bundle()
        // The dialog receives the server info and the result code through its arguments.
        bundle.putSerializable("data", info)
        bundle.putInt("code", retCode)
        updateDialog.arguments = bundle
        // The user cannot dismiss the update dialog with back or an outside tap.
        updateDialog.isCancelable = false
        // Code 10002 shows the dialog without comparing versions. Any other code needs a non-null
        // info; with null, nothing is shown.
        if (retCode == 10002) {
            updateDialog.show(supportFragmentManager, "dialog")
        } else if (info != null) {
            try {
                // A null edition or a version with non-digit characters throws, and the catch
                // below drops it without any message.
                var romVersion = info.edition!!
                var storeVersion = VersionUtils.getVersionName(this@SettingsActivity)
                // Dots are stripped and the digits compared as whole numbers. Installed 1.2.3
                // becomes 123 and server 1.3.0 becomes 130, and 123 < 130 shows the dialog; equal
                // or higher gives the up-to-date toast.
                romVersion = romVersion.replace(".", "")
                storeVersion = storeVersion.replace(".", "")
                val newVersion = BigInteger(storeVersion)
                val oldVersion = BigInteger(romVersion)
                if (newVersion < oldVersion) {
                    updateDialog.show(supportFragmentManager, "dialog")
                } else {
                    ToastUtils.showShort("已是最新版本")
                }
            } catch (ignored: Exception) {
            }
        }

    }

    fun showLoading() {
        loadingDialog!!.setTitleText(baseContext.resources.getString(R.string.hint_loading))
        loadingDialog!!.show()
    }

    /**
     * Part of the view contract, so the presenter can close the dialog that showLoading opened.
     */
    override fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

}
