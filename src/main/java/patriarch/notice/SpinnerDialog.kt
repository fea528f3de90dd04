/*
 * A dialog holding one RecyclerView with a vertical LinearLayoutManager, centred on screen and
 * dismissable by back or an outside touch; callers fill the list through
 * getCurrentSpinnerContainer.
 */
package patriarch.notice

import android.app.Dialog
import android.content.Context
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import patriarch.R

class SpinnerDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle)
{
    init
    {
        setContentView(R.layout.custom_spinner_item)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<RecyclerView>(R.id.custom_spinner_list)!!.layoutManager = LinearLayoutManager(context)

        //获得dialog的window窗口
        val window = window!!
        //获得window窗口的属性
        val attributes = window!!.attributes
        //窗口居中显示
        attributes.gravity = Gravity.CENTER
        //设置window窗口的属性
        this.window!!.attributes = attributes

    }

    fun getCurrentSpinnerContainer(): RecyclerView
    {
        // The list exists from construction because init sets the content view, so this lookup
        // finds it on every call.
        return findViewById<RecyclerView>(R.id.custom_spinner_list)!!
    }
}
