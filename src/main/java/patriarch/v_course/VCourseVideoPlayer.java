/*
 * A GSYVideoPlayer subclass that adds four overlay groups to the player layout: a link countdown,
 * a live-not-started view, a go-to-live-room button and a live-ended view. init binds these views
 * after the base class has inflated the layout. showLineWidget and hideLineWidget switch the
 * groups from a group type and a live status, and clicks on the live-room button go to an
 * OnLivePlayListener. The class also sets the start icon per play state and keeps the bottom bar
 * visible in normal and error states. It enters or leaves fullscreen when the device orientation
 * changes.
 */
package patriarch.v_course;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

import patriarch.R;

public class VCourseVideoPlayer extends StandardGSYVideoPlayer implements View.OnClickListener{

    /**
     * Shown by setLinkStartTime and by showLineWidget, hidden by hideLineWidget.
     */
    private Group mGroupLinkCountDown;
    private TextView mTvLinkNoPlay;
    private TextView mTvLinkStartTime;
    private Group mGroupLivePlayNoStart;
    private Group mGroupGoLivingRoom;
    private Group mGroupLivingEnd;
    private TextView mTvLinkEnd;
    private Button mBtnGoLiveRoom;

    private int fromType;//从哪里来的，0课程视频 1是连麦 2是直播
    private OnLinkPlayListener onLinkPlayListener;

    public boolean isThrowOnScreen() {
        return throwOnScreen;
    }

    public void setThrowOnScreen(boolean throwOnScreen) {
        this.throwOnScreen = throwOnScreen;
    }

    public boolean isThrowScreenLink() {
        return throwScreenLink;
    }

    public void setThrowScreenLink(boolean throwScreenLink) {
        this.throwScreenLink = throwScreenLink;
    }

    private boolean throwOnScreen;//是否投屏中
    private boolean throwScreenLink;//是否连麦投屏中
    private String strThrowScreenName;//投屏通知名字

    //从直播间切过过来后显示连麦提醒 提醒时间
    private boolean isLinkVideoPlay;//是否是连麦视频
    private String linkStartTime;
    /**
     * Bound in init. The setters replace only the stored reference, not the view in the layout.
     */
    private RelativeLayout thumb;

    public RelativeLayout getThumb() {
        return thumb;
    }

    public void setThumb(RelativeLayout thumb) {
        this.thumb = thumb;
    }

    public RelativeLayout getPlayBg() {
        return playBg;
    }

    public void setPlayBg(RelativeLayout playBg) {
        this.playBg = playBg;
    }

    private RelativeLayout playBg;
    public void setFromType(int fromType){
        this.fromType = fromType;
    }

    /**
     * Always switches fromType to 1, even for an empty time. A null or empty time leaves the
     * countdown group as it was. Needs the views bound in init.
     */
    public void setLinkStartTime(String linkStartTime) {
        this.linkStartTime = linkStartTime;
        fromType = 1;
        if (!TextUtils.isEmpty(linkStartTime)){
            mGroupLinkCountDown.setVisibility(VISIBLE);
            mTvLinkStartTime.setText(linkStartTime);
        }
    }

    public void setOnLinkPlayListener(OnLinkPlayListener onLinkPlayListener) {
        this.onLinkPlayListener = onLinkPlayListener;
    }

    public VCourseVideoPlayer(Context context) {
        super(context);
    }

