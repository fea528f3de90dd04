/*
 * Lists a student's semesters by name and colours a row green when its isSel is true. Taps are
 * forwarded to OnSelSemesterListener. The adapter never changes isSel itself, so the listener's
 * owner must update the data to move the highlight. The last row hides its divider line.
 */
package patriarch.observation.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.model.StudentSemesterModel

class SelSemesterAdapter(context: Context) : BaseAdapter<StudentSemesterModel, SelSemesterAdapter.ViewHolder>(context) {

    /**
     * When this is null, taps do nothing because of the safe call.
     */
    var onSelSemesterListener: OnSelSemesterListener? = null

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_sel_semester_item, parent, false)
        return ViewHolder(view)
    }


    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: StudentSemesterModel?) {
        holder?.tvSemester?.text = d?.semesterName
        // The comparison is with the last index, so with 3 semesters only position 2 hides the
        // line.
        if (position == mds?.size!! - 1) {
            holder?.vLine?.visibility = View.GONE
        } else {
            holder?.vLine?.visibility = View.VISIBLE
        }

        // isSel == true treats null as unselected. Both colours are set on every bind so a
        // recycled row never keeps the green.
        holder?.tvSemester?.setTextColor(Color.parseColor(if (d?.isSel == true) "#5AC46C" else "#333333"))
        holder?.cWidget?.setOnClickListener {
            // Passes the item captured at bind time, which may be null.
            onSelSemesterListener?.selSemester(d)
        }
    }


    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSemester: TextView = itemView.findViewById(R.id.tv_semester) // 学期
        val vLine: View = itemView.findViewById(R.id.v_line) // 线
        val cWidget: ConstraintLayout = itemView.findViewById(R.id.c_widget) // 点击
    }

    /**
     * Implemented by the owner to react to the tapped semester.
     */
    interface OnSelSemesterListener {
        fun selSemester(d: StudentSemesterModel?)
    }
}
