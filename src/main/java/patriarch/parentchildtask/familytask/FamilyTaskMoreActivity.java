/*
 * Shows a month calendar marked with each day's task status and completion progress, above a paged
 * list of the current child's family tasks. Both data sets come from signed async GET requests
 * built by FamilyTaskMethod from the class and child ids in GlobalVariable. Their callbacks parse
 * the JSON with Gson and post the lists to MyHandler, which routes them by message code: 0 for day
 * statuses, 1 for the first page and 2 for an appended page. Changing month with the arrows or by
 * swiping reloads the statuses for that month's range, and scrolling the list requests the next
 * block of tasks. Tapping a task opens FamilyTaskDetailsActivity with extras that decide whether
 * check-in is offered.
 */
package patriarch.parentchildtask.familytask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.common.recyclerview.ReOnScollListener;
import patriarch.parentchildtask.adapter.ChildTaskMorelistAdapter;
import patriarch.parentchildtask.dateutils.CustomFamilyDayView;
import patriarch.parentchildtask.method.FamilyTaskMethod;
import patriarch.parentchildtask.model.TaskDayStatusModel;
import patriarch.parentchildtask.model.TaskListModel;
import patriarch.work_collection.workscamera.DisplayUtil;

public class FamilyTaskMoreActivity extends ToolBarActivity
        implements View.OnClickListener,ChildTaskMorelistAdapter.onTaskMoreListener{

    private static final String TAG = FamilyTaskMoreActivity.class.getName();
    private ImageView mImgSelLeft;
    private TextView mTxtTheDay;
    private ImageView mImgSelRight;
    private MonthPager mMonthPager;
    private RecyclerView mRecyclerList;
    private CoordinatorLayout mContent;
    private ProgressBar mProgressBar;
    private RelativeLayout mLlAddMore;

    private OnSelectDateListener onSelectDateListener;
    private CalendarDate mCalendarDate;
    /**
     * Item positions are 1-based, so the first request asks for items 1 to 20.
     */
    private final int startNum = 1;
    private final int endNum = 20;
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarViewAdapter mCalendarViewAdapter;
    /**
     * Day-status models keyed by "yyyy-M-d" strings; initDateStatus fills it and it is kept across
     * months, so a later response for the same day replaces the earlier model.
     */
    private HashMap<String,TaskDayStatusModel> mTaskDayStatusModelHashMap = new HashMap<>();

    private ChildTaskMorelistAdapter mMorelistAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_task_more);
        // Order matters: initView finds the views the later steps use, and initCalendarView builds
        // the adapter that initData's status results reach through the handler.
        initView();
        initCurrentDate();
        initCalendarView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Empties the mark and progress maps returned by the calendar library's Utils; any
            // exception is only logged.
            Utils.loadMarkData().clear();
            Utils.loadMarkProgress().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        mRecyclerList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerList.setLayoutManager(layoutManager);
        MyItemDecoration decoration = new MyItemDecoration(0, 3);
        mRecyclerList.addItemDecoration(decoration);
        mMorelistAdapter = new ChildTaskMorelistAdapter(this);
        mMorelistAdapter.setListener(this);
        mRecyclerList.setAdapter(mMorelistAdapter);

        // The first status request spans from the first day of the current month through today.
        getDateStatus(DateUtil.getFirstDayOfMonth("yyyy-MM-dd"),
                DateUtil.getCurrDate("yyyy-MM-dd"));
        // Loads the first block of tasks; isAddMore false routes the result to initTaskList
        // through message 1.
        getTaskList(startNum + "", endNum + "", false);

        mRecyclerList.addOnScrollListener(new ReOnScollListener() {
            @Override
            protected void onScrolledToTop() {
                if (mMorelistAdapter != null){
                    // A visible footer means a request is still in flight, and a queued message 2
                    // is a page not yet appended; in either case no request is sent, so the same
                    // block isn't fetched twice.
                    if (mLlAddMore.getVisibility() == View.VISIBLE || mHandler.hasMessages(2)) {
                        return;
                    }
                    // The next block starts right after the items already held: with 20 items,
                    // start is 21 and end is 41.
                    int start = mMorelistAdapter.getItemCount() + startNum;
                    int end = start + 20;
                    mLlAddMore.setVisibility(View.VISIBLE);
                    getTaskList(start + "", end + "",true);
                }
            }
        });

    }

    private void initCurrentDate() {
        mCalendarDate = new CalendarDate();
        // Year and month are joined with "/" and month is not zero-padded, e.g. month 3 shows as
        // "3" after the year.
        mTxtTheDay.setText(mCalendarDate.getYear() + "/" + mCalendarDate.getMonth());
    }

    private void initCalendarView() {
        // initListener must run before the adapter is created, because the adapter receives
        // onSelectDateListener in its constructor and would otherwise get null.
        initListener();
        CustomFamilyDayView customDayView = new CustomFamilyDayView(this,R.layout.custom_family_day);
        mCalendarViewAdapter = new CalendarViewAdapter(
                this,
                onSelectDateListener, 
                CalendarAttr.CalendayType.MONTH,
                customDayView,
                0);
        initMonthPager();

    }

    //初始化列表数据 begin和end表示开始和结束是第几条数据,isAddMore表示是加载更多数据
    private void getTaskList(String begin, String end, boolean isAddMore) {
        String studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String classId = GlobalVariable.getGlobalVariable().getCurrentClassId();
        // Without a class id, a child id or a URL, no request is sent and nothing is posted.
        if (classId == null) {
            return;
        }
        if (studentId == null) {
            return;
        }
        String url = FamilyTaskMethod.getHomeTaskList(classId, studentId, begin, end);
        if (url == null) {
            return;
        }
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The footer is hidden as soon as any response arrives, before parsing, so an
                    // empty or failed page lets loading more start again.
                    mLlAddMore.setVisibility(View.GONE);
                    String responceInfoStr = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responceInfoStr);
                    switch (httpResultModel.getResponseStatus()) {
                        case 1:
                            Gson gson = new Gson();
                            ArrayList<TaskListModel> taskListModels = gson.fromJson(httpResultModel.getData(),
                                    new TypeToken<ArrayList<TaskListModel>>() {
                                    }.getType());
                            // On first load an empty page ends silently; during load-more it shows
                            // a "no more data" toast.
                            if (taskListModels == null || taskListModels.size() == 0) {
                                if (isAddMore){
                                    BaseApplication.showStringMsgToast("没有更多数据...");
                                }
                                return;
                            }
                            // The list goes through mHandler instead of straight to the adapter:
                            // code 2 appends through addTaskList, and code 1 fills through
                            // initTaskList.
                            if (isAddMore){
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = taskListModels;
                                mHandler.sendMessage(msg);
                            }else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = taskListModels;
                                mHandler.sendMessage(msg);
                            }
                            break;
                        // Any status other than 1 is logged, and nothing is posted.
                        default:
                            Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData().toString());
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mLlAddMore.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mLlAddMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
                mLlAddMore.setVisibility(View.GONE);
            }
        });
    }

    private void initMonthPager() {
        mMonthPager.setAdapter(mCalendarViewAdapter);
        mMonthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        mMonthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages by their distance from the centre: position 0 gives alpha 1, ±0.75
                // gives sqrt(0.25) = 0.5, and ±1 gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        mMonthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;

                // Position modulo the number of adapter pages picks the Calendar for this
                // position, e.g. with 3 pages, position 1000 uses page 1 (1000 % 3 = 1).
                currentCalendars = mCalendarViewAdapter.getPagers();
                if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
                    // The page's seed date becomes the current date; its year and month drive both
                    // the header and the status request.
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    mCalendarDate = date;
                    mTxtTheDay.setText(mCalendarDate.getYear() + "/" + mCalendarDate.getMonth());

                    int year = mCalendarDate.getYear();
                    int month = mCalendarDate.getMonth();
                    int day = mCalendarDate.getDay();
                    // The range runs from the month's first day to its last day, or to today in
                    // the current month.
                    String strGoTime = initDateStr(year, month, 1, true);
                    String strEndTime = initDateStr(year, month, day, false);
                    // Each page change sends a new status request. Its result merges into
                    // mTaskDayStatusModelHashMap and reaches the adapter through message 0.
                    getDateStatus(strGoTime, strEndTime);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //处理加载到的数据
    private Handler mHandler = new MyHandler(this);
    /**
     * mHandler is created while the activity is constructed, so through Handler's no-argument
     * constructor it binds to the main thread's looper, and handleMessage runs there. The weak
     * reference lets the activity be collected while messages are still queued; a cleared
     * reference drops the message.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> mReference;

        public MyHandler(Activity activity) {
            mReference = new WeakReference<>((Context) activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FamilyTaskMoreActivity baseActivity = (FamilyTaskMoreActivity) mReference.get();
            if (baseActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Codes must match what the request callbacks set: 0 for day statuses, 1 for
                    // the first task page and 2 for an appended page; any other code is ignored.
                    baseActivity.initDateStatus((ArrayList<TaskDayStatusModel>) msg.obj);
                    break;
                case 1:
                    baseActivity.initTaskList((ArrayList<TaskListModel>) msg.obj);
                    break;
                case 2:
                    baseActivity.addTaskList((ArrayList<TaskListModel>) msg.obj);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sel_left: //左边响应事件
                // Moving the pager fires onPageSelected, which updates the header and reloads that
                // month's statuses.
                mMonthPager.setCurrentItem(mMonthPager.getCurrentItem() - 1);
                break;
            case R.id.img_sel_right:
                mMonthPager.setCurrentItem(mMonthPager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onTaskMoreClick(TaskListModel model) {
        if (model == null) return;
        Intent intent = new Intent(this, FamilyTaskDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString(FamilyTaskDetailsActivity.TASK_ID, model.getId());
        bundle.putString(FamilyTaskDetailsActivity.TASK_TITLE, model.getTitle());
        bundle.putString(FamilyTaskDetailsActivity.LINK_URL, model.getLinkUrl());
        bundle.putString(FamilyTaskDetailsActivity.TASK_DATE, model.getTaskDate());
        try {
            // The extra decides whether the details screen shows check-in: 1 hides it, and 0 shows
            // it unless the application-wide update map holds the task id. An isSign other than 0
            // or 1 puts no extra, so the details screen reads its default of 0.
            if (model.getIsSign() == 1){
                bundle.putInt("TASK_IS_SIGN", model.getIsSign());
            }else if (model.getIsSign() == 0){
                // Both dates are reformatted to "yyyy-M-d" so they compare as equal strings. Only
                // an unsigned task dated today passes 0; any other unsigned task passes 1.
                String signTime = DateUtil.dateToString(DateUtil.stringtoDate(model.getTaskDate().toString(),"yyyy-MM-dd"),"yyyy-M-d");
                if (DateUtil.dateToString(new Date(),"yyyy-M-d").equals(signTime)){
                    bundle.putInt("TASK_IS_SIGN", 0);
                }else {
                    bundle.putInt("TASK_IS_SIGN", 1);
                }
            }

        } catch (Exception e) {
            // A missing or unparseable task date lands here and passes 1, which hides check-in.
            e.printStackTrace();
            bundle.putInt("TASK_IS_SIGN", 1);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void addTaskList(ArrayList<TaskListModel> taskListModels) {
        // Appended pages use addChangeModels, while the first page uses addModels in initTaskList;
        // both methods ignore null or empty lists.
        if (taskListModels == null || taskListModels.size() == 0) return;
        mMorelistAdapter.addChangeModels(taskListModels);
    }

    private void initTaskList(ArrayList<TaskListModel> taskListModels) {
        if (taskListModels == null || taskListModels.size() == 0) return;
        mMorelistAdapter.addModels(taskListModels);
    }

    //初始化任务状态列表
    private void initDateStatus(ArrayList<TaskDayStatusModel> taskDayStatusModels) {
        // A null or empty response leaves the current marks untouched.
        if (taskDayStatusModels == null || taskDayStatusModels.size() == 0) return;
        HashMap<String, String> markData = new HashMap<>();
        HashMap<String, Float> markProgress = new HashMap<>();
        for (int i = 0, len = taskDayStatusModels.size(); i < len; i++) {
            TaskDayStatusModel model = taskDayStatusModels.get(i);
            int status = model.getStatus();
            String dateStr = model.getDayDate();
            //--转换后的时间str
            if (dateStr == null) continue;
            // Keys drop zero padding: a "yyyy-MM-dd" value with month "03" and day "07" becomes
            // year-3-7, the same form onTaskMoreClick compares. Days whose date is null or fails
            // conversion are skipped.
            String getDateStr = DateUtil.dateToString(DateUtil.stringtoDate(dateStr, "yyyy-MM-dd"), "yyyy-M-d");
            if (getDateStr == null) continue;
            // Statuses 0 to 3 are stored as their digit string together with the model; any other
            // status gets no mark and no model entry.
            if (status == 0) {
                markData.put(getDateStr, "0"); //储存数据
                mTaskDayStatusModelHashMap.put(getDateStr, model); // 储存模型
            } else if (status == 1) {
                markData.put(getDateStr, "1"); //储存数据
                mTaskDayStatusModelHashMap.put(getDateStr, model); // 储存模型
            } else if (status == 2) {
                markData.put(getDateStr, "2"); //储存数据
                mTaskDayStatusModelHashMap.put(getDateStr, model); // 储存模型
            } else if (status == 3) {
                markData.put(getDateStr, "3"); //储存数据
                mTaskDayStatusModelHashMap.put(getDateStr, model); // 储存模型
            }
            //保存进度条数值
            markProgress.put(getDateStr,model.getComplateProgress());
        }
        // Progress is stored for every converted day whatever its status. Both maps go to the
        // adapter once, after the loop.
        mCalendarViewAdapter.setMarkDataChange(markData);
        mCalendarViewAdapter.setMarkProgressChange(markProgress);
    }


    //获取一段时间内的任务完成情况列表
    private void getDateStatus(String startDate, String endDate) {
        String classId = GlobalVariable.getGlobalVariable().getCurrentClassId();
        String studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String url = FamilyTaskMethod.getHomeTaskDayStatusList(classId, studentId, startDate, endDate);
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String responceInfoStr = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responceInfoStr);
                    switch (httpResultModel.getResponseStatus()) {
                        case 1:
                            Gson gson = new Gson();
                            ArrayList<TaskDayStatusModel> taskDayStatusModels = gson.fromJson(httpResultModel.getData(),
                                    new TypeToken<ArrayList<TaskDayStatusModel>>() {
                                    }.getType());
                            // The parsed list is posted as message 0 even if it is null;
                            // initDateStatus ignores null or empty lists.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = taskDayStatusModels;
                            mHandler.sendMessage(msg);
                            break;
                        default:
                            Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData().toString());
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
            }
        });
    }

    //isStart为true时使用传入的日期，否则取该月的结束日期（当月为今天）
    private String initDateStr(int year, int month, int day, boolean isStart) {
        try {
            String strEndTime = null;
            String strMonth = null;
            String strDay = null;
            // Start dates keep the day passed in. For an end date in the current year and month,
            // today is used unless the passed day already equals getDaysOfMonth's value; any other
            // month uses that value.
            if (!isStart) {
                int dayOfMonth = DateUtil.getDaysOfMonth(year, month);
                int toMonth = DateUtil.getToMonth();
                if (year == DateUtil.getToYear() && month == toMonth && day != dayOfMonth) {
                    day = DateUtil.getToday();//当天
                } else {
                    day = dayOfMonth;
                }
            }
            // Month and day are padded to two digits: month 7 and day 4 give "07" and "04", joined
            // to the year with hyphens.
            if (month < 10) {
                strMonth = "0" + month;
            } else {
                strMonth = month + "";
            }
            if (day < 10) {
                strDay = "0" + day;
            } else {
                strDay = day + "";
            }
            if (strMonth != null && strDay != null) {
                strEndTime = year + "-" + strMonth + "-" + strDay;
            }
            return strEndTime;
        } catch (Exception e) {
            // Any exception makes the method return null.
            e.printStackTrace();
        }
        return null;
    }

    private void initListener(){
        //选择日期回调
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                try {
                    // Tapping a day only updates mCalendarDate and the header; it reloads neither
                    // the statuses nor the list.
                    refreshClickDate(date);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示上个月，1表示下个月
                mMonthPager.selectOtherMonth(offset);
            }


        };
        
    }

    //更新显示的日期
    private void refreshClickDate(CalendarDate date) {
        mCalendarDate = date;
        // The header uses the same unpadded year/month form as initCurrentDate and onPageSelected.
        mTxtTheDay.setText(mCalendarDate.getYear() + "/" + mCalendarDate.getMonth());
    }

    private void initView() {
        if(mTxtTitle != null) {
            mTxtTitle.setText("更多");
        }
        mImgSelLeft = (ImageView) findViewById(R.id.img_sel_left);
        mImgSelLeft.setOnClickListener(this);
        mTxtTheDay = (TextView) findViewById(R.id.txt_the_day);
        mImgSelRight = (ImageView) findViewById(R.id.img_sel_right);
        mImgSelRight.setOnClickListener(this);
        mMonthPager = (MonthPager) findViewById(R.id.calendar_view);
        // The calendar pager is given a height of 270 dp, converted to pixels for the screen's
        // density.
        int height = DisplayUtil.dip2px(this,270);
        mMonthPager.setViewheight(height);
        
        mRecyclerList = (RecyclerView) findViewById(R.id.recycler_list);
        mContent = (CoordinatorLayout) findViewById(R.id.content);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mLlAddMore = (RelativeLayout) findViewById(R.id.ll_add_more);
    }

}
