/*
 * Shows one notice entry with its likes and comments, and keeps other screens in step through
 * EventBus. initData reads the notice id and source type from the intent and asks
 * iNoticeDynamicPresenter for the notice. initNotice then fills the header, media grid, attachment
 * list and like bar, and, if comments are allowed, asks iCommentPresenter for the first page of
 * comments. Like, comment and delete results come back through the callbacks built in
 * initApiCallBack. Those callbacks update the shared noticeModel and commentAdapter and post
 * DynamicChangeModel, EventData and AlertEvent messages. Reply state (commentModel, parentId,
 * commentPush) is set by comment clicks and read when send is tapped, and initData does nothing
 * until initView has created the presenters.
 */
package patriarch.notice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.eldevio.common.BaseApp;
import com.eldevio.common.ItemClickListener;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.KeyBoardUtils;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.MenuPopWindow;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;
import com.eldevio.media.ItemVoicePlay;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.alert.mvp.AlertEvent;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.OpenFileUtils;
import patriarch.common.browse.PhotoView;
import patriarch.common.modular.CommentDetailsActivity;
import patriarch.common.modular.adapter.CommentAdapter;
import patriarch.home.GoodListActivity;
import patriarch.model.AddGoodModel;
import patriarch.model.DynamicChangeModel;
import patriarch.model.MyPhotoModel;
import patriarch.more.LinkWebActivity;
import patriarch.notice.adapter.AccessoryFileAdapter;
import patriarch.notice.adapter.NoticeDynamicChildCommentAdapter;
import patriarch.notice.adapter.NoticeDynamicFileAdapter;
import patriarch.notice.mvp.model.AccessoryFileModel;
import patriarch.notice.mvp.model.AddCommentModel;
import patriarch.notice.mvp.model.CommentModel;
import patriarch.notice.mvp.model.NoticeModel;
import patriarch.notice.mvp.presenter.ICommentPresenter;
import patriarch.notice.mvp.presenter.INoticeDynamicPresenter;
import patriarch.notice.mvp.presenter.NoticeDynamicPresenter;
import patriarch.notice.mvp.view.NoticeDynamicView;
import patriarch.notice.widget.NoticeDynamicCommentPopWindow;

/**
 * Acts as the click target for its own views and as the listener for the media, attachment and
 * comment adapters and the voice player, so every item tap in the page is routed back into this
 * class.
 */
