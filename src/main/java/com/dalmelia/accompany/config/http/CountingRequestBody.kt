package com.dalmelia.accompany.config.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink
import java.io.IOException

/**
 *  包装RequestBody，写入时回调上传进度
 */
class CountingRequestBody(private val requestBody: RequestBody, private var listener: UploadListener?) : RequestBody() {

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Each writeTo wraps the sink it is given, so a second write (a retry or a redirect) goes
        // to the new request and its progress starts over.
        val bufferedSink = Okio.buffer(countingSink(sink))
        requestBody.writeTo(bufferedSink)
        // The flush pushes buffered bytes through the counting sink, so the last callback fires
        // before writeTo returns.
        bufferedSink.flush()
    }

    /**
     * 包装sink，统计已写入的字节数
     */
    private fun countingSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            //当前写入字节数
            internal var progress: Long = 0
            //总字节长度，避免多次调用contentLength()方法
            internal var length: Long = 0

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)

                // The length is read on the first write. done is true only when the bytes written
                // equal it. For example, with length 1000 and writes of 600 and 400, the callbacks
                // are (600, 1000, false) and then (1000, 1000, true).
                if (length == 0L) {
                    //获得contentLength的值，后续不再调用
                    length = contentLength()
                }

                // 增加当前写入的字节数
                progress += byteCount
                //回调
                listener!!.onRequestProgress(progress, length, progress == length)
            }
        }
    }


    /**
     * 上传进度监听
     */
    interface UploadListener {

        /**
         * bytesWritten is cumulative, not the size of the latest chunk.
         */
        fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean)

    }
}
