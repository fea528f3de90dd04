/*
 * Shows activity-guide content for the current child, chosen by semester and then by week. Loading
 * runs as a chain through the presenter: initData asks for semesters, getSemesterListByStudent
 * picks the current semester (or the first one) and calls lintSemester, which asks for its weeks.
 * getPlanWeekList then picks the current week (or the first one) and requests content, which
 * getActivityGuideContentList places in the adapter while it toggles the empty hint. The semester
 * dialog and the week popup rejoin this chain at lintSemester and lintPlanWeekModel after they
 * leave only the chosen item marked isSel.
 */
package patriarch.observation.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.mvp.MVPBaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.model.StudentSemesterModel
import patriarch.observation.adapter.ObsCourseSetAdapter
import patriarch.observation.adapter.ObsCourseWeekSelAdapter
import patriarch.observation.adapter.SelSemesterAdapter
import patriarch.observation.mvp.model.ActivityGuideContentModel
import patriarch.observation.mvp.model.EventObsData
import patriarch.observation.mvp.model.PlanWeekModel
import patriarch.observation.mvp.presenter.IObsContract
import patriarch.observation.mvp.presenter.ObsCoursePresenter
import patriarch.observation.ui.pop.ObsCourseSelWeekPopWindow

/**
 * 课程活动观察
 */
class ObsCourseFragment : MVPBaseFragment<IObsContract.IObsCourseView, ObsCoursePresenter>(), IObsContract.IObsCourseView {
    /**
     * Kept so the semester dialog can list the semesters. It is set only when a non-empty list
     * arrives.
     */
    private var studentSemesterModel: ArrayList<StudentSemesterModel>? = null // 学期数据源
    /**
     * Week list of the current semester. It stays null until the first non-empty load, and while
     * it is null the week popup does not open.
     */
    internal var planWeekModel: ArrayList<PlanWeekModel>? = null//周数据源
    private var selSemesterDialog: ObsCourseSelSemesterDialog? = null
    private var tvEdit: TextView? = null
    private var tvSelWeek: TextView? = null
    private var recyclerCourseGuideView: RecyclerView? = null
    private var adapter: ObsCourseSetAdapter? = null
    private var reEdit: RelativeLayout? = null
    private var reNoSourceHint: RelativeLayout? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null //刷新
    /**
     * The week whose content was last requested. Pull-to-refresh reloads this week.
     */
    private var selPlanWeekModel: PlanWeekModel? = null//当前选择的周
    internal var obsCourseSelWeekPopWindow: ObsCourseSelWeekPopWindow? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment registers in onCreate and unregisters in onDestroy rather than around the
        // view. Events therefore arrive across view recreations, and the adapter may be null when
        // one arrives.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventObsData(e: EventObsData) {
        // The payload is split on the pipe into a text and an integer index. For example, "done|2"
        // passes "done" and 2 to changeContentDes. The second part must parse as an Int.
        if ("CHANGE_COURSE_OBS" == e.eventType) {
            val event = e.event
            if (!TextUtils.isEmpty(event)) {
                val data = event!!.split("|")
                adapter?.changeContentDes(data[0], data[1].toInt())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_obs_course, container, false)
        if (view != null) {
            initView(view)
            // Loading restarts each time the view is inflated, beginning again from the semester
            // list.
            initData()
        }
        return view
    }

    private fun initData() {
        mPresenter.getSemesterListByStudent(GlobalVariable.getGlobalVariable().currentChildId)
    }

