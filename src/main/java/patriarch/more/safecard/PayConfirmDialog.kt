/*
 * Shows the terms a user must accept before paying to replace a pick-up card. The constructor
 * takes the amount shown in the text and an optional listener. onCreate centres the dialog, binds
 * its views and fills fixed text. Cancel only closes the dialog. The OK button closes it and then
 * calls payConfirm, so the caller starts payment only after the user agrees.
 */
package patriarch.more.safecard

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.eldevio.common.widget.txt.CSSTextView

import patriarch.R

/**
 * 接送卡-确认条款 弹窗
 */
class PayConfirmDialog(
    context:Context,
    themeResId:Int,
    private var Amount:String? = null,
    private val onPayConfirmListener: OnPayConfirmListener? = null
): Dialog(context,themeResId) {
    private lateinit var tvTitle: TextView
    private lateinit var tvContext: CSSTextView
    private lateinit var tvContextOne: CSSTextView
    private lateinit var tvContextTwo: CSSTextView
    private lateinit var tvContextThree: CSSTextView
    private lateinit var tvCancel: TextView
    private lateinit var tvOk: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_card_pay_confim)
        // Touching outside is disabled only when a window exists; the back key can still cancel
        // without calling the listener.
        window?.let {
            val params = it.attributes
            params.gravity = Gravity.CENTER // dialog显示的位置
            it.attributes = params
            setCanceledOnTouchOutside(false)
        }
        tvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title)
        tvContext = findViewById(com.melvelor.patriarch.R.id.tv_content)
        tvContextOne = findViewById(R.id.tv_content_one)
        tvContextTwo = findViewById(R.id.tv_content_two)
        tvContextThree = findViewById(R.id.tv_content_three)
        tvCancel = findViewById(R.id.tv_cancel)
        tvOk = findViewById(R.id.tv_ok)

        tvTitle.text = "确认条款与补卡说明"
        tvContext.text = "1.确认条款"
        tvContext.setTextArrColorStyle("1.确认条款", Color.parseColor("#333333"),1)
        // The amount goes into the text as a string; a null Amount is printed as "null".
        val str1 = "此次支付用于补办接送卡，补办一次接送卡" +
                "需支付${Amount}元，付款后不予退款。"
        tvContextOne.text = str1
        tvContextTwo.text = "2.补卡说明"
        tvContextTwo.setTextArrColorStyle("2.补卡说明", Color.parseColor("#333333"),1)
        tvContextThree.text = "请确认丢失卡是当前登录的手机号用户，付款后需到幼儿园领取接送卡，幼儿园审核后原卡即刻作废且绑定关系解除无法恢复。"
        tvCancel.text = "取消"
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvOk.text = "同意并支付"
        // Dismisses first, then notifies; with no listener, OK just closes the dialog.
        tvOk.setOnClickListener {
            dismiss()
            onPayConfirmListener?.payConfirm()
        }
    }

    /**
     * Implemented by the caller to go on with payment after the terms are accepted.
     */
    interface OnPayConfirmListener{
        fun payConfirm()
    }
}
