/*
 * Connects the notice and comment screens to the network. A method first checks its inputs with
 * the base-class guards, builds a URL through static helper methods, and sends a GET or POST
 * through mIIOModel. Most success callbacks parse the response with the shared Gson and pass the
 * result to iNoticeDynamicView. Write-style calls report success as whether the response text
 * equals "true". Ids and paging flags are captured as final values, so the view can match each
 * asynchronous answer to its item or page. A failed input or URL check returns without calling the
 * view.
 */
package patriarch.notice.mvp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.method.HomePageMethod;
import patriarch.model.AddGoodModel;
import patriarch.notice.mvp.NoticeDynamicMethod;
import patriarch.notice.mvp.data.XRequestCallBack;
import patriarch.notice.mvp.model.AddCommentModel;
import patriarch.notice.mvp.model.CommentModel;
import patriarch.notice.mvp.model.NoticeModel;
import patriarch.notice.mvp.view.INoticeDynamicView;

/**
 * P 控制器
 */

public class NoticeDynamicPresenter extends BasePresenter implements INoticeDynamicPresenter, ICommentPresenter {

    /**
     * Receives every parsed result; it is assigned only by the two-argument constructor.
     */
    private INoticeDynamicView iNoticeDynamicView;

    public NoticeDynamicPresenter(Context context) {
        super(context);
    }

    public NoticeDynamicPresenter(Context context, INoticeDynamicView iNoticeDynamicView) {
        super(context);
        this.iNoticeDynamicView = iNoticeDynamicView;
    }

