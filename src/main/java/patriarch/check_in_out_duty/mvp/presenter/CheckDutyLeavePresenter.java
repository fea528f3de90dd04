/*
 * Requests the leave-record list for a user, filtered by state and search text, through the shared
 * IO model. It parses the JSON reply into StudentLeaveManagerModel and hands it to the attached
 * view. Errors are sent to the view's onError, and every callback checks first that the view is
 * still there.
 */
package patriarch.check_in_out_duty.mvp.presenter;

import android.content.Context;

import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;

import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.check_in_out_duty.mvp.model.StudentLeaveManagerModel;
import patriarch.notice.mvp.data.XRequestCallBack;

public class CheckDutyLeavePresenter extends BasePresenter<ICheckInOutDutyContract.ICheckDutyLeaveManageView> implements ICheckInOutDutyContract.ICheckDutyLeaveManagePresenter {
    public CheckDutyLeavePresenter(Context context) {
        super(context);
    }

    @Override
    public void getStudentLeaveRecordList(String userId, String stateType, String searchValue, boolean isLoadingMore) {

        // An empty user id or URL returns without a call to the view, so no error is shown.
        if(isTextsIsEmpty(userId)) return;

        String url = CheckInOutDutyMethod.getStudentLeaveRecordList(userId, stateType, searchValue);

        if(isTextsIsEmpty(url)) return;

        // Checked before sending, so no request goes out when no view is attached.
        if(!isViewAttached()) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack() {
            @Override
            public void onXSuccess(String result) {
                ZLog.e("请假管理:" + result);
                StudentLeaveManagerModel studentLeaveRecords = mGson.fromJson(result, StudentLeaveManagerModel.class);
                // The view may have been collected while the request ran, so it is looked up again
                // here; isLoadingMore is the value captured when the call was made.
                if(getAttachView() != null) getAttachView().getStudentLeaveRecordList(studentLeaveRecords, isLoadingMore);
            }

            @Override
            public void onXNetErrorInformation(int netCode) {
                // The numeric network code becomes the error text, so 404 arrives as "404".
                if(getAttachView() != null) getAttachView().onError(String.valueOf(netCode));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if(getAttachView() != null) getAttachView().onError(msg);
            }
        });

    }
}
