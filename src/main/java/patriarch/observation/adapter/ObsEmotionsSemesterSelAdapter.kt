/*
 * Shows AvailableSemesterModel entries as a single-choice list, shading the selected row's
 * background. A tap on any row clears all other selections, toggles the tapped one, and notifies
 * the listener only when that row ends up selected. Unlike the month list, every row can be
 * tapped.
 */
package patriarch.observation.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import java.util.ArrayList

import patriarch.R
import patriarch.observation.mvp.model.AvailableSemesterModel

class ObsEmotionsSemesterSelAdapter(context: Context, d: ArrayList<AvailableSemesterModel>)
    : BaseAdapter<AvailableSemesterModel, ObsEmotionsSemesterSelAdapter.ViewHolder>(context, d) {

    var onObsSelSemesterListener: OnObsEmotionsSemesterListener? = null

    interface OnObsEmotionsSemesterListener{
        fun obsSelSemesterCallBack(model: AvailableSemesterModel?)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_item_obs_e_sel_semester, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: AvailableSemesterModel?) {
        holder?.tvSemester?.text = d?.semesterName
        holder?.llWidget?.setBackgroundColor(if (d?.isSel == true) Color.parseColor("#F2F6F8") else Color.WHITE)

        holder?.llWidget?.setOnClickListener {
            for (pos in mds.indices){
                // Example: with [false, true] selected, a tap on 1 gives [false, false] and no
                // callback, while a tap on 0 gives [true, false] and one callback with this row's
                // model.
                mds[pos].isSel = pos == position && !mds[pos].isSel
                if (mds[pos].isSel){
                    onObsSelSemesterListener?.obsSelSemesterCallBack(d)
                }
            }
            // Other rows may have lost their selection, so the whole list is redrawn.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val tvSemester: TextView = itemView.findViewById(R.id.tv_semester)
        val llWidget: LinearLayout = itemView.findViewById(R.id.ll_widget)
    }

}
