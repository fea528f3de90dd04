/*
 * Outer list of study records: each row shows a formatted date and hosts its own vertical list of
 * that record's activities, drawn by TeachingActivityChildAdapter.
 */
package patriarch.parentswork.widget.child

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.utils.DateUtils
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.parentswork.widget.child.model.StudentStudyRecordModel

/**
 * 教学活动一级适配器
 */
class TeachingActivityAdapter constructor(context: Context) :
    BaseAdapter<StudentStudyRecordModel, TeachingActivityAdapter.Companion.ViewHolder>(context) {
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.recycler_view_parent_recording_item, parent, false)
        return ViewHolder(view, mContext)
    }

    override fun onBindDataViewHolder(
        holder: ViewHolder?,
        position: Int,
        d: StudentStudyRecordModel?
    ) {
        // Reformats activityDateTime from the full timestamp pattern to a year-month-day pattern
        // with Chinese unit characters; a null time is passed on as an empty string.
        val date: String = DateUtils.dateToString(
            DateUtils.stringToDate(d?.activityDateTime ?: "", "yyyy-MM-dd HH:mm:ss"),
            "yyyy年MM月dd日"
        )
        holder?.tvDate?.text = date
        // A new child adapter is made on every bind, so a recycled row shows the activities of the
        // record now bound; a null list becomes an empty one.
        holder?.recyclerViewChild?.adapter =
            TeachingActivityChildAdapter(mContext, d?.activityList ?: arrayListOf())
    }


    companion object {
        class ViewHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            var tvDate: TextView
            var recyclerViewChild: RecyclerView

            init {
                tvDate = itemView.findViewById(R.id.tv_date)
                recyclerViewChild = itemView.findViewById(R.id.recycler_view_child)
                // Set once per holder, since only the adapter changes between binds.
                recyclerViewChild.layoutManager = LinearLayoutManager(mContext)
            }
        }
    }
}
