/*
 * Serves the online-class course detail screen. It loads a course with its video catalogue,
 * records video study progress, and pages, adds, likes and deletes comments. Each method checks
 * its inputs, builds a URL with OnLineClassMethod, and sends a GET or POST through mIIOModel. The
 * result goes to the matching OnLineCourseDetailView callback. Write calls treat a response body
 * of exactly "true" as success. Several of them echo ids captured at call time, so the view knows
 * which video or comment the answer refers to.
 */
package patriarch.v_course.mvp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;

import java.util.ArrayList;

import patriarch.v_course.mvp.OnLineClassMethod;
import patriarch.v_course.mvp.model.AddCommentModel;
import patriarch.v_course.mvp.model.AddStudyRecordModel;
import patriarch.v_course.mvp.model.CommentModel;
import patriarch.v_course.mvp.model.TrainCourseVideoModel;

/**
 * 功能描述：在线班
 */
public class OnLineClassDetailPresenter extends BasePresenter<IOnLineClassContract.OnLineCourseDetailView>
        implements IOnLineClassContract.OnLineCourseDetailPresenter {
    public OnLineClassDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public void getTrainCourseVideo(String userId, String trainId, String courseId) {
        // Only userId and courseId are required; trainId goes into the URL even when it is null or
        // empty.
        if (isTextsIsEmpty(userId, courseId)) {
            return;
        }
        String urlStr = OnLineClassMethod.getTrainCourseVideo(userId, trainId, courseId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The callback is built without a context, and only success is overridden, so errors never
        // reach the view through this class.
        mIIOModel.getNetRequest(urlStr, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                TrainCourseVideoModel trainCourseVideoModel = mGson.fromJson(result, TrainCourseVideoModel.class);
                getAttachView().getTrainCourseVideo(trainCourseVideoModel);
            }
        });
    }

    @Override
    public void postAddStudyRecord(AddStudyRecordModel recordModel) {
        if (recordModel == null) {
            return;
        }
        // The URL takes no arguments; the record travels as the JSON body made from recordModel.
        String urlStr = OnLineClassMethod.postAddStudyRecord();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The video id is read before the asynchronous call, so the callback reports the id the
        // record was sent with, even if recordModel is changed afterwards.
        final String videoId = recordModel.getVideoId();
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(recordModel), new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // equals is exact and case-sensitive: a body of true gives true, while True, 1 or
                // a quoted "true" give false.
                getAttachView().postAddStudyRecord(result.equals("true"), videoId);
            }
        });
    }

    @Override
    public void getCommentList(String courseType, String courseId, int pageIndex, String courseLectureId, String coursePcommentsId, final boolean isLoadingMore) {
        // courseLectureId and coursePcommentsId are not checked and go into the URL as given,
        // including null.
        if (isTextsIsEmpty(courseType, courseId)) {
            return;
        }
        String urlStr = OnLineClassMethod.getCommentList(courseType, courseId, pageIndex, courseLectureId, coursePcommentsId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(urlStr, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // The TypeToken keeps the element type CommentModel, which erasure would otherwise
                // lose.
                ArrayList<CommentModel> commentModelArrayList = mGson.fromJson(result, new TypeToken<ArrayList<CommentModel>>() {
                }.getType());
                // isLoadingMore is returned unchanged so the view can tell a next page from a
                // fresh list.
                getAttachView().getCommentList(commentModelArrayList, isLoadingMore);
            }
        });
    }

    @Override
    public void postAddComment(AddCommentModel model) {
        if (model == null) {
            return;
        }
        String urlStr = OnLineClassMethod.postAddComment();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The whole AddCommentModel is serialised with mGson and sent as the JSON body; the view
        // gets only the success flag, not the new comment.
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                getAttachView().postAddComment(result.equals("true"));
            }
        });
    }

    @Override
    public void postSetCommentGood(final String commentId, String userId) {
        if (isTextsIsEmpty(commentId, userId)) {
            return;
        }
        String urlStr = OnLineClassMethod.postSetCommentGood(commentId, userId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        // The POST carries no JSON body, so the ids reach the server only through urlStr.
        mIIOModel.postNetNoJsonRequest(urlStr, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                getAttachView().postSetCommentGood(result.equals("true"), commentId);
            }
        });
    }

    @Override
    public void postDelComment(final String commentId, final String parentCommentId, String userId) {
        if (isTextsIsEmpty(commentId, userId)) {
            return;
        }
        String urlStr = OnLineClassMethod.postDelComment(commentId, userId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetNoJsonRequest(urlStr, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                getAttachView().postDelComment(result.equals("true"), commentId, parentCommentId);
            }
        });
    }
}
