package com.cyrolix.glide.progress

import android.os.Handler
import android.os.Looper

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * Wraps a response body and reports cumulative bytes read for url, while delegating type and
 * length to the wrapped body.
 */
class ProgressResponseBody(
    internal val url: String,
    // 内部回调接口
    internal val internalProgressListener: InternalProgressListener?,
    // 通过构造函数传入 responseBody
    private val responseBody: okhttp3.ResponseBody
) : okhttp3.ResponseBody() {
    // BufferedSource 是 okio 库中的输入流，这里就当作inputStream来用。
    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        // The source is created once, so repeated source() calls share one stream and one running
        // byte count.
        if (bufferedSource == null) {
            val source = responseBody.source()
            bufferedSource = Okio.buffer(source(source))
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead: Long = 0
            var lastTotalBytesRead: Long = 0
            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // A return of -1 marks end of stream and is not added, so the total stays the real
                // byte count.
                totalBytesRead += if (bytesRead == -1L) 0 else bytesRead
                // Posts only when the count has changed, so the final end-of-stream read does not
                // report the same total again. A body of unknown length (-1) posts only at its end.
                if (internalProgressListener != null && lastTotalBytesRead != totalBytesRead && (bytesRead == -1L || contentLength() >= 0)) {
                    lastTotalBytesRead = totalBytesRead
                    // 回调切到主线程
                    mainThreadHandler.post {
                        // totalBytes is the wrapped body's content length, or at the end of a body
                        // of unknown length the bytes read, so that it ends at 100.
                        internalProgressListener.onProgress(url, totalBytesRead, if (bytesRead == -1L) totalBytesRead else contentLength())
                    }
                }
                return bytesRead
            }
        }
    }

    /**
     * 内部回调接口
     */
    interface InternalProgressListener {
        fun onProgress(url: String, bytesRead: Long, totalBytes: Long)
    }

    companion object {
        /**
         * One handler bound to the main looper, shared by all bodies.
         */
        internal val mainThreadHandler = Handler(Looper.getMainLooper())
    }
}