    private fun initView(view: View) {
        view.findViewById<RelativeLayout>(com.melvelor.patriarch.R.id.re_return).setOnClickListener { activity?.finish() }
        view.findViewById<TextView>(com.melvelor.patriarch.R.id.tv_title).text = "课程·活动观察"
        reEdit = view.findViewById(com.melvelor.patriarch.R.id.re_edit)
        tvEdit = view.findViewById(com.melvelor.patriarch.R.id.tv_edit)
        tvSelWeek = view.findViewById(R.id.tv_sel_week)
        reNoSourceHint = view.findViewById(com.melvelor.patriarch.R.id.re_no_source_hint)
        view.findViewById<ImageView>(R.id.img_empty).setImageResource(R.drawable.icon_no_comment)
        tvSelWeek?.setOnClickListener {
            // Tapping the week label while the popup is open closes it and does not open a second
            // one.
            if (obsCourseSelWeekPopWindow != null && obsCourseSelWeekPopWindow!!.isShowing) {
                obsCourseSelWeekPopWindow!!.dismiss()
                return@setOnClickListener
            }
            if (planWeekModel == null) return@setOnClickListener
            obsCourseSelWeekPopWindow = ObsCourseSelWeekPopWindow(context!!, planWeekModel!!, object : ObsCourseWeekSelAdapter.OnObsSelWeekListener {
                override fun obsSelWeekCallBack(model: PlanWeekModel) {
                    obsCourseSelWeekPopWindow?.dismiss()
                    // Every other week's isSel flag is cleared so that only the chosen week is
                    // marked.
                    for (m in planWeekModel!!) {
                        m.isSel = m.weekId == model.weekId
                    }
                    lintPlanWeekModel(model)
                }
            })
            obsCourseSelWeekPopWindow!!.showNougatApp(it)
        }

        reEdit?.setOnClickListener {
            // A new dialog is built on each tap with the semester list held at that moment. The
            // selection callback marks only the chosen semester and reruns the semester-to-week
            // chain.
            selSemesterDialog = ObsCourseSelSemesterDialog(context!!, R.style.alert_dialog, studentSemesterModel, object : SelSemesterAdapter.OnSelSemesterListener {
                override fun selSemester(d: StudentSemesterModel?) {
                    selSemesterDialog?.dismiss()
                    for (m in studentSemesterModel!!) {
                        m.isSel = m.semesterId == d?.semesterId
                    }
                    lintSemester(d)
                }

            })
            selSemesterDialog!!.show()
        }
        tvEdit?.setTextColor(Color.parseColor("#5AC46C"))
        recyclerCourseGuideView = view.findViewById<RecyclerView>(R.id.recycler_course_guide_view)
        recyclerCourseGuideView?.layoutManager = LinearLayoutManager(context)
        adapter = ObsCourseSetAdapter(context!!)
        recyclerCourseGuideView?.adapter = adapter

        smartRefreshLayout = view.findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout)
        smartRefreshLayout?.setEnableRefresh(true)
        smartRefreshLayout?.setOnRefreshListener {
            // The refresh indicator is closed right away. The reload runs only if a week has
            // already been chosen.
            smartRefreshLayout?.finishRefresh()
            if (selPlanWeekModel != null) {
                lintPlanWeekModel(selPlanWeekModel!!)
            }
        }
    }

    /**
     * Records the week, shows its name and clears the current rows before the content request, so
     * the previous week's items are gone before the new ones arrive.
     */
    internal fun lintPlanWeekModel(p: PlanWeekModel) {
        selPlanWeekModel = p
        tvSelWeek?.text = p.weekName
        adapter?.deleteMDatas()
        mPresenter.getActivityGuideContentList(p.weekId, GlobalVariable.getGlobalVariable().currentChildId)

    }

    override fun createPresenter(): ObsCoursePresenter {
        val mPresenter = ObsCoursePresenter(context!!)
        mPresenter.attachView(this)
        return mPresenter
    }

    /**
     * These loading and error hooks are left empty. Failures and progress therefore produce no
     * visible change here.
     */
    override fun hideLoadingProgressDialog() {
    }

    override fun onError(errorMsg: String?) {
    }

    override fun showLoadingProgressDialog() {
    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun getPlanWeekList(planWeekModel: ArrayList<PlanWeekModel>) {
        // An empty list returns early and leaves the earlier week list, label and selected week in
        // place.
        if (planWeekModel == null || planWeekModel.size <= 0) {
            return
        }
        var model: PlanWeekModel? = null
        // Each week with isCurrentWeek 1 gets isSel, and the last such week becomes the model. For
        // example, with weeks A(0) and B(1), B is chosen. If no week is current, the first one is
        // chosen below.
        for (m in planWeekModel) {
            if (m.isCurrentWeek == 1) {
                m.isSel = true
                model = m
            }
        }
        // The list is stored before the fallback so that the week popup sees the same isSel flags.
        this.planWeekModel = planWeekModel
        if (model == null) {
            model = planWeekModel[0]
            model.isSel = true
        }
        selPlanWeekModel = model
        tvSelWeek?.text = model.weekName
        mPresenter.getActivityGuideContentList(model.weekId, GlobalVariable.getGlobalVariable().currentChildId)
    }

    /**
     * The empty hint is shown when the adapter holds zero items after initMDatas. Otherwise it is
     * hidden.
     */
    override fun getActivityGuideContentList(modelSet: ArrayList<ActivityGuideContentModel>) {
        adapter?.initMDatas(modelSet)
        if (adapter != null && adapter!!.itemCount == 0) {
            reNoSourceHint?.visibility = View.VISIBLE
        } else {
            reNoSourceHint?.visibility = View.GONE
        }
    }

    override fun getSemesterListByStudent(studentSemesterModel: ArrayList<StudentSemesterModel>) {
        // An empty list returns early, which leaves the previous semester list and label
        // unchanged.
        if (studentSemesterModel == null || studentSemesterModel.size <= 0) {
            return
        }
        this.studentSemesterModel = studentSemesterModel
        var model: StudentSemesterModel? = null
        // This follows the same rule as the weeks: the last semester with isCurrent 1 is chosen,
        // and otherwise the first one is. Every flagged semester also keeps isSel.
        for (m in studentSemesterModel!!) {
            if (m.isCurrent == 1) {
                model = m
                m.isSel = true
            }
        }
        if (model == null) {
            model = studentSemesterModel!![0]
            model.isSel = true
        }
        lintSemester(model)

    }

    /**
     * Shows the semester name, clears the content rows and requests that semester's weeks. The
     * week response then selects a week and loads its content.
     */
    internal fun lintSemester(s: StudentSemesterModel?) {
        tvEdit?.text = s?.semesterName.toString()
        adapter?.deleteMDatas()
        mPresenter.getPlanWeekList(s?.semesterId)
    }
}
