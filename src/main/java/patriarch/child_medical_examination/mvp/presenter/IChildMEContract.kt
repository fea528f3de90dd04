package patriarch.child_medical_examination.mvp.presenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import java.util.ArrayList

import patriarch.child_medical_examination.mvp.model.AddStudentHeightDataModel
import patriarch.child_medical_examination.mvp.model.AddStudentWeightDataModel
import patriarch.child_medical_examination.mvp.model.DelModel
import patriarch.child_medical_examination.mvp.model.StudentEyesightDataRecordModel
import patriarch.child_medical_examination.mvp.model.StudentHealthCheckDataModel
import patriarch.child_medical_examination.mvp.model.StudentHealthCheckDetailModel
import patriarch.child_medical_examination.mvp.model.StudentHeightAndWeightDataRecordModel
import patriarch.child_medical_examination.mvp.model.StudentToothDataRecordModel
import patriarch.model.UserStudentModel

/**
 * 描述 子模块(儿童健康)契约接口
 *
 */
interface IChildMEContract {
    /**
     * 体质数据View
     * */
    interface IMedicalExaminationDataView : IBaseLoadingView {

        /**
         * 获取绑定成员列表
         * @param userStudentModelSet 绑定信息实体集合
         * */
        fun getRelationChildList(userStudentModelSet: ArrayList<UserStudentModel>)

        /**
         * 添加学生身高数据
         * @param data 响应数据
         * */
        fun postAddStudentHeightData(data: String)

        /**
         * 添加学生体重数据
         * @param data 响应数据
         * */
        fun postAddStudentWeightData(data: String)

        /**
         * 获取学生体质数据(已创建的)
         * @param studentHealthCheckDataModel 体质数据实体
         * */
        fun getStudentHealthCheckData(studentHealthCheckDataModel: StudentHealthCheckDataModel)
    }

    /**
     * 体质数据Presenter
     * */
    interface IMedicalExaminationDataPresenter {

        /**
         * 获取绑定成员列表
         * @param userId 用户id
         *
         * */
        fun getRelationChildList(userId: String)

        /**
         * 添加学生身高数据
         * @param addStudentHeightDataModel 添加学生身高数据实体
         * */
        fun postAddStudentHeightData(addStudentHeightDataModel: AddStudentHeightDataModel)

        /**
         * 添加学生体重数据
         * @param addStudentWeightDataModel 添加学生体重数据实体
         * */
        fun postAddStudentWeightData(addStudentWeightDataModel: AddStudentWeightDataModel)

        /**
         * 获取学生体质数据(已创建的)
         * @param studentId 学生id
         * */
        fun getStudentHealthCheckData(studentId: String)
    }

    /**
     * 体质数据分类View
     * */
    interface IMedicalExaminationSortView : IBaseLoadingView {
        /**
         * 获取学生身高数据
         * @param studentHeightAndWeightDataRecordModel 学生身高、体重数据记录实体
         * */
        fun getStudentHeightData(studentHeightAndWeightDataRecordModel: StudentHeightAndWeightDataRecordModel)

        /**
         * 获取学生体重数据
         * @param studentHeightAndWeightDataRecordModel 学生身高、体重数据记录实体
         * */
        fun getStudentWeightData(studentHeightAndWeightDataRecordModel: StudentHeightAndWeightDataRecordModel)
        /**
         * 获取学生牙齿体检数据
         * @param studentToothDataRecordModel 学生牙齿体检数据记录实体
         * */
        fun getStudentToothData(studentToothDataRecordModel: StudentToothDataRecordModel)

        /**
         * 获取学生视力数据
         * @param studentEyesightDataRecordModel 学生视力数据记录实体
         * */
        fun getStudentEyesightData(studentEyesightDataRecordModel: StudentEyesightDataRecordModel)

        /**
         * 添加学生身高数据
         * @param data 响应数据
         * */
        fun postAddStudentHeightData(data: String)

        /**
         * 添加学生体重数据
         * @param data 响应数据
         * */
        fun postAddStudentWeightData(data: String)

        /**
         * 删除学生体质数据(已创建的)
         * @param data 响应数据
         * @param delById 被删除数据的id
         * */
        fun postDelStudentHealthCheckData(data: String?, delById: String?)
    }

    /**
     * 体质数据分类Presenter
     * */
    interface IMedicalExaminationSortPresenter {
        /**
         * 获取学生身高数据
         * @param studentId 学生id
         * */
        fun getStudentHeightData(studentId: String)

        /**
         * 获取学生体重数据
         * @param studentId 学生id
         * */
        fun getStudentWeightData(studentId: String)

        /**
         * 获取学生牙齿体检数据
         * @param studentId 学生id
         * */
        fun getStudentToothData(studentId: String)

        /**
         * 获取学生视力数据
         * @param studentId 学生id
         * */
        fun getStudentEyesightData(studentId: String)

        /**
         * 添加学生身高数据
         * @param addStudentHeightDataModel 添加学生身高数据实体
         * */
        fun postAddStudentHeightData(addStudentHeightDataModel: AddStudentHeightDataModel?)

        /**
         * 添加学生体重数据
         * @param addStudentWeightDataModel 添加学生体重数据实体
         * */
        fun postAddStudentWeightData(addStudentWeightDataModel: AddStudentWeightDataModel?)

        /**
         * 删除学生体质数据(已创建的)
         * @param delModel 删除数据实体
         * */
        fun postDelStudentHealthCheckData(delModel: DelModel?)
    }

    /**
     * 体检报告View
     * */
    interface IMedicalExaminationReportView : IBaseLoadingView {
        /**
         * //获取学牛体检结果列表(体质数据)
         * @param studentHealthCheckDetailModelSet 学生体质详情实体集合
         * */
        fun getStudentHealthCheckDetailList(studentHealthCheckDetailModelSet: ArrayList<StudentHealthCheckDetailModel>)
    }

    /**
     * 体检报告Presenter
     * */
    interface IMedicalExaminationReportPresenter {

        /**
         * //获取学牛体检结果列表(体质数据)
         * @param batchId 批次id(体质数据id)
         * @param studentId 学生id
         * */
        fun getStudentHealthCheckDetailList(batchId: String, studentId: String)
    }
}
