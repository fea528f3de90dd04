/*
 * Shows a list of ability targets, each as a collapsible group; an expanded group with content
 * hosts a nested list of its content items through ObsFieldTargetInfoAdapter. The type and
 * monthKey values are copied into each nested adapter when a group is bound, so they must be set
 * before binding to take effect. changeContentDes rewrites the status text of one matching content
 * item and redraws its group row. Tapping the group icon flips isHide on the model and rebinds
 * that row, which switches between the expanded and collapsed layouts.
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
import patriarch.observation.mvp.model.AbilityContentModel
import patriarch.observation.mvp.model.AbilityTargetModel

class ObsFieldSetAdapter(context: Context?):
    BaseAdapter<AbilityTargetModel, ObsFieldSetAdapter.ViewHolder>(context) {

    /**
     * Selects the status text format in changeContentDes: 1 shows recorded/total plus a separate
     * unrecorded note, 0 shows only the unrecorded count or an all-recorded message; it is also
     * passed down to every nested adapter on bind.
     */
    var type = 0
    var monthKey = ""

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cFieldTerm: ConstraintLayout = itemView.findViewById(R.id.c_field_term)
        val cWidget: ConstraintLayout = itemView.findViewById(R.id.c_widget)
        val tvTargetName: TextView = itemView.findViewById(R.id.tv_target_name)
        val imgGroupBtn: ImageView = itemView.findViewById(R.id.img_group_btn)
        val recyclerTargetView: RecyclerView = itemView.findViewById(R.id.recycler_target_view)
        val cLine: ConstraintLayout = itemView.findViewById(R.id.c_line)
        val cFieldTarget: ConstraintLayout = itemView.findViewById(R.id.c_field_target)
    }

    /**
     * 更新指定内容的记录情况
     */
    fun changeContentDes(contentId: String?, obsCount: Int, size: Int = 0) {
        // A null id returns without touching any item.
        if (null == contentId) {
            return
        }

        var isFind = false
        // Groups and their contents are searched in order, and the search stops at the first
        // case-sensitive id match, so later items with the same id are left unchanged.
        for (i in 0 until mds.size) {
            for (contentData in mds[i].contentList) {
                if (contentData.contentId.equals(contentId, false)) {
                    contentData.canObserve = 0

                    //type 为 1：显示 已记录数/总数，存在没记录的要显示：几项未记录
                    if (type == 1) {
                        // Example with type 1: obsCount 3 and size 5 give observeSituation "3/5"
                        // and a note that 2 items are unrecorded; obsCount 5 gives "5/5" and an
                        // empty note.
                        if (obsCount<size) {
                            contentData.observeSituation = obsCount.toString()+"/"+size.toString()
                            contentData.situationInfo = "${(size-obsCount).toString()}项未记录"
                        } else {
                            contentData.observeSituation = obsCount.toString()+"/"+size.toString()
                            contentData.situationInfo = ""
                        }
                    }
                    //type 为 0：存在没记录的要显示：几项未记录。否则显示：全部已记录
                    if (type == 0 && size>0) {
                        if (obsCount<size) {
                            contentData.observeSituation = "${(size-obsCount).toString()}项未记录"
                        } else {
                            contentData.observeSituation = "全部已记录"
                        }
                    }
                    contentData.isObserved = 1
                    // Only group row i is refreshed; rebinding it builds a new nested adapter from
                    // contentList, which then shows the changed fields.
                    notifyItemChanged(i)
                    isFind = true
                    break
                }
            }

            if (isFind) break
        }
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_field_set_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: AbilityTargetModel?) {
        holder?.tvTargetName?.text = d?.target
        // A null model is not equal to false, so it is drawn in the collapsed state.
        if (d?.isHide == false) {
            //展开
            holder?.cFieldTarget?.isSelected = true
            holder?.imgGroupBtn?.setImageResource(R.drawable.icon_obs_field_up)
            val list = d.contentList
            if (list.isNotEmpty()) {
                holder?.cLine?.visibility = View.VISIBLE
                holder?.cFieldTerm?.visibility = View.VISIBLE
                holder?.recyclerTargetView?.isNestedScrollingEnabled = false
                holder?.recyclerTargetView?.layoutManager = LinearLayoutManager(mContext)

                // A new nested adapter is created on every bind of an expanded group, so its list
                // and settings always come from the current model and fields.
                val adapter = ObsFieldTargetInfoAdapter(mContext)
                adapter.initMDatas(list as ArrayList<AbilityContentModel>?)
                adapter.type = this.type
                adapter.monthKey = this.monthKey
                holder?.recyclerTargetView?.adapter = adapter
            } else {
                holder?.cFieldTerm?.visibility = View.GONE
                holder?.cFieldTerm?.visibility = View.GONE
            }
        } else {
            //折叠
            holder?.imgGroupBtn?.setImageResource(R.drawable.icon_obs_field_down)
            holder?.cFieldTerm?.visibility = View.GONE
            holder?.cLine?.visibility = View.GONE
            holder?.cFieldTarget?.isSelected = false
        }
        // The click listener is set again on every bind and always toggles the model captured in
        // that bind before refreshing the row.
        holder?.imgGroupBtn?.setOnClickListener {
            d?.let { it.isHide = !it.isHide }
            notifyItemChanged(position)
        }

        // Only the last group gets 10dp of bottom padding; the others are reset to 0 because
        // recycled views may still carry it.
        if (position == mds.size-1) {
            holder?.cWidget?.setPadding(0, 0, 0, DisplayUtils.dp2px(mContext, 10f))
        } else {
            holder?.cWidget?.setPadding(0, 0, 0, 0)
        }
    }
}
