/*
 * Shows activity-record types as a row of radio buttons and reports taps to a registered listener.
 * Binding takes each button's checked state from the model's isSel. A tap only forwards the model
 * to the listener and does not touch isSel, so changeStatus is what moves the selection and
 * redraws the rows.
 */
package patriarch.growthrecord.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DicModel

/**
 * @fileName  patriarch.growthrecord.adapter
 * @des 活动记录类型适配器
 */
class ActivityRecordAdapter(context: Context) :BaseAdapter<DicModel,ActivityRecordAdapter.ViewHolder>(context){

    private var lis: itemClickListener? = null

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(
                R.layout.video_type_item_no_check_bg,
                parent, false
            )
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(
        holder: ViewHolder?,
        position: Int,
        model: DicModel?
    ) {
        // Skips binding when the holder or model is null, so the button keeps its previous text
        // and state.
        if(model == null || holder == null) return
        holder.radioButton.text = model.displayName
        holder.radioButton.isChecked = model.isSel
        // A tap before setItemClick has been called does nothing.
        holder.radioButton.setOnClickListener{
            if(lis != null){
                lis!!.itemClick(model)
            }
        }
    }

    /**
     * Marks as selected every entry whose id matches, clears the rest and refreshes every row. For
     * example, ids [1, 2, 3] with model id 2 give isSel [false, true, false] and three
     * notifyItemChanged calls. Entries with duplicate ids would all end up selected.
     */
    fun changeStatus(model: DicModel){
        for ((index,m) in mds.withIndex()){
            m.isSel = model.id == m.id
            notifyItemChanged(index)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val radioButton = itemView.findViewById<RadioButton>(R.id.is_gradle_item)
    }

    interface itemClickListener{
        fun itemClick(data: DicModel)
    }

    fun setItemClick(click: itemClickListener){
        lis = click
    }

}
