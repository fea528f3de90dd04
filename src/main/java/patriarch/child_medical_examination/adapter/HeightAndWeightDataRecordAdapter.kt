/*
 * Binds height-and-weight record rows showing age, date, source label, and one value with its
 * unit, and forwards each row's delete tap to onHeightAndWeightDataRecordListener. changeDelItem
 * removes the first row whose dataRecordId matches the given id and tells the RecyclerView.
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
import patriarch.child_medical_examination.mvp.model.HeightAndWeightDataRecordModel

class HeightAndWeightDataRecordAdapter(context: Context) : BaseAdapter<HeightAndWeightDataRecordModel, HeightAndWeightDataRecordAdapter.Companion.ViewHolder>(context) {

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvAge: TextView = itemView.findViewById(R.id.tv_age)
            val tvDate: TextView = itemView.findViewById(R.id.tv_date)
            val tvInput: TextView = itemView.findViewById(R.id.tv_input_type)
            val tvInfo: TextView = itemView.findViewById(R.id.tv_info)
            val tvDel: TextView = itemView.findViewById(R.id.tv_del)
        }
    }

    /**
     * Unit appended after two spaces. For example, recordValue 120 with unit cm shows "120  cm",
     * and a null value shows "null".
     */
    var unit = ""

    var onHeightAndWeightDataRecordListener: OnHeightAndWeightDataRecordListener? = null

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_h_and_w_data_record, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: HeightAndWeightDataRecordModel?) {
        holder?.tvAge?.text = d?.recordAge
        holder?.tvDate?.text = d?.recordDate
        // recordType 1 gets the exam-data label; any other value, null included, gets the
        // manual-record label.
        holder?.tvInput?.text = if (d?.recordType == 1) "体检数据" else "手动记录"
        holder?.tvInfo?.text = "${d?.recordValue}" + "  " + unit

        // The click captures the model bound here; with no listener set, the tap is ignored.
        holder?.tvDel?.setOnClickListener {
            onHeightAndWeightDataRecordListener?.delRecord(d)
        }
    }

    /**
     * 移除指定 id 的记录并刷新列表
     */
    fun changeDelItem(delById: String?) {
        // A null id leaves the list unchanged.
        delById ?: return
        // Size is read once, and the loop breaks right after the first removal, so the shorter
        // list is never indexed past its end.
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

    interface OnHeightAndWeightDataRecordListener {
        fun delRecord(d: HeightAndWeightDataRecordModel?)
    }
}
