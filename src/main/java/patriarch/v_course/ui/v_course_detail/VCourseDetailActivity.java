/*
 * Shows one lesson's detail page. initData asks the presenter for the lesson using the lesson_id
 * extra and the current user, and getLessonDetail fills the header, the horizontal video list and
 * the intro/comment pages, then starts a video or live stream. While a lesson that is not yet
 * complete plays, handler message 0 adds one to studyTime each second and message 1 saves a record
 * to the local store every ten seconds. getStudyRecord packs lessonId, videoId, studyTime and
 * lastStudyProcess into one record. That record is posted when a video nears its end, when an
 * on-demand video is switched and on back, and a successful post deletes the local copy.
 */
package patriarch.v_course.ui.v_course_detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.v_course.OnLineSqLiteDAL;
import patriarch.v_course.VCourseVideoPlayer;
import patriarch.v_course.adapter.VCourseSetAdapter;
import patriarch.v_course.mvp.model.AddLessonViewModel;
import patriarch.v_course.mvp.model.LessonInfoModel;
import patriarch.v_course.mvp.model.LessonVideoModel;
import patriarch.v_course.mvp.model.LivingInfoModel;
import patriarch.v_course.mvp.presenter.IVCourseContract;
import patriarch.v_course.mvp.presenter.VCourseLiveDetailPresenter;
import patriarch.v_course.ui.VCourseByClassLearningActivity;

public class VCourseDetailActivity extends BaseCourseActivity<IVCourseContract.ILiveCourseDetailView, VCourseLiveDetailPresenter> implements GSYVideoProgressListener, VCourseSetAdapter.OnLineCourseSetItemClick, VCourseVideoPlayer.OnLinkPlayListener, IVCourseContract.ILiveCourseDetailView, View.OnClickListener, VCourseVideoPlayer.OnLivePlayListener {


    private TextView mTvLiveName;
    private TextView mTvLiveAuthor;
    private TextView mTvLineP;
    private TextView mTvLineTime;
    private TextView mTvPlayTag;
    private RecyclerView mRecyclerLiveSetView;
    private ConstraintLayout mConstraintLiveSet;
    private ConstraintLayout mConstraintLiveIntro;
    private AppBarLayout appBar;
    private SmartRefreshLayout mSmartLayout;

    /**
     * Gets the player's prepare, stop, resume and fullscreen events; it is passed to every player
     * build in initEduVideoPlayer.
     */
    private GsyVideoCallBack gsyVideoCallBack = new GsyVideoCallBack();

    /**
     * 0 is treated as on-demand (play list, arrow icon, videoId tracking, posts on switch); 1 and
     * 2 show the player's live widget; 2 with livingStatus 1 plays the live URL.
     */
    private int lessonType;             //课程类型
    /**
     * isPause is set in onStop and cleared on prepare, start click and switch; isPlay turns true
     * in onPrepared and gates release and rotation handling; isPlayOff makes the near-end post
     * happen once per video.
     */
    private boolean isPause, isPlay, isPlayOff;

    private OnLineSqLiteDAL onLineSqLiteDAL;

    /**
     * Message 0 adds one to studyTime every second and message 1 saves locally every ten seconds;
     * both are removed whenever playback stops or the page stops.
     */
    private Handler handler = new MyHandler(this);
    private VCourseSetAdapter vCourseSetAdapter;


    private String lessonId;            //课程id
    private String videoId;            //课程视频id
    private String throwScreenId;       //投屏使用id
    private String videoUrl;
    private String commentVideoId;      //评论使用视频id
    /**
     * studyTime is the number of seconds counted since the last reset. lastStudyProcess is the
     * playback position in seconds, for example 83 for a position of 83500 ms.
     */
    private int studyTime, lastStudyProcess;    //学记录使用

    /**
     * Taken from getIsComplete; only 0 starts the study timers and progress recording.
     */
    private int isStudyCourseOff;           //是否学习完课程
    /**
     * Only set for lesson types 1 and 2; the value 1 together with type 2 makes the page play the
     * live URL.
     */
    private int livingStatus;


