/*
 * Turns each health-check detail model into one row of a report list. The base adapter calls
 * onCreateChildViewHolder to inflate the row and onBindDataViewHolder with the model for each
 * position. Binding fills in the item name, unit, own result, class average, reference range and
 * evaluation. It shows the suggestion block only when a suggestion exists, and switches between a
 * numeric layout and an evaluation-only layout by the model's styleType.
 */
package patriarch.child_medical_examination.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.recyclerview.BaseAdapter
import patriarch.R
import patriarch.child_medical_examination.mvp.model.StudentHealthCheckDetailModel

class MedicalExaminationReportAdapter(context: Context) : BaseAdapter<StudentHealthCheckDetailModel, MedicalExaminationReportAdapter.Companion.ViewHolder>(context) {

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_m_e_report, parent, false))
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: StudentHealthCheckDetailModel?) {
        holder?.tvSort?.text = d?.itemName
        holder?.tvUnit?.text = d?.unit


        holder?.tvMineValue?.text = d?.healthCheckResult.toString()
        holder?.tvClassMeanValue?.text = d?.classAverage.toString()
        holder?.tvReferenceIntervalValue?.text = d?.standard
        holder?.tvEvaluateValue?.text = d?.evaluation
        // Holders are recycled, so both branches must set the group's visibility. Otherwise a row
        // without a suggestion could keep the suggestion block shown for an earlier row.
        if (!TextUtils.isEmpty(d?.suggestion)) {
            holder?.group?.visibility = View.VISIBLE
            holder?.tvSuggestContent?.text = d?.suggestion
        } else {
            holder?.group?.visibility = View.GONE
        }

        //样式类型为1时隐藏数值区域和单位,只显示评价
        if (d!!.styleType == 1) {
            holder?.llWidget?.visibility = View.GONE
            holder?.tvUnit?.visibility = View.GONE
            holder?.tvThemeTwoEvaluate?.text = d.evaluation
            holder?.tvThemeTwoEvaluate?.visibility = View.VISIBLE
        } else {
            holder?.llWidget?.visibility = View.VISIBLE
            holder?.tvThemeTwoEvaluate?.text = ""
            holder?.tvUnit?.visibility = View.VISIBLE
            holder?.tvThemeTwoEvaluate?.visibility = View.GONE
        }

    }

    companion object {
        /**
         * Looks up the row's views once, when the holder is created, so binding only sets values
         * on them.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvSort: TextView = itemView.findViewById(R.id.tv_sort)
            val tvUnit: TextView = itemView.findViewById(R.id.tv_unit)
            val tvMineValue: TextView = itemView.findViewById(R.id.tv_mine_value)
            val tvClassMeanValue: TextView = itemView.findViewById(R.id.tv_class_mean_value)
            val tvReferenceIntervalValue: TextView = itemView.findViewById(R.id.tv_reference_interval_value)
            val tvEvaluateValue: TextView = itemView.findViewById(R.id.tv_evaluate_value)
            val tvSuggestContent: TextView = itemView.findViewById(com.melvelor.patriarch.R.id.tv_suggest_content)
            val imgDoctor: ImageView = itemView.findViewById(R.id.img_doctor)
            /**
             * A ConstraintLayout Group shows or hides all the views it references together, so one
             * visibility call controls the whole suggestion block.
             */
            val group: Group = itemView.findViewById(R.id.group_suggest)
            val tvThemeTwoEvaluate: TextView = itemView.findViewById(R.id.tv_theme_two_evaluate)
            val llWidget: LinearLayout = itemView.findViewById(R.id.ll_widget)
        }
    }
}
