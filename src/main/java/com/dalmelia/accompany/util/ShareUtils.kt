/*
 * Shares a fixed download-page card (title, summary, link and launcher icon) to QQ, QZone, WeChat
 * and Weibo through their SDKs, and reports successes on EventBus. Each QQ, QZone and Weibo share,
 * and each WeChat share with scene 1 or 2, sets shareChannel before sending. notifyShareSuccess
 * reads that value later from the QQ or Weibo callback, so the channel posted is the one from the
 * most recent share that set it. The Tencent client and the Weibo handler are created on first use
 * and kept in this singleton. The Weibo handler is rebuilt whenever the current activity changes.
 */
package com.dalmelia.accompany.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import com.sina.weibo.sdk.utils.Utility
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.dalmelia.accompany.R
import com.dalmelia.accompany.config.App
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.EventBusMessage
import org.greenrobot.eventbus.EventBus
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The singleton keeps an activity in weiboActivity and in weiboHandler until a later Weibo share
 * replaces them.
 */
@SuppressLint("StaticFieldLeak")
object ShareUtils {
    private val className = javaClass.simpleName

    private var shareTitle = "伴行事件交易软件"
    private var shareSummary = "做任务、找工作、没事做、想找事、想赚钱、上伴行接任务。没人陪、想找人、没事做、上伴行发布任务，伴行app是全国最火的事件交易平台，找一个人陪你做一件事就上伴行app，伴行热衷于让赚钱变得更简单让自己的兴趣爱好变为可养活自己的本领，而你只要明白伴行在手天下到处走就行的。"
    private var targetUrl = "http://www.banxing.example/web/download"
    private var appName = "伴行"
    /**
     * QQ and QZone shares pass this path as their image. ensureLogoFile writes the launcher icon
     * there when Tencent is first created.
     */
    private var imagePath = TempFiles.tempDirPath + "logo.png"
    /**
     * The codes set here are 1 for a WeChat chat, 2 for the WeChat timeline, 3 for QQ, 4 for QZone
     * and 5 for Weibo. The value stays 0 until one of these is set.
     */
    private var shareChannel = 0

    /** 表示QQ*/
    private var tencent: Tencent? = null
    /** 表示微博*/
    private var weiboHandler: WbShareHandler? = null
    /** 微博 handler 绑定的页面*/
    private var weiboActivity: Any? = null

    private fun initTencent(context: Context) {
        // The application context is passed, so the stored Tencent instance does not hold the
        // caller's activity.
        tencent = Tencent.createInstance(Constants.API.QQ_APP_ID, context.applicationContext)
        ensureLogoFile(context)
    }

    private fun initWeibo(context: Context) {
        // Bound to the activity that is current at the Weibo share and reused for later shares
        // from that same activity.
        val activity = App.tracker.getCurrentActivity()
        weiboActivity = activity
        weiboHandler = WbShareHandler(activity)
        weiboHandler!!.registerApp()
        weiboHandler!!.setProgressColor(-0x100)
    }

    private fun ensureLogoFile(context: Context) {
        val imageFile = File(imagePath)
        // The file is written only if it is missing, so an existing file is never replaced.
        if (!imageFile.exists()) {
            val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            ImageUtils.BitmapSaver.saveBitmap(bitmap, imagePath)
        }
    }

    fun shareToQQ(context: Context) {
        shareChannel = 3
        // The client is created once and reused for every later QQ and QZone share.
        if (tencent == null) {
            initTencent(context)
        }

        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", shareTitle)
        params.putString("summary", shareSummary)
        params.putString("targetUrl", targetUrl)
        params.putString("imageLocalUrl", imagePath)
        params.putString("appName", appName)
        // The share opens from whichever activity is current, not from the context passed in. A
        // fresh QQShareListener handles the result.
        tencent!!.shareToQQ(App.tracker.getCurrentActivity(),
                params, QQShareListener())
    }

