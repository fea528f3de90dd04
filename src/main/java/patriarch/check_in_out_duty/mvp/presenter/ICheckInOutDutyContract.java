/*
 * Pairs each screen's view interface with its presenter interface, one pair for the leave list and
 * one for a single leave record with delete. Both view interfaces extend IBaseLoadingView, so they
 * also receive loading-dialog and onError calls.
 */
package patriarch.check_in_out_duty.mvp.presenter;

import patriarch.check_in_out_duty.mvp.model.DelModel;
import patriarch.check_in_out_duty.mvp.model.StudentLeaveManagerModel;
import patriarch.check_in_out_duty.mvp.model.StudentLeaveRecordDetailModel;
import patriarch.check_in_out_duty.mvp.view.IBaseLoadingView;

public interface  ICheckInOutDutyContract {

    interface ICheckDutyLeaveManageView extends IBaseLoadingView{
        void getStudentLeaveRecordList(StudentLeaveManagerModel studentLeaveRecords, boolean isLoadingMore);
    }

    interface ICheckDutyLeaveManagePresenter{
        void getStudentLeaveRecordList(String userId, String stateType, String searchValue, boolean isLoadingMore);
    }


    interface ICheckDutyLeaveDetailView extends IBaseLoadingView{
        void getStudentLeaveRecordDetail(StudentLeaveRecordDetailModel studentLeaveDetailRecord);

        /**
         * isHttpSuccess reports whether the delete call succeeded, and id names the record it was
         * about.
         */
        void postDelStudentLeave(boolean isHttpSuccess, String id);
    }

    interface ICheckDutyLeaveDetailPresenter{
        void getStudentLeaveRecordDetail(String recordId);

        void postDelStudentLeave(DelModel delModel);
    }

}
