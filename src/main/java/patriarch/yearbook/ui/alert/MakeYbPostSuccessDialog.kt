/*
 * Modal dialog shown after a successful post, offering two actions that it forwards to
 * OnYbPostSuccessListener through onShare and onBlack. The listener is set at construction and
 * never replaced, and onCreate wires the two text views to it. The back key is consumed and
 * outside touches are ignored. Neither click handler dismisses the dialog here, so closing it is
 * left to code that holds a reference to it.
 */
package patriarch.yearbook.ui.alert

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationSet
import android.widget.TextView

import cn.pedant.SweetAlert.OptAnimationLoader

import patriarch.R

class MakeYbPostSuccessDialog : Dialog {
    private var mDialogView: View? = null
    private val mModalInAnim: AnimationSet
    private var tvShare: TextView? = null
    private var tvBlack: TextView? = null
    private var onYbPostSuccessListener: OnYbPostSuccessListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_make_y_b_post_success)
        val window = window
        if (null != window) {
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            window.attributes = lp
            mDialogView = window.decorView.findViewById(android.R.id.content)
            setCanceledOnTouchOutside(false)
        }
        tvShare = findViewById(R.id.tv_share)
        tvBlack = findViewById(R.id.tv_black)
        tvShare?.setOnClickListener {
            onYbPostSuccessListener?.onShare()
        }
        tvBlack?.setOnClickListener {
            onYbPostSuccessListener?.onBlack()
        }

    }

    /**
     * The modal_in animation is loaded once here and reused by every onStart, since the field is a
     * val.
     */
    constructor(context: Context, themeResId: Int, onYbPostSuccessListener: OnYbPostSuccessListener) : super(context, themeResId) {
        this.onYbPostSuccessListener = onYbPostSuccessListener
        mModalInAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in) as AnimationSet
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Runs each time the dialog becomes visible, so the entry animation replays on every show,
     * provided onCreate found the content view.
     */
    override fun onStart() {
        super.onStart()
        if (null != mDialogView) {
            mDialogView!!.startAnimation(mModalInAnim)
        }
    }

    /**
     * 成功的监听
     */
    interface OnYbPostSuccessListener {
        fun onShare()
        fun onBlack()
    }
}
