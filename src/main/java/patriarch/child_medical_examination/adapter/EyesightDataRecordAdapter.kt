/*
 * Binds eyesight record rows showing age, date, source label, and left and right values with a
 * unit, and forwards each row's delete tap to a listener. changeDelItem removes the first row
 * whose dataRecordId matches a given id and tells the RecyclerView.
 */
package patriarch.child_medical_examination.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.child_medical_examination.mvp.model.EyesightDataRecordModel

class EyesightDataRecordAdapter(context: Context) : BaseAdapter<EyesightDataRecordModel, EyesightDataRecordAdapter.Companion.ViewHolder>(context) {

    var onEyesightDataRecordListener: OnEyesightDataRecordListener? = null

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvAge: TextView = itemView.findViewById(R.id.tv_age)
            val tvDate: TextView = itemView.findViewById(R.id.tv_date)
            val tvInput: TextView = itemView.findViewById(R.id.tv_input_type)
            val tvInfoLeft: TextView = itemView.findViewById(R.id.tv_info_left)
            val tvInfoRight: TextView = itemView.findViewById(R.id.tv_info_right)
            val tvDel: TextView = itemView.findViewById(R.id.tv_del)
        }
    }

    /**
     * Unit appended after one space to both eye values; it is read at bind time, so a change shows
     * only in rows bound afterwards.
     */
    var unit = ""

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_e_and_t_data_record, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: EyesightDataRecordModel?) {
        holder?.tvAge?.text = d?.recordAge
        holder?.tvDate?.text = d?.recordDate
        // recordType 1 gets the exam-data label; any other value, null included, gets the
        // manual-record label.
        holder?.tvInput?.text = if (d?.recordType == 1) "体检数据" else "手动记录"
        holder?.tvInfoLeft?.text = "左：${d?.leftEyesight}" + " $unit"
        holder?.tvInfoRight?.text = "右：${d?.rightEyesight}" + " $unit"
        // The click captures the model bound here; with no listener set, the tap is ignored.
        holder?.tvDel?.setOnClickListener {
            onEyesightDataRecordListener?.delRecord(d)
        }
    }

    /**
     * 移除指定 id 的记录并刷新列表
     */
    fun changeDelItem(delById: String?) {
        delById ?: return
        // Size is read once, and the loop stops right after the first match. The shrinking list is
        // never indexed past its end, and later rows with the same id stay.
        val size = mds.size
        for (index in 0 until size) {
            if (mds[index].dataRecordId == delById) {
                mds.removeAt(index)
                notifyItemRemoved(index)
                // Rebinds rows from the removed position onward, since each has moved up one
                // place.
                notifyItemRangeChanged(index, itemCount)
                break
            }
        }
    }

    interface OnEyesightDataRecordListener {
        fun delRecord(d: EyesightDataRecordModel?)
    }
}
