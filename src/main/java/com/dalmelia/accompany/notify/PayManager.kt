/*
 * Starts WeChat and Alipay payments and reports the Alipay outcome. WeChat requests are parsed
 * from a bracketed key=value string and sent through the app's WeChat API. Alipay runs on a worker
 * thread and passes its parsed result to a Handler. The Handler maps the status to a toast and
 * posts a success or failure EventBusMessage.
 */
package com.dalmelia.accompany.notify

import android.content.Context
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.dalmelia.accompany.config.App
import com.dalmelia.base_module.entity.EventBusMessage
import org.greenrobot.eventbus.EventBus

object PayManager {
    private val TAG = PayManager::class.java.simpleName
    /**
     * This Handler has no Looper argument, so it binds to the looper of whichever thread first
     * initializes PayManager; its callback runs on that thread.
     */
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            val eventBusMessage = EventBusMessage()
            val payResult = PayManager.PayResult(msg.obj as Map<String, String>)
            val stateus = payResult.resultStatus
            // The status keeps its braces because the raw text "resultStatus={9000};..." splits at
            // "=" into the value "{9000}".
            when (stateus) {
                "{9000}" -> eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.PAY_SUCESS.value
                "{6001}" -> {
                    ToastUtils.showShort("用户取消")
                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.PAY_FAILED.value
                }
                "{6002}" -> {
                    ToastUtils.showShort("网络错误")
                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.PAY_FAILED.value
                }
                "{8000}" -> {
                    ToastUtils.showShort("支付中，请稍后再试")
                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.PAY_FAILED.value
                }
                else -> {
                    ToastUtils.showShort("支付失败")
                    eventBusMessage.messageType = EventBusMessage.MESSAGE_TYPE.PAY_FAILED.value
                }
            }

            // The event is posted for every status, so subscribers get exactly one success or
            // failure message per payment.
            EventBus.getDefault().post(eventBusMessage)


        }
        // Returning true marks every message as handled, including messages whose what is not 1.
        true
    })

    /**
     * 微信支付
     */
    fun pay(context: Context, paystr: String) {
        val request: PayReq
        val kyjson = HashMap<String, String>()
        // paystr is a bracketed, comma-separated list of key=value pairs
        val json = paystr.substring(1, paystr.length - 1).replace(" ", "")
        val data = json.split(",")
        for (aData in data) {
            val key = aData.split("=")
            // A repeated key keeps its last value, and a value keeps only the text before any
            // second "=".
            kyjson[key[0]] = key[1]
        }
        request = PayReq()
        request.appId = kyjson["appid"]
        request.partnerId = kyjson["partnerid"]
        request.prepayId = kyjson["prepayid"]
        // This package value is fixed, not taken from paystr.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = kyjson["noncestr"]
        request.timeStamp = kyjson["timestamp"]
        request.sign = kyjson["sign"]
        // The !! throws if the app's WeChat API has not been created.
        App.tracker.getWxApi()!!.sendReq(request)

    }


    /**
     * PayTask.pay blocks until Alipay finishes, so it runs on a new thread and returns its result
     * through the handler with what = 1.
     */
    fun payAsync(context: Context, paystr: String) {
        val runnable = Runnable {
            val alipay = PayTask(App.tracker.getCurrentActivity())
            val pay = alipay.pay(paystr, true)// 调用支付接口，获取支付结果
            val result = HashMap<String, String>()
            // The result is split on ";" into key=value parts.
            val res = pay.split(";")

            for (aRes in res) {
                val key = aRes.split("=")
                result[key[0]] = key[1]
            }
            val msg = Message().apply {
                what = 1
                obj = result
            }
            handler.sendMessage(msg)
        }
        Thread(runnable).start()
    }


    /**
     * Reads only the resultStatus, memo and result entries from the parsed map and ignores every
     * other key.
     */
    class PayResult(rawResult: Map<String, String>) {
        private var rawResultStatus: String? = null
        private var memo: String? = null
        private var result: String? = null

        /**
         * @return the resultStatus
         */
        val resultStatus: String
            get() {
                // This throws NullPointerException when the map had no resultStatus key.
                var resultstatus: String? = rawResultStatus
                if (resultstatus == null)
                    throw NullPointerException()
                else
                    return resultstatus
            }

        init {
            for (key in rawResult.keys) {
                if ("resultStatus" == key) {
                    rawResultStatus = rawResult[key]
                } else if ("memo" == key) {
                    memo = rawResult[key]
                } else if ("result" == key) {
                    result = rawResult[key]
                }
            }
        }

        override fun toString(): String {
            return "resultStatus={ $rawResultStatus };memo={$memo};result={$result}"
        }
    }
}
