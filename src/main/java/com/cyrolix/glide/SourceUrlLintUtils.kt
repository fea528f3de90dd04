/*
 * Appends a size query parameter to image urls, picking a size tier from a pixel width. The first
 * overload reads the width from the view's layout params, and the second takes it directly. An
 * empty url, a url that already carries a size parameter, or any exception leaves the url
 * unchanged.
 */
package com.cyrolix.glide

import android.text.TextUtils
import android.view.View

object SourceUrlLintUtils {


    fun lintSourceUrl(url: String, view: View): String {

        try {

            if (TextUtils.isEmpty(url)) return url


            if (url.contains("?size") || url.contains("&size=")) return url
            // A url with a query string gets &, others get ?, e.g. a.jpg?x=1 at width 800 becomes
            // a.jpg?x=1&size=lg1080.
            val sep = if (url.contains("?")) "&" else "?"


            var width = 0
            val layoutParams = view.layoutParams
            if (layoutParams != null) {
                width = layoutParams.width
            }

            return when {
                // Widths of zero or below, which include MATCH_PARENT, WRAP_CONTENT and absent
                // layout params, fall back to m720.
                width <= 0 -> {
                    "$url${sep}size=m720"
                }
                width <= 120 -> {
                    "$url${sep}size=s120"
                }
                width <= 200 -> {
                    "$url${sep}size=s200"
                }
                width <= 480 -> {
                    "$url${sep}size=m480"
                }
                width <= 720 -> {
                    "$url${sep}size=m720"
                }
                else -> {
                    "$url${sep}size=lg1080"
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        return url
    }


    fun lintSourceUrl(url: String, width: Int): String {
        try {

            if (TextUtils.isEmpty(url)) return url


            if (url.contains("?size") || url.contains("&size=")) return url
            val sep = if (url.contains("?")) "&" else "?"

            // Same tiers as above: 120 maps to s120, 121 to s200, and 481 to m720.
            return when {
                width <= 0 -> {
                    "$url${sep}size=m720"
                }
                width <= 120 -> {
                    "$url${sep}size=s120"
                }
                width <= 200 -> {
                    "$url${sep}size=s200"
                }
                width <= 480 -> {
                    "$url${sep}size=m480"
                }
                width <= 720 -> {
                    "$url${sep}size=m720"
                }
                else -> {
                    "$url${sep}size=lg1080"
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }


}
