/*
 * Binds each AbilityContentModel to a row showing its content, observation situation, an optional
 * warning and an action label, and opens ObsDetailActivity when the row is tapped. The intent
 * combines the adapter-wide type and monthKey with the tapped item's contentId and canObserve.
 * Both fields are read inside the click listener, so a change takes effect on rows already bound.
 * The last row hides its dividing line.
 */
package patriarch.observation.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.observation.mvp.model.AbilityContentModel
import patriarch.observation.ui.ObsDetailActivity

class ObsFieldTargetInfoAdapter(context: Context) : BaseAdapter<AbilityContentModel, ObsFieldTargetInfoAdapter.ViewHolder>(context) {

    /**
     * Sent as the "TYPE" extra. It is read when a row is tapped, not when the row is bound.
     */
    var type: Int = 0
    var monthKey: String = ""

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_field_target_item, parent, false)
        return ViewHolder(view)
    }


    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: AbilityContentModel?) {
        holder?.tvTargetContent?.text = d?.content
        // A null observeSituation is concatenated as the literal text "null" after the label.
        holder?.tvObsInfo?.text = "观察情况:" + d?.observeSituation
        // TextUtils.isEmpty treats null and "" alike, so the warning is hidden in both cases.
        holder?.tvWarning?.visibility = if (TextUtils.isEmpty(d?.situationInfo)) View.GONE else View.VISIBLE
        holder?.tvWarning?.text = d?.situationInfo
        // The "查看" label appears only when canObserve is exactly 0. Any other value, including
        // null, shows "去观察".
        holder?.tvGoObs?.text = if (d?.canObserve == 0) "查看" else "去观察"
        // The lambda captures this bind's item, and rebinding replaces the listener, so a recycled
        // holder opens its current item.
        holder?.cWidget?.setOnClickListener {
            mContext.startActivity(
                    Intent(mContext, ObsDetailActivity::class.java)
                            .putExtra("FROM_TYPE", 0)
                            .putExtra("TYPE", type)
                            .putExtra("MONTH_KEY", monthKey)
                            .putExtra("CONTENT_ID", d?.contentId)
                            .putExtra("CAN_OBSERVE", d?.canObserve == 1)
            )
        }

        // With 5 items, position 4 hides the line and positions 0 to 3 show it.
        if (position == mds?.size!! - 1) {
            holder?.vDividingLine?.visibility = View.GONE
        } else {
            // Visibility is restored explicitly because a recycled holder that last showed the
            // final row would otherwise keep the line hidden.
            holder?.vDividingLine?.visibility = View.VISIBLE
        }
    }


    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTargetContent: TextView = itemView.findViewById(R.id.tv_target_content) // 目标名称
        val tvObsInfo: TextView = itemView.findViewById(R.id.tv_obs_info) // 观察情况
        val tvGoObs: TextView = itemView.findViewById(R.id.tv_go_obs) // 去观察   查看
        val vDividingLine: View = itemView.findViewById(R.id.view_line) // 线
        val cWidget: ConstraintLayout = itemView.findViewById(R.id.c_widget) // 点击
        val tvWarning: TextView = itemView.findViewById(R.id.tv_warning) // 警告
    }
}
