/*
 * Shows each payment record for a card application as a list row, with the student photo, the
 * creation time and creator, the name, the school and class, and a status hint whose text and
 * colour follow the order state. BaseAdapter calls onCreateChildViewHolder to inflate a row and
 * keep its views in a ViewHolder, then calls onBindDataViewHolder with each item. Only rows whose
 * status is 0 show the go-pay link, and only those rows pass the tapped item to the optional
 * OnCardHandingRecordListener.
 */
package patriarch.more.safecard.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.utils.DateUtils
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel

class CardHandingRecordAdapter(context:Context,
                               private val onCardHandingRecordListener: OnCardHandingRecordListener? = null
                               ) : BaseAdapter<PayListForApplyCardModel,CardHandingRecordAdapter.Companion.ViewHolder>(context){

    companion object{

        /**
         * Looks up each child view once per inflated row, so binding does not search the layout
         * again.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvAddInfo: TextView = itemView.findViewById(R.id.tv_add_info)
            val imgHeader: ImageView = itemView.findViewById(R.id.img_header)
            val tvUserName: TextView = itemView.findViewById(R.id.tv_user_name)
            val tvSchoolInfo: TextView = itemView.findViewById(R.id.tv_school_info)
            val tvPayHint: TextView = itemView.findViewById(R.id.tv_pay_hint)
            /**
             * The link text does not depend on the item, so it is set once when the holder is
             * created.
             */
            val tvGoPay: TextView = itemView.findViewById<TextView>(R.id.tv_go_pay).apply {
                text = "前往付款>>"
            }
            val cWidget: ConstraintLayout = itemView.findViewById(R.id.c_widget)
        }

    }

    override fun onCreateChildViewHolder(parent: ViewGroup?,
                                         viewType: Int): ViewHolder {
        // Passes false for attachToRoot because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_card_handing_record_item,
                parent, false)
        return ViewHolder(view)
    }


    override fun onBindDataViewHolder(holder: ViewHolder?,
                                      position: Int,
                                      d: PayListForApplyCardModel?) {
        ImageLoaderEngine.getInstance().displayCircularImage(
                d?.studentPhoto,
                holder?.imgHeader
        )

        // addDate is parsed and then formatted again with the same pattern before the creator name
        // is appended.
        holder?.tvAddInfo?.text = "${DateUtils.dateToString(DateUtils.stringtoDate(d?.addDate,"yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss")}   创建人：${d?.adderName}"
        holder?.tvUserName?.text = d?.studentName
        holder?.tvSchoolInfo?.text = "${d?.schoolName} ${d?.className}"

        // Starts empty so that statuses with no message, such as 2, clear the hint left over from
        // a recycled row.
        var hint = ""
        when(d?.status){
            0 -> {
                holder?.tvPayHint?.setTextColor(Color.parseColor("#FF3B30"))
                hint = "* 订单还未完成付款，订单将在24小时后失效"
            }
            1 -> {
                holder?.tvPayHint?.setTextColor(Color.parseColor("#5AC46C"))

                // For a paid order, issued 0 asks the user to collect the card. Issued 1 then
                // depends on isBindCard: for example, status 1, issued 1 and isBindCard 0 gives
                // the prompt to bind the new card.
                when(d.issued){
                    0 -> hint = "* 订单已完成支付，请在规定时间内（本学期）前往领卡"
                    1 -> when(d.isBindCard){
                        0 -> hint = "* 新卡已发放 ，请尽快绑定"
                        1 -> hint = "* 卡已绑定，订单完成"
                    }

                }


            }
            2 -> {
                holder?.tvPayHint?.setTextColor(Color.parseColor("#999999"))
            }
            3 -> {
                holder?.tvPayHint?.setTextColor(Color.parseColor("#999999"))
                hint = "* 订单超时，已取消"
            }
        }

        holder?.tvPayHint?.text = hint

        // Only unpaid orders show the go-pay link.
        holder?.tvGoPay?.visibility = if(d?.status == 0) View.VISIBLE else View.GONE

        // The listener is set again on every bind, so a recycled row never keeps an earlier item.
        holder?.cWidget?.setOnClickListener {
            if(d?.status == 0){
                onCardHandingRecordListener?.goPay(d)
            }
        }
    }
}
