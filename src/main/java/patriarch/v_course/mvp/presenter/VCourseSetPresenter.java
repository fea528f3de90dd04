/*
 * Fetches a lesson's index and a lesson's live-stream info for the course set screen. Each is one
 * GET whose JSON body is decoded into a model and handed to the attached view. Both calls return
 * without a request when their ids, the built URL or the attached view are missing, and neither
 * overrides a failure callback.
 */
package patriarch.v_course.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;

import patriarch.v_course.mvp.VCourseMethod;
import patriarch.v_course.mvp.model.LessonIndexModel;
import patriarch.v_course.mvp.model.LivingInfoModel;

public class VCourseSetPresenter extends BasePresenter<IVCourseContract.IVCourseSetView> implements IVCourseContract.IVCourseSetPresenter {
    public VCourseSetPresenter(Context context) {
        super(context);
    }

    @Override
    public void getGetLessonIndex(String lessonId, int lessonMode) {
        // Only lessonId is required, and TextUtils.isEmpty treats both null and the empty string
        // as missing; lessonMode is an int and goes into the URL unchecked.
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        String url = VCourseMethod.getGetLessonIndex(lessonId, lessonMode);
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                // The body is decoded as a single LessonIndexModel object, not a list.
                LessonIndexModel model = mGson.fromJson(result, LessonIndexModel.class);
                getAttachView().getGetLessonIndex(model);
            }
        });
    }

    @Override
    public void getLivingInfo(String courseId, String lessonId) {
        // Same rule as the getLivingInfo in VCourseLiveDetailPresenter: both ids must be
        // non-empty.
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
                LivingInfoModel model = mGson.fromJson(result, LivingInfoModel.class);
                getAttachView().getLivingInfo(model);
            }
        });
    }
}
