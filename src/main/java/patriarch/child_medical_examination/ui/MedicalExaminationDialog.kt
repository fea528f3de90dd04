/*
 * Shows a centred input dialog for entering one measurement, with a unit label and an upper limit
 * chosen by type. onCreate finds the views, wires both buttons to onClick and sets the texts
 * passed to the constructor. It then opens the keyboard and attaches an input filter plus a
 * watcher that recolours the OK button. onClick hands the result to the listeners through
 * OnGrowingDAlertListener: cancel passes an empty string, and OK passes the raw typed text once it
 * parses as a number within the limit. Neither path dismisses the dialog when a listener is
 * called, so the listener must do that.
 */
package patriarch.child_medical_examination.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.eldevio.common.utils.KeyBoardUtils
import com.eldevio.common.utils.ToastUtils
import patriarch.R
import patriarch.familytasks.widge.MoneyInputFilter

class MedicalExaminationDialog(context: Context,themeResId:Int,type:Int=0
                               , leftTv:String
                               , rightTv:String
                               , title:String
                               , leftListener: OnGrowingDAlertListener?
                               , rightListener: OnGrowingDAlertListener  //右边的按钮监听事件
) : Dialog(context,themeResId), View.OnClickListener {

    private var leftTv: String? = leftTv //左边的按钮名称
    private var rightTv: String? = rightTv //右边的按钮名称
    private var leftListener: OnGrowingDAlertListener? = leftListener //左边的按钮点击事件
    private var rightListener: OnGrowingDAlertListener = rightListener //右边的按钮点击事件
    private var title: String? = title //title内容
    private var isSingleOk //是否只有一个确定按钮
            = false
    private var mTvTitle: TextView? = null //title
    private var editInput: EditText? = null
    private var tvInputType:TextView?=null
    private var mVHLine //中间的横向分隔线
            : View? = null
    private var mTvCancel //左边的按钮
            : TextView? = null
    private var mGuideLine //中间线
            : Guideline? = null
    private var mVVLine //中间的竖线
            : View? = null
    private var mTvOk //右边的按钮
            : TextView? = null
    private var type=type
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_child_m_e_input_dialog)
        val window = window
        if (null != window) {
            mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title)
            editInput = findViewById(com.melvelor.patriarch.R.id.edit_input)
            tvInputType= findViewById(R.id.tv_input_type)
            mVHLine = findViewById(R.id.v_h_line)
            mTvCancel = findViewById(R.id.tv_cancel)
            if (null != mTvCancel) {
                mTvCancel?.setOnClickListener(this)
            }
            mGuideLine = findViewById(R.id.guide_line)
            mVVLine = findViewById(R.id.v_v_line)
            mTvOk = findViewById(R.id.tv_ok)
            if (null != mTvOk) {
                mTvOk?.setOnClickListener(this)
            }
            tvInputType?.apply {
                // A type of 0 shows cm, 1 shows kg, and any other value leaves the unit label
                // empty.
                text=when(type){
                    0->"cm"
                    1->"kg"
                    else->""
                }
            }
            if (isSingleOk) {
                //去除左侧按钮显示
                if (null != mTvCancel) {
                    mTvCancel?.visibility = View.GONE
                }
                if (null != mVVLine) {
                    mVVLine?.visibility = View.GONE
                }
                if (null != mGuideLine) {
                    mGuideLine?.setGuidelinePercent(0.0f)
                }
            } else {
                if (null != mTvCancel) {
                    mTvCancel?.text = this.leftTv
                }
                if (null != mTvCancel) {
                    mTvCancel?.setOnClickListener(this)
                }
            }
            if (null != mTvOk) {
                mTvOk?.text = this.rightTv
            }
            if (null != mTvOk) {
                mTvOk?.setOnClickListener(this)
            }
            if (null != mTvTitle) {
                mTvTitle?.text = title
            }
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            window.attributes = lp
            // Touches outside no longer cancel the dialog, but this call does not change how the
            // back key behaves.
            setCanceledOnTouchOutside(false)
            KeyBoardUtils.openKeybord(editInput, context)
            //金额对象设计类
            val moneyInputFilter = MoneyInputFilter()
            //设置小数点后两位
            moneyInputFilter.decimalLength = 2
            val filters: Array<InputFilter> = arrayOf<InputFilter>(moneyInputFilter)
            editInput?.filters = filters
            editInput?.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (null==s)return
                    // The colour is only a visual hint, because onClick checks the text again
                    // before accepting it.
                    mTvOk?.setTextColor(if (s.isEmpty()) Color.parseColor("#998BC126") else Color.parseColor("#8BC126"))
                }

            })
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_cancel) {
            // The keyboard is hidden before either the listener runs or the dialog is dismissed.
            KeyBoardUtils.closeKeybord(v, context)
            if (null != leftListener) {
                if (leftListener != null) {
                    leftListener!!.growingDAlert(this,"") //把左边按钮操作的实现代码传进来就可以了，点击后关闭对话框需要手动关闭
                }
            } else {
                //如果左边按钮不需要动作响应，则点击后直接关闭对话框
                dismiss()
            }
        } else if (v.id == R.id.tv_ok) {
            // If editInput was never found, text is null and toString yields the word null, which
            // fails to parse below, so the click is ignored.
            val inputInfo=editInput?.text.toString()
            //输入为空或不是数字时不提交
            val inputValue=inputInfo.toDoubleOrNull() ?: return
            // The limit check is strict. With type 0, 200 is accepted and 200.5 is rejected with a
            // toast. Any other type is capped at 100, so 100 passes and 120 is rejected.
            if (type==0){
                if (inputValue>200){
                    ToastUtils.shortToastMessage(context,"超出限制，请录入真实数据")
                    return
                }
            }else{
                if (inputValue>100){
                    ToastUtils.shortToastMessage(context,"超出限制，请录入真实数据")
                    return
                }
            }
            KeyBoardUtils.closeKeybord(v, context)
            // The raw string, not the parsed double, is passed on, so an entry like 65.50 keeps
            // its trailing zero. The dialog stays open until the listener dismisses it.
            rightListener.growingDAlert(this,inputInfo)
        }
    }

    /**
     * This callback serves both buttons. It receives the dialog so the handler can dismiss it,
     * along with the entered text, or an empty string for cancel.
     */
    interface OnGrowingDAlertListener {
        /**
         * 响应按钮点击事件
         * @param dialog
         */
        fun growingDAlert(dialog: Dialog, editInput: String)
    }
}
