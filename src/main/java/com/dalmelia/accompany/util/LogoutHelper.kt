/*
 * Handles the double-press-back-to-exit gesture and the logout sequence. Back presses share one
 * timestamp, so every screen using this object shares the same 2-second window. Logout stops push,
 * clears stored user data except location, deletes stored messages, logs out of messaging and
 * leaves only the login screen open.
 */
package com.dalmelia.accompany.util

import android.view.KeyEvent

import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.App
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.utils.DataManager

/**
 * 退出登录
 */
object LogoutHelper {

    /**
     * Time of the last counted back press in milliseconds; 0 means no press is pending.
     */
    private var lastBacKPressTime: Long = 0

    fun handleBackKey(keyCode: Int, event: KeyEvent): Boolean {
        return handleBackKeyWithMsg("再按一次退出程序", keyCode, event)
    }

    fun handleBackKeyWithMsg(msg: String, keyCode: Int, event: KeyEvent): Boolean {
        //退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // A first press, or one more than 2000 ms after the last, only shows the message and
            // records the time. A second press within the window exits the app.
            if (System.currentTimeMillis() - lastBacKPressTime > 2000) {
                ToastUtils.showShort(msg)
                lastBacKPressTime = System.currentTimeMillis()
            } else {
                lastBacKPressTime = 0
                AppUtils.exitApp()
            }
            // Returning true tells the caller the back key was consumed, so it should not run its
            // default back handling.
            return true
        }
        return false
    }

    fun logout() {
        JPushInterface.stopPush(App.tracker.getCurrentActivity())// 停止极光推送
        // City, province and address are read before the clear and written back afterwards, so
        // they survive logout.
        val city = DataManager.getCity()
        val province = DataManager.getProvince()
        val address = DataManager.getAddress()
        DataManager.cleanUser()
        DataManager.clear()
        DataManager.setCity(city)
        DataManager.setProvince(province)
        DataManager.setAddress(address)
        DataManager.setIsLogin(false)
        DataManager.welcomeIsShowed(true)
        DataManager.fastLoginIsShowed(true)
        BaseDBUtils.deleteAllMsg()
        JMessageClient.logout()
        // The login screen is started first, so finishing every other activity never leaves the
        // app with no screen open.
        ActivityUtils.startActivity(LoginActivity::class.java)
        ActivityUtils.finishOtherActivities(LoginActivity::class.java)
    }
}
