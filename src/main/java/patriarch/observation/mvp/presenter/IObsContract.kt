/*
 * Declares the contracts that pair each observation screen's presenter with its view, in three
 * groups: course, day and detail. Each presenter method starts a request, and the view method with
 * the same name receives the parsed result, so both sides must change together when a call is
 * added or its result type changes. Every view extends IBaseLoadingView. The presenters below bind
 * a presenter to its view through BasePresenter's type argument.
 */
package patriarch.observation.mvp.presenter

import com.eldevio.common.mvp.view.IBaseLoadingView
import patriarch.model.StudentSemesterModel
import patriarch.observation.mvp.model.AbilityFieldModel
import patriarch.observation.mvp.model.ActivityGuideContentModel
import patriarch.observation.mvp.model.AddAbilityObserveModel
import patriarch.observation.mvp.model.AddActivityObserveModel
import patriarch.observation.mvp.model.AddSentimentObserveModel
import patriarch.observation.mvp.model.AvailableSemesterModel
import patriarch.observation.mvp.model.ContentObserveModel
import patriarch.observation.mvp.model.PlanWeekModel
import patriarch.observation.mvp.model.SentimentContentObserveModel

interface IObsContract {


    /**
     * 观察课程的 presenter
     */
    interface IObsCoursePresenter {
        /**
         * The list the server returns reaches IObsCourseView.getSemesterListByStudent. A null
         * studentId is passed unchanged to the request builder.
         */
        fun getSemesterListByStudent(studentId: String?)

        fun getPlanWeekList(semesterId: String?)

        /**
         * Both ids go into one request. The result arrives as a list of ActivityGuideContentModel
         * in the view method with the same name.
         */
        fun getActivityGuideContentList(weekId: String?, studentId: String?)
    }

    /**
     * 观察课程的view
     */
    interface IObsCourseView : IBaseLoadingView {
        /**
         * 获取某学生所在班级的学期列表的回调
         */
        fun getSemesterListByStudent(studentSemesterModel: ArrayList<StudentSemesterModel>)

        fun getPlanWeekList(planWeekModel: ArrayList<PlanWeekModel>)

        fun getActivityGuideContentList(modelSet: ArrayList<ActivityGuideContentModel>)
    }

    /**
     * 观察日常的 presenter
     */
    interface IObsDayPresenter {
        /**
         * Unlike the other request methods here, studentId is non-null, so Kotlin callers must
         * resolve a null id before calling.
         */
        fun getAbilityGuideContentList(studentId: String)

        fun getAvailableMonthList(classId: String?)

        /**
         * Its result is delivered as AbilityFieldModel items, the same element type used for the
         * ability list.
         */
        fun getSentimentGuideContentList(studentId: String?,monthKey:String?)
    }

    /**
     * 观察日常的 view
     */
    interface IObsDayView : IBaseLoadingView {

        fun getAbilityGuideContentList(activityFieldModelSet: ArrayList<AbilityFieldModel>)

        /**
         * 获取所教班级的可用的月份列表的回调方法
         */
        fun getAvailableMonthList(availableMonthModelSet: ArrayList<AvailableSemesterModel>)

        /**
         * It shares AbilityFieldModel with getAbilityGuideContentList, so a change to that model
         * affects both lists.
         */
        fun getSentimentGuideContentList(activityFieldModelSet: ArrayList<AbilityFieldModel>)
    }

    /**
     * 观察详情的 presenter
     */
    interface IObsDetailPresenter {
        fun getAbilityContentDesList(contentId: String?, studentId: String?)

        /**
         * Adds monthKey to the two ids. The result comes back as a SentimentContentObserveModel
         * rather than a ContentObserveModel.
         */
        fun getSentimentContentDesList(contentId: String?, studentId: String?,monthKey:String?)

        fun getActivityContentDesList(activityId:String?,contentId: String?, studentId: String?)

        fun postAddAbilityObserve(addAbilityObserveModel: AddAbilityObserveModel)

        fun postAddSentimentObserve(addSentimentObserveModel:AddSentimentObserveModel)

        fun postAddActivityObserve(addActivityObserveModel: AddActivityObserveModel)
    }

    /**
     * 观察详情的view
     */
    interface IObsDetailView : IBaseLoadingView {
        fun getAbilityContentDesList(contentObserveModel: ContentObserveModel)

        fun getSentimentContentDesList(sentimentContentObserveModel: SentimentContentObserveModel)

        fun getActivityContentDesList(contentObserveModel: ContentObserveModel)

        /**
         * The three post callbacks receive the server's reply string as it came, without any
         * parsing by the presenter.
         */
        fun postAddAbilityObserve(data: String?)
        fun postAddSentimentObserve(data: String?)

        fun postAddActivityObserve(data: String?)
    }
}
