/*
 * Declares one contract for loading images from a URL string, either into an ImageView or, through
 * loaderImage, into a Glide CustomTarget that receives the Drawable. Variants of the same call add
 * a drawable resource for the placeholder, an OnProgressListener for download progress, or an
 * integer corner radius. The progress variants take the same OnProgressListener type that
 * ProgressManager keys by URL.
 */
package com.cyrolix.glide.progress

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.request.target.CustomTarget

/**
 * class explain：引擎接口
 */
interface ImgLoaderEngine {
    /**
     * 展示当前Image
     */
    fun displayImage(context: Context, url: String, imageView: ImageView)

    /**
     * Takes the same context, URL and target view as displayImage, and the interface itself sets
     * no difference in behaviour between the two.
     */
    fun displayConversionImage(context: Context, url: String, imageView: ImageView)

    /**
     * 展示当前Image 带有默认占位符图
     */
    fun displayImage(
        context: Context,
        url: String,
        imageView: ImageView,
        @DrawableRes loadingRes: Int
    )

    /**
     * 展示当前Image 带有进度回调
     */
    fun displayProgressImage(
        context: Context,
        url: String,
        imageView: ImageView,
        onProgressListener: OnProgressListener
    )

    /**
     * 展示当前Image 带有默认占位图带有进度回调
     */
    fun displayProgressImage(
        context: Context,
        url: String,
        imageView: ImageView,
        onProgressListener: OnProgressListener
        , @DrawableRes loadingRes: Int
    )

    /**
     * 加载圆型图片
     */
    fun displayCircleImage(context: Context, url: String, imageView: ImageView)

    /**
     * 加载圆角图片
     */
    fun displayFilletImage(context: Context, url: String, imageView: ImageView, fillet: Int);

    /**
     * 加载圆角图片带进度
     */
    fun displayFilletProgressImage(context: Context, url: String, imageView: ImageView, fillet: Int,onProgressListener: OnProgressListener)

    /**
     * 拉取图片
     */
    fun loaderImage(context: Context, url: String, customTarget: CustomTarget<Drawable>)

    /**
     * 展示本地图
     */
    fun displayLocalImage(context: Context, url: String, imageView: ImageView)

    /**
     * 展示本地图
     */
    fun displayLocalImage(
        context: Context,
        url: String,
        imageView: ImageView,
        @DrawableRes loadingRes: Int
    )
}