    public VCourseVideoPlayer(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void init(Context context) {
        // super.init inflates the layout from getLayoutId, so every findViewById below must come
        // after it.
        super.init(context);

        mGroupLinkCountDown = (Group) findViewById(R.id.group_link_count_down);
        mTvLinkNoPlay = (TextView) findViewById(R.id.tv_link_no_play);
        mTvLinkStartTime = (TextView) findViewById(R.id.tv_link_start_time);
        mGroupLivePlayNoStart = (Group) findViewById(R.id.group_live_play_no_start);
        mGroupGoLivingRoom = (Group) findViewById(R.id.group_go_living_room);
        mGroupLivingEnd = (Group) findViewById(R.id.group_living_end);
        mTvLinkEnd = (TextView) findViewById(R.id.tv_link_end);
        mBtnGoLiveRoom = (Button) findViewById(R.id.btn_go_live_room);

        thumb = (RelativeLayout) findViewById(R.id.thumb);
        playBg = (RelativeLayout) findViewById(R.id.playBg);
        // Only this button uses the player itself as its click listener; see onClick.
        mBtnGoLiveRoom.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id looked up in init. A missing btn_go_live_room would
        // make the setOnClickListener call in init throw.
        return R.layout.widget_v_course_video_player;
    }

    /**
     * The countdown is made visible first, so any branch that does not hide it again leaves it
     * shown. Example: groupType 2 and liveStatus 0 show the countdown and the not-started group.
     * groupType 2 and liveStatus 1 hide all four groups. groupType 1 and liveStatus 1 show the
     * countdown and the go-live-room group. With a nonzero type and a status outside 0 to 2, only
     * the countdown is changed.
     */
    public void showLineWidget(int groupType, int liveStatus){
        mGroupLinkCountDown.setVisibility(VISIBLE);

        if (groupType == 0){//0 无连麦，倒计时隐藏
            mGroupLinkCountDown.setVisibility(GONE);
            mGroupGoLivingRoom.setVisibility(GONE);
            mGroupLivePlayNoStart.setVisibility(GONE);
            mGroupLivingEnd.setVisibility(GONE);
        } else if (groupType == 2 && liveStatus == 0){//此时为直播预告，直播未开始播放
            //直播未开始，直播房间显示直播未开播和直播预告图标和连麦倒计时显示
            mGroupGoLivingRoom.setVisibility(GONE);
            mGroupLivePlayNoStart.setVisibility(VISIBLE);
            mGroupLivingEnd.setVisibility(GONE);
        } else if (groupType == 2 && liveStatus == 1){//此时为正在直播，直播未开始播放，
            mGroupLinkCountDown.setVisibility(GONE);
            mGroupGoLivingRoom.setVisibility(GONE);
            mGroupLivePlayNoStart.setVisibility(GONE);
            mGroupLivingEnd.setVisibility(GONE);
        } else if (groupType == 2 && liveStatus == 2){//此时为直播完成，直播播放完毕
            mGroupGoLivingRoom.setVisibility(GONE);
            mGroupLivePlayNoStart.setVisibility(GONE);
            mGroupLivingEnd.setVisibility(VISIBLE);
        }
        else if (liveStatus == 1){//此时为正在直播，直播未开始播放，
            mGroupGoLivingRoom.setVisibility(VISIBLE);
            mGroupLivePlayNoStart.setVisibility(GONE);
            mGroupLivingEnd.setVisibility(GONE);
        }else if (liveStatus == 0){//此时为直播预告，直播未开始播放
            //直播未开始，直播房间显示直播未开播和直播预告图标和连麦倒计时显示
            mGroupGoLivingRoom.setVisibility(GONE);
            mGroupLivePlayNoStart.setVisibility(VISIBLE);
            mGroupLivingEnd.setVisibility(GONE);
        } else if (liveStatus == 2){//此时为直播完成，直播播放完毕
            mGroupGoLivingRoom.setVisibility(GONE);
            mGroupLivePlayNoStart.setVisibility(GONE);
            mGroupLivingEnd.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides all four overlay groups, whatever the type or status last used.
     */
    public void hideLineWidget(){
        mGroupLinkCountDown.setVisibility(GONE);
        mGroupGoLivingRoom.setVisibility(GONE);
        mGroupLivePlayNoStart.setVisibility(GONE);
        mGroupLivingEnd.setVisibility(GONE);
    }

    /**
     * Exposes the total-time text view inherited from the base player so callers can read or
     * change it.
     */
    public TextView getTotalTimeTextView() {
        return mTotalTimeTextView;
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // The base class may hide the bottom bar in this state; it is forced visible again after
        // super runs.
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    /**
     * 自定义播放动画用法
     */
    @Override
    protected void updateStartImage() {
        // The animated button uses a 500 ms transition. Every state other than playing, including
        // error, shows the paused form.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.icon_video_pause);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.icon_video_play);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean hideActionBar, boolean hideStatusBar) {
        // Calls the View's one-argument method, not the base player's variant. Landscape enters
        // fullscreen only when not already fullscreen. Any other orientation leaves fullscreen if
        // active and re-enables orientationUtils when it is not null.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!this.isIfCurrentIsFullscreen()) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            if (this.isIfCurrentIsFullscreen()) {
                backFromFull(activity);
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    private OnLivePlayListener onLivePlayListener;

    public void setOnLivePlayListener(OnLivePlayListener listener) {
        onLivePlayListener = listener;
    }

    public interface OnLivePlayListener{
        void livePlayCallBackByVideoPlayer();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base player's own controls still work. The go-live-room
        // click then does nothing when no listener is set.
        super.onClick(v);
        if (v.getId() == R.id.btn_go_live_room) {
            if (onLivePlayListener != null)
                onLivePlayListener.livePlayCallBackByVideoPlayer();
        }
    }


    public interface OnLinkPlayListener{
        void onPositionUpdate(int cu, long currentPosition, long duration);
    }
}
