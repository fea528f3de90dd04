/*
 * Runs the family task screen: a list of today's tasks on top and a paged feed of sign-in posts
 * below, both filled by presenter callbacks. getData requests today's tasks and the first feed
 * page together. Load more asks for the next page, using the add date of the last loaded post as a
 * cursor, and isOver stops further requests once a short page arrives. The isSef flag, toggled by
 * the checkbox row, is sent with every feed request. EventBus events posted elsewhere reload the
 * screen or patch single feed rows; the registration in onCreate is undone in onDestroy.
 */
package patriarch.familytasks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.ToastUtils;
import com.eldevio.media.ItemVoicePlay;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.OpenFileUtils;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.familytasks.adapter.FamilyDynamicListAdapter;
import patriarch.familytasks.adapter.FamilyTaskListAdapter;
import patriarch.familytasks.mvp.model.FileModel;
import patriarch.familytasks.mvp.model.HomeworkSignModel;
import patriarch.familytasks.mvp.model.TodayHomeworkListModel;
import patriarch.familytasks.mvp.presenter.FamilyTaskPresenter;
import patriarch.familytasks.mvp.view.FamilyTaskView;
import patriarch.model.AddGoodModel;
import patriarch.more.LinkWebActivity;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;

/**
 * @功能介绍：家庭任务
 */
public class FamilyTaskActivity extends ToolBarDefaultActivity implements View.OnClickListener, FamilyDynamicListAdapter.OnItemClickListener, FamilyTaskListAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, ItemVoicePlay.onItemVoicePlayListener {

    private LinearLayout mLlTaskMore;
    private RecyclerView mRecyclerViewToday;
    private FamilyTaskListAdapter todayAdapter;
    private SmartRefreshLayout mSmartLayout;
    //动态
    private RecyclerView mRecyclerViewDynamic;
    private FamilyDynamicListAdapter dynamicListAdapter;
    //布局
    private LinearLayout mLlIsSelf;
    private ImageView imgIsSelf;

    private FamilyTaskPresenter familyTaskPresenter;
    /**
     * Lets the no-argument loading callback through once; it is set back to true when the filter
     * toggles, so the next request may pass again.
     */
    private boolean isFirst = true;

    /**
     * Feed filter sent to the presenter as 0 or 1; 1 shows the checked box and keeps the checkbox
     * row visible even when the feed is empty.
     */
    private int isSef = 0;
    /**
     * All feed posts loaded so far, in page order; its last element supplies the cursor for the
     * next page, and the feed adapter is reset from it after every page.
     */
    private ArrayList<HomeworkSignModel> signModels;
    /**
     * True once a non-empty page holds fewer than ONE_PAGE_NUM posts; an empty page leaves it as
     * it was.
     */
    private boolean isOver;
    /**
     * Page size for feed requests and the threshold for isOver.
     */
    private final int ONE_PAGE_NUM = 20;
    private TextView mTvEmpty, mTvDynamicEmpty;
    private View mViewEmptyLine;

