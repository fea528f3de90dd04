/*
 * Renders the observation targets inside one group. Each row shows the field, target type and
 * target, the content, the observed count and an action label. Tapping the row opens
 * ObsDetailActivity with the target's content id, the group's activityId and whether the target
 * can still be observed. The label depends on isObserved and canObserve, which
 * ObsCourseSetAdapter.changeContentDes updates before it rebinds the parent row.
 */
package patriarch.observation.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.observation.mvp.model.ContentObserveListModel
import patriarch.observation.ui.ObsDetailActivity

/**
 * 观察下某子类 Adapter
 */
class ObsCourseTargetInfoAdapter(
    context: Context,
    activityId: String?
) : BaseAdapter<ContentObserveListModel, ObsCourseTargetInfoAdapter.ViewHolder>(
    context
) {
    /**
     * The value is read when the row is tapped, not when it is bound, so reassigning it affects
     * later taps.
     */
    var activityId: String? = activityId
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.recycler_field_target_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindDataViewHolder(
        holder: ViewHolder?,
        position: Int,
        d: ContentObserveListModel?
    ) {
        holder?.tvTarget?.text = "${d?.fieldName}-${d?.targetType}-${d?.target}"
        holder?.tvTargetContent?.text = d?.content
        // A count of 0 shows "未观察". A count of 3 shows "观察情况：3项". A null model does not equal 0,
        // so it takes the else branch.
        if (d?.observedCount == 0) {
            holder?.tvObsInfo?.text = "观察情况：未观察"
        } else {
            holder?.tvObsInfo?.text = "观察情况：" + d?.observedCount + "项"
        }
        // "查看" appears only when isObserved is 1 and canObserve is 0. For example, isObserved 1
        // with canObserve 1 still reads "去观察".
        val isObservedStr = if (
            d?.isObserved == 1 &&
            d.canObserve == 0
        ) {
            "查看"
        } else {
            "去观察"
        }
        holder?.tvGoObs?.text = isObservedStr
        holder?.cWidget?.setOnClickListener { // 跳转到子目录观察详情界面
            // CAN_OBSERVE is true only when canObserve is exactly 1. Any other value, or a null
            // model, sends false.
            mContext.startActivity(
                Intent(
                    mContext,
                    ObsDetailActivity::class.java
                )
                    .putExtra("FROM_TYPE", 1)
                    .putExtra("CONTENT_ID", d?.contentId)
                    .putExtra("ACTIVITY_ID", activityId)
                    .putExtra("CAN_OBSERVE", d != null && d.canObserve == 1)
            )
        }
        // The divider is hidden under the last row only. Both branches set visibility because
        // holders are recycled across positions.
        if (position == mds.size - 1) {
            holder?.vDividingLine?.visibility = View.GONE
        } else {
            holder?.vDividingLine?.visibility = View.VISIBLE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val tvTarget: TextView = itemView.findViewById(R.id.tv_target)
        val tvTargetContent: TextView = itemView.findViewById(R.id.tv_target_content)
        val tvObsInfo: TextView = itemView.findViewById(R.id.tv_obs_info)
        val tvGoObs: TextView = itemView.findViewById(R.id.tv_go_obs)
        val vDividingLine: View = itemView.findViewById(R.id.view_line)
        val cWidget: ConstraintLayout = itemView.findViewById(R.id.c_widget)

        /**
         * Forces the target line to be visible whenever a holder is created.
         */
        init {
            tvTarget.visibility = View.VISIBLE
        }
    }
}