    /**
     * 暂停视频，处理视频状态并保存学习记录
     */
    @Override
    protected void onStop() {
        // The player is paused first, then both timers are removed so no seconds are counted while
        // the page is not visible.
        super.onStop();
        if (mVCourseVideoPlayer != null) {
            mVCourseVideoPlayer.getCurrentPlayer().onVideoPause();
        }
        isPause = true;
        handler.removeMessages(0);
        handler.removeMessages(1);

        // Marks the current video in the list as not playing; the counters are then kept in the
        // local store if any seconds were counted.
        changePlayStatus(0);
        localSaveStudyInfo();
    }

    /**
     * 页面销毁时销毁视频，并且处理旋屏监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if a video reached onPrepared; otherwise isPlay is still
        // false.
        if (isPlay)
            mVCourseVideoPlayer.getCurrentPlayer().release();
        if (mOrientationUtils != null)
            mOrientationUtils.releaseListener();
    }

    /**
     * Returns early on null and leaves the page as it was. A pull to refresh calls this again and
     * rebuilds the player.
     */
    @Override
    public void getLessonDetail(LessonInfoModel data) {
        if (data == null)
            return;
        lessonType = data.getLessonType();
        isStudyCourseOff = data.getIsComplete();
        mConstraintLiveIntro.setVisibility(View.VISIBLE);
        mTvLiveName.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
        mTvLiveAuthor.setText(TextUtils.isEmpty(data.getAuthor()) ? "" : data.getAuthor());
        mTvLineP.setText(TextUtils.isEmpty(data.getViewStatistics()) ? "" : data.getViewStatistics());
        // Only on-demand lessons get the arrow icon on the statistics text; the text opens the
        // class learning page through onClick for any lesson type.
        if (lessonType == 0) {
            Drawable drawableChange = getResources().getDrawable(R.drawable.icon_item_next);
            drawableChange.setBounds(0, 0, drawableChange.getMinimumWidth(), drawableChange.getMinimumHeight());
            mTvLineP.setCompoundDrawables(null, null, drawableChange, null);
        } else {
            mTvLineP.setCompoundDrawables(null, null, null, null);
        }
        if (lessonType == 0) {
            // Completed on-demand lessons show a fixed "learned" label instead of the server's
            // study info.
            mTvLineTime.setText(data.getIsComplete() == 1 ? "已学习" : TextUtils.isEmpty(data.getStudyInfo()) ? "" : data.getStudyInfo());
        } else {
            mTvLineTime.setText(TextUtils.isEmpty(data.getStudyInfo()) ? "" : data.getStudyInfo());
        }


        // Live lesson types pass their status and start time to the player's live widget.
        if (lessonType == 1 || lessonType == 2) {
            livingStatus = data.getLivingStatus();
            mVCourseVideoPlayer.showLineWidget(lessonType, livingStatus);
            String linkStartTime = data.getLivingStartTime();
            mVCourseVideoPlayer.setLinkStartTime(linkStartTime);
        }

        List<LessonVideoModel> videoList = data.getVideoList();
        if (videoList != null && videoList.size() > 0) {
            int selfVideo = 0;
            int videoSize = videoList.size();
            mConstraintLiveSet.setVisibility(View.VISIBLE);
            //视频大于1时显示列表
            if (videoSize > 1) {
                mTvPlayTag.setText(String.valueOf((lessonType == 0 ? "播放列表(" : "回放列表(") + videoList.size() + ")"));
            } else {
                mTvPlayTag.setText(lessonType == 0 ? "播放列表" : "回放列表");
            }
            //列表赋值
            if (vCourseSetAdapter != null) {
                // The cast requires the model to return an ArrayList; any other List type throws
                // ClassCastException here.
                vCourseSetAdapter.initMDatas((ArrayList<LessonVideoModel>) videoList);
            }
            // The first video is the default. The loop takes the first item with isCurrent == 1;
            // if that is index 2, the list scrolls to 2 and that video is used.
            LessonVideoModel videoModel = videoList.get(0);
            //计算当前视频位置,跳转列表到指定位置显示
            for (int i = 0; i < videoList.size(); i++) {
                LessonVideoModel item = videoList.get(i);
                if (item.getIsCurrent() == 1) {
                    videoModel = item;
                    selfVideo = i;
                    break;
                }
            }
            mRecyclerLiveSetView.smoothScrollToPosition(selfVideo);
            //点播课程记录当前视频id
            if (data.getLessonType() == 0) {
                videoId = videoModel.getId();
            }
            //根据是否直播中，判断默认拉起回放视频还是直播视频
            if (lessonType == 2 && livingStatus == 1) {
                String livingUrl = data.getLivingUrl();
                initEduVideoPlayer(livingUrl, "");
            } else {
                if (lessonType == 0) {
                    videoUrl = videoModel.getVideoPath();
                    // The server's last second for this video is also what getLastStudyProgress
                    // returns to the base class.
                    lastStudyProcess = videoModel.getLastSecond();
                    String videoName = videoModel.getVideoName();
                    String videoPath = videoModel.getVideoPath();
                    initEduVideoPlayer(videoPath, videoName);
                    // Posts a record for the chosen video right away. On first load studyTime is
                    // still 0; on a refresh it holds the seconds counted so far.
                    AddLessonViewModel addLessonViewModel = getStudyRecord();
                    mPresenter.postAddLessonView(addLessonViewModel);
                }
            }
        } else {
            // No videos but live on air: the line widget is hidden and the live stream plays.
            if (lessonType == 2 && livingStatus == 1) {
                mVCourseVideoPlayer.hideLineWidget();
                String livingUrl = data.getLivingUrl();
                initEduVideoPlayer(livingUrl, "");
            }
        }
        String introUrl = data.getIntroUrl();
        String id = data.getId();
        int isAllowComment = data.getIsAllowComment();
        // Comments allowed plus an intro give two tabs; comments alone give one comment tab; an
        // intro alone gives one intro tab; with neither, no pager is set up.
        if (isAllowComment == 1) {
            if(!TextUtils.isEmpty(introUrl)){
                initViewPage(id,introUrl,"简介","评论");
            }else{
                initViewPage(id,introUrl,"评论");
            }
        }else{
            if(!TextUtils.isEmpty(introUrl)){
                initViewPage(id,introUrl,"简介");
            }
        }
        // The header may collapse only when at least one tab was set up.
        banAppBarScroll((isAllowComment != 0 || !TextUtils.isEmpty(introUrl)));
    }

