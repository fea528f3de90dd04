package patriarch.familytasks.mvp.presenter;

import patriarch.model.AddGoodModel;
import patriarch.notice.mvp.model.AddCommentModel;

/**
 * 描述：评论基础处理
 */
public interface ICommentPresenter {
    /**
     * 点赞
     *
     * @param addGoodModel
     */
    void postAddGood(AddGoodModel addGoodModel);

    /**
     * 取消赞
     *
     * @param addGoodModel
     */
    void postDelGood(AddGoodModel addGoodModel);

    /**
     * 获取评论列表
     *
     * @param id
     * @param sign
     * @param index
     * @param size
     * @param uid
     * @param isLoading
     */
    void getCommentList(String id, String sign, String index, String size, String uid, boolean isLoading);

    /**
     * 添加评论
     *
     * @param addCommentModel
     */
    void postAddComment(AddCommentModel addCommentModel);

    /**
     * 先删除赞
     *
     * @param id
     * @param uid
     */
    void setCommentGood(String id, String uid);

    /**
     * 删除评论
     *
     * @param commentId
     * @param parentCommentId
     * @param uid
     */
    void postDelComment(String commentId, String parentCommentId, String uid);

    /**
     * 评论点赞
     *
     * @param commentId
     * @param uid
     */
    void postSetCommentGood(String commentId, String uid);

    /**
     * 提交完成情况延伸，获取评论信息
     *
     * @param id
     * @param uid
     */
    void getCommentInfo(String id, String uid);

    /**
     * 提交完成情况延伸评论回复列表
     *
     * @param id
     * @param sign
     * @param index
     * @param size
     * @param isLoading
     */
    void getReplyList(String id, String sign, String index, String size, boolean isLoading);
}
