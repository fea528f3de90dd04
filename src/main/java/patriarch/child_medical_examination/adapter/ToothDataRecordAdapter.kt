/*
 * Shows a student's tooth records as list rows: age, date, a source label, and the tooth and
 * caries counts, each followed by the shared unit text. Tapping delete only passes the row's model
 * to the listener. Once the caller has deleted the record, it calls changeDelItem, which removes
 * the matching row from the inherited mds list by its id.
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
import patriarch.child_medical_examination.mvp.model.ToothDataRecordModel

class ToothDataRecordAdapter(context: Context) : BaseAdapter<ToothDataRecordModel, ToothDataRecordAdapter.Companion.ViewHolder>(context) {
    var onToothDataRecordListener: OnToothDataRecordListener? = null

    /**
     * Applies to every row at bind time, so rows already on screen keep the old unit until they
     * are bound again.
     */
    var unit: String = ""

    override fun onCreateChildViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): ViewHolder {

        val view =
            LayoutInflater.from(parent?.context).inflate(
                R.layout.recycler_view_e_and_t_data_record,
                parent, false
            )

        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(
        holder: ViewHolder?,
        position: Int,
        d: ToothDataRecordModel?
    ) {
        holder?.tvAge?.text = d?.recordAge
        holder?.tvDate?.text = d?.recordDate
        // Only recordType 1 gets the first label; any other value, or a null model, gets the
        // second.
        holder?.tvInput?.text = if (d?.recordType == 1) "体检数据" else "手动记录"
        // With the safe calls, a null model or count is written into the template as the text
        // "null".
        holder?.tvInfoLeft?.text = "牙齿：${d?.toothCount?.toInt()} $unit"
        holder?.tvInfoRight?.text = "龋齿：${d?.dentalCariesCount?.toInt()} $unit"
        // The listener is read when the click happens, so one set after binding still gets the
        // event; the bound model, possibly null, is passed through unchanged.
        holder?.tvDel?.setOnClickListener {
            onToothDataRecordListener?.delRecord(d)
        }
    }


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
     * A null id does nothing, and an id that matches nothing leaves the list unchanged. Only the
     * first matching record is removed, and break stops the loop before the shortened list is
     * indexed again. The range notification rebinds the rows after i, whose positions have shifted
     * down by one.
     */
    fun changeDelItem(delById: String?) {
        if (delById == null) return
        for (i in 0 until mds.size) {
            if (mds[i].dataRecordId == delById) {
                mds.removeAt(i)
                notifyItemRemoved(i)
                notifyItemRangeChanged(i, itemCount)
                break
            }
        }

    }


    interface OnToothDataRecordListener {
        fun delRecord(d: ToothDataRecordModel?)
    }
}
