/*
 * Shows one photo or video post, identified by the mood id passed at launch, and its comment
 * thread, and lets the user like it, comment, reply, copy, view or delete comments, and edit or
 * delete the post. The launch flags choose one of three detail endpoints, and each one fills the
 * same header views through updateUI and the same grid of media items through fileAdapter. The
 * comment list is loaded by a separate request and shown through commentAdapter. The isGood flag,
 * the comment target fields (ObjectId, ParentId, ReplyId, ObjectSenderId) and the shown like count
 * are shared across click handlers and network callbacks, and they decide what the next like or
 * comment request sends. Changes are broadcast over EventBus so list screens can update their
 * counts, and the screen also listens for refresh and favorite events, registering in initView and
 * unregistering in onDestroy.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.eldevio.common.ItemClickListener;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.album.entity.MoodIdEntity;
import patriarch.baby_center.entity.BabyMyAlbumDeleteEntity;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.browse.PhotoView;
import patriarch.common.method.CommentMethod;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.method.HomePageMethod;
import patriarch.common.modular.CommentDetailsActivity;
import patriarch.home.HomeFragment;
import patriarch.home.adapter.VideoAndPhotoDetailsCommentAdapter;
import patriarch.home.adapter.VideoAndPhotoDetailsFileAdapter;
import patriarch.home.entity.ActivityMoodInfoEntity;
import patriarch.home.entity.VideoAndPhotoDetailsCommentEntity;
import patriarch.home.entity.VideoAndPhotoDetailsTeacherEntity;
import patriarch.home.msg.ActRecordDetailsMsg;
import patriarch.home.msg.HomeDynamicPhotoModel;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.home.view.DialogCustom;
import patriarch.model.AddCommentModel;
import patriarch.model.AddGoodModel;
import patriarch.model.ClassAlbumMoodInfoModel;
import patriarch.model.DynamicModel;
import patriarch.model.MyPhotoModel;
import patriarch.more.beautifularticle.BlogCommentActivity;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import patriarch.notice.mvp.NoticeDynamicMethod;
import patriarch.notice.widget.NoticeDynamicCommentPopWindow;
import patriarch.teachermanage.model.EventBusModel;

/**
 * Detail screen built on VBaseActivity; it handles its own view clicks through onClick and
 * pull-to-refresh through onRefresh.
 */
public class VideoAndPhotoDetailsActivity extends VBaseActivity implements View.OnClickListener, OnRefreshListener {

    /**
     * Intent extra keys written by the static starters below and read back in initData;
     * DYNAMIC_POSITION is only forwarded to the photo preview.
     */
    public final static String MOOD_ID = "MOOD_ID";
    public final static String IS_TEACHER = "IS_TEACHER";
    public final static String IS_BEHAVIORAL_HABIT = "IS_BEHAVIORAL_HABIT";
    public final static String DYNAMIC_POSITION = "DYNAMIC_POSITION";
    /**
     * Id of the post shown here; it keys every detail, like, comment and delete request, and
     * initData copies it into ObjectId as the comment target.
     */
    private String moodId = "";          //动态id
    private ImageView imgBack;
    private TextView tvEdit;
    private TextView tvDelete;
    private ImageView imgHeadPic;
    private TextView tvTeacherName;
    private TextView tvShowTime;
    private TextView tvObserContent;
    /**
     * Grid of the post's photos and videos, filled from the detail response.
     */
    private RecyclerView recyclerViewFile;

    private TextView tvGoodNum;
    private TextView tvCommentNum;
    private RecyclerView recyclerViewComment;
    private LinearLayout layoutComment;
    private EditText editNoticeContent;
    private TextView tvCommentSend;

    /**
     * Pull-to-refresh container; only the detail callbacks call finishRefresh, so they are what
     * ends the refresh animation.
     */
    private SmartRefreshLayout refreshLayout;
    private VideoAndPhotoDetailsFileAdapter fileAdapter;
    private VideoAndPhotoDetailsCommentAdapter commentAdapter;

    /**
     * Starts the screen with the teacher flag only; DYNAMIC_POSITION is not set, so dynamicPos
     * stays -1, and IS_BEHAVIORAL_HABIT defaults to false.
     */
    public static void startAct(Activity mActivity, String moodId, boolean isTeacher) {
        Intent intent = new Intent(mActivity, VideoAndPhotoDetailsActivity.class);
        intent.putExtra(MOOD_ID, moodId);
        intent.putExtra(IS_TEACHER, isTeacher);
        mActivity.startActivity(intent);
    }

    /**
     * The boolean argument is stored under IS_BEHAVIORAL_HABIT, not IS_TEACHER, so the screen
     * opens in behavioral mode and IS_TEACHER falls back to its default of true.
     */
    public static void startBehavioral(Activity mActivity, String moodId, boolean isTeacher) {
        Intent intent = new Intent(mActivity, VideoAndPhotoDetailsActivity.class);
        intent.putExtra(MOOD_ID, moodId);
        intent.putExtra(IS_BEHAVIORAL_HABIT, isTeacher);
        mActivity.startActivity(intent);
    }

    /**
     * Same as the three-argument starter, but it also passes the post's position in the caller's
     * list, which the photo preview later receives as "dymaic_position".
     */
    public static void startAct(Activity mActivity, String moodId, boolean isTeacher, int statPosition) {
        Intent intent = new Intent(mActivity, VideoAndPhotoDetailsActivity.class);
        intent.putExtra(MOOD_ID, moodId);
        intent.putExtra(IS_TEACHER, isTeacher);
        intent.putExtra(DYNAMIC_POSITION, statPosition);
        mActivity.startActivity(intent);
    }

