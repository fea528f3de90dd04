package patriarch.notice.mvp.view;

import java.util.ArrayList;

import patriarch.notice.mvp.model.CommentModel;
import patriarch.notice.mvp.model.NoticeModel;

/**
 * 通知、评论的 V层接口
 */

public interface INoticeDynamicView {

    /**
     * 获取通知或成长的列表
     *
     * @param list
     * @param isMore 是否加载更多,
     */
    void getNoticeList(ArrayList<NoticeModel> list, boolean isMore);

    /**
     * 获取通知的详情
     *
     * @param model
     */
    void getSingleNotice(NoticeModel model);

    /**
     * 获取成长
     *
     * @param model
     */
    void getGrowingNotice(NoticeModel model);

    /**
     * 添加点赞的状态
     *
     * @param isFlag
     * @param id
     */
    void postAddGood(boolean isFlag, String id);

    /**
     * 删除点赞的状态
     *
     * @param isFlag
     * @param id
     */
    void postDelGood(boolean isFlag, String id);

    /**********************评论页面的信息************************************************************************/

    /**
     * 获取评论列表
     *
     * @param list
     * @param isMore
     */
    void getCommentList(ArrayList<CommentModel> list, boolean isMore);

    /**
     * 添加评论
     *
     * @param isFlag
     */
    void postAddComment(boolean isFlag);

    /**
     * 删除评论 或删除回复
     *
     * @param isFlag
     * @param id
     * @param parent
     */
    void postDelComment(boolean isFlag, String id, String parent);

    /**
     * 评论点赞
     *
     * @param isFlag
     * @param id
     */
    void postSetCommentGood(boolean isFlag, String id);

    /**
     * 获取评论信息
     *
     * @param model
     */
    void getCommentInfo(CommentModel model);
}
