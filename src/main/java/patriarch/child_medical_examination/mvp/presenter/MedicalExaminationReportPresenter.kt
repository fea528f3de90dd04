/*
 * Loads the examination detail list for one student in one batch and passes it to the attached
 * report view: it builds the URL, sends a GET through the inherited request model and, on success,
 * turns the JSON array into a typed list.
 */
package patriarch.child_medical_examination.mvp.presenter

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack

import java.util.ArrayList

import patriarch.child_medical_examination.mvp.MedicalExaminationMethod
import patriarch.child_medical_examination.mvp.model.StudentHealthCheckDetailModel
import patriarch.child_medical_examination.mvp.presenter.IChildMEContract.IMedicalExaminationReportPresenter
import patriarch.child_medical_examination.mvp.presenter.IChildMEContract.IMedicalExaminationReportView

/**
 * 描述 体检报告Presenter
 *
 */
class MedicalExaminationReportPresenter(context: Context) :
    BasePresenter<IMedicalExaminationReportView>(context),
    IMedicalExaminationReportPresenter {
    override fun getStudentHealthCheckDetailList(batchId: String, studentId: String) {
        val url = MedicalExaminationMethod.getStudentHealthCheckDetailList(batchId, studentId)
        // With no attached view there is nowhere to deliver the result, so no request is sent.
        if (attachView == null) {
            return
        }
        //获取学生体质详情
        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String) {
                // The TypeToken keeps the element type, which a plain ArrayList class literal
                // would lose, leaving Gson to build generic maps instead of detail models.
                val studentHealthCheckDetailModelSet = mGson.fromJson<ArrayList<StudentHealthCheckDetailModel>>(
                    data,
                    object : TypeToken<ArrayList<StudentHealthCheckDetailModel>>() {
                    }.type
                )
                attachView.getStudentHealthCheckDetailList(studentHealthCheckDetailModelSet)
            }
        })
    }
}
