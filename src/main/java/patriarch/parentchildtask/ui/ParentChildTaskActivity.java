/*
 * Shows the parent-child task screen: a card for today's task, a badge with the count of new task
 * messages, and four tabs of task-feed fragments inside a collapsing app bar with pull-to-refresh.
 * onCreate registers with EventBus, builds the views, then initData starts two asynchronous GET
 * requests and builds the pager. The today-task reply is parsed with Gson in the callback and
 * passed through a weakly bound Handler as message 0 to initTheDayTask, while the news-count reply
 * updates the badge directly. EventBus events from other screens are forwarded to the feed
 * fragment of the current tab, and task fields saved by initTheDayTask later fill the extras of
 * the intents opened by clicks.
 */
package patriarch.parentchildtask.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.ScreenUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.ccstextview.CSSTextView;
import patriarch.common.recyclerview.VpSwipeRefreshLayout;
import patriarch.model.DynamicChangeModel;
import patriarch.model.MyPhotoModel;
import patriarch.parentchildtask.ItemLocationLinstener;
import patriarch.parentchildtask.adapter.ChildTaskListAdapter;
import patriarch.parentchildtask.fragment.ChildTaskListFragment;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.parentchildtask.model.TaskListModel;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;
import patriarch.work_collection.workscamera.DisplayUtil;

/**
 * 亲子任务界面
 */

public class ParentChildTaskActivity extends ToolBarActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ItemLocationLinstener {
    /**
     * Full class name, used as the log tag when a request fails or returns a non-1 status.
     */
    private static final String TAG = ParentChildTaskActivity.class.getName();
    private VpSwipeRefreshLayout mSwipeRe;
    private RelativeLayout mReTask;//当日任务
    private RelativeLayout mReRest;
    private ImageView mImgTaskIcon;
    private TextView mTxtTaskName, mTxtTaskIntro;
    private CSSTextView mCssTxtCheckIn;//打卡
    private LinearLayout mLlchildHeader;
    private ImageView mImgTaskCheckIn;//是否已打卡

    private AppBarLayout mAppBarLayout;
    private TabLayout mTab;
    private ArrayList<Fragment> mFragments;
    private ViewPager mVp;//装有列表的的vp

    /**
     * Copied from the latest today-task model in initTheDayTask and read later by goToTaskDetails
     * and goTaskList to fill intent extras; a null model leaves the previous values in place.
     */
    private String mCoverImg, mTitle, mTaskId, mTypeName, mTaskUrl, mSignId;
    /**
     * 0 shows the not-signed icon and 1 the signed icon; any other value leaves the icon as it
     * was. It is also passed to the details screen as task_is_sign.
     */
    private int mIsSign;

    private TextView mTxtMoreTask;//toolbar 更多按钮


    /**
     * Set only when the server count is above zero, so a later zero reply hides the badge but
     * keeps the old number, which is then passed as TYPE_NEWS_CONT.
     */
    private int mNewsNum;//动态数目
    private RelativeLayout mReNewsTaskItem;
    private TextView mTxtNewsTaskItem;//新的项目动态数目

