/*
 * Handles broadcasts from the JPush library. Registration ids and notification arrivals are only
 * logged. For custom messages, an integer category is read from the EXTRA JSON, and the MESSAGE
 * JSON is turned into a task, system or gift record. Each record goes first to the default
 * EventBus with a type code and is then saved through BaseDBUtils. All the work sits inside one
 * try, so malformed JSON or a missing key ends the handling with only a stack trace.
 */
package com.dalmelia.accompany.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.orhanobut.logger.Logger
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.database.GiftMessage
import com.dalmelia.base_module.database.SystemMessage
import com.dalmelia.base_module.database.TaskMessage
import com.dalmelia.base_module.entity.EventBusMessage

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MessageReceiver : BroadcastReceiver() {
    private val tag = javaClass.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            Logger.e("[MyReceiver] onReceive - " + intent.action + ", extras: " + bundle)

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                // The registration id is only logged; bundle!! throws when the intent has no
                // extras, and the outer catch swallows that.
                val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
                Logger.e("[MyReceiver] 接收Registration Id : " + regId)

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {

                // EXTRA must be a JSON string holding an integer under "message extras key";
                // getInt throws if it is missing, and then nothing is posted or saved.
                val jsonObject = JSONObject(bundle!!.getString("cn.jpush.android.EXTRA"))
                // Codes outside 0–299, such as 300 or -1, match none of the branches below, so
                // such a message is only logged.
                val extras = jsonObject.getInt("message extras key")
                Logger.e("收到自定义消息" + jsonObject)

//                开发者指定区间:
//                0-99 任务消息推送
//                100-199 系统消息推送
//                200-299 礼物消息推送
//                300-以外 未知
                if (0 <= extras && 99 >= extras) {
                    // In the 0–99 range, MESSAGE is itself JSON: taskId, userId, msg_content and
                    // taskTime are all required, and a missing one throws before anything is
                    // posted or saved.
                    val msg = bundle.getString("cn.jpush.android.MESSAGE")
                    val msg_json = JSONObject(msg)
                    Logger.e("推送的附加消息：" + msg_json.toString())
                    val taskMessage = TaskMessage()
                    taskMessage.taskId = msg_json.getString("taskId")
                    taskMessage.taskUserid = msg_json.getString("userId")
                    taskMessage.messageTitle = bundle.getString("cn.jpush.android.TITLE")
                    taskMessage.messageContent = msg_json.getString("msg_content")
                    Logger.e(taskMessage.messageContent)
                    // Every new record of all three kinds starts with state 1.
                    taskMessage.state = 1
                    taskMessage.time = msg_json.getString("taskTime")
                    val eventBusMessage = EventBusMessage()
                    // The "type" key is optional: its absence is caught here so the message still
                    // goes out, and only the exact string "0" sets isTips.
                    try {
                        val type = msg_json.getString("type")
                        if (type == "0") {
                            eventBusMessage.isTips = 1
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e(e.message)
                    }
                    eventBusMessage.messageValue = taskMessage
                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.TASK_MESSAGE_NOTIFACTION_MESSAGE.value
                    // The post comes before the insert, so subscribers receive the message even if
                    // the insert then throws.
                    EventBus.getDefault().post(eventBusMessage)
                    Logger.e("插入任务消息：" + taskMessage)
                    BaseDBUtils.insertTaskMessage(taskMessage)
                } else if (100 <= extras && 199 >= extras) {
                    // In the 100–199 range (150, for example), the path is the same as for tasks
                    // but no task or user ids are read.
                    val msg = bundle.getString("cn.jpush.android.MESSAGE")
                    val msg_json = JSONObject(msg)
                    val systemMessage = SystemMessage()
                    systemMessage.messageTitle = bundle.getString("cn.jpush.android.TITLE")
                    systemMessage.messageContent = msg_json.getString("msg_content")
                    systemMessage.time = msg_json.getString("taskTime")
                    systemMessage.state = 1

                    val eventBusMessage = EventBusMessage()
                    try {
                        val type = msg_json.getString("type")
                        if (type == "0") {
                            eventBusMessage.isTips = 1
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    eventBusMessage.messageValue = systemMessage
                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.SYSTEM_MESSAGE_NOTIFACTION_MESSAGE.value
                    EventBus.getDefault().post(eventBusMessage)
                    Logger.e("插入系统消息：" + systemMessage)
                    BaseDBUtils.insertSystemMessage(systemMessage)
                } else if (200 <= extras && 299 >= extras) {
                    val msg = bundle.getString("cn.jpush.android.MESSAGE")
                    val msg_json = JSONObject(msg)
                    // In the 200–299 range, giftName is taken from the key "kid"; no "type" check
                    // is made, so isTips is never set for gifts.
                    val giftMessage = GiftMessage()
                    giftMessage.fromUserid = msg_json.getString("userId")
                    giftMessage.giftName = msg_json.getString("kid")
                    giftMessage.time = msg_json.getString("taskTime")
                    giftMessage.messageTitle = bundle.getString("cn.jpush.android.TITLE")
                    giftMessage.messageContent = msg_json.getString("msg_content")
                    giftMessage.state = 1
                    val eventBusMessage = EventBusMessage()
                    eventBusMessage.messageValue = giftMessage
                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.GIFT_MESSAGE_NOTIFACTION_MESSAGE.value
                    EventBus.getDefault().post(eventBusMessage)
                    Logger.e("插入礼物消息：" + giftMessage)
                    BaseDBUtils.insertGiftMessage(giftMessage)
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                // Notification arrivals are only logged in this receiver.
                Logger.e("收到通知消息")
            }
        } catch (e: Exception) {
            // This catches every failure above, including JSON errors and null extras; the
            // broadcast simply ends.
            e.printStackTrace()
        }

    }

}
