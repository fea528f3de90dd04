/*
 * Shows a month calendar marked with each day's task status for the current child, plus a list of
 * that child's tasks that grows one page at a time. onCreate builds the views, sets the header to
 * the current month, wires the calendar adapter and pager, then requests the day statuses from the
 * month's first day through today and the first page of tasks. Each network callback parses its
 * JSON with Gson and posts the result to MyHandler: code 0 for day statuses, 1 for the first page
 * and 2 for a later page. Day statuses go into a map keyed by "yyyy-M-d" strings, which feeds the
 * calendar marks and lets a tapped day open its details. Changing the month with the arrows or a
 * swipe asks for that month's statuses again.
 */
package patriarch.parentchildtask.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import java.util.HashMap;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.common.recyclerview.ReOnScollListener;
import patriarch.parentchildtask.adapter.ChildTaskMorelistAdapter;
import patriarch.parentchildtask.dateutils.CustomDayView;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.parentchildtask.model.TaskDayStatusModel;
import patriarch.parentchildtask.model.TaskListModel;
import patriarch.swipetoloadlibrary.SwipeToLoadLayout;
import patriarch.work_collection.workscamera.DisplayUtil;

/**
 * 亲子活动 -- 更多
 */
public class ParentChildTaskMoreActivity extends ToolBarActivity implements View.OnClickListener{

    private static final String TAG = ParentChildTaskMoreActivity.class.getName();

    /**
     * 日历
     */
    private CoordinatorLayout mCoordinatorLayout;
    private MonthPager mMonthPager;
    private TextView mTxtTheDay;
    private ImageView mImgSelLeft;
    private ImageView mImgSelRight;

    /**
     * 其他
     */
    private RecyclerView mRecyclerList;
    private SwipeToLoadLayout mSwipeToLoad;
    private ChildTaskMorelistAdapter mMorelistAdapter;

    private Handler mHandler;
    /**
     * Index of the month page last selected; it starts at the pager's page for the current month
     * and is updated in onPageSelected.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate mCalendarDate;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarViewAdapter mCalendarViewAdapter;
    private OnSelectDateListener onSelectDateListener;
    private RelativeLayout mLlAddMore;

    /**
     * Page size for the task list; the scroll handler also adds it to the next start index to get
     * the end index.
     */
    private int endNum = 20; // 每次加载的数量
    /**
     * The first page starts at index 1, so the start and end indices sent to the server count from
     * 1.
     */
    private final static String START_NUM = "1";

