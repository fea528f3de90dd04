/*
 * Binds learned goals into RecyclerView rows. Each row has a heading built from the current
 * child's name, a goal title, content text and a confirmation state. A confirmed goal shows the
 * text "已确认" and hides the button. Any other goal clears that text and shows a button whose tap
 * passes obsId to the listener from setItemClick.
 */
package patriarch.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.home.entity.GoalModelBean

class TargetConfirmAdapter(context: Context) :
        BaseAdapter<GoalModelBean.GoalModelEntity, TargetConfirmAdapter.ViewHolder>(context) {

    private var lis: itemClickListener? = null

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder? {
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.target_confirm_item, parent, false))
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: GoalModelBean.GoalModelEntity?) {
        if (holder != null && model != null) {
            // The child name is read from the global state on every bind, so the heading follows
            // whichever child is current when the row is bound.
            holder.confirmName.text = GlobalVariable.getGlobalVariable().currentChildName + "宝宝已学会："

            // Null content or a null goalName falls back to the placeholder "暂无内容".
            holder.content.text = model.content ?: "暂无内容"
            holder.title.text = model.goalName ?: "暂无内容"
            //判断是否确认
            if (model.isConfirm == 1) { //已确认
                holder.alreadyConfirm.text = "已确认"
                holder.confirmBtn.visibility = View.GONE
            } else { //需要确认
                // The status text is cleared, so a recycled row that last showed a confirmed goal
                // does not keep "已确认".
                holder.alreadyConfirm.text = ""
                holder.confirmBtn.visibility = View.VISIBLE
                // The lambda captures this model, and a rebind replaces it, so a tap reports the
                // goal currently shown.
                holder.confirmBtn.setOnClickListener {
                    lis?.itemClick(model.obsId)
                }

            }

        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val confirmName: TextView = itemView.findViewById(R.id.confirm_item_name)
        val alreadyConfirm: TextView = itemView.findViewById(R.id.confirm_item_already_confirm)
        val title: TextView = itemView.findViewById(R.id.confirm_goal_title)
        val content: TextView = itemView.findViewById(R.id.confirm_goal_content)
        val confirmBtn: TextView = itemView.findViewById(R.id.confirm_item_is_confirm)
    }

    /**
     * The listener is given the goal's obsId, not its position in the list.
     */
    interface itemClickListener {
        fun itemClick(goalId: String)
    }

    fun setItemClick(click: itemClickListener) {
        this.lis = click
    }
}
