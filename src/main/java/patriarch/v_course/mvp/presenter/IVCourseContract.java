package patriarch.v_course.mvp.presenter;

import com.eldevio.common.mvp.view.IBaseLoadingView;

import java.util.ArrayList;

import patriarch.v_course.mvp.model.AddAirPlayModel;
import patriarch.v_course.mvp.model.AddCommentModel;
import patriarch.v_course.mvp.model.AddLessonViewModel;
import patriarch.v_course.mvp.model.CommentModel;
import patriarch.v_course.mvp.model.LessonIndexModel;
import patriarch.v_course.mvp.model.LessonInfoModel;
import patriarch.v_course.mvp.model.LessonListModel;
import patriarch.v_course.mvp.model.LessonStudyModel;
import patriarch.v_course.mvp.model.LivingInfoModel;
import patriarch.v_course.mvp.model.LivingListModel;

/**
 * 功能描述：微课堂
 */
public interface IVCourseContract {

    /**
     * Callbacks for IVCourseSetPresenter, called only after a successful response.
     */
    interface IVCourseSetView extends IBaseLoadingView {
        /**
         * 获取微课堂专题
         *
         * @param lessonIndexModel 专题数据
         */
        void getGetLessonIndex(LessonIndexModel lessonIndexModel);

        /**
         * 获取直播信息
         *
         * @param livingInfoModel 直播信息
         */
        void getLivingInfo(LivingInfoModel livingInfoModel);
    }

    /**
     * type is passed as a String code, not an int.
     */
    interface IVCourseSetPresenter {
        /**
         * 获取微课堂专题
         *
         * @param type      分类方式   1热门专题（默认），2最近更新，3参与最多
         * @param pageIndex 页码
         */
        void getGetLessonIndex(String type, int pageIndex);

        /**
         * 获取直播信息
         *
         * @param userId 用户id
         */
        void getLivingInfo(String userId, String lessId);
    }

    /**
     * isLoadingMore is the value given to the request, passed back unchanged.
     */
    interface IVCourseNewsView extends IBaseLoadingView {
        /**
         * 获取微课程资讯
         *
         * @param lessonListModels 专题数据
         * @param isLoadingMore    是否是加载更多
         */
        void geLessonList(ArrayList<LessonListModel> lessonListModels, boolean isLoadingMore);
    }

    /**
     * subjectId and pageSize are sent together with type and pageIndex. type is a String code as
     * in getGetLessonIndex.
     */
    interface IVCourseNewsPresenter {
        /**
         * 获取微课程资讯
         *
         * @param type      分类方式   1资讯（默认），2专题
         * @param pageIndex 页码
         */
        void geLessonList(String type, int pageIndex, int subjectId, boolean isLoadingMore, int pageSize);
    }

    /**
     * postAddLessonView passes isPageLoad back so the view can tell a page-entry record from other
     * view records.
     */
    interface ILiveCourseDetailView extends IBaseLoadingView {
        /**
         * 获取微课程资讯详情
         *
         * @param lessonInfoModel 详情
         */
        void getLessonDetail(LessonInfoModel lessonInfoModel);

        /**
         * 获取直播信息
         *
         * @param livingInfoModel 直播信息
         */
        void getLivingInfo(LivingInfoModel livingInfoModel);

        /**
         * 添加浏览记录回调
         *
         * @param isSuccess 是否成功
         * @param uniqueId  唯一id
         */
        void postAddLessonView(boolean isSuccess, String uniqueId, boolean isPageLoad);
    }

    /**
     * Two postAddLessonView overloads exist. The one with isPageLoad marks the count taken when
     * the page opens, and that flag comes back in the view callback.
     */
    interface ILiveCourseDetailPresenter {
        /**
         * 获取微课程资讯详情
         */
        void getLessonDetail(String courseId, String userId);

        /**
         * 获取直播信息
         *
         * @param userId 用户id
         */
        void getLivingInfo(String userId, String lessId);

