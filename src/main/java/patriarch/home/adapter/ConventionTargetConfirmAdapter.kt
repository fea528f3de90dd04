/*
 * Binds goal-record questions into RecyclerView rows and shows one of three sub-layouts per row,
 * chosen by questionType. Types 0 and 1 show the answers as tags in a flow layout, type 2 shows
 * the first answer as text, and type 3 shows the first answer followed by the unit in two styles.
 * Each sub-layout has its own confirmed icon and its own pending confirm button. BaseAdapter
 * inflates rows through onCreateChildViewHolder and fills them through onBindDataViewHolder. A tap
 * on a pending button hands the whole record to the listener stored by setItemClick.
 */
package patriarch.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import patriarch.R
import patriarch.common.ccstextview.CSSTextView
import patriarch.home.entity.GoalRecordModelBean

class ConventionTargetConfirmAdapter(context: Context) : BaseAdapter<GoalRecordModelBean.RecordItemModel, ConventionTargetConfirmAdapter.ViewHolder>(context) {
    /**
     * Holds the one listener for confirm taps. It stays null until setItemClick is called, and the
     * safe calls below then turn taps into no-ops.
     */
    private var lis: itemClickListener? = null

    /**
     * The row is inflated with attachToRoot false, so the RecyclerView adds the view to the list
     * itself.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder? {
        return ViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.convention_target_confirm_item, parent,false)
        )
    }

    /**
     * A null holder or model leaves the row unchanged. A questionType outside 0 to 3 matches no
     * branch, so that row keeps whatever visibility it was inflated with or last bound with.
     */
    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: GoalRecordModelBean.RecordItemModel?) {
        if (holder!=null){


            if (model!=null){
                //设置名字
                holder.confirmName.text = model.questionName

                // Each known type hides the other two sub-layouts, so exactly one of confirmFlow,
                // confirmDesc and statistics is visible.
                when(model.questionType){
                    0,1->{
                        holder.confirmDesc.visibility = View.GONE
                        holder.statistics.visibility = View.GONE
                        holder.confirmFlow.visibility = View.VISIBLE

                        //判断集合是否存在
                        if (model.studentAnswerList!=null && model.studentAnswerList!!.size>0){
                            // A new TagAdapter is built on every bind, with one tag per entry in
                            // studentAnswerList, in list order.
                            holder.flowLayout.adapter = object : TagAdapter<GoalRecordModelBean.StudentAnswerModel>(model.studentAnswerList!!) {
                                override fun getView(
                                    parent: FlowLayout,
                                    position: Int,
                                    s: GoalRecordModelBean.StudentAnswerModel?
                                ): View {
                                    // The inflated root is cast to TextView, so record_single must
                                    // have a TextView as its root view.
                                    val view = LayoutInflater.from(mContext).inflate(
                                        R.layout.record_single,
                                        holder.flowLayout,
                                        false
                                    ) as TextView
                                    // A null optionContent becomes an empty tag rather than
                                    // showing the text "null".
                                    var name  = s?.optionContent
                                    if (name == null){
                                        name = ""
                                    }
                                    view.text = name
                                    return view
                                }

                            }
                        }

                        //判断是否是已确认
                        if (model.isConfirm == 1){ //已确认
                            // Only isConfirm == 1 counts as confirmed. Any other value, including
                            // 0, shows the confirm button instead.
                            holder.flowIsConfirm.visibility = View.VISIBLE
                            holder.flowReadyConfirm.visibility = View.GONE
                        }else{
                            holder.flowIsConfirm.visibility = View.GONE
                            holder.flowReadyConfirm.visibility = View.VISIBLE

                            // The click lambda captures this bind's model. A later bind of the
                            // same holder replaces the listener, so the tap always reports the
                            // record currently shown.
                            holder.flowReadyConfirm.setOnClickListener {
                                lis?.itemClick(model)
                            }
                        }

                    }
                    2->{
                        //设置显示和隐藏
                        holder.confirmDesc.visibility = View.VISIBLE
                        holder.statistics.visibility = View.GONE
                        holder.confirmFlow.visibility = View.GONE
                        //如果存在数据
                        if (model.studentAnswerList!=null && model.studentAnswerList!!.size>0){
                            //为内容赋值
                            holder.confirmDescTxt.text = model.studentAnswerList!![0].optionContent
                        }

                        //判断是否是已确认
                        if (model.isConfirm == 1){ //已确认
                            holder.confirmDescIsConfirm.visibility = View.VISIBLE
                            holder.confirmDescReadyConfirm.visibility = View.GONE
                        }else{
                            holder.confirmDescIsConfirm.visibility = View.GONE
                            holder.confirmDescReadyConfirm.visibility = View.VISIBLE

                            holder.confirmDescReadyConfirm.setOnClickListener {
                                lis?.itemClick(model)
                            }
                        }

                    }
                    3->{
                        holder.statistics.visibility = View.VISIBLE
                        holder.confirmDesc.visibility = View.GONE
                        holder.confirmFlow.visibility = View.GONE

                        if (model.studentAnswerList!= null && model.studentAnswerList!!.size>0){

                            // The first answer and the unit are joined directly, with no space, so
                            // an answer "5" with unit "kg" reads "5kg".
                            holder.confirmTxtCount.text = model.studentAnswerList!![0].optionContent+model.unit
                            // The answer text is styled opaque green at size 24. The unit is then
                            // styled dark gray at size 14, which makes the number stand out from
                            // its unit.
                            holder.confirmTxtCount.setTextArrColor(model.studentAnswerList!![0].optionContent,Color.parseColor("#FF8BC126"))
                            holder.confirmTxtCount.setTextArrSize(model.studentAnswerList!![0].optionContent,24)

                            holder.confirmTxtCount.setTextArrColor(model.unit,Color.parseColor("#FF333333"))
                            holder.confirmTxtCount.setTextArrSize(model.unit,14)

                        }

                        //如果已经确认 显示已确认 反之显示点击确认按钮
                        if (model.isConfirm == 1){ //已确认
                            holder.statisticsReadyConfig.visibility = View.GONE
                            holder.statisticsIsConfig.visibility = View.VISIBLE

                        }else{
                            holder.statisticsReadyConfig.visibility = View.VISIBLE
                            holder.statisticsReadyConfig.setOnClickListener {
                                lis?.itemClick(model)
                            }
                            holder.statisticsIsConfig.visibility = View.GONE
                        }


                    }
                }
            }
        }

    }

    /**
     * Looks up every child view once per inflated row. All three sub-layouts live in the same row
     * layout and are only shown or hidden on bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val confirmName: TextView = itemView.findViewById(R.id.confirm_item_name)

        /***************   内容文字展示布局 ConfirmDesc  *************/
        val confirmDesc:LinearLayout = itemView.findViewById(R.id.layoutContentDesc)
        //具体内容
        val confirmDescTxt:TextView = itemView.findViewById(R.id.target_confirm_desc_css)
        //如果已经确认，显示按钮对号
        val confirmDescIsConfirm: ImageView = itemView.findViewById(R.id.layoutContentDescIsConfirm)
        //准备确认
        val confirmDescReadyConfirm: TextView = itemView.findViewById(R.id.layoutContentDescReadyConfirm)


        /***************   统计问题   布局  *************/
        //统计问题总内容框
        val statistics: ConstraintLayout = itemView.findViewById(com.melvelor.patriarch.R.id.layoutContent)
        //统计问题变色文字动态设置
        val confirmTxtCount: CSSTextView = itemView.findViewById(R.id.confirm_goal_title)
        val statisticsReadyConfig:TextView = itemView.findViewById(R.id.target_confirm_content_ready_config)
        val statisticsIsConfig:ImageView = itemView.findViewById(R.id.target_confirm_content_is_config)

        /***************   多选问题（流布局） 布局 ConfirmFlow  *************/
        val confirmFlow:LinearLayout = itemView.findViewById(R.id.layoutContentFlow)
        val flowIsConfirm:ImageView = itemView.findViewById(R.id.layoutFlowDescIsConfirm)     //已确认
        val flowReadyConfirm:TextView = itemView.findViewById(R.id.layoutFlowDescReadyConfirm) //待确认
        val flowLayout: TagFlowLayout = itemView.findViewById(R.id.target_confirm_item_flow)

    }

    /**
     * Implemented by the host screen. It receives the full record item, not just an id.
     */
    interface itemClickListener {
        fun itemClick(model:GoalRecordModelBean.RecordItemModel)
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setItemClick(click: itemClickListener) {
        this.lis = click
    }
}
