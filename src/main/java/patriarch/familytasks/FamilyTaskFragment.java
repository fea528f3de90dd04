/*
 * Shows a parent's home-task screen with two lists: today's tasks and a paged feed of sign-in
 * posts. Both lists load through one FamilyTaskPresenter, whose callbacks (defined in
 * initApiCallBack) fill the adapters and switch the empty views. onCreateView registers with
 * EventBus and must call initApiCallBack before initData, because initData's first fetch uses the
 * presenter. The feed pages by sending the addDate of the last loaded post as a cursor, and isSef
 * switches between all posts and only the user's own. EventBus events from detail screens patch or
 * reload the feed, and the shared ItemVoicePlay player is stopped on pause, on item click and on
 * destroy.
 */
package patriarch.familytasks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.ClickUtils;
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
import patriarch.common.BaseFragment;
import patriarch.common.GlobalVariable;
import patriarch.common.OpenFileUtils;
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
 * 在家任务页面
 */
public class FamilyTaskFragment extends BaseFragment implements View.OnClickListener, FamilyDynamicListAdapter.OnItemClickListener, FamilyTaskListAdapter.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener, ItemVoicePlay.onItemVoicePlayListener {
    private LinearLayout mLlTaskMore;//  更多
    private RecyclerView mRecyclerViewToday;//  今日任务
    private LinearLayout mLlIsSelf;//  只是看自己动态
    private ImageView imgIsSelf;
    private RecyclerView mRecyclerViewDynamic;//  动态
    private SmartRefreshLayout mSmartLayout;
    private TextView mTvEmpty;
    private View mViewEmptyLine;
    //  在签到动态没有数据时显示
    private TextView mTvDynamicEmpty;