    /**
     * These defaults only hold until initData overwrites them from the Intent extras.
     */
    private boolean isTeacher = true;               //是否是老师
    private boolean isBehavioralHabit = false;      //是否行为习惯
    /**
     * Whether the current user has liked the post. updateUI sets it from the server, a tap flips
     * it before the request is sent, and the like callbacks set it back if the server does not
     * confirm.
     */
    private boolean isGood = false;

    /**
     * 动态在列表中的位置
     */
    private int dynamicPos = -1;

    /**
     * Sets the dark title background as a side effect before returning the layout id.
     */
    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_video_and_photo_details;
    }

    @Override
    public void initView() {
        // Views are bound here, and initData and initLister use them, so both must run after this
        // method.
        super.initView();
        //注册
        EventBus.getDefault().register(this);

        // The back button id comes from a different R class than the other views, so the id check
        // in onClick has to use the same class.
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvEdit = findViewById(R.id.tvEdit);
        tvDelete = findViewById(R.id.tvDelete);
        imgHeadPic = findViewById(R.id.imgHeadPic);
        tvTeacherName = findViewById(R.id.tvTeacherName);
        tvShowTime = findViewById(R.id.tvShowTime);
        tvObserContent = findViewById(R.id.tvObserContent);
        recyclerViewFile = findViewById(R.id.recyclerViewFile);

        refreshLayout = findViewById(R.id.refreshLayout);
        tvGoodNum = findViewById(R.id.tvGoodNum);
        tvCommentNum = findViewById(R.id.tvCommentNum);
        recyclerViewComment = findViewById(R.id.recyclerViewComment);

        layoutComment = findViewById(R.id.layoutComment);
        editNoticeContent = findViewById(R.id.editNoticeContent);
        tvCommentSend = findViewById(R.id.tvCommentSend);

        // Load-more is turned off; the only gesture is pull-to-refresh, which reloads the whole
        // screen through getData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        //文件列表
        fileAdapter = new VideoAndPhotoDetailsFileAdapter();
        // Three-column grid for the media thumbnails.
        recyclerViewFile.setLayoutManager(Constant.Method.getGridLayoutManager(this, 3, false));
        recyclerViewFile.setAdapter(fileAdapter);

        //评论列表
        commentAdapter = new VideoAndPhotoDetailsCommentAdapter();
        recyclerViewComment.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewComment.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        super.initData();

        // getStringExtra returns null if the extra is missing, and that null then goes into every
        // request URL and body.
        moodId = getIntent().getStringExtra(MOOD_ID);
        //是否是老师
        isTeacher = getIntent().getBooleanExtra(IS_TEACHER, true);
        //是否行为习惯
        isBehavioralHabit = getIntent().getBooleanExtra(IS_BEHAVIORAL_HABIT, false);
        //位置
        dynamicPos = getIntent().getIntExtra(DYNAMIC_POSITION, -1);

        // Top-level comments and replies are always attached to this post id in addComment.
        ObjectId = moodId;

        //是行为习惯，隐藏编辑和删除按钮
        if (isBehavioralHabit) {
            // Edit and delete are shown only when the screen is neither behavioral nor teacher.
            // For example, behavioral=false and teacher=false shows both, while any true flag
            // hides both.
            tvDelete.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        } else {
            //是老师
            if (isTeacher) {
                tvDelete.setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
            } else {
                //不是老师
                tvDelete.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.VISIBLE);
            }
        }

        // Loads the header, the media and the comments once on open; refresh and several events
        // call the same method again.
        getData();
    }

    @Override
    public void initLister() {
        super.initLister();
        // All of these views go through onClick, which filters out fast double taps.
        imgBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvGoodNum.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
        tvCommentSend.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        fileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole media list is passed together with the tapped index so the preview can
                // page through every item. The cast assumes the adapter's list is an ArrayList,
                // which putSerializable needs.
                ArrayList<MyPhotoModel> mGoodHabitPhotoList = (ArrayList<MyPhotoModel>) fileAdapter.getData();
                //打开预览模式
                Intent photoIntent = new Intent(VideoAndPhotoDetailsActivity.this, PhotoView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list_model", mGoodHabitPhotoList);
                bundle.putInt("ImagePosition", position);    //传输点击的图片position
                bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
                //用于更新对应的item
                if (dynamicPos != -1) {
                    bundle.putInt("dymaic_position", dynamicPos);
                }
                bundle.putInt("ImageCollection", 2);
                bundle.putInt("IS_FROM", 0);
                photoIntent.putExtras(bundle);
                // SINGLE_TOP reuses the preview if it is already at the top of the stack instead
                // of stacking a second copy.
                photoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(photoIntent);
            }
        });

        commentAdapter.setClickLister(new VideoAndPhotoDetailsCommentAdapter.OnItemClickLister() {
            @Override
            public void onComment(VideoAndPhotoDetailsCommentEntity.DataBean beanX) {
                // A tap on a top-level comment opens the input and aims it at that comment:
                // ParentId becomes the comment's id and ReplyId is cleared.
                requestEdit();
                commentType = 2;
                editNoticeContent.setHint("回复 " + beanX.getSenderName());
                setCommentId(beanX.getCommentId(), "");
            }

            @Override
            public void onChildComment(String commentId, VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean beanX) {
                requestEdit();
                // A tap on a child reply keeps the top-level comment id as ParentId and uses the
                // child's reply id as ReplyId, so the new reply stays in the same thread.
                commentType = 3;
                editNoticeContent.setHint("回复 " + beanX.getSenderName());
                setCommentId(commentId, beanX.getReplyId());
            }

            @Override
            public void onAddGoodCommend(VideoAndPhotoDetailsCommentEntity.DataBean beanX) {
                // Likes a comment; the list is reloaded only after the server confirms.
                postSetCommentGood(beanX.getCommentId());
            }

            @Override
            public void onMoreComment(VideoAndPhotoDetailsCommentEntity.DataBean beanX) {
                // Opens the full comment screen for this post, filtered by the sender of the
                // tapped comment.
                Intent intent = new Intent(VideoAndPhotoDetailsActivity.this, BlogCommentActivity.class);
                intent.putExtra("object_id", moodId);
                intent.putExtra("blog_comment_sender_id", beanX.getSenderId());
                startActivity(intent);
            }

            //长按第一级评论
            @Override
            public void onLongClick(View view, VideoAndPhotoDetailsCommentEntity.DataBean beanX) {
                commentType = 2;
                // For a top-level comment the comment's own id is passed and parentId is empty,
                // because it has no parent.
                lintPopComment(view, "回复 " + beanX.getSenderName(), beanX.getIsManage(), beanX.getCommentId(), "", "", beanX.getSenderId(), beanX.getContent(), commentType);
            }

            //长按第二级评论
            @Override
            public void onLongClickChild(View view, String commentId, VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean beanX) {
                commentType = 3;
                // For a child reply its own comment id is passed, and the id of the top-level
                // comment it sits under is passed as parentId.
                lintPopComment(view, "回复 " + beanX.getSenderName(), beanX.getIsManage(), beanX.getCommentId(), commentId, beanX.getReplyId(), beanX.getSenderId(), beanX.getContent(), commentType);
            }
        });

        // When the keyboard closes, the input bar is hidden and the reply target is reset. As a
        // result, the next comment opened from the comment button starts as a top-level comment
        // unless a handler aims it again.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                editNoticeContent.setFocusable(true);
            }

            @Override
            public void keyBoardHide(int height) {
                editNoticeContent.clearFocus();
                layoutComment.setVisibility(View.GONE);
                setCommentId("", "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped, which keeps a double tap from
        // flipping the like twice or sending two comments.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }


        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.tvEdit) {
            //编辑
            AddPhotoVideoActivity.startAct(this, true, activityName, DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"), "", moodId);
        } else if (v.getId() == R.id.tvDelete) {
            //删除
            new DialogCustom(this)
                    .setTitle("温馨提示")
                    .setMsg("是否删除该相册?")
                    .setLeft("否")
                    .setRight("是")
                    .setActionLister(new DialogCustom.ActionLister() {
                        @Override
                        public void onLeftClick(Dialog mDialog) {
                            mDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog mDialog) {
                            //删除
                            mDialog.dismiss();
                            // The post is deleted only after the user confirms in the dialog; the
                            // left button just closes the dialog.
                            deleteAlbum();
                        }
                    }).show();
        } else if (v.getId() == R.id.tvGoodNum) {
            //点赞
            if (isGood) {
                isGood = false;
                //取消点赞
                updateGood(Integer.parseInt(tvGoodNum.getText().toString()) - 1);

                delGood(moodId);
            } else {
                isGood = true;
                //点赞
                updateGood(Integer.parseInt(tvGoodNum.getText().toString()) + 1);

                addGood(moodId);
            }
        } else if (v.getId() == R.id.tvCommentNum) {
            //评论
            commentType = 1;
            // The comment button always starts a top-level comment: type 1 with no parent and no
            // reply id.
            editNoticeContent.setHint("写评论...");
            setCommentId("", "");
            requestEdit();
        } else if (v.getId() == R.id.tvCommentSend) {
            //立即评论
            addComment();
        }
    }

    /**
     * Shows the input bar and opens the keyboard on the input field. This is shared by the comment
     * button, the comment taps and the Reply menu item.
     */
    private void requestEdit() {
        editNoticeContent.requestFocus();
        editNoticeContent.setFocusable(true);
        editNoticeContent.setFocusableInTouchMode(true);
        layoutComment.setVisibility(View.VISIBLE);
        KeyBoardUtils.openKeybord(editNoticeContent, this);
    }

    /**
     * 获取信息
     */
    private void getData() {
        //是行为习惯
        if (isBehavioralHabit) {
            // The behavioral flag takes priority over the teacher flag, so exactly one detail
            // endpoint is called. The comment list is then requested in parallel, whichever
            // endpoint was chosen.
            getBehavioralHabitDetails();
        } else {
            //是老师
            if (isTeacher) {
                //老师接口
                getTeacherDetails();
            } else {
                //家长接口
                getParentDetails();
            }
        }

        //评论列表
        getCommentListIncludeAllReply();
    }

    /**
     * 获取详情接口(行为习惯)
     */
    private void getBehavioralHabitDetails() {
        // The behavioral endpoint is keyed by the post id and the current child id. Its response
        // reports success as code 200, unlike the other endpoints, which use responseStatus 1.
        String url = HomePageMethod.getClassAlbumMoodInfo(moodId, GlobalVariable.getGlobalVariable().getCurrentChildId());
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh is finished first in both callbacks, so the pull header stops even
                // when the response cannot be parsed.
                refreshLayout.finishRefresh();
                String result = responseInfo.result;
                ClassAlbumMoodInfoModel model = JsonUtil.fromJson(result, new ClassAlbumMoodInfoModel(), url);
                ZLog.e("照片视频详情:" + result);
                if (model != null && model.getCode() == 200) {
                    if (model.getData() != null) {
                        ClassAlbumMoodInfoModel.DataBean dataBean = model.getData();
                        // The sender recorded for new comments is taken from the response's
                        // objectId field.
                        ObjectSenderId = dataBean.getObjectId();
                        updateUI(dataBean.getTeacherHeadPhoto(), dataBean.getTeacherName(), dataBean.getAddDate(),
                                dataBean.getContent(), String.valueOf(dataBean.getGoodNum()), dataBean.isGood(), String.valueOf(dataBean.getCommentNum()));


                        // Photos and videos are merged into one list with photos first; isFileType
                        // is 0 for a photo and 1 for a video, and the adapter and the preview read
                        // that value.
                        List<MyPhotoModel> myPhotoList = new ArrayList<>();

                        if (dataBean.getPhotoList() != null) {
                            for (ClassAlbumMoodInfoModel.DataBean.PhotoListBean bean : dataBean.getPhotoList()) {
                                MyPhotoModel myPhotoModel = new MyPhotoModel();
                                myPhotoModel.isFileType = 0;
                                myPhotoModel.id = bean.getPhotoId();
                                myPhotoModel.dynamicId = moodId;
                                myPhotoModel.photoName = bean.getPhotoName();
                                // The server's boolean favorite flag is stored as 1 or 0.
                                myPhotoModel.isFavorite = (bean.isFavorite() ? 1 : 0);
                                myPhotoModel.thumbnail = bean.getThumbnailPath();
                                myPhotoModel.photoPath = bean.getPhotoPath();
                                myPhotoList.add(myPhotoModel);
                            }
                        }

                        if (dataBean.getVideoList() != null) {
                            for (ClassAlbumMoodInfoModel.DataBean.VideoListBean bean : dataBean.getVideoList()) {
                                MyPhotoModel myPhotoModel = new MyPhotoModel();
                                myPhotoModel.isFileType = 1;
                                myPhotoModel.id = bean.getVideoId();
                                myPhotoModel.dynamicId = moodId;
                                myPhotoModel.photoName = bean.getVideoName();
                                myPhotoModel.isFavorite = (bean.isFavorite() ? 1 : 0);
                                myPhotoModel.thumbnail = bean.getThumbnailPath();
                                myPhotoModel.photoPath = bean.getVideoPath();
                                myPhotoList.add(myPhotoModel);
                            }
                        }

                        // Replaces the whole grid. When data is null or the status is not success,
                        // the grid is left as it was.
                        fileAdapter.setNewData(myPhotoList);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                refreshLayout.finishRefresh();
                ZLog.e("照片视频详情:" + e.getMessage());
            }
        });
    }

    /**
     * 获取详情接口
     */
    private void getTeacherDetails() {
        // The teacher endpoint is keyed by the post id, the current user id and the current child
        // id.
        String url = HomePageMethod.getClassAlbumDynamicInfo(moodId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId());
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                refreshLayout.finishRefresh();
                String result = responseInfo.result;
                VideoAndPhotoDetailsTeacherEntity entity = JsonUtil.fromJson(result, new VideoAndPhotoDetailsTeacherEntity(), url);
                ZLog.e("教师详情:" + result);
                if (entity != null && entity.getResponseStatus() == 1) {
                    if (entity.getData() != null) {
                        VideoAndPhotoDetailsTeacherEntity.DataBean dataBean = entity.getData();
                        // The post's sender becomes the object sender for comments posted from
                        // this screen.
                        ObjectSenderId = dataBean.getSenderId();
                        updateUI(dataBean.getSenderPhoto(), dataBean.getSenderName(), dataBean.getAddDate(),
                                dataBean.getContent(), String.valueOf(dataBean.getPraiseCount()), dataBean.getIsPraise() == 1, String.valueOf(dataBean.getCommentNum()));


                        List<MyPhotoModel> myPhotoList = new ArrayList<>();

                        if (dataBean.getImageList() != null) {
                            for (VideoAndPhotoDetailsTeacherEntity.DataBean.ImageListBean bean : dataBean.getImageList()) {
                                MyPhotoModel myPhotoModel = new MyPhotoModel();
                                myPhotoModel.isFileType = 0;
                                myPhotoModel.id = bean.getId();
                                // Only the teacher response carries a per-file date, so addDate is
                                // set only in this branch.
                                myPhotoModel.addDate = bean.getAddDate();
                                myPhotoModel.dynamicId = moodId;
                                myPhotoModel.photoName = bean.getPhotoName();
                                // The favorite flag is already an integer here and is copied as it
                                // is.
                                myPhotoModel.isFavorite = bean.getIsFavorite();
                                myPhotoModel.thumbnail = bean.getThumbnail();
                                myPhotoModel.photoPath = bean.getPhotoPath();
                                myPhotoList.add(myPhotoModel);
                            }
                        }

                        if (dataBean.getVideoList() != null) {
                            for (VideoAndPhotoDetailsTeacherEntity.DataBean.VideoListBean bean : dataBean.getVideoList()) {
                                MyPhotoModel myPhotoModel = new MyPhotoModel();
                                myPhotoModel.isFileType = 1;
                                myPhotoModel.id = bean.getId();
                                myPhotoModel.addDate = bean.getAddDate();
                                myPhotoModel.dynamicId = moodId;
                                myPhotoModel.photoName = bean.getVideoName();
                                myPhotoModel.isFavorite = bean.getIsFavorite();
                                myPhotoModel.thumbnail = bean.getThumbnail();
                                // For videos the playable path is taken from the MP4 URL field.
                                myPhotoModel.photoPath = bean.getMp4Url();
                                myPhotoList.add(myPhotoModel);
                            }
                        }

                        fileAdapter.setNewData(myPhotoList);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                refreshLayout.finishRefresh();
                ZLog.e("教师详情:" + e.getMessage());
            }
        });
    }

    /**
     * 获取详情接口
     */
    private void getParentDetails() {
        // The parent endpoint is keyed by the post id alone.
        String url = HomePageMethod.getActivityMoodInfo(moodId);
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                refreshLayout.finishRefresh();
                String result = responseInfo.result;
                ActivityMoodInfoEntity entity = JsonUtil.fromJson(result, new ActivityMoodInfoEntity(), url);
                ZLog.e("家长详情:" + result);
                if (entity != null && entity.getResponseStatus() == 1) {
                    if (entity.getData() != null) {
                        ActivityMoodInfoEntity.DataBean dataBean = entity.getData();
                        // Here the object sender for comments is the user id of the post's author.
                        ObjectSenderId = dataBean.getUserId();
                        updateUI(dataBean.getHeadPhoto(), dataBean.getName(), dataBean.getAddTime(),
                                dataBean.getContent(), String.valueOf(dataBean.getGoodNum()), dataBean.getIsGood() == 1, String.valueOf(dataBean.getCommentNum()));

                        List<MyPhotoModel> myPhotoList = new ArrayList<>();

                        if (dataBean.getPhotoList() != null) {
                            for (ActivityMoodInfoEntity.DataBean.PhotoListBean bean : dataBean.getPhotoList()) {
                                MyPhotoModel myPhotoModel = new MyPhotoModel();
                                myPhotoModel.isFileType = 0;
                                myPhotoModel.id = bean.getPhotoId();
                                myPhotoModel.dynamicId = moodId;
                                myPhotoModel.photoName = bean.getPhotoName();
                                // Favorite state is not copied in this branch, so the items keep
                                // whatever value MyPhotoModel starts with.
                                myPhotoModel.thumbnail = bean.getThumbnailPath();
                                myPhotoModel.photoPath = bean.getPhotoPath();
                                myPhotoList.add(myPhotoModel);
                            }
                        }

                        if (dataBean.getVideoList() != null) {
                            for (ActivityMoodInfoEntity.DataBean.VideoListBean bean : dataBean.getVideoList()) {
                                MyPhotoModel myPhotoModel = new MyPhotoModel();
                                myPhotoModel.isFileType = 1;
                                myPhotoModel.id = bean.getVideoId();
                                myPhotoModel.dynamicId = moodId;
                                myPhotoModel.photoName = bean.getVideoName();
                                myPhotoModel.thumbnail = bean.getThumbnailPath();
                                myPhotoModel.photoPath = bean.getVideoPath();
                                myPhotoList.add(myPhotoModel);
                            }
                        }

                        fileAdapter.setNewData(myPhotoList);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                refreshLayout.finishRefresh();
                ZLog.e("家长详情:" + e.getMessage());
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新
        getData();
    }

    private void updateUI(String userImg, String userName, String date,
                          String content, String goodNum, boolean isGood, String commentNum) {
        // isGood is stored even if the screen is finishing, so the like toggle stays in step with
        // the server value; only the view updates are skipped.
        this.isGood = isGood;
        if (isFinishing()) {
            return;
        }
        // The same placeholder drawable is shown while the avatar loads and when it fails to load.
        Glide.with(this).load(userImg).placeholder(R.drawable.shape_loading_file).error(R.drawable.shape_loading_file).into(imgHeadPic);
        tvTeacherName.setText(userName);
        tvShowTime.setText(date);
        // An empty or null text hides the content view, so no blank gap is left.
        if (TextUtils.isEmpty(content)) {
            tvObserContent.setVisibility(View.GONE);
        } else {
            tvObserContent.setVisibility(View.VISIBLE);
            tvObserContent.setText(content);
        }
        // Counts arrive as strings built with String.valueOf, so the like handlers can later parse
        // tvGoodNum back to an int.
        tvCommentNum.setText(commentNum);
        tvGoodNum.setText(goodNum);

        Drawable drawableLeft;
        if (isGood) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            drawableLeft = getResources().getDrawable(R.drawable.icon_notice_good_check_yellow_four);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the icon's own minimum size
        // is used as its bounds.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        tvGoodNum.setCompoundDrawables(drawableLeft, null, null, null);
    }

    /**
     * Updates only the count text and the icon; the caller must set isGood first, because the icon
     * is chosen from it.
     */
    private void updateGood(int goodNum) {
        tvGoodNum.setText(String.valueOf(goodNum));
        Drawable drawableLeft;
        if (isGood) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            drawableLeft = getResources().getDrawable(R.drawable.icon_notice_good_check_yellow_four);
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        tvGoodNum.setCompoundDrawables(drawableLeft, null, null, null);
    }


    /**
     * 删除点赞接口
     */
    private void delGood(String momentId) {
        // The request body is the like model as JSON, tagged with dynamic type 5, the same value
        // addGood and addComment send.
        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(momentId);
        addGoodModel.setDynamicType(5);
        addGoodModel.setObjectSenderId(GlobalVariable.getGlobalVariable().getCurrentUserId());      //发送者id
        addGoodModel.setStudentId(HomeFragment.studentId);
        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());

        // Sends a signed POST to the remove-like endpoint, with the body encoded as UTF-8.
        String checkUrl = CheckInOutDutyMethod.delGood();
        RequestParams checkParams = new RequestParams();
        Gson gson = new Gson();
        String gsonStr = gson.toJson(addGoodModel);
        try {
            checkParams.setBodyEntity(new StringEntity(gsonStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new HttpUtil().sendSignPostAsyncRequest(checkUrl, checkParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response is trimmed before parsing.
                String httpResult = responseInfo.result.trim();
                ZLog.e("删除赞:" + httpResult);
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(httpResult);
                // Only data equal to "true" confirms the unlike. Any other outcome restores the
                // like: isGood goes back to true and the count goes up by one. For example, 6 is
                // shown as 5 after the tap and back to 6 on failure.
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData() != null && !httpResultModel.getData().isEmpty()) {
                        if (httpResultModel.getData().equals("true")) {
                            isGood = false;
                            // The count read here is already the lowered value shown when the user
                            // tapped, and it is broadcast as the new like total.
                            int goodNum = Integer.parseInt(tvGoodNum.getText().toString());
                            DynamicModel model = new DynamicModel();
                            model.setDynamicId(moodId);
                            model.setPraiseCount(goodNum);

                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setId(moodId);
                            // Type 0 with isGood 0 tells subscribers that a like was removed from
                            // this post.
                            eventBusModel.setType(0);
                            eventBusModel.setIsGood(0);
                            eventBusModel.setDynamicModel(model);
                            EventBus.getDefault().post(eventBusModel);
                        } else {
                            isGood = true;
                            updateGood(Integer.parseInt(tvGoodNum.getText().toString()) + 1);
                        }
                    } else {
                        isGood = true;
                        updateGood(Integer.parseInt(tvGoodNum.getText().toString()) + 1);
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                    isGood = true;
                    updateGood(Integer.parseInt(tvGoodNum.getText().toString()) + 1);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure an error toast is shown as well as restoring the like.
                BaseApplication.showErrorNetworkToast();
                isGood = true;
                updateGood(Integer.parseInt(tvGoodNum.getText().toString()) + 1);
            }
        });
    }

    /**
     * 添加赞接口
     */
    private void addGood(String momentId) {

        // Same body as delGood, but sent to the add-like endpoint.
        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(momentId);
        addGoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        addGoodModel.setObjectSenderId(GlobalVariable.getGlobalVariable().getCurrentUserId());      //发送者id
        addGoodModel.setStudentId(HomeFragment.studentId);
        addGoodModel.setDynamicType(5);
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String gsonStr = gson.toJson(addGoodModel);
        try {
            params.setBodyEntity(new StringEntity(gsonStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new HttpUtil().sendSignPostAsyncRequest(HomePageMethod.addGood(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String httpResult = response.result.trim();
                ZLog.e("点赞结果:" + httpResult);
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(httpResult);
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData() != null && !httpResultModel.getData().isEmpty()) {
                        // Only data equal to "true" keeps the like; every other path clears isGood
                        // and lowers the shown count by one.
                        if (httpResultModel.getData().equals("true")) {
                            isGood = true;
                            // The count read here already includes the user's own like from the
                            // tap.
                            int goodNum = Integer.parseInt(tvGoodNum.getText().toString());
                            DynamicModel model = new DynamicModel();
                            model.setDynamicId(moodId);
                            model.setPraiseCount(goodNum);

                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setId(moodId);
                            eventBusModel.setType(0);
                            // isGood 1 tells subscribers that the like was added.
                            eventBusModel.setIsGood(1);
                            eventBusModel.setDynamicModel(model);
                            EventBus.getDefault().post(eventBusModel);
                        } else {
                            isGood = false;
                            updateGood(Integer.parseInt(tvGoodNum.getText().toString()) - 1);
                        }
                    } else {
                        isGood = false;
                        updateGood(Integer.parseInt(tvGoodNum.getText().toString()) - 1);
                    }
                } else {
                    // On a non-success status the like is undone silently except for a log line; a
                    // toast is shown only on network failure.
                    isGood = false;
                    updateGood(Integer.parseInt(tvGoodNum.getText().toString()) - 1);
                    ZLog.e("onSuccess: " + httpResultModel.toString());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("onFailure: " + e);
                isGood = false;
                updateGood(Integer.parseInt(tvGoodNum.getText().toString()) - 1);
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getCommentListIncludeAllReply() {
        // The comment list request uses the post id, the current user id and fixed paging
        // arguments.
        String url = HomePageMethod.getCommentListIncludeAllReply(moodId, GlobalVariable.getGlobalVariable().getCurrentUserId(),
                2, "", String.valueOf(10));
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("评论列表:" + responseInfo.result);
                VideoAndPhotoDetailsCommentEntity entity = JsonUtil.fromJson(result, new VideoAndPhotoDetailsCommentEntity(), url);
                if (entity != null && entity.getResponseStatus() == 1) {
                    if (entity.getData() != null) {
                        // Replaces all comments with the response. A failed request or null data
                        // leaves the current list unchanged.
                        commentAdapter.setNewData(entity.getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("评论列表:" + e.getMessage());
            }
        });
    }

    /**
     * 删除相册
     */
    private void deleteAlbum() {
        // The delete body carries the post id and the current user id as the one deleting.
        MoodIdEntity mMoodIdEntity = new MoodIdEntity();
        mMoodIdEntity.setObjectId(moodId);
        mMoodIdEntity.setDelById(GlobalVariable.getGlobalVariable().getCurrentUserId());
        String url = HomeAlbumMethod.delHomeAlbumMood();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String gsonStr = gson.toJson(mMoodIdEntity);
        try {
            params.setBodyEntity(new StringEntity(gsonStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                ZLog.e("删除结果:" + result);
                BabyMyAlbumDeleteEntity entity = JsonUtil.fromJson(result, new BabyMyAlbumDeleteEntity(), url);
                if (entity != null && entity.getResponseStatus() == 1) {
                    // The screen closes only when the server returns data true, and it first posts
                    // ActRecordDetailsMsg type 1. Any other result does nothing and shows no
                    // message.
                    if (entity.isData()) {
                        EventBus.getDefault().post(new ActRecordDetailsMsg(1));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("删除结果:" + e.getMessage());
                // Only network failures get a toast here.
                ToastUtils.shortToastMessage(VideoAndPhotoDetailsActivity.this, "网络异常");
            }
        });
    }

    /**
     * 评论/回复
     */
    private String ObjectId = "";
    /**
     * ParentId and ReplyId aim the next comment. Both empty means a top-level comment, ParentId
     * alone means a reply to a top-level comment, and both set means a reply to a child inside
     * that thread.
     */
    private String ParentId = "";
    /**
     * Set by whichever detail endpoint answered last; empty until a detail response arrives.
     */
    private String ObjectSenderId = "";
    private String ReplyId = "";
    /**
     * 1 is a top-level comment, 2 is a reply to a top-level comment and 3 is a reply to a child;
     * the tap and long-press handlers set it.
     */
    private int commentType = 1;        //类型

    /**
     * Title passed to the editor when Edit is tapped.
     */
    private String activityName = "编辑";

    public String getEditNoticeContent() {
        // Trimmed, so input made only of whitespace counts as empty.
        return editNoticeContent.getText().toString().trim();
    }

    /**
     * Sets both parts of the reply target; passing two empty strings makes the next comment
     * top-level.
     */
    public void setCommentId(String parentId, String blogReplyId) {
        this.ParentId = parentId;
        this.ReplyId = blogReplyId;
    }

    private void addComment() {
        // Nothing is sent for empty input; a toast asks for content instead.
        if (TextUtils.isEmpty(getEditNoticeContent())) {
            ToastUtils.shortToastMessage(this, "请输入评论内容");
            return;
        }

        // Closes the keyboard when sending; the keyboard-hide listener then hides the input bar.
        KeyBoardUtils.closeKeybord(editNoticeContent, this);

        AddCommentModel addCommentModel = new AddCommentModel();
        // The comment id is generated on the client as a random UUID.
        addCommentModel.setCommentId(UUID.randomUUID().toString());
        addCommentModel.setContent(getEditNoticeContent());
        addCommentModel.setDynamicType(5);
        // The body combines the post id, the author from the detail response, the current reply
        // target and the current child and user ids.
        addCommentModel.setObjectId(ObjectId);
        addCommentModel.setObjectSenderId(ObjectSenderId);
        addCommentModel.setParentId(ParentId);
        addCommentModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
        addCommentModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        addCommentModel.setReplyId(ReplyId);
        String url = CommentMethod.addComment();

        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String gsonStr = gson.toJson(addCommentModel);
        try {
            params.setBodyEntity(new StringEntity(gsonStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("添加评论成功:" + result);
                BabyMyAlbumDeleteEntity entity = JsonUtil.fromJson(result, new BabyMyAlbumDeleteEntity(), url);
                // Success needs status 1 and data true. The broadcast comment count is 1 here,
                // while delComment sends -1 for the same post.
                if (entity != null && entity.getResponseStatus() == 1 && entity.isData()) {
                    DynamicModel model = new DynamicModel();
                    model.setDynamicId(moodId);
                    model.setCommentNum(1);

                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setId(moodId);
                    eventBusModel.setType(1);
                    eventBusModel.setDynamicModel(model);
                    EventBus.getDefault().post(eventBusModel);
                    // Reloads the details and the comments so the header count and the list both
                    // show the new comment.
                    getData();
                    // The input is cleared only on success, so the text stays in the field after a
                    // failure.
                    editNoticeContent.setText("");
                } else {
                    ToastUtils.shortToastMessage(VideoAndPhotoDetailsActivity.this, "评论失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("添加评论成功:" + e.getMessage());
                ToastUtils.shortToastMessage(VideoAndPhotoDetailsActivity.this, "网络异常");
            }
        });
    }

    /**
     * 新增评论点赞
     */
    private void postSetCommentGood(String commentId) {
        // Comment likes go through a signed GET carrying the comment id and the current user id.
        String url = NoticeDynamicMethod.postSetCommentGood(commentId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("评论点赞结果:" + result);
                BabyMyAlbumDeleteEntity entity = JsonUtil.fromJson(result, new BabyMyAlbumDeleteEntity(), url);
                if (entity != null && entity.getResponseStatus() == 1 && entity.isData()) {
                    //获取评论列表
                    getCommentListIncludeAllReply();
                } else {
                    ToastUtils.shortToastMessage(VideoAndPhotoDetailsActivity.this, "评论失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("评论点赞异常:" + e.getMessage());
            }
        });
    }


    /**
     * 长按评论/回复
     */

    private NoticeDynamicCommentPopWindow commentPopWindow;

    /**
     * Builds the long-press menu. Delete is added only when isMonitor is 1, and the popup is 273dp
     * wide with four items or 200dp with three, always 50dp tall.
     */
    private void lintPopComment(View view, String str, int isMonitor, String commentId, String parentId, String replyId, String senderId, String content, int commentType) {
        String[] items;
        if (isMonitor == 1) {
            items = new String[]{"回复", "查看", "复制", "删除"};
        } else {
            items = new String[]{"回复", "查看", "复制"};
        }
        commentPopWindow = new NoticeDynamicCommentPopWindow(this, new ItemClickListener<String>() {
            @Override
            public void itemClick(String s) {
                // The popup is closed before any action runs, including opening the delete dialog.
                commentPopWindow.dismiss();
                int id;
                // Maps the tapped label back to an action code. The labels must match the items
                // array exactly; an unknown label gives -1 and does nothing.
                switch (s) {
                    case "删除":
                        id = 3;
                        break;
                    case "回复":
                        id = 0;
                        break;
                    case "复制":
                        id = 2;
                        break;
                    case "查看":
                        id = 1;
                        break;
                    default:
                        id = -1;
                        break;
                }
                switch (id) {
                    case 0:
                        //回复
                        requestEdit();
                        // The hint comes from the str argument, which names the sender of the
                        // long-pressed comment.
                        editNoticeContent.setHint(str);
                        //评论
                        if (commentType == 2) {
                            // Replying to a top-level comment makes that comment the parent, with
                            // no reply id.
                            setCommentId(commentId, "");
                        }
                        //回复
                        if (commentType == 3) {
                            // Replying to a child keeps its top-level comment as the parent and
                            // uses the child's reply id. For example, long-pressing child C under
                            // top-level A gives setCommentId(A, reply id of C).
                            setCommentId(parentId, replyId);
                        }
                        break;
                    case 1:
                        //查看
                        seeCommentInfo(commentId, parentId, senderId);
                        break;
                    case 2:
                        //复制
                        ClipData cd = ClipData.newPlainText("str", content);
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(cd);
                        BaseApplication.showStringMsgToast("内容已复制到剪切板");
                        break;
                    case 3:
                        //删除
                        new DialogCustom(VideoAndPhotoDetailsActivity.this)
                                .setTitle("温馨提示")
                                .setMsg("是否删除该评论？")
                                .setLeft("否")
                                .setRight("是")
                                .setActionLister(new DialogCustom.ActionLister() {
                                    @Override
                                    public void onLeftClick(Dialog mDialog) {
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog mDialog) {
                                        //删除
                                        mDialog.dismiss();
                                        // Deletes the long-pressed comment by its own id, whether
                                        // it is a top-level comment or a child.
                                        delComment(commentId);
                                    }
                                }).show();
                        break;
                }
            }
        }, isMonitor == 1 ? DisplayUtils.dp2px(this, (float) 273.0) : DisplayUtils.dp2px(this, (float) 200.0)
                , DisplayUtils.dp2px(this, (float) 50.0), items);
        // Opens the popup anchored on the long-pressed view.
        commentPopWindow.showNougatApp(view, view, 0);

    }

    /**
     * 查看评论
     */
    private void seeCommentInfo(String commentId, String parentId, String senderId) {
        // Nothing opens when there is no comment id.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        // The post id is sent as NOTICE_ID, together with the comment, parent and sender ids.
        startActivity(new Intent(VideoAndPhotoDetailsActivity.this, CommentDetailsActivity.class)
                .putExtra("COMMENT_ID", commentId).putExtra("NOTICE_ID", moodId)
                .putExtra("PARENT_ID", parentId).putExtra("SENDER_ID", senderId));
    }

    /**
     * 删除评论
     */
    private void delComment(String commentId) {
        // Deleting uses a signed GET with the comment id and the current user id.
        String url = CommentMethod.delComment(commentId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("删除评论结果:" + result);
                BabyMyAlbumDeleteEntity entity = JsonUtil.fromJson(result, new BabyMyAlbumDeleteEntity(), url);
                // On confirmed deletion a comment count of -1 is broadcast for this post and the
                // comment list is reloaded; otherwise a failure toast is shown.
                if (entity != null && entity.getResponseStatus() == 1 && entity.isData()) {
                    DynamicModel model = new DynamicModel();
                    model.setDynamicId(moodId);
                    model.setCommentNum(-1);

                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setId(moodId);
                    eventBusModel.setType(1);
                    eventBusModel.setDynamicModel(model);
                    EventBus.getDefault().post(eventBusModel);
                    getCommentListIncludeAllReply();
                } else {
                    ToastUtils.shortToastMessage(VideoAndPhotoDetailsActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures are only logged, with no toast.
                ZLog.e("删除评论异常:" + e.getMessage());
            }
        });
    }

    /**
     * Delivered on the main thread. Only type 2 triggers a reload; the type 1 that deleteAlbum
     * posts is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActRecordDetailsMsg(ActRecordDetailsMsg mEventBus) {
        if (mEventBus.getType() == 2) {
            //刷新数据
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDynamicPhotoModel(HomeDynamicPhotoModel mEventBus) {
        // Runs only when the event has a photo with a non-empty id.
        if (mEventBus != null && mEventBus.getMyPhotoModel() != null && !TextUtils.isEmpty(mEventBus.getMyPhotoModel().id)) {
            // len counts the index while looping, so the matching item can be updated in place.
            // For example, a match at the third item gives len 2 and refreshes only that row.
            int len = 0;
            for (MyPhotoModel model : fileAdapter.getData()) {
                // Only the favorite flag is copied; the loop stops at the first matching id, so a
                // duplicate id later in the list is not updated.
                if (model.id.equals(mEventBus.getMyPhotoModel().id)) {
                    model.isFavorite = mEventBus.getMyPhotoModel().isFavorite;
                    fileAdapter.getData().set(len, model);
                    fileAdapter.notifyItemChanged(len);
                    break;
                }
                len++;
            }
        }
    }


    /**
     * Unregisters from EventBus, matching the register in initView, so events stop arriving after
     * the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
    }
}
