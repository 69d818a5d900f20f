package com.dalmelia.accompany.ui.releasedetail

import android.content.Intent
import android.widget.Toast
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.util.TempFiles
import com.dalmelia.base_module.Constants
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

/**
 * Completion callback for a single video put; ref is read only when the upload succeeds, so its
 * key must already be set.
 */
class VideoUploadCallback(
    private val activity: ReleaseDetailActivity,
    private val ref: Ref.ObjectRef<String>
) : OSSCompletedCallback<OSSRequest, OSSResult> {

    override fun onFailure(request: OSSRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
        // The cast assumes this callback is only registered on put requests; any other request
        // type throws ClassCastException.
        handleUploadFailure(request as PutObjectRequest, clientExcepion, serviceException)
    }

    override fun onSuccess(request: OSSRequest, result: OSSResult) {
        handleUploadSuccess(request as PutObjectRequest, result as PutObjectResult)
    }

    private fun handleUploadSuccess(request: PutObjectRequest, result: PutObjectResult) {
        // The stored path is the OSS base path plus the object key held in ref.
        activity.mVideoUrl = Constants.API.OSS_BASE_URL_PATH + ref.element

        thread {
            // Blocks this worker thread, polling every 200 ms, until the activity flag turns true;
            // it exits without opening the payment page once the activity is finishing.
            while (!activity.mIsCoverUploaded) {
                if (activity.isFinishing) return@thread
                Thread.sleep(200)
            }

            TempFiles.clearTempFiles()

            // 跳转到支付页面
            val intent = Intent(activity, PayActivity::class.java)
            intent.putExtra("money", activity.getPrice())
            intent.putExtra("type", "taskDetailInfo")
            activity.startActivityForResult(intent, ReleaseDetailActivity.REQUEST_CODE_PAY)
        }
    }

    private fun handleUploadFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        // Errors are printed, the loading dialog is closed and the user is told the upload failed;
        // failure never opens the payment page.
        clientException?.printStackTrace()
        serviceException?.printStackTrace()
        activity.runOnUiThread {
            activity.hideLoading()
            Toast.makeText(activity, "上传失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
