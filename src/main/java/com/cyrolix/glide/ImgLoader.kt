/*
 * Implements an image loading engine on top of Glide. Each display method builds one request with
 * placeholder, error and fallback drawables, an optional shape transformation and a disk cache
 * strategy, then loads into an ImageView or a given target. Progress loads register an
 * OnProgressListener with ProgressManager under the url before the request starts. Their
 * ProgressTarget keeps that registration across restarts, and the terminal callbacks report
 * completion and then remove it. Local images on newer SDKs load through a MediaStore content Uri
 * found or inserted from the file path. One shared instance is handed out through the companion's
 * get.
 */
package com.cyrolix.glide

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.transition.Transition
import com.cyrolix.glide.progress.GlideApp
import com.cyrolix.glide.progress.ImgLoaderEngine
import com.cyrolix.glide.progress.OnProgressListener
import com.cyrolix.glide.progress.ProgressManager

import java.io.File

class ImgLoader : ImgLoaderEngine {


    companion object {


        /**
         * Shared instance, created lazily on the first call to get.
         */
        private var instance: ImgLoader? = null

        private fun setInstance(instanceT: ImgLoader) {
            this.instance = instanceT
        }

        private fun getInstance(): ImgLoader? {
            if (instance == null) {
                instance = ImgLoader()
            }
            return instance
        }

        /**
         * Synchronized on the companion, so concurrent first calls create only one instance; the
         * non-null assertion holds because getInstance assigns before returning.
         */
        @Synchronized
        fun get(): ImgLoader {
            return getInstance()!!
        }
    }

    override fun displayImage(context: Context, url: String, imageView: ImageView) {
        displayImage(context, url, imageView, R.drawable.shape_loading_file)
    }

