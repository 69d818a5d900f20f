/*
 * A singleton OSS progress callback for object uploads that writes the current and total byte
 * counts to the debug log.
 */
package com.dalmelia.accompany.ui.releasedetail

import android.util.Log
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

object UploadProgressLogger2 : OSSProgressCallback<PutObjectRequest> {

    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        logProgress(request, currentSize, totalSize)
    }

    /**
     * The request is ignored; each call logs one line under the PutObject tag.
     */
    private fun logProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
    }
}
