/*
 * Lists report categories as headers that expand to show their report reasons, and lets the user
 * select at most three reasons in total. mds holds the groups. getItemCount rebuilds the flat
 * objects list from mds on every call, so the positions used by getItemViewType and
 * onBindViewHolder are only valid against the latest count. Header taps flip a group's isExpand
 * flag and notify the inserted or removed rows. Reason taps flip isSel, enforce the limit by
 * counting across all groups, and notify onReportListener.
 */
package patriarch.interflow.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.widget.recyclerview.BaseExpandAdapter
import com.eldevio.common.widget.recyclerview.ChildItem
import com.eldevio.common.widget.recyclerview.ParentItem

import patriarch.R
import patriarch.interflow.model.ReportInfoModel
import patriarch.interflow.model.ReportTypeModel

class ReportAdapter(context: Context) :
    BaseExpandAdapter<ReportTypeModel>(context) {
    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvReport: TextView = itemView.findViewById(R.id.tv_report)
        }

        class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cWidget: ConstraintLayout = itemView.findViewById(R.id.c_widget)
            val tvReportType: TextView = itemView.findViewById(R.id.tv_report_type)
            val imgReport: ImageView = itemView.findViewById(R.id.img_report)
        }

        private const val VIEW_TYPE_MODEL = 2
        private const val VIEW_TYPE = 1
    }

    /**
     * Set by the owner. It is called after each accepted selection change, and not when the limit
     * blocks a tap.
     */
    var onReportListener: OnReportListener? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ParentViewHolder) {
            val reportTypeModel = objects[position] as ReportTypeModel
            holder.tvReportType.text = reportTypeModel.reportTypeInfo
            holder.cWidget.setOnClickListener {
                // Only the flag changes here. Child rows appear or disappear when getItemCount
                // rebuilds objects, so the list is told of the group's rows inserted or removed
                // below the header, at the header's current position.
                reportTypeModel.isExpand = !reportTypeModel.isExpand
                val at = holder.bindingAdapterPosition
                notifyItemChanged(at)
                if (reportTypeModel.isExpand) notifyItemRangeInserted(at + 1, reportTypeModel.reportInfoSet.size)
                else notifyItemRangeRemoved(at + 1, reportTypeModel.reportInfoSet.size)
            }
            // The arrow animation runs on every bind of a header. Rebinding after
            // notifyItemChanged therefore rotates it from 0 to 90 degrees when the group is
            // expanded and from 90 back to 0 when it is collapsed.
            holder.imgReport.also {
                if (reportTypeModel.isExpand) {
                    val animator = ObjectAnimator.ofFloat(it, "rotation", 0f, 90f)
                    animator.duration = 200
                    animator.start()
                } else {
                    val animator = ObjectAnimator.ofFloat(it, "rotation", 90f, 0f)
                    animator.duration = 200
                    animator.start()
                }
            }

        }
        if (holder is ViewHolder) {
            val reportInfoModel = objects[position] as ReportInfoModel
            holder.tvReport.text = reportInfoModel.reportInfo
            holder.tvReport.isSelected = reportInfoModel.isSel
            // Selected reasons use the Color_FFFFFF resource and all others use Color_333333, set
            // on every bind so recycled views do not keep a stale color.
            if (reportInfoModel.isSel) {
                holder.tvReport.setTextColor(holder.itemView.context.resources.getColor(R.color.Color_FFFFFF))
            } else {
                holder.tvReport.setTextColor(holder.itemView.context.resources.getColor(R.color.Color_333333))
            }
            holder.tvReport.setOnClickListener {
                if (!reportInfoModel.isSel) {
                    //最多选择三项
                    val isLint = lintItemSelNum()
                    if (isLint >= 3) {
                        ToastUtils.shortToastMessage(context, "最多选择3项")
                        return@setOnClickListener
                    }
                    reportInfoModel.isSel = !reportInfoModel.isSel
                    notifyItemChanged(holder.bindingAdapterPosition)
                    onReportListener?.reportSelChange()
                } else {
                    // Deselecting is never limited.
                    reportInfoModel.isSel = !reportInfoModel.isSel
                    notifyItemChanged(holder.bindingAdapterPosition)
                    onReportListener?.reportSelChange()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // objects is cleared and refilled here. For example, with group A expanded holding 4
        // reasons and group B collapsed, objects becomes [A, r1, r2, r3, r4, B] and the count is
        // 6.
        objects.clear()
        var count = 0
        val size = mds.size
        for (i in 0 until size) {
            val reportInfoSet = mds[i].reportInfoSet
            count += 1 //主条目
            objects.add(mds[i])  //主条目实体
            if (mds[i].isExpand) {
                val dataSize = reportInfoSet.size //数据大小
                objects.addAll(mds[i].reportInfoSet) //数据添加
                //累计子条目数量
                count += dataSize
            }
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Types are read from objects as filled by getItemCount: ParentItem maps to VIEW_TYPE,
        // ChildItem maps to VIEW_TYPE_MODEL, and anything else maps to 0.
        return when (objects[position]) {
            is ParentItem -> VIEW_TYPE
            is ChildItem -> VIEW_TYPE_MODEL
            else -> 0
        }
    }


    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE -> {
                val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_report_parent_item, parent, false)
                ParentViewHolder(view)
            }
            VIEW_TYPE_MODEL -> {
                val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_report_child_item, parent, false)
                ViewHolder(view)
            }
            else -> {
                // Any unknown view type falls back to the header layout and holder.
                val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_report_parent_item, parent, false)
                ParentViewHolder(view)
            }
        }

    /**
     * 接口回调
     */
    interface OnReportListener {
        fun reportSelChange()
    }

    /**
     * 有选项
     */
    fun lintItemSel(): Boolean {
        var isSel = false
        mds.forEach {
            for (i in it.reportInfoSet) {
                if (i.isSel) {
                    isSel = true
                    break
                }
            }
            // return@forEach ends only this group's pass, so later groups are still scanned, but
            // the result cannot go back to false.
            if (isSel) return@forEach
        }
        return isSel
    }

    /**
     * 判断选择个数
     */
    private fun lintItemSelNum(): Int {
        // Sums the selected reasons across all groups, and onBindViewHolder checks this total
        // against the limit of three.
        var num = 0
        mds.forEach {
            for (i in it.reportInfoSet) {
                if (i.isSel) {
                    num++
                }
            }
        }
        return num
    }
}
