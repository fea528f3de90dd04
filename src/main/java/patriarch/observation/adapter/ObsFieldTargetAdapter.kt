/*
 * Shows a checklist of content descriptions in which a row is drawn as selected when its
 * observeStatus is 1. When canObserve is true, tapping the check icon marks an unchecked item; if
 * isClickEdit is also true, the tap can unmark items that were not checked at the last lintOldData
 * snapshot. Each change redraws the whole list and notifies obsFieldTargetListener, while
 * lintObsNum and lintObs report the checked items.
 */
package patriarch.observation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.observation.mvp.model.ContentDesObserveModel

class ObsFieldTargetAdapter(context: Context) : BaseAdapter<ContentDesObserveModel, ObsFieldTargetAdapter.Companion.ViewHolder>(context) {
    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imgTermTag: ImageView = itemView.findViewById(R.id.img_term_tag)
            val tvTerm: TextView = itemView.findViewById(R.id.tv_term)
            val imgSel: ImageView = itemView.findViewById(R.id.img_sel)
        }
    }
    /**
     * 是否可以点击
     */
    var canObserve = false
    /**
     * 为 true 时，可以取消之前未勾选的项（之前已勾选的不能取消）
     */
    var isClickEdit = false

    var obsFieldTargetListener: ObsFieldTargetListener? = null
    override fun onCreateChildViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): Companion.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.recycler_field_target_term_item, parent, false)
        return Companion.ViewHolder(itemView)
    }

    override fun onBindDataViewHolder(
        holder: Companion.ViewHolder?,
        position: Int,
        d: ContentDesObserveModel?
    ) {
        // The icon, text and check views all share the selected state so the layout can style
        // checked rows as one.
        if (d?.observeStatus == 1) {
            holder?.imgTermTag?.isSelected = true
            holder?.tvTerm?.isSelected = true
            holder?.imgSel?.isSelected = true
        } else {
            holder?.imgTermTag?.isSelected = false
            holder?.tvTerm?.isSelected = false
            holder?.imgSel?.isSelected = false
        }
        holder?.tvTerm?.text = d?.contentDes
        if (canObserve) {
            holder?.imgSel?.setOnClickListener {
                // Only status 0 becomes 1; any other value that is not 1 falls through to the
                // removal branch.
                if (d?.observeStatus == 0) {
                    d.observeStatus = 1
                    notifyDataSetChanged()
                    obsFieldTargetListener?.obsFieldTargetItemChange()
                } else if (isClickEdit) {   //去除数据
                    // Items marked obsOldSel by lintOldData can never be unchecked here.
                    if (d?.obsOldSel == false) {
                        d.observeStatus = 0
                        notifyDataSetChanged()
                        obsFieldTargetListener?.obsFieldTargetItemChange()
                    }
                }
            }
        } else {
            // Clearing the listener stops a recycled row from keeping a click handler it got while
            // canObserve was true.
            holder?.imgSel?.setOnClickListener(null)
        }
    }

    /**
     * 查看勾选数量
     */
    fun lintObsNum(): Int {
        // Counts items whose status is 1; for example, statuses [1, 0, 1] give 2.
        var allNum = 0
        mds.forEach {
            if (it.observeStatus == 1) {
                allNum += 1
            }
        }
        return allNum
    }

    fun lintObs(): ArrayList<ContentDesObserveModel> {
        // Returns a new list that holds the same model objects, so changing them also changes the
        // adapter's data.
        val mArray = ArrayList<ContentDesObserveModel>()
        mds.forEach {
            if (it.observeStatus == 1) {
                mArray.add(it)
            }
        }
        return mArray
    }

    /**
     * 记录当前的勾选状态
     */
    fun lintOldData() {
        // Takes a snapshot of the current checks; items checked at this point are protected from
        // removal when isClickEdit is on.
        mds.forEach {
            it.obsOldSel = it.observeStatus == 1
        }
    }

    /**
     * Called after each tap that changes an item's status.
     */
    interface ObsFieldTargetListener {
        fun obsFieldTargetItemChange()
    }
}