public class NoticeDynamicDetailActivity extends VBaseActivity implements View.OnClickListener , NoticeDynamicFileAdapter.OnItemClickListener ,
        AccessoryFileAdapter.OnItemClickListener , CommentAdapter.OnCommentItemListener , NoticeDynamicChildCommentAdapter.OnChildCommentItemListener ,
        CommentAdapter.OnCommentSeeMoreListener , ItemVoicePlay.onItemVoicePlayListener{
    //进入当前页面参数
    public static final String NOTICE_ID = "NOTICE_ID";
    //动态来源 1成长列表
    public static final String FROM_TYPE = "FROM_TYPE";
    private SmartRefreshLayout mSmartLayout;
    private RelativeLayout mReReturn;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView, mRecyclerViewNoticeFile, mRecyclerViewNoticeAccessory;
    private EditText mEditNoticeContent;
    private TextView mImgSend,mTvSort;
    private LinearLayout mLlCommentBar;
    private ImageViewFillet mImgAuthorHead;
    private RelativeLayout mReNoSourceHint;
    private ImageView mImgGood;
    private TextView mTvAuthorName, mTvRemark, mTvHaveAccess, mTvNoticeTitle, mTvNoticeIntro, mTvAddGoodTeacher;
    private LinearLayout mLlGoodBox;//赞集合布局
    private RelativeLayout mReCommentBox;//评论布局
    private AccessoryFileAdapter accessoryFileAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Stays 0 when the extra is absent, which sends the load through getSingleNotice; only 1 takes
     * the getGrowingNotice path.
     */
    private int fromType;
    /**
     * Null until initNotice receives a notice; the like toggle, the like-list link, send and
     * comment details all read it.
     */
    private NoticeModel noticeModel;
    /**
     * The comment being replied to; set by the comment click handlers and cleared after a send or
     * a confirmed delete, and null means the next send is a top-level comment.
     */
    private CommentModel commentModel;
    private INoticeDynamicPresenter iNoticeDynamicPresenter;//公告presenter
    private ICommentPresenter iCommentPresenter;//评论点赞presenter
    private String noticeId;//公告id
    private boolean isManage;//是否管理员
    private String parentId;//父评论id
    /**
     * Only the send handler and postAddComment read it; postAddComment counts one more top-level
     * comment only when it is 0.
     */
    private int commentPush;//评论标识 0 动态评论 1 回复评论 2 回复回复
    /**
     * Starts at 2 to match the initial sort label; it is sent to getCommentList as a string and
     * only orderTypePost changes it, to a value from 0 to 4.
     */
    private int orderType = 2;//评论排序方式
    private MenuPopWindow menuPopWindow;//评论筛选Pop
    /**
     * Kept so the popup's reply action can put the same hint back on the input after the popup
     * closes.
     */
    private String commentHint;
    /**
     * Held in a field so the popup's own listener can dismiss it; each long press replaces it with
     * a new popup.
     */
    private NoticeDynamicCommentPopWindow commentPopWindow;
    //播放语音操作类
    private ItemVoicePlay itemVoicePlay;

    /**
     * Runs on the main thread for EventNoticeMoel posts, which arrive only while the activity is
     * registered between getContentView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNoticeMoel(EventNoticeMoel eventNoticeMoel) {
        if (eventNoticeMoel == null){
            return;
        }
        if (commentAdapter != null){
            // Passes res as true so the removal and all the count broadcasts run just as they do
            // after a delete confirmed by this screen.
            lintDelComment(true , eventNoticeMoel.getChildCommentId() , eventNoticeMoel.getSuperCommentId());
        }
    }

    @Override
    public void initData() {
        // With no extras nothing is requested; pull-to-refresh calls this method again and reads
        // the same intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            fromType = bundle.getInt(FROM_TYPE , 0);
            noticeId = bundle.getString(NOTICE_ID , "");
            // An empty id stops here before any request, so the page stays blank.
            if (TextUtils.isEmpty(noticeId)){
                return;
            }
            if (iNoticeDynamicPresenter != null){
                // The same callback, initNotice, handles both endpoints; only the presenter call
                // differs by source.
                if (fromType == 1) {
                    iNoticeDynamicPresenter.getGrowingNotice(noticeId , GlobalVariable.getGlobalVariable().getCurrentUserId());
                }else{
                    iNoticeDynamicPresenter.getSingleNotice(noticeId , GlobalVariable.getGlobalVariable().getCurrentUserId());
                }
            }
        }
    }

    @Override
    protected Integer getContentView() {
        // Registering here is paired with the unregister in onDestroy and is what lets
        // onEventNoticeMoel receive events.
        EventBus.getDefault().register(this);
        setTitleBackground(BG_BLACK);
        return R.layout.activity_notice_dynamic_detail;
    }

    @Override
    public void initView() {
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvTitle.setText("动态详情");
        mImgAuthorHead = findViewById(com.melvelor.patriarch.R.id.img_author_head);
        mTvAuthorName = findViewById(com.melvelor.patriarch.R.id.tv_author_name);
        mTvRemark = findViewById(R.id.tv_remark);
        mTvHaveAccess = findViewById(R.id.tv_have_access);
        mTvNoticeTitle = findViewById(R.id.tv_notice_title);
        mTvNoticeIntro = findViewById(R.id.tv_notice_intro);
        mRecyclerViewNoticeFile = findViewById(R.id.recycler_view_notice_file);
        mRecyclerViewNoticeAccessory = findViewById(R.id.recycler_view_notice_accessory);
        mImgGood = findViewById(R.id.img_good);
        mTvAddGoodTeacher = findViewById(R.id.tv_add_good_teacher);
        mTvAddGoodTeacher.setOnClickListener(this);
        mLlGoodBox = findViewById(R.id.ll_good_box);
        mTvSort = findViewById(R.id.tv_sort);
        mTvSort.setText("按时间倒序");
        mTvSort.setOnClickListener(this);
        mReCommentBox = findViewById(R.id.re_comment_box);
        mRecyclerView = (RecyclerView) findViewById(com.melvelor.patriarch.R.id.recycler_view);
        mSmartLayout = (SmartRefreshLayout) findViewById(R.id.smart_layout);
        mEditNoticeContent = (EditText) findViewById(R.id.edit_notice_content);
        mImgSend = (TextView) findViewById(R.id.img_comment_send);
        mImgSend.setOnClickListener(this);
        mLlCommentBar = (LinearLayout) findViewById(R.id.ll_comment_bar);
        // The send button is shown only while the soft keyboard is up, and hidden again when it
        // closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mImgSend.setVisibility(View.VISIBLE);
                mEditNoticeContent.requestFocus();
            }

            @Override
            public void keyBoardHide(int height) {
                mImgSend.setVisibility(View.GONE);
            }
        });
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter reports top-level clicks, child clicks and see-more taps back to this
        // activity through the three setters below.
        commentAdapter = new CommentAdapter(this);
        mRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnCommentItemListener(this);
        commentAdapter.setOnChildCommentItemListener(this);
        commentAdapter.setCommentSeeMoreListener(this);
        mImgSend.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mEditNoticeContent.setOnClickListener(this);
        mReNoSourceHint = findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);
        mSmartLayout = (SmartRefreshLayout) findViewById(R.id.smart_layout);
        // Refresh reloads the whole notice through initData, and initNotice then reloads the first
        // comment page; load-more stays off until initCommentList receives a non-empty first page.
        mSmartLayout.setEnableRefresh(true);
        mSmartLayout.setEnableLoadMore(false);
        mSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        // Paging uses the id of the last loaded top-level comment as a cursor and asks for 20 more
        // with push set to true, so initCommentList appends them; for example, after a page ending
        // at id X, the request starts after X.
        mSmartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The spinner is stopped at once rather than on the response; initCommentList also
                // stops it if it is still running.
                if (mSmartLayout != null && mSmartLayout.isLoading()) {
                    mSmartLayout.finishLoadMore();
                }
                if (commentAdapter != null) {
                    // If nothing is loaded yet there is no cursor, so no request is made.
                    ArrayList<CommentModel> arrayList = commentAdapter.getMds();
                    if (arrayList != null && arrayList.size() > 0) {
                        CommentModel noticeModel = arrayList.get(arrayList.size() - 1);
                        String currId = noticeModel.getCommentId();
                        if (iCommentPresenter != null) {
                            iCommentPresenter.getCommentList(noticeId, GlobalVariable.getGlobalVariable().getCurrentUserId(), orderType + "", currId, "20", true);
                        }
                    }
                }
            }
        });

        mImgGood.setOnClickListener(this);
        // Creates the two presenters; initData checks for them and sends nothing if they are still
        // null.
        initApiCallBack();
    }

    /**
     * 初始化接口实例
     */
    private void initApiCallBack() {
        // The notice presenter's view only forwards both notice results to initNotice; the other
        // callbacks are handled by the second instance below.
        iNoticeDynamicPresenter = new NoticeDynamicPresenter(this, new NoticeDynamicView() {
            @Override
            public void getSingleNotice(NoticeModel noticeModel) {
                initNotice(noticeModel);
            }

            @Override
            public void getGrowingNotice(NoticeModel noticeModel) {
                initNotice(noticeModel);
            }
        });

        // A second NoticeDynamicPresenter, used through the comment interface, handles likes,
        // comment posting, paging, deletion and comment likes.
        iCommentPresenter = new NoticeDynamicPresenter(this, new NoticeDynamicView() {
            @Override
            public void postAddGood(boolean res , String goodId) {
                // Nothing changes unless the server reported success; the like state is updated
                // locally instead of reloading the notice.
                if (res) {
                    //通知消息列表
                    EventBus.getDefault().post(new EventData<>(goodId , "TYPE_NOTICE_GOOD_CHANGE"));
                    if (noticeModel != null) {
                        //更新赞
                        noticeModel.setIsGood(1);
                        // The count is adjusted by one locally, for example from 4 to 5, and
                        // changeGood shows this number in the like bar.
                        noticeModel.setGoodNum(noticeModel.getGoodNum() + 1);
                        List<String> goodList = noticeModel.getGoodList();
                        if (goodList != null) {
                            if (goodList.size() > 0) {
                                // When others have already liked, the current relation name is put
                                // at the front; changeGood joins the names with "、". For example,
                                // ["A"] becomes ["<name>", "A"].
                                goodList.add(0, GlobalVariable.getGlobalVariable().getCurrentRelationName());
                            } else {
                                goodList.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                            }
                        } else {
                            // This new list goes only into the broadcast model below; changeGood
                            // reads the list held by noticeModel.
                            goodList = new ArrayList<>();
                            goodList.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                        }
                        changeGood(noticeModel);
                        //构建更新内容Model
                        DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                        // In this file type 2 marks a like update and type 1 a comment count
                        // update.
                        dynamicChangeModel.setType(2);
                        dynamicChangeModel.setObjectId(goodId);
                        dynamicChangeModel.setIsGood(1);
                        dynamicChangeModel.setPraiseCount(noticeModel.getGoodNum());
                        // The cast requires the list to be an ArrayList; both branches above
                        // produce one when the model held none.
                        dynamicChangeModel.setUserNameList((ArrayList<String>) goodList);

                        EventBus.getDefault().post(dynamicChangeModel);
                    }
                }
            }

            @Override
            public void postDelGood(boolean res, String goodId) {
                // Mirrors postAddGood: it acts only on success and is followed by local state
                // changes and the same two broadcasts.
                if (res) {
                    //通知消息列表
                    EventBus.getDefault().post(new EventData<>(goodId , "TYPE_NOTICE_GOOD_CHANGE"));
                    if (noticeModel != null) {
                        //更新赞
                        noticeModel.setIsGood(0);
                        // Decreases the count by one, for example from 3 to 2, without reading it
                        // again from the server.
                        noticeModel.setGoodNum(noticeModel.getGoodNum() - 1);
                        List<String> goodList = noticeModel.getGoodList();
                        if (goodList != null && goodList.size() > 0) {
                            // remove() matches by equals, so only an entry equal to the bare
                            // relation name is taken out. If none matches, an entry stored with a
                            // trailing "、" is taken out instead.
                            if (!goodList.remove(GlobalVariable.getGlobalVariable().getCurrentRelationName())) {
                                goodList.remove(GlobalVariable.getGlobalVariable().getCurrentRelationName() + "、");
                            }
                        } else {
                            // A fresh empty list is sent in the broadcast when the model had no
                            // names.
                            goodList = new ArrayList<>();
                        }
                        changeGood(noticeModel);
                        //构建更新内容Model
                        DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                        dynamicChangeModel.setType(2);
                        dynamicChangeModel.setIsGood(0);
                        dynamicChangeModel.setObjectId(goodId);
                        dynamicChangeModel.setPraiseCount(noticeModel.getGoodNum());
                        dynamicChangeModel.setUserNameList((ArrayList<String>) goodList);

                        EventBus.getDefault().post(dynamicChangeModel);
                    }
                }
            }

            @Override
            public void postAddComment(boolean res) {
                if (res){
                    //刷新评论数量
                    if (commentAdapter != null){
                        ArrayList<CommentModel> arrayList = commentAdapter.getMds();
                        int num = 0;
                        if (arrayList != null && arrayList.size() > 0){
                            num = arrayList.size();
                        }
                        //更新评论
                        if (commentPush == 0){
                            // commentPush is still the value used for this send, because the send
                            // handler changes only commentModel after posting.
                            num++;
                        }

                        DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                        dynamicChangeModel.setType(1);
                        dynamicChangeModel.setObjectId(noticeId);
                        // The same count goes to both listeners: as a DynamicChangeModel here and
                        // as EventData text below.
                        dynamicChangeModel.setCommentNum(num);

                        EventBus.getDefault().post(dynamicChangeModel);

                        EventData<String> goodEventData = new EventData<>(noticeId , "TYPE_NOTICE_COMMENT_CHANGE");
                        goodEventData.setT1(String.valueOf(num));
                        EventBus.getDefault().post(goodEventData);
                        // Reloads from the start with the count as page size and push false, so
                        // the list is replaced and covers every counted comment including the new
                        // one; with 6, six rows are asked for.
                        iCommentPresenter.getCommentList(noticeId, GlobalVariable.getGlobalVariable().getCurrentUserId(), orderType + "", "", num + "", false);
                    }
                }
            }

            @Override
            public void getCommentList(ArrayList<CommentModel> arrayList, boolean push) {
                // push is true only for load-more pages, which are appended instead of replacing
                // the list.
                initCommentList(arrayList , push);
            }

            @Override
            public void postDelComment(boolean res , String commentId , String parentId) {
                // The presenter returns the ids it was asked to delete, so the same ids are
                // removed from the adapter.
                lintDelComment(res , commentId , parentId);
            }

            @Override
            public void postSetCommentGood(boolean res , String childCommentId) {
                // On success only the liked comment is redrawn by the adapter; no list reload
                // happens.
                if (res){
                    if (commentAdapter != null){
                        commentAdapter.lintItemGood(childCommentId);
                    }
                }
            }
        });
    }

    /**
     * 结果处理
     * @param res
     */
    private void lintDelComment(boolean res, String childCommentId , String superCommentId){
        // A failed delete changes nothing on screen and sends no events.
        if (res){
            if (commentAdapter != null){
                // Removes the comment from the adapter using the child id and its top-level parent
                // id, then reads what is left.
                commentAdapter.delItemComment(childCommentId , superCommentId);
                //刷新列表
                ArrayList<CommentModel> commentModelArrayList = commentAdapter.getMds();
                // When no top-level comments remain, the empty-state hint replaces the list.
                if (commentModelArrayList == null || commentModelArrayList.size() == 0){
                    mReNoSourceHint.setVisibility(View.VISIBLE);
                }else {
                    mReNoSourceHint.setVisibility(View.GONE);
                }

                if (commentModelArrayList != null){
                    // The broadcast count is the number of top-level rows left; replies removed
                    // inside a thread do not lower it.
                    int commentNum = commentModelArrayList.size();
                    //构建更新内容Model
                    DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                    dynamicChangeModel.setType(1);
                    dynamicChangeModel.setObjectId(noticeId);
                    dynamicChangeModel.setCommentNum(commentNum);

                    EventBus.getDefault().post(dynamicChangeModel);

                    EventData<String> goodEventData = new EventData<>(noticeId , "TYPE_NOTICE_COMMENT_CHANGE");
                    goodEventData.setT1(String.valueOf(commentNum));
                    EventBus.getDefault().post(goodEventData);
                    // Besides the two count updates, an AlertEvent carrying code 1 and the notice
                    // id is posted.
                    EventBus.getDefault().post(new AlertEvent(1 , noticeId));
                }
            }
        }
    }

    /**
     * 数据展示
     */
    private void initCommentList(ArrayList<CommentModel> arrayList, boolean push){
        // Stops a running load-more spinner whether the page was appended or not.
        if (mSmartLayout != null && mSmartLayout.isLoading()) {
            mSmartLayout.finishLoadMore();
        }
        if (commentAdapter != null) {
            if (push) {
                // Appended pages skip the empty-hint and load-more handling, so the list keeps its
                // current state around them.
                commentAdapter.addDataModel(arrayList);
                return;
            }
            // A non-empty first page hides the empty hint, turns on load-more, replaces the
            // adapter data and broadcasts the adapter's item count.
            if (arrayList != null && arrayList.size() > 0) {
                mReNoSourceHint.setVisibility(View.GONE);
                if (mSmartLayout != null) {
                    mSmartLayout.setEnableLoadMore(true);
                }
                commentAdapter.initMDatas(arrayList);
                //进行通知刷新评论数
                DynamicChangeModel dynamicChangeModel = new DynamicChangeModel();
                dynamicChangeModel.setObjectId(noticeId);
                dynamicChangeModel.setType(1);
                dynamicChangeModel.setCommentNum(commentAdapter.getItemCount());

                EventBus.getDefault().post(dynamicChangeModel);
            } else {
                // An empty first page shows the hint; load-more keeps whatever state it had
                // before.
                mReNoSourceHint.setVisibility(View.VISIBLE);
            }
        }
    }



    private void initNotice(NoticeModel model){
        // The refresh spinner is stopped before the null check, so it also stops when the server
        // returns no notice.
        if (mSmartLayout != null && mSmartLayout.isRefreshing()){
            mSmartLayout.finishRefresh();
        }
        if (model == null){
            return;
        }

        // Kept so later like and send actions can read and update the loaded notice.
        noticeModel = model;
        // Manager status only decides whether the read count text is set below.
        isManage = model.getIsManage() == 1;

        // Loads the sender photo cropped to a circle and uses the default head while loading, on
        // error and when the URL is null.
        Glide.with(BaseApp.getContext()).load(model.getSenderPhoto())
                .placeholder(R.drawable.icon_chat_personal_default_head)
                .error(R.drawable.icon_chat_personal_default_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .fallback(R.drawable.icon_chat_personal_default_head)
                .into(mImgAuthorHead);
        //设置发送者名称
        String authorTxt = !TextUtils.isEmpty(model.getSenderName()) ? model.getSenderName() : "";
        mTvAuthorName.setText(authorTxt);
        //设置发布时间或来源
        String showTime = model.getShowTime();
        // A non-empty remark is appended after a space; for example, time text T and remark R show
        // as "T R".
        if (!TextUtils.isEmpty(model.getRemark())) {
            showTime = showTime + " " + model.getRemark();
        }
        mTvRemark.setText(showTime);
        // Non-managers never have the read-count text set, so the view keeps its layout text.
        if (isManage){
            mTvHaveAccess.setText(String.format("%s人已阅读", model.getViewCount()));
        }
        //设置标题
        mTvNoticeTitle.setVisibility(!TextUtils.isEmpty(model.getTitle()) ? View.VISIBLE : View.GONE);
        String titleTxt = !TextUtils.isEmpty(model.getTitle()) ? model.getTitle() : "";
        mTvNoticeTitle.setText(titleTxt);
        //设置介绍
        mTvNoticeIntro.setVisibility(!TextUtils.isEmpty(model.getContent()) ? View.VISIBLE : View.GONE);
        String introTxt = !TextUtils.isEmpty(model.getContent()) ? model.getContent() : "";
        mTvNoticeIntro.setText(introTxt);
        //设置公告照片
        ArrayList<AccessoryFileModel> photoVideoList = (ArrayList<AccessoryFileModel>) model.getPhotoVideoList();
        if (photoVideoList != null && photoVideoList.size() > 0) {
            mRecyclerViewNoticeFile.setVisibility(View.VISIBLE);
            mRecyclerViewNoticeFile.setHasFixedSize(true);
            GridLayoutManager layoutManager;
            // One item spans the screen width minus 56dp; two or more items use three columns of
            // (screen width minus 80dp) / 3. For example, a 1080px screen at 3px per dp gives 1080
            // - 168 = 912px for one item and (1080 - 240) / 3 = 280px per column.
            int itemWidth = ScreenUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 56);
            int size = photoVideoList.size();
            if (size > 1) {
                itemWidth = (ScreenUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 80)) / 3;
                layoutManager = new GridLayoutManager(this, 3);
            } else {
                layoutManager = new GridLayoutManager(this, 1);
            }
            mRecyclerViewNoticeFile.setLayoutManager(layoutManager);
            NoticeDynamicFileAdapter fileAdapter = new NoticeDynamicFileAdapter(this, photoVideoList, itemWidth);
            fileAdapter.setOnItemClickListener(this);
            fileAdapter.setPhotoVideoShowAll(true);
            mRecyclerViewNoticeFile.setAdapter(fileAdapter);
        } else {
            mRecyclerViewNoticeFile.setVisibility(View.GONE);
        }

        //设置公告附件
        ArrayList<AccessoryFileModel> listAccessory = new ArrayList<>();
        List<AccessoryFileModel> listVoice = model.getVoiceList();
        if (listVoice != null && listVoice.size() > 0) {
            listAccessory.addAll(listVoice);
        }
        List<AccessoryFileModel> listLink = model.getLinkList();
        if (listLink != null && listLink.size() > 0) {
            listAccessory.addAll(listLink);
        }
        List<AccessoryFileModel> listFile = model.getFileList();
        if (listFile != null && listFile.size() > 0) {
            listAccessory.addAll(listFile);
        }
        // The attachment list is hidden when none of the three lists has entries.
        if (listAccessory.size() > 0) {
            mRecyclerViewNoticeAccessory.setVisibility(View.VISIBLE);
            mRecyclerViewNoticeAccessory.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerViewNoticeAccessory.setLayoutManager(linearLayoutManager);
            accessoryFileAdapter = new AccessoryFileAdapter(this, listAccessory);
            accessoryFileAdapter.setOnItemClickListener(this);
            mRecyclerViewNoticeAccessory.setAdapter(accessoryFileAdapter);
        } else {
            mRecyclerViewNoticeAccessory.setVisibility(View.GONE);
        }

        // Draws the like icon and names with the same routine the like callbacks use after a
        // toggle.
        changeGood(model);

        //评论是否可用
        if (model.getIsAllowComment() == 1){
            mReCommentBox.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlCommentBar.setVisibility(View.VISIBLE);
            if (iCommentPresenter != null){
                iCommentPresenter.getCommentList(noticeId , GlobalVariable.getGlobalVariable().getCurrentUserId() , orderType + "" , "" , "20" , false);
            }
        }
    }

    /**
     * Picks the filled or outline like icon from isGood, then builds the like text from at most
     * two names and the total count.
     */
    private void changeGood(NoticeModel model){
        //设置点赞是否
        mImgGood.setImageResource(model.getIsGood() == 1 ? R.drawable.icon_already_good_four : R.drawable.icon_good_four);

        //设置点赞集合数据
        List<String> goodList = model.getGoodList();
        // A null or empty name list clears the text, whatever the count is.
        if (goodList != null && goodList.size() > 0) {
            int goodSize = goodList.size();
            StringBuffer buffer = new StringBuffer();
            int size = goodList.size() < 2 ? goodList.size() : 2;
            // Index 0 adds the first name; index 1 adds the separator and the second name and
            // stops. For example, ["A","B","C"] with a count of 3 gives "A、B等3人觉得赞", and ["A"]
            // with 1 gives "A等1人觉得赞".
            for (int i = 0; i < size; i++) {
                if (i == 0){
                    buffer.append(goodList.get(i));
                }
                if (i == 1){
                    buffer.append("、");
                    buffer.append(goodList.get(i));
                    break;
                }
            }
            // The number comes from getGoodNum, not from the list size, so it can exceed the names
            // shown.
            int goodNum = model.getGoodNum();
            buffer.append("等").append(goodNum).append("人觉得赞");
            mTvAddGoodTeacher.setText(buffer.toString());
        } else {
            mTvAddGoodTeacher.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground.
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, stops any voice clip and dismisses the sort menu before the
        // references are dropped.
        EventBus.getDefault().unregister(this);
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
            itemVoicePlay = null;
        }
        if (menuPopWindow != null) {
            menuPopWindow.dismiss();
            menuPopWindow = null;
        }

    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly on the same view id are ignored, so one tap cannot send two
        // like or comment requests.
        if (ClickUtils.isFastDoubleClick(v.getId())){
            return;
        }

        switch (v.getId()){
            case R.id.img_good://点赞或取消赞
                // Chooses delete or add from the current like state; both build the same
                // AddGoodModel with dynamic type 1. The local state changes only in postAddGood or
                // postDelGood after the server replies.
                if (noticeModel != null && iCommentPresenter != null){
                    if (noticeModel.getIsGood() == 1){//取消赞
                        AddGoodModel delModel = new AddGoodModel();
                        delModel.setObjectId(noticeModel.getNoticeId());
                        delModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        delModel.setObjectSenderId(noticeModel.getSenderId());
                        delModel.setDynamicType(1);
                        delModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                        iCommentPresenter.postDelGood(delModel);
                    }else {
                        AddGoodModel addGoodModel = new AddGoodModel();
                        addGoodModel.setObjectId(noticeModel.getNoticeId());
                        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        addGoodModel.setObjectSenderId(noticeModel.getSenderId());
                        addGoodModel.setDynamicType(1);
                        addGoodModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                        iCommentPresenter.postAddGood(addGoodModel);
                    }
                }
                break;
            case com.melvelor.patriarch.R.id.re_return:
                finish();
                break;
            case R.id.tv_add_good_teacher:
                // Opens the list of people who liked this notice and passes the notice id and the
                // current count.
                if (noticeModel != null){
                    Intent intent = new Intent(this , GoodListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("dynamic_id", noticeModel.getNoticeId());
                    intent.putExtra("goodCount", noticeModel.getGoodNum());
                    startActivity(intent);
                }
                break;
            case R.id.img_comment_send://发送按钮
                // The keyboard closes even when the input is empty; the empty case only shows a
                // toast.
                String content = mEditNoticeContent.getText().toString();
                KeyBoardUtils.closeKeybord(mEditNoticeContent , this);
                if (!TextUtils.isEmpty(content)){
                    AddCommentModel addCommentModel = new AddCommentModel();
                    // Each comment gets a new random UUID as its id when it is sent.
                    addCommentModel.setCommentId(UUID.randomUUID().toString());
                    // Emoji in the text are encoded by EmojiUtils before they are sent.
                    addCommentModel.setContent(EmojiUtils.getEncodeEmojiStr(content));
                    addCommentModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    addCommentModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                    addCommentModel.setObjectId(noticeId);
                    // Reads noticeModel, which initNotice sets before it shows the comment bar.
                    addCommentModel.setObjectSenderId(noticeModel.getSenderId());
                    addCommentModel.setDynamicType(1);

                    // commentPush 1 replies to a top-level comment: the parent is that comment and
                    // the reply id is empty. commentPush 2 replies inside a thread: the parent is
                    // the top-level id and the reply id is the child being answered.
                    if (commentModel != null) {
                        if (commentPush == 1) {
                            addCommentModel.setParentId(parentId);
                            addCommentModel.setReplyId("");
                        } else if (commentPush == 2) {
                            addCommentModel.setParentId(parentId);
                            addCommentModel.setReplyId(commentModel.getCommentId());
                        }
                    } else {
                        // Resetting to 0 makes postAddComment count the new comment as a top-level
                        // row.
                        commentPush = 0;
                        addCommentModel.setParentId("");
                        addCommentModel.setReplyId("");
                    }
                    if (iCommentPresenter != null){
                        iCommentPresenter.postAddComment(addCommentModel);
                        // Clearing the target makes the next send a top-level comment unless
                        // another comment is tapped first.
                        commentModel = null;
                    }
                    mEditNoticeContent.setText("");
                    // The hint goes back to the default top-level prompt after a send.
                    mEditNoticeContent.setHint("  " + "写评论");
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext() , "请输入评论内容");
                }
                break;
            case R.id.tv_sort:
                // Tapping the sort label while the menu is open only closes it.
                if (menuPopWindow != null && menuPopWindow.isShowing()) {
                    menuPopWindow.dismiss();
                    return;
                }
                // The five labels are passed to orderTypePost, which maps them to orderType 0 to 4
                // in this order.
                menuPopWindow = new MenuPopWindow(this, this, new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String s) {
                        menuPopWindow.dismiss();
                        orderTypePost(s);
                    }
                }, DisplayUtils.dp2px(this, 90), DisplayUtils.dp2px(this, 190), "热门排序", "时间正序", "时间倒序", "只看作者", "只看自己");
                menuPopWindow.showNougatApp(v, v, 30);
                break;
        }
    }

    /**
     * 评论排序变化
     * @param orderLabel
     */
    private void orderTypePost(String orderLabel){
        int code;
        switch(orderLabel){
            default:code = -1;
                break;
            case "热门排序": code = 0;//热门排序
                break;
            case "时间正序": code = 1;//时间正序
                break;
            case "时间倒序": code = 2;//时间倒序
                break;
            case "只看作者": code = 3;//只看作者
                break;
            case "只看自己": code = 4;//只看自己
                break;
        }
        switch(code){
            case 0 :  orderType = 0;
                break;
            case 1 :  orderType = 1;
                break;
            case 2 : orderType = 2;
                break;
            case 3 : orderType = 3;
                break;
            case 4 : orderType = 4;
                break;
        }
        // The chosen label replaces the sort text, then the adapter is emptied so the new first
        // page replaces it.
        mTvSort.setText(orderLabel);
        //排序结果刷新
        if (commentAdapter != null){
            commentAdapter.deleteMDatas();
        }
        // Fetches the first 20 rows in the new order with no cursor and push false.
        iCommentPresenter.getCommentList(noticeId , GlobalVariable.getGlobalVariable().getCurrentUserId() , orderType + "" , "" , "20" , false);
    }

    @Override
    public void accessoryItemClickCallBack(AccessoryFileModel mode) {
        if (mode == null){
            return;
        }
        if (mode.getFileType() == 2) {
            String linkHtmlUrl = mode.getFilePath();
            String linkTitle = mode.getFileName();
            Intent intentLink = new Intent(this, LinkWebActivity.class).putExtra(LinkWebActivity.LINK_HTML_URL, linkHtmlUrl)
                    .putExtra(LinkWebActivity.LINK_TITLE, linkTitle).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intentLink);
        } else {
            String filePathUrl = mode.getFilePath();
            String fileSize = mode.getFileSize() + "";
            // An entry with no path is ignored for download.
            if (TextUtils.isEmpty(filePathUrl)) {
                return;
            }
            String fileName = mode.getFileName();
            String suffixName = OpenFileUtils.getOutputFileName(fileName);
            OpenFileUtils.downloadAccessoryFile(this, filePathUrl, fileName, fileSize, suffixName);
        }
    }

    @Override
    public void fileItemClickCallBack(ArrayList<AccessoryFileModel> fileList, int position, AccessoryFileModel mode) {
        if (fileList == null || fileList.size() == 0 || mode == null) {
            return;
        }
        Intent intent = new Intent(this, PhotoView.class);

        ArrayList<MyPhotoModel> photoList = new ArrayList<>();
        for (AccessoryFileModel model : fileList) {
            MyPhotoModel photoModel = new MyPhotoModel();
            photoModel.id = model.getId();
            photoModel.photoPath = model.getFilePath();
            // Only file type 1 is marked as 1 in the photo model; every other type is passed as 0.
            if (model.getFileType() == 1) {
                photoModel.isFileType = 1;
            } else {
                photoModel.isFileType = 0;
            }
            photoModel.thumbnail = model.getThumbnail();
            photoList.add(photoModel);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", photoList);
        bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", false);
        bundle.putInt("ImagePosition", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    //评论
    @Override
    public void commentItemClick(View view , CommentModel model , int mode) {
        if (model == null){
            return;
        }
        commentModel = model;
        parentId = model.getCommentId();
        commentPush = 1;
        String commentHintUnder = "回复" + model.getSenderName();
        commentHint = commentHintUnder;
        if (mode == 1){
            // The popup gets an empty parent and this comment's id, so its view and delete actions
            // treat it as top-level.
            lintPopComment(view , model , "" , parentId);
        }else {
            mEditNoticeContent.setHint(commentHintUnder);
            KeyBoardUtils.openKeybord(mEditNoticeContent , this);
        }
    }
    //子回复
    @Override
    public void commentItemClick(View view, CommentModel model, String parentId, int mode) {
        if (model == null){
            return;
        }
        commentModel = model;
        this.parentId = parentId;
        String commentId = model.getCommentId();
        commentPush = 2;
        String commentHintUnder = "回复" + model.getSenderName();
        commentHint = commentHintUnder;
        if (mode == 1){
            // The popup gets the top-level parent id and the child's own id, so its delete removes
            // the child from that thread.
            lintPopComment(view , model , parentId , commentId);
        }else {
            mEditNoticeContent.setHint(commentHintUnder);
            KeyBoardUtils.openKeybord(mEditNoticeContent , this);
        }
    }

    //评论操作
    @Override
    public void commentItemClickOperation(View view, CommentModel model, String commentId, String parentId) {
        // A manageable comment goes straight to the delete confirmation; otherwise only the hint
        // and keyboard change, while commentModel, parentId and commentPush stay as they were last
        // set.
        if (model.getIsManage() == 1){
            delComment(commentId , parentId);
        }else {
            String commentHintUnder = "回复" + model.getSenderName();
            commentHint = commentHintUnder;
            mEditNoticeContent.setHint(commentHintUnder);
            KeyBoardUtils.openKeybord(mEditNoticeContent , this);
        }
    }

    @Override
    public void onPlayError(String message) {
        // Any playback error shows one generic toast; the message text is not shown.
        ToastUtils.shortToastMessage(this, "播放错误");
    }

    @Override
    public void startVoicePlay(String id) {

    }

    @Override
    public void stopVoicePlay(String id) {

    }

    @Override
    public void clearAllVoicePlay() {

    }

    @Override
    public void voiceItemPlayCallBack(String accessoryId, AccessoryFileModel mode) {
        if (mode == null){
            return;
        }
        if (itemVoicePlay != null) {
            itemVoicePlay.stop();
            itemVoicePlay = null;
        }

        if (itemVoicePlay == null) {
            itemVoicePlay = new ItemVoicePlay();
            itemVoicePlay.setItemVoicePlayListener(this);
            // The new player takes its id, URL and play flag from the tapped attachment.
            itemVoicePlay.setSourceId(mode.getId());
            itemVoicePlay.setSourceUrl(mode.getFilePath());
            itemVoicePlay.setVoicePlay(mode.isVoicePlay());
        }else{
            itemVoicePlay.setSourceId(mode.getId());
            itemVoicePlay.setSourceUrl(mode.getFilePath());
            itemVoicePlay.setVoicePlay(mode.isVoicePlay());
        }
        //开始语音播放
        itemVoicePlay.voicePlay();
    }

    @Override
    public void commentSeeMore(String commentId) {
        seeCommentInfo(commentId , "");
    }

    /**
     * 评论长按弹出框
     * @param model
     */
    private void lintPopComment(View view , CommentModel model , String parentId , String commentId){
        String[] popList;
        int width;
        if (model.getIsManage() == 1){
            popList = new String[]{"回复" , "查看" , "复制" , "删除"};
            width = DisplayUtils.dp2px(this , 273);
        }else {
            popList = new String[]{"回复" , "查看" , "复制"};
            width = DisplayUtils.dp2px(this,200);
        }

        commentPopWindow = new NoticeDynamicCommentPopWindow(this , new ItemClickListener<String>() {
            @Override
            public void itemClick(String s) {
                // The popup closes before the action runs; the label is turned into a code, and an
                // unknown label does nothing.
                commentPopWindow.dismiss();
                int code;
                switch(s){
                    default:code = -1;
                        break;
                    case "回复": code = 0;
                        break;
                    case "查看": code = 1;
                        break;
                    case "复制": code = 2;
                        break;
                    case "删除": code = 3;
                        break;
                }
                switch(code){
                    case 0 :  //回复
                        // Uses the hint saved by the click handler, which already made this
                        // comment the reply target.
                        mEditNoticeContent.setHint(commentHint);
                        KeyBoardUtils.openKeybord(mEditNoticeContent , NoticeDynamicDetailActivity.this);
                        break;
                    case 1 : //查看
                        seeCommentInfo(model.getCommentId() , parentId);
                        break;
                    case 2 : //复制
                        // Copies the text of commentModel, which the click handler set to this
                        // same comment before showing the popup.
                        ClipData data = ClipData.newPlainText("str" , commentModel.getContent());
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(data);
                        BaseApplication.showStringMsgToast("内容已复制到剪切板");
                        break;
                    case 3 : //删除
                        delComment(commentId , parentId);
                        break;
                }
            }
        } , width , DisplayUtils.dp2px(this , 50) , popList);
        commentPopWindow.showNougatApp(view , view ,0);
    }

    private void delComment(String commentId , String parentId){
        // Nothing is sent until the user confirms; the result comes back through postDelComment,
        // which updates the list and counts.
        MyAlertDialog.showAlertDialog(this, "提示:", "是否删除该评论？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (iCommentPresenter != null) {
                    iCommentPresenter.postDelComment(commentId , parentId , GlobalVariable.getGlobalVariable().getCurrentUserId());
                    // The reply target is cleared once the delete request is sent.
                    commentModel = null;
                }
            }
        }).show();
    }

    private void seeCommentInfo(String commendId , String parentId){
        // An empty comment id opens nothing.
        if (TextUtils.isEmpty(commendId)){
            return;
        }
        Intent intent = new Intent(this , CommentDetailsActivity.class).putExtra("COMMENT_ID" , commendId)
                .putExtra("NOTICE_ID" , noticeId).putExtra("PARENT_ID" , parentId);
        // The sender id is empty when the notice has not loaded yet.
        intent.putExtra("SENDER_ID" , noticeModel != null ? noticeModel.getSenderId() : "");
        startActivity(intent);
    }
}
