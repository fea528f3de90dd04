/*
 * Binds a list of SentimentContentDesObserveModel rows, each showing a description and then either
 * an editable yes/no selector or a read-only status icon. The selector appears only when the row's
 * canObserve is 1 and the adapter's own canObserve flag is true; otherwise an icon reflects
 * observeStatus 0, 1 or 2. A selector click changes observeStatus on the model object itself,
 * rebinds that row and hands the model to the listener. lintObsNum then counts the rows left in an
 * observed state.
 */
package patriarch.observation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.observation.mvp.model.SentimentContentDesObserveModel

class ObsEmotionsFieldTargetAdapter(
    context: Context
) : BaseAdapter<SentimentContentDesObserveModel, ObsEmotionsFieldTargetAdapter.Companion.ViewHolder>(
    context
) {

    /**
     * Adapter-wide switch, checked together with each row's canObserve == 1; changing it affects
     * rows only when they are next bound.
     */
    var canObserve = false
    /**
     * Receives the changed model after each selector click; if null, clicks still update the model
     * and redraw the row.
     */
    var onObsSentimentContentSetListener: OnObsSentimentContentSetListener? = null

    interface OnObsSentimentContentSetListener{
        fun changeObs(d: SentimentContentDesObserveModel?)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): Companion.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
            R.layout.recycler_obs_sentiment_content_des_view,
            parent,
            false
        )
        return Companion.ViewHolder(view)
    }

    override fun onBindDataViewHolder(
        holder: Companion.ViewHolder?,
        position: Int,
        d: SentimentContentDesObserveModel?
    ) {
        holder?.tvContentDes?.text = d?.contentDes
        val canObs = d?.canObserve
        val obsStatus = d?.observeStatus
        // Example: a row with canObserve 1 shows the selector only while this flag is true, and
        // shows the icon otherwise.
        if (canObs == 1 && canObserve){
            // 展示选择框
            holder?.llYesNo?.visibility = View.VISIBLE
            holder?.imgObsStatus?.visibility = View.GONE

            // Status 0 selects the "no" box, 1 the "ok" box and 2 neither; any other value,
            // including null, changes neither box.
            when(obsStatus){
                0 -> {   // 否
                    holder?.reOffSel?.isSelected = true
                    holder?.reOkSel?.isSelected = false
                }
                1 -> {
                    holder?.reOffSel?.isSelected = false
                    holder?.reOkSel?.isSelected = true
                }
                2 -> {   // 未勾选，不观察
                    holder?.reOffSel?.isSelected = false
                    holder?.reOkSel?.isSelected = false
                }
            }

            // Listeners are set again on every bind, so a recycled holder's click uses this bind's
            // d and position. Tapping an already selected "ok" sets status 2; otherwise it sets 1,
            // e.g. 1 → 2, and 0 or 2 → 1.
            holder?.reOkSel?.setOnClickListener {
                if (holder.reOkSel.isSelected){
                    // 重复点击不观察
                    d?.observeStatus = 2
                }else{
                    d?.observeStatus = 1
                }
                // Rebinds just this row so both boxes are drawn from the new status.
                notifyItemChanged(position)

                onObsSentimentContentSetListener?.changeObs(d)
            }

            // Mirror of the "ok" box: tapping a selected "no" sets 2; otherwise it sets 0, e.g. 0
            // → 2, and 1 or 2 → 0.
            holder?.reOffSel?.setOnClickListener {
                if (holder.reOffSel.isSelected){
                    // 重复点击不观察
                    d?.observeStatus = 2
                }else{
                    d?.observeStatus = 0
                }
                notifyItemChanged(position)

                onObsSentimentContentSetListener?.changeObs(d)
            }

        } else {

            holder?.llYesNo?.visibility = View.GONE
            holder?.imgObsStatus?.visibility = View.VISIBLE

            // Read-only icon per status; values outside 0–2 set no image.
            when(obsStatus){
                0 -> {   // 否
                    holder?.imgObsStatus?.setImageResource(R.drawable.icon_obs_s_no)
                }
                1 -> {
                    holder?.imgObsStatus?.setImageResource(R.drawable.icon_obs_s_yes)
                }
                2 -> {   // 未勾选，不观察
                    holder?.imgObsStatus?.setImageResource(R.drawable.icon_obs_s_no_obs)
                }
            }
        }
    }

    companion object{
        /**
         * Non-null properties mean every one of these ids must exist in the inflated row layout,
         * or construction fails.
         */
        class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            val tvContentDes: TextView = itemView.findViewById(R.id.tv_content_des)
            val llYesNo: LinearLayout = itemView.findViewById(R.id.ll_yes_no)
            val reOkSel: RelativeLayout = itemView.findViewById(R.id.re_ok_sel)
            val reOffSel: RelativeLayout = itemView.findViewById(R.id.re_off_sel)
            val imgObsStatus: ImageView = itemView.findViewById(R.id.img_obs_status)
        }
    }

    /**
     * Counts items whose status is anything but 2, so both "yes" (1) and "no" (0) count; e.g.
     * statuses [0, 1, 2, 2] give 2.
     */
    fun lintObsNum(): Int {
        var result = 0
        mds.forEach {
            if (it.observeStatus != 2){  // 不为不观察
                ++result
            }
        }

        return result
    }
}
