/*
 * Loads one leave record by its id and deletes a record by posting a DelModel as JSON, and reports
 * both results to the attached view. The callbacks are built with mContext and override only
 * onXSuccess, so this class never calls the view's onError itself.
 */
package patriarch.check_in_out_duty.mvp.presenter;

import android.content.Context;

import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.check_in_out_duty.mvp.model.DelModel;
import patriarch.check_in_out_duty.mvp.model.StudentLeaveRecordDetailModel;
import patriarch.notice.mvp.data.XRequestCallBack;

public class LeaveDetailPresenter extends BasePresenter<ICheckInOutDutyContract.ICheckDutyLeaveDetailView> implements ICheckInOutDutyContract.ICheckDutyLeaveDetailPresenter {
    public LeaveDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public void getStudentLeaveRecordDetail(String recordId) {

        // An empty record id or URL ends the call without a callback.
        if( isTextsIsEmpty(recordId)) return;

        String url = CheckInOutDutyMethod.getStudentLeaveRecordDetail(recordId);

        if(isTextsIsEmpty(url)) return;

        if(!isViewAttached()) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                StudentLeaveRecordDetailModel studentLeaveDetailRecords = mGson.fromJson(result, StudentLeaveRecordDetailModel.class);
                if(getAttachView() != null) getAttachView().getStudentLeaveRecordDetail(studentLeaveDetailRecords);
            }
        });


    }

    @Override
    public void postDelStudentLeave(DelModel delModel) {
        if(delModel == null) return;

        String url = CheckInOutDutyMethod.postDelStudentLeave();
        if(isTextsIsEmpty(url)) return;

        if(!isViewAttached()) return;

        // Read before sending so the reply can be matched to the record the request was about.
        final String objectId = delModel.getObjectId();

        mIIOModel.postNetJsonRequest(url, mGson.toJson(delModel), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                // Success means the reply is exactly "true"; "True" or a JSON object counts as
                // failure.
                if(getAttachView() != null) getAttachView().postDelStudentLeave(result.equals("true"), objectId);
            }
        });

    }

}
