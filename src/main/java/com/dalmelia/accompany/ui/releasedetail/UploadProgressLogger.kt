/*
 * A singleton OSS progress callback for object uploads that logs the bytes sent so far and the
 * total bytes at debug level.
 */
package com.dalmelia.accompany.ui.releasedetail

import android.util.Log
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

object UploadProgressLogger : OSSProgressCallback<PutObjectRequest> {

    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        logProgress(request, currentSize, totalSize)
    }

    /**
     * The request argument is unused; only the two sizes reach the log line.
     */
    private fun logProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
    }
}
