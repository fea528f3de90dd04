/*
 * Shows a list of activity groups, each of which can expand into a nested list of observation
 * targets. On every bind the row reads its model's isHide flag. When the flag is false, the row
 * shows the up arrow, marks the header as selected and builds a fresh ObsCourseTargetInfoAdapter
 * over the group's guideContentList. Tapping the arrow flips the flag and rebinds that row. After
 * an observation, changeContentDes finds the target by contentId across all groups, marks it as
 * observed with the new count and rebinds only the group that owns it.
 */
package patriarch.observation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.utils.DisplayUtils
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.observation.mvp.model.ActivityGuideContentModel
import patriarch.observation.mvp.model.ContentObserveListModel

/**
 * 观察分组 Adapter
 */
class ObsCourseSetAdapter(context: Context) :
    BaseAdapter<ActivityGuideContentModel, ObsCourseSetAdapter.ViewHolder>(context) {
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.recycler_field_set_item, parent, false)
        return ViewHolder(v)
    }

    /**
     * The title joins the type name and the activity name with a hyphen. With a null model, the
     * Kotlin string template prints "null-null".
     */
    override fun onBindDataViewHolder(
        holder: ViewHolder?,
        position: Int,
        d: ActivityGuideContentModel?
    ) {
        // 设置 Item 标题
        holder?.tvTargetName?.text = "${d?.activityTypeName}-${d?.activityName}"
        // 根据关闭/开启设置 item 的样式
        if (d?.isHide == false) {
            // This is the expanded branch. A null model does not compare equal to false, so it
            // falls through to the collapsed styling.
            holder?.cLine?.visibility = View.VISIBLE
            holder?.cFieldTarget?.isSelected = true
            holder?.imgGroupBtn?.setImageResource(R.drawable.icon_obs_field_up)
            // item 展开状态，设置目标列表
            d.guideContentList.let { list ->
                if (list.isNotEmpty()) {
                    // 表示目标列表不为空
                    holder?.cFieldTerm?.visibility = View.VISIBLE
                    // Turning off nested scrolling keeps the inner list from scrolling on its own
                    // inside the outer list.
                    holder?.recyclerTargetView?.isNestedScrollingEnabled = false
                    holder?.recyclerTargetView?.layoutManager = LinearLayoutManager(mContext)
                    // The group's activityId is handed down so that a tap on a child row can send
                    // it to the detail screen.
                    val targetAdapter: ObsCourseTargetInfoAdapter =
                        ObsCourseTargetInfoAdapter(mContext, d.activityId)
                    targetAdapter.initMDatas(list as ArrayList<ContentObserveListModel>?)
                    holder?.recyclerTargetView?.adapter = targetAdapter
                } else {
                    // 目标列表为空，把列表设置为隐藏，则 item 最底部的线也会隐藏掉
                    holder?.cFieldTerm?.visibility = View.GONE
                    // The divider at the bottom is hidden as well, so an expanded group with no
                    // targets looks like a collapsed one.
                    holder?.cLine?.visibility = View.GONE
                }
            }
        } else {
            holder?.cLine?.visibility = View.GONE
            holder?.cFieldTarget?.isSelected = false
            holder?.imgGroupBtn?.setImageResource(R.drawable.icon_obs_field_down)
            // item 折叠状态
            holder?.cFieldTerm?.visibility = View.GONE
        }
        // The tap flips isHide and rebinds only this position through onBindDataViewHolder. With a
        // null model, nothing is flipped, but the row is still rebound.
        holder?.imgGroupBtn?.setOnClickListener {
            if (d != null) {
                d.isHide = !d.isHide
            }
            notifyItemChanged(position)
        }
        // Only the last group gets 10dp of bottom padding. Every other row resets its padding to
        // 0, because a recycled view would otherwise keep the padding from its previous position.
        if (position == mds.size - 1) {
            holder?.cWidget?.setPadding(
                0, 0, 0,
                DisplayUtils.dp2px(
                    mContext,
                    10f
                )
            )
        } else {
            holder?.cWidget?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * 观察成功后刷新当前父目录下的布局
     */
    fun changeContentDes(contentId: String?, obsCount: Int) {
        // A null id returns at once without scanning.
        if (contentId == null) return
        // The scan stops at the first target whose contentId matches. Setting canObserve to 0 and
        // isObserved to 1 makes the child row show "查看" after the rebind.
        for (l in 0 until mds.size) {
            for (s in mds[l].guideContentList) {
                if (s.contentId == contentId) {
                    // 当前 position 下 guideContentList 的数据发生改变，需要刷新 UI
                    s.canObserve = 0
                    s.observedCount = obsCount
                    s.isObserved = 1
                    notifyItemChanged(l)
                    return
                }
            }
        }
    }

    /**
     * Looks up each child view once per holder so that binding does not search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val cFieldTerm: ConstraintLayout = itemView.findViewById(R.id.c_field_term)
        val cFieldTarget: ConstraintLayout = itemView.findViewById(R.id.c_field_target)
        val cWidget: ConstraintLayout = itemView.findViewById(R.id.c_widget)
        val tvTargetName: TextView = itemView.findViewById(R.id.tv_target_name)
        val imgGroupBtn: ImageView = itemView.findViewById(R.id.img_group_btn)
        val recyclerTargetView: RecyclerView = itemView.findViewById(R.id.recycler_target_view)
        val cLine: ConstraintLayout = itemView.findViewById(R.id.c_line)
    }

}
