/*
 * Shows one completion record of a family task, with its author, text, completed goals, media,
 * attachments, likes and a paged comment thread, and lets the user like it, comment, reply, sort,
 * and edit or delete it when allowed. initView wires the views and then runs initApiCallBack
 * before initDatas, because initDatas ends in getData, which calls familyTaskPresenter without a
 * null check. The presenter answers through the anonymous FamilyTaskView: getHomeworkSignInfo
 * feeds setContentData, which ends by asking for the first comment page, and getCommentList feeds
 * initCommentList. Shared state in mHomeworkSignModel, commnetNum, mCommentModels and the reply
 * target fields (commentModel, parentId, commentPush) ties the click handlers to those callbacks.
 * Like, comment and delete results are posted on EventBus with taskId so another screen can
 * update; registration happens in getContentView and is undone in onDestroy.
 */
package patriarch.familytasks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.patriarch.R;
import com.eldevio.common.ItemClickListener;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.KeyBoardUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.MenuPopWindow;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.media.ItemVoicePlay;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.OpenFileUtils;
import patriarch.common.modular.CommentDetailsActivity;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.familytasks.adapter.FamilyDynamicChildCommentAdapter;
import patriarch.familytasks.adapter.FamilyTaskDynamicCommentAdapter;
import patriarch.familytasks.adapter.TaskFileAdapter;
import patriarch.familytasks.adapter.TaskInfoImageAdapter;
import patriarch.familytasks.mvp.model.FileModel;
import patriarch.familytasks.mvp.model.HomeworkSignModel;
import patriarch.familytasks.mvp.presenter.FamilyTaskPresenter;
import patriarch.familytasks.mvp.view.FamilyTaskView;
import patriarch.home.GoodListActivity;
import patriarch.home.msg.ActRecordDetailsWebMsg;
import patriarch.model.AddGoodModel;
import patriarch.more.LinkWebActivity;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import patriarch.notice.mvp.model.AddCommentModel;
import patriarch.notice.mvp.model.CommentModel;
import patriarch.notice.widget.NoticeDynamicCommentPopWindow;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;

/**
 * 签到详情（延伸活动上下文）
 */
