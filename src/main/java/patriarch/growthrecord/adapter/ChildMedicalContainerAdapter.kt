/*
 * Binds one health-check record to each list row. onCreateChildViewHolder inflates the row, and
 * ViewHolder looks up its views once. onBindDataViewHolder then fills the height, weight, eyesight
 * and teeth fields from the record and nests a ChildMedicalAdapter for the record's other check
 * items. It also sets each section to open ChildHealthyActivity. The records come in through
 * BaseAdapter, which this class extends.
 */
package patriarch.growthrecord.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.utils.ZLog
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.child_medical_examination.ui.ChildHealthyActivity
import patriarch.common.GlobalVariable
import patriarch.growthrecord.bean.HealthCheckModel

/**
 * 儿童体检容器适配器
 */
class ChildMedicalContainerAdapter(context: Context) : BaseAdapter<HealthCheckModel.DataBean, ChildMedicalContainerAdapter.ViewHolder>(context)
{
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder
    {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, since RecyclerView attaches rows itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.child_medical_check_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: HealthCheckModel.DataBean?)
    {
        // A null model or holder ends the bind early, so the row keeps whatever an earlier bind
        // put there.
        model ?: return
        holder ?: return

        // 身高
        if(!TextUtils.isEmpty(model.height))
        {
            holder.high.text = model.height
        }
        else
        {
            // TextUtils.isEmpty treats null and "" alike, so either shows a dash. Each branch sets
            // the text, so a recycled row never shows the previous record's value.
            holder.high.text = "-"
        }

        // 身高水平
        if(!TextUtils.isEmpty(model.heightEvaluation))
        {
            holder.highRecommend.text = model.heightEvaluation
        }
        else
        {
            // Evaluations fall back to blank text rather than a dash, so only the measured values
            // show a placeholder.
            holder.highRecommend.text = ""
        }

        // 体重
        if(!TextUtils.isEmpty(model.weight))
        {
            holder.heavy.text = model.weight
        }
        else
        {
            holder.heavy.text = "-"
        }

        // 体重水平
        if(!TextUtils.isEmpty(model.weightEvaluation))
        {
            holder.heavyRecommend.text = model.weightEvaluation
        }
        else
        {
            holder.heavyRecommend.text = ""
        }

        // 视力
        if(!TextUtils.isEmpty(model.eyesight))
        {
            holder.eye.text = model.eyesight
        }
        else
        {
            // Eyesight and teeth use the two-part placeholder "- / -", unlike the single dash used
            // for height and weight.
            holder.eye.text = "- / -"
        }

        // 牙齿
        if(!TextUtils.isEmpty(model.teeth))
        {
            holder.tooth.text = model.teeth
        }
        else
        {
            holder.tooth.text = "- / -"
        }

        // 其他数据列表
        holder.checkList.layoutManager = LinearLayoutManager(mContext)
        // A new ChildMedicalAdapter and layout manager are built on every bind, so no nested list
        // state carries over between rows.
        val adapter = ChildMedicalAdapter(mContext!!)
        holder.checkList.adapter = adapter
        // apply runs only when healthCheckList is non-null; otherwise the new child adapter is
        // left with no data.
        model.healthCheckList?.apply { adapter.initMDatas(this) }

        ZLog.e("宝宝性别:" + model.sex)

        // 身高 点击跳转
        holder.highContainer.setOnClickListener {
            // Every section opens ChildHealthyActivity with the same SEX and STUDENT_ID extras and
            // a per-section TYPE: height and More send 0, weight sends 1, eyesight 2 and teeth 3.
            // model.sex comes from the bound record, while currentChildId is read from
            // GlobalVariable when the tap happens.
            mContext!!.startActivity(Intent(mContext, ChildHealthyActivity::class.java)
                .putExtra("TYPE", 0)
                .putExtra("SEX", model.sex)
                .putExtra("STUDENT_ID", GlobalVariable.getGlobalVariable().currentChildId))
        }

        // 点击更多
        holder.tvMore.setOnClickListener {
            // This builds the same intent as the height tap, so More and height lead to the same
            // screen.
            mContext!!.startActivity(Intent(mContext, ChildHealthyActivity::class.java)
                .putExtra("TYPE", 0)
                .putExtra("SEX", model.sex)
                .putExtra("STUDENT_ID", GlobalVariable.getGlobalVariable().currentChildId))
        }

        // 视力 点击跳转
        holder.eyeContainer.setOnClickListener {
            mContext!!.startActivity(Intent(mContext, ChildHealthyActivity::class.java)
                .putExtra("TYPE", 2)
                .putExtra("SEX", model.sex)
                .putExtra("STUDENT_ID", GlobalVariable.getGlobalVariable().currentChildId))
        }

        // 体重 点击跳转
        holder.heavyContainer.setOnClickListener {
            mContext!!.startActivity(Intent(mContext, ChildHealthyActivity::class.java)
                .putExtra("TYPE", 1)
                .putExtra("SEX", model.sex)
                .putExtra("STUDENT_ID", GlobalVariable.getGlobalVariable().currentChildId))
        }

        // 牙齿 点击跳转
        holder.toothContainer.setOnClickListener {
            mContext!!.startActivity(Intent(mContext, ChildHealthyActivity::class.java)
                .putExtra("TYPE", 3)
                .putExtra("SEX", model.sex)
                .putExtra("STUDENT_ID", GlobalVariable.getGlobalVariable().currentChildId))
        }
    }

    /**
     * Every child view is looked up here once per inflated row, so binding never repeats
     * findViewById.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {
        val high: TextView = itemView.findViewById(R.id.medical_check_high) // 身高
        val heavy: TextView = itemView.findViewById(R.id.medical_check_heavy)// 体重
        val heavyRecommend: TextView = itemView.findViewById(R.id.medical_check_heavy_recommend) // 体重水平
        val highRecommend: TextView = itemView.findViewById(R.id.medical_check_high_recommend) // 身高水平
        val eye: TextView = itemView.findViewById(R.id.medical_check_high_eye) // 视力
        val tooth: TextView = itemView.findViewById(R.id.medical_check_tooth) // 牙齿
        val tvMore: TextView = itemView.findViewById(R.id.tvMore)

        val checkList: RecyclerView = itemView.findViewById(R.id.medical_check_list) // 其他数据列表
        val highContainer: LinearLayout = itemView.findViewById(R.id.medical_check_high_container) // 身高 点击跳转
        val eyeContainer: LinearLayout = itemView.findViewById(R.id.medical_check_eye_container) // 视力 点击跳转
        val heavyContainer: LinearLayout = itemView.findViewById(R.id.medical_check_heavy_container) // 体重 点击跳转
        val toothContainer: LinearLayout = itemView.findViewById(R.id.medical_check_tooth_container) // 牙齿 点击跳转
    }
}
