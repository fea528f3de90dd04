/*
 * Lists plan weeks and colours the one whose isSel flag is set. A tap only reports the tapped
 * model to onObsSelWeekListener. Changing isSel and refreshing the list are left to the listener,
 * since the adapter itself never alters selection.
 */
package patriarch.observation.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.observation.mvp.model.PlanWeekModel

/**
 * 周次选择 Adapter
 */
class ObsCourseWeekSelAdapter(context: Context, d: ArrayList<PlanWeekModel>) :
    BaseAdapter<PlanWeekModel, ObsCourseWeekSelAdapter.ViewHolder>(context, d) {
    /**
     * While this is null, taps are ignored.
     */
    var onObsSelWeekListener: OnObsSelWeekListener? = null

    interface OnObsSelWeekListener {
        fun obsSelWeekCallBack(model: PlanWeekModel)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.recycler_view_item_t_plan_sel_week, parent, false)
        return ViewHolder(v)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: PlanWeekModel?) {
        val plWeek: String? = d?.weekName
        holder?.tvPlanWeek?.text = plWeek
        // The week-cycle text is always cleared, so only its colour reflects the selection.
        holder?.tvWeekCycle?.text = ""
        // 1-选择的字体颜色修改
        val selColor: Int = Color.parseColor("#5AC46C")
        // 未选择时周次的字体颜色
        val textColor: Int = Color.parseColor("#222222")
        // 未选择时日期的字体颜色
        val timeColor: Int = Color.parseColor("#999999")
        // A null model, or an isSel of false, gets the unselected colours: dark for the week name
        // and grey for the cycle.
        holder?.tvPlanWeek?.setTextColor(if (d?.isSel == true) selColor else textColor)
        // 2-选择了，字体和日期颜色改变
        holder?.tvWeekCycle?.setTextColor(if (d?.isSel == true) selColor else timeColor)
        // A null model produces no callback.
        holder?.itemView?.setOnClickListener {
            if (d != null) {
                onObsSelWeekListener?.obsSelWeekCallBack(d)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val tvPlanWeek: TextView = itemView.findViewById(R.id.tv_plan_week)
        val tvWeekCycle: TextView = itemView.findViewById(R.id.tv_week_cycle)
    }
}
