/*
 * Drives a lesson detail screen: it fetches lesson and live-stream info, reports viewing progress
 * and records screen-casting sessions, forwarding decoded replies to the attached view. Each
 * request builds its URL with VCourseMethod and returns silently when inputs, the URL or the
 * attached view are missing. postAddLessonView is the only call that also answers the view on
 * failure, so a caller waiting on its result gets a reply on every callback path. The two casting
 * calls send their data and ignore the reply.
 */
package patriarch.v_course.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;
import com.lidroid.xutils.exception.HttpException;

import patriarch.v_course.mvp.VCourseMethod;
import patriarch.v_course.mvp.model.AddAirPlayModel;
import patriarch.v_course.mvp.model.AddLessonViewModel;
import patriarch.v_course.mvp.model.LessonInfoModel;
import patriarch.v_course.mvp.model.LivingInfoModel;

public class VCourseLiveDetailPresenter extends BasePresenter<IVCourseContract.ILiveCourseDetailView> implements IVCourseContract.ILiveCourseDetailPresenter {
    public VCourseLiveDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public void getLessonDetail(String courseId, String lessonId) {
        if (isTextsIsEmpty(courseId, lessonId)) {
            return;
        }
        final String url = VCourseMethod.getLessonDetail(courseId, lessonId);
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                LessonInfoModel model = mGson.fromJson(result, LessonInfoModel.class);
                getAttachView().getLessonDetail(model);
            }
        });
    }

    @Override
    public void postAddLessonView(AddLessonViewModel model) {
        // The one-argument form is an ordinary progress report: isFinish is false, so no loading
        // dialog is shown.
        postAddLessonView(model, false);
    }

    @Override
    public void postAddLessonView(AddLessonViewModel model, final boolean isFinish) {
        if (model == null) {
            return;
        }
        final String url = VCourseMethod.postAddLessonView();
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // videoId is read before the request so every callback can name the video without keeping
        // the model.
        final String videoId = model.getVideoId();
        mIIOModel.postNetJsonRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onLoading(long count, long current, boolean done) {
                // The dialog appears only for a final report and only once more than 100 units
                // have been transferred; onLoading can fire repeatedly, so
                // showLoadingProgressDialog may be called more than once.
                if (current > 100 && isFinish) {
                    Log.i("Tag", "onLoading: total:     " + count + "   current: " + current);
                    getAttachView().showLoadingProgressDialog();
                }
            }

            @Override
            public void onXSuccess(String result) {
                getAttachView().postAddLessonView(result.equals("true"), videoId, isFinish);
            }

            @Override
            public void onXNetErrorInformation(int netHashCode) {
                super.onXNetErrorInformation(netHashCode);
                // A network error hides the loading dialog before reporting false, so a final
                // report does not leave it on screen.
                getAttachView().hideLoadingProgressDialog();
                getAttachView().postAddLessonView(false, videoId, isFinish);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Other failures also report false with the same videoId and isFinish.
                getAttachView().postAddLessonView(false, videoId, isFinish);
            }
        });
    }

    @Override
    public void postAddAirPlayRecord(AddAirPlayModel model) {
        if (model == null) {
            return;
        }
        String url = VCourseMethod.postAddAirPlayRecord();
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The model goes up as a JSON body; the reply is not read.
        mIIOModel.postNetJsonRequest(url, mGson.toJson(model), new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {

            }
        });
    }

    @Override
    public void postUpdateAirPlaySuccess(final String sessionId) {
        // sessionId is built into the URL, so an empty id returns before any request is made.
        if (isTextsIsEmpty(sessionId)){
            return;
        }
        final String url = VCourseMethod.postUpdateAirPlaySuccess(sessionId);
        if (isTextsIsEmpty(url)){
            return;
        }
        if (!isViewAttached()){
            return;
        }
        mIIOModel.postNetNoJsonRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {

            }
        });
    }

    @Override
    public void getLivingInfo(String courseId, String lessonId) {
        if (isTextsIsEmpty(courseId, lessonId)) {
            return;
        }
        final String url = VCourseMethod.getLivingInfo(courseId, lessonId);
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                // Decoded the same way as getLessonDetail, but into a LivingInfoModel.
                LivingInfoModel model = mGson.fromJson(result, LivingInfoModel.class);
                getAttachView().getLivingInfo(model);
            }
        });
    }
}
