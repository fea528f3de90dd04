/*
 * Extends the Vitamio media controller with an overlay that turns touch gestures into playback
 * controls and adds back, orientation, favorite and download buttons. Touches go first to a
 * GestureDetector: a single tap toggles the controller, a double tap pauses or resumes, and drags
 * are routed by start position and direction to music volume, window brightness or a seek preview,
 * all shown in one shared overlay. When the finger lifts, the overlay is hidden through a Handler
 * message. The button views exist only after makeControllerView runs, so the public setters keep
 * their values in fields and that method re-applies them. The favorite button's label decides
 * whether a click adds or removes the favorite, and a successful response flips the label, records
 * the new state in mFavorite and posts EventBus events so other screens can refresh.
 */
package patriarch.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.method.RefechKey;
import patriarch.download.DownloadFileDal;
import patriarch.model.CancelFavoriteModel;
import patriarch.model.JoinFavoriteModel;
import patriarch.model.MyVideoModel;

/**
 * Needs the hosting Activity to finish the screen, change orientation, read the display size and
 * set window brightness; a null activity turns every button click into a no-op.
 */
public class CustomMediaController extends MediaController {
    /**
     * Sees every touch before the superclass does; its listener returns true from onDown, so each
     * press starts a gesture sequence.
     */
    private GestureDetector mGestureDetector;
    private VideoView videoView;
    private MediaController.MediaPlayerControl player;
    private Context context;
    private LinearLayout img_back;
    private ImageView imgScreenSwitch;
    private TextView tvVideoName;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private Activity activity;
    private View mVolumeBrightnessLayout;
    private ImageView mOperationBg;
    private TextView mOperationTv;
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 当前声音
     */
    private int mVolume = -1;
    /**
     * 当前亮度
     */
    private float mBrightness = -1f;
    /**
     * Screen width in pixels taken from the default display at construction; makeControllerView
     * uses it as the inflated layout's minimum height.
     */
    private int controllerWidth = 0;
    private String videoname;
    private boolean mDragging;
    /**
     * 1 means the video is currently a favorite, any other value means it is not; set by
     * setFavorite and by successful favorite responses, and read by collectionFailure to choose
     * its message.
     */
    private int mFavorite = 0;
    /**
     * Kept with mFavorite and mCollection so makeControllerView can replay the last setFavorite
     * call once the views exist.
     */
    private boolean mIsShow = true;
    private int mCollection = 0;
    /**
     * True when the host reports landscape through screenSwitchPic; the switch button reads it to
     * pick the orientation to request.
     */
    private boolean mIsLand = false;
    /**
     * Only message code the handler knows; it hides the volume, brightness and seek overlay.
     */
    private static final int HIDEFRAM = 0;
    /**
     * Passed to the downloader when the download button is pressed.
     */
    private String mVideoUrl;
    /**
     * Sent as the resource id in favorite request bodies and echoed in the MyVideoModel event.
     */
    private String mVideoId;
    /**
     * Only echoed back in the MyVideoModel event after a successful favorite change.
     */
    private String mDynamicId;

    private View collectionLine;
    private LinearLayout llSwitch;
    private TextView tvCollection;
    private RelativeLayout rtCollection;
    private LinearLayout llCollectionDownload;
    private RelativeLayout rtDownload;

    private SeekBar seekBarProgress;
    //进度条位置
    private int progress;
    //进度条是否推动过标记
    private boolean progress_turn;
    /**
     * True while a horizontal drag is treated as a seek preview; cleared with the other mode flags
     * when the finger lifts.
     */
    private boolean isFastForward;
    //音量标记
    private boolean isVolume;
    //亮度标记
    private boolean isBrightness;

    public CustomMediaController(Context context, VideoView videoView, Activity activity, String videoUrl
            , String videoId, String dynamicId) {
        super(context);
        this.context = context;
        this.videoView = videoView;
        this.activity = activity;
        this.mVideoUrl = videoUrl;
        this.mVideoId = videoId;
        this.mDynamicId = dynamicId;
        // Reads the width once, so a later rotation does not change controllerWidth.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //控制条的宽度为屏幕宽度
        controllerWidth = wm.getDefaultDisplay().getWidth();
        mGestureDetector = new GestureDetector(context, new MyGestureListener());
    }