    /**
     * 获取家长端的通知列表
     *
     * @param token
     * @param beginPos
     * @param size
     */
    @Override
    public void getNoticeList(String token, String beginPos, String size, final boolean isMore) {
        // Only token is required here; beginPos and size go to the URL builder unchecked.
        if (isTextsIsEmpty(token))
            return;

        String url = NoticeDynamicMethod.getNoticeList(token, beginPos, size);

        // A null or empty URL from the builder stops the request before any network call.
        if (isTextsIsEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                // The anonymous TypeToken subclass keeps ArrayList<NoticeModel> at run time, so
                // Gson builds NoticeModel elements rather than maps.
                ArrayList<NoticeModel> list = mGson.fromJson(responseInfo, new TypeToken<ArrayList<NoticeModel>>() {
                }.getType());

                // isMore is handed back unchanged so the view can decide whether to append or
                // replace the list.
                iNoticeDynamicView.getNoticeList(list ,isMore);
            }

            @Override
            public void onXNetErrorInformation(int what) {
                super.onXNetErrorInformation(what);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });
    }

    /**
     * 获取单个通知公告的详情
     *
     * @param token
     * @param id
     */
    @Override
    public void getSingleNotice(String token, String id) {
        // Both token and id must be non-empty.
        if (isTextsIsEmpty(token, id))
            return;

        String url = NoticeDynamicMethod.getSingleNotice(token, id);

        if (isTextsIsEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                NoticeModel model = mGson.fromJson(responseInfo, NoticeModel.class);

                iNoticeDynamicView.getSingleNotice(model);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);

                // Logs the error message after the base callback has handled the failure.
                ZLog.e("通知详情失败:" + error.getMessage());
            }
        });
    }

    /**
     * 可能是通知，也可能是成长
     *
     * @param token
     * @param id
     */
    @Override
    public void getGrowingNotice(String token, String id) {
        if (isTextsIsEmpty(token, id))
            return;

        String url = NoticeDynamicMethod.getGrowingNotice(token, id);

        if (isTextsIsEmpty(url))
            return;

        // Only success is overridden here, so failures get XRequestCallBack's default handling.
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                NoticeModel model = mGson.fromJson(responseInfo, NoticeModel.class);

                iNoticeDynamicView.getGrowingNotice(model);
            }
        });
    }

    /**
     * 添加点赞
     *
     * @param addGoodModel
     */
    @Override
    public void postAddGood(AddGoodModel addGoodModel) {
        if (null == addGoodModel)
            return;

        // Adding a like builds its URL with HomePageMethod, while removing one uses
        // CheckInOutDutyMethod.
        String url = HomePageMethod.addGood();

        if (isTextsIsEmpty(url))
            return;

        // The object id is captured before the asynchronous call, so the view knows which item the
        // result is for.
        final String noticeId = addGoodModel.getObjectId();

        // The whole AddGoodModel is serialized as the JSON request body.
        mIIOModel.postNetJsonRequest(url, mGson.toJson(addGoodModel), new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                // Success requires the exact text true: "TRUE" or a quoted "\"true\"" both give
                // false.
                iNoticeDynamicView.postAddGood(responseInfo.equals("true"), noticeId);
            }
        });
    }

    /**
     * 删除点赞
     *
     * @param addGoodModel
     */
    @Override
    public void postDelGood(AddGoodModel addGoodModel) {
        if (null == addGoodModel)
            return;

        String url = CheckInOutDutyMethod.delGood();

        if (isTextsIsEmpty(url))
            return;

        final String noticeId = addGoodModel.getObjectId();

        mIIOModel.postNetJsonRequest(url, mGson.toJson(addGoodModel), new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                iNoticeDynamicView.postDelGood(responseInfo.equals("true"), noticeId);
            }
        });
    }

    /**
     * 获取评论列表
     *
     * @param token
     * @param studentId
     * @param beginPos
     * @param size
     * @param id
     */
    @Override
    public void getCommentList(String token, String studentId, String beginPos, String size, String id, final boolean isLoading) {
        // Only token and studentId are checked; id, beginPos and size are passed through as given.
        if (isTextsIsEmpty(token, studentId))
            return;

        String url = NoticeDynamicMethod.getCommentList(token, studentId, beginPos, size, id);

        if (isTextsIsEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                ArrayList<CommentModel> list = mGson.fromJson(responseInfo, new TypeToken<ArrayList<CommentModel>>() {
                }.getType());

                // The caller's isLoading flag reaches the view as its isMore argument.
                iNoticeDynamicView.getCommentList(list, isLoading);
            }
        });
    }

    /**
     * 直接添加评论
     *
     * @param addCommentModel
     */
    @Override
    public void postAddComment(AddCommentModel addCommentModel) {
        if (null == addCommentModel)
            return;

        String url = NoticeDynamicMethod.postAddComment();

        if (isTextsIsEmpty(url))
            return;

        // Logs the serialized body; the model is serialized again for the request on the next
        // call.
        ZLog.e(mGson.toJson(addCommentModel));

        mIIOModel.postNetJsonRequest(url, mGson.toJson(addCommentModel), new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                iNoticeDynamicView.postAddComment(responseInfo.equals("true"));
            }
        });
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param parent
     * @param token
     */
    @Override
    public void postDelComment(final String commentId, final String parent, String token) {
        // parent is not checked; it is only carried through to the view callback.
        if (isTextsIsEmpty(commentId, token))
            return;

        String url = NoticeDynamicMethod.postDelComment(commentId, token);

        if (isTextsIsEmpty(url))
            return;

        // The URL already carries commentId and token, and this call takes no body argument.
        mIIOModel.postNetNoJsonRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                // commentId and parent are returned along with the result, so the view can find
                // the deleted item.
                iNoticeDynamicView.postDelComment(responseInfo.equals("true"), commentId, parent);
            }
        });
    }

    @Override
    public void postSetCommentGood(final String id, String token) {
        if (isTextsIsEmpty(id, token))
            return;

        String url = NoticeDynamicMethod.postSetCommentGood(id, token);

        if (isTextsIsEmpty(url))
            return;

        mIIOModel.postNetNoJsonRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                // id is echoed back so the view can update the like state of the matching comment.
                iNoticeDynamicView.postSetCommentGood(responseInfo.equals("true"), id);
            }
        });
    }

    // 获取评论的信息
    @Override
    public void getCommentInfo(String token, final String commnetId) {
        if (isTextsIsEmpty(token, commnetId))
            return;

        String url = NoticeDynamicMethod.getCommentInfo(token, commnetId);

        if (isTextsIsEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
                // Logs the raw response before parsing it into a single CommentModel.
                ZLog.e("评论详情数据:" + responseInfo);

                CommentModel model = mGson.fromJson(responseInfo, CommentModel.class);

                iNoticeDynamicView.getCommentInfo(model);
            }
        });
    }

    // 获取回复的列表
    @Override
    public void getReplyList(String token, final String parentId, String beginPos, String size, boolean isRefresh) {
        // Both token and parentId must be non-empty before the reply-list URL is built.
        if (isTextsIsEmpty(token, parentId))
            return;

        String url = NoticeDynamicMethod.getReplyList(token, parentId, beginPos, size);

        if (isTextsIsEmpty(url))
            return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String responseInfo) {
            }
        });
    }
}
