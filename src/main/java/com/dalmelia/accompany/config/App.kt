/*
 * Sets up the application process: onCreate initializes utilities, the database, the map SDK,
 * logging, chat, the Weibo SDK and WeChat, in that order. The Android framework calls
 * attachBaseContext before onCreate, so MultiDex is installed before any of that code runs. The
 * companion object holds process-wide state: the current activity, a list of activities and the
 * WeChat API handle. The activity entries change only when addActivity, removeActivity,
 * setCurrentActivity or trackCurrentActivity is called.
 */
package com.dalmelia.accompany.config

import android.app.Activity
import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import com.baidu.mapapi.SDKInitializer
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.chat.application.JGApplication

class App : MultiDexApplication() {
    companion object ActivityTracker {
        private var currentActivity: Activity? = null
        private var wxApi: IWXAPI? = null
        /**
         * Entries stay until removeActivity is called; duplicates are allowed, and
         * ArrayList.remove drops only the first matching entry.
         */
        private val activityStack: ArrayList<Activity> = ArrayList<Activity>()

        /** The companion itself, for callers that write App.tracker.x. */
        val tracker: ActivityTracker get() = this

        /**
         * Returns null until setCurrentActivity or trackCurrentActivity has stored an activity.
         */
        fun getCurrentActivity(): Activity? {
            return currentActivity
        }

        /**
         * Null until onCreate has run initWeChat.
         */
        fun getWxApi(): IWXAPI? {
            return wxApi
        }

        fun getActivityStack(): ArrayList<Activity> {
            return activityStack
        }

        fun setCurrentActivity(activity: Activity?) {
            App.currentActivity = activity
        }

        fun addActivity(activity: Activity) {
            getActivityStack().add(activity)
        }

        fun removeActivity(activity: Activity) {
            getActivityStack().remove(activity)
        }

        fun trackCurrentActivity(activity: Activity) {
            setCurrentActivity(activity)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        Utils.init(context)
        BaseDBUtils.initDB(context)
        SDKInitializer.initialize(context)
        Logger.addLogAdapter(AndroidLogAdapter())
        JGApplication.init(context)
        WbSdk.install(context, AuthInfo(context, Constants.API.SINA_APP_ID, Constants.API.REDIRECT_URL, Constants.API.SCOPE))
        initWeChat(context)
    }




    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }


    private fun initWeChat(cxt: Context) {
        // No app id is given at creation; the id is supplied through registerApp on the next line.
        wxApi = WXAPIFactory.createWXAPI(cxt, null)
        wxApi!!.registerApp(Constants.API.WX_APP_ID)
    }


}
