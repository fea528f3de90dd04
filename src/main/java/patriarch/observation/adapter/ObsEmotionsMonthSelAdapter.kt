/*
 * Shows AvailableMonthModel entries as a single-choice list in which at most one month is
 * selected. Text colour comes from isSel, and a grey colour overrides it for months with canSelect
 * 0. Tapping a selectable month clears every other selection, toggles the tapped one, reports it
 * only if it ended up selected, and then redraws all rows.
 */
package patriarch.observation.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import java.util.ArrayList

import patriarch.R
import patriarch.observation.mvp.model.AvailableMonthModel

class ObsEmotionsMonthSelAdapter(context: Context, d: ArrayList<AvailableMonthModel>) : BaseAdapter<AvailableMonthModel, ObsEmotionsMonthSelAdapter.ViewHolder>(context, d) {


    var onObsSelMonthListener: OnObsEmotionsMonthListener? = null

    interface OnObsEmotionsMonthListener{
        fun obsSelMonthCallBack(model: AvailableMonthModel?)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_item_obs_e_sel_month, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: AvailableMonthModel?) {

        holder?.tvMonth?.text = d?.month
        holder?.tvMonth?.setTextColor(if (d?.isSel == true) Color.parseColor("#5AC46C") else Color.parseColor("#222222"))
        val canSelect = d?.canSelect
        // Applied after the isSel colour, so a disabled month is grey even when its isSel is true.
        if (canSelect == 0){
            holder?.tvMonth?.setTextColor(Color.parseColor("#CCCCCC"))
        }

        holder?.llWidget?.setOnClickListener {
            val canSel = d?.canSelect
            // Taps on months with canSelect other than 1 do nothing.
            if (canSel == 1){
                // 可点击
                for (pos in mds.indices){
                    // Only the tapped position can end up selected, and only if it was not
                    // selected before. Example: [true, false, false] with a tap on 0 gives all
                    // false and no callback; a tap on 2 gives [false, false, true] and one
                    // callback.
                    mds[pos].isSel = pos == position && !mds[pos].isSel

                    if (mds[pos].isSel){
                        onObsSelMonthListener?.obsSelMonthCallBack(d)
                    }
                }
                // Every row may have changed, so the whole range is rebound.
                notifyItemRangeChanged(0, itemCount)
            }
        }


    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val tvMonth: TextView = itemView.findViewById(R.id.tv_month)
        val llWidget: LinearLayout = itemView.findViewById(R.id.ll_widget)
    }

}
