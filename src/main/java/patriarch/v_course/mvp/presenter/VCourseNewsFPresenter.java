/*
 * Loads one page of lessons for a plan and hands the list to the news view, or passes an error
 * text to the view's onError. The URL comes from VCourseMethod with the plan code, lesson type,
 * page index and page size; isLoadingMore is only carried back with the result.
 */
package patriarch.v_course.mvp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import patriarch.v_course.mvp.VCourseMethod;
import patriarch.v_course.mvp.model.LessonListModel;

public class VCourseNewsFPresenter extends BasePresenter<IVCourseContract.IVCourseNewsView> implements IVCourseContract.IVCourseNewsPresenter {
    public VCourseNewsFPresenter(Context context) {
        super(context);
    }

    @Override
    public void geLessonList(String planCode, int lessionType, int pageIndex, final boolean isLoadingMore, int pageSize) {
        if (isTextsIsEmpty(planCode)) {
            return;
        }
        final String url = VCourseMethod.getLessonList(planCode, lessionType, pageIndex, pageSize);
        if (isTextsIsEmpty(url)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                // The body is read as a JSON array of LessonListModel through a TypeToken that
                // keeps the element type.
                ArrayList<LessonListModel> list = mGson.fromJson(result, new TypeToken<ArrayList<LessonListModel>>() {
                }.getType());

                getAttachView().geLessonList(list, isLoadingMore);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                // The numeric code is sent as text: for example, code 404 reaches onError as the
                // string 404.
                getAttachView().onError(String.valueOf(errorCode));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Here the library's message string s is forwarded, not the exception itself.
                getAttachView().onError(s);
            }
        });
    }
}