    /**
     * 禁止 / 放开 手动 滑动
     * @param can 是否能滑动
     */
    private void banAppBarScroll(boolean can){
        // Works on the app bar's first child, whose scroll flags decide whether the header
        // collapses while the content scrolls.
        View appBarChild = appBar.getChildAt(0);
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) appBarChild.getLayoutParams();
        if(can){
            // Scroll plus exit-until-collapsed lets the header scroll away until its collapsed
            // height is reached.
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            appBarChild.setLayoutParams(lp);
        }else{
            lp.setScrollFlags(0);
        }
    }

    /**
     * Builds the player options into mVCourseVideoPlayer and starts playback 500 ms later;
     * courseSetItem and getLessonDetail both call this for every new video or stream.
     */
    private void initEduVideoPlayer(String videoPath, String title) {
        //外部辅助的旋转，帮助全屏
        mOrientationUtils = null;
        if (videoPath.endsWith(".mov") || videoPath.endsWith(".MOV")) {
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        } else {
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        }
        GSYVideoHelper.GSYVideoHelperBuilder gsyVideoOptionBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // Playback is not cached, fullscreen is locked to landscape, progress goes to onProgress,
        // and lifecycle events go to gsyVideoCallBack.
        gsyVideoOptionBuilder.setVideoTitle(TextUtils.isEmpty(title) ? "" : title)
                .setUrl(videoPath)
                .setNeedLockFull(true)
                .setCacheWithPlay(false)
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setShrinkImageRes(R.drawable.icon_video_full_screen)
                .setEnlargeImageRes(R.drawable.icon_video_full_screen)
                .setLockLand(true)
                .setGSYVideoProgressListener(this)
                .setVideoAllCallBack(gsyVideoCallBack).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the screen stops the orientation helper from rotating; with
                // mOrientationUtils null the lock only affects the player.
                if (mOrientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    mOrientationUtils.setEnable(!lock);
                }
            }
        }).build(mVCourseVideoPlayer);
        // Start is deferred 500 ms on a new Handler, so the removeMessages calls on the activity
        // handler do not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mVCourseVideoPlayer.startPlayLogic();
            }
        }, 500);
    }

    //学习记录添加成功
    @Override
    public void postAddLessonView(boolean isSuccess, String lessonId, boolean isBack) {
        // On success the local copy for this lesson is deleted, so the local store only keeps
        // records the server has not accepted. A failed post leaves it in place, and after a
        // back press the page still closes.
        if (isSuccess) {
            onLineSqLiteDAL.delStudyRecord(lessonId);
            if (isBack)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                        finish();
                    }
                }, 1000);
            else {
                // Resets the counters so the next video starts from zero, and clears isPlayOff so
                // its near-end post can fire.
                studyTime = 0;
                lastStudyProcess = 0;
                isPlayOff = false;
            }
        } else if (isBack) {
            closeProgressDialog();
            finish();
        }
    }

    @Override
    public void showLoadingProgressDialog() {
        showProgressDialog();
    }

    @Override
    public void hideLoadingProgressDialog() {
        // The dialog is closed 500 ms after the presenter asks, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
            }
        }, 500);
    }


    @Override
    protected long getLastStudyProgress() {
        return lastStudyProcess;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing extra gives an empty id; with no extras at all lessonId stays null and is
            // still sent to the presenter.
            lessonId = bundle.getString("lesson_id", "");
        }
        mPresenter.getLessonDetail(lessonId, GlobalVariable.getGlobalVariable().getCurrentUserId());
    }

    @Override
    protected void initView() {
        super.initView();

        mTvLiveName = findViewById(R.id.tv_live_name);
        mTvLiveAuthor = findViewById(R.id.tv_live_author);
        mTvLineP = findViewById(R.id.tv_line_p);
        mTvLineP.setOnClickListener(this);
        mTvLineTime = findViewById(R.id.tv_line_time);
        mTvPlayTag = findViewById(R.id.tv_play_tag);
        mRecyclerLiveSetView = findViewById(R.id.recycler_live_set_view);
        mConstraintLiveSet = findViewById(R.id.constraint_live_set);
        mConstraintLiveIntro = findViewById(R.id.constraint_live_intro);
        appBar = findViewById(R.id.app_bar);

        //显示有视频，必须在初始化后添加，否则无效
        mVCourseVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        // The player reports live playback to livePlayCallBackByVideoPlayer.
        mVCourseVideoPlayer.setOnLivePlayListener(this);
        mVCourseVideoPlayer.setOnLinkPlayListener(this);
        //增加全屏按钮监听
        mVCourseVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                if (mOrientationUtils != null)
                    mOrientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个是否需要隐藏statusBar
                mVCourseVideoPlayer.startWindowFullscreen(VCourseDetailActivity.this, true, true);
            }
        });
        //增加返回按钮监听
        mVCourseVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player's back button takes the same path as the hardware back key.
                lintStudyRecordTime();
            }
        });

        // Videos are shown in a horizontal row; taps come back through courseSetItem.
        mRecyclerLiveSetView.setHasFixedSize(true);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerLiveSetView.setLayoutManager(linearLayout);
        vCourseSetAdapter = new VCourseSetAdapter(this);
        vCourseSetAdapter.setOnLineCourseSetItemClick(this);
        mRecyclerLiveSetView.setAdapter(vCourseSetAdapter);
        // The local store is created here, and onStop, courseSetItem's posts and the timers depend
        // on it.
        onLineSqLiteDAL = new OnLineSqLiteDAL(VCourseDetailActivity.this);
        mSmartLayout = findViewById(R.id.smart_layout);
        mSmartLayout.setEnableRefresh(true);
        mSmartLayout.setEnableLoadMore(false);
        mSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, and the detail is then loaded again.
                mSmartLayout.finishRefresh();
                mPresenter.getLessonDetail(lessonId, GlobalVariable.getGlobalVariable().getCurrentUserId());
            }
        });
    }


    private void lintStudyRecordTime() {
        // Counted seconds are posted with isBack set, so postAddLessonView closes the page. With
        // nothing counted the page closes at once.
        if (studyTime > 0) {
            AddLessonViewModel addLessonViewModel = getStudyRecord();
            mPresenter.postAddLessonView(addLessonViewModel, true);
        } else {
            finish();
        }
    }

    /**
     * 拦截物理返回按键，非全屏时先提交学习记录再退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //全屏时交由默认处理
            if (mVCourseVideoPlayer.isIfCurrentIsFullscreen()) {
                return super.onKeyDown(keyCode, event);
            }
            lintStudyRecordTime();
            // Consumes the key so the page only closes after the record post has been handled.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected VCourseLiveDetailPresenter createPresenter() {
        // The presenter gets both the context and the view it reports to.
        VCourseLiveDetailPresenter vCourseLiveDetailPresenter = new VCourseLiveDetailPresenter(this);
        vCourseLiveDetailPresenter.attachView(this);
        return vCourseLiveDetailPresenter;
    }


    @Override
    public void courseSetItem(LessonVideoModel cus) {
        // Ignores taps before the adapter exists or without an item.
        if (vCourseSetAdapter == null || cus == null)
            return;
        //标记播放状态，切换视频时使用
        isPlay = false;
        isPause = false;
        videoUrl = cus.getVideoPath();
        //变革播放字体颜色
        vCourseSetAdapter.changeCourseSel(cus.getId());
        //重置播放器并切换视频
        if (mVCourseVideoPlayer.getCurrentPlayer() != null) {
            mVCourseVideoPlayer.getCurrentPlayer().onVideoPause();
            // Pausing and resetting the current player clears the old video before the new options
            // are built.
            mVCourseVideoPlayer.getCurrentPlayer().onVideoReset();
        }
        // The previous video's timers stop here; onPrepared starts them again for the new one.
        handler.removeMessages(0);
        handler.removeMessages(1);
        // Only on-demand lessons post on a switch. The record is built before videoId changes, so
        // it carries the previous video's id and its counted seconds.
        if (lessonType == 0) {
            // The record is built before videoId is set to the selected item, so it carries
            // the previous video's id with the counters collected so far.
            AddLessonViewModel addLessonViewModel = getStudyRecord();
            mPresenter.postAddLessonView(addLessonViewModel);
        }
        // videoId now points at the tapped video, so later records and list markers refer to it.
        videoId = cus.getId();
        initEduVideoPlayer(cus.getVideoPath(), cus.getVideoName());
    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.tv_line_p) {
            // Passes the lesson id and type to the class learning page.
            startActivity(new Intent(this, VCourseByClassLearningActivity.class).putExtra("lesson_id", lessonId).putExtra("lesson_type", lessonType));
        }
    }

    @Override
    public void getLivingInfo(LivingInfoModel data) {

    }

    @Override
    public void livePlayCallBackByVideoPlayer() {
       // Asks the presenter for live info when the player reports live playback; the answer
       // arrives in getLivingInfo.
       mPresenter.getLivingInfo(lessonId,GlobalVariable.getGlobalVariable().getCurrentUserId());
    }

    @Override
    public void showLoadingProgressDialog(String content) {

    }

    @Override
    public void onError(String msg) {

    }

    /**
     * 切换列表状态
     */
    private void changePlayStatus(int status) {
        // The adapter marks the item whose id equals videoId: 1 means playing and 0 means not
        // playing.
        if (vCourseSetAdapter != null) {
            vCourseSetAdapter.changePlayStatus(videoId, status);
        }
    }


    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
        // Only incomplete lessons track position. currentPosition is in milliseconds, so 125400
        // gives 125 seconds.
        if (isStudyCourseOff == 0) {
            lastStudyProcess = currentPosition / 1000;
            // The first time progress reaches 99, both timers stop and the record is posted.
            // isPlayOff blocks repeats until a successful post resets it.
            if (progress == 99 && !isPlayOff) {
                isPlayOff = true;
                handler.removeMessages(0);
                handler.removeMessages(1);
                mPresenter.postAddLessonView(getStudyRecord());
            }
        }
        // At 99 the list shows the video as not playing; any other value shows it as playing.
        if (progress == 99) {
            changePlayStatus(0);
        } else {
            changePlayStatus(1);
        }
    }

    @Override
    public void onPositionUpdate(int type, long position, long progress) {

    }

    /**
     * Keeps the timers and the list marker in step with the player's state.
     */
    private class GsyVideoCallBack extends GSYSampleCallBack {

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            isPause = false;
            isPlay = true;
            if (isStudyCourseOff == 0) {
                // Message 0 sent now adds one second at once and then repeats each second; the
                // first local save comes ten seconds later.
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessageDelayed(1, 10000);
            }
            changePlayStatus(1);
        }


        @Override
        public void onClickStartIcon(String s, Object... objects) {
            // A start click only clears the pause flag; timers start when onPrepared fires.
            isPause = false;
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            // Stopping, in a window or fullscreen, removes both timers so no seconds are counted
            // while paused.
            handler.removeMessages(0);
            handler.removeMessages(1);
            changePlayStatus(0);
        }

        @Override
        public void onClickStopFullscreen(String s, Object... objects) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            changePlayStatus(0);
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            // Resuming restarts both loops for incomplete lessons, the same way onPrepared does.
            if (isStudyCourseOff == 0) {
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessageDelayed(1, 10000);
            }
            changePlayStatus(1);
        }


        @Override
        public void onClickResumeFullscreen(String s, Object... objects) {
            if (isStudyCourseOff == 0) {
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessageDelayed(1, 10000);
            }
            changePlayStatus(1);
        }

        /**
         * 退出全屏时恢复竖屏
         */
        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            if (mOrientationUtils != null) {
                mOrientationUtils.backToProtVideo();
            }
        }
    }

    /**
     * 播放中且未暂停时，交由播放器处理屏幕配置变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPlay && !isPause) {
            // Orientation changes go to the player only while a prepared video is not paused.
            mVCourseVideoPlayer.onConfigurationChanged(this, newConfig, mOrientationUtils, true, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v_course_detail;
    }

    /**
     * 判断是否播放过，保存学习记录时使用
     */
    private void localSaveStudyInfo() {
        // Nothing is saved until at least one second has been counted, so opening and leaving at
        // once writes no record.
        if (studyTime > 0) {
            AddLessonViewModel addLessonViewModel = getStudyRecord();
            onLineSqLiteDAL.addLessonViewModel(addLessonViewModel);
        }
    }

    /**
     * 获取视频学习记录数据
     */
    private AddLessonViewModel getStudyRecord() {
        // A snapshot of the current counters. For example, studyTime 45 and lastStudyProcess 83
        // give a record of 45 played seconds that ends at second 83 for the current videoId.
        AddLessonViewModel addLessonViewModel = new AddLessonViewModel();
        addLessonViewModel.setLessonId(lessonId);
        addLessonViewModel.setVideoId(videoId);
        addLessonViewModel.setPlaySecond(studyTime);
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        addLessonViewModel.setUserId(userId);
        addLessonViewModel.setLastSecond(lastStudyProcess);
        return addLessonViewModel;
    }


    /**
     * 替换Handler内存泄漏
     */
    private static class MyHandler extends Handler {
        /**
         * Holds the activity weakly, so the repeating messages do not keep a closed page in
         * memory.
         */
        WeakReference<VCourseDetailActivity> weakReference;

        public MyHandler(VCourseDetailActivity vCourseDetailActivity) {
            weakReference = new WeakReference<>(vCourseDetailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            VCourseDetailActivity vCourseDetailActivity = weakReference.get();
            // Each message schedules its next copy, so one send starts a loop that runs until
            // removeMessages is called for its what value: 0 every second and 1 every ten seconds.
            if (msg.what == 0) {
                vCourseDetailActivity.studyTime++;
                sendEmptyMessageDelayed(0, 1000);
            } else if (msg.what == 1) {
                vCourseDetailActivity.localSaveStudyInfo();
                sendEmptyMessageDelayed(1, 10000);
            }
        }
    }


}
