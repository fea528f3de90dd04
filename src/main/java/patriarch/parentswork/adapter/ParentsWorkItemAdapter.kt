/*
 * Shows parent-work items as rows with an icon and a name, and tracks which item is selected.
 * Binding reads each model's type to choose the icon, and to choose the name's accent color when
 * isSel is true; unselected names are dark gray. When a listener is set and
 * ClickUtils.isFastDoubleClick returns false, a row click passes the model to the listener, clears
 * isSel on every model in mds, marks the clicked model and rebinds all rows. Both changeDataSel
 * overloads set the same isSel flags from outside the adapter and then refresh the list.
 */
package patriarch.parentswork.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.utils.ClickUtils
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.parentswork.model.ParentsWorkItemModel

/**
 * Description: 家长工作item项适配器
 */
class ParentsWorkItemAdapter(context: Context, var parentsWorkItemClickListener: ParentsWorkItemClickListener?) :
    BaseAdapter<ParentsWorkItemModel, ParentsWorkItemAdapter.Companion.ViewHolder>(context) {

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without attaching it, because the RecyclerView attaches rows itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_parent_work_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: ParentsWorkItemModel?) {
        // A null model or a type outside 0 to 11 falls through to the placeholder drawable.
        when (d?.type) {
            0 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_article)
            1 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_chat) // 交流
            2 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_course_v) // 班级V课
            3 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_task)
            4 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_questionnaire)
            5 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_draw_book)// 绘本分享
            6 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_course)
            7 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_environental_trauma)
            8 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_corner)
            9 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_parent_recording)
            10 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_growing_story)
            11 -> holder?.imgIcon?.setImageResource(R.drawable.icon_p_dynamic_album)
            else -> holder?.imgIcon?.setImageResource(R.drawable.shape_loading_file)
        }
        // The color strings are ARGB, so the FF prefix makes them opaque; for example, a selected
        // item of type 3 is drawn in #FFFF7F00.
        if (d?.isSel == true) {
            when (d.type) {
                0 -> holder?.tvName?.setTextColor(Color.parseColor("#FF37DDB3"))
                1 -> holder?.tvName?.setTextColor(Color.parseColor("#FF8BC03A"))
                2 -> holder?.tvName?.setTextColor(Color.parseColor("#FF00C7FC"))
                3 -> holder?.tvName?.setTextColor(Color.parseColor("#FFFF7F00"))
                4 -> holder?.tvName?.setTextColor(Color.parseColor("#FFB37BFD"))
                5 -> holder?.tvName?.setTextColor(Color.parseColor("#FF3BCFE2"))
                6 -> holder?.tvName?.setTextColor(Color.parseColor("#FF87C149"))
                7 -> holder?.tvName?.setTextColor(Color.parseColor("#FFFF7F00"))
                8 -> holder?.tvName?.setTextColor(Color.parseColor("#FF8BC03A"))
                9 -> holder?.tvName?.setTextColor(Color.parseColor("#FF4188F9"))
                10 -> holder?.tvName?.setTextColor(Color.parseColor("#FFFFB808"))
                11 -> holder?.tvName?.setTextColor(Color.parseColor("#FFAF48C1"))
            }
        } else {
            holder?.tvName?.setTextColor(Color.parseColor("#333333"))
        }
        holder?.tvName?.text = d?.itemName
        holder?.itemView?.let {
            // The lambda captures d from this bind, so a recycled row reports the model it was
            // last bound to.
            it.setOnClickListener {
                if (!ClickUtils.isFastDoubleClick(holder.itemView.id)) {
                    parentsWorkItemClickListener?.let {
                        // The listener is called before the flags change, so during the callback
                        // the old item is still marked selected.
                        it.parentWorkItemClick(d)
                        for (itemModel in mds) {
                            itemModel?.isSel = false
                        }
                        d?.isSel = true
                        // Every row is rebound so that the previously selected row's name goes
                        // back to gray.
                        notifyItemRangeChanged(0,mds.size)
                    }
                }
            }
        }
    }

    fun changeDataSel() {
        for (itemModel in mds) {
            itemModel?.isSel = false
        }
        notifyItemRangeChanged(0,mds.size)
    }

    /**
     * Matches on type, not position: changeDataSel(2) selects the model of type 2, and a value
     * that no model has leaves every model unselected.
     */
    fun changeDataSel(selIndex: Int) {
        for (itemModel in mds) {
            if (itemModel?.type == selIndex) {
                itemModel?.isSel = true
            } else {
                itemModel?.isSel = false
            }
        }
        notifyDataSetChanged()
    }

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The views are looked up once per holder; the casts throw if the layout lacks these
             * ids or uses other view types.
             */
            var imgIcon = itemView.findViewById(R.id.img_icon) as ImageView
            var tvName = itemView.findViewById(R.id.tv_name) as TextView
        }
    }

}
