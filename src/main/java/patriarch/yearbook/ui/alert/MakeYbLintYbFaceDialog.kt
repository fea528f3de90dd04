/*
 * Modal dialog that first shows a progress icon with a face-detection notice, then switches to a
 * warning state when changeYbFaceResult is called, with a hint and a button that hands the stored
 * page numbers to OnMakeYbLintFaceListener. onCreate inflates the layout and caches the views, and
 * changeYbFaceResult only rewrites them. So it takes effect only after the dialog is created:
 * before that the safe calls skip the text updates, and onCreate later restores the initial texts.
 * onStart plays the modal_in animation on the content view.
 */
package patriarch.yearbook.ui.alert

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import cn.pedant.SweetAlert.OptAnimationLoader

import com.eldevio.common.widget.img.ImageLoaderEngine

import patriarch.R

class MakeYbLintYbFaceDialog : Dialog {
    private var mDialogView: View? = null
    private val mModalInAnim: AnimationSet
    private var tvTitle: TextView? = null
    private var tvHint: TextView? = null
    /**
     * Replaces the progress icon with the warning drawable, keeps pageList for the modify button,
     * and reveals groupModify, which onCreate leaves as the layout defines it.
     */
    fun changeYbFaceResult(alertText: String?, pageList: MutableList<Int>) {
        ImageLoaderEngine.getInstance().displayDrawable(R.drawable.icon_yb_lint_face_warring, imgUploadProgress)
        this.pageList = pageList
        tvTitle?.setText("部分照片不符合要求")
        tvHint?.setText(alertText)
        groupModify?.setVisibility(View.VISIBLE)
    }

    private var imgUploadProgress: ImageView? = null
    private var groupModify: Group? = null
    private var tvGoChangeMake: TextView? = null
    var onMakeYbLintFaceListener: OnMakeYbLintFaceListener? = null
    /**
     * Null until changeYbFaceResult runs, and the modify button passes it on unchanged, so a click
     * before then reports null.
     */
    private var pageList: MutableList<Int>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_make_y_b_lint_face)
        val window = window
        // mDialogView stays null when there is no window, and onStart then skips the animation.
        if (null != window) {
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            window.attributes = lp
            mDialogView = window.decorView.findViewById(android.R.id.content)
            setCanceledOnTouchOutside(false)
        }
        imgUploadProgress = findViewById(R.id.img_progress)
        ImageLoaderEngine.getInstance().displayDrawable(R.drawable.icon_y_b_u_progress, imgUploadProgress)
        groupModify = findViewById(R.id.group_modify)
        tvTitle = findViewById<TextView?>(com.melvelor.patriarch.R.id.tv_title).apply {
            this?.setText("人脸识别检测")
        }
        tvHint = findViewById<TextView?>(R.id.tv_lint).apply {
            this?.setText("为保证纪念册生成效果，将对纪念册中的照片进行人脸检测，确保人脸处于相框内，请耐心等待...")
        }
        tvGoChangeMake = findViewById(R.id.tv_go_change_make)
        tvGoChangeMake?.setText("去修改")
        tvGoChangeMake?.setOnClickListener {
            dismiss()
            onMakeYbLintFaceListener?.modifyPage(pageList)
        }
    }

    constructor(context: Context, themeResId: Int, onMakeYbLintFaceListener: OnMakeYbLintFaceListener?) : super(context, themeResId) {
        this.onMakeYbLintFaceListener = onMakeYbLintFaceListener
        mModalInAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in) as AnimationSet
    }

    /**
     * Consumes the back key, and outside touches are also ignored, so the dialog closes only
     * through dismiss(), as the modify button does.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        if (null != mDialogView) {
            mDialogView?.startAnimation(mModalInAnim)
        }
    }

    /**
     * Called with the pages to modify
     */
    interface OnMakeYbLintFaceListener {
        fun modifyPage(pageList: MutableList<Int>?)
    }
}
