/*
 * Fetches a user's study information for a course and lecture and hands the parsed
 * LessonStudyModel to IVCourseClassLearningView. It follows the same steps as the other
 * presenters: check inputs, build the URL with VCourseMethod, confirm a view is attached, GET
 * through mIIOModel, then parse with mGson.
 */
package patriarch.v_course.mvp.presenter;

import android.content.Context;

import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;

import patriarch.v_course.mvp.VCourseMethod;
import patriarch.v_course.mvp.model.LessonStudyModel;

public class VCourseByClassLearningPresenter extends BasePresenter<IVCourseContract.IVCourseClassLearningView>
        implements IVCourseContract.GetLessonStudentListPresenter {
    public VCourseByClassLearningPresenter(Context context) {
        super(context);
    }

    @Override
    public void getLessonStudentList(String userId, int lessId, String courseId) {
        // Only the two strings are checked; lessId is an int and goes into the URL as given, zero
        // or negative included.
        if (isTextsIsEmpty(userId, courseId)) {
            return;
        }
        String urlStr = VCourseMethod.getLessonStudentList(userId, lessId, courseId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // Only success is overridden, so errors reach only XRequestCallBack's own handling, built
        // here with mContext.
        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                LessonStudyModel lessonStudyModel = mGson.fromJson(result, LessonStudyModel.class);
                getAttachView().getLessonStudentList(lessonStudyModel);
            }
        });
    }
}
