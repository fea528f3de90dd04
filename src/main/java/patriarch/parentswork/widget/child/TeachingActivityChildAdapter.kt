/*
 * Inner rows of the teaching-activity list: each shows a cover image, the first field tag with its
 * colour, the activity name and the class teachers, and a tap opens the activity record details.
 * Its items come in through the constructor from TeachingActivityAdapter.
 */
package patriarch.parentswork.widget.child

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.utils.ZLog
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.home.activity.ActRecordDetailsActivity
import patriarch.parentswork.widget.child.model.Activity

/**
 * 教学活动二级适配器
 */
class TeachingActivityChildAdapter constructor(context: Context, activitySet: ArrayList<Activity>) :
    BaseAdapter<Activity, TeachingActivityChildAdapter.Companion.ViewHolder>(context, activitySet) {
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.recycler_view_parent_recording_child_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: Activity?) {
        ImageLoaderEngine.getInstance()
            .displayFilletImage(d?.coverImg, holder?.imgCourseCover, 10)
        val fieldModelList = d?.fieldModelList
        // Only the first entry of fieldModelList is shown; with none the label is hidden, so a
        // recycled row does not keep an older label visible.
        if (fieldModelList.isNullOrEmpty()) {
            holder?.tvField?.visibility = View.GONE
        } else {
            holder?.tvField?.visibility = View.VISIBLE
            val fields = fieldModelList[0]
            holder?.tvField?.text = fields.dicName
            try {
                // tag is parsed as a colour string; if parsing fails the error is logged and the
                // background is left as it was.
                holder?.tvField?.setBackgroundColor(Color.parseColor("${fields.tag}"))
            } catch (e: Exception) {
                ZLog.e("$e")
            }
        }
        holder?.tvActivityName?.text = d?.activityName ?: ""
        // Names are appended after this prefix with '、' between them, so ["A", "B", "C"] yields
        // the prefix followed by "A、B、C"; an empty or null list leaves only the prefix.
        var teacherName = "带班老师："
        val teacherNameList = d?.teacherNameList
        if (!teacherNameList.isNullOrEmpty()) {
            for (i in 0 until teacherNameList.size) {
                teacherName += if (i == teacherNameList.size - 1) {
                    teacherNameList[i]
                } else {
                    "${teacherNameList[i]}、"
                }
            }
        }
        holder?.tvClassTeacher?.text = teacherName
        holder!!.itemView.setOnClickListener {
            // Passes the child currently selected in GlobalVariable with this item's activity id;
            // the child is read at tap time, not at bind time.
            ActRecordDetailsActivity.startAct(
                holder.itemView.context,
                GlobalVariable.getGlobalVariable().currentChildId,
                d?.activityId
            )
        }
    }


    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imgCourseCover: ImageView
            var tvField: TextView
            var tvActivityName: TextView
            var tvClassTeacher: TextView

            init {
                imgCourseCover = itemView.findViewById(R.id.img_course_cover)
                tvField = itemView.findViewById(R.id.tv_field)
                tvActivityName = itemView.findViewById(R.id.tv_activity_name)
                tvClassTeacher = itemView.findViewById(R.id.tv_class_teacher)
            }
        }
    }
}
