package patriarch.familytasks.mvp.view;

import java.util.ArrayList;

import patriarch.familytasks.mvp.model.HomeworkInfoModel;
import patriarch.familytasks.mvp.model.HomeworkListModel;
import patriarch.familytasks.mvp.model.HomeworkSignModel;
import patriarch.familytasks.mvp.model.SignStudentListModel;
import patriarch.familytasks.mvp.model.TodayHomeworkListModel;
import patriarch.notice.mvp.model.CommentModel;

/**
 * Result callbacks the presenter calls once each request finishes, in addition to the loading and
 * error callbacks.
 */
public interface IFamilyTaskView extends IBaseLoadingView {

    /**
     * Unlike the paged lists below, this and getSignStudentList carry no isAggregation flag.
     */
    void getTodayHomeworkList(ArrayList<TodayHomeworkListModel> object);

    /**
     * 获取作业列表数据
     * @param list  返回的数据列表
     * @param isAggregation  是否聚合(上拉加载更多为true,下拉刷新时为false)
     */
    void getHomeworkList(ArrayList<HomeworkListModel> list,boolean isAggregation);

    void getHomeworkInfo(HomeworkInfoModel object);

    void addHomeWorkSign(boolean success);

    /**
     * 获取作业的日志列表数据
     * @param list  返回的数据列表
     * @param isAggregation  是否聚合(上拉加载更多为true,下拉刷新时为false)
     */
    void getHomeworkSignList(ArrayList<HomeworkSignModel> list, boolean isAggregation);

    void getHomeworkSignInfo(HomeworkSignModel object);
    /**
     * The id passed tells the view which entry the like was added to or removed from.
     */
    void postAddGood(boolean success, String signId);
    void postDelGood(boolean success, String signId);

    void getSignStudentList(ArrayList<SignStudentListModel> object);

    void postAddComment(boolean success);

    /**
     * 获取评论列表
     * @param isAggregation  是否聚合(上拉加载更多为true,下拉刷新时为false)
     */
    void getCommentList(ArrayList<CommentModel> list,boolean isAggregation);

    void getCommentInfo(CommentModel object);

    void setCommentGood(boolean success);

    void postSetCommentGood(boolean success,String commentId );

    /**
     * Both ids are passed so the view can find the removed comment and the comment it replied to.
     */
    void postDelComment(boolean success, String commentId, String parentCommentId);
    /**
     * id names the homework removed when success is true.
     */
    void postDelHomework(boolean success, String id);
}