    /**
     * Day statuses keyed by "yyyy-M-d" (no zero padding), filled by initDateStatus and read when a
     * day is tapped; entries are only added, so statuses from months viewed earlier stay here.
     */
    private HashMap<String, TaskDayStatusModel> mTaskDayStatusModelHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_task_more);


        // The handler must exist before any request is sent, because every callback posts its
        // result to it.
        mHandler = new MyHandler(this);
        // The order matters: initCurrentDate writes to mTxtTheDay, which initView looks up, and
        // the day status response needs mCalendarViewAdapter, which initCalendarView creates.
        initView();
        initCurrentDate();
        initCalendarView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the mark and progress collections held by the calendar library's Utils, so
            // this screen's marks do not show up the next time a calendar is built.
            Utils.loadMarkData().clear();
            Utils.loadMarkProgress().clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initData(){

        mRecyclerList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerList.setLayoutManager(layoutManager);
        mRecyclerList.addItemDecoration(new MyItemDecoration(0, 3)); // 设置分割线
        mMorelistAdapter = new ChildTaskMorelistAdapter(this);
        mRecyclerList.setAdapter(mMorelistAdapter);


       // The first status request runs from the first day of the current month to today, both as
       // yyyy-MM-dd.
       getDateStatus(DateUtil.getFirstDayOfMonth("yyyy-MM-dd"), DateUtil.getCurrDate("yyyy-MM-dd"));
       // Loads items 1 to 20 with isRefresh false, so the result arrives as message 1 and fills
       // the list.
       getTaskList(START_NUM, "" + endNum, false);

        mRecyclerList.addOnScrollListener(new ReOnScollListener(){
            @Override
            protected void onScrolledToTop() {
                // Loads the next page when the scroll listener fires onScrolledToTop.
                if (mMorelistAdapter != null){
                    // A visible loading row means a request is still running, and a pending
                    // message 2 means a page has arrived but has not been added yet; either way
                    // this skips a second request for the same range.
                    if (mLlAddMore.getVisibility() == View.VISIBLE || mHandler.hasMessages(2)) {
                        return;
                    }
                    // With 20 items shown, start is 21 and end is 20 + 21 = 41.
                    int start = mMorelistAdapter.getItemCount() + 1;
                    int end = endNum + start;
                    // The loading row is hidden again when the request succeeds, fails or cannot
                    // be parsed.
                    mLlAddMore.setVisibility(View.VISIBLE);
                    getTaskList("" + start, "" + end, true);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches tasks start to end for the current child; isRefresh sends the result as message 2
     * (add a page) instead of 1 (first fill). It returns without a request when there is no
     * current child or no link.
     */
    private void getTaskList(String start, String end, final boolean isRefresh){
        String currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (null == currentChildId){
            return;
        }

        String taslLink = ParentChildTaskMethod.getTaskList(currentChildId, start, end);
        if (null == taslLink) return;
        HttpUtil sendGet = new HttpUtil();
        sendGet.sendSignGetAsyncRequest(taslLink, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    // Hidden first, so the loading row goes away whatever the response holds.
                    mLlAddMore.setVisibility(View.GONE);
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    // A response status of 1 means success; any other status is only logged.
                    if (resultModel.getResponseStatus() == 1) {
                        ArrayList<TaskListModel> taskListModels = new Gson().fromJson(resultModel.getData(),
                                new TypeToken<ArrayList<TaskListModel>>() {}.getType());

                        // An empty page during paging shows a "no more data" toast; an empty first
                        // load shows nothing.
                        if (taskListModels != null && taskListModels.size() != 0){
                            if (isRefresh){
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = taskListModels;
                                mHandler.sendMessage(msg);

                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = taskListModels;
                                mHandler.sendMessage(msg);
                            }

                        } else {
                            if (isRefresh){
                                BaseApplication.showStringMsgToast("没有更多数据...");
                            }
                        }

                    }else {
                        // If the data field is null, this throws NullPointerException, which the
                        // catch below handles.
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Parse failures also hide the loading row, so a later scroll can ask again.
                    mLlAddMore.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mLlAddMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() +"  "+ s);
                mLlAddMore.setVisibility(View.GONE);
            }
        });


    }



    /**
     * start / end 格式 : yyyy-MM-dd
     * @param start
     * @param end
     */
    private void getDateStatus(String start, String end){
        // Both dates must be yyyy-MM-dd. The parsed list is posted as message 0 without a check,
        // and initDateStatus ignores a null or empty list.
        String link = ParentChildTaskMethod.getTaskDayStatusList(GlobalVariable.getGlobalVariable().getCurrentChildId(),
                start, end);

        HttpUtil sendGet = new HttpUtil();
        sendGet.sendSignGetAsyncRequest(link, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (resultModel.getResponseStatus() == 1) {
                        ArrayList<TaskDayStatusModel> taskDayStatusModels = new Gson().fromJson(resultModel.getData(),
                                new TypeToken<ArrayList<TaskDayStatusModel>>() {}.getType());

                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = taskDayStatusModels;
                        mHandler.sendMessage(msg);

                    }else {
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() +"  "+ s);
            }
        });
    }

    private void initView() {
        // mTxtTitle comes from ToolBarActivity; "更多" is used when the activity has no title.
        if (mTxtTitle != null){
            mTxtTitle.setText(getTitle() != null ? getTitle().toString() : "更多");
        }

        /**
         * 日历
         */
        mImgSelLeft = (ImageView) findViewById(R.id.img_sel_left);
        mImgSelLeft.setOnClickListener(this);
        mImgSelRight = (ImageView) findViewById(R.id.img_sel_right);
        mImgSelRight.setOnClickListener(this);
        mTxtTheDay = (TextView) findViewById(R.id.txt_the_day);

        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.content);
        mMonthPager = (MonthPager) findViewById(R.id.calendar_view);
        // The calendar pager's height is fixed at 270dp, converted to pixels for this screen.
        mMonthPager.setViewheight(DisplayUtil.dip2px(this, 270));

        /**
         * 其他
         */
        mRecyclerList = (RecyclerView) findViewById(R.id.recycler_list); // 列表
        mLlAddMore = (RelativeLayout) findViewById(R.id.ll_add_more);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.img_sel_left:
               // The arrows move the pager by one month; onPageSelected then updates the header
               // and asks for that month's statuses.
               mMonthPager.setCurrentItem(mMonthPager.getCurrentItem() - 1);
               break;
           case R.id.img_sel_right:
               mMonthPager.setCurrentItem(mMonthPager.getCurrentItem() + 1);
               break;
       }
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
     * activity in memory. It is created in onCreate, so handleMessage runs on the main thread.
     */
    private static class MyHandler extends Handler{

        private WeakReference<Context> mReference;

        public MyHandler(Activity activity){
            mReference = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ParentChildTaskMoreActivity activity = (ParentChildTaskMoreActivity) mReference.get();
            // 0 carries day statuses, 1 the first task page, 2 a later task page.
            switch (msg.what){
                case 0: // 日历日期
                    activity.initDateStatus((ArrayList<TaskDayStatusModel>) msg.obj);
                    break;
                case 1: // 列表
                    activity.initTaskList((ArrayList<TaskListModel>) msg.obj);
                    break;
                case 2:
                    activity.addTaskList((ArrayList<TaskListModel>) msg.obj);
                    break;
            }

        }
    }

    /**
     * Adds a later page through addChangeModels; a null or empty page changes nothing.
     */
    private void addTaskList(ArrayList<TaskListModel> changeModels){

        if (null == changeModels || changeModels.size() == 0) {
            return;
        }

        mMorelistAdapter.addChangeModels(changeModels);
    }

    /**
     * Fills the list from the first page through addModels; a null or empty result leaves the list
     * as it is.
     */
    private void initTaskList(ArrayList<TaskListModel> aoTaskModel){

        if (aoTaskModel != null && aoTaskModel.size() != 0){
            mMorelistAdapter.addModels(aoTaskModel);
        }
    }

    /**
     * Turns each status into a calendar mark: status 0 (not done) gets value "1", status 1 (done)
     * gets "0", and any other status or unparsable date is skipped. Each marked model is also
     * stored for the tap handler.
     */
    private void initDateStatus(ArrayList<TaskDayStatusModel> taskDayStatusModels){
        if (taskDayStatusModels != null && taskDayStatusModels.size() != 0){
            HashMap<String, String> markMap = new HashMap<String, String>();
            for (int i = 0, length = taskDayStatusModels.size(); i< length; i++){
                TaskDayStatusModel model = taskDayStatusModels.get(i);
                int status = model.getStatus();
                String dayDate = model.getDayDate();

                if (dayDate != null){
                    // Reformats to "yyyy-M-d", so a month or day of "03" becomes "3", matching the
                    // key that onSelectDate builds.
                    String date = DateUtil.dateToString(DateUtil.stringtoDate(dayDate, "yyyy-MM-dd"), "yyyy-M-d");

                    if (date != null){
                        if (status == 0){ // 未完成标识
                            markMap.put(date, "1"); // 添加未完成标记
                            mTaskDayStatusModelHashMap.put(date, model);
                        } else if (status == 1){ // 完成标识
                            markMap.put(date, "0"); // 添加已完成布标
                            mTaskDayStatusModelHashMap.put(date, model);
                        }
                    }

                }

            }

            // Only this batch's marks are passed to the adapter; nothing is passed when the list
            // was empty.
            mCalendarViewAdapter.setMarkDataChange(markMap);
        }


    }

    /**
     * 初始化今日的信息
     */
    private void initCurrentDate() {
        mCalendarDate = new CalendarDate();
        // The header shows year/month without zero padding, the same form used after every page
        // change or tap.
        mTxtTheDay.setText(mCalendarDate.getYear() + "/" + mCalendarDate.getMonth());
    }

    private void initCalendarView() {

        // Must run before the adapter is built, because the adapter receives onSelectDateListener,
        // which would still be null otherwise.
        initListener(); // 初始化选择事件监听

        // Each day cell is drawn from the custom_day layout.
        CustomDayView dayView = new CustomDayView(this, R.layout.custom_day);
        mCalendarViewAdapter = new CalendarViewAdapter(
                this,
                onSelectDateListener,
                CalendarAttr.CalendayType.MONTH,
                dayView, 0);

        initMonthPager(); // 设置对应的月表格

    }


    private void initMonthPager() {
        mMonthPager.setAdapter(mCalendarViewAdapter);
        // Opens on the page for the current month.
        mMonthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        mMonthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Opacity is sqrt(1 - |position|): a centered page gets 1, a page halfway off gets
                // about 0.71, and a page fully off gets 0.
                page.setAlpha(0f + (float)Math.sqrt(1 - Math.abs(position))); //渐渐消失的效果
            }
        });
        mMonthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 页面切换后回调，position 是页面的索引
                mCurrentPage = position;
                // The adapter reuses a small set of month views, so position modulo their count
                // picks the view for this page.
                currentCalendars = mCalendarViewAdapter.getPagers();
                if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    mCalendarDate = date;
                    mTxtTheDay.setText(mCalendarDate.getYear() + "/" + mCalendarDate.getMonth());

                    int year = mCalendarDate.getYear();
                    int month = mCalendarDate.getMonth();
                    int day = mCalendarDate.getDay();

                    // The start is the month's first day. The end follows the rule in initDateStr.
                    String start = initDateStr(year, month, 1, true);  // 开始日期
                    // For the current month the end keeps the seed day; for other months
                    // initDateStr moves it to the month's last day.
                    String end = initDateStr(year, month, day, false); // 结束日期

                    getDateStatus(start, end);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据年 月 日 来生成对应的start / end 日期
     * @param isStart -- 是否开始日期
     * @return
     */
    private String initDateStr(int year, int month, int day, boolean isStart){
        // For an end date, the given day is kept only in the current year and month; otherwise it
        // becomes the month's last day. For example, month 4 with day 7 outside the current month
        // gives day 30.
        try {
            if (!isStart){ // 表示最后一天
                int daysOfMonth = DateUtil.getDaysOfMonth(year, month);
                int nMonth = DateUtil.getToMonth();
                // 当前年月时保留传入的日期，否则取当月最后一天
                if (year != DateUtil.getToYear() || month != nMonth || day == daysOfMonth){
                    day = daysOfMonth;
                }
            }

            // Zero-pads to two digits, so 4 becomes "04" and 12 stays "12".
            String mMonth = month < 10 ? "0" + month : "" + month;
            String mDay = day < 10 ? "0" + day : "" + day;


            if (mMonth == null || mDay == null){
                return null;
            }

           // Produces yyyy-MM-dd, the form getDateStatus sends; null is returned only if an
           // exception is caught.
           return year + "-" + mMonth + "-" + mDay;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {

                // A tap first updates the header, even on a day without status data.
                refreshClickDate(date);
                String format = "yyyy-M-d";
                // The tapped date's text is parsed with the yyyy-MM-dd pattern and reformatted to
                // yyyy-M-d to match the status map keys.
                String dayStr = DateUtil.dateToString(DateUtil.stringtoDate(date.toString(), "yyyy-MM-dd"), format);

                try {
                    // 是否是今天
                    String today = DateUtil.dateToString(java.util.Calendar.getInstance().getTime(), format);
                    // Tells the detail screen whether the tapped day is today.
                    boolean isDay = today.equals(dayStr);

                    // 获取对应的数据链接地址
                    TaskDayStatusModel taskDayStatusModel = mTaskDayStatusModelHashMap.get(dayStr);
                    // Only days that have a stored status open the detail screen.
                    if(taskDayStatusModel != null){
                        Intent intent = new Intent(ParentChildTaskMoreActivity.this, ParentChildTaskDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("task_url", taskDayStatusModel.getTaskLink());
                        bundle.putString("task_id", taskDayStatusModel.getTaskId());
                        bundle.putString("task_cover_image", taskDayStatusModel.getTaskCoverImg());
                        // Status 0 (not done) is sent as 0 and every other status as 1.
                        bundle.putInt("task_is_sign", taskDayStatusModel.getStatus() == 0 ? 0 : 1);
                        bundle.putString("task_name", "活动延伸详情");
                        bundle.putBoolean("task_is_day", isDay);
                        bundle.putInt("IS_FROM",2); // 表示来自更多活动
                        intent.putExtras(bundle);
                        // SINGLE_TOP reuses the detail activity if it is already on top, instead
                        // of stacking another copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                mMonthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Keeps mCalendarDate and the year/month header in step with the tapped date.
     */
    private void refreshClickDate(CalendarDate date) {
        mCalendarDate = date;
        mTxtTheDay.setText(mCalendarDate.getYear() + "/" + mCalendarDate.getMonth());
    }


}
