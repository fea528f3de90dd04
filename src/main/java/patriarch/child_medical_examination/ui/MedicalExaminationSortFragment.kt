/*
 * Shows one category of a child's checkup records, chosen by fromType (0 to 3), as a record list
 * and a line chart. The presenter calls each value triggers are getStudentHeightData,
 * getStudentWeightData, getStudentEyesightData and getStudentToothData. getInstance packs the
 * arguments and onCreate unpacks them. onCreateView finds the views, builds the adapters and
 * chart, then asks MedicalExaminationSortPresenter for that student's data. The presenter answers
 * through the overriding view callbacks, which fill the adapter, pick the current reference
 * standard, sort and deduplicate records by date and redraw the chart. Height and weight records
 * can be added or deleted, and an empty-string reply posts a MedicalEvent on EventBus and reloads.
 */
package patriarch.child_medical_examination.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.eldevio.common.mvp.MVPBaseFragment
import com.eldevio.common.utils.DisplayUtils
import com.eldevio.common.widget.alert.GrowingDefaultAlertDialog

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus

import patriarch.R
import patriarch.child_medical_examination.adapter.EyesightDataRecordAdapter
import patriarch.child_medical_examination.adapter.HeightAndWeightDataRecordAdapter
import patriarch.child_medical_examination.adapter.ToothDataRecordAdapter
import patriarch.child_medical_examination.mvp.MedicalEvent
import patriarch.child_medical_examination.mvp.model.AddStudentHeightDataModel
import patriarch.child_medical_examination.mvp.model.AddStudentWeightDataModel
import patriarch.child_medical_examination.mvp.model.DelModel
import patriarch.child_medical_examination.mvp.model.EyesightDataRecordModel
import patriarch.child_medical_examination.mvp.model.HealthCheckStandardModel
import patriarch.child_medical_examination.mvp.model.HeightAndWeightDataRecordModel
import patriarch.child_medical_examination.mvp.model.StudentEyesightDataRecordModel
import patriarch.child_medical_examination.mvp.model.StudentHeightAndWeightDataRecordModel
import patriarch.child_medical_examination.mvp.model.StudentToothDataRecordModel
import patriarch.child_medical_examination.mvp.model.ToothDataRecordModel
import patriarch.child_medical_examination.mvp.presenter.IChildMEContract
import patriarch.child_medical_examination.mvp.presenter.MedicalExaminationSortPresenter
import patriarch.common.GlobalVariable
import patriarch.interflow.utils.SwipeItemLayout

/**
 * The fragment is its own view in the presenter contract, so server replies arrive on the
 * overriding callbacks further down rather than through separate listeners.
 */
