/*
 * Dispatches JPush broadcasts by action. Custom messages with codes 5 and 14 are rebroadcast
 * through LocalBroadcastManager as the actions GlobalBroadcastReciver handles, and code 16 shows a
 * toast. Notification arrivals post their code on EventBus. When a notification is tapped, the
 * code opens WelcomeActivity if the app is not running, or posts a navigation event chosen by code
 * range when MainActivity is the base of a task. The private helpers build log text from bundles
 * and inspect the running tasks.
 */
package com.dalmelia.accompany.reciver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.ui.welcome.WelcomeActivity
import com.dalmelia.base_module.entity.EventBusMessage

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class MyReceiver : BroadcastReceiver() {
    private val tag = javaClass.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            // bundleToString dereferences the extras with !!, so an intent without extras ends in
            // the outer catch before any branch runs.
            Log.e(tag, "[MyReceiver] onReceive - " + intent.action + ", extras: " + bundleToString(bundle))

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
                Log.d(tag, "[MyReceiver] 接收Registration Id : " + regId!!)

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                Log.e(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle!!.getString("cn.jpush.android.MESSAGE")!!)


                val jsonObject = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                val extras = jsonObject.getInt("message extras key")
                Log.e("debug", "JPush 接受自定义消息 extras：" + extras)

                // putExtras copies the whole bundle, so GlobalBroadcastReciver reads the same
                // MESSAGE key; the action string must equal its ActionType name.
                if (extras == 5) {//加时
                    val intent2 = Intent()
                    intent2.action = "SHOW_ADDTIMEDIALOG"
                    intent2.putExtras(bundle)
                    // A local broadcast reaches only receivers registered with
                    // LocalBroadcastManager in this process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent2)

                } else if (extras == 14) {//服务人员接单
                    val intent2 = Intent()
                    intent2.action = "SHOW_OPENTASKDIALOG"
                    intent2.putExtras(bundle)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent2)

                } else if (extras == 16) {//任务员不同意加时
                    // Any other custom code is logged and then ignored.
                    ToastUtils.showShort("任务员不同意加时")
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                val extraJson = JSONObject(bundle!!.getString("cn.jpush.android.EXTRA"))
                // Notifications carry their code under a different key from the one custom
                // messages use.
                val notificationType = extraJson.getInt("androidNotification extras key")
                Logger.e("收到通知消息" + extraJson)

                val eventBusMessage = EventBusMessage()
                eventBusMessage.messageValue = notificationType
                eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.TASK_NOTIFACTION_MESSAGE.value

                // Codes 5 and 14 are not posted here; every other code, unknown ones included, is
                // posted with the code itself as messageValue.
                if (notificationType != 5 && notificationType != 14) {
                    EventBus.getDefault().post(eventBusMessage)
                }

                Log.e(tag, "[MyReceiver] 接收到推送下来的通知 extras: " + notificationType)
                // If the id is absent, Bundle.getInt returns 0.
                val notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                Log.e(tag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId)

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                Logger.e("应用运行情况 : " + getAppRunningState(context, "com.dalmelia.accompany"))
                Logger.e("MainActivity运行情况 : " + isMainActivityTop(context))

                //应用未运行时打开欢迎页
                if (getAppRunningState(context, "com.dalmelia.accompany") == 0) {
                    // State 0 means no task among the first 20 returned has this package's
                    // activity on top; starting an activity from a receiver context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    context.startActivity(Intent(context, WelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    return
                }

                //判断MainActivity是否在任务栈中

                if (!isMainActivityTop(context)) {
                    // If the app is running but MainActivity is not the base of any listed task,
                    // the tap does nothing more.
                    return
                }


                // The EXTRA is parsed only after both checks above pass, so the code is never read
                // when the welcome screen is opened.
                val extraJson = JSONObject(bundle!!.getString("cn.jpush.android.EXTRA"))
                val notificationType = extraJson.getInt("androidNotification extras key")

                Log.e(tag, "[MyReceiver] 用户点击打开了通知  extras：" + notificationType)

                val eventBusMessage = EventBusMessage()

                if (0 <= notificationType && 99 >= notificationType) {//任务消息

                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.NOTIFY_GOTO_TASK_MESSAGE.value

                } else if (100 <= notificationType && 199 >= notificationType) {//系统消息

                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.NOTIFY_GOTO_SYS_MESSAGE.value

                } else if (200 <= notificationType && 299 >= notificationType) {//礼物消息

                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.NOTIFY_GOTO_GIFT_MESSAGE.value

                } else {
                    // For example, code 350 navigates the same way as a task message.
                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.NOTIFY_GOTO_TASK_MESSAGE.value

                    //未知 jump
                }

                EventBus.getDefault().post(eventBusMessage)


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                Log.e(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA")!!)

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                Log.e(tag, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                Log.e(tag, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds log text: NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean, and
     * EXTRA is expanded into one line per JSON key; every other key goes through getString. An
     * empty EXTRA is skipped with an info log, and invalid EXTRA JSON logs an error while the loop
     * goes on.
     */
    private fun bundleToString(bundle: Bundle?): String {
        val sb = StringBuilder()
        for (key in bundle!!.keySet()) {
            if ("cn.jpush.android.NOTIFICATION_ID" == key) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if ("cn.jpush.android.CONNECTION_CHANGE" == key) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if ("cn.jpush.android.EXTRA" == key) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(tag, "This message has no Extra data")
                    continue
                }

                try {
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]")
                    }
                } catch (e: JSONException) {
                    Log.e(tag, "Get message extra JSON error!")
                }

            } else {
                // getString yields null for a value that is not a String, and the text then shows
                // "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
            }
        }
        return sb.toString()
    }

    /**
     * 判断运行的应用程序：1 位于栈顶，2 在任务栈中，0 未运行
     */
    private fun getAppRunningState(context: Context, packageName: String): Int {
        val taskInfo: List<ActivityManager.RunningTaskInfo>
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager


        // Only up to 20 running tasks are examined, in the order the system returns them.
        taskInfo = activityManager.getRunningTasks(20)
        //当前栈顶的程序名
        val topActivity = taskInfo[0].topActivity

        // The code returns 1 when the first task's top activity is in this package; otherwise it
        // scans every task and returns 2 on a match. The caller only tells 0 apart from the other
        // states.
        if (topActivity.packageName == packageName) {
            return 1
        }
        //当前栈上的所有Activity
        for (taskInfoir in taskInfo) {
            val taskTop = taskInfoir.topActivity
            if (taskTop.packageName == packageName) {
                return 2
            }
        }

        return 0
    }

    private fun isMainActivityTop(context: Context): Boolean {

        // resolveActivity gives MainActivity's ComponentName, which is compared with each task's
        // baseActivity. True therefore means MainActivity is the root of a running task, not
        // necessarily that it is on top.
        val intent = Intent(context, MainActivity::class.java)
        val topResolvedActivity = intent.resolveActivity(context.packageManager)
        if (topResolvedActivity != null) {
            val am1 = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningTasks = am1.getRunningTasks(20)
            // If resolution or the task list yields null, the method falls through to false.
            if (runningTasks != null) {
                for (recentTaskInfo in runningTasks) {
                    if (recentTaskInfo.baseActivity == topResolvedActivity) {
                        return true
                    }
                }
            }
        }

        return false

    }

}
