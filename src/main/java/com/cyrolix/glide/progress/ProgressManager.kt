/*
 * Tracks download progress for each URL by mapping URL strings to OnProgressListener callbacks. A
 * lazily built shared OkHttp client wraps every response body in ProgressResponseBody. That body
 * posts byte counts to the internal listener on the main thread. The internal listener finds the
 * callback by URL, turns the counts into a percent and drops the entry once the percent reaches
 * 100. addListener must be given exactly the string that request.url().toString() produces, and
 * must be called before the body is read, or the reports find no callback.
 */
package com.cyrolix.glide.progress

import android.text.TextUtils

import java.util.Collections
import java.util.HashMap

import okhttp3.Interceptor
import okhttp3.OkHttpClient

class ProgressManager {
    companion object {
        private var okHttpClient: OkHttpClient? = null
        private val listenersMap: MutableMap<String?, OnProgressListener>
        internal val listener = object : ProgressResponseBody.InternalProgressListener {
            override fun onProgress(url: String, bytesRead: Long, totalBytes: Long) {
                val progressListener: OnProgressListener?
                progressListener = getProgressListener(url)
                if (progressListener == null) {
                    return
                }
                // Float division then truncation, so 512 of 2048 bytes gives 25, and 2047 of 2048
                // still gives 99; only a full read reaches 100.
                val percent =
                    (bytesRead * 1.0f / totalBytes.toFloat() * 100.0f).toInt()
                val isComplete = percent >= 100
                progressListener.onProgress(isComplete, percent, bytesRead, totalBytes)
                if (isComplete) {
                    // A finished URL is unregistered, so a later load of the same URL needs
                    // addListener again.
                    removeListener(url)
                }
            }
        }

        init {
            // Each single map operation is synchronized, because lookups run on the main thread
            // through the handler's posts.
            listenersMap = Collections.synchronizedMap(HashMap<String?, OnProgressListener>())
        }

        fun addListener(url: String?, progressListener: OnProgressListener?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            if (progressListener == null) {
                return
            }
            // Registering the same URL again replaces the earlier callback.
            listenersMap[url] = progressListener
            // Notifies at once with 1 percent and zero byte counts, before any response data
            // arrives.
            progressListener.onProgress(false, 1, 0, 0)
        }

        fun removeListener(url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            listenersMap.remove(url)
        }

        fun getProgressListener(url: String?): OnProgressListener? {
            // An empty URL or an empty map short-circuits to null without a lookup.
            return if (TextUtils.isEmpty(url) || listenersMap == null || listenersMap.isEmpty()) {
                null
            } else listenersMap[url]
        }

        fun getOkHttpClient(): OkHttpClient? {
            // Built on the first call and reused afterward, so every caller shares one interceptor
            // chain.
            if (okHttpClient == null) {
                okHttpClient = OkHttpClient.Builder()
                    .addNetworkInterceptor(Interceptor { chain: Interceptor.Chain ->
                        val request = chain.request()
                        // As a network interceptor, this runs for each network request, including
                        // each redirect hop, and keys progress by that hop's URL.
                        val response = chain.proceed(request)
                        val builder = response.newBuilder()
                        val body = response.body()
                        if (body != null) {
                            return@Interceptor builder.body(
                                ProgressResponseBody(
                                    request.url().toString(),
                                    listener,
                                    body
                                )
                            )
                                .build()
                        } else {
                            // A response without a body is rebuilt without one, and no progress is
                            // reported.
                            return@Interceptor builder.body(null).build()
                        }
                    }).build()
            }
            return okHttpClient
        }
    }
}
