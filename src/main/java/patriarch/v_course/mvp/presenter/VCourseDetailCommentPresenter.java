/*
 * Sends comment requests for a course item (list, add, like and delete) and passes each decoded
 * reply to the attached comment view. Every method follows one pattern: reject empty inputs, build
 * the URL with OnLineClassMethod, stop silently if that URL is empty, then send a GET or POST
 * through the inherited mIIOModel and decode the reply body with the inherited mGson. Only success
 * callbacks are overridden here, so the view hears nothing when a request fails.
 */
package patriarch.v_course.mvp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;

import java.util.ArrayList;

import patriarch.v_course.mvp.OnLineClassMethod;
import patriarch.v_course.mvp.model.AddCommentModel;
import patriarch.v_course.mvp.model.CommentModel;

public class VCourseDetailCommentPresenter extends BasePresenter<IVCourseContract.IVCourseDetailCommentView> implements IVCourseContract.IVCourseDetailCommentPresenter{

    public VCourseDetailCommentPresenter(Context context) {
        super(context);
    }

    @Override
    public void getCommentList(String source, String sourceId, int lessonMode, String channelId, String type, boolean isLoadingMore) {
        // source and sourceId are required; lessonMode, channelId and type go into the URL
        // unchecked, so an empty channelId or type still produces a request.
        if (isTextsIsEmpty(source, sourceId)) {
            return;
        }
        final String url = OnLineClassMethod.getCommentList(source, sourceId, lessonMode, channelId, type);
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // The reply is read as a JSON array; the anonymous TypeToken subclass keeps the
                // generic element type, so each element becomes a CommentModel.
                ArrayList<CommentModel> list = mGson.fromJson(result, new TypeToken<ArrayList<CommentModel>>() {
                }.getType());

                // isLoadingMore is handed back unchanged with the list, tying each reply to the
                // kind of request that caused it.
                getAttachView().getCommentList(list, isLoadingMore);
            }
        });
    }

    @Override
    public void postAddComment(AddCommentModel model) {
        if (model == null) {
            return;
        }
        final String url = OnLineClassMethod.postAddComment();
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The whole model is serialized to JSON by Gson and sent as the request body.
        mIIOModel.postNetJsonRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // Success is an exact match on the text true; any other body, including different
                // case or surrounding whitespace, reports false.
                getAttachView().postAddComment(result.equals("true"));
            }
        });
    }

    @Override
    public void postSetCommentGood(final String id, String isgood) {
        // Both the comment id and the isgood flag are required; id is final so the callback can
        // tell the view which comment changed.
        if (isTextsIsEmpty(id, isgood)) {
            return;
        }
        final String url = OnLineClassMethod.postSetCommentGood(id, isgood);
        if (isTextsIsEmpty(url)) {
            return;
        }
        mIIOModel.postNetNoJsonRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                getAttachView().postSetCommentGood(result.equals("true"), id);
            }
        });
    }

    @Override
    public void postDelComment(final String id, final String pid, String uid) {
        // pid is neither checked nor sent; it only travels with id to the view callback.
        if (isTextsIsEmpty(id, uid)) {
            return;
        }
        final String url = OnLineClassMethod.postDelComment(id, uid);
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetNoJsonRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                getAttachView().postDelComment(result.equals("true"), id, pid);
            }
        });
    }


}