    fun shareToQZone(context: Context) {
        shareChannel = 4
        if (tencent == null) {
            initTencent(context)
        }

        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", shareTitle)
        params.putString("summary", shareSummary)
        params.putString("targetUrl", targetUrl)
        params.putString("imageLocalUrl", imagePath)
        params.putString("appName", appName)
        // This is the only difference from shareToQQ: the same params and the same shareToQQ call,
        // plus cflag 1.
        params.putInt("cflag", 1)
        tencent!!.shareToQQ(App.tracker.getCurrentActivity(),
                params, QQShareListener())
    }

    fun shareToWeChat(context: Context, scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = targetUrl
        val wxMediaMessage = WXMediaMessage(webpage)
        wxMediaMessage.title = shareTitle
        wxMediaMessage.description = shareSummary
        // The icon is decoded on every call and PNG-encoded through bitmapToBytes to form the
        // thumbnail bytes.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        wxMediaMessage.thumbData = bitmapToBytes(bitmap)
        val request = SendMessageToWX.Req()
        request.transaction = buildTransaction("webpage")
        request.message = wxMediaMessage
        // For example, scene 1 sends to the timeline and records channel 2, and scene 2 sends to a
        // chat and records channel 1. Any other scene leaves request.scene at its default and
        // shareChannel at the previous share's value.
        when (scene) {
            1 -> {
                request.scene = SendMessageToWX.Req.WXSceneTimeline
                shareChannel = 2
            }
            2 -> {
                request.scene = SendMessageToWX.Req.WXSceneSession
                shareChannel = 1
            }
        }
        App.tracker.getWxApi()!!.sendReq(request)
    }


    fun shareToWeibo(context: Context) {
        shareChannel = 5
        //init handler for the current activity
        if (weiboHandler == null || weiboActivity !== App.tracker.getCurrentActivity()) {
            initWeibo(context)
        }

        val weiboMessage = WeiboMultiMessage()
        val mediaObject = WebpageObject()
        // A new GUID is generated for every share, so no two messages share an identify value.
        mediaObject.identify = Utility.generateGUID()
        mediaObject.title = shareTitle
        mediaObject.description = shareSummary
        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        mediaObject.setThumbImage(bitmap)
        mediaObject.actionUrl = targetUrl
        mediaObject.defaultText = "Webpage 默认文案"
        weiboMessage.mediaObject = mediaObject
        weiboHandler!!.shareMessage(weiboMessage,false)
    }

    private fun bitmapToBytes(bmp: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG ignores the quality argument of 100, so the encoding is lossless whatever number is
        // passed.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun buildTransaction(type: String?): String {
        // For example, "webpage" at millisecond 123456 gives "webpage123456", and a null type
        // gives just "123456".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Only onComplete posts the success event. Cancel and error show a toast and nothing more.
     */
    class QQShareListener : IUiListener {
        override fun onCancel() {
            Logger.e("onCancel")
            ToastUtils.showShort("取消分享")
        }

        override fun onComplete(o: Any?) {
            Logger.e("onComplete")
            ToastUtils.showShort("分享成功")
            notifyShareSuccess()
        }

        override fun onError(e: UiError?) {
            Logger.e("onError " + e!!.errorDetail)
            ToastUtils.showShort("分享失败")
        }
    }

    /**
     * 微博分享回调
     */
    class WeiboShareCallback : WbShareCallback{
        override fun onWbShareCancel() {
            ToastUtils.showShort("取消分享")

        }

        override fun onWbShareFail() {
            ToastUtils.showShort("分享失败")

        }

        /**
         * As with QQShareListener, only success reaches notifyShareSuccess.
         */
        override fun onWbShareSuccess() {
            ToastUtils.showShort("分享成功")
            notifyShareSuccess()
        }
    }

    /**
     * Posts SHARE_SUCESS with the stored channel. For example, a QZone share sets 4 before
     * sending, so its completion posts 4, unless another share set the channel in between.
     */
    fun notifyShareSuccess() {
        val message = EventBusMessage()
        message.messageType = EventBusMessage.MESSAGE_TYPE.SHARE_SUCESS.value
        message.messageValue = shareChannel
        EventBus.getDefault().post(message)
    }

    /**
     * This returns null until the first Weibo share creates the handler.
     */
    fun getWeiboHandler(): WbShareHandler? {
        return weiboHandler
    }
}
