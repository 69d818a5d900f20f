/*
 * A singleton OSS progress callback for object uploads that reports each byte-count update as a
 * debug log entry.
 */
package com.dalmelia.accompany.ui.releasedetail

import android.util.Log
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

object UploadProgressLogger3 : OSSProgressCallback<PutObjectRequest> {

    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        logProgress(request, currentSize, totalSize)
    }

    /**
     * Only currentSize and totalSize are logged; the request parameter is never read.
     */
    private fun logProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
    }
}
