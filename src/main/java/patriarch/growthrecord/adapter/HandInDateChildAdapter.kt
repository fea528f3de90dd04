/*
 * Binds one activity card per item: a cover image loaded by Glide, the activity name, the first
 * subject tag in its colour, and the teachers' names joined on one line. Tapping the card opens
 * ActRecordDetailsActivity for the current child and this activity's id. HandInDateAdapter creates
 * this adapter inside each date row.
 */
package patriarch.growthrecord.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.eldevio.common.BaseApp
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.growthrecord.bean.StudentStudyRecord
import patriarch.home.activity.ActRecordDetailsActivity

/**
 * 交作业日历子项适配器
 */
class HandInDateChildAdapter(context: Context) : BaseAdapter<StudentStudyRecord.StudentActivityModel, HandInDateChildAdapter.ViewHolder>(context)
{
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder
    {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.hand_in_child_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: StudentStudyRecord.StudentActivityModel?)
    {
        model ?: return
        // Past this guard, the cover loads with BaseApp's context, so the request follows that
        // context's lifecycle rather than the screen's. The empty-work drawable shows while
        // loading, on error and when coverImg is null. RESOURCE keeps only the decoded result on
        // disk.
        holder ?: return

        // 封面图
        Glide.with(BaseApp.getContext())
            .load(model.coverImg)
            .placeholder(R.drawable.teache_work_empty)
            .error(R.drawable.teache_work_empty)
            .fallback(R.drawable.teache_work_empty)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(holder.coverImg)

        // 主题名称
        holder.themeName.text = model.activityName

        // 学科名称
        if(model.fieldModelList == null || model.fieldModelList.isEmpty())
            // An empty or null fieldModelList hides the label; otherwise only its first entry is
            // shown.
            holder.subjectName.visibility = View.GONE
        else
        {
            holder.subjectName.visibility = View.VISIBLE
            holder.subjectName.text = model.fieldModelList[0].dicName
            // tag must be a colour string that Color.parseColor accepts, such as #RRGGBB.
            holder.subjectName.setBackgroundColor(Color.parseColor(model.fieldModelList[0].tag))
        }

        // 教师名称
        var index = 0
        // Joins teacherNameList with "、" after every name but the last, so [A, B, C] gives A、B、C.
        // An empty list leaves only the prefix.
        val buffer = StringBuffer()
        model.teacherNameList.forEach {

            if(index == model.teacherNameList.size - 1)
                buffer.append(it)
            else
                buffer.append(it + "、")
            index++
        }
        holder.teacher.text = "带班老师：" + buffer

        holder.itemView.setOnClickListener {
            // currentChildId is read from GlobalVariable when the tap happens, while activityId
            // comes from the bound model.
            ActRecordDetailsActivity.startAct(mContext,
                    GlobalVariable.getGlobalVariable().currentChildId,
                    model.activityId)
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {
        val themeName: TextView = itemView.findViewById(com.melvelor.patriarch.R.id.tv_title) // 主题名称
        val subjectName: TextView = itemView.findViewById(R.id.tv_subject_name) // 学科名称
        val coverImg: ImageView = itemView.findViewById(R.id.img_cover) // 封面图
        val teacher: TextView = itemView.findViewById(R.id.tv_participate_person) // 教师名称
    }
}
