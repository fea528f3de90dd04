/*
 * Serves the online-class overview screen: it loads a class's summary and course list as a
 * TrainModel, and posts video study records. Both methods check their inputs, build the URL with
 * OnLineClassMethod and confirm a view is attached before sending through mIIOModel. They then
 * report the parsed model, or a success flag with the video id, to OnLineClassSetView.
 */
package patriarch.v_course.mvp.presenter;

import android.content.Context;

import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;

import patriarch.v_course.mvp.OnLineClassMethod;
import patriarch.v_course.mvp.model.AddStudyRecordModel;
import patriarch.v_course.mvp.model.TrainModel;

/**
 * 功能描述：在线班
 */
public class OnLineClassSetPresenter extends BasePresenter<IOnLineClassContract.OnLineClassSetView>
        implements IOnLineClassContract.OnLineClassSetPresenter {
    public OnLineClassSetPresenter(Context context) {
        super(context);
    }

    @Override
    public void getTrain(String userId, String trainId) {
        // Unlike the detail screen's course request, both the user id and the class id must be
        // non-empty here before a URL is built.
        if (isTextsIsEmpty(userId, trainId)) {
            return;
        }
        String urlStr = OnLineClassMethod.getTrain(userId, trainId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(urlStr, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                // The whole response body is parsed as one TrainModel, including its nested course
                // list.
                TrainModel trainModel = mGson.fromJson(result, TrainModel.class);
                getAttachView().getTrain(trainModel);
            }
        });
    }

    @Override
    public void postAddStudyRecord(AddStudyRecordModel recordModel) {
        if (recordModel == null) {
            return;
        }
        String urlStr = OnLineClassMethod.postAddStudyRecord();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The id is captured before sending so the reply can be matched to the video even after
        // recordModel changes.
        final String videoId = recordModel.getVideoId();
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(recordModel), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                // Success means the body is exactly true; any other text, including True, gives
                // false.
                getAttachView().postAddStudyRecord(result.equals("true"), videoId);
            }

            @Override
            public void onXNetErrorInformation(int errorType) {
                super.onXNetErrorInformation(errorType);
            }
        });
    }
}
