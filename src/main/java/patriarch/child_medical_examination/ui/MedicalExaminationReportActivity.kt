/*
 * Shows a health-check report as a vertical list. initData reads the title, batch id and student
 * id from the extras, sets up the list adapter and asks the presenter for the detail records. The
 * presenter answers through getStudentHealthCheckDetailList, which fills the adapter.
 * createPresenter builds the presenter and attaches this activity as its view so that results come
 * back here.
 */
package patriarch.child_medical_examination.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.eldevio.common.mvp.MVPVBaseActivity
import kotlinx.android.synthetic.main.activity_medical_examination_report.*
import patriarch.R
import patriarch.child_medical_examination.adapter.MedicalExaminationReportAdapter
import patriarch.child_medical_examination.mvp.model.StudentHealthCheckDetailModel
import patriarch.child_medical_examination.mvp.presenter.IChildMEContract
import patriarch.child_medical_examination.mvp.presenter.MedicalExaminationReportPresenter

class MedicalExaminationReportActivity:MVPVBaseActivity<IChildMEContract.IMedicalExaminationReportView,MedicalExaminationReportPresenter>(),IChildMEContract.IMedicalExaminationReportView {
    private var title=""
    private var batchId=""
    private var studentId=""
    private var adapter:MedicalExaminationReportAdapter?=null
    override fun getContentView(): Int? {
        setTitleBackground(BG_BLACK)
        return R.layout.activity_medical_examination_report
    }

    override fun showLoadingProgressDialog(progress: String?) {

    }

    override fun showLoadingProgressDialog() {

    }

    override fun hideLoadingProgressDialog() {

    }

    override fun onError(errorMsg: String?) {

    }

    override fun initData() {
        re_return.setOnClickListener {
            finish()
        }
        // The adapter must exist before the request below is made. The callback fills it only
        // through a null-safe call, so without the adapter the returned records would not be
        // shown.
        recycler_view.layoutManager=LinearLayoutManager(this)
        adapter= MedicalExaminationReportAdapter(this)
        recycler_view?.adapter=adapter
        val bundle = intent.extras!!
        title=bundle.getString(TITLE,"")
        batchId=bundle.getString(BATCH_ID,"")
        // Missing ids default to empty strings and are still sent to the presenter.
        studentId=bundle.getString(STUDENT_ID,"")
        tv_title.text=title
        mPresenter.getStudentHealthCheckDetailList(batchId,studentId)
    }
    override fun createPresenter(): MedicalExaminationReportPresenter {
       return  MedicalExaminationReportPresenter(this).apply {
           attachView(this@MedicalExaminationReportActivity)
       }
    }

    override fun getStudentHealthCheckDetailList(studentHealthCheckDetailModelSet: ArrayList<StudentHealthCheckDetailModel>) {
        adapter?.initMDatas(studentHealthCheckDetailModelSet)
    }

    companion object{
        //批次id
        const val BATCH_ID="BATCH_ID"
        /**
         * 界面题目
         */
        const val TITLE="TITLE"
        /**
         * 学生id
         */
        const val STUDENT_ID="STUDENT_ID"
    }
}
