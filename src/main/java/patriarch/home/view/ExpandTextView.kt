/*
 * Shows text in a TextView and, when the text wraps past a line limit, swaps in a shortened
 * version with a colored tail and attaches a click listener. The chainable setters only store the
 * line limit, margin, color and label text, so they must be called before show, which reads those
 * fields once per call. show measures the content with a StaticLayout and picks one of two
 * branches from the resulting line count.
 */
package patriarch.home.view

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import patriarch.common.ScreenUtils

/**
 * TextView内容过长时显示展开，收起效果
 */
class ExpandTextView(
    var context: Context
) {
    private var maxLine = 2 //最大的显示行数
    private var margin = 0 //View的左右margin

    private var colorStr = "#0079e2"
    private var foldStr = "收起"  //默认收起字样
    private var expandStr = "展开"
    private var click: View.OnClickListener? = null

    /**
     * Each setter returns this so calls can be chained before show.
     */
    fun setMaxLine(maxLine: Int): ExpandTextView {
        this.maxLine = maxLine
        return this
    }

    fun setMargin(margin: Int): ExpandTextView {
        this.margin = margin
        return this
    }

    fun setColorStr(colorStr: String): ExpandTextView {
        this.colorStr = colorStr
        return this
    }

    fun setFoldStr(foldStr: String): ExpandTextView {
        this.foldStr = foldStr
        return this
    }

    fun setExpandStr(expandStr: String): ExpandTextView {
        this.expandStr = expandStr
        return this
    }

    fun onClick(listener: View.OnClickListener): ExpandTextView {
        this.click = listener
        return this
    }

    fun show(expandTextView: TextView, content: String) {
        expandTextView.text = content.trimIndent()
        val paint = expandTextView.paint
        // The wrap width is the screen width less the margin; the TextView's own width is never
        // read, so the measurement matches only a view that spans the screen minus that margin.
        val width = ScreenUtils.getScreenWidth(context) - margin
        //颜色和富文本
        val colorSpan = ForegroundColorSpan(Color.parseColor(colorStr))
        //创建静态布局
        val staticLayout = StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)

        //是否显示文字展开
        if (staticLayout.lineCount > maxLine) {
            val prepareText = content + "\t\t" + foldStr
            val foldSpan = SpannableString(prepareText)
            foldSpan.setSpan(colorSpan, prepareText.length - 2, prepareText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //获取折叠处内容的显示文字
            var sb = content
            val indexEnd = staticLayout.getLineStart(maxLine)
            var ellipsis = false
            // Shortening depends on character count, not lines. A 250-character text becomes its
            // first 196 characters plus "..." plus expandStr. Overflowing text under 200
            // characters is shown in full but still gets the listener.
            if (sb.isNotEmpty() && sb.length >= 200) {
                sb = sb.substring(0, 196) + "..." + expandStr
                ellipsis = true
            }
            val subText = sb
            val spanCentent = SpannableString(subText)
            if (ellipsis) {
                // Colors the last four characters of the shortened text.
                spanCentent.setSpan(colorSpan, subText.length - 4, subText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            expandTextView.text = spanCentent
            expandTextView.setOnClickListener(click)
            expandTextView.isSelected = true
        } else {
            // Clearing the listener stops a short text from reacting to a listener that an earlier
            // show call set on the same view.
            expandTextView.text = content;
            expandTextView.setOnClickListener(null);
        }
    }
}
