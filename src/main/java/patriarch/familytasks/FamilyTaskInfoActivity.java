/*
 * Shows the detail page of one family task: its header, attachments, and a paged list of parents'
 * sign-in entries. It also lets the parent like, comment on or add a sign-in. initView builds the
 * presenter, and initData then calls getData, which asks the presenter for the task info and the
 * first page of sign-ins. The FamilyTaskView callbacks fill the header through setTitleData and
 * merge pages into signModels. Voice-play callbacks go through myHandler as messages 0, 1 and 2.
 * EventBus events from other screens trigger delayed reloads or local list edits, and subscribing
 * in initView is paired with unsubscribing in onDestroy.
 */
package patriarch.familytasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.media.ItemVoicePlay;
import com.ldf.calendar.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.OpenFileUtils;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.familytasks.adapter.FamilyDynamicListAdapter;
import patriarch.familytasks.adapter.TaskFileAdapter;
import patriarch.familytasks.adapter.TaskInfoImageAdapter;
import patriarch.familytasks.mvp.model.FileModel;
import patriarch.familytasks.mvp.model.HomeworkInfoModel;
import patriarch.familytasks.mvp.model.HomeworkSignModel;
import patriarch.familytasks.mvp.presenter.FamilyTaskPresenter;
import patriarch.familytasks.mvp.view.FamilyTaskView;
import patriarch.familytasks.sqliteDal.TaskSqliteDal;
import patriarch.model.AddGoodModel;
import patriarch.more.LinkWebActivity;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;
import patriarch.upload.UploadProgressActivity;

/**
 * 家庭任务详情
 */
public class FamilyTaskInfoActivity extends VBaseActivity implements TaskFileAdapter.OnItemClickListener , OnRefreshListener, OnLoadMoreListener ,View.OnClickListener, FamilyDynamicListAdapter.OnItemClickListener, ItemVoicePlay.onItemVoicePlayListener{

    /**
     * Intent extra key that carries the task id; startAct writes it and initData reads it back.
     */
    public static String WORK_ID = "work_id";
    private RelativeLayout reReturn;
    private TextView reTitle;

    private TextView mTvWorkName, mTvAuthorName, mTvDate, mTvContent;
    private ImageViewFillet mImgAuthorHead;
    private RecyclerView mRecyclerView , mRecyclerViewFile;
    private ImageView mImgIsSelf;
    private LinearLayout mLlIsSelf;
    private RecyclerView mRecyclerSignList;// 签到列表
    private SmartRefreshLayout mSmartLayout;
    private TextView mTvFinish; // 签到按钮
    private TextView mTvDynamicEmpty; // 无动态提示
    private NestedScrollView nestedScrollView;
    private String workId;
    private boolean isFirst = true;
    /**
     * Sign-in filter sent to the server as-is: 0 lists every family's entries, 1 lists only the
     * current user's; toggled by the ll_is_self row.
     */
    private int isSef = 0; // 是否显示自己的数据 0: 否，1 : 是
    /**
     * Page size for sign-in requests; it is also the threshold that decides isOver when a page
     * comes back short.
     */
    private final int ONE_PAGE_NUM = 20; // 一页显示的条数

    private FamilyDynamicListAdapter dynamicListAdapter;
    /**
     * Last task info received; kept after setTitleData returns.
     */
    private HomeworkInfoModel mInfoModel;

    private TextView tvTeacherClass;

    private TextView tvTaskTaget;

    private TextView imgTaskStatus;

    // 上次点击的item是动态还是文件
    private boolean isDynamic;
    // 上一次播放的录音id
    private String superItemId;
    /**
     * Set from the size of the last non-empty page; onLoadMore checks it to skip further requests.
     */
    private boolean isOver; // 判断签到数据是否加载完全
    // 文件列表
    private TaskFileAdapter fileAdapter;
    // 是否正在上传数据
    private boolean isTaskSignFinishLoading;

    private FamilyTaskPresenter familyTaskPresenter;
    private ItemVoicePlay itemVoicePlay;
    private myHandler handler;

    /**
     * Applies voice animation changes to the adapters from queued messages: 0 stops, 1 starts, 2
     * clears all. Message.obj carries the item id for 0 and 1.
     */
    private class myHandler extends Handler {
        private final WeakReference<Activity> reference;

        myHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // The activity is held weakly, and messages that arrive after it is gone or finishing
            // are dropped before any adapter is touched.
            FamilyTaskInfoActivity activity = (FamilyTaskInfoActivity) reference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:  // 停止动画
                    String superItemId = (String) msg.obj;
                    // isDynamic picks which adapter owns the item: the sign-in list gets both the
                    // superItemId field and the message id, while the file list needs only the
                    // message id.
                    if (isDynamic) {// 最后一次播放是动态列表
                        if (dynamicListAdapter != null) {
                            dynamicListAdapter.stopVoicePlay(FamilyTaskInfoActivity.this.superItemId, superItemId);
                        }
                    } else {
                        if (fileAdapter != null) {
                            fileAdapter.stopAccessoryVoicePlay(superItemId);
                        }
                    }
                    break;
                case 1: // 开始播放动画
                    // Reuses the local declared under case 0, which is still in scope across the
                    // switch's cases.
                    superItemId = (String) msg.obj;
                    if (isDynamic) {// 最后一次播放是动态列表
                        if (dynamicListAdapter != null) {
                            dynamicListAdapter.startVoicePlay(FamilyTaskInfoActivity.this.superItemId, superItemId);
                        }
                    } else {
                        if (fileAdapter != null) {
                            fileAdapter.startAccessoryVoicePlay(superItemId);
                        }
                    }
                    break;
                // Resets animations in both adapters, whichever one was playing.
                case 2: // 清空所有的动画和播放器
                    if (dynamicListAdapter != null) {
                        dynamicListAdapter.clearAllVoicePlay();
                    }
                    if (fileAdapter != null) {
                        fileAdapter.clearAllVoicePlay();
                    }
                    break;
            }
        }
    }

    /**
     * 跳转到家庭任务详情页
     * @param context
     */
    public static void startAct(Activity context, String workId) {
        Intent intent = new Intent(context , FamilyTaskInfoActivity.class);
        intent.putExtra(WORK_ID , workId);
        // SINGLE_TOP reuses this screen if it is already on top instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到家庭任务详情页
     * @param context
     */
    public static void startAct(Context context, String workId) {
        // Same as the Activity overload, but accepts any Context, such as one outside an activity.
        Intent intent = new Intent(context , FamilyTaskInfoActivity.class);
        intent.putExtra(WORK_ID , workId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        // The title background is set here because the base class reads the layout right after
        // this call.
        setTitleBackground(BG_BLACK);
        return R.layout.activity_family_task_info;
    }

    @Override
    public void initView() {
        super.initView();
        //初始化EventBus,订阅事件
        EventBus.getDefault().register(this);
        reReturn = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_return);
        reTitle = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_title);
        reTitle.setText("活动延伸详情");

        mTvWorkName = (TextView) findViewById(R.id.tv_work_name);
        mImgAuthorHead = (ImageViewFillet) findViewById(com.melvelor.patriarch.R.id.img_author_head);
        mTvAuthorName = (TextView) findViewById(R.id.tvTeacherName);
        mTvDate = (TextView) findViewById(R.id.tvReleaseDate);
        mTvContent = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_content);
        tvTeacherClass=(TextView)findViewById(R.id.tvTeacherClass);
        mRecyclerView = (RecyclerView) findViewById(com.melvelor.patriarch.R.id.recycler_view);
        mRecyclerViewFile = (RecyclerView) findViewById(R.id.recycler_view_file);
        mImgIsSelf = (ImageView) findViewById(R.id.img_is_self);
        mLlIsSelf = (LinearLayout) findViewById(R.id.ll_is_self);
        mRecyclerSignList = (RecyclerView) findViewById(R.id.recycler_sign_list);
        mSmartLayout = (SmartRefreshLayout) findViewById(R.id.smart_layout);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mTvDynamicEmpty = (TextView) findViewById(R.id.tv_dynamic_empty);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        imgTaskStatus=(TextView)findViewById(R.id.imgTaskStatus);
        tvTaskTaget=(TextView)findViewById(R.id.tvTaskTaget);
        // Creates familyTaskPresenter; this has to run before initData, whose getData call uses
        // the presenter straight away.
        initApiCallBack();
    }

    @Override
    public void initData() {
        super.initData();
        // Created before getData so that the list callbacks and getSignList can read and append to
        // it.
        signModels = new ArrayList<>();
        handler = new myHandler(this);
        //签到List
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerSignList.setLayoutManager(manager);
        dynamicListAdapter = new FamilyDynamicListAdapter(this);
        mRecyclerSignList.setAdapter(dynamicListAdapter);
        dynamicListAdapter.setOnItemClickListener(this);
        mSmartLayout.setOnRefreshListener(this); //设置刷新监听
        mSmartLayout.setOnLoadMoreListener(this); //加载监听
        mTvFinish.setOnClickListener(this); // 家长签到
        mRecyclerView.addItemDecoration(new MyItemDecoration(LinearLayout.VERTICAL, 5));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Falls back to an empty id when the extra is missing; with no extras at all, workId
            // stays null.
            workId = bundle.getString(WORK_ID, "");
        }

        // Shows the filter icon that matches the starting value of isSef.
        if(isSef==1) {
            {
                mImgIsSelf.setImageResource(R.drawable.icon_activity_home_task_details_complete_selete_four);
            }
        }else{
            {
                mImgIsSelf.setImageResource(R.drawable.icon_activity_home_task_details_complete_unselete_four);
            }
        }

        mLlIsSelf.setVisibility(View.VISIBLE);
        mLlIsSelf.setOnClickListener(this);
        reReturn.setOnClickListener(this);
        getData();
    }

    /**
     * 获取页面数据
     */
    private void getData() {
        // The child id goes with the info request, so status fields come back for that child.
        String currentChildUserId = GlobalVariable.getGlobalVariable().getCurrentChildId();  // 孩子ID
        familyTaskPresenter.getHomeworkInfo(workId, currentChildUserId);
        // false requests the first page, so a refresh replaces the list instead of appending to
        // it.
        getSignList(false);
    }

    /**
     * 获取签到列表
     *
     * @param isLoadMore
     */
    private void getSignList(final boolean isLoadMore) {
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();  // id
        String currentChildUserId = GlobalVariable.getGlobalVariable().getCurrentChildId();  // 孩子ID
        // Load-more is cursor based: the addDate of the last loaded entry marks where the next
        // page starts. For example, after 20 entries, entry 20's addDate is sent with a page size
        // of 20.
        if (isLoadMore) {
            if (signModels != null && signModels.size() > 0) {
                HomeworkSignModel model = signModels.get(signModels.size() - 1);
                String addDate = model.getAddDate();
                familyTaskPresenter.getHomeworkSignList(workId, userId, currentChildUserId, isSef, addDate, ONE_PAGE_NUM, isLoadMore);
            } else {
                // Nothing is loaded yet to page from, so the spinner is stopped without sending a
                // request.
                closeRefresh();
            }
        } else {
            // An empty date asks for the newest page.
            familyTaskPresenter.getHomeworkSignList(workId, userId, currentChildUserId, isSef, "", ONE_PAGE_NUM, isLoadMore);
        }
    }

    private void initApiCallBack() {
        familyTaskPresenter = new FamilyTaskPresenter(this, new FamilyTaskView() {

            @Override
            public void postAddGood(boolean isOk, String objectId) {
                if (isOk) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }, 500);
                }
            }

            @Override
            public void getHomeworkInfo(HomeworkInfoModel infoModel) {
                setTitleData(infoModel);
            }

            @Override
            public void getHomeworkSignList(ArrayList<HomeworkSignModel> signModels, boolean isLoadMore) {
                closeLoadingDialog();
                closeRefresh();
                // A refresh with results replaces the list; an empty refresh hides the list and
                // shows the empty hint. A load-more appends, and an empty load-more changes
                // nothing.
                if (!isLoadMore) {
                    // 不用刷新，直接重新加载
                    if (signModels != null && signModels.size() > 0) {
                        FamilyTaskInfoActivity.this.signModels.clear();
                        FamilyTaskInfoActivity.this.signModels.addAll(signModels);
                        if (dynamicListAdapter != null) {
                            dynamicListAdapter.initMDatas(FamilyTaskInfoActivity.this.signModels);
                        }
                        mRecyclerSignList.setVisibility(View.VISIBLE);
                        mTvDynamicEmpty.setVisibility(View.GONE);
                    } else {
                        mRecyclerSignList.setVisibility(View.GONE);
                        mTvDynamicEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (signModels != null && signModels.size() > 0) {
                        FamilyTaskInfoActivity.this.signModels.addAll(signModels);
                        if (dynamicListAdapter != null) {
                            dynamicListAdapter.initMDatas(FamilyTaskInfoActivity.this.signModels);
                        }
                    }
                }
                if (signModels != null && signModels.size() > 0) {
                    // A full page of 20 leaves isOver false so load-more keeps working, while a
                    // page of 7 sets it true. An empty page leaves isOver as it was.
                    isOver = signModels.size() < ONE_PAGE_NUM ? true : false;
                }
            }

            @Override
            public void showLoadingProgressDialog() {
                // The dialog opens only once per isFirst cycle, so pull-to-refresh and load-more
                // don't bring it back; the filter toggle sets isFirst again to show it.
                if (isFirst) {
                    isFirst = false;
                    showLoadingProgressDialog("正在加载……");
                }
            }

            @Override
            public void hideLoadingProgressDialog() {
                closeLoadingDialog();
            }

            @Override
            public void onError(String error) {
                closeRefresh();
                BaseApplication.showStringMsgToast(error);
                closeLoadingDialog();
                // Cleared so that a later request after an error does not pop the dialog again.
                isFirst = false;
            }

            @Override
            public void showLoadingProgressDialog(String title) {

            }
        });
    }

    /**
     * Fills the header, media, attachments, goals and finish button from the info model; a null
     * model leaves the page as it is.
     */
    private void setTitleData(HomeworkInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }

        // Per-day completion is worked out only for tasks that are not single (isSingle other than
        // 1) and that have a date list.
        if (infoModel.getIsSingle() != 1) {
            if (infoModel.getDateList() != null && infoModel.getDateList().size() > 0) {
                // 已完成
                initDateStatus(infoModel.getDateList(), infoModel.getCompleteDateList());
            }
        }

        mInfoModel = infoModel;
        // needSign decides whether the parent's finish button is shown at all.
        if (infoModel.isNeedSign()) {
            mTvFinish.setVisibility(View.VISIBLE);
        } else {
            mTvFinish.setVisibility(View.GONE);
        }
        if (infoModel.getPhotoVideoList() != null && infoModel.getPhotoVideoList().size() > 0) {
            int num = 1;
            // One image fills a single column, and two or more switch to a 3-column grid.
            if (infoModel.getPhotoVideoList().size() > 1) {
                num = 3;
            }
            GridLayoutManager manager = new GridLayoutManager(this, num);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            TaskInfoImageAdapter imageAdapter = new TaskInfoImageAdapter(this);
            mRecyclerView.setAdapter(imageAdapter);
            imageAdapter.initMDatas(infoModel.getPhotoVideoList());
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
        // Attachments merge into one list in a fixed order, voices first, then links, then files,
        // and TaskFileAdapter shows them in that order.
        ArrayList<FileModel> fileModels = new ArrayList<>();
        // 语音
        if (infoModel.getVoiceList() != null && infoModel.getVoiceList().size() > 0) {
            fileModels.addAll(infoModel.getVoiceList());
        }
        // 链接
        if (infoModel.getLinkList() != null && infoModel.getLinkList().size() > 0) {
            fileModels.addAll(infoModel.getLinkList());
        }
        // 文件
        if (infoModel.getFileList() != null && infoModel.getFileList().size() > 0) {
            fileModels.addAll(infoModel.getFileList());
        }
        if (fileModels.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewFile.setLayoutManager(manager);
            mRecyclerViewFile.setHasFixedSize(true);
            // A new adapter is built on each info load, and itemFileClickCallBack receives its
            // clicks.
            fileAdapter = new TaskFileAdapter(this);
            fileAdapter.setOnItemClickListener(this);
            mRecyclerViewFile.setAdapter(fileAdapter);
            if (fileAdapter != null) {
                fileAdapter.initMDatas(fileModels);
            }
            mRecyclerViewFile.setVisibility(View.VISIBLE);
        } else {
            mRecyclerViewFile.setVisibility(View.GONE);
        }
        mTvWorkName.setText(infoModel.getWorkName());
        ImageLoaderEngine.getInstance().displayImage(infoModel.getHeadPhoto(), mImgAuthorHead);
        mTvAuthorName.setText(infoModel.getTeacherName());
        // Status 0 shows as ongoing in green and 1 as ended in grey; any other value leaves the
        // label unchanged.
        if(infoModel.getStatus()==0) {
            imgTaskStatus.setText("进行中");
            imgTaskStatus.setTextColor(Color.parseColor("#FF9ED03D"));
        }
        if(infoModel.getStatus()==1) {
            imgTaskStatus.setText("已结束");
            imgTaskStatus.setTextColor(Color.parseColor("#FF999999"));
        }
        // 活动内容
        if (TextUtils.isEmpty(infoModel.getContent())) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(infoModel.getContent());
        }
        if(!TextUtils.isEmpty(infoModel.getClassName())){
            tvTeacherClass.setText(infoModel.getClassName());
        }
        try {
            // Keeps the first ten characters of each date, the yyyy-MM-dd part. A string shorter
            // than ten characters or missing throws, and the catch leaves the old date text in
            // place.
            mTvDate.setText(infoModel.getStartDate().substring(0, 10) + " 至 " + infoModel.getEndDate().substring(0, 10));
        }catch (Exception e){
            e.printStackTrace();
        }

        StringBuilder builder=new StringBuilder();
        int n=0;
        builder.append("目标:");
        // Numbers each goal on its own line under the prefix; two goals give "目标:", then "1.first"
        // and "2.second".
        for(String s: infoModel.getHomeworkGoalList()) {
            n++;
           builder.append("\n");
           builder.append(n+"."+s);
        }
        tvTaskTaget.setText(builder.toString());

        // 是否正在上传
        String localWorkId = infoModel.getId();
        TaskSqliteDal mTaskSqliteDal = new TaskSqliteDal(this);
        // Looks in the local SQLite cache for a pending sign-in upload keyed by task id, child id
        // and user id.
        isTaskSignFinishLoading = mTaskSqliteDal.isLocalCacheAddHomeWorkModel(localWorkId, GlobalVariable.getGlobalVariable().getCurrentChildId(), GlobalVariable.getGlobalVariable().getCurrentUserId());
        mTvFinish.setBackgroundResource(isTaskSignFinishLoading ? R.drawable.bg_finish_false : R.drawable.bg_radio_theme_10);
        mTvFinish.setText(isTaskSignFinishLoading ? "正在上传中" : "点击完成活动延伸");
    }

    /**
     * 计算各日期的完成状态
     * @param alldata 所有的日期(2020-07-15)
     * @param completeData 已完成的日期(2020-07-15)
     */
    private void initDateStatus(ArrayList<String> alldata, ArrayList<String> completeData) {
        // completeMap is used as a set for lookups. Each date in alldata is parsed as yyyy-MM-dd
        // and rewritten as yyyy-M-d, which drops leading zeros from the month and day. It is
        // flagged "1" if it appears in completeData and "0" if not, and every date gets a progress
        // of 100.
        HashMap<String,String> completeMap = new HashMap<>();
        HashMap<String, String> completeFormatMap = new HashMap<>();
        HashMap<String, Float> progressMap = new HashMap<>();
        if (completeData != null) {
            for (int i = 0; i < completeData.size(); i++) {
                String completeDate = completeData.get(i);
                completeMap.put(completeDate,completeDate);
            }
        }
        String date;
        for (int j = 0; j < alldata.size(); j++) {
            String allDate = alldata.get(j);
            if (completeMap.containsKey(allDate)) {
                date = DateUtil.dateToString(DateUtil.stringtoDate(allDate, "yyyy-MM-dd"), "yyyy-M-d");
                completeFormatMap.put(date,"1");
            } else {
                date = DateUtil.dateToString(DateUtil.stringtoDate(allDate, "yyyy-MM-dd"), "yyyy-M-d");
                completeFormatMap.put(date,"0");
            }
            progressMap.put(date,100f);
        }
    }

    /**
     * Every sign-in entry loaded so far, in server order; its last element supplies the load-more
     * cursor.
     */
    private ArrayList<HomeworkSignModel> signModels;

    /**
     * 关闭刷新
     */
    private void closeRefresh() {
        // Finishes whichever spinner is running, refresh or load-more, so one helper serves both
        // paths and the error path.
        if (mSmartLayout != null) {
            if (mSmartLayout.isRefreshing()) {
                mSmartLayout.finishRefresh();
            }
            if (mSmartLayout.isLoading()) {
                mSmartLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) { // 加载
        // Stops at once when the last page came back short, showing an all-loaded toast instead of
        // sending a request.
        if (isOver) {
            BaseApplication.showStringMsgToast("全部加载完成");
            closeRefresh();
        } else {
            getSignList(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) { // 刷新
        // A pull-to-refresh reloads both the task info and the first sign-in page.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.melvelor.patriarch.R.id.re_return:
                finish();
                break;
            case R.id.ll_is_self: // 是否显示自己的数据
                // Flips the filter, re-arms the loading dialog and reloads page one with the new
                // value, then swaps the icon to match.
                if (isSef == 1) {
                    isSef = 0;
                    isFirst = true;
                    getSignList(false);
                    mImgIsSelf.setImageResource(R.drawable.icon_activity_home_task_details_complete_unselete_four);
                } else {
                    isSef = 1;
                    isFirst = true;
                    getSignList(false);
                    mImgIsSelf.setImageResource(R.drawable.icon_activity_home_task_details_complete_selete_four);
                }
                break;
            case R.id.tv_finish: // 家长完成签到
                // While an upload is pending, a tap opens the upload progress screen instead of a
                // second sign-in form.
                if (isTaskSignFinishLoading) { // 跳转到正在上传页面
                    Intent intent = new Intent(this, UploadProgressActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AddHomeTaskActivity.class);// 跳转到签到页面
                    intent.putExtra("work_id", workId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    //onEventBusModel()中添加签到后返回本页面会调用getData()
                }
                break;
        }
    }

    /**
     * 进入家长评论列表
     * @param model
     */
    @Override
    public void itemClick(HomeworkSignModel model) {
        // The comment screen gets the whole entry as a Parcelable and its id separately, and is
        // told it was opened from this page.
        runOnUiThread(() -> {
            //跳转评论详情页
            Intent intent = new Intent(FamilyTaskInfoActivity.this, FamilyTaskCommentInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("home_work_sign_model", model);
            bundle.putBoolean("is_form_task_info",true);
            intent.putExtras(bundle);
            intent.putExtra("task_id",model.getId());
            startActivity(intent);
        });
    }

    @Override
    public void itemTaskAddGood(HomeworkSignModel signModel) { // 增加点赞
        if (signModel == null) {
            return;
        }
        if (familyTaskPresenter != null) {
            AddGoodModel model = new AddGoodModel();
            model.setObjectId(signModel.getId());
            model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
            // The entry's student id is used as both the sender and the student of the like.
            model.setObjectSenderId(signModel.getStudentId());
            model.setStudentId(signModel.getStudentId());
            // Dynamic type 1 marks the liked object as a task sign-in.
            model.setDynamicType(1); // 任务
            familyTaskPresenter.postAddGood(model);
        }

    }

    @Override
    public void itemFileClickCallBack(FileModel model) { // AdapterFile点击
        clickFileModel(model);
    }

    @Override
    public void itemDynamicFileClick(FileModel model) { // DynamicListAdapter文件点击
        clickFileModel(model);
    }

    @Override
    public void clickNameToTop(String indexId) { //跳转到顶部
        if (nestedScrollView != null) {
            // fling(0) halts any fling in progress so that smoothScrollTo can reach the top
            // without being carried past it.
            nestedScrollView.fling(0);
            nestedScrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * 开启文件
     * @param model
     */
    private void clickFileModel(FileModel model) {
        if (model == null) {
            return;
        }
        // File type 2 is a web link and opens in LinkWebActivity. Every other type is downloaded
        // through OpenFileUtils, and an empty path does nothing.
        if (model.getFileType() == 2) {
            String url = model.getFilePath();
            String title = model.getFileName();
            startActivity(new Intent(this, LinkWebActivity.class)
                    .putExtra(LinkWebActivity.LINK_HTML_URL, url)
                    .putExtra(LinkWebActivity.LINK_TITLE, title)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            // 下载
            String downPath = model.getFilePath();
            // The size is turned into text for the download helper, which takes it as a string.
            String fileSize = model.getFileSize() + "";
            if (TextUtils.isEmpty(downPath)) {
                return;
            }
            String fileName = model.getFileName(); // 文件名
            OpenFileUtils.downloadAccessoryFile(this, downPath, fileName, fileSize, OpenFileUtils.getOutputFileName(fileName));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so audio does not outlive the page.
        ItemVoicePlay.getInstance().stop();
        //任务执行完毕后，移除该事件,EventBus取消订阅事件
        EventBus.getDefault().unregister(this);
        try {
            // Clears the calendar library's shared mark and progress data, and any exception is
            // only logged so teardown still finishes.
            Utils.loadMarkData().clear();//清除标记日
            Utils.loadMarkProgress().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus接收消息
     * @param eventBusModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel eventBusModel) {
        // Events are matched by the ordinal of E_Eventbus_Type. A new sign-in clears the uploading
        // flag, and both it and a like from the sign-in details reload the page after 1000 ms.
        if (eventBusModel.getType() == E_Eventbus_Type.添加活动延伸成功.ordinal()) { // 添加通知成功，刷新页面
            // 修改
            isTaskSignFinishLoading = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 1000);
        } else if (eventBusModel.getType() == E_Eventbus_Type.签到详情添加赞成功.ordinal()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 1000);
        } else if (eventBusModel.getType() == E_Eventbus_Type.活动延伸详情评论成功.ordinal()) {
            // A new comment only changes the count on the matching entry locally, with no reload.
            if (dynamicListAdapter != null) {
                dynamicListAdapter.changeCommentModel(eventBusModel.getId(), eventBusModel.getCommentNum());
            }
        } else if (eventBusModel.getType() == E_Eventbus_Type.点击回到详情顶部.ordinal()) {
            if (nestedScrollView != null) {
                nestedScrollView.fling(0);
                nestedScrollView.smoothScrollTo(0, 0);
            }
        } else if (eventBusModel.getType() == E_Eventbus_Type.删除活动延伸签到.ordinal()) {
            if (dynamicListAdapter != null) {
                // The entry is removed locally first, and the page is then reloaded from the
                // server.
                dynamicListAdapter.delItem(eventBusModel.getId());
                getData();
            }
        }
        else if(eventBusModel.getType()==E_Eventbus_Type.活动延伸签到上传中.ordinal()){
            // Reacts only when the event's id equals this screen's workId, then reads the local
            // upload cache again to refresh the button.
            if(dynamicListAdapter!=null && !TextUtils.isEmpty(workId) && !TextUtils.isEmpty(eventBusModel.getId()) && workId.equals(eventBusModel.getId())){
                TaskSqliteDal mTaskSqliteDal = new TaskSqliteDal(this);
                isTaskSignFinishLoading = mTaskSqliteDal.isLocalCacheAddHomeWorkModel(workId, GlobalVariable.getGlobalVariable().getCurrentChildId(), GlobalVariable.getGlobalVariable().getCurrentUserId());
                mTvFinish.setBackgroundResource(isTaskSignFinishLoading ? R.drawable.bg_finish_false : R.drawable.bg_radio_theme_10);
                mTvFinish.setText(isTaskSignFinishLoading ? "正在上传中" : "点击完成活动延伸");
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the page leaves the foreground, if a player was set on this field.
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
        }
    }

    @Override
    public void clearAllVoicePlay() {
        // The three voice callbacks below do not touch the adapters directly. They queue messages
        // on the handler created in initData, which applies them in order.
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

    @Override
    public void startVoicePlay(String id) { // 开始播放动画
        Message message = new Message();
        message.what = 1;
        message.obj = id;
        handler.sendMessage(message);
    }

    @Override
    public void stopVoicePlay(String id) { // 停止播放动画
        Message message = new Message();
        message.what = 0;
        message.obj = id;
        handler.sendMessage(message);
    }

    @Override
    public void onStartVoicePlay() {

    }

    @Override
    public void onPlayError(String id) {
        // Shows an error toast, then sends the same stop message as stopVoicePlay so the item's
        // animation resets.
        ToastUtils.shortToastMessage(this, "播放错误");
        Message message = new Message();
        message.what = 0;
        message.obj = id;
        handler.sendMessage(message);
    }
}