        /**
         * 课程浏览记录
         */
        void postAddLessonView(AddLessonViewModel addLessonViewModel);

        /**
         * 课程浏览记录（页面进入时统计）
         */
        void postAddLessonView(AddLessonViewModel addLessonViewModel, boolean isPageLoad);

        /**
         * 课程投屏记录添加
         */
        void postAddAirPlayRecord(AddAirPlayModel addAirPlayModel);

        /**
         * 课程投屏记录修改
         */
        void postUpdateAirPlaySuccess(String id);

    }

    /**
     * getIVCourseLivingSetView receives the list together with the isLoadingMore flag given to the
     * request.
     */
    interface IVCourseLivingSetView extends IBaseLoadingView {
        /**
         * 获取直播列表
         *
         * @param livingListModels 直播列表数据
         * @param isLoadingMore    是否是加载更多
         */
        void getIVCourseLivingSetView(ArrayList<LivingListModel> livingListModels, boolean isLoadingMore);

        /**
         * 获取直播信息
         *
         * @param livingInfoModel 直播信息
         */
        void getLivingInfo(LivingInfoModel livingInfoModel);
    }

    /**
     * Implemented by LiveListPresenter, where an empty lessId sends no request and so gives no
     * callback.
     */
    interface IVCourseLivingSetPresenter {
        /**
         * 获取直播列表
         *
         * @param lessId    讲座id
         * @param pageIndex 分页索引
         */
        void getIVCourseLivingSetPresenter(String lessId, int pageIndex, int pageSize, boolean isLoadingMore);

        /**
         * 获取直播信息
         *
         * @param userId 用户id
         */
        void getLivingInfo(String userId, String lessId);
    }


    /**
     * lessId is an int here, while the other contracts pass it as a String. The implementation
     * requires only userId and courseId.
     */
    interface GetLessonStudentListPresenter {
        /**
         * 微课堂学习信息
         *
         * @param userId 用户id
         */
        void getLessonStudentList(String userId, int lessId, String courseId);
    }

    /**
     * lessonStudyModels is a single LessonStudyModel, not a list.
     */
    interface IVCourseClassLearningView extends IBaseLoadingView {
        /**
         * 微课堂学习信息回调
         *
         * @param lessonStudyModels 回调
         */
        void getLessonStudentList(LessonStudyModel lessonStudyModels);
    }

    /**
     * postSetCommentGood and postDelComment take userId first, unlike OnLineCourseDetailPresenter.
     * All three ids are Strings, so the wrong order compiles without error.
     */
    interface IVCourseDetailCommentPresenter {
        /**
         * 获取评论列表
         *
         * @param courseType        课程类型
         * @param courseId          课程id
         * @param pageIndex         页码
         * @param courseLectureId   课程id
         * @param coursePcommentsId 课程父评论id
         * @param isLoadingMore     是否加载下一页
         */
        void getCommentList(String courseType, String courseId, int pageIndex, String courseLectureId, String coursePcommentsId, boolean isLoadingMore);

        /**
         * 添加评论
         */
        void postAddComment(AddCommentModel model);

        /**
         * 设置评论点赞
         */
        void postSetCommentGood(String userId, String commentId);

        /**
         * 删除评论
         */
        void postDelComment(String userId, String commentId, String parentCommentId);
    }

    /**
     * Callbacks for IVCourseDetailCommentPresenter; the ids passed in are the ones given to the
     * request.
     */
    interface IVCourseDetailCommentView extends IBaseLoadingView {
        /**
         * 获取评论列表
         */
        void getCommentList(ArrayList<CommentModel> commentModelArrayList, boolean isLoadingMore);

        /**
         * 添加评论
         */
        void postAddComment(boolean isSuccess);

        /**
         * 设置评论点赞
         */
        void postSetCommentGood(boolean isSuccess, String commentId);

        /**
         * 删除评论
         */
        void postDelComment(boolean isSuccess, String commentId, String parentCommentId);
    }
}
