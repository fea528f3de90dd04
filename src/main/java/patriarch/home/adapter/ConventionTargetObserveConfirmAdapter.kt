/*
 * Binds observation goals into RecyclerView rows, each showing the goal's name and then either a
 * confirmed icon or a confirm button. A tap on the button passes the goal's obsId string to the
 * listener set by setItemClick.
 */
package patriarch.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.home.entity.GoalObserveModelBean

class ConventionTargetObserveConfirmAdapter(context: Context) :
        BaseAdapter<GoalObserveModelBean.GoalModelEntity, ConventionTargetObserveConfirmAdapter.ViewHolder>(context) {

    /**
     * Stays null until setItemClick is called, and the safe call then ignores taps.
     */
    private var lis: itemClickListener? = null

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder? {
        return ViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.convention_target_observe_confirm_item, parent, false)
        )

    }

    /**
     * Does nothing for a null holder or model. Only isConfirm == 1 counts as confirmed.
     */
    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: GoalObserveModelBean.GoalModelEntity?) {
        if (holder != null) {

            if (model != null) {
                holder.confirmName.text = model.itemName

                //判断是否确认
                if (model.isConfirm == 1) { //已确认
                    holder.alreadyConfirm.visibility = View.VISIBLE
                    holder.confirmBtn.visibility = View.GONE
                } else { //需要确认
                    holder.alreadyConfirm.visibility = View.GONE
                    holder.confirmBtn.visibility = View.VISIBLE
                    // The lambda captures this bind's model, so a rebind replaces it with the
                    // current goal's obsId.
                    holder.confirmBtn.setOnClickListener {
                        lis?.itemClick(model.obsId)
                    }

                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val confirmName: TextView = itemView.findViewById(R.id.observe_confirm_item_name)
        val alreadyConfirm: ImageView = itemView.findViewById(R.id.is_observe_confirm)
        val confirmBtn: TextView = itemView.findViewById(R.id.confirm_item_is_confirm)
    }

    /**
     * Receives the obsId of the tapped goal, passed in as goalId.
     */
    interface itemClickListener {
        fun itemClick(goalId: String)
    }

    fun setItemClick(click: itemClickListener) {
        this.lis = click
    }
}
