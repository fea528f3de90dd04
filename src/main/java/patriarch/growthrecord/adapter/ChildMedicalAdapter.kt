/*
 * Lists a child's health-check records, each showing the batch name, check date, height and
 * weight. Tapping a row opens MedicalExaminationReportActivity for that record's batch. The launch
 * intent carries the batch id, the batch name as a title and the current child id.
 * onBindDataViewHolder reads that child id from GlobalVariable at tap time.
 */
package patriarch.growthrecord.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.child_medical_examination.ui.MedicalExaminationReportActivity
import patriarch.common.GlobalVariable
import patriarch.growthrecord.bean.HealthCheckModel

/**
 * @fileName  patriarch.growthrecord.adapter
 * @des 儿童体检适配器
 */
class ChildMedicalAdapter(context: Context) :BaseAdapter<HealthCheckModel.DataBean.HealthCheckListBean,ChildMedicalAdapter.ViewHolder>(context) {

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(
                R.layout.child_medical_item,
                parent, false
            )
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(
        holder: ViewHolder?,
        position: Int,
        model: HealthCheckModel.DataBean.HealthCheckListBean?
    ) {
        // A null holder or model leaves the row unbound and without a click listener.
        if(holder == null || model ==null)return
        holder.name.text = model.batchName
        holder.date.text = model.healthCheckDate
        // The labels are joined with plain string concatenation, so a null height or weight would
        // show as the text "null".
        holder.high.text = "身高："+ model.height
        holder.heavy.text = "体重："+model.weight

        // The click listener replaces the one from the row's previous binding, so a recycled row
        // always opens the record it currently shows.
        holder.itemView.setOnClickListener {
            // STUDENT_ID is read when the row is tapped, not when it is bound, so it reflects
            // whichever child is current at that moment.
            mContext.startActivity(
                Intent(mContext, MedicalExaminationReportActivity::class.java)
                    .putExtra(
                        "BATCH_ID",
                        model.batchId
                    ).putExtra(
                    "TITLE",
                    model.batchName
                ).putExtra(
                        "STUDENT_ID",
                    GlobalVariable.getGlobalVariable().currentChildId
                    )
            )
        }
    }

    /**
     * Caches the four text views of a record row, looked up once when the row is inflated.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.child_medical_name)
        val date = itemView.findViewById<TextView>(R.id.child_medical_date)
        val high = itemView.findViewById<TextView>(R.id.child_medical_high)
        val heavy = itemView.findViewById<TextView>(R.id.child_medical_heavy)
    }
}