    /**
     * 图片加载 -----> ImageView
     *
     * @param context
     * @param url
     * @param imageView
     */
    override fun displayImage(
        context: Context,
        url: String,
        imageView: ImageView,
        loadingRes: Int
    ) {
        // Only the placeholder follows loadingRes; failed loads and null urls always show the
        // default loading shape, and both source data and transformed results are cached on disk.
        Glide.with(context).load(url)
            .placeholder(loadingRes)
            .error(R.drawable.shape_loading_file)
            .fallback(R.drawable.shape_loading_file)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun displayConversionImage(context: Context, url: String, imageView: ImageView) {
        // The url first gets a size query parameter chosen from the view's layout width, e.g.
        // width 150 px adds size=s200, before the same default-placeholder load runs.
        displayImage(context, SourceUrlLintUtils.lintSourceUrl(url, imageView), imageView, R.drawable.shape_loading_file)
    }


    override fun displayProgressImage(
        context: Context,
        url: String,
        imageView: ImageView,
        onProgressListener: OnProgressListener
    ) {
        // The listener is registered under the url before the request starts, again when a
        // paused request starts anew, and is removed in both terminal callbacks below and when the
        // request is cleared.
        ProgressManager.addListener(url, onProgressListener)
        GlideApp.with(context).asDrawable().load(url)
            .placeholder(R.drawable.shape_loading_file)
            .error(R.drawable.shape_loading_file)
            .fallback(R.drawable.shape_loading_file)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : ProgressTarget(imageView, url, onProgressListener) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Completion is reported before the listener is removed, because the lookup by
                    // url would find nothing afterwards; removal keeps ProgressManager from
                    // holding the listener once the request ends.
                    ProgressManager.getProgressListener(url)?.onProgress(true, 100, 0, 0)
                    ProgressManager.removeListener(url)
                    super.onResourceReady(resource, transition)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load reports the same completion values, so the listener hears of
                    // an end whether the load succeeded or not.
                    ProgressManager.getProgressListener(url)?.onProgress(true, 100, 0, 0)
                    ProgressManager.removeListener(url)
                    super.onLoadFailed(errorDrawable)
                }
            })


    }

    override fun displayProgressImage(
        context: Context,
        url: String,
        imageView: ImageView,
        onProgressListener: OnProgressListener,
        loadingRes: Int
    ) {
        ProgressManager.addListener(url, onProgressListener)
        // Unlike the other progress load, loadingRes serves as placeholder, error and fallback
        // drawable.
        GlideApp.with(context).asDrawable().load(url).placeholder(loadingRes).error(loadingRes)
            .fallback(loadingRes).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : ProgressTarget(imageView, url, onProgressListener) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    ProgressManager.getProgressListener(url)?.onProgress(true, 100, 0, 0)
                    ProgressManager.removeListener(url)
                    super.onResourceReady(resource, transition)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ProgressManager.getProgressListener(url)?.onProgress(true, 100, 0, 0)
                    ProgressManager.removeListener(url)
                    super.onLoadFailed(errorDrawable)
                }
            })

    }

    override fun displayFilletProgressImage(
        context: Context,
        url: String,
        imageView: ImageView,
        fillet: Int,
        onProgressListener: OnProgressListener
    ) {
        ProgressManager.addListener(url, onProgressListener)
        // Same progress flow as above, with corners rounded by fillet dp through
        // GlideRoundTransform's default type.
        GlideApp.with(context).asDrawable().load(url)
            .placeholder(R.drawable.shape_loading_file)
            .error(R.drawable.shape_loading_file)
            .fallback(R.drawable.shape_loading_file)
            .transform(GlideRoundTransform(fillet))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : ProgressTarget(imageView, url, onProgressListener) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    ProgressManager.getProgressListener(url)?.onProgress(true, 100, 0, 0)
                    ProgressManager.removeListener(url)
                    super.onResourceReady(resource, transition)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ProgressManager.getProgressListener(url)?.onProgress(true, 100, 0, 0)
                    ProgressManager.removeListener(url)
                    super.onLoadFailed(errorDrawable)
                }
            })

    }

    /**
     * Target of the progress loads: it registers the listener again when a request paused at the
     * screen's stop starts anew, and removes it when the request is cleared. A request asks for
     * the size each time it starts, before it loads, so the listener is in place even when the
     * restarted load is served at once from the memory cache.
     */
    private open class ProgressTarget(
        imageView: ImageView,
        private val url: String,
        private val onProgressListener: OnProgressListener
    ) : DrawableImageViewTarget(imageView) {
        override fun getSize(cb: SizeReadyCallback) {
            // Re-registers only when nothing is registered under the url, so a listener set by
            // another request for the same url is not replaced.
            if (ProgressManager.getProgressListener(url) == null) {
                ProgressManager.addListener(url, onProgressListener)
            }
            super.getSize(cb)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // Compared by identity: a later request for the same url may have registered its own
            // listener, which must survive this target being cleared.
            if (ProgressManager.getProgressListener(url) === onProgressListener) {
                ProgressManager.removeListener(url)
            }
            super.onLoadCleared(placeholder)
        }
    }

    override fun displayLocalImage(context: Context, url: String, imageView: ImageView) {
        // Above API level Q the path is turned into a MediaStore content Uri; if none can be found
        // or created the model is null and Glide shows the fallback drawable. Nothing is cached on
        // disk for these loads.
        Glide.with(context)
            .load(if (isTenSdk()) getImageContentUri(context, url) else url)
            .placeholder(R.drawable.shape_loading_file)
            .error(R.drawable.shape_loading_file)
            .fallback(R.drawable.shape_loading_file)
            .diskCacheStrategy(DiskCacheStrategy.NONE) //不缓存
            .into(imageView)
    }

    override fun displayLocalImage(
        context: Context,
        url: String,
        imageView: ImageView,
        loadingRes: Int
    ) {
        // This overload passes the path straight to Glide on any SDK and caches it on disk like
        // remote images.
        Glide.with(context).load(url)
            .placeholder(loadingRes)
            .error(R.drawable.shape_loading_file)
            .fallback(R.drawable.shape_loading_file)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun displayFilletImage(
        context: Context,
        url: String,
        imageView: ImageView,
        fillet: Int
    ) {

        // No disk cache strategy is set here, so Glide's default applies; the fillet is in dp and
        // converted to pixels by GlideRoundTransform.
        Glide.with(context).load(url)
            .placeholder(R.drawable.shape_loading_file)
            .error(R.drawable.shape_loading_file)
            .fallback(R.drawable.shape_loading_file)
            .transform(GlideRoundTransform(fillet))
            .into(imageView)


    }

    override fun displayCircleImage(context: Context, url: String, imageView: ImageView) {
        // CircleCrop clips the image to a circle fitted to the output size.
        val options = RequestOptions.bitmapTransform(CircleCrop())
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.shape_loading_file)
            .error(R.drawable.shape_loading_file)
            .fallback(R.drawable.shape_loading_file)
            .apply(options)
            .into(imageView)
    }

    override fun loaderImage(
        context: Context,
        url: String,
        customTarget: CustomTarget<Drawable>
    ) {
        // The caller's target receives the placeholder, error or final drawable and decides how to
        // show it.
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.shape_loading_file)
            .error(R.drawable.shape_loading_file)
            .fallback(R.drawable.shape_loading_file)
            .into(customTarget)
    }


    private fun isTenSdk(): Boolean {
        // True only when the SDK level is greater than Q (API 29), so API 29 itself takes the
        // plain path branch.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
    }


    private fun getImageContentUri(context: Context, path: String): Uri? {
        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            arrayOf(MediaStore.Images.ImageColumns._ID),
            MediaStore.Images.ImageColumns.DATA + "=? ",
            arrayOf(path.replace("file://", "")),
            null
        )
        return if (cursor != null && cursor.moveToFirst()) {
            val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = if (path.endsWith("mp4")) Uri.parse("content://media/external/video/media") else Uri.parse(
                "content://media/external/images/media"
            )
            cursor.close()
            Uri.withAppendedPath(baseUri, "" + id)
        } else {
            cursor?.close()
            // A file that is not indexed yet is inserted into the matching MediaStore collection
            // with its path, and the Uri of the new row is returned, or null if the insert yields
            // none.
            if (File(path).exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, path)
                context.contentResolver.insert(
                    if (path.endsWith("mp4")) {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }, values
                )
            } else {
                null
            }
        }
    }

}
