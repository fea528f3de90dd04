/*
 * Serves the category screens of a student's physical data. Four GET requests load height, weight,
 * tooth and eyesight records, and three JSON POSTs add height, add weight or delete a record.
 * Every method takes its URL from MedicalExaminationMethod and sends it through the request model
 * and Gson instance inherited from BasePresenter. Each success callback parses or forwards the
 * response body and calls the matching method on the attached view. The GET methods return early
 * when no view is attached.
 */
package patriarch.child_medical_examination.mvp.presenter

import android.content.Context

import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.eldevio.common.utils.ZLog

import patriarch.child_medical_examination.mvp.MedicalExaminationMethod
import patriarch.child_medical_examination.mvp.model.AddStudentHeightDataModel
import patriarch.child_medical_examination.mvp.model.AddStudentWeightDataModel
import patriarch.child_medical_examination.mvp.model.DelModel
import patriarch.child_medical_examination.mvp.model.StudentEyesightDataRecordModel
import patriarch.child_medical_examination.mvp.model.StudentHeightAndWeightDataRecordModel
import patriarch.child_medical_examination.mvp.model.StudentToothDataRecordModel
import patriarch.child_medical_examination.mvp.presenter.IChildMEContract.IMedicalExaminationSortPresenter
import patriarch.child_medical_examination.mvp.presenter.IChildMEContract.IMedicalExaminationSortView

/**
 * 描述 子模块(儿童体质)-->>体质数据分类Presenter
 *
 */
class MedicalExaminationSortPresenter(context: Context) :
    BasePresenter<IMedicalExaminationSortView>(context),
    IMedicalExaminationSortPresenter {

    /**
     * Height and weight responses share one record shape, so both parse into
     * StudentHeightAndWeightDataRecordModel and differ only in their URL and the view method they
     * call.
     */
    override fun getStudentHeightData(studentId: String) {
        val url = MedicalExaminationMethod.getStudentHeightData(studentId)
        if (attachView == null) {
            return
        }
        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String) {
                val studentHeightAndWeightDataRecordModel =
                    mGson.fromJson(data, StudentHeightAndWeightDataRecordModel::class.java)
                attachView.getStudentHeightData(studentHeightAndWeightDataRecordModel)
            }
        })
    }

    override fun getStudentWeightData(studentId: String) {
        val url = MedicalExaminationMethod.getStudentWeightData(studentId)
        if (attachView == null) {
            return
        }
        //获取学生体重数据
        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String) {
                val studentHeightAndWeightDataRecordModel =
                    mGson.fromJson(data, StudentHeightAndWeightDataRecordModel::class.java)
                attachView.getStudentWeightData(studentHeightAndWeightDataRecordModel)
            }
        })
    }

    override fun getStudentEyesightData(studentId: String) {
        val url = MedicalExaminationMethod.getStudentEyesightData(studentId)
        if (attachView == null) {
            return
        }
        //获取学生视力数据
        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String) {
                // The raw eyesight payload is logged at error level before parsing, so it reaches
                // the log even when parsing then fails.
                ZLog.e("视力数据:$data")
                val studentEyesightDataRecordModel =
                    mGson.fromJson(data, StudentEyesightDataRecordModel::class.java)
                attachView.getStudentEyesightData(studentEyesightDataRecordModel)
            }
        })
    }

    override fun getStudentToothData(studentId: String) {
        val url = MedicalExaminationMethod.getStudentToothData(studentId)
        if (attachView == null) {
            return
        }
        //获取学生牙齿数据
        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String) {
                // Gson maps the tooth JSON by field name: DataRecordList and StandardList match
                // their keys directly, while the lower-case unit field is filled from the "Unit"
                // key through its SerializedName.
                val studentToothDataRecordModel =
                    mGson.fromJson(data, StudentToothDataRecordModel::class.java)
                attachView.getStudentToothData(studentToothDataRecordModel)
            }
        })
    }

    /**
     * The add methods send the model as a JSON body and forward the raw response string to the
     * view unparsed; Gson serializes a null model as the literal null.
     */
    override fun postAddStudentHeightData(addStudentHeightDataModel: AddStudentHeightDataModel?) {
        val url = MedicalExaminationMethod.postAddStudentHeightData()
        mIIOModel.postNetJsonRequest(url, mGson.toJson(addStudentHeightDataModel), object: XRequestCallBack(mContext) {
            override fun onXSuccess(data: String) {
                attachView.postAddStudentHeightData(data)
            }
        })
    }

    override fun postAddStudentWeightData(addStudentWeightDataModel: AddStudentWeightDataModel?) {
        val url = MedicalExaminationMethod.postAddStudentWeightData()
        mIIOModel.postNetJsonRequest(url, mGson.toJson(addStudentWeightDataModel), object: XRequestCallBack(mContext) {
            override fun onXSuccess(data: String) {
                attachView.postAddStudentWeightData(data)
            }
        })
    }

    /**
     * The delete response carries only a body, so the callback pairs it with the ObjectId of the
     * model that was sent, letting the view tell which record was removed; that id is null when
     * delModel is null.
     */
    override fun postDelStudentHealthCheckData(delModel: DelModel?) {
        val url = MedicalExaminationMethod.postDelStudentHealthCheckData()
        mIIOModel.postNetJsonRequest(url, mGson.toJson(delModel), object: XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                attachView.postDelStudentHealthCheckData(data, delModel?.ObjectId)
            }
        })
    }
}