public class FamilyTaskCommentInfoActivity extends VBaseActivity implements View.OnClickListener,
        FamilyTaskDynamicCommentAdapter.OnCommentItemListener,
        FamilyTaskDynamicCommentAdapter.OnCommentSeeMoreListener,
        FamilyDynamicChildCommentAdapter.OnChildCommentItemListener, OnRefreshListener, OnLoadMoreListener,
        TaskFileAdapter.OnItemClickListener, ItemVoicePlay.onItemVoicePlayListener {
    //开启详情界面的参数id
    public static final String TASK_ID = "task_id";

    //签到详情实体参数
    public static final String HOME_WORK_SIGN_MODEL = "home_work_sign_model";

    //是否是来自于任务信息界面
    public static final String IS_FORM_TASK_INFO = "is_form_task_info";

    /**
     * Header and body text views; reTitle and tvEdit are fixed in initView, the rest are filled
     * from the loaded record in setContentData.
     */
    private TextView reTitle, tvEdit, tvTarget, mTvAuthorName, mTvTime, mTvWorkName,
            mTvSort, mTvContent;
    private ImageViewFillet mImgAuthorHead;
    private ImageView mImgGood, reIcon;
    private TextView mTvComment, mTvGood, tvEmpty;
    private TextView mTvAddGoodTeacher, mTvCommentNum;
    /**
     * mLlCommentBox and mImgSend swap visibility with the soft keyboard, so the send button only
     * shows while typing.
     */
    private LinearLayout mLlGood, mLlItem, mLlCommentBox, mLlCommentBar;
    private TextView mImgSend;
    private RelativeLayout reEdit, reReturn;
    private RelativeLayout mReCommentBox;
    private EditText mEditNoticeContent;
    /**
     * Three lists: mCommentRecyclerView holds the comment thread, mRecyclerViewFile the merged
     * attachments and mRecyclerView the photo and video grid.
     */
    private RecyclerView mCommentRecyclerView;
    private RecyclerView mRecyclerViewFile;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartLayout;

    /**
     * Rebuilt on every lintPopComment call; its item callback dismisses it before acting.
     */
    private NoticeDynamicCommentPopWindow commentPopWindow;
    /**
     * Created once in initDatas and kept for the activity's life; delete and like callbacks change
     * its items by comment id instead of reloading.
     */
    private FamilyTaskDynamicCommentAdapter commentAdapter;

    /**
     * Only created when the record has at least one attachment, so the voice callbacks null-check
     * it before forwarding.
     */
    private TaskFileAdapter fileAdapter;
    private ItemVoicePlay itemVoicePlay;

    /**
     * Comments gathered across pages; the id of its last element is the cursor for the next
     * load-more request.
     */
    private ArrayList<CommentModel> mCommentModels;

    /**
     * Assigned in initApiCallBack; getData uses it without a null check, so that method must run
     * first.
     */
    private FamilyTaskPresenter familyTaskPresenter;

    /**
     * Read from the TASK_ID extra with "" as default; it is the object id for comments, comment
     * lists and the EventBus payloads.
     */
    private String taskId;
    /**
     * Built as "回复" plus the clicked comment's sender name; the popup's reply item reuses it as
     * the input hint.
     */
    private String commentHint;
    /**
     * Id of the top-level comment a reply belongs to; sent as ParentId when commentPush is 1 or 2.
     */
    private String parentId;
    /**
     * Set only in setContentData, so delTaskSign does nothing until a record has loaded.
     */
    private String signModelId;

    /**
     * 评论排序类型
     */
    private int orderType = 2;
    /**
     * Reply mode for the next send: 0 posts a top-level comment, 1 replies to a top-level comment,
     * 2 replies inside a thread and also sends a ReplyId.
     */
    private int commentPush;
    /**
     * Local comment count shown in mTvComment. It changes on add and delete, and is set from the
     * record detail in setContentData.
     */
    private int commnetNum;

    /**
     * True once a page came back shorter than ONE_PAGER_NUM or empty; onLoadMore then stops asking
     * the server.
     */
    private boolean isOver;
    /**
     * Lets the presenter's first loading request through the gate in showLoadingProgressDialog;
     * onError also clears it.
     */
    private boolean isFirst = true;
    /**
     * From the IS_FORM_TASK_INFO extra; decides whether tapping the work name closes this screen
     * or opens the task info screen.
     */
    private boolean isFormTaskInfo;

    /**
     * Comment the user chose to reply to; null means the next send is top-level. Cleared after a
     * send and after a delete is confirmed.
     */
    private CommentModel commentModel;
    /**
     * Starts as the parcelable extra, then is replaced by each loaded record; the like callbacks
     * change its isGood flag and good list in place.
     */
    private HomeworkSignModel mHomeworkSignModel;

    /**
     * Shared by the edit menu and the sort menu; tapping either anchor while one is showing only
     * dismisses it.
     */
    private MenuPopWindow menuPopWindow;

    //一页请求的评论条数
    private final int ONE_PAGER_NUM = 20;


    /**
     * Looks up every view, sets the fixed title and default sort label, and registers click and
     * refresh listeners before starting the presenter and the first load.
     */
    @Override
    public void initView() {
        ZLog.e("initView");
        reReturn = findViewById(R.id.re_return);
        reTitle = findViewById(R.id.tv_title);
        reTitle.setText("完成详情");
        tvEdit = findViewById(R.id.tv_edit);
        tvEdit.setVisibility(View.GONE);
        reIcon = findViewById(R.id.img_edt);
        reIcon.setImageResource(patriarch.R.drawable.icon_activity_baby_my_album_details_item_edit);
        reIcon.setVisibility(View.VISIBLE);
        reEdit = findViewById(R.id.re_edit);
        reEdit.setOnClickListener(this);
        mImgAuthorHead = findViewById(R.id.img_author_head);
        mTvAuthorName = findViewById(R.id.tv_author_name);
        mTvTime = findViewById(patriarch.R.id.tv_time);
        mTvWorkName = findViewById(patriarch.R.id.tv_work_name);
        mTvContent = findViewById(R.id.tv_content);
        tvTarget = findViewById(patriarch.R.id.tvTarget);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerViewFile = findViewById(patriarch.R.id.recycler_view_file);
        mImgGood = findViewById(patriarch.R.id.img_good);
        mLlGood = findViewById(patriarch.R.id.ll_good);
        mTvAddGoodTeacher = findViewById(patriarch.R.id.tv_add_good_teacher);
        mTvCommentNum = findViewById(patriarch.R.id.tv_comment_num);
        mLlItem = findViewById(patriarch.R.id.ll_item);
        mTvSort = findViewById(patriarch.R.id.tv_sort);
        mReCommentBox = findViewById(patriarch.R.id.re_comment_box);
        mCommentRecyclerView = findViewById(patriarch.R.id.recycler_comment_view);
        mSmartLayout = findViewById(patriarch.R.id.smart_layout);
        mEditNoticeContent = findViewById(patriarch.R.id.edit_notice_content);
        mTvComment = findViewById(patriarch.R.id.tv_comment);
        mTvGood = findViewById(R.id.tv_good);
        mLlCommentBox = findViewById(patriarch.R.id.ll_comment_box);
        mImgSend = findViewById(R.id.img_send);
        mLlCommentBar = findViewById(patriarch.R.id.ll_comment_bar);
        tvEmpty = findViewById(patriarch.R.id.tv_empty);

        // This label matches the starting orderType of 2; after a pick, orderTypePost shows the
        // chosen menu text instead.
        mTvSort.setText("按时间倒序");
        mTvSort.setOnClickListener(this);

        mSmartLayout.setOnRefreshListener(this);
        mSmartLayout.setOnLoadMoreListener(this);
        reReturn.setOnClickListener(this);

        // The presenter must exist before initDatas, which ends in getData and calls it directly.
        initApiCallBack();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZLog.e("onResume");
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Prepares the comment list and keyboard handling, reads the intent extras, then requests the
     * record; comments are asked for only after the record arrives.
     */
    public void initDatas() {
        ZLog.e("initDatas");
        mCommentModels = new ArrayList<>();

        // Comment rows change by adapter calls, not by resizing the list, so a fixed size is
        // declared.
        mCommentRecyclerView.setHasFixedSize(true);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new FamilyTaskDynamicCommentAdapter(this);
        mCommentRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnCommentItemListener(this);
        commentAdapter.setOnChildCommentItemListener(this);
        commentAdapter.setCommentSeeMoreListener(this);

        mImgSend.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mEditNoticeContent.setOnClickListener(this);

        // The decoration is added here once; setContentData runs again on every refresh, and
        // adding it there would stack spacing each time.
        mRecyclerView.addItemDecoration(new MyItemDecoration(1,5));

        // Showing the keyboard hides the bottom bar and shows the send button; hiding it reverses
        // this, so img_send is only tappable while typing.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mLlCommentBox.setVisibility(View.GONE);
                mImgSend.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                mLlCommentBox.setVisibility(View.VISIBLE);
                mImgSend.setVisibility(View.GONE);
            }
        });

        // Without extras, taskId stays null and mHomeworkSignModel stays unset until
        // getHomeworkSignInfo returns.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString(TASK_ID, "");
            mHomeworkSignModel = bundle.getParcelable(HOME_WORK_SIGN_MODEL);
            isFormTaskInfo = bundle.getBoolean(IS_FORM_TASK_INFO, false);
        }
        getData();
    }

    //获取签到状态详情
    private void getData() {
        // Requests the record for taskId as the current user and current child; used at start, on
        // pull-to-refresh and on ActRecordDetailsWebMsg type 1. The answer comes back through
        // getHomeworkSignInfo.
        ZLog.e("getData");
        String studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        familyTaskPresenter.getHomeworkSignInfo(taskId,userId,studentId);
    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActRecordDetailsWebMsg(ActRecordDetailsWebMsg msg) {
        // Only type 1 reloads the record; other message types are ignored. The annotation makes
        // this run on the main thread.
        if (msg.getType() == 1) {
            getData();
        }
    }


    /**
     * 获取评论列表
     * @param isLoadMore
     */
    private void getCommentLists(boolean isLoadMore) {
        // Paging uses a cursor: load-more sends the id of the last held comment, a first page
        // sends "". Example: with 20 comments held and orderType 2, it asks for the next 20 after
        // the 20th comment's id, with sort "2".
        if (isLoadMore) {
            String LastCommentId = "";
            // With nothing held, the cursor stays "", so a load-more asks for the start of the
            // list while still marking the request as load-more.
            if (mCommentModels != null && mCommentModels.size() > 0) {
                LastCommentId = mCommentModels.get(mCommentModels.size() - 1).getCommentId();
            }
            if (familyTaskPresenter != null) {
                familyTaskPresenter.getCommentList(taskId,
                        GlobalVariable.getGlobalVariable().getCurrentUserId(), orderType + "", LastCommentId,
                        ONE_PAGER_NUM+"",true);
            }
        } else {
            if (familyTaskPresenter != null) {
                familyTaskPresenter.getCommentList(taskId,
                        GlobalVariable.getGlobalVariable().getCurrentUserId(), orderType + "", "",
                        ONE_PAGER_NUM+"", false);
            }
        }
    }

    /**
     * Creates the presenter with a view whose callbacks update the screen; most of them first call
     * closeRefresh so a running pull or load-more indicator stops on any answer.
     */
    private void initApiCallBack() {
        ZLog.e("initApiCallBack");
        familyTaskPresenter = new FamilyTaskPresenter(this, new FamilyTaskView() {
            @Override
            public void showLoadingProgressDialog() {
                // Only the first call gets through; isFirst stays false afterwards, so refreshes
                // and paging rely on the refresh layout's own indicator.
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
            public void showLoadingProgressDialog(String str) {

            }

            // On any failure, stops both indicators, shows the server message, closes the dialog
            // and turns off the first-load gate.
            @Override
            public void onError(String errMsg) {
                closeRefresh();
                BaseApplication.showStringMsgToast(errMsg);
                closeLoadingDialog();
                isFirst = false;
            }

            /**
             * 获取签到状态详情数据
             * @param infoModel
             */
            @Override
            public void getHomeworkSignInfo(HomeworkSignModel infoModel) {
               // setContentData returns early on null, so an empty answer leaves the screen as it
               // was.
               closeLoadingDialog();
               setContentData(infoModel);
            }

            /**
             * 添加点赞回调
             * @param isSuccess
             * @param objectId
             */
            @Override
            public void postAddGood(boolean isSuccess, String objectId) {
                // On success the current relation name goes in front of a new list, so the newest
                // liker is named first. Example: [A, B] becomes [me, A, B] and the summary reads
                // "me、A、B3人觉得赞". Nothing changes when no record is held.
                closeRefresh();
                if (isSuccess) {
                    // 更新点赞数据
                    if (mHomeworkSignModel != null) {
                        mHomeworkSignModel.setIsGood(1);
                        // A new list is built and stored back instead of changing the old one in
                        // place.
                        ArrayList<String> mNewcGoodList = new ArrayList<>();
                        ArrayList<String> mGoodList = mHomeworkSignModel.getGoodList();
                        if (mGoodList != null && mGoodList.size() > 0) {
                            mNewcGoodList.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                            mNewcGoodList.addAll(mGoodList);
                        } else {
                            mNewcGoodList.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                        }
                        mHomeworkSignModel.setGoodList(mNewcGoodList);
                        setGoodLIst(mTvAddGoodTeacher, mNewcGoodList);

                        //通知任务详情更新
                        EventBusModel eventBusModel = new EventBusModel();
                        // The same event type is sent for adding and removing a like, with taskId
                        // as the id.
                        eventBusModel.setType(E_Eventbus_Type.签到详情添加赞成功.ordinal());
                        eventBusModel.setId(taskId);
                        EventBus.getDefault().post(eventBusModel);
                    }
                }
            }

            /**
             * 取消点赞回调
             * @param isSuccess
             * @param objectId
             */
            @Override
            public void postDelGood(boolean isSuccess, String objectId) {
                // Removes the first entry equal to the current relation name, copies the rest into
                // a new list and redraws the summary and icon.
                closeRefresh();
                if (isSuccess) {
                    // 更新点赞数据
                    if (mHomeworkSignModel != null) {
                        mHomeworkSignModel.setIsGood(0);
                        mHomeworkSignModel.getGoodList().remove(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                        ArrayList<String> mNewcGoodList = new ArrayList<>();
                        mNewcGoodList.addAll(mHomeworkSignModel.getGoodList());
                        mHomeworkSignModel.setGoodList(mNewcGoodList);
                        setGoodLIst(mTvAddGoodTeacher, mNewcGoodList);

                        //通知任务详情更新
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setType(E_Eventbus_Type.签到详情添加赞成功.ordinal());
                        eventBusModel.setId(taskId);
                        EventBus.getDefault().post(eventBusModel);
                    }
                }
            }

            /**
             * 评论回调
             * @param isSuccess
             */
            @Override
            public void postAddComment(boolean isSuccess) {
                // On success the count rises by one, the new count is posted, and the first page
                // is reloaded so the new comment appears in the current sort order.
                ZLog.e("评论成功:" + isSuccess);
                closeRefresh();
                if (isSuccess) {
                    // The count is bumped before the reload, and the reload keeps it.
                    commnetNum++;
                    mTvComment.setText(commnetNum + "");

                    //通知任务详情更新
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setType(E_Eventbus_Type.活动延伸详情评论成功.ordinal());
                    eventBusModel.setId(taskId);
                    eventBusModel.setCommentNum(commnetNum);
                    EventBus.getDefault().post(eventBusModel);
                    getCommentLists(false);
                }
            }

            /**
             * 获取评论列表回调
             * @param list
             * @param isLoadMore
             */
            @Override
            public void getCommentList(ArrayList<CommentModel> list, boolean isLoadMore) {
                closeRefresh();
                initCommentList(list, isLoadMore);
            }

            /**
             * 删除评论回调
             * @param isSuccess
             * @param commentId
             * @param parentCommentId
             */
            @Override
            public void postDelComment(boolean isSuccess, String commentId, String parentCommentId) {
                // Removes the comment from the adapter by id and parent id, lowers the count and
                // posts it, and reloads the first page when nothing is left so the empty label can
                // show.
                closeRefresh();
                if (isSuccess) {
                    if (commentAdapter != null) {
                        commentAdapter.delItemComment(commentId, parentCommentId);
                        ArrayList<CommentModel> mdList = commentAdapter.getMds();
                        // The count never goes below zero; when it is already 0, no count event is
                        // posted.
                        if (commnetNum > 0) {
                            commnetNum--;
                            if (commnetNum > 0) {
                                mTvComment.setText(commnetNum + "");
                            } else {
                                mTvComment.setText("0");
                            }
                            //通知任务详情更新
                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setType(E_Eventbus_Type.活动延伸详情评论成功.ordinal());
                            eventBusModel.setId(taskId);
                            eventBusModel.setCommentNum(commnetNum);
                            EventBus.getDefault().post(eventBusModel);
                        }
                        // An emptied adapter triggers a first-page reload, whose empty answer
                        // shows tvEmpty.
                        if (mdList == null || mdList.size() == 0) {
                            getCommentLists(false);
                        }
                    }
                }
            }

            /**
             * 点赞评论回调
             * @param isSuccess
             * @param commentId
             */
            @Override
            public void postSetCommentGood(boolean isSuccess, String commentId) {
                // Only the adapter's item with this id is updated; no reload is made.
                closeRefresh();
                if (isSuccess) {
                    if (commentAdapter != null) {
                        commentAdapter.lintItemGood(commentId);
                    }
                }
            }

            // On success, posts the deletion event with the id returned by the presenter and
            // closes the screen; on failure it only shows a message and stays.
            @Override
            public void postDelHomework(boolean isSuccess, String id) {
                if (isSuccess) {
                    ToastUtils.shortToastMessage(FamilyTaskCommentInfoActivity.this,"删除成功");

                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setType(E_Eventbus_Type.删除活动延伸签到.ordinal());
                    eventBusModel.setId(id);
                    EventBus.getDefault().post(eventBusModel);
                    finish();
                } else {
                    ToastUtils.shortToastMessage(FamilyTaskCommentInfoActivity.this,"删除失败");
                }
            }
        });
    }

    //签到状态数据列表
    private void setContentData(HomeworkSignModel infoModel) {
        // Runs on every record load, including refreshes, so it rebuilds the media and attachment
        // adapters each time and ends by reloading comments.
        if (infoModel == null) {
            return;
        }
        mHomeworkSignModel = infoModel;
        // Kept so delTaskSign can send the delete request for this record.
        signModelId = infoModel.getId();
        //头像
        ImageLoaderEngine.getInstance().displayImage(infoModel.getStudentPhoto(), mImgAuthorHead); //头像
        mTvAuthorName.setText(infoModel.getStudentName());//名字
        mTvTime.setText(infoModel.getShowTime()); //签到时间
        // An empty work name hides the line; otherwise it is shown as "# name #" and becomes the
        // tap target for the task info screen.
        if (TextUtils.isEmpty(infoModel.getWorkName())) {//任务名
            mTvWorkName.setVisibility(View.GONE);
        } else {
            mTvWorkName.setVisibility(View.VISIBLE);
            mTvWorkName.setOnClickListener(this);
            mTvWorkName.setText("# " + infoModel.getWorkName() + " #");
        }

        // Goals become numbered lines under a heading, with no trailing newline. Example: ["Read",
        // "Draw"] gives "已完成活动延伸目标:\n1.Read\n2.Draw", since the newline is added only while the
        // index is below the size.
        if (infoModel.getFinishGoalList() !=null && infoModel.getFinishGoalList().size() > 0) {//完成活动目标
            tvTarget.setVisibility(View.VISIBLE);
            StringBuilder targetStr  = new StringBuilder();
            targetStr.append("已完成活动延伸目标:\n");
            int targetIndex = 0;
            for (String title:infoModel.getFinishGoalList()) {
                targetIndex ++;
                targetStr.append(targetIndex + "." + title);
                if (targetIndex < infoModel.getFinishGoalList().size()) {
                    targetStr.append("\n");
                }
            }
            tvTarget.setText(targetStr.toString());
        } else {
            tvTarget.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(infoModel.getContent())) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setText(infoModel.getContent());
            mTvContent.setVisibility(View.VISIBLE);
        }

        //图片，视频
        if (infoModel.getPhotoVideoList() != null && infoModel.getPhotoVideoList().size() > 0) {
            int gridNom = 1;
            if (infoModel.getPhotoVideoList().size() > 1) {
                gridNom = 3;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(this, gridNom);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            TaskInfoImageAdapter taskAdapter = new TaskInfoImageAdapter(this);
            mRecyclerView.setAdapter(taskAdapter);
            taskAdapter.initMDatas(infoModel.getPhotoVideoList());
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }

        //管理员编辑
        if (infoModel.getIsManage() == 1) {
            reEdit.setVisibility(View.VISIBLE);
        } else {
            reEdit.setVisibility(View.GONE);
        }

        //附件
        ArrayList<FileModel> mAccessoryModels =  new ArrayList<>();
        if (infoModel.getVoiceList() != null && infoModel.getVoiceList().size() > 0) {
            mAccessoryModels.addAll(infoModel.getVoiceList());
        }
        if (infoModel.getLinkList() != null && infoModel.getLinkList().size() > 0) {
            mAccessoryModels.addAll(infoModel.getLinkList());
        }
        if (infoModel.getFileList() != null && infoModel.getFileList().size() > 0) {
            mAccessoryModels.addAll(infoModel.getFileList());
        }
        if (mAccessoryModels.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewFile.setLayoutManager(layoutManager);
            mRecyclerViewFile.setHasFixedSize(true);
            fileAdapter = new TaskFileAdapter(this);
            fileAdapter.setOnItemClickListener(this);
            mRecyclerViewFile.setAdapter(fileAdapter);
            if (fileAdapter != null) {
                fileAdapter.initMDatas(mAccessoryModels);
            }
            mRecyclerViewFile.setVisibility(View.VISIBLE);
        } else {
            mRecyclerViewFile.setVisibility(View.GONE);
        }

        //点赞
        ArrayList<String> goodList = infoModel.getGoodList();
        setGoodLIst(mTvAddGoodTeacher, goodList);

        //评论
        commnetNum = infoModel.getCommentNum();
        if (infoModel.getCommentNum() > 0) {
            mTvComment.setText(infoModel.getCommentNum() + "");
        } else {
            mTvComment.setText("0");
        }

        // The separate count view is always hidden; mTvComment carries the number.
        mTvCommentNum.setVisibility(View.GONE);

        // The request uses this load's infoModel, but add or remove is chosen from
        // mHomeworkSignModel.getIsGood(), which the like callbacks change. So repeated taps
        // toggle: 0 sends an add, any other value sends a delete. ClickUtils drops fast double
        // taps.
        mLlGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick()) {
                    if (mHomeworkSignModel.getIsGood() == 0) {
                        if (infoModel == null) {
                            return;
                        }
                        if (familyTaskPresenter != null) {
                            AddGoodModel addGoodModel = new AddGoodModel();
                            addGoodModel.setObjectId(infoModel.getId());
                            addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                            addGoodModel.setObjectSenderId(infoModel.getStudentId());
                            addGoodModel.setStudentId(infoModel.getStudentId());
                            addGoodModel.setDynamicType(1);
                            familyTaskPresenter.postAddGood(addGoodModel);
                        }
                    } else {
                        if (infoModel == null) {
                            return;
                        }
                        if (familyTaskPresenter != null) {
                            AddGoodModel addGoodModel = new AddGoodModel();
                            addGoodModel.setObjectId(infoModel.getId());
                            addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                            addGoodModel.setObjectSenderId(infoModel.getStudentId());
                            addGoodModel.setStudentId(infoModel.getStudentId());
                            addGoodModel.setDynamicType(1);
                            familyTaskPresenter.postDelGood(addGoodModel);
                        }
                    }
                }
            }
        });
        // Opens the liker list with the record id and the goodNum from the record as loaded; the
        // like callbacks change only the name list, not goodNum.
        mTvAddGoodTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyTaskCommentInfoActivity.this, GoodListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("dynamic_id", infoModel.getId());
                intent.putExtra("goodCount", infoModel.getGoodNum());
                startActivity(intent);
            }
        });
        //获取评论列表
        getCommentLists(false);
    }

    //点赞数据展示
    private void setGoodLIst(TextView tvGood, ArrayList<String> mGoodList) {
        // Shows the like count and names at most three likers joined by "、". Example: [A, B, C, D,
        // E] gives "A、B、C等5人觉得赞" and [A, B] gives "A、B2人觉得赞".
        if (mGoodList != null && mGoodList.size() > 0) {
            int goodNum = mGoodList.size();
            mTvGood.setText(goodNum + "");
            tvGood.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            if (mGoodList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    stringBuilder.append(mGoodList.get(i));
                    if (i != 2) {
                        stringBuilder.append("、");
                    }
                }
            } else {
                for (int i = 0; i < mGoodList.size(); i++) {
                    stringBuilder.append(mGoodList.get(i));
                    if (i != mGoodList.size() - 1) {
                        stringBuilder.append("、");
                    }
                }
            }
            if (mGoodList.size() > 3) {
                tvGood.setText(stringBuilder + "等" + mGoodList.size() + "人觉得赞");
            } else {
                tvGood.setText(stringBuilder.toString() + mGoodList.size() + "人觉得赞");
            }
        } else {
            // A null or empty list hides the summary but keeps its space; the count view is not
            // touched in this branch.
            tvGood.setVisibility(View.INVISIBLE);
        }
        // Reads mHomeworkSignModel directly, so callers set it first; setContentData assigns it
        // before calling, and the like callbacks call only inside a null check.
        if (mHomeworkSignModel.getIsGood() == 1) {
            mImgGood.setImageResource(patriarch.R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            mImgGood.setImageResource(patriarch.R.drawable.icon_notice_good_check_yellow_four);
        }
        // Showing the comment box and the comment bar here makes them appear only once a record or
        // like change has been drawn.
        mReCommentBox.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLlCommentBar.setVisibility(View.VISIBLE);
    }

    //评论列表
    private void initCommentList(ArrayList<CommentModel> list, boolean isLoadMore) {
        // The count shown here is the record's total, kept by the add and delete callbacks.
        if (commnetNum > 0) {
            mTvComment.setText(commnetNum + "");
        } else {
            mTvComment.setText("0");
        }
        if (mSmartLayout != null) {
            // Stops the load-more indicator before the list is changed.
            if (mSmartLayout.isLoading()) {
                mSmartLayout.finishLoadMore();
            }
        }
        // Load-more appends only a non-empty page, then hands the whole accumulated list, not just
        // the new page, to addDataModel.
        if (isLoadMore) {
            if (list != null && list.size() > 0) {
                mCommentModels.addAll(list);
            }
            if (commentAdapter != null) {
                commentAdapter.addDataModel(mCommentModels);
            }
        } else {
            // A non-empty first page replaces the held list, hides the empty label and turns
            // load-more back on. An empty first page only shows the empty label and leaves the
            // held list and adapter as they were.
            if (list != null && list.size() > 0) {
                mCommentModels.clear();
                mCommentModels.addAll(list);
                tvEmpty.setVisibility(View.GONE);
                if (mSmartLayout != null) {
                    mSmartLayout.setEnableLoadMore(true);
                }
                if (commentAdapter != null) {
                    commentAdapter.initMDatas(mCommentModels);
                }
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }
        // Sets the end flag from the page size. Example: a page of 20 leaves isOver false, 7 or 0
        // sets it true, and a null list leaves it unchanged.
        if (list != null) {
            if (list.size() > 0) {
                if (list.size() < ONE_PAGER_NUM) {
                    isOver = true;
                } else {
                    isOver = false;
                }
            } else {
                isOver = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Sends taps to the edit menu, back, send, sort and work-name handlers by view id.
        switch (view.getId()) {
            //删除和编辑
            case R.id.re_edit:
                // A second tap on the anchor only closes the open menu.
                if (menuPopWindow != null && menuPopWindow.isShowing()) {
                    menuPopWindow.dismiss();
                    return;
                }
                // The edit menu offers "编辑" and "删除"; delete goes through delTaskSign's
                // confirmation, and edit opens AddHomeTaskActivity with the record's workId, true
                // and the current record.
                menuPopWindow = new MenuPopWindow(FamilyTaskCommentInfoActivity.this,
                        FamilyTaskCommentInfoActivity.this, new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String item) {
                        menuPopWindow.dismiss();
                        if (item.equals("删除")) {
                            delTaskSign();//删除任务
                        }
                        if (item.equals("编辑")) {//编辑任务
                            AddHomeTaskActivity.startAct(FamilyTaskCommentInfoActivity.this,
                                    mHomeworkSignModel.getWorkId(),true,mHomeworkSignModel);
                        }
                    }
                }, DisplayUtils.dp2px(FamilyTaskCommentInfoActivity.this,90), DisplayUtils.dp2px(FamilyTaskCommentInfoActivity.this,190),
                        "编辑","删除");
                menuPopWindow.showNougatApp(view, view, 30);
                break;
            //返回
            case R.id.re_return:
                finish();
                break;
            //评论
            case R.id.img_send:
                // Closing the keyboard also swaps the send button out through the keyboard
                // listener. An empty input only shows a message and sends nothing.
                String commentContent = mEditNoticeContent.getText().toString();
                KeyBoardUtils.closeKeybord(mEditNoticeContent, this);
                if (!TextUtils.isEmpty(commentContent)) {
                    AddCommentModel addCommentModel = new AddCommentModel();
                    // A random UUID is sent as the new comment's id, with dynamic type 17 and the
                    // record's student as the object sender.
                    addCommentModel.setCommentId(UUID.randomUUID().toString());
                    addCommentModel.setContent(commentContent);
                    addCommentModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    addCommentModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                    addCommentModel.setObjectId(taskId);
                    addCommentModel.setObjectSenderId(mHomeworkSignModel.getStudentId());
                    addCommentModel.setDynamicType(17);
                    // The reply fields depend on commentPush: mode 1 sends only the parent id,
                    // mode 2 also sends the clicked comment's getReplyId value.
                    if (commentModel != null) {
                        if (commentPush == 1) {
                            addCommentModel.setParentId(parentId);
                            addCommentModel.setReplyId("");
                        } else if (commentPush == 2) {
                            addCommentModel.setParentId(parentId);
                            addCommentModel.setReplyId(commentModel.getReplyId());
                        }
                    } else {
                        // With no reply target, the mode resets to 0 and both ids are sent empty,
                        // making a top-level comment.
                        commentPush = 0;
                        addCommentModel.setParentId("");
                        addCommentModel.setReplyId("");
                    }
                    if (familyTaskPresenter != null) {
                        familyTaskPresenter.postAddComment(addCommentModel);
                        // Clearing the target right after sending makes the next send top-level
                        // unless a comment is chosen again.
                        commentModel = null;
                    }
                    // The input and its default hint are reset even if no request was sent.
                    mEditNoticeContent.setText("");
                    mEditNoticeContent.setHint("  写评论"); // 恢复默认提示
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请输入评论内容");
                }
                break;
            // The sort menu offers five choices; orderTypePost turns the picked text into a
            // numeric orderType and reloads.
            case patriarch.R.id.tv_sort:
                if (menuPopWindow != null && menuPopWindow.isShowing()) {
                    menuPopWindow.dismiss();
                    return;
                }
                menuPopWindow = new MenuPopWindow(FamilyTaskCommentInfoActivity.this,
                        FamilyTaskCommentInfoActivity.this, new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String item) {
                        menuPopWindow.dismiss();
                        orderTypePost(item);
                    }
                }, DisplayUtils.dp2px(FamilyTaskCommentInfoActivity.this,90), DisplayUtils.dp2px(FamilyTaskCommentInfoActivity.this,190),
                        "热门排序","时间正序", "时间倒序", "只看作者", "只看自己");
                menuPopWindow.showNougatApp(view, view, 30);
                break;
            //存在时跳转任务信息详情
            case patriarch.R.id.tv_work_name:
                // When opened from the task info screen, this posts a scroll-to-top event and
                // closes, going back to that screen instead of opening another one. Otherwise it
                // opens FamilyTaskInfoActivity for the record's workId with SINGLE_TOP.
                if (isFormTaskInfo) {//如果是来自于任务详情，直接关闭页面
                    //通知任务详情更新
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setType(E_Eventbus_Type.点击回到详情顶部.ordinal());
                    EventBus.getDefault().post(eventBusModel);
                    finish();
                } else {
                    Intent intent = new Intent(FamilyTaskCommentInfoActivity.this, FamilyTaskInfoActivity.class);
                    intent.putExtra(FamilyTaskInfoActivity.WORK_ID, mHomeworkSignModel.getWorkId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    //删除任务
    private void delTaskSign() {
        // Does nothing until a record has loaded and set signModelId; after confirmation the
        // result arrives in postDelHomework.
        if (!TextUtils.isEmpty(signModelId)) {
            MyAlertDialog.showAlertDialog(FamilyTaskCommentInfoActivity.this, "提示：", "确认删除任务信息?",
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (familyTaskPresenter != null) {
                                familyTaskPresenter.postDelHomework(signModelId);
                            }
                        }
                    }).show();
        }
    }

    /**
     * 排序请求
     *
     * @param orderType
     */
    private void orderTypePost(String orderType) {
        // Maps the menu text to a sort code from 0 to 4. Example: "只看作者" gives 3. Unknown text
        // leaves orderType as it was, but the label still changes and the list still reloads.
        int itemType = -1;
        switch (orderType) {
            case "热门排序":
                itemType = 0;
                break;
            case "时间正序":
                itemType = 1;
                break;
            case "时间倒序":
                itemType = 2;
                break;
            case "只看作者":
                itemType = 3;
                break;
            case "只看自己":
                itemType = 4;
                break;
        }
        switch (itemType) {
            case 0:
                this.orderType = 0;
                break;
            case 1:
                this.orderType = 1;
                break;
            case 2:
                this.orderType = 2;
                break;
            case 3:
                this.orderType = 3;
                break;
            case 4:
                this.orderType = 4;
                break;
        }
        // The label shows the picked text, such as "时间倒序".
        mTvSort.setText(orderType);
        if (commentAdapter != null) {
            // The adapter is emptied first, so stale rows are not shown while the re-sorted first
            // page loads.
            commentAdapter.deleteMDatas();
        }
        getCommentLists(false);
    }


    /**
     * 设置软键获取焦点
     */
    private void setEidtFocus() {
        // Re-enables the input and makes it focusable by touch before focus is requested, so the
        // keyboard opened next targets it.
        mEditNoticeContent.setEnabled(true);
        mEditNoticeContent.setFocusable(true);
        mEditNoticeContent.setFocusableInTouchMode(true);
        mEditNoticeContent.requestFocus();
    }

    @Override
    public void commentItemClick(View view, CommentModel commentModel, int position) {
        if (commentModel == null) {
            return;
        }
        this.commentModel = commentModel;
        parentId = commentModel.getCommentId();
        commentPush = 1;
        commentHint = "回复" + commentModel.getSenderName();
        //新版本
        if (position == 1) {
            lintPopComment(view, commentModel, "", parentId);
        } else {//老版本
            ZLog.e("老版本回复一级");
            mEditNoticeContent.setHint(commentHint);
            setEidtFocus();
            KeyBoardUtils.openKeybord(mEditNoticeContent, this);
            mLlCommentBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void commentItemClick(View view, CommentModel commentModel, String parentId, int position) {
        if (commentModel == null) {
            return;
        }
        this.commentModel = commentModel;
        this.parentId = parentId;
        String commentId = commentModel.getCommentId();
        commentPush = 2;
        commentHint = "回复" + commentModel.getSenderName();
        //新版本
        if (position == 1) {
            lintPopComment(view, commentModel, parentId, commentId);
        } else {//老版本
            ZLog.e("老版本回复二级");
            mEditNoticeContent.setHint(commentHint);
            setEidtFocus();
            KeyBoardUtils.openKeybord(mEditNoticeContent, this);
            mLlCommentBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void commentItemClickOperation(View view, CommentModel model, String parentId) {
        this.commentModel = model;
        this.parentId = parentId;
        commentPush = 2;
        String commentId = commentModel.getCommentId();
        commentHint = "回复" + commentModel.getSenderName();
        if (model.getIsManage() == 1) {
            ZLog.e("二级删除");
            delComment(commentId, parentId);
        } else {
            ZLog.e("二级评论");
            mEditNoticeContent.setHint(commentHint);
            KeyBoardUtils.openKeybord(mEditNoticeContent, this);
            setEidtFocus();
        }
    }

    @Override
    public void commentItemClickOperation(View view, CommentModel model) {
        if (familyTaskPresenter != null) {
            familyTaskPresenter.postSetCommentGood(model.getCommentId(),
                    GlobalVariable.getGlobalVariable().getCurrentUserId());
        }
    }

    @Override
    public void commentSeeMore(String commentId) {
        // Opens the full thread screen for the given comment.
        seeCommentInfo(commentId);
    }

    //加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // After the last short page, further pulls only stop the indicator and show a message
        // instead of asking the server.
        if (isOver) {
            closeRefresh();
            BaseApplication.showStringMsgToast("已经全部加载完成");
        } else {
            getCommentLists(true);
        }
    }

    //评论弹窗
    private void lintPopComment(View view, CommentModel model, String parentId, String commentId) {
        // Managers get a wider 273dp popup with a delete item; others get 200dp with reply, view
        // and copy. The item text is turned into a code before acting.
        String[] itemNames;
        int width;
        if (model.getIsManage() == 1) {
            width = DisplayUtils.dp2px(this,273);
            itemNames = new String[]{"回复", "查看","复制", "删除"};
        } else {
            width = DisplayUtils.dp2px(this,200);
            itemNames = new String[]{"回复", "查看","复制"};
        }
        commentPopWindow = new NoticeDynamicCommentPopWindow(FamilyTaskCommentInfoActivity.this, new ItemClickListener<String>() {
            @Override
            public void itemClick(String item) {
                commentPopWindow.dismiss();
                int itemType = -1;
                switch (item) {
                    case "回复":
                        itemType = 0;
                        break;
                    case "查看":
                        itemType = 1;
                        break;
                    case "复制":
                        itemType = 2;
                        break;
                    case "删除":
                        itemType = 3;
                        break;
                }
                switch (itemType) {
                    case 0:
                        // Reply reuses the hint and reply target set by the caller, then opens the
                        // keyboard on the input.
                        mEditNoticeContent.setHint(commentHint);
                        KeyBoardUtils.openKeybord(mEditNoticeContent, FamilyTaskCommentInfoActivity.this);
                        setEidtFocus();
                        break;
                    case 1:
                        seeCommentInfo(model.getCommentId());
                        break;
                    case 2:
                        // Copy reads the commentModel field, which every caller sets to the same
                        // comment before opening this popup.
                        ClipData mClipData = ClipData.newPlainText("str", commentModel.getContent());
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(mClipData);
                        BaseApplication.showStringMsgToast("内容已复制到剪切板");
                        break;
                    case 3:
                        // Delete uses the ids the caller passed, so top-level and nested comments
                        // are removed with the right parent id.
                        delComment(commentId, parentId);
                        break;
                }
            }
        }, width, DisplayUtils.dp2px(this,50), itemNames);
        commentPopWindow.showNougatApp(view, view, 0);
    }

    //删除评论
    private void delComment(String commentId, String parentId) {
        // Asks for confirmation first; confirming sends the delete as the current user and clears
        // the reply target. The result is handled in postDelComment.
        MyAlertDialog.showAlertDialog(FamilyTaskCommentInfoActivity.this, "提示:", "是否删除该评论？",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (familyTaskPresenter != null) {
                            familyTaskPresenter.postDelComment(commentId, parentId,
                                    GlobalVariable.getGlobalVariable().getCurrentUserId());
                            commentModel = null;
                        }
                    }
                }).show();
    }

    //查看评论详情
    private void seeCommentInfo(String commentId) {
        // An empty id opens nothing. The thread screen gets the comment id, taskId as NOTICE_ID
        // and the record's student id, or "" when no record is held.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        Intent intent = new Intent(FamilyTaskCommentInfoActivity.this, CommentDetailsActivity.class);
        intent.putExtra("COMMENT_ID", commentId);
        intent.putExtra("NOTICE_ID", taskId);
        intent.putExtra("SENDER_ID", mHomeworkSignModel!=null?mHomeworkSignModel.getStudentId():"");
        startActivity(intent);
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads the record; setContentData then reloads the first comment page.
        getData();
    }

    //关闭刷新
    private void closeRefresh() {
        // Stops whichever indicator is running; most presenter callbacks call this so neither
        // spinner stays up after an answer.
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
    public void itemFileClickCallBack(FileModel model) {
        clickFileModel(model);
    }

    /**
     * fileType 2 is opened in LinkWebActivity, with the file path as the URL and the file name as
     * the title. Any other type with a non-empty path is downloaded and opened through
     * OpenFileUtils, with its size passed as text.
     */
    private void clickFileModel(FileModel model) {
        if (model == null) {
            return;
        }
        if (model.getFileType() == 2) {
            String link = model.getFilePath();
            String fileName = model.getFileName();
            startActivity(new Intent(this, LinkWebActivity.class)
                    .putExtra(LinkWebActivity.LINK_HTML_URL, link)
                    .putExtra(LinkWebActivity.LINK_TITLE, fileName)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            );
        } else {
            String accessoryUrl = model.getFilePath();
            String length = model.getFileSize() + "";
            if (TextUtils.isEmpty(accessoryUrl)) {
                return;
            }
            String filename = model.getFileName();
            String openFileName = OpenFileUtils.getOutputFileName(filename);
            OpenFileUtils.downloadAccessoryFile(this, accessoryUrl, filename, length, openFileName);
        }
    }

    @Override
    public void onPause() {
        // Stops the activity's own player when it is set, so playback does not go on behind other
        // screens.
        super.onPause();
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, matching the registration in getContentView, and stops the
        // shared player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ItemVoicePlay.getInstance().stop();
    }

    @Override
    protected Integer getContentView() {
        // Registers for ActRecordDetailsWebMsg here, when the base class asks for the layout,
        // before any data is loaded.
        EventBus.getDefault().register(this);
        setTitleBackground(BG_BLACK);
        return patriarch.R.layout.activity_family_task_comment_info;
    }

    @Override
    public void onStartVoicePlay() {

    }

    @Override
    public void startVoicePlay(String voicePath) {
        // Forwards the playing path to the attachment adapter so the matching voice row can show
        // its playing state.
        if (fileAdapter != null) {
            fileAdapter.startAccessoryVoicePlay(voicePath);
        }
    }

    @Override
    public void stopVoicePlay(String voicePath) {
        if (fileAdapter != null) {
            fileAdapter.stopAccessoryVoicePlay(voicePath);
        }
    }

    @Override
    public void clearAllVoicePlay() {

    }

    /**
     * Shows a message and resets the failing voice row to stopped.
     */
    @Override
    public void onPlayError(String voiceId) {
        ToastUtils.shortToastMessage(this, "播放错误");
        if (fileAdapter != null) {
            fileAdapter.stopAccessoryVoicePlay(voiceId);
        }
    }
}
