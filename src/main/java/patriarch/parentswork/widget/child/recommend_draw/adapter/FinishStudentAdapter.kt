/*
 * Lists goals with how many students finished each one, shown as a progress bar and a count
 * against a class total held in studentNum. The total is only read while binding, so setStudentNum
 * must be called before the rows are bound, or the rows must be rebound afterwards.
 */
package patriarch.parentswork.widget.child.recommend_draw.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.FinishList

class FinishStudentAdapter(context: Context) :
    BaseAdapter<FinishList, FinishStudentAdapter.ViewHolder>(context) {

    /**
     * Defaults to 0, which gives a bar with no range and text such as "3/0" until it is set.
     */
    private var studentNum = 0

    fun setStudentNum(studentNum: Int) {
        this.studentNum = studentNum
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.finish_student_item_four, parent, false)
        )
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: FinishList?) {
        if (model != null && holder != null) {
            holder.tvAction.text = model.goalName
            // With 3 finished out of 10, max 10 and progress 3 fill a tenth of the bar three times
            // over, and the text below reads "3/10".
            holder.tvProcess.max = studentNum
            holder.tvProcess.progress = model.finishStudentNum

            holder.tvCount.text = "${model.finishStudentNum}/${studentNum}"
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCount: TextView = itemView.findViewById(R.id.record_first_current)
        val tvAction: TextView = itemView.findViewById(R.id.tv_action)
        val tvProcess: ProgressBar = itemView.findViewById(R.id.tv_progress)
    }
}
