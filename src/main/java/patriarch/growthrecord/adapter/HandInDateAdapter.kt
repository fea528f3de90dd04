/*
 * Shows one row per activity date. Each bound container supplies the date label and a list of
 * activities, which go to a nested HandInDateChildAdapter inside the row. The containers come in
 * through BaseAdapter, and ViewHolder keeps the date text and the nested RecyclerView.
 */
package patriarch.growthrecord.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.growthrecord.bean.StudentStudyRecord

/**
 * 交作业日历适配器
 */
class HandInDateAdapter(context: Context) : BaseAdapter<StudentStudyRecord.StudentActivityContainer, HandInDateAdapter.ViewHolder>(context)
{
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder
    {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.hand_in_item, parent, false)
        return ViewHolder(v)

    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: StudentStudyRecord.StudentActivityContainer?)
    {
        model ?: return
        holder ?: return

        // 日期
        if(model.activityDateTime != null && model.activityDateTime.length >= 10)
            // Keeps only the first ten characters of activityDateTime. A null or shorter value
            // leaves the label with whatever text it already had.
            holder.date.text = model.activityDateTime.substring(0, 10)

        // 图标
        holder.iconContainer.layoutManager = LinearLayoutManager(mContext);
        // A new child adapter is made per bind. activityList must be an ArrayList, because the
        // cast below needs it before initMDatas gets the list.
        val adapter = HandInDateChildAdapter(mContext!!)
        holder.iconContainer.adapter = adapter
        adapter.initMDatas(model.activityList as ArrayList<StudentStudyRecord.StudentActivityModel>)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {
        val date: TextView = itemView.findViewById(R.id.hand_in_date) // 日期
        val iconContainer: RecyclerView = itemView.findViewById(R.id.hand_in_item_list) // 图标容器
    }
}
