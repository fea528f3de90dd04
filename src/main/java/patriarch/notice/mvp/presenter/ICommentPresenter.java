package patriarch.notice.mvp.presenter;

import patriarch.model.AddGoodModel;
import patriarch.notice.mvp.model.AddCommentModel;

/**
 * 评论接口
 */

public interface ICommentPresenter {
    // 获取评论列表
    void getCommentList(String token, String studentId, String beginPos, String size, String id, boolean isRefresh);

    // 添加评论
    void postAddComment(AddCommentModel commentModel);

    // 删除评论 或删除回复
    void postDelComment(String commentId, String parent, String token);

    // 添加点赞
    void postAddGood(AddGoodModel commentModel);

    // 评论点赞
    void postSetCommentGood(String id, String token);

    // 删除点赞
    void postDelGood(AddGoodModel commentModel);

    // 获取评论的信息(可能是评论 可能是回复)
    void getCommentInfo(String token, String commnetId);

    // 获取回复列表
    void getReplyList(String token, String parentId, String beginPos, String size, boolean isRefresh);
}