    /**
     * Backing list for the feed; it is passed to the adapter after every page, and its last
     * element supplies the load-more cursor.
     */
    private ArrayList<HomeworkSignModel> signModels;
    private FamilyTaskListAdapter todayAdapter;
    private FamilyDynamicListAdapter dynamicListAdapter;
    private FamilyTaskPresenter familyTaskPresenter;
    /**
     * Set back to true whenever the only-mine filter is toggled; the presenter's next
     * showLoadingProgressDialog callback clears it again.
     */
    private boolean isFirst = true;
    //  0:查看全部动态  1:查看只是自己的动态
    private int isSef = 0;
    //  是否已全部加载
    private boolean isOver;
    //  每页的条数
    private final int ONE_PAGE_NUM = 20;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_task, container, false);
        // The guard keeps EventBus from throwing on a second register of the same instance;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Takes the shared player instance; onPause and onDestroy stop it.
        itemVoicePlay = ItemVoicePlay.getInstance();
        initView(view);
        // The presenter is created here, so this has to run before initData, whose getData call
        // uses familyTaskPresenter.
        initApiCallBack();
        initData();
        return view;
    }

    private void initView(View v) {
        mLlTaskMore = (LinearLayout) v.findViewById(patriarch.R.id.ll_task_more);
        mRecyclerViewToday = (RecyclerView) v.findViewById(patriarch.R.id.recycler_view_today);
        mLlIsSelf = (LinearLayout) v.findViewById(R.id.ll_is_self);
        mRecyclerViewDynamic = (RecyclerView) v.findViewById(patriarch.R.id.recycler_view_dynamic);
        mSmartLayout = (SmartRefreshLayout) v.findViewById(patriarch.R.id.smart_layout);
        mLlTaskMore.setOnClickListener(this);
        mRecyclerViewToday.setOnClickListener(this);
        mTvEmpty = (TextView) v.findViewById(patriarch.R.id.tv_empty);
        mViewEmptyLine = v.findViewById(R.id.view_empty_line);
        mLlIsSelf.setOnClickListener(this);
        mTvDynamicEmpty = v.findViewById(R.id.tv_dynamic_empty);
        imgIsSelf = (ImageView) v.findViewById(R.id.img_is_self);
    }

    private void initData() {
        signModels = new ArrayList<HomeworkSignModel>();
        mSmartLayout.setOnRefreshListener(this);
        mSmartLayout.setOnLoadMoreListener(this);
        mRecyclerViewToday.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize 将提高性能
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerViewToday.setLayoutManager(layoutManager);
        todayAdapter = new FamilyTaskListAdapter(getActivity());
        mRecyclerViewToday.setAdapter(todayAdapter);
        todayAdapter.setListener(this);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        mRecyclerViewDynamic.setLayoutManager(layoutManager1);
        dynamicListAdapter = new FamilyDynamicListAdapter(getActivity(), false);
        mRecyclerViewDynamic.setAdapter(dynamicListAdapter);
        dynamicListAdapter.setOnItemClickListener(this);
        // isSef starts at 0, so first creation shows the unselected box; the branch keeps the icon
        // in step if the view is rebuilt while the filter is on.
        if (isSef == 1) {
            imgIsSelf.setImageResource(R.drawable.icon_select_box);
        } else {
            imgIsSelf.setImageResource(R.drawable.icon_unselect_box);
        }
        mLlIsSelf.setOnClickListener(this);
        getData();
    }

    /**
     * Reloads both lists from scratch: today's tasks for the current child, then the first feed
     * page.
     */
    private void getData() {
        familyTaskPresenter.getTodayHomeworkList(GlobalVariable.getGlobalVariable().getCurrentChildId());
        getSignList(false);
    }

    /**
     * When loading more, the addDate of the last loaded post is the cursor. For example, with 20
     * posts loaded, item 19's addDate is sent with page size 20 and isLoadMore true. With no posts
     * loaded there is nothing to page from, so only the spinner is closed. A fresh load sends an
     * empty date, and the first argument is always an empty string here.
     */
    private void getSignList(boolean isLoadMore) {
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String babyId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (isLoadMore) {
            if (signModels != null && signModels.size() > 0) {
                String addDate = signModels.get(signModels.size() - 1).getAddDate();
                familyTaskPresenter.getHomeworkSignList("", userId, babyId, isSef, addDate, ONE_PAGE_NUM, true);
            } else {
                closeRefresh();
            }
        } else {
            familyTaskPresenter.getHomeworkSignList("", userId, babyId, isSef, "", ONE_PAGE_NUM, false);
        }

    }

    private void initApiCallBack() {
        // Each callback runs when the presenter reports a result; the isLoadMore flag handed back
        // with a page decides whether it replaces or extends the feed.
        familyTaskPresenter = new FamilyTaskPresenter(getActivity(), new FamilyTaskView() {
            @Override
            public void showLoadingProgressDialog() {
                // Only the first request after creation, or after a filter toggle, reaches the
                // inner call; later calls do nothing.
                if (isFirst) {
                    isFirst = false;
                    showLoadingProgressDialog("正在加载……");
                }
            }

            @Override
            public void hideLoadingProgressDialog() {
            }

            @Override
            public void showLoadingProgressDialog(String tips) {
            }

            @Override
            public void onError(String tips) {
                // Stops whichever spinner is running so the layout does not stay stuck in refresh
                // or load-more after a failure.
                closeRefresh();
                BaseApplication.showStringMsgToast(tips);
                isFirst = false;
            }

            @Override
            public void getTodayHomeworkList(ArrayList<TodayHomeworkListModel> list) {
                // A null or empty list shows the placeholder text and divider instead of the list;
                // the adapter keeps whatever items it had.
                if (list != null && list.size() > 0) {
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
                // The spinner is finished first, whatever the page holds.
                closeRefresh();

                if (!isLoadMore) {
                    // A non-empty first page replaces everything loaded before. An empty one hides
                    // the list, and the only-mine toggle unless the filter is on.
                    if (list != null && list.size() > 0) {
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
                } else {
                    if (list != null && list.size() > 0) {
                        // Appended items go to the end, so the last post of this page becomes the
                        // next cursor.
                        signModels.addAll(list);
                        if (dynamicListAdapter != null) {
                            dynamicListAdapter.initMDatas(signModels);
                        }
                    }
                }

                // A short page means there is nothing more: with 20 per page, a page of 7 sets
                // isOver and a full page of 20 clears it. A null or empty page leaves isOver as it
                // was.
                if (list != null && list.size() > 0) {
                    if (list.size() < ONE_PAGE_NUM) {
                        isOver = true;
                    } else {
                        isOver = false;
                    }
                }
            }


            //通知点赞数
            @Override
            public void postAddGood(boolean isSuccess, String ObjectId) {
                // The adapter updates the post with this id only on success; a failed like changes
                // nothing on screen.
                if (isSuccess) {
                    if (dynamicListAdapter != null) {
                        dynamicListAdapter.changeAddGoodModel(ObjectId);
                    }
                }
            }
        });
    }

    /**
     * Each state is checked before finishing it, so this can be called when neither spinner is
     * active, or before the layout exists.
     */
    private void closeRefresh() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_is_self://  是否只看自己
                // Switching the filter resets isFirst and reloads the first page with the new
                // isSef; the icon changes right away, before the result arrives.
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
            case R.id.ll_task_more:
                Intent intent = new Intent(getActivity(), MoreFamilyTaskActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Once a short page has been seen, no request is made; the user gets a toast and the
        // footer closes.
        if (isOver) {
            BaseApplication.showStringMsgToast("全部加载完成");
            closeRefresh();
        } else {
            getSignList(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pull-down spinner is closed at once rather than when data returns, and then both
        // lists are requested again.
        closeRefresh();
        getData();
    }


    //动态item点击
    @Override
    public void itemClick(HomeworkSignModel signModel) {
        //关闭所有语音
        ItemVoicePlay.getInstance().stop();

        // Voice playback is stopped first so audio from the feed does not keep playing behind the
        // detail screen. The post is passed as a Parcelable, with its id also sent under task_id.
        Intent intent = new Intent(getActivity(), FamilyTaskCommentInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("home_work_sign_model", signModel);
        bundle.putBoolean("is_form_task_info", false);
        intent.putExtras(bundle);
        intent.putExtra("task_id", signModel.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void itemTaskAddGood(HomeworkSignModel signModel) {
        // Rapid repeated taps are dropped. The like carries the post id, the current user and the
        // post's student id (as both sender and student), with dynamic type 1.
        if (!ClickUtils.isFastDoubleClick()) {
            if (signModel != null) {
                if (familyTaskPresenter != null) {
                    AddGoodModel addGoodModel = new AddGoodModel();
                    addGoodModel.setObjectId(signModel.getId());
                    addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    addGoodModel.setObjectSenderId(signModel.getStudentId());
                    addGoodModel.setStudentId(signModel.getStudentId());
                    addGoodModel.setDynamicType(1);
                    familyTaskPresenter.postAddGood(addGoodModel);
                }
            }
        }
    }

    //动态item中文件点击操作
    @Override
    public void itemDynamicFileClick(FileModel fileModel) {
        if (fileModel == null) {
            return;
        }
        // File type 2 opens as a web page, using the path as the URL. Every other type is
        // downloaded through OpenFileUtils, and nothing happens when the path is empty.
        if (fileModel.getFileType() == 2) {
            String url = fileModel.getFilePath();
            String titEle = fileModel.getFileName();
            startActivity(new Intent(getActivity(), LinkWebActivity.class)
                    .putExtra(LinkWebActivity.LINK_HTML_URL, url)
                    .putExtra(LinkWebActivity.LINK_TITLE, titEle)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            String url = fileModel.getFilePath();
            String fileSize = fileModel.getFileSize() + "";
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String fileName = fileModel.getFileName();
            // The local file name is derived from the original name by OpenFileUtils before the
            // download starts.
            String outputFileName = OpenFileUtils.getOutputFileName(fileName);
            OpenFileUtils.downloadAccessoryFile(requireContext(), url, fileName, fileSize, outputFileName);
        }
    }


    //点击人名前往任务详情
    @Override
    public void clickNameToTop(String workId) {
        // The work id from the clicked name opens that task's detail screen.
        Intent intent = new Intent(getActivity(), FamilyTaskInfoActivity.class);
        intent.putExtra(FamilyTaskInfoActivity.WORK_ID, workId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    //    今日任务点击
    @Override
    public void itemTodayClick(TodayHomeworkListModel todayHomeworkListModel) {
        // Opens the same detail screen as a name click, keyed by the id of the today item.
        Intent intent = new Intent(getActivity(), FamilyTaskInfoActivity.class);
        intent.putExtra(FamilyTaskInfoActivity.WORK_ID, todayHomeworkListModel.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and drops the shared player; the unregister below pairs with the guarded register
        // in onCreateView.
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
            itemVoicePlay = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /*监听更新动态操作*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel eventBusModel) {
        // Types are matched by E_Eventbus_Type ordinal, so a sender must post the ordinal of the
        // same constant. A new sign-in reloads both lists, and a like or comment made elsewhere
        // patches the matching post in place. A delete removes the post locally and then reloads.
        if (eventBusModel.getType() == E_Eventbus_Type.添加活动延伸成功.ordinal()) {
            //更新动态列表
            getData();
        } else if (eventBusModel.getType() == E_Eventbus_Type.签到详情添加赞成功.ordinal()) {
            //签到详情添加赞
            if (dynamicListAdapter != null) {
                dynamicListAdapter.changeAddGoodModel(eventBusModel.getId());
            }
        } else if (eventBusModel.getType() == E_Eventbus_Type.活动延伸详情评论成功.ordinal()) {
            //活动延伸详情评论
            if (dynamicListAdapter != null) {
                dynamicListAdapter.changeCommentModel(eventBusModel.getId(), eventBusModel.getCommentNum());
            }
        } else if (eventBusModel.getType() == E_Eventbus_Type.删除活动延伸签到.ordinal()) {
            //删除动态
            if (dynamicListAdapter != null) {
                dynamicListAdapter.delItem(eventBusModel.getId());
                // The reload replaces the feed only when the first page is non-empty; an empty
                // page hides the list instead.
                getData();
            }
        }
    }

    /**
     * ------------------------------语音播放管理--------------------------------
     * 页面暂停时停止播放
     */

    //  当前 itemId
    private String superItemId;

    //语音播放工具类
    private ItemVoicePlay itemVoicePlay;

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio when the page leaves the foreground; the player is kept so it can be reused
        // after resume.
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
        }
    }


    /**
     * 清理所有播放
     */
    @Override
    public void clearAllVoicePlay() {
        // Voice callbacks are forwarded to the feed adapter, which holds each item's play state.
        if (dynamicListAdapter != null) {
            dynamicListAdapter.clearAllVoicePlay();
        }

    }

    /**
     * 开启播放
     */
    @Override
    public void startVoicePlay(String voiceId) {
        if (dynamicListAdapter != null) {
            dynamicListAdapter.startVoicePlay(superItemId, voiceId);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stopVoicePlay(String voiceId) {
        if (dynamicListAdapter != null) {
            dynamicListAdapter.stopVoicePlay(superItemId, voiceId);
        }
    }

    /**
     * 播放错误
     */
    @Override
    public void onPlayError(String voiceId) {
        // On failure the user sees a toast, and the item is returned to its stopped state, the
        // same as a normal stop.
        ToastUtils.shortToastMessage(getActivity(), "播放错误");
        if (dynamicListAdapter != null) {
            dynamicListAdapter.stopVoicePlay(superItemId, voiceId);
        }

    }


}
