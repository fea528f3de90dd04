package patriarch.v_course.mvp.presenter;

import com.eldevio.common.mvp.view.IBaseLoadingView;

import java.util.ArrayList;

import patriarch.v_course.mvp.model.AddCommentModel;
import patriarch.v_course.mvp.model.AddStudyRecordModel;
import patriarch.v_course.mvp.model.CommentModel;
import patriarch.v_course.mvp.model.TrainCourseVideoModel;
import patriarch.v_course.mvp.model.TrainModel;

/**
 * 功能描述：在线班
 */
public interface IOnLineClassContract {

    /**
     * Each method is the callback for the presenter method of the same name and is called only
     * after a successful response.
     */
    interface OnLineClassSetView extends IBaseLoadingView {
        /**
         * 获取在线班课件
         */
        void getTrain(TrainModel trainModel);

        /**
         * 添加视频学习记录
         *
         * @param isSuccess 是否添加成功
         * @param videoId   视频id
         */
        void postAddStudyRecord(boolean isSuccess, String videoId);

    }

    /**
     * 在线班类
     */
    interface OnLineClassSetPresenter {
        /**
         * 获取在线班课件
         */
        void getTrain(String userId, String trainId);

        /**
         * 添加视频学习记录
         */
        void postAddStudyRecord(AddStudyRecordModel recordModel);


    }

    /**
     * postAddStudyRecord receives the videoId read from the request model before sending, so it
     * names the record that was sent.
     */
    interface OnLineCourseDetailView extends IBaseLoadingView {
        /**
         * 获取在线班次课程信息
         *
         * @param trainCourseVideoModel 回调数据
         */
        void getTrainCourseVideo(TrainCourseVideoModel trainCourseVideoModel);

        /**
         * 添加视频学习记录
         *
         * @param isSuccess 是否添加成功
         * @param videoId   视频id
         */
        void postAddStudyRecord(boolean isSuccess, String videoId);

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

    /**
     * postSetCommentGood takes commentId first and userId second, which is the reverse of
     * IVCourseDetailCommentPresenter. Both are Strings, so swapped arguments still compile.
     * getCommentList passes isLoadingMore back to the view unchanged.
     */
    interface OnLineCourseDetailPresenter {
        /**
         * 获取在线班次课程信息
         *
         * @param userId   用户id
         * @param trainId  在线班id
         * @param courseId 课程id
         */
        void getTrainCourseVideo(String userId, String trainId, String courseId);

        /**
         * 添加视频学习记录
         */
        void postAddStudyRecord(AddStudyRecordModel recordModel);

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
        void postSetCommentGood(String commentId, String userId);

        /**
         * 删除评论
         */
        void postDelComment(String commentId, String parentCommentId, String userId);
    }
}