    private ChildTaskListAdapter mTaskListAdapter;
    private TextView mTxtTaskDay;//已持坚多少天
    /**
     * Taken from the model's sign count, shown as "N人 已完成" in the card and passed to the student
     * list as TASK_CHILD_NUM.
     */
    private int taskChildNum;//已打卡数目
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs there, letting the network callback hand off view updates.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Tab titles in page order; page i is filled by RefreshTabChild with the fragment built from i
     * + 1, so this list and that loop must stay the same length.
     */
    private ArrayList<String> tabStrs = new ArrayList<>(Arrays
            .asList("最新", "最热", "同班", "我的"));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_task);
        // Registered before any request starts so events posted while loading still arrive;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);//注册EventBus
        // initView and initViews must both run before initData, which uses mVp, mTab and mSwipeRe
        // from them.
        initView();
        initViews();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep delivering events to, and holding, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //处理当日任务请求的结果
    private static class MyHandler extends Handler {
        /**
         * A weak reference so a pending message does not keep a finished activity alive; once it
         * is collected, get() returns null and the message is dropped.
         */
        private WeakReference<Context> mReference;

        public MyHandler(Activity activity) {
            mReference = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ParentChildTaskActivity activity = (ParentChildTaskActivity) mReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0://当日任务的0
                    // The pull-to-refresh indicator is also turned off when the today-task
                    // request ends without posting message 0.
                    activity.mSwipeRe.setRefreshing(false);
                    // msg.obj is null when Gson got no task data, and initTheDayTask then shows
                    // the rest card instead.
                    activity.initTheDayTask((TaskListModel) msg.obj);
                    break;
            }
        }
    }

    private void initViews() {
        // The inherited toolbar views are checked for null before use, so a layout without them
        // still loads.
        if (mTxtTitle != null) {
            //设置toolbar 的title
            mTxtTitle.setText(getTitle() != null ? getTitle().toString() : "亲子任务");
        }

        if (mLlEdit != null) {
            //加载更多
            mTxtMoreTask = new TextView(this);
            mTxtMoreTask.setText("更多");
            mTxtMoreTask.setTextColor(Color.parseColor("#333333"));
            mTxtMoreTask.setTextSize(14);
            mLlEdit.addView(mTxtMoreTask);
            // The listener is on the container, not the text, so the whole area is tappable;
            // onClick sends the ll_edit id to goToMoreTask.
            mLlEdit.setOnClickListener(this);
            mLlEdit.setGravity(Gravity.CENTER);
        }

        mReTask = (RelativeLayout) findViewById(R.id.re_the_day_task);
        // Stays disabled until initTheDayTask gets a task with an id or url, so a tap before data
        // arrives cannot open details with empty extras.
        mReTask.setEnabled(false);
        mReTask.setOnClickListener(this);//点击进入任务详情界面
        mReRest = (RelativeLayout) findViewById(R.id.re_rest);
        mReRest.setOnClickListener(this);//点击进入更多任务界面
        mImgTaskIcon = (ImageView) findViewById(R.id.img_the_day_task);
        mTxtTaskName = (TextView) findViewById(R.id.txt_the_day_task_name);
        mTxtTaskIntro = (TextView) findViewById(R.id.txt_the_day_task_into);
        mCssTxtCheckIn = (CSSTextView) findViewById(R.id.css_textview);
        mLlchildHeader = (LinearLayout) findViewById(R.id.ll_child_henader);
        mLlchildHeader.setOnClickListener(this);
        mImgTaskCheckIn = (ImageView) findViewById(R.id.img_task_check_in);
        mVp = (ViewPager) findViewById(R.id.v_pager);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(this);
        mSwipeRe = (VpSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRe.setColorSchemeColors(Color.parseColor("#8bc33c"));
        mSwipeRe.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner stops 300 px down, with the value scaled.
        mSwipeRe.setProgressViewEndTarget(true, 300);
        mSwipeRe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the today task and the badge count, then posts the refresh
                // type's ordinal so subscribers to that type can reload their lists. The catch
                // only covers failures thrown while starting the requests; the replies arrive
                // later.
                mSwipeRe.setRefreshing(true);
                String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
                try {
                    getTheDayTask(childId);
                    getNewsTasks();
                    EventBusModel model = new EventBusModel();
                    model.setType(E_Eventbus_Type.亲子任务下拉刷新.ordinal());
                    EventBus.getDefault().post(model);
                } catch (NullPointerException e) {
                    mSwipeRe.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        });
        mTab = (TabLayout) findViewById(R.id.tabs);

    }

    //为滑动中的title状态做判断，禁用其他的Vp刷新
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; once it collapses at all, swipe
        // refresh is off, so pulling down inside a scrolled list does not refresh the whole page.
        if (verticalOffset == 0) {
            //下拉
            mSwipeRe.setEnabled(true);
        } else {
            //上拉
            mSwipeRe.setEnabled(false);
        }
    }

    private void initView() {
        mTxtTaskDay = (TextView) findViewById(R.id.txt_task_day);
        mTxtNewsTaskItem = (TextView) findViewById(R.id.txt_news_task_item);
        mTxtNewsTaskItem.setOnClickListener(this);
        mReNewsTaskItem = (RelativeLayout) findViewById(R.id.re_news_task_item);
    }

    @Override
    public void isItemIndexOne() {
        // Called by a feed fragment through the listener set in RefreshTabChild; expands the app
        // bar with animation.
        mAppBarLayout.setExpanded(true, true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDynamicChangeModel(DynamicChangeModel model) {
        // Returns early while the pager has no fragments yet.
        if (getChidTaskListFragment() == null) {
            return;
        }
        if (model == null) {
            return;
        }
        // The change is applied in the current tab's fragment by object id; types other than 1 and
        // 2 are ignored.
        switch (model.getType()) {
            case 1://改变评论
                getChidTaskListFragment().changeModel(model.getObjectId(), model.getCommentNum());

                break;

            case 2://改变点赞
                getChidTaskListFragment().changeLickeModel(model.getObjectId(), model.getPraiseCount(), model.getUserNameList());
                break;
        }


    }

    private ChildTaskListFragment getChidTaskListFragment() {
        // Uses the pager index directly as an index into mFragments, which works because
        // RefreshTabChild adds the fragments in page order; for example the "同班" tab is index 2
        // and gets the fragment built with 3.
        int itemIndexs = mVp.getCurrentItem();
        if (mFragments != null && mFragments.size() > 0) {
            return (ChildTaskListFragment) mFragments.get(itemIndexs);
        } else {
            return null;
        }
    }

    /**
     * 删除动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyPhotoModel(MyPhotoModel model) {
        if (getChidTaskListFragment() == null) {
            return;
        }
        if (model == null) {
            return;
        }
        // Only type 1 removes an item; other types are ignored.
        if (model.type == 1) {
            getChidTaskListFragment().removePhoto(model.dynamicId, model.id);
        }
    }

    /**
     * 接收到 删除文件后的回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData<String> data) {
        if (data == null) {
            return;
        }
        if (getChidTaskListFragment() == null) {
            return;
        }
        // Event names are matched exactly. The first one needs both ids or is ignored; the second
        // reloads the today task and rebuilds all four feed fragments.
        if (data.getStrNet().equals("rypeDelChildTaskDynamicFile")) {
            String fileId = data.getT();
            String dynamicId = data.getT1();
            if (fileId == null || dynamicId == null) {
                return;
            }
            getChidTaskListFragment().delShareFileItem(fileId, dynamicId);
        } else if (data.getStrNet().equals("typeDelHomePromatBookEdit")) {
            String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            try {
                getTheDayTask(childId);
                RefreshTabChild();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void initVpTaskList() {//初始化 vp列表 任务列表

        mTaskListAdapter = new ChildTaskListAdapter(getSupportFragmentManager(), tabStrs);
        // A limit of 3 keeps all four pages alive (the current page plus three others), so each
        // entry in mFragments stays attached while tabs switch.
        mVp.setOffscreenPageLimit(3);
        mVp.setAdapter(mTaskListAdapter);
        mTab.setTabsFromPagerAdapter(mTaskListAdapter);
        // setupWithViewPager builds the tabs from the adapter's titles and keeps tab and page
        // selection in step.
        mTab.setupWithViewPager(mVp);
        // Needs mFragments from initData and the adapter created just above.
        RefreshTabChild();

    }

    private void RefreshTabChild() {
        // Clearing first makes a repeated call replace the four fragments instead of appending to
        // them; otherwise the list would grow to eight and the pager index would reach old
        // fragments.
        mFragments.clear();
        for (int count = 0; count < 4; count++) {//循环次数
            ChildTaskListFragment fragment = ChildTaskListFragment.getIntensce(count + 1);
            fragment.setItemIndex(this);
            mFragments.add(fragment);
        }
        mTaskListAdapter.addModels(mFragments);
    }

    /**
     * 初始化当日任务列表
     */
    private void initTheDayTask(TaskListModel model) {
        try {
            // No task today: the rest card is shown in place of the task card, and the stored
            // fields and views keep their previous values.
            if (model == null) {
                mReTask.setVisibility(View.GONE);
                mReRest.setVisibility(View.VISIBLE);
                return;
            } else {
                mReTask.setVisibility(View.VISIBLE);
                mReRest.setVisibility(View.GONE);
            }
            mCoverImg = model.getCoverImg();
            mTitle = model.getTitle();
            mTypeName = model.getTypeName();
            mIsSign = model.getIsSign();

            ImageLoaderEngine.getInstance().displayImage(mCoverImg, mImgTaskIcon);
            mTxtTaskName.setText(mTitle);
            mTxtTaskIntro.setText(mTypeName);//设置介绍文字为子类型的名字就可以了。
            mTaskId = model.getId();
            mTaskUrl = model.getLinkUrl();
            mSignId = model.getSignId();
            taskChildNum = model.getSignNum();
            // Either an id or a url is enough to enable the card; no shown code disables it again,
            // so it stays enabled across refreshes.
            if (mTaskId != null || mTaskUrl != null) {
                mReTask.setEnabled(true);
            }

            if (mIsSign == 0) {//没打卡
                mImgTaskCheckIn.setImageResource(R.drawable.task_notsign);
            } else if (mIsSign == 1) {//已打卡
                mImgTaskCheckIn.setImageResource(R.drawable.task_sign);
            }

            int days = model.getInsistDays();//已坚持多少天
            // Zero days leaves the previous text in place rather than showing "已坚持0天".
            if (days != 0) {
                mTxtTaskDay.setText("已坚持" + days + "天");
            }

            //已完成
            mCssTxtCheckIn.setText(taskChildNum + "人 \n已完成");
            // The two colour calls name the same parts of the text set above, so the count and the
            // label get different colours; both strings must match that text.
            mCssTxtCheckIn.setTextArrColor(taskChildNum + "人", Color.parseColor("#333333"));
            mCssTxtCheckIn.setTextArrColor("已完成", Color.parseColor("#666666"));

            //是否打卡
            mImgTaskCheckIn.setVisibility(View.VISIBLE);
            //准备加载头像
            mLlchildHeader.removeAllViews();
            List<String> heads = model.getUserHeaderList();
            if (heads != null && heads.size() > 0) {
                // Worked example: on a 1080 px wide screen, 2/3 is 720 and 720 / 66 = 10 avatars;
                // with only 4 URLs the count is cut to 4, and with 15 only the first 10 are shown.
                int screenWidth = ScreenUtils.getScreenWidth(this);
                screenWidth = screenWidth * 2 / 3;//默认宽度的2/3
                int userNumShow = screenWidth / 66;//每个头像所占的宽度
                //设置显示的头像数目
                if (userNumShow > heads.size()) {//可显示的数目比头像多
                    userNumShow = heads.size();
                }
                for (int i = 0; i < userNumShow; i++) {
                    ImageView img = new ImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 30),
                            DisplayUtil.dip2px(this, 30));
                    layoutParams.gravity = Gravity.RIGHT;
                    // The 10 is raw pixels, while the avatar size of 30 above is converted from
                    // dp.
                    layoutParams.setMargins(10, 0, 0, 0);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img.setLayoutParams(layoutParams);
                    ImageLoaderEngine.getInstance().displayImage(heads.get(i), img);
                    mLlchildHeader.addView(img);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();

        // Must exist before initVpTaskList and before any event handler calls
        // getChidTaskListFragment.
        mFragments = new ArrayList<>();

        try {
            // Both requests only start here; the pager is built at once without waiting for them.
            // If getTheDayTask throws, the pager is not built.
            getTheDayTask(childId);
            getNewsTasks();
            initVpTaskList();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    private void getNewsTasks() {
        final String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        // Without a child id or user id no request is sent and the badge keeps its state.
        if (childId == null || childId.isEmpty()) {
            return;
        }
        if (userId == null || userId.isEmpty()) {
            return;
        }
        String url = ParentChildTaskMethod.getTaskAlertNum(userId, childId);
        if (url == null || url.isEmpty()) return;
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    // Status 1 means success. The data is the count as text: "3" sets mNewsNum to
                    // 3 and shows "3条新消息", "0" hides the badge and clears the text, and
                    // non-numeric text is caught below and changes nothing.
                    if (resultModel.getResponseStatus() == 1) {
                        String data = resultModel.getData();
                        //显示
                        if (data != null && Integer.parseInt(data) > 0) {
                            mNewsNum = Integer.parseInt(data);
                            mReNewsTaskItem.setVisibility(View.VISIBLE);
                            mTxtNewsTaskItem.setText(data + "条新消息 ");
                        } else {//隐藏
                            mReNewsTaskItem.setVisibility(View.GONE);
                            mTxtNewsTaskItem.setText("");
                        }
                    } else {
                        // A null data field makes this log line throw, which the
                        // NullPointerException catch absorbs.
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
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

    private void getTheDayTask(String childId) throws NullPointerException {
        // Unlike getNewsTasks, the child id is not checked here; it goes straight into the url.
        String url = ParentChildTaskMethod.getTodayTask(childId);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (resultModel.getResponseStatus() == 1) {
                        Gson gson = new Gson();
                        // A syntax error in the data is caught below, and no message is sent in
                        // that case.
                        TaskListModel model = gson.fromJson(resultModel.getData(), TaskListModel.class);
                        //当日任务
                        Message message = new Message();
                        message.what = 0;
                        message.obj = model;
                        // The model goes through the handler so the view updates run on the main
                        // thread and are skipped once the activity is gone.
                        mHandler.sendMessage(message);
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } finally {
                    mSwipeRe.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure path also stops the spinner, so a network error does not leave it
                // turning.
                mSwipeRe.setRefreshing(false);
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_the_day_task:
                //进入当天的任务详情
                goToTaskDetails();
                break;
            case R.id.ll_child_henader:
                if (mLlchildHeader.getChildCount() > 0) {
                    //小于1说明没有头像，就不用跳任务列表。
                    goTaskList();
                }
                break;
            case R.id.re_rest:
            case R.id.ll_edit:
                //进入更多任务
                goToMoreTask();
                break;
            case R.id.txt_news_task_item:
                //弹出任务的消息列表
                mReNewsTaskItem.setVisibility(View.GONE);
                Intent intent = new Intent(this, ParentChildTaskNewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE_NEWS_CONT", mNewsNum);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void goTaskList() {
        Intent intent = new Intent(this, ParentChildTaskStudentListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // The student list gets the today-task id, title and sign count, stored by the last
        // initTheDayTask.
        bundle.putString("taskId", mTaskId);
        bundle.putString("TASK_NAME", mTitle);
        bundle.putInt("TASK_CHILD_NUM", taskChildNum);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void goToMoreTask() {
        Intent intent = new Intent(this, ParentChildTaskMoreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void goToTaskDetails() {
        Intent intent = new Intent(this, ParentChildTaskDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Details get everything about today's task stored by initTheDayTask, plus IS_FROM 0 to
        // mark it as opened from today's task card.
        bundle.putString("task_url", mTaskUrl);

        bundle.putString("task_id", mTaskId);
        bundle.putInt("task_is_sign", mIsSign);
        bundle.putString("task_name", mTypeName);
        bundle.putString("task_title", mTitle);
        bundle.putString("task_cover_image", mCoverImg);
        bundle.putInt("IS_FROM", 0);//是从当日任务传来的
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void itemIndexMore() {
    }


}