class MedicalExaminationSortFragment :
    MVPBaseFragment<IChildMEContract.IMedicalExaminationSortView, MedicalExaminationSortPresenter>(),
    IChildMEContract.IMedicalExaminationSortView {

    companion object {

        /**
         * Bundle key for fromType; the same string is also used as the extra key when opening
         * ReferenceStandardActivity.
         */
        private const val TYPE = "TYPE"

        private const val STUDENT_ID = "STUDENT_ID"
        /**
         * Bundle key for sex, reused as the extra key for ReferenceStandardActivity as well.
         */
        private const val SEX = "SEX"

        /**
         * Packs fromType, the student id and sex into the arguments; onCreate reads them back with
         * arguments!!, so the fragment has to be built here rather than with the bare constructor.
         */
        fun getInstance(fromType: Int = 0, studentId: String = "", sex: String): MedicalExaminationSortFragment {
            val fragment = MedicalExaminationSortFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, fromType)
            bundle.putString(STUDENT_ID, studentId)
            bundle.putString(SEX, sex)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Student whose records are loaded and to whom new height, weight and delete requests are
     * tied; set from the arguments in onCreate.
     */
    var studentId: String = ""
    /**
     * Selects the record category; the when blocks throughout branch on it, and a value outside
     * 0..3 loads nothing and leaves most labels blank.
     */
    private var fromType: Int = 0
    private var sex: String = ""

    /**
     * Tapping it opens ReferenceStandardActivity with the standards from the latest reply.
     */
    private var cReferenceStandard: ConstraintLayout? = null

    /**
     * Shown while a chart point is selected and hidden when the selection clears; tvDate and tvAge
     * below carry that point's details.
     */
    private var cSelWidget: ConstraintLayout? = null
    private var tvDate: TextView? = null
    private var tvAge: TextView? = null
    private var tvDataType: TextView? = null
    /**
     * Second data label, visible only for fromType 2 and 3, which plot two lines instead of one.
     */
    private var tvDataTypeTwo: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Shows the reply's unit in parentheses, or is hidden when the reply has no unit; see
     * lintUnit.
     */
    private var tvDataTypeCompany: TextView? = null

    private var tvRecordType: TextView? = null

    private var lineChart: LineChart? = null

    private var tvReferenceStandard: TextView? = null

    /**
     * Empty-state hint, made visible when the reply is null or its record list is empty.
     */
    private var cNoSourceHint: ConstraintLayout? = null
    private var tvNoSourceHint: TextView? = null
    private var tvNoSourceHintTwo: TextView? = null

    /**
     * btnRecord and btnSave open the same add dialog and are visible only for fromType 0 and 1.
     */
    private var btnRecord: Button? = null
    private var btnSave: Button? = null

    /**
     * Created in initView and attached to recyclerView by lintServerData according to fromType;
     * height and weight share hWAdapter.
     */
    private var hWAdapter: HeightAndWeightDataRecordAdapter? = null
    private var eyesAdapter: EyesightDataRecordAdapter? = null
    private var toothAdapter: ToothDataRecordAdapter? = null

    /**
     * Standards from the latest reply, passed to ReferenceStandardActivity on tap; stays null
     * until a reply with a non-empty StandardList arrives.
     */
    private var healthCheckStandardModelSet: ArrayList<HealthCheckStandardModel>? = null
    /**
     * Date-sorted, date-deduplicated records behind the current chart: position i holds the record
     * drawn at x = i, which the x-axis formatter and the tap handler rely on.
     */
    private var heightAndWeightDataRecordModelSet: ArrayList<HeightAndWeightDataRecordModel>? = null
    private var eyesightDataRecordModelSet: ArrayList<EyesightDataRecordModel>? = null
    private var toothDataRecordModelSet: ArrayList<ToothDataRecordModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was not created through getInstance; missing keys
        // fall back to 0 or an empty string.
        arguments!!.let {
            studentId = it.getString(STUDENT_ID, "")
            fromType = it.getInt(TYPE, 0)
            sex = it.getString(SEX, "")
        }
    }

    /**
     * initView must run before initData, because initData attaches adapters and writes into views
     * that initView creates and finds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_medical_examination_sort, container, false)
        initView(view)
        initData()
        return view
    }

    /**
     * Wraps a non-empty unit in parentheses, so "kg" becomes "(kg)", and hides the label for a
     * null or empty unit.
     */
    private fun lintUnit(unit: String?) {
        if (!TextUtils.isEmpty(unit)) {
            val units = "($unit)"
            tvDataTypeCompany?.text = units
            tvDataTypeCompany?.visibility = View.VISIBLE
        } else {
            tvDataTypeCompany?.visibility = View.GONE
        }
    }

    /**
     * Requests the data for fromType first, then sets the labels, hints and button texts for that
     * category.
     */
    private fun initData() {
        lintServerData()
        tvDataType?.text = when (fromType) {
            0 -> "宝宝身高"
            1 -> "宝宝体重"
            2 -> "左"
            3 -> "牙齿"
            else -> ""
        }

        tvDataTypeTwo?.text = when (fromType) {
            2 -> "右"
            3 -> "龋齿"
            else -> ""
        }

        tvRecordType?.text = when (fromType) {
            0 -> "身高记录"
            1 -> "体重记录"
            2 -> "视力记录"
            3 -> "牙齿记录"
            else -> ""
        }

        tvDataTypeTwo?.visibility = if (fromType == 2 || fromType == 3) View.VISIBLE else View.GONE
        tvNoSourceHint?.text = when (fromType) {
            0 -> "还没有记录过身高"
            1 -> "还没有记录过体重"
            else -> "暂无数据"
        }

        tvNoSourceHintTwo?.text = when (fromType) {
            0, 1 -> "记录身高后在这里会看到变化趋势哦"
            2, 3 -> "老师上传后在这里会看到相关信息哦"
            else -> ""
        }

        // Only height and weight can be entered by hand; for other categories both buttons are
        // hidden and their text left blank.
        btnRecord?.visibility = if (fromType == 0 || fromType == 1) View.VISIBLE else View.GONE
        btnRecord?.text = when (fromType) {
            0 -> "记录身高"
            1 -> "记录体重"
            else -> ""
        }

        btnSave?.visibility = if (fromType == 0 || fromType == 1) View.VISIBLE else View.GONE
        btnSave?.text = when (fromType) {
            0 -> "记录身高"
            1 -> "记录体重"
            else -> ""
        }
    }

    /**
     * Attaches the adapter matching fromType and asks the presenter for that category's data. It
     * also runs after a successful add or delete to reload both list and chart. Height and weight
     * rows get a SwipeItemLayout touch listener so they can be swiped.
     */
    private fun lintServerData() {
        val userCode = studentId
        when (fromType) {
            0 -> {
                recyclerView?.adapter = hWAdapter
                recyclerView?.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context!!))
                mPresenter.getStudentHeightData(userCode)
            }
            1 -> {
                recyclerView?.adapter = hWAdapter
                recyclerView?.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context!!))
                mPresenter.getStudentWeightData(userCode)
            }
            2 -> {
                recyclerView?.adapter = eyesAdapter
                recyclerView?.removeOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context!!))
                mPresenter.getStudentEyesightData(userCode)
            }

            3 -> {
                recyclerView?.removeOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context!!))
                recyclerView?.adapter = toothAdapter
                mPresenter.getStudentToothData(userCode)
            }
        }
    }

    private fun initView(view: View) {
        cReferenceStandard = view.findViewById(R.id.c_reference_standard)
        // The click reads sex, fromType and healthCheckStandardModelSet at tap time, so it passes
        // whatever the latest reply stored, or null before any reply.
        cReferenceStandard?.setOnClickListener {
            startActivity(
                Intent(context, ReferenceStandardActivity::class.java)
                    .putExtra(SEX, sex)
                    .putExtra(TYPE, fromType)
                    .putExtra("HEALTH_CHECK_STANDARD_MODEL_SET", healthCheckStandardModelSet))
        }

        cSelWidget = view.findViewById(R.id.c_sel_widget)

        tvDate = view.findViewById(R.id.tv_date)
        tvAge = view.findViewById(R.id.tv_age)
        tvDataType = view.findViewById(R.id.tv_data_type)
        tvDataTypeTwo = view.findViewById(R.id.tv_data_type_two)
        tvDataTypeCompany = view.findViewById(R.id.tv_data_type_company)

        tvRecordType = view.findViewById(R.id.tv_weight_type)

        lineChart = view.findViewById(R.id.chart)
        // Configured right after the chart is found and before any data exists, so the chart shows
        // its no-data text until a reply sets data.
        initChart()

        tvReferenceStandard = view.findViewById(R.id.tv_reference_standard)
        cNoSourceHint = view.findViewById(R.id.c_no_source_hint)
        tvNoSourceHint = view.findViewById(R.id.tv_no_source_hint)
        tvNoSourceHintTwo = view.findViewById(R.id.tv_no_source_hint_two)

        btnRecord = view.findViewById(R.id.btn_record)
        btnSave = view.findViewById(R.id.btn_save)

        // For fromType 0 or 1 this opens MedicalExaminationDialog; its third argument matches
        // fromType. On save, the entered text is parsed to a Double and posted with the student id
        // and the current user id. The reply comes back through postAddStudentHeightData or
        // postAddStudentWeightData.
        btnRecord?.setOnClickListener {
            when (fromType) {
                0 -> {
                    MedicalExaminationDialog(context!!,
                        R.style.alert_dialog,
                        0,
                        "取消",
                        "保存",
                        "请输入当前身高",
                        null,
                        object : MedicalExaminationDialog.OnGrowingDAlertListener {
                            override fun growingDAlert(dialog: Dialog, editInput: String) {
                                // The dialog is dismissed before the input is parsed, so it is
                                // already closed when the request goes out.
                                dialog?.dismiss()

                                val input = editInput.toDouble()
                                val addStudentHeightDataModel = AddStudentHeightDataModel(input, studentId,
                                    GlobalVariable.getGlobalVariable().currentUserId)
                                mPresenter.postAddStudentHeightData(addStudentHeightDataModel)
                            }
                        }).show()
                }
                1 -> {
                    MedicalExaminationDialog(context!!,
                        R.style.alert_dialog,
                        1,
                        "取消",
                        "保存",
                        "请输入当前体重",
                        null,
                        object : MedicalExaminationDialog.OnGrowingDAlertListener {
                            override fun growingDAlert(dialog: Dialog, editInput: String) {
                                dialog?.dismiss()

                                val input = editInput.toDouble()
                                val addStudentWeightDataModel = AddStudentWeightDataModel(input, studentId,
                                    GlobalVariable.getGlobalVariable().currentUserId)
                                mPresenter.postAddStudentWeightData(addStudentWeightDataModel)
                            }
                        }).show()
                }
            }
        }

        // Runs the same dialogs and requests as btnRecord for the same fromType values.
        btnSave?.setOnClickListener {
            when (fromType) {
                0 -> {
                    MedicalExaminationDialog(context!!,
                        R.style.alert_dialog,
                        0,
                        "取消",
                        "保存",
                        "请输入当前身高",
                        null,
                        object : MedicalExaminationDialog.OnGrowingDAlertListener {
                            override fun growingDAlert(dialog: Dialog, editInput: String) {
                                dialog?.dismiss()

                                val input = editInput.toDouble()
                                val addStudentHeightDataModel = AddStudentHeightDataModel(input, studentId,
                                    GlobalVariable.getGlobalVariable().currentUserId)
                                mPresenter.postAddStudentHeightData(addStudentHeightDataModel)
                            }
                        }).show()
                }
                1 -> {
                    MedicalExaminationDialog(context!!,
                        R.style.alert_dialog,
                        1,
                        "取消",
                        "保存",
                        "请输入当前体重",
                        null,
                        object : MedicalExaminationDialog.OnGrowingDAlertListener {
                            override fun growingDAlert(dialog: Dialog, editInput: String) {
                                dialog?.dismiss()

                                val input = editInput.toDouble()
                                val addStudentWeightDataModel = AddStudentWeightDataModel(input, studentId,
                                    GlobalVariable.getGlobalVariable().currentUserId)
                                mPresenter.postAddStudentWeightData(addStudentWeightDataModel)
                            }
                        }).show()
                }
            }
        }

        // This view's id is taken from a different R class than the other views in this method.
        recyclerView = view.findViewById(com.melvelor.patriarch.R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The delete callback ignores a null record and blocks records whose recordType is 1 with
        // an alert. Any other record is deleted on the server by its dataRecordId together with
        // the current user id.
        hWAdapter = HeightAndWeightDataRecordAdapter(context!!)
        hWAdapter?.onHeightAndWeightDataRecordListener = object :
            HeightAndWeightDataRecordAdapter.OnHeightAndWeightDataRecordListener {
            override fun delRecord(d: HeightAndWeightDataRecordModel?) {
                if (d == null) {
                    return
                }
                // A record with recordType 1 only triggers the alert and no request is sent.
                if (d.recordType == 1) {
                    GrowingDefaultAlertDialog(context!!,
                        R.style.alert_dialog,
                        "确定",
                        "删除失败",
                        "体检数据不支持删除",
                        GrowingDefaultAlertDialog.OnGrowingDAlertListener { dialog ->
                            dialog.dismiss()
                        }).show()
                    return
                }

                val delById = d.dataRecordId

                val delModel = DelModel(delById, GlobalVariable.getGlobalVariable().currentUserId)
                // The reply arrives in postDelStudentHealthCheckData, which removes the row and
                // reloads.
                mPresenter.postDelStudentHealthCheckData(delModel)
            }

        }
        eyesAdapter = EyesightDataRecordAdapter(context!!)

        toothAdapter = ToothDataRecordAdapter(context!!)

    }

    /**
     * Sets up the chart once. The selection listener and the x-axis formatter read fromType and
     * the record set fields when they fire, so they follow whichever reply was handled last.
     */
    private fun initChart() {
        lineChart?.setNoDataText("暂无数据")
        lineChart?.setNoDataTextColor(Color.BLACK)

        lineChart?.description?.isEnabled = false
        // Touch, drag and pinch zoom are on, so points can be selected and the visible x range
        // changes with zoom.
        lineChart?.setTouchEnabled(true)
        lineChart?.isDragEnabled = true
        lineChart?.setScaleEnabled(true)
        lineChart?.setPinchZoom(true)

        val legend = lineChart?.legend
        // LegendForm.NONE hides the colour keys; the data sets are also created with null labels.
        legend?.form = Legend.LegendForm.NONE

        // Tapping a point shows the matching record's date and its recordAge followed by the
        // point's y value. The point's x is taken as the index into the deduplicated list from the
        // last reply.
        lineChart?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // The panel is made visible before the checks, so it shows even when e is null or
                // its x is negative.
                cSelWidget?.visibility = View.VISIBLE
                if (e == null) {
                    return
                }

                if (e.x < 0) {
                    return
                }
                // get throws when the index has no record in the current list; the catch logs it
                // and leaves the previous date and age text in place.
                try {
                    when (fromType) {
                        0, 1 -> {
                            // toInt truncates, so an x of 2.0 reads record 2; for height and
                            // weight both fromType 0 and 1 use the same list.
                            val selectValue = heightAndWeightDataRecordModelSet?.get(e.x.toInt())

                            tvDate?.text = selectValue?.recordDate
                            val age = "${selectValue?.recordAge}: ${e.y}"
                            tvAge?.text = age

                        }
                        2 -> {
                            val selectValue = eyesightDataRecordModelSet?.get(e.x.toInt())

                            tvDate?.text = selectValue?.recordDate
                            val age = "${selectValue?.recordAge}: ${e.y}"
                            tvAge?.text = age

                        }
                        3 -> {
                            val selectValue = toothDataRecordModelSet?.get(e.x.toInt())

                            tvDate?.text = selectValue?.recordDate
                            // Teeth values are counts, so y is shown as an Int: 5.0 is shown as 5.
                            val age = "${selectValue?.recordAge}: ${e.y.toInt()}"
                            tvAge?.text = age

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            override fun onNothingSelected() {
                cSelWidget?.visibility = View.GONE
            }

        })

        val xAxis = lineChart?.xAxis
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.textColor = Color.parseColor("#FF666666")
        xAxis?.textSize = 10f
        // A colour with alpha 00 is fully transparent, so the x-axis grid and axis line are not
        // visible and the dashed settings only affect invisible lines.
        xAxis?.gridColor = Color.parseColor("#00ffffff")
        xAxis?.axisLineColor = Color.parseColor("#00ffffff")
        xAxis?.gridLineWidth = DisplayUtils.dp2px(context, 0.5f).toFloat()
        xAxis?.axisLineWidth = DisplayUtils.dp2px(context, 0.5f).toFloat()
        xAxis?.enableGridDashedLine(10f, 10f, 0f)
        xAxis?.enableAxisLineDashedLine(10f, 10f, 0f)
        xAxis?.setAvoidFirstLastClipping(false)


        val leftAxis = lineChart?.axisLeft
        // Seven labels, not forced, so the library may move them to rounder values.
        leftAxis?.setLabelCount(7, false)
        leftAxis?.textColor = Color.parseColor("#FF666666")
        leftAxis?.textSize = 10f
        leftAxis?.gridColor = Color.parseColor("#FF666666")
        leftAxis?.axisLineColor = Color.parseColor("#00FFFFFF")
        leftAxis?.gridLineWidth = DisplayUtils.dp2px(context, 0.5f).toFloat()
        // The left-axis grid is drawn in the same grey as the label text, dashed with 10-pixel
        // segments and gaps.
        leftAxis?.enableGridDashedLine(10f, 10f, 10f)

        // Only the left y axis is drawn.
        lineChart?.axisRight?.isEnabled = false

        // x-axis labels show the record age of the point at that index
        xAxis?.setValueFormatter { value: Float, _: AxisBase? ->
            val index = value.toInt()
            // Negative axis values get an empty label instead of a list lookup.
            if (index < 0)
                return@setValueFormatter ""
            // value.toInt truncates, so 2.7 reads record 2. An index beyond the list makes get
            // throw, and the catch lets the label fall through to the empty string at the end.
            try {
                when (fromType) {
                    0, 1 -> {
                        val valueRecord = heightAndWeightDataRecordModelSet?.get(index)
                        return@setValueFormatter valueRecord?.recordAge ?: ""
                    }
                    2 -> {
                        val valueRecord = eyesightDataRecordModelSet?.get(index)
                        return@setValueFormatter valueRecord?.recordAge ?: ""
                    }
                    3 -> {
                        val valueRecord = toothDataRecordModelSet?.get(index)
                        return@setValueFormatter valueRecord?.recordAge ?: ""
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            ""
        }
    }

    /**
     * Needs an attached context; the presenter is given this fragment as its view, which is how
     * its replies reach the callbacks below.
     */
    override fun createPresenter(): MedicalExaminationSortPresenter {
        val mPresenter = MedicalExaminationSortPresenter(context!!)
        mPresenter.attachView(this)
        return mPresenter
    }

    /**
     * Errors and loading states are not handled here, so a failed request leaves the current list
     * and chart unchanged.
     */
    override fun onError(errorMsg: String?) {
    }

    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun hideLoadingProgressDialog() {
    }

    /**
     * Height and weight replies share a model type and are both handled by
     * lintStudentHeightAndWeightDataRecordModel.
     */
    override fun getStudentHeightData(studentHeightAndWeightDataRecordModel: StudentHeightAndWeightDataRecordModel) {
        lintStudentHeightAndWeightDataRecordModel(studentHeightAndWeightDataRecordModel)
    }

    /**
     * Handles a height or weight reply. It sets the unit, picks the reference standard and fills
     * the list with every record. It then sorts by recordDate, keeps the first record per date,
     * and plots one line with x equal to the position in that deduplicated list.
     */
    private fun lintStudentHeightAndWeightDataRecordModel(studentHeightAndWeightDataRecordModel: StudentHeightAndWeightDataRecordModel?) {
        // The hint is first set from the reply being null and is set again further down from
        // whether the record list is empty.
        cNoSourceHint?.visibility = if (studentHeightAndWeightDataRecordModel == null) View.VISIBLE else View.GONE

        if (studentHeightAndWeightDataRecordModel == null) return

        val unit = studentHeightAndWeightDataRecordModel.unit

        lintUnit(unit)

        // The standard shown is the last one with IsCurrent == 1. If none has it, the first is
        // kept and the label shows "- ". For example, IsCurrent values [0, 1, 1] select the third
        // entry. An empty StandardList leaves the previous standard text and set as they were.
        val standardModelSet = studentHeightAndWeightDataRecordModel.StandardList as ArrayList<HealthCheckStandardModel>

        if (standardModelSet.isNotEmpty()) {
            healthCheckStandardModelSet = standardModelSet

            var currentBeanStandardModel = standardModelSet[0]

            for (bean in healthCheckStandardModelSet!!) {
                if (bean.IsCurrent == 1) {
                    currentBeanStandardModel = bean
                }
            }

            if (currentBeanStandardModel.IsCurrent == 1) {
                tvReferenceStandard?.text = currentBeanStandardModel.standard
            } else {
                tvReferenceStandard?.text = "- "
            }
        }

        val recordSet = studentHeightAndWeightDataRecordModel.DataRecordList
        val listRecordSet = recordSet as ArrayList<HeightAndWeightDataRecordModel>
        // An empty list shows the hint and returns before the adapter or chart is touched, so both
        // keep what the previous reply put there.
        cNoSourceHint?.visibility = if (listRecordSet.isEmpty()) View.VISIBLE else View.GONE
        if (recordSet.isNullOrEmpty()) {
            return
        }
        // The adapter gets the full record list while the chart gets the date-deduplicated one, so
        // the list can have more rows than the chart has points.
        hWAdapter?.unit = unit
        hWAdapter?.initMDatas(listRecordSet)


        val values = ArrayList<Entry>()
        val dataSets = ArrayList<LineDataSet>()


        // The TreeMap only marks dates already seen; the Entry stored in it is never plotted.
        val map = TreeMap<String, Entry>()

        // Sorting a copy keeps listRecordSet, already given to the adapter, in server order.
        // recordDate is compared as a string, and sortBy is stable, so among same-date records the
        // one earlier in the server list is kept. For example, server order A(date "2"), B("1"),
        // C("1") sorts to B, C, A; C is dropped, B is plotted at x 0 and A at x 1.
        val dataList = ArrayList(recordSet.toList())
        dataList.sortBy {
            it.recordDate
        }

        val newList = ArrayList<HeightAndWeightDataRecordModel>()

        // keep only the first record of each date
        for (i in 0 until dataList.size) {
            val entry = dataList[i]

            if (map[entry.recordDate] == null) {
                val height = Entry(i.toFloat(), entry.recordValue.toFloat())
                map[entry.recordDate] = height
                newList.add(entry)
            }
        }

        // Entries are re-indexed 0..n-1 over newList, so each point's x equals the index the
        // formatter and tap handler look up.
        for (index in newList.indices) {
            val e = newList[index]
            val height = Entry(index.toFloat(), e.recordValue.toFloat())
            values.add(height)
        }

        // Stored before the chart data is replaced, so the formatter and tap handler see the new
        // list when the chart redraws.
        heightAndWeightDataRecordModelSet = newList

        // Forces one label per point: with 4 points spanning x 0 to 3, labels fall at 0, 1, 2 and
        // 3, each showing that record's age.
        lineChart?.xAxis?.setLabelCount(values.size, true)

        val setBone = LineDataSet(values, null)
        setBone.mode = LineDataSet.Mode.CUBIC_BEZIER
        setBone.lineWidth = 1.5f
        setBone.circleRadius = 3.5f
        setBone.highLightColor = Color.parseColor("#FF8BC126")
        setBone.color = Color.parseColor("#FF8BC126")
        setBone.setCircleColor(Color.parseColor("#FF8BC126"))
        setBone.setCircleColorHole(Color.parseColor("#FF8BC126"))
        // Values are not drawn on the points; tapping a point shows its value in the selection
        // panel instead.
        setBone.setDrawValues(false)
        setBone.setDrawIcons(false)
        dataSets.add(setBone)

        // Setting new data replaces the previous data sets; animateX draws the line in over 750
        // ms.
        lineChart?.data = LineData(dataSets)
        lineChart?.animateX(750)
    }

    override fun getStudentWeightData(studentHeightAndWeightDataRecordModel: StudentHeightAndWeightDataRecordModel) {
        lintStudentHeightAndWeightDataRecordModel(studentHeightAndWeightDataRecordModel)
    }

    /**
     * Follows the same steps as the height and weight handler. Each deduplicated record gives two
     * points at the same x: leftEyesight in the first colour and rightEyesight in the second,
     * matching the two data labels set in initData.
     */
    override fun getStudentEyesightData(studentEyesightDataRecordModel: StudentEyesightDataRecordModel) {
        cNoSourceHint?.visibility = if (studentEyesightDataRecordModel == null) View.VISIBLE else View.GONE

        if (studentEyesightDataRecordModel == null) return

        lintUnit(studentEyesightDataRecordModel.unit)

        val standardModelSet = studentEyesightDataRecordModel.StandardList as ArrayList<HealthCheckStandardModel>

        if (standardModelSet.isNotEmpty()) {
            healthCheckStandardModelSet = standardModelSet

            var currentBeanStandardModel = standardModelSet[0]

            for (bean in healthCheckStandardModelSet!!) {
                if (bean.IsCurrent == 1) {
                    currentBeanStandardModel = bean
                }
            }

            // As with height and weight, "- " is shown when no standard has IsCurrent == 1.
            if (currentBeanStandardModel.IsCurrent == 1) {
                tvReferenceStandard?.text = currentBeanStandardModel.standard
            } else {
                tvReferenceStandard?.text = "- "
            }
        }

        val recordSet = studentEyesightDataRecordModel.DataRecordList
        val listRecordSet = recordSet as ArrayList<EyesightDataRecordModel>
        cNoSourceHint?.visibility = if (listRecordSet.isEmpty()) View.VISIBLE else View.GONE
        if (recordSet.isNullOrEmpty()) {
            return
        }
        // A null or empty unit is stored on the adapter as an empty string.
        if (!TextUtils.isEmpty(studentEyesightDataRecordModel.unit)) {
            eyesAdapter?.unit = studentEyesightDataRecordModel.unit
        } else {
            eyesAdapter?.unit = ""
        }
        eyesAdapter?.initMDatas(listRecordSet)

        if (recordSet.isNotEmpty()) {

            val list = ArrayList<EyesightDataRecordModel>(recordSet.toList())
            list.sortBy {
                it.recordDate
            }

            val dataList = ArrayList<EyesightDataRecordModel>()

            val newList = ArrayList<Entry>()
            val newListTwo = ArrayList<Entry>()

            // Works as a set of seen dates; because the list is already sorted, the first record
            // of each date survives, as in the height handler.
            val mDateMap = HashMap<String?, String>()

            val dataSets = ArrayList<LineDataSet>()

            // keep only the first record of each date
            for (d in list) {
                if (mDateMap[d.recordDate] == null) {
                    mDateMap[d.recordDate] = ""

                    dataList.add(d)
                }
            }

            for (index in dataList.indices) {
                val e = dataList[index]
                val left = Entry(index.toFloat(), e.leftEyesight.toFloat())
                newList.add(left)

                val right = Entry(index.toFloat(), e.rightEyesight.toFloat())
                newListTwo.add(right)
            }

            // Indexes in this list match the x of both eyesight lines.
            eyesightDataRecordModelSet = dataList

            lineChart?.xAxis?.setLabelCount(newList.size, true)

            val setLeft = LineDataSet(newList, null)
            setLeft.mode = LineDataSet.Mode.CUBIC_BEZIER
            setLeft.lineWidth = 1.5f
            setLeft.circleRadius = 3.5f
            setLeft.highLightColor = Color.parseColor("#FF8BC126")
            setLeft.color = Color.parseColor("#FF8BC126")
            setLeft.setCircleColor(Color.parseColor("#FF8BC126"))
            setLeft.setCircleColorHole(Color.parseColor("#FF8BC126"))
            setLeft.setDrawValues(false)
            setLeft.setDrawIcons(false)

            val setRight = LineDataSet(newListTwo, null)
            setRight.mode = LineDataSet.Mode.CUBIC_BEZIER
            setRight.lineWidth = 1.5f
            setRight.circleRadius = 3.5f
            setRight.highLightColor = Color.parseColor("#FF2DD6EA")
            setRight.color = Color.parseColor("#FF2DD6EA")
            setRight.setCircleColor(Color.parseColor("#FF2DD6EA"))
            setRight.setCircleColorHole(Color.parseColor("#FF2DD6EA"))
            setRight.setDrawValues(false)
            setRight.setDrawIcons(false)

            dataSets.add(setLeft)
            dataSets.add(setRight)

            lineChart?.data = LineData(dataSets)
            lineChart?.animateX(750)
        }
    }

    /**
     * Handles a teeth reply and plots toothCount and dentalCariesCount as two lines per
     * deduplicated record. Unlike the other handlers, the reference label always shows the chosen
     * standard, which is the first entry when none has IsCurrent == 1.
     */
    override fun getStudentToothData(studentToothDataRecordModel: StudentToothDataRecordModel) {
        cNoSourceHint?.visibility = if (studentToothDataRecordModel == null) View.VISIBLE else View.GONE
        if (studentToothDataRecordModel == null) return

        lintUnit(studentToothDataRecordModel.unit)

        val standardModelSet = studentToothDataRecordModel.StandardList as ArrayList<HealthCheckStandardModel>

        if (standardModelSet.isNotEmpty()) {

            healthCheckStandardModelSet = standardModelSet

            var currentBeanStandardModel = standardModelSet[0]

            for (bean in healthCheckStandardModelSet!!) {
                if (bean.IsCurrent == 1) {
                    currentBeanStandardModel = bean
                }
            }

            tvReferenceStandard?.text = currentBeanStandardModel.standard
        }

        val recordSet = studentToothDataRecordModel.DataRecordList
        val listRecordSet = recordSet as ArrayList<ToothDataRecordModel>
        cNoSourceHint?.visibility = if (listRecordSet.isEmpty()) View.VISIBLE else View.GONE
        if (recordSet.isNullOrEmpty()) {
            return
        }
        toothAdapter?.unit = studentToothDataRecordModel.unit
        toothAdapter?.initMDatas(listRecordSet)
        if (recordSet.isNotEmpty()) {
            val dataSets = ArrayList<LineDataSet>()

            // Like the height handler, the map only marks seen dates; its Entry values are never
            // plotted.
            val map = TreeMap<String, Entry>()

            val dataList = ArrayList(recordSet.toList())
            dataList.sortBy {
                it.recordDate
            }

            val newList = ArrayList<Entry>()
            val newListTwo = ArrayList<Entry>()

            val newDataList = ArrayList<ToothDataRecordModel>()

            // keep only the first record of each date
            for (i in 0 until dataList.size) {
                val entry = dataList[i]

                if (map[entry.recordDate] == null) {
                    val tooth = Entry(i.toFloat(), entry.toothCount.toFloat())
                    map[entry.recordDate] = tooth
                    newDataList.add(entry)
                }
            }

            // The two lines share each record's position as x, so this one list serves the
            // formatter and tap handler for both.
            toothDataRecordModelSet = newDataList

            for (index in newDataList.indices) {
                val e = newDataList[index]
                val left = Entry(index.toFloat(), e.toothCount.toFloat())
                newList.add(left)

                val right = Entry(index.toFloat(), e.dentalCariesCount.toFloat())
                newListTwo.add(right)
            }

            lineChart?.xAxis?.setLabelCount(newList.size, true)

            val setLeft = LineDataSet(newList, null)
            setLeft.mode = LineDataSet.Mode.CUBIC_BEZIER
            setLeft.lineWidth = 1.5f
            setLeft.circleRadius = 3.5f
            setLeft.highLightColor = Color.parseColor("#FF8BC126")
            setLeft.color = Color.parseColor("#FF8BC126")
            setLeft.setCircleColor(Color.parseColor("#FF8BC126"))
            setLeft.setCircleColorHole(Color.parseColor("#FF8BC126"))
            setLeft.setDrawValues(false)
            setLeft.setDrawIcons(false)

            val setRight = LineDataSet(newListTwo, null)
            setRight.mode = LineDataSet.Mode.CUBIC_BEZIER
            setRight.lineWidth = 1.5f
            setRight.circleRadius = 3.5f
            setRight.highLightColor = Color.parseColor("#FF2DD6EA")
            setRight.color = Color.parseColor("#FF2DD6EA")
            setRight.setCircleColor(Color.parseColor("#FF2DD6EA"))
            setRight.setCircleColorHole(Color.parseColor("#FF2DD6EA"))
            setRight.setDrawValues(false)
            setRight.setDrawIcons(false)

            dataSets.add(setLeft)
            dataSets.add(setRight)

            lineChart?.data = LineData(dataSets)
            lineChart?.animateX(750)
        }
    }

    /**
     * An empty-string reply counts as success: a MedicalEvent is posted on the default EventBus
     * and the data is reloaded. Any other text is ignored.
     */
    override fun postAddStudentHeightData(data: String) {
        if (data == null) return

        if (data.length == 0) {
            EventBus.getDefault().post(MedicalEvent())
            lintServerData()
        }
    }

    /**
     * Same success rule as the height reply: an empty string posts a MedicalEvent and reloads.
     */
    override fun postAddStudentWeightData(data: String) {
        if (data == null) return

        if (data.length == 0) {
            EventBus.getDefault().post(MedicalEvent())
            lintServerData()
        }
    }

    /**
     * On an empty reply the row for delById is first removed from hWAdapter, then lintServerData
     * reloads the list and chart from the server; any other reply changes nothing.
     */
    override fun postDelStudentHealthCheckData(data: String?, delById: String?) {
        if (data == null) return

        if (data.isEmpty()) {
            EventBus.getDefault().post(MedicalEvent())
            hWAdapter?.changeDelItem(delById)
            lintServerData()
        }
    }

}