    //语音播放
    private ItemVoicePlay itemVoicePlay;
    //语音播放第一个参数
    private String superItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_family_task);
        initView();
        // The presenter must exist before initData, which ends by calling getData.
        initApiCallBack();
        initData();
    }


    private void initView() {
        mLlTaskMore = findViewById(R.id.ll_task_more);
        mRecyclerViewToday = findViewById(R.id.recycler_view_today);
        mLlIsSelf = findViewById(R.id.ll_is_self);
        mRecyclerViewDynamic = findViewById(R.id.recycler_view_dynamic);
        mSmartLayout = findViewById(R.id.smart_layout);
        mLlTaskMore.setOnClickListener(this);
        mRecyclerViewToday.setOnClickListener(this);
        mTvEmpty = findViewById(R.id.tv_empty);
        mViewEmptyLine = findViewById(R.id.view_empty_line);
        mLlIsSelf.setOnClickListener(this);
        mTxtTitle.setText("活动延伸");
        mTvDynamicEmpty = findViewById(R.id.tv_dynamic_empty);
        imgIsSelf = findViewById(R.id.img_is_self);

    }

    private void initData() {
        signModels = new ArrayList<>();
        mSmartLayout.setOnRefreshListener(this);
        mSmartLayout.setOnLoadMoreListener(this);
        mRecyclerViewToday.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewToday.setLayoutManager(linearLayoutManager);
        todayAdapter = new FamilyTaskListAdapter(this);
        mRecyclerViewToday.setAdapter(todayAdapter);
        todayAdapter.setListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewDynamic.setLayoutManager(layoutManager);
        dynamicListAdapter = new FamilyDynamicListAdapter(this);
        mRecyclerViewDynamic.setAdapter(dynamicListAdapter);
        dynamicListAdapter.setOnItemClickListener(this);

        // isSef starts at 0, so the box first shows unchecked; onClick updates the icon the same
        // way.
        if (isSef == 1) {
            imgIsSelf.setImageResource(R.drawable.icon_select_box);
        } else {
            imgIsSelf.setImageResource(R.drawable.icon_unselect_box);
        }
        mLlIsSelf.setOnClickListener(this);
        getData();
    }

    private void getData() {
        // Two independent requests; each answer arrives in its own callback, and only the feed
        // callback closes the loading dialog and the refresh layout.
        familyTaskPresenter.getTodayHomeworkList(GlobalVariable.getGlobalVariable().getCurrentChildId());
        getSignList(false);
    }

    /**
     * 获取动态列表信息
     *
     * @param isLoadMore 是否是加载更多
     */
    private void getSignList(boolean isLoadMore) {
        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (isLoadMore) {
            // With nothing loaded there is no cursor, so the load-more footer is closed and no
            // request is sent.
            if (null == signModels || signModels.size() <= 0) {
                closeRefresh();
                return;
            }
            // Example: after one page of 20, the cursor is the add date of the 20th post, and the
            // flag true marks the answer as an append.
            String addDate = signModels.get(signModels.size() - 1).getAddDate();
            familyTaskPresenter.getHomeworkSignList("", currentUserId, currentChildId, isSef, addDate, ONE_PAGE_NUM, true);
        } else {
            // An empty date with false asks for the first page, whose answer replaces the list.
            familyTaskPresenter.getHomeworkSignList("", currentUserId, currentChildId, isSef, "", ONE_PAGE_NUM, false);
        }
    }

    private void initApiCallBack() {
        familyTaskPresenter = new FamilyTaskPresenter(this, new FamilyTaskView() {
            @Override
            public void showLoadingProgressDialog() {
                if (isFirst) {
                    isFirst = false;
                    this.showLoadingProgressDialog("正在加载……");
                }
            }

            @Override
            public void showLoadingProgressDialog(String tip) {
            }

            @Override
            public void hideLoadingProgressDialog() {
                closeLoadingDialog();
            }

            @Override
            public void onError(String msg) {
                closeRefresh();
                BaseApplication.showStringMsgToast(msg);
                closeLoadingDialog();
                isFirst = false;
            }

            @Override
            public void getTodayHomeworkList(ArrayList<TodayHomeworkListModel> list) {
                // On a null or empty list, the recycler is hidden and the empty text and divider
                // are shown; the adapter keeps its old rows, hidden.
                if (null != list && list.size() > 0) {
                    mRecyclerViewToday.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.GONE);
                    mViewEmptyLine.setVisibility(View.GONE);
                    todayAdapter.initMDatas(list);
                } else {
                    mRecyclerViewToday.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mViewEmptyLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void getHomeworkSignList(ArrayList<HomeworkSignModel> list, boolean isLoadMore) {
                // Both are closed first, so the dialog and the pull or load gesture end whatever
                // the page holds.
                closeLoadingDialog();
                closeRefresh();
                // A first-page result replaces the list; an empty one hides the list, hides the
                // checkbox row unless the filter is on, and shows the empty text.
                if (!isLoadMore) {// 初始化
                    if (null != list && list.size() > 0) {
                        signModels.clear();
                        signModels.addAll(list);
                        if (dynamicListAdapter != null) {
                            dynamicListAdapter.initMDatas(signModels);
                        }
                        mRecyclerViewDynamic.setVisibility(View.VISIBLE);
                        mTvDynamicEmpty.setVisibility(View.GONE);
                        mLlIsSelf.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerViewDynamic.setVisibility(View.GONE);
                        mTvDynamicEmpty.setVisibility(View.VISIBLE);
                        mLlIsSelf.setVisibility(isSef == 1 ? View.VISIBLE : View.GONE);
                    }
                } else {// 加载更多
                    if (null != list && list.size() > 0) {
                        // Appended pages are merged into signModels, and the whole list is handed
                        // to the adapter again.
                        signModels.addAll(list);
                        if (dynamicListAdapter != null) {
                            dynamicListAdapter.initMDatas(signModels);
                        }
                    }
                }
                // Example: a page of 20 keeps isOver false, while a page of 7 sets it true, so
                // onLoadMore then shows the all-loaded toast instead of requesting.
                if (null != list && list.size() > 0) {
                    if (list.size() < ONE_PAGE_NUM) {
                        isOver = true;
                    } else {
                        isOver = false;
                    }
                }
            }

            @Override
            public void postAddGood(boolean success, String id) {
                // On failure nothing changes; on success the adapter updates the row whose id
                // matches.
                if (!success) {
                    return;
                }
                if (dynamicListAdapter != null) {
                    dynamicListAdapter.changeAddGoodModel(id);
                }
            }
        });
    }

    /**
     * 下拉刷新、上拉加载完成后refreshLayout归位
     */
    private void closeRefresh() {
        if (mSmartLayout == null) {
            return;
        }
        if (mSmartLayout.isRefreshing()) {
            mSmartLayout.finishRefresh();
        }
        if (mSmartLayout.isLoading()) {
            mSmartLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_task_more:
                Intent intent = new Intent(this, MoreFamilyTaskActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.ll_is_self:
                // Toggling the filter flips isSef, re-arms the loading prompt, requests the first
                // feed page with the new value and swaps the checkbox icon; today's task list is
                // not reloaded.
                if (isSef == 1) {
                    isSef = 0;
                    isFirst = true;
                    getSignList(false);
                    imgIsSelf.setImageResource(R.drawable.icon_unselect_box);
                } else {
                    isSef = 1;
                    isFirst = true;
                    getSignList(false);
                    imgIsSelf.setImageResource(R.drawable.icon_select_box);
                }
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Once a short page has arrived, no request is sent; the toast shows and the footer is
        // closed at once.
        if (isOver) {
            BaseApplication.showStringMsgToast("全部加载完成");
            closeRefresh();
            return;
        }
        getSignList(true);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pull indicator is finished before the requests are sent, so the later callbacks find
        // no refresh to close.
        closeRefresh();
        getData();
    }

    @Override
    public void itemClick(HomeworkSignModel signModel) {
        // The post travels whole as a Parcelable, with its id also passed separately as task_id
        // and the from-task-info flag set to false.
        Intent intent = new Intent(this, FamilyTaskCommentInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("home_work_sign_model", signModel);//序列化,将对象传值
        bundle.putBoolean("is_form_task_info", false);
        intent.putExtras(bundle);
        intent.putExtra("task_id", signModel.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void itemTaskAddGood(HomeworkSignModel signModel) {
        // Skips when the post or the presenter is missing; the result comes back through
        // postAddGood.
        if (signModel == null || familyTaskPresenter == null) {
            return;
        }
        AddGoodModel model = new AddGoodModel();
        model.setObjectId(signModel.getId());
        model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        // The post's student id fills both the sender and student fields; dynamic type 1 is sent
        // as a fixed value.
        model.setObjectSenderId(signModel.getStudentId());
        model.setStudentId(signModel.getStudentId());
        model.setDynamicType(1);
        familyTaskPresenter.postAddGood(model);
    }

    @Override
    public void itemDynamicFileClick(FileModel fileModel) {
        if (fileModel == null) return;

        // File type 2 is opened as a web page, using the file path as the URL and the file name as
        // the title; any other type is downloaded.
        if (fileModel.getFileType() == 2) {//网址
            String filePath = fileModel.getFilePath();
            String fileName = fileModel.getFileName();
            startActivity(new Intent(this, LinkWebActivity.class)
                    .putExtra(LinkWebActivity.LINK_HTML_URL, filePath)//地址
                    .putExtra(LinkWebActivity.LINK_TITLE, fileName)//标题
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            );
        } else {//本地附件
            String filePath = fileModel.getFilePath();
            String fileSize = fileModel.getFileSize() + "";
            // A null or empty path ends the click without a download; the size has already been
            // turned into text by concatenation.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            //文件名称
            String fileName = fileModel.getFileName();
            //通过文件名称 获取到输出到本地的 文件名
            String outputFileName = OpenFileUtils.getOutputFileName(fileName);
            OpenFileUtils.downloadAccessoryFile(this, filePath, fileName, fileSize, outputFileName);
        }
    }

    @Override
    public void clickNameToTop(String signId) {
        // The sign id is passed as the task info screen's WORK_ID, the same key itemTodayClick
        // fills with a task id.
        Intent intent = new Intent(this, FamilyTaskInfoActivity.class);
        intent.putExtra(FamilyTaskInfoActivity.WORK_ID, signId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void itemTodayClick(TodayHomeworkListModel todayHomeworkListModel) {
        Intent intent = new Intent(this, FamilyTaskInfoActivity.class);
        intent.putExtra(FamilyTaskInfoActivity.WORK_ID, todayHomeworkListModel.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback before release and drops the reference.
        if (null != itemVoicePlay) {
            itemVoicePlay.stop();
            itemVoicePlay = null;
        }
        // Undoes the registration from onCreate so the finished activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Event types are compared with the ordinal of the enum constants, so the posting side
        // must send the same ordinal. The four branches reload everything, mark one row liked,
        // update one row's comment count, or remove one row and then reload.
        if (model.getType() == E_Eventbus_Type.添加活动延伸成功.ordinal()) {
            getData();
        } else if (model.getType() == E_Eventbus_Type.签到详情添加赞成功.ordinal()) {
            if (null != dynamicListAdapter) {
                dynamicListAdapter.changeAddGoodModel(model.getId());
            }
        } else if (model.getType() == E_Eventbus_Type.活动延伸详情评论成功.ordinal()) {
            if (null != dynamicListAdapter) {
                dynamicListAdapter.changeCommentModel(model.getId(), model.getCommentNum());
            }
        } else if (model.getType() == E_Eventbus_Type.删除活动延伸签到.ordinal()) {
            if (null != dynamicListAdapter) {
                // The row is removed at once, then getData requests both lists again.
                dynamicListAdapter.delItem(model.getId());
                getData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground; unlike onDestroy, the reference is
        // kept.
        if (null != itemVoicePlay) {
            itemVoicePlay.stop();
        }
    }

    @Override
    public void clearAllVoicePlay() {
        // The voice callbacks only forward to the feed adapter, passing superItemId together with
        // the item id.
        if (null != dynamicListAdapter) {
            dynamicListAdapter.clearAllVoicePlay();
        }
    }

    @Override
    public void startVoicePlay(String itemId) {
        if (null != dynamicListAdapter) {
            dynamicListAdapter.startVoicePlay(superItemId, itemId);
        }
    }

    @Override
    public void stopVoicePlay(String itemId) {
        if (null != dynamicListAdapter) {
            dynamicListAdapter.stopVoicePlay(superItemId, itemId);
        }
    }

    @Override
    public void onPlayError(String itemId) {
        // A playback error shows a toast and then stops the item's play state in the adapter.
        ToastUtils.shortToastMessage(this, "播放错误");
        if (null != dynamicListAdapter) {
            dynamicListAdapter.stopVoicePlay(superItemId, itemId);
        }
    }
}
