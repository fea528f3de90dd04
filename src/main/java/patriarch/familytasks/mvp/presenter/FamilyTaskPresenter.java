/*
 * Turns homework and comment actions from the screen into HTTP requests and hands the results back
 * to the attached IFamilyTaskView. Each method first checks its required inputs and the URL built
 * by a *Method helper, and returns silently if either is empty. It then sends a GET or a POST
 * through the inherited mIIOModel, with an anonymous XRequestCallBack. Success callbacks either
 * compare the response body with the literal "true" or parse it with the inherited mGson into
 * model lists or objects. Most homework requests show a progress dialog in onStart, hide it on
 * success or failure, and pass failure messages to onError.
 */
package patriarch.familytasks.mvp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.method.HomePageMethod;
import patriarch.familytasks.mvp.FamilyTaskMethod;
import patriarch.familytasks.mvp.model.AddHomeworkSignModel;
import patriarch.familytasks.mvp.model.HomeworkInfoModel;
import patriarch.familytasks.mvp.model.HomeworkListModel;
import patriarch.familytasks.mvp.model.HomeworkSignModel;
import patriarch.familytasks.mvp.model.SignStudentListModel;
import patriarch.familytasks.mvp.model.TodayHomeworkListModel;
import patriarch.familytasks.mvp.view.IFamilyTaskView;
import patriarch.model.AddGoodModel;
import patriarch.notice.mvp.NoticeDynamicMethod;
import patriarch.notice.mvp.data.XRequestCallBack;
import patriarch.notice.mvp.model.AddCommentModel;
import patriarch.notice.mvp.model.CommentModel;

/**
 * 描述：作业管理
 */
public class FamilyTaskPresenter extends BasePresenter implements IFamilyTaskPresenter, ICommentPresenter {

    /**
     * Receives every result. It is set only by the two-argument constructor and read inside each
     * callback, so it has to be non-null before any response comes back.
     */
    private IFamilyTaskView iFamilyTaskView;

    /**
     * Leaves iFamilyTaskView null, while every callback in this class calls it when a response
     * comes back.
     */
    public FamilyTaskPresenter(Context mContext) {
        super(mContext);
    }

    public FamilyTaskPresenter(Context mContext, IFamilyTaskView iFamilyTaskView) {
        super(mContext);
        this.iFamilyTaskView = iFamilyTaskView;
    }

