/*
 * Lists the current child's leave records page by page, with personal and sick leave totals above
 * the list. Requests go through CheckDutyLeavePresenter. It reports back through
 * getStudentLeaveRecordList, with a flag that tells a first page from an appended page, or through
 * onError. pageIndex and loadingMore track paging: initData resets to page 1, load-more advances
 * pageIndex before requesting, and onError steps it back when a load-more fails. EventBus events
 * either remove a deleted record from the adapter or reload after a leave is added, and tapping a
 * record opens its detail screen.
 */
package patriarch.check_in_out_duty.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.check_in_out_duty.adapter.CheckDutyLeaveManageAdapter;
import patriarch.check_in_out_duty.common.MVPBaseFragment;
import patriarch.check_in_out_duty.mvp.model.StudentLeaveManagerModel;
import patriarch.check_in_out_duty.mvp.model.StudentLeaveRecordlistModel;
import patriarch.check_in_out_duty.mvp.presenter.CheckDutyLeavePresenter;
import patriarch.check_in_out_duty.mvp.presenter.ICheckInOutDutyContract;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;

/**
 * @Description: 考勤值日-请假信息
 * @ClassName: CheckDutyLeaveFragment
 */
public class CheckDutyLeaveFragment extends MVPBaseFragment<ICheckInOutDutyContract.ICheckDutyLeaveManageView, CheckDutyLeavePresenter> implements ICheckInOutDutyContract.ICheckDutyLeaveManageView, CheckDutyLeaveManageAdapter.OnCheckDutyLeaveItemListener {
    private SmartRefreshLayout mSmartLayout;
    private RecyclerView mRecyclerView;
    private CheckDutyLeaveManageAdapter checkDutyLeaveManageAdapter;
    private TextView mTvSickLeaveDay, mTvThingsLeaveDay;
    private LinearLayout layoutTop;
    private TextView emptyView; // 请假列表为空时的提示
    /**
     * 1-based number of the last page requested; it is advanced before the request, so a failed
     * load-more must roll it back.
     */
    private int pageIndex = 1;//当前页数
    /**
     * True from a load-more request until its result or error arrives; onError uses it to decide
     * whether to roll pageIndex back.
     */
    private boolean loadingMore = false;//加载更多请求是否未完成
    /**
     * Kept as a string because the presenter takes paging values as strings; each page holds 20
     * records.
     */
    private static final String ONE_PAGE_NUM = "20";//每页显示的条数
    /**
     * Root view cached across onCreateView calls, so the layout is inflated and the first load
     * issued once per fragment instance.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; events arrive on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData eventData) {
        if (null != eventData) {
            try {
                if ("TYPE_CHECK_DUTY_DEL_LEAVE".equals(eventData.getStrNet())) {
                    // The payload of a delete event is the record id; a payload that is not a
                    // String throws ClassCastException, which is caught below.
                    String requtry_meId = (String) eventData.getT();
                    if (null != checkDutyLeaveManageAdapter) {
                        checkDutyLeaveManageAdapter.delLeaveItem(requtry_meId);
                    }
                }else if("TYPE_CHECK_DUTY_ADD_LEAVE".equals(eventData.getStrNet())){
                    // After an add, the list reloads from page 1 so the new record and the updated
                    // totals are fetched.
                    this.initData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(
                    R.layout.fragment_check_duty_leave, container, false);
            initView(view);
            initData();
        }
        // The cached view may still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // initView runs on every call, rebinding the fields and installing a fresh adapter and
        // listeners on the cached view; on the first call it therefore runs twice.
        initView(view);
        return view;
    }

    private void initData() {
        // Resets paging so that a refresh after several load-mores starts again at page 1; the
        // false flag marks the result as a first page.
        pageIndex = 1;
        loadingMore = false;
        mPresenter.getStudentLeaveRecordList(GlobalVariable.getGlobalVariable().getCurrentChildId(), pageIndex + "", ONE_PAGE_NUM, false);
    }

    @Override
    protected CheckDutyLeavePresenter createPresenter() {
        CheckDutyLeavePresenter checkDutyLeavePresenter = new CheckDutyLeavePresenter(getActivity());
        // The view is attached before the presenter is returned, so results can reach this
        // fragment from the first request.
        checkDutyLeavePresenter.attachView(this);
        return checkDutyLeavePresenter;
    }

    @Override
    public void getStudentLeaveRecordList(StudentLeaveManagerModel studentLeaveManagerModel, boolean isRefresh) {
        // Totals are rewritten from every page that arrives, so they always reflect the latest
        // response.
        if (isRefresh) { // 加载更多，追加到列表
            loadingMore = false;
            int leaveOfAbsenceCount = studentLeaveManagerModel.getLeaveOfAbsenceCount();
            mTvThingsLeaveDay.setText(leaveOfAbsenceCount + "");
            int sickLeaveCount = studentLeaveManagerModel.getSickLeaveCount();
            mTvSickLeaveDay.setText(sickLeaveCount + "");
            ArrayList<StudentLeaveRecordlistModel> studentLeaveRecordList = (ArrayList<StudentLeaveRecordlistModel>) studentLeaveManagerModel.getStudentLeaveRecordList();
            if (null != checkDutyLeaveManageAdapter) {
                checkDutyLeaveManageAdapter.addDataModel(studentLeaveRecordList);
            }
        } else {
            if (null != studentLeaveManagerModel) {
                int leaveOfAbsenceCount = studentLeaveManagerModel.getLeaveOfAbsenceCount();
                mTvThingsLeaveDay.setText(leaveOfAbsenceCount + "");
                int sickLeaveCount = studentLeaveManagerModel.getSickLeaveCount();
                mTvSickLeaveDay.setText(sickLeaveCount + "");
                ArrayList<StudentLeaveRecordlistModel> studentLeaveRecordList = (ArrayList<StudentLeaveRecordlistModel>) studentLeaveManagerModel.getStudentLeaveRecordList();
                // A null or empty first page hides the list and shows emptyView instead.
                if (null != studentLeaveRecordList && !studentLeaveRecordList.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (null != checkDutyLeaveManageAdapter) {
                        checkDutyLeaveManageAdapter.initMDatas(studentLeaveRecordList);
                    }
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initView(View view) {
        mTvSickLeaveDay = (TextView) view.findViewById(R.id.tv_sick_leave_day);
        mTvThingsLeaveDay = (TextView) view.findViewById(R.id.tv_things_leave_day);
        mRecyclerView = (RecyclerView) view.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        layoutTop = (LinearLayout) view.findViewById(R.id.layoutTop);
        mRecyclerView.setHasFixedSize(true);
        emptyView = (TextView) view.findViewById(R.id.tv_leave_manager_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        checkDutyLeaveManageAdapter = new CheckDutyLeaveManageAdapter(getActivity());
        checkDutyLeaveManageAdapter.setCheckDutyLeaveItemListener(this);
        mRecyclerView.setAdapter(checkDutyLeaveManageAdapter);

        mSmartLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_layout);
        mSmartLayout.setEnableRefresh(true);
        // Both gestures are enabled and handled by the single listener below.
        mSmartLayout.setEnableLoadMore(true);
        mSmartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Indicators are finished before the request is sent, not when its result arrives.
                closeRefreshAndMore();
                // For example, after page 1 has loaded, this requests page 2 with the append flag
                // set.
                pageIndex = pageIndex + 1;
                loadingMore = true;
                mPresenter.getStudentLeaveRecordList(GlobalVariable.getGlobalVariable().getCurrentChildId(), "" + pageIndex, ONE_PAGE_NUM, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                closeRefreshAndMore();
                initData();
            }
        });
    }

    private void closeRefreshAndMore() {
        if (mSmartLayout.isRefreshing()) {
            mSmartLayout.finishRefresh();
        }
        if (mSmartLayout.isLoading()) {
            mSmartLayout.finishLoadMore();
        }
    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String error) {
        // If a load-more for page 3 fails, pageIndex returns to 2, so the next load-more asks for
        // page 3 again; a failed first page leaves pageIndex at 1.
        if (loadingMore && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        loadingMore = false;
    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String msg) {

    }

    @Override
    public void checkDutyLeaveItemClickCallBack(String id) {
        // Empty ids are ignored; otherwise the id is passed to LeaveDetailActivity under the
        // "LEAVE_ID" extra.
        if (!TextUtils.isEmpty(id)) {
            startActivity(new Intent(getActivity(), LeaveDetailActivity.class).putExtra("LEAVE_ID", id));
        }
    }
}