    /**
     * Views are found by resource name through getIdentifier; img_back, llSwitch, rtCollection and
     * rtDownload are dereferenced without checks, so the layout must define them.
     */
    @Override
    protected View makeControllerView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载控制条布局
        View v = inflater.inflate(getResources().getIdentifier("mymediacontroller", "layout", getContext().getPackageName()),
                this);
        v.setMinimumHeight(controllerWidth);
        //查找控件
        img_back = (LinearLayout) v.findViewById(getResources().getIdentifier("mediacontroller_return_ll", "id", context.getPackageName()));
        tvVideoName = (TextView) v.findViewById(getResources().getIdentifier("mediacontroller_file_name_tv", "id", context.getPackageName()));
        llSwitch = (LinearLayout) v.findViewById(getResources().getIdentifier("mediacontroller_download_file_ll", "id", context.getPackageName()));
        mEndTime = (TextView) v.findViewById(getResources().getIdentifier("mediacontroller_time_total", "id", context.getPackageName()));
        mCurrentTime = (TextView) v.findViewById(getResources().getIdentifier("mediacontroller_time_current", "id", context.getPackageName()));
        imgScreenSwitch = (ImageView) v.findViewById(getResources().getIdentifier("img_screen_switch", "id", context.getPackageName()));
        rtCollection = (RelativeLayout) v.findViewById(getResources().getIdentifier("rt_video_collection", "id", context.getPackageName()));
        rtDownload = (RelativeLayout) v.findViewById(getResources().getIdentifier("rt_video_download", "id", context.getPackageName()));
        collectionLine = v.findViewById(getResources().getIdentifier("video_collection_line", "id", context.getPackageName()));
        tvCollection = (TextView) v.findViewById(getResources().getIdentifier("tv_video_collection", "id", context.getPackageName()));
        llCollectionDownload = (LinearLayout) v.findViewById(getResources().getIdentifier("ll_video_collection_download", "id", context.getPackageName()));
        seekBarProgress = (SeekBar) v.findViewById(R.id.mediacontroller_seekbar);
        // Applies a name that setVideoName stored before the views existed.
        if (tvVideoName != null) {
            tvVideoName.setVisibility(View.VISIBLE);
            tvVideoName.setText(videoname);
        }
        // Replays the stored favorite state now that tvCollection, rtCollection and
        // llCollectionDownload exist; before this point setFavorite could only record the values.
        setFavorite(mFavorite, mIsShow, mCollection);//初始化收藏样式
        mVolumeBrightnessLayout = (RelativeLayout) v.findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) v.findViewById(R.id.operation_bg);
        mOperationTv = (TextView) v.findViewById(R.id.operation_tv);
        mOperationTv.setVisibility(View.GONE);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // mMaxVolume is read here, so volume gestures depend on the controller view having been
        // made; onVolumeSlide scales drag fractions by it.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        img_back.setOnClickListener(clickListener);
        llSwitch.setOnClickListener(clickListener);
        rtCollection.setOnClickListener(clickListener);
        rtDownload.setOnClickListener(clickListener);
        return v;
    }

    //控制条的点击监听
    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Matches the clicked view by identity against the four buttons found in
        // makeControllerView.
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            if (v == img_back) {
                activity.finish();
            } else if (v == llSwitch) {
                // In landscape it requests portrait and calls setVideoLayout(1, 0); in portrait it
                // only requests landscape. mIsLand is not changed here but when the host calls
                // screenSwitchPic.
                if (mIsLand) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoView.setVideoLayout(1, 0);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (v == rtCollection) {
                // A label of exactly "收藏" (favorite) sends an add request through joinFavorite;
                // any other non-empty label sends a cancel through joinOrCancelFavorite; an empty
                // label, as before the views exist, does nothing.
                String textCol = getCollectionText();
                if (!textCol.isEmpty()) {
                    if (textCol.equals("收藏")) {
                        joinFavorite(HomeAlbumMethod.setJoinFavorite(), true);
                    } else {
                        joinOrCancelFavorite(HomeAlbumMethod.cancelFavorite(), false);
                    }
                }
            } else if (v == rtDownload) {
                //下载
                DownloadFileDal downloadFileDal = new DownloadFileDal(context);
                // Uses the stored URL and the name last given to setVideoName.
                downloadFileDal.DownlodFile(mVideoUrl, videoname, DownloadFileDal.DOWNLOAD_VIDEO);
            }
        }
    };

    //隐藏音量/亮度提示
    private Handler myHandler = new Handler() {
        // Runs on the looper of the thread that built the controller; any other message code is
        // ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDEFRAM: {
                    mVolumeBrightnessLayout.setVisibility(View.GONE);
                    mOperationTv.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };

    /**
     * Consumes every key event and passes none on, so the controller takes no action on hardware
     * keys.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        System.out.println("MYApp-MyMediaController-dispatchKeyEvent");
        return true;
    }

    /**
     * When the detector consumes an event, the method returns true at once, so the ACTION_UP
     * branch below runs only for events the detector passes on.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger ends the gesture: the overlay is hidden, the mode flags are
                // cleared so the next drag is classified afresh, and if a seek preview began,
                // onFinishSeekBar runs once and progress_turn is cleared.
                endGesture();
                isVolume = false;
                isBrightness = false;
                isFastForward = false;
                if (progress_turn) {
                    onFinishSeekBar();
                    progress_turn = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Resetting mVolume and mBrightness to -1 makes the next slide re-read the system volume and
     * window brightness as its base; removing any pending HIDEFRAM before posting one with a 1 ms
     * delay leaves a single hide message queued.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
        myHandler.removeMessages(HIDEFRAM);
        myHandler.sendEmptyMessageDelayed(HIDEFRAM, 1);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 单击
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleMediaControlsVisiblity();
            return super.onSingleTapConfirmed(e);
        }

        /**
         * 按下，记录当前进度
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // Captures the progress value at touch-down; onSeekTo adds each drag offset to it, so
            // every preview in one drag is relative to where the drag began.
            progress = getProgress();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Offsets are measured from the down event e1, not the previous scroll event, so each
            // call carries the full change since the finger went down and the slide methods add it
            // to the base captured on their first call.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float x = e2.getX();
            float y = e2.getY();
            Display disp = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            disp.getSize(outSize);
            int windowWidth = outSize.x;
            int windowHeight = outSize.y;
            float oldX = e1.getX();
            float endX = e2.getX();
            // A mostly vertical drag is routed by start x; with a width of 1080, x above 648
            // adjusts volume, x below 432 adjusts brightness, and the middle band does nothing.
            // The fraction is upward travel over window height, so dragging up half the screen
            // gives 0.5.
            if (Math.abs(x - mOldX) < Math.abs(y - mOldY)) {// 上下滑动
                if (mOldX > windowWidth * 3.0 / 5) { // 音量
                    isVolume = true;
                    isBrightness = false;
                    isFastForward = false;
                    onVolumeSlide((mOldY - y) / windowHeight);
                } else if (mOldX < windowWidth * 2.0 / 5) {// 亮度
                    isVolume = false;
                    isBrightness = true;
                    isFastForward = false;
                    onBrightnessSlide((mOldY - y) / windowHeight);
                }
            } else {
                // A mostly horizontal move keeps volume or brightness mode if an earlier event in
                // the gesture chose it, so a drag that drifts sideways carries on; only drags that
                // never entered either mode become a seek.
                if (isVolume) {//音量
                    isVolume = true;
                    isBrightness = false;
                    isFastForward = false;
                    onVolumeSlide((mOldY - y) / windowHeight);
                } else if (isBrightness) {//亮度
                    isVolume = false;
                    isBrightness = true;
                    isFastForward = false;
                    onBrightnessSlide((mOldY - y) / windowHeight);
                } else {//进度条
                    isVolume = false;
                    isBrightness = false;
                    isFastForward = true;
                    // Every 20 pixels of horizontal travel counts as one progress unit, so 400
                    // pixels to the right gives 20.
                    onSeekTo((endX - oldX) / 20);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * 双击 暂停播放
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returns true so the double tap is consumed.
            playOrPause();
            return true;
        }

        /**
         * 抬起
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false leaves single taps to onSingleTapConfirmed.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * 调节进度
     *
     * @param slidePercent
     */
    private void onSeekTo(float slidePercent) {
        // Guarded by progress_turn so onStartSeekBar runs only once per drag; the ACTION_UP branch
        // clears the flag after onFinishSeekBar.
        if (!progress_turn) {
            onStartSeekBar();
            progress_turn = true;
        }
        // The cast truncates toward zero, so 19.9 becomes 19 and -0.5 becomes 0; zero and negative
        // offsets both show the left arrow.
        int slideMSec = (int) slidePercent;
        if (slideMSec > 0) {
            mOperationBg.setImageResource(R.drawable.icon_check_duty_sel_day_right);
        } else {
            mOperationBg.setImageResource(R.drawable.icon_check_duty_sel_day_left);
        }
        mOperationTv.setVisibility(View.VISIBLE);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        // The previewed value is clamped to 0..1000: progress 300 plus 20 gives 320, 990 plus 20
        // gives 1000, 5 minus 20 gives 0. Whatever setSeekBarChange returns for it is shown before
        // a slash and the formatted total duration.
        if (progress + slideMSec > 0) {
            if (progress + slideMSec < 1000) {
                mOperationTv.setText(setSeekBarChange(progress + slideMSec) + "/" + StringUtils.generateTime(videoView.getDuration()));
            } else {
                mOperationTv.setText(setSeekBarChange(1000) + "/" + StringUtils.generateTime(videoView.getDuration()));
            }
        } else {
            mOperationTv.setText(setSeekBarChange(0) + "/" + StringUtils.generateTime(videoView.getDuration()));
        }
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // The first call in a gesture takes the current music volume as the base and shows the
        // overlay; later calls reuse that base until endGesture sets mVolume back to -1.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            // 显示
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
            mOperationTv.setVisibility(View.VISIBLE);
        }
        // With a maximum of 15, a base of 7 and a fraction of 0.25, (int) 3.75 is 3, giving 10,
        // then clamped to 0..15. Icons follow the absolute step: 10 and above full, 5 to 9 medium,
        // 1 to 4 low, 0 muted.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        if (index >= 10) {
            mOperationBg.setImageResource(R.drawable.volmn_100);
        } else if (index >= 5 && index < 10) {
            mOperationBg.setImageResource(R.drawable.volmn_60);
        } else if (index > 0 && index < 5) {
            mOperationBg.setImageResource(R.drawable.volmn_30);
        } else {
            mOperationBg.setImageResource(R.drawable.volmn_no);
        }
        // 显示音量百分比
        int i = (int) (index / ((double) mMaxVolume) * 100);
        String text = i + "%";
        mOperationTv.setText(text);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        // A negative screenBrightness means the window follows the system setting, so a
        // non-positive value starts from 0.5; a tiny positive value is raised to 0.01.
        if (mBrightness < 0) {
            mBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            // 显示
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
            mOperationTv.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        // The result is clamped to 0.01..1.0: a base of 0.5 plus 0.25 gives 0.75, shown as "75%"
        // with the light_80 icon. Below 10% no branch matches, so the icon stays as it was.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(lpa);
        String text = (int) (lpa.screenBrightness * 100) + "%";
        mOperationTv.setText(text);
        if (lpa.screenBrightness * 100 >= 90) {
            mOperationBg.setImageResource(R.drawable.light_100);
        } else if (lpa.screenBrightness * 100 >= 80 && lpa.screenBrightness * 100 < 90) {
            mOperationBg.setImageResource(R.drawable.light_90);
        } else if (lpa.screenBrightness * 100 >= 70 && lpa.screenBrightness * 100 < 80) {
            mOperationBg.setImageResource(R.drawable.light_80);
        } else if (lpa.screenBrightness * 100 >= 60 && lpa.screenBrightness * 100 < 70) {
            mOperationBg.setImageResource(R.drawable.light_70);
        } else if (lpa.screenBrightness * 100 >= 50 && lpa.screenBrightness * 100 < 60) {
            mOperationBg.setImageResource(R.drawable.light_60);
        } else if (lpa.screenBrightness * 100 >= 40 && lpa.screenBrightness * 100 < 50) {
            mOperationBg.setImageResource(R.drawable.light_50);
        } else if (lpa.screenBrightness * 100 >= 30 && lpa.screenBrightness * 100 < 40) {
            mOperationBg.setImageResource(R.drawable.light_40);
        } else if (lpa.screenBrightness * 100 >= 20 && lpa.screenBrightness * 100 < 30) {
            mOperationBg.setImageResource(R.drawable.light_30);
        } else if (lpa.screenBrightness * 100 >= 10 && lpa.screenBrightness * 100 < 20) {
            mOperationBg.setImageResource(R.drawable.light_20);
        }
    }


    /**
     * Stores the name for makeControllerView and for downloads, and updates the title now if the
     * views already exist.
     */
    public void setVideoName(String videoname) {
        this.videoname = videoname;
        if (tvVideoName != null) {
            tvVideoName.setText(videoname);
        }
    }

    /**
     * Uses the superclass's showing state, show and hide.
     */
    private void toggleMediaControlsVisiblity() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    private void playOrPause() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    /**
     * Records orientation for the switch button and swaps its icon: vertical_screen in landscape,
     * cross_screen otherwise; before the views exist only the flag is kept.
     */
    public void screenSwitchPic(boolean isLand) {
        mIsLand = isLand;
        if (imgScreenSwitch != null) {
            if (isLand) {
                imgScreenSwitch.setImageResource(R.drawable.vertical_screen);
            } else {
                imgScreenSwitch.setImageResource(R.drawable.cross_screen);
            }
        }
    }

    /**
     * @param favorite   是否收藏
     * @param isShow     是否显示    true显示  false隐藏
     * @param collection 2显示收藏按钮    其他值隐藏收藏按钮
     */
    public void setFavorite(int favorite, boolean isShow, int collection) {
        // Values are stored first so makeControllerView can replay them; each view is
        // null-checked, so before inflation only the storing has any effect.
        mCollection = collection;
        mIsShow = isShow;
        mFavorite = favorite;
        if (isShow) {
            // 1 shows the cancel label; any other value shows the add label.
            if (favorite == 1) {//收藏
                cancleCollectionImg();
            } else {
                collectionImg();
            }

            if (llCollectionDownload != null) {
                llCollectionDownload.setVisibility(View.VISIBLE);
            }

            // Only the value 2 shows the favorite button; the divider is hidden either way.
            if (collection == 2) {//显示收藏
                if (rtCollection != null) {
                    rtCollection.setVisibility(View.VISIBLE);
                }

                if (collectionLine != null) {
                    collectionLine.setVisibility(View.GONE);
                }
            } else {
                if (rtCollection != null) {
                    rtCollection.setVisibility(View.GONE);
                }

                if (collectionLine != null) {
                    collectionLine.setVisibility(View.GONE);
                }
            }
        } else {
            if (llCollectionDownload != null) {
                llCollectionDownload.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the filled icon with the "取消收藏" (cancel favorite) label, which the click handler and
     * response callbacks read to tell which way the next change goes. Bounds are set because
     * setCompoundDrawables draws with the drawable's own bounds.
     */
    public void cancleCollectionImg() {
        Drawable collection = getResources().getDrawable(R.drawable.photo_view_already_collection);
        collection.setBounds(0, 0, collection.getMinimumWidth(), collection.getMinimumHeight());
        if (tvCollection != null) {
            tvCollection.setCompoundDrawables(null, collection, null, null);
            tvCollection.setText("取消收藏");
        }
    }

    /**
     * Shows the outline icon with the "收藏" (favorite) label, so the next click sends an add
     * request.
     */
    public void collectionImg() {
        Drawable collection = getResources().getDrawable(R.drawable.photo_view_collection);
        collection.setBounds(0, 0, collection.getMinimumWidth(), collection.getMinimumHeight());
        if (tvCollection != null) {
            tvCollection.setCompoundDrawables(null, collection, null, null);
            tvCollection.setText("收藏");
        }
    }

    /**
     * Returns an empty string before the label view exists, which the click handler treats as
     * nothing to do.
     */
    public String getCollectionText() {
        if (tvCollection != null) {
            return tvCollection.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * 收藏请求
     *  @param url
     * @param isJoin
     */
    protected void joinFavorite(String url, boolean isJoin) {
        // Builds a JSON body: with isJoin it holds the video id, resource type 1 and the current
        // child id; without it, only the video id and child id. The body is sent UTF-8 encoded in
        // a signed asynchronous POST.
        com.eldevio.common.mvp.HttpUtil httpUtil = new com.eldevio.common.mvp.HttpUtil();
        Gson gson = new Gson();
        String studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String model;
        if (isJoin) {
            JoinFavoriteModel favoriteModel = new JoinFavoriteModel();
            favoriteModel.setResId(mVideoId);
            favoriteModel.setResType(1);
            favoriteModel.setStudentId(studentId);
            model = gson.toJson(favoriteModel);
        } else {
            CancelFavoriteModel favoriteModel = new CancelFavoriteModel();
            favoriteModel.setResId(mVideoId);
            favoriteModel.setStudentId(studentId);
            model = gson.toJson(favoriteModel);
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity entity = new StringEntity(model, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success here means strToHttpCodeData reports status 200. The direction is read
                // from the label when the response arrives, not from isJoin: "取消收藏" means the
                // video is now not a favorite (mFavorite 0), any other label means it now is
                // (mFavorite 1).
                String rinfo = responseInfo.result.trim();              //请求结果
                if (HttpResultInfo.strToHttpCodeData(rinfo).getResponseStatus() == 200) {
                    RefechKey refechKey = new RefechKey();
                    refechKey.setIsWhoType(1);
                    refechKey.setRefechNetList(true);
                    // Posted before the label changes, marking type 1 with the refresh flag set.
                    EventBus.getDefault().post(refechKey);
                    //todo  现在只需要更新成功或者失败 其他状态不需要处理
                    if (getCollectionText().equals("取消收藏")) {
                        mFavorite = 0;
                        BaseApplication.showStringMsgToast("取消收藏成功");
                        collectionImg();
                    } else {
                        mFavorite = 1;
                        BaseApplication.showStringMsgToast("收藏成功");
                        cancleCollectionImg();
                    }
                    MyVideoModel model = new MyVideoModel();
                    model.setDynamicId(mDynamicId);
                    model.setFavorate(mFavorite);
                    model.setVideoId(mVideoId);
                    // Carries the new favorite state with the video and dynamic ids.
                    EventBus.getDefault().post(model);
                } else {
                    // Any other status reports failure; the label and mFavorite stay as they were.
                    collectionFailure();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failure shows the network toast and changes neither label nor state.
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 收藏或取消收藏
     * @param isJoin
     */
    protected void joinOrCancelFavorite(String url,boolean isJoin) {
        // Builds the same request body as joinFavorite, but treats a response as successful only
        // when its status is 1 and its data is exactly "true".
        com.eldevio.common.mvp.HttpUtil httpUtil = new com.eldevio.common.mvp.HttpUtil();
        Gson gson = new Gson();
        String studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String model;
        if (isJoin) {
            JoinFavoriteModel favoriteModel = new JoinFavoriteModel();
            favoriteModel.setResId(mVideoId);
            favoriteModel.setResType(1);
            favoriteModel.setStudentId(studentId);
            model = gson.toJson(favoriteModel);
        } else {
            CancelFavoriteModel favoriteModel = new CancelFavoriteModel();
            favoriteModel.setResId(mVideoId);
            favoriteModel.setStudentId(studentId);
            model = gson.toJson(favoriteModel);
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity entity = new StringEntity(model, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String rinfo = responseInfo.result.trim();              //请求结果
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(rinfo);
                if (resultModel.getResponseStatus() == 1) {
                    // Null or empty data counts as failure, as does any data other than "true".
                    if (resultModel.getData() == null || resultModel.getData().isEmpty()) {
                        collectionFailure();
                    } else {
                        if (resultModel.getData().equals("true")) {
                            RefechKey refechKey = new RefechKey();
                            refechKey.setIsWhoType(1);
                            refechKey.setRefechNetList(true);
                            EventBus.getDefault().post(refechKey);
                            //todo  现在只需要更新成功或者失败 其他状态不需要处理
                            if (getCollectionText().equals("取消收藏")) {
                                mFavorite = 0;
                                BaseApplication.showStringMsgToast("取消收藏成功");
                                collectionImg();
                            } else {
                                mFavorite = 1;
                                BaseApplication.showStringMsgToast("收藏成功");
                                cancleCollectionImg();
                            }
                            MyVideoModel model = new MyVideoModel();
                            model.setDynamicId(mDynamicId);
                            model.setFavorate(mFavorite);
                            model.setVideoId(mVideoId);
                            EventBus.getDefault().post(model);
                        } else {
                            collectionFailure();
                        }
                    }
                } else {
                    collectionFailure();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 收藏失败提示
     */
    private void collectionFailure() {
        // mFavorite 1 means the video was a favorite, so the failed request was a cancel.
        if (mFavorite == 1) {
            BaseApplication.showStringMsgToast("取消收藏失败");
        } else {
            BaseApplication.showStringMsgToast("收藏失败");
        }
    }

}