    /**
     * 点赞
     *
     * @param addGoodModel
     */
    @Override
    public void postAddGood(AddGoodModel addGoodModel) {
        if (addGoodModel == null) {
            return;
        }
        // The like URL comes from HomePageMethod, while the unlike URL in postDelGood comes from
        // CheckInOutDutyMethod. Both send the same AddGoodModel serialized to JSON as the POST
        // body.
        String url = HomePageMethod.addGood();
        if (isTextsIsEmpty(url)) {
            return;
        }
        // Read before the request so that the callback can tell the view which object changed. The
        // model itself is not passed back.
        final String objectId = addGoodModel.getObjectId();
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // Only a body exactly equal to "true" counts as success. A body of "True", " true"
                // or a quoted JSON string "\"true\"" is reported as false.
                iFamilyTaskView.postAddGood(result.equals("true"), objectId);
            }
        };

        mIIOModel.postNetJsonRequest(url, mGson.toJson(addGoodModel), callBack);
    }

    /**
     * 取消赞
     *
     * @param addGoodModel
     */
    @Override
    public void postDelGood(AddGoodModel addGoodModel) {
        if (addGoodModel == null) {
            return;
        }
        String url = CheckInOutDutyMethod.delGood();
        if (isTextsIsEmpty(url)) {
            return;
        }
        final String objectId = addGoodModel.getObjectId();
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.postDelGood(result.equals("true"), objectId);
            }
        };

        mIIOModel.postNetJsonRequest(url, mGson.toJson(addGoodModel), callBack);
    }

    /**
     * 获取评论列表
     *
     * @param objectId
     * @param sign
     * @param index
     * @param size
     * @param uid
     */
    @Override
    public void getCommentList(String objectId, String sign, String index, String size, String uid, final boolean isLoading) {
        // objectId and sign are required. index, size and uid go to the URL builder without any
        // check.
        if (isTextsIsEmpty(objectId, sign)) {
            return;
        }
        String url = NoticeDynamicMethod.getCommentList(objectId, sign, index, size, uid);
        if (isTextsIsEmpty(url)) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // CommentModel objects and not untyped maps. isLoading is handed back to the view
                // unchanged.
                ArrayList<CommentModel> list = mGson.fromJson(result, new TypeToken<ArrayList<CommentModel>>() {
                }.getType());
                iFamilyTaskView.getCommentList(list, isLoading);
            }
        });
    }

    /**
     * 添加评论
     *
     * @param addCommentModel
     */
    @Override
    public void postAddComment(AddCommentModel addCommentModel) {
        if (addCommentModel == null) {
            return;
        }
        String url = NoticeDynamicMethod.postAddComment();
        if (isTextsIsEmpty(url)) {
            return;
        }
        // The whole JSON body is logged before the request goes out.
        ZLog.e("添加评论:" + mGson.toJson(addCommentModel));
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // Gives only the success flag. Unlike the like callbacks, no identifier is passed
                // back.
                iFamilyTaskView.postAddComment(result.equals("true"));
            }
        };
        mIIOModel.postNetJsonRequest(url, mGson.toJson(addCommentModel), callBack);
    }

    /**
     * 点赞
     *
     * @param id
     * @param uid
     */
    @Override
    public void setCommentGood(String id, String uid) {
        // Both ids must be present. They travel only inside the URL, because this POST carries no
        // body.
        if (isTextsIsEmpty(id, uid)) {
            return;
        }
        String url = NoticeDynamicMethod.setCommendGood(id, uid);
        if (isTextsIsEmpty(url)) {
            return;
        }

        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.setCommentGood(result.equals("true"));
            }
        };

        mIIOModel.postNetNoJsonRequest(url, callBack);
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param pCommentId
     * @param uid
     */
    @Override
    public void postDelComment(final String commentId, final String pCommentId, String uid) {
        if (isTextsIsEmpty(commentId, uid)) {
            return;
        }
        // pCommentId is not part of the request. It is only carried through to the view, together
        // with commentId, when the result comes back.
        String url = NoticeDynamicMethod.postDelComment(commentId, uid);
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.postDelComment(result.equals("true"), commentId, pCommentId);
            }
        };
        mIIOModel.postNetNoJsonRequest(url, callBack);
    }

    /**
     * 评论点赞
     *
     * @param commentId
     * @param uid
     */
    @Override
    public void postSetCommentGood(final String commentId, String uid) {
        if (isTextsIsEmpty(commentId, uid)) {
            return;
        }
        // Uses a different URL builder from setCommentGood, but the same pattern: ids in the URL,
        // a POST with no body, and the "true" comparison.
        String url = NoticeDynamicMethod.postSetCommentGood(commentId, uid);
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                ZLog.e("点赞成功:" + result);
                iFamilyTaskView.postSetCommentGood(result.equals("true"), commentId);
            }
        };

        mIIOModel.postNetNoJsonRequest(url, callBack);
    }

    /**
     * 获取评论信息
     *
     * @param id
     * @param uid
     */
    @Override
    public void getCommentInfo(String id, String uid) {
        if (isTextsIsEmpty(id, uid)) {
            return;
        }
        String url = NoticeDynamicMethod.getCommentInfo(id, uid);
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // Parsed as a single CommentModel object, not as a list like getCommentList.
                CommentModel commentModel = mGson.fromJson(result, CommentModel.class);
                iFamilyTaskView.getCommentInfo(commentModel);
            }
        };
        mIIOModel.getNetRequest(url, callBack);
    }

    /**
     * 获取回复列表
     *
     * @param objectId
     * @param sign
     * @param index
     * @param size
     * @param isLoading
     */
    @Override
    public void getReplyList(String objectId, String sign, String index, String size, final boolean isLoading) {
        if (isTextsIsEmpty(objectId, sign)) {
            return;
        }
        // Same guard as getCommentList, but uid is not part of this URL.
        String url = NoticeDynamicMethod.getReplyList(objectId, sign, index, size);
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
            }
        };

        mIIOModel.getNetRequest(url, callBack);
    }

    /**
     * 获取今日作业列表
     */
    @Override
    public void getTodayHomeworkList(String studentId) {
        // studentId is not checked here. Only an empty URL from the builder stops the request.
        String url = FamilyTaskMethod.getTodayHomeworkList(studentId);
        if (isTextsIsEmpty(url)) {
            return;
        }
        // Built with mContext, unlike the comment callbacks above. The view's progress dialog
        // opens in onStart and closes in both onXSuccess and onFailure.
        XRequestCallBack callBack = new XRequestCallBack(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                iFamilyTaskView.showLoadingProgressDialog();
            }

            @Override
            public void onXNetErrorInformation(int errStatus) {
                super.onXNetErrorInformation(errStatus);
            }

            @Override
            public void onXSuccess(String result) {
                // The dialog is hidden before parsing, so an exception thrown by fromJson still
                // leaves it closed.
                iFamilyTaskView.hideLoadingProgressDialog();
                ArrayList<TodayHomeworkListModel> list = mGson.fromJson(result, new TypeToken<ArrayList<TodayHomeworkListModel>>() {
                }.getType());
                iFamilyTaskView.getTodayHomeworkList(list);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                iFamilyTaskView.hideLoadingProgressDialog();
                // The message from the HTTP layer goes to the view as it is, after the dialog has
                // been hidden.
                iFamilyTaskView.onError(msg);
            }
        };
        mIIOModel.getNetRequest(url, callBack);
    }

    /**
     * 获取作业完成情况列表
     */
    @Override
    public void getHomeworkSignList(String workId, String userId, String studentId, int isSelf, String firstDate, int onePageNum, final boolean isLoadingMore) {
        // No argument is checked. isSelf and onePageNum go into the URL as given, so the caller
        // owns their range.
        String url = FamilyTaskMethod.getHomeworkSignList(workId, userId, studentId, isSelf, firstDate, onePageNum);
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                iFamilyTaskView.showLoadingProgressDialog();
            }

            @Override
            public void onXNetErrorInformation(int errStatus) {
                super.onXNetErrorInformation(errStatus);
            }

            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.hideLoadingProgressDialog();
                // Parsed into HomeworkSignModel items. isLoadingMore is returned unchanged so that
                // the view receives the same flag the caller sent.
                ArrayList<HomeworkSignModel> list = mGson.fromJson(result, new TypeToken<ArrayList<HomeworkSignModel>>() {
                }.getType());
                iFamilyTaskView.getHomeworkSignList(list, isLoadingMore);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                iFamilyTaskView.hideLoadingProgressDialog();
                iFamilyTaskView.onError(msg);
            }
        };
        mIIOModel.getNetRequest(url, callBack);
    }

    /**
     * 获取作业列表
     *
     * @param studentId
     * @param startNum
     * @param endNum
     * @param isLoading
     */
    @Override
    public void getHomeworkList(String studentId, int startNum, int endNum, final boolean isLoading) {
        // studentId may be empty. Only the URL builder's result decides whether a request goes
        // out.
        String url = FamilyTaskMethod.getHomeworkList(studentId, startNum, endNum);
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                iFamilyTaskView.showLoadingProgressDialog();
            }

            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.hideLoadingProgressDialog();
                // startNum and endNum were placed in the URL unchecked. Whatever list the server
                // returns for that range is handed over in full.
                ArrayList<HomeworkListModel> list = mGson.fromJson(result, new TypeToken<ArrayList<HomeworkListModel>>() {
                }.getType());
                iFamilyTaskView.getHomeworkList(list, isLoading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                iFamilyTaskView.hideLoadingProgressDialog();
                iFamilyTaskView.onError(msg);
            }
        };
        mIIOModel.getNetRequest(url, callBack);

    }

    /**
     * 获取作业信息
     *
     * @param homeworkId
     * @param uid
     */
    @Override
    public void getHomeworkInfo(String homeworkId, String uid) {
        // homeworkId and uid are not checked. Whether a request goes out depends only on the URL
        // that the builder returns.
        String url = FamilyTaskMethod.getHomeworkInfo(homeworkId, uid);
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                iFamilyTaskView.showLoadingProgressDialog();
            }

            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.hideLoadingProgressDialog();
                // A TypeToken of a non-generic type gives the same result as passing
                // HomeworkInfoModel.class. The response is one object, not a list.
                HomeworkInfoModel homeworkInfoModel = mGson.fromJson(result, new TypeToken<HomeworkInfoModel>() {
                }.getType());
                iFamilyTaskView.getHomeworkInfo(homeworkInfoModel);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                iFamilyTaskView.hideLoadingProgressDialog();
                iFamilyTaskView.onError(msg);
            }
        };
        mIIOModel.getNetRequest(url, callBack);

    }

    /**
     * 获取作业完成情况详情
     *
     * @param signId
     * @param userId
     * @param studentId
     */
    @Override
    public void getHomeworkSignInfo(String signId, String userId, String studentId) {
        // userId is passed as a string straight into the URL builder.
        String url = FamilyTaskMethod.getHomeworkSignInfo(signId, userId, studentId);
        // An empty URL ends the call before any dialog is shown, so the view gets no callback at
        // all.
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                iFamilyTaskView.showLoadingProgressDialog();
            }

            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.hideLoadingProgressDialog();
                // The response is parsed as one HomeworkSignModel, the same model type that
                // getHomeworkSignList returns as a list.
                HomeworkSignModel homeworkSignModel = mGson.fromJson(result, new TypeToken<HomeworkSignModel>() {
                }.getType());
                iFamilyTaskView.getHomeworkSignInfo(homeworkSignModel);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                iFamilyTaskView.hideLoadingProgressDialog();
                iFamilyTaskView.onError(msg);
            }
        };
        mIIOModel.getNetRequest(url, callBack);
    }

    /**
     * 提交完成情况
     *
     * @param signModel
     */
    @Override
    public void addHomeWorkSign(final AddHomeworkSignModel signModel) {
        if (signModel == null) {
            return;
        }
        // The endpoint comes from the model itself, not from FamilyTaskMethod. The URL and the
        // body are logged before the empty-URL check, so an empty URL is still logged and then
        // nothing is sent.
        String url = signModel.getSubmitUrl();
        ZLog.e("提交完成活动延伸：" + url);
        ZLog.e("提交完成活动延伸数据:" + mGson.toJson(signModel));
        if (isTextsIsEmpty(url)) {
            return;
        }
        // Built without mContext, unlike the homework loaders, and it overrides
        // onXNetErrorInformation as well as onFailure.
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                ZLog.e("开始提交完成活动延伸状态:" + mGson.toJson(signModel));
                iFamilyTaskView.showLoadingProgressDialog();
            }

            @Override
            public void onXSuccess(String result) {
                ZLog.e("任务上传成功:" + result);
                iFamilyTaskView.hideLoadingProgressDialog();
                // The success flag follows the same exact "true" comparison as the like and
                // comment callbacks.
                iFamilyTaskView.addHomeWorkSign(result.equals("true"));
            }

            @Override
            public void onXNetErrorInformation(int errStatus) {
                super.onXNetErrorInformation(errStatus);
                // A network error also closes the dialog. The view then receives an empty message,
                // because no server message exists in this path.
                iFamilyTaskView.hideLoadingProgressDialog();
                iFamilyTaskView.onError("");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                ZLog.e("任务上传异常:" + msg);
                iFamilyTaskView.hideLoadingProgressDialog();
                // Failure logs the message, closes the dialog and forwards the message, in that
                // order.
                iFamilyTaskView.onError(msg);
            }
        };
        mIIOModel.postNetJsonRequest(url, mGson.toJson(signModel), callBack);
    }

    /**
     * 获取作业完成状态学生列表
     *
     * @param workId
     * @param studentId
     */
    @Override
    public void getSignStudentList(String workId, String studentId) {
        // Neither workId nor studentId is checked here. Only an empty URL from the builder stops
        // the request.
        String url = FamilyTaskMethod.getSignStudentList(workId, studentId);
        if (isTextsIsEmpty(url)) {
            return;
        }
        XRequestCallBack callBack = new XRequestCallBack(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                iFamilyTaskView.showLoadingProgressDialog();
            }

            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.hideLoadingProgressDialog();
                ArrayList<SignStudentListModel> list = mGson.fromJson(result, new TypeToken<ArrayList<SignStudentListModel>>() {
                }.getType());
                // The list of students goes to the view. The dialog was already hidden in the line
                // before the parse.
                iFamilyTaskView.getSignStudentList(list);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                iFamilyTaskView.hideLoadingProgressDialog();
                iFamilyTaskView.onError(msg);
            }
        };
        mIIOModel.getNetRequest(url, callBack);
    }

    /**
     * 删除作业
     *
     * @param id
     */
    @Override
    public void postDelHomework(final String id) {
        // The id is checked before building the URL. It is also handed back with the result, so
        // the view learns which homework the flag refers to.
        if (isTextsIsEmpty(id)) {
            return;
        }
        String url = FamilyTaskMethod.postDelHomework(id);
        if (isTextsIsEmpty(url)) {
            return;
        }
        // There is no onStart or onFailure override here. No progress dialog is shown, and
        // failures are left to XRequestCallBack's default onFailure.
        XRequestCallBack callBack = new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                iFamilyTaskView.postDelHomework(result.equals("true"), id);
            }
        };
        mIIOModel.postNetNoJsonRequest(url, callBack);
    }
}
