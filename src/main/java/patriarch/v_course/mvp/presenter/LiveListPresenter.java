/*
 * Loads the live-stream list for a lecture and the live-stream info for a user and lecture, then
 * passes the parsed results to the attached IVCourseLivingSetView. Both methods follow the same
 * order: validate inputs, build the URL with VCourseMethod, check that a view is attached, then
 * send a GET through mIIOModel. The response is parsed in an XRequestCallBack. Only the list
 * request forwards network errors and failures to the view's onError.
 */
package patriarch.v_course.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import patriarch.v_course.mvp.VCourseMethod;
import patriarch.v_course.mvp.model.LivingInfoModel;
import patriarch.v_course.mvp.model.LivingListModel;

public class LiveListPresenter extends BasePresenter<IVCourseContract.IVCourseLivingSetView> implements IVCourseContract.IVCourseLivingSetPresenter {
    public LiveListPresenter(Context context) {
        super(context);
    }

    @Override
    public void getIVCourseLivingSetPresenter(String lessId, int pageIndex, int pageSize, final boolean isLoadingMore) {
        // TextUtils.isEmpty treats both null and "" as empty, so no request is made without a
        // lecture id; pageIndex and pageSize are passed on unchecked.
        if (TextUtils.isEmpty(lessId)) {
            return;
        }
        String urlStr = VCourseMethod.getLivingList(lessId, pageIndex, pageSize);
        // The built URL is checked too, so an empty result from VCourseMethod ends the call
        // quietly instead of sending a request.
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        // The attached check happens before the request; the callbacks themselves call
        // getAttachView() without checking again.
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                //解析直播列表
                ArrayList<LivingListModel> listModels = (ArrayList<LivingListModel>)
                        new Gson().fromJson(result, new TypeToken<ArrayList<LivingListModel>>() {
                        }.getType());
                // isLoadingMore is final, so the callback echoes the value from the original call
                // and the view can tell a next-page result from a first page.
                getAttachView().getIVCourseLivingSetView(listModels, isLoadingMore);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                // After the base handling, the numeric error code reaches the view as text; for
                // example, code 500 becomes "500".
                getAttachView().onError(String.valueOf(errorCode));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On HTTP failure the message string s goes to onError as is.
                getAttachView().onError(s);
            }
        });
    }

    @Override
    public void getLivingInfo(String userId, String lessId) {
        // Both user id and lecture id must be non-empty; if either is missing, nothing is sent.
        if (isTextsIsEmpty(userId, lessId)) {
            return;
        }
        String urlStr = VCourseMethod.getLivingInfo(userId, lessId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // Only success is overridden here, so errors and failures get just XRequestCallBack's own
        // handling and never reach the view from this class.
        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                // This method parses with the shared mGson, whereas the list parse creates a new
                // Gson for each response.
                LivingInfoModel infoModel = mGson.fromJson(result, LivingInfoModel.class);
                getAttachView().getLivingInfo(infoModel);
            }
        });
    }
}
