/*
 * Shows one child's attendance summary for a selected month, plus its per-day list. initData picks
 * the current month on first use, and lintMonth turns a month label into a first-to-last-day
 * range. getSingleStudentSignList then fetches the statistics over HTTP for the school and child
 * held in GlobalVariable, and passes a successful result to initDatas. The arrow buttons step the
 * month back or forward and reload, and month stepping parses the label text, so mTvSelDay and
 * selMonth must always be changed together. EventBus events for an added or deleted leave, or a
 * changed student, trigger a reload.
 */
package patriarch.check_in_out_duty.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpManager;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.check_in_out_duty.adapter.CheckDutyOneDayAdapter;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.check_in_out_duty.mvp.model.StudentAttendStatisticsModel;
import patriarch.common.DateUtil;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.home.util.JsonUtil;
import patriarch.model.UserStudentModel;

/**
 * @Description: 考勤值日主界面
 * @ClassName: CheckDutyDayFragment
 */
public class CheckDutyDayFragment extends VBaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private CheckDutyOneDayAdapter checkDutyOneDayAdapter;
    private TextView mTvBeToDay, mTvShouldBeToDay, mTvSickLeaveDay, mTvThingsLeaveDay, mTvSelDay;
    private TextView currentTotalDay, currentRealDay;
    private ImageView mImgNextLeft, mImgNextRight;
    /**
     * Month label in the "yyyy年MM月" pattern; it stays null until the first initData and is updated
     * together with the text of mTvSelDay.
     */
    private String selMonth; // 选中的月份
    private SmartRefreshLayout mSmartLayout;

    @Override
    public View getLayoutView() {
        // Inflated without a parent and kept in the inherited rootView, which initView reads every
        // view from.
        rootView = getLayoutInflater().inflate(R.layout.fragment_check_duty_day, null);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both subscriber methods below are delivered on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData eventData) {
        try {
            if (null != eventData) {
                // Only the leave add and delete events reload the month; other strNet values are
                // ignored, and any exception thrown while reloading is caught and printed.
                if ("TYPE_CHECK_DUTY_DEL_LEAVE".equals(eventData.getStrNet()) ||
                        "TYPE_CHECK_DUTY_ADD_LEAVE".equals(eventData.getStrNet())) {
                    initData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Only the first call chooses the current month; later calls from refresh or events keep
        // whatever month the user navigated to. mTvSelDay must already be bound by initView.
        if (TextUtils.isEmpty(selMonth)) {
            selMonth = DateUtil.getCurrDate("yyyy年MM月");
            mTvSelDay.setText(selMonth);
        }
        lintMonth(selMonth);
    }

    private void lintMonth(String month) {
        // The month label is parsed with the same pattern it was written with, then turned into
        // start and end strings in yyyy-MM-dd form that bound the query.
        String firstDayOfMonth = DateUtil.getFirstDayOfMonth(DateUtil.stringtoDate(month, "yyyy年MM月"), "yyyy-MM-dd");
        String lastDayOfMonth = DateUtil.getLastDayOfMonth(DateUtil.stringtoDate(month, "yyyy年MM月"), "yyyy-MM-dd");
        // School and child ids are read at call time, so after a child switch the next request
        // targets the new child.
        getSingleStudentSignList(GlobalVariable.getGlobalVariable().getCurrentSchoolId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), firstDayOfMonth, lastDayOfMonth);
    }

    /*查询学生指定日期段的考勤统计*/
    public void getSingleStudentSignList(String schoolId, String childId, String startDate, String endDate) {
        // Kept final so the anonymous callback can pass the same url to JsonUtil when parsing.
        final String url = CheckInOutDutyMethod.getSingleStudentSignList(schoolId, childId, startDate, endDate);
        HttpManager.getInstance().get(url, new HttpCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // On failure the screen only toasts and logs, so the figures from the previous
                // successful load stay on screen.
                ToastUtils.shortErrorMessage(activity, errorNo, "获取失败");
                ZLog.e("签到值日列表异常:" + strMsg);
            }

            @Override
            public void onSuccess(String t) {
                ZLog.e("签到值日:" + t);
                StudentAttendStatisticsModel studentAttendStatisticsModel = JsonUtil.fromJson(t, new StudentAttendStatisticsModel(), url);
                // The screen updates only for a parsed model with code 200 and non-null data; any
                // other response is dropped silently.
                if (null != studentAttendStatisticsModel && 200 == studentAttendStatisticsModel.getCode()) {
                    if (null != studentAttendStatisticsModel.getData()) {
                        initDatas(studentAttendStatisticsModel.getData());
                    }
                }
            }
        });
    }

    public void initDatas(StudentAttendStatisticsModel.DataBean data) {
        if (null != data) {
            float leaveOfAbsenceCount = data.getLeaveOfAbsenceCount();
            // Counts arrive as floats: String.valueOf gives "3.0", and removing ".0" displays "3",
            // while a half day such as 2.5 stays "2.5".
            mTvThingsLeaveDay.setText(String.valueOf(leaveOfAbsenceCount).replace(".0", ""));
            float sickLeaveCount = data.getSickLeaveCount();
            mTvSickLeaveDay.setText(String.valueOf(sickLeaveCount).replace(".0", ""));
            float requiredAttendCount = data.getRequiredAttendCount();
            mTvShouldBeToDay.setText(String.valueOf(requiredAttendCount).replace(".0", ""));
            float actualAttendCount = data.getActualAttendCount();
            mTvBeToDay.setText(String.valueOf(actualAttendCount).replace(".0", ""));
            // The second counter repeats the actual attendance count.
            currentTotalDay.setText(String.valueOf(actualAttendCount).replace(".0", ""));
            // Total leave is personal leave plus sick leave; for example 1 + 2 is shown as "3".
            Float absentCount = leaveOfAbsenceCount + sickLeaveCount;
            currentRealDay.setText(String.valueOf(absentCount).replace(".0", ""));
            ArrayList<PieEntry> yVals1 = new ArrayList<>();
            // Each entry is a fraction of the required days: with 20 required, 17 attended, 2 sick
            // and 1 personal, the entries are 0.85, 0.1, 0.05 and absent (20 - 17) / 20 = 0.15.
            // With 0 required days, float division gives NaN or Infinity instead of throwing.
            yVals1.add(new PieEntry(actualAttendCount / requiredAttendCount, "实到"));
            yVals1.add(new PieEntry(sickLeaveCount / requiredAttendCount, "病假"));
            yVals1.add(new PieEntry(leaveOfAbsenceCount / requiredAttendCount, "事假"));
            yVals1.add(new PieEntry((requiredAttendCount - actualAttendCount) / requiredAttendCount, "缺勤"));
            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(12f);
            // Colors are matched to entries by index, so this order pairs with the four entries
            // added above.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#BFD45F"));
            colors.add(Color.parseColor("#F3AC14"));
            colors.add(Color.parseColor("#F2D517"));
            colors.add(Color.parseColor("#F98770"));
            dataSet.setColors(colors);
            if (null != checkDutyOneDayAdapter) {
                // The per-day list is replaced only once initView has created the adapter.
                checkDutyOneDayAdapter.initMDatas((ArrayList) data.getEverydayAttendInfoList());
            }
        }
    }

    @Override
    public void initView() {
        mImgNextLeft = (ImageView) rootView.findViewById(R.id.img_next_left);
        mImgNextLeft.setOnClickListener(this);
        mTvSelDay = (TextView) rootView.findViewById(R.id.tv_sel_day);
        mImgNextRight = (ImageView) rootView.findViewById(R.id.img_next_right);
        // The right arrow starts disabled because the first month shown is the current one;
        // stepping back re-enables it.
        mImgNextRight.setEnabled(false);
        mImgNextRight.setOnClickListener(this);
        mTvShouldBeToDay = (TextView) rootView.findViewById(R.id.tv_should_be_to_day);
        mTvBeToDay = (TextView) rootView.findViewById(R.id.tv_be_to_day);
        mTvSickLeaveDay = (TextView) rootView.findViewById(R.id.tv_sick_leave_day);
        mTvThingsLeaveDay = (TextView) rootView.findViewById(R.id.tv_things_leave_day);

        // The list id is resolved through a different R class from the other views.
        mRecyclerView = (RecyclerView) rootView.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        checkDutyOneDayAdapter = new CheckDutyOneDayAdapter(getActivity());
        mRecyclerView.setAdapter(checkDutyOneDayAdapter);

        currentTotalDay = (TextView) rootView.findViewById(R.id.duty_day_total);
        currentRealDay = (TextView) rootView.findViewById(R.id.duty_day_real);

        mSmartLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_layout);
        mSmartLayout.setBackgroundResource(R.drawable.bg_radio_white_10);
        mSmartLayout.setEnableRefresh(true);
        mSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is finished before the request starts, so it does not wait
                // for the network result.
                closeRefresh();
                initData();
            }
        });
    }

    private void closeRefresh() {
        if (mSmartLayout.isRefreshing()) {
            mSmartLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_next_left:
                lastMonth();
                break;
            case R.id.img_next_right:
                nextMonth();
                break;
        }
    }

    private void lastMonth() {
        // The month is taken from the label rather than from selMonth; both are set together
        // below.
        String lastMonth = DateUtil.getLastMonth(DateUtil.stringtoDate(mTvSelDay.getText().toString(), "yyyy年MM月"));
        mTvSelDay.setText(lastMonth);
        selMonth = lastMonth;
        // After stepping back there is always a later month to return to, so the forward arrow is
        // enabled.
        mImgNextRight.setEnabled(true);
        mImgNextRight.setImageResource(R.drawable.icon_check_duty_sel_day_right);
        lintMonth(lastMonth);
    }

    private void nextMonth() {
        String nextMonth = DateUtil.getNextMonth(DateUtil.stringtoDate(mTvSelDay.getText().toString(), "yyyy年MM月"));
        mTvSelDay.setText(nextMonth);
        // The forward arrow stays enabled only while DateUtil.dayDiff from the newly shown month
        // to the current month is positive; otherwise it is disabled and shown with its default
        // icon.
        boolean isNext = DateUtil.dayDiff(DateUtil.stringtoDate(nextMonth, "yyyy年MM月"), DateUtil.stringtoDate(DateUtil.getCurrDate("yyyy年MM月"), "yyyy年MM月")) > 0;
        if (isNext) {
            mImgNextRight.setEnabled(true);
            mImgNextRight.setImageResource(R.drawable.icon_check_duty_sel_day_right);
        } else {
            mImgNextRight.setEnabled(false);
            mImgNextRight.setImageResource(R.drawable.icon_check_duty_sel_day_right_default);
        }
        selMonth = nextMonth;
        lintMonth(nextMonth);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel mData) {
        // autoRefresh triggers the onRefresh listener set in initView, which reloads through
        // initData for the newly selected student.
        mSmartLayout.autoRefresh();
    }
}
