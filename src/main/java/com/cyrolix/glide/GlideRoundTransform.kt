/*
 * Rounds the corners of images loaded through Glide. Each bitmap is first center-cropped to the
 * requested output size. It is then redrawn through a clamped bitmap shader onto a pool bitmap of
 * the same size, in a shape set by the radius and type given at construction. The disk cache key,
 * equals and hashCode all use the same radius and type, so two instances with equal values are
 * treated as the same transformation.
 */
package com.cyrolix.glide

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

class GlideRoundTransform @JvmOverloads constructor(dp: Int = 4, private val type: Int = 0) : BitmapTransformation() {

    /**
     * Radius in pixels is dp scaled by the system display density, e.g. 4 dp at density 3.0 gives
     * 12.0 px.
     */
    private val radius = (Resources.getSystem().displayMetrics.density) * dp

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)

        return roundCrop(pool, bitmap)!!
    }

    private fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {

        if (source == null) {
            return null
        }

        // The result has the cropped size, and the shader draws source pixels at the same
        // coordinates, so only the drawn shape carries image content.
        val result = pool[source.width, source.height, Bitmap.Config.ARGB_8888]

        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        if (type == 0) {
            val rectF = RectF(0.0F, 0.0F, source.width.toFloat(), source.height.toFloat())
            canvas.drawRoundRect(rectF, radius, radius, paint)
        }
        if (type == 1) {
            val rectF = RectF(0.0F, 100F, source.width.toFloat(), source.height.toFloat())
            canvas.drawRect(rectF, paint)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("com.cyrolix.glide.GlideRoundTransform($radius,$type)".toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean =
        other is GlideRoundTransform && other.radius == radius && other.type == type

    override fun hashCode(): Int = 31 * radius.hashCode() + type
}
