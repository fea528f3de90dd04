/*
 * Shows the teacher's and the parent's message for one batch, where each message may be an image,
 * a video or an audio clip. startAct passes batchId and classId, and initView reads them along
 * with the views. initData sends the request only when both ids are non-empty. The response fills
 * parentMessage and teacherMessage, and getTeacherData picks the tab shown first. Tab clicks then
 * call setDateChange with that message's type and path, which toggles the image, the player and
 * the empty view. isPlay and isPause decide whether rotation is passed to the player and whether
 * it is released in onDestroy.
 */
package patriarch.yearbook.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.v_course.VCourseVideoPlayer;
import patriarch.yearbook.adapter.ActivityFragmentPagerAdapter;
import patriarch.yearbook.model.GrowingBookMsgModel;

/**
 * 成长册寄语
 */
public class GrowingBookMessageActivity extends VBaseActivity implements View.OnClickListener, VCourseVideoPlayer.OnLinkPlayListener {

    /**
     * The black title background is set as a side effect here, whenever the base class asks for
     * the content view.
     */
    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_growing_book_message;
    }

    /**
     * Built in initView for the player and later released and cleared by initEduVideoPlayer. The
     * player callbacks and onDestroy null-check it, while onConfigurationChanged passes it on as
     * it is.
     */
    protected OrientationUtils mOrientationUtils;
    private TextView tvTeacher, tvParent;
    private RelativeLayout rlTeacher, rlParent, rlEmpty;
    private View vTeacher, vParent;
    private ImageView ivImg, ivAudio;
    /**
     * Both message fields stay null until a successful response is parsed; a null message makes
     * its tab show the empty view.
     */
    private GrowingBookMsgModel.ParentMessageBean parentMessage;
    private GrowingBookMsgModel.TeacherMessageBean teacherMessage;
    private String classId, batchId;
    private VCourseVideoPlayer mVCourseVideoPlayer;
    private ImageView imgBack;
    private ActivityFragmentPagerAdapter mFragmentPagerAdapter;
    private RelativeLayout titleBar;
    /**
     * isPlay turns true once any clip is prepared, and nothing here sets it back.
     */
    private boolean isPlay;
    /**
     * isPause is set by onStop and by the empty case, and cleared when a clip is prepared or
     * resumed; together with isPlay it gates rotation handling.
     */
    private boolean isPause;

    /**
     * The extra keys must match those read in initView, and both values must be non-empty, or
     * initData sends no request.
     */
    public static void startAct(Activity activity, String batchId, String classId) {
        Intent intent = new Intent(activity, GrowingBookMessageActivity.class);
        intent.putExtra("batchId", batchId);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // The back button's id comes from a different R class than the other views, and onClick
        // compares against that same id.
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        titleBar = findViewById(R.id.titleBar);
        tvTeacher = findViewById(R.id.tv_teacher);
        tvParent = findViewById(R.id.tv_parent);
        rlTeacher = findViewById(R.id.rl_teacher);
        rlParent = findViewById(R.id.rl_parent);
        rlEmpty = findViewById(R.id.rl_empty);
        vTeacher = findViewById(R.id.v_teacher);
        vParent = findViewById(R.id.v_parent);
        ivImg = findViewById(R.id.iv_img);
        ivAudio = findViewById(R.id.iv_audio);
        classId = getIntent().getStringExtra("classId");
        batchId = getIntent().getStringExtra("batchId");

        mVCourseVideoPlayer = findViewById(R.id.v_course_video_player);
        //创建对象
        mOrientationUtils = new OrientationUtils(this, mVCourseVideoPlayer);
        // The fullscreen button is shown by default; setDateChange hides it again for audio and
        // shows it for video.
        mVCourseVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        mVCourseVideoPlayer.getBackButton().setVisibility(View.GONE);
        //视频播放监听
        mVCourseVideoPlayer.setOnLinkPlayListener(this);
        // This listener replaces the player's own fullscreen click: it enters window fullscreen
        // and forces landscape, and onKeyDown undoes the landscape on back.
        mVCourseVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                mVCourseVideoPlayer.startWindowFullscreen(GrowingBookMessageActivity.this, true, true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        });
        // The player's thumb and play background are tinted only when both are non-null.
        if (null != mVCourseVideoPlayer.getThumb() && null != mVCourseVideoPlayer.getPlayBg()) {
            mVCourseVideoPlayer.getThumb().setBackgroundColor(ContextCompat.getColor(this, R.color.Color_F3FDF2));
            mVCourseVideoPlayer.getPlayBg().setBackgroundColor(ContextCompat.getColor(this, R.color.Color_F3FDF2));
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Without both ids no request is sent and the screen stays as the layout first shows it.
        if (!TextUtils.isEmpty(classId) && !TextUtils.isEmpty(batchId)) {
            getNetDate(classId, batchId, "self", GlobalVariable.getGlobalVariable().getCurrentChildId());
        }
    }

    /**
     * @param fileType  文件类型：0图片  1视频 3语音  其他为无内容
     * @param filePath
     */
    private void setDateChange(int fileType, String filePath) {
        // Any type other than 0, 1 or 3, including the -1 used for a missing message, goes to
        // default. For example, type 3 shows the player without its fullscreen button, plus the
        // audio icon.
        switch (fileType) {
            case 0:
                //图片
                Glide.with(this).load(filePath).placeholder(R.drawable.image_empty).into(ivImg);
                rlEmpty.setVisibility(View.GONE);
                ivImg.setVisibility(View.VISIBLE);
                ivAudio.setVisibility(View.GONE);
                // Any clip still playing from the other tab is paused before the player is hidden.
                mVCourseVideoPlayer.getCurrentPlayer().onVideoPause();
                mVCourseVideoPlayer.setVisibility(View.GONE);
                break;
            case 1:
                //视频
                rlEmpty.setVisibility(View.GONE);
                mVCourseVideoPlayer.setVisibility(View.VISIBLE);
                mVCourseVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                ivAudio.setVisibility(View.GONE);
                ivImg.setVisibility(View.GONE);
                // Video is started with an empty name, so the player title is blank.
                initEduVideoPlayer(filePath, "");
                break;
            case 3:
                //语音（直接隐藏播放按钮，使用视频播放界面，图片显示为音频播放按钮）
                rlEmpty.setVisibility(View.GONE);
                mVCourseVideoPlayer.setVisibility(View.VISIBLE);
                mVCourseVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
                ivAudio.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                initEduVideoPlayer(filePath, "");
                break;
            default:
                //无内容
                rlEmpty.setVisibility(View.VISIBLE);
                // In the empty case only rlEmpty is shown; the image, audio icon and player keep
                // whatever visibility they had.
                if (null != mVCourseVideoPlayer) {
                    //先暂停一下当前的音乐
                    mVCourseVideoPlayer.getCurrentPlayer().onVideoPause();
                }
                // Marking the state paused stops onConfigurationChanged from passing rotations to
                // the player.
                isPause = true;
                break;

        }

    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        rlTeacher.setOnClickListener(this);
        rlParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.melvelor.patriarch.R.id.imgBack) {
            finish();
        } else if (id == R.id.rl_parent) {
            // Each tab click runs setDateChange again, so picking a video or audio tab rebuilds
            // the player and schedules the clip to start again.
            if (null != parentMessage) {
                setDateChange(parentMessage.getFileType(), parentMessage.getFilePath());
            } else {
                setDateChange(-1, "");
            }
            ZLog.d("teacherMessage==" + teacherMessage + "==" + parentMessage);

            // The chosen tab gets the darker text colour and a visible underline, and the other
            // tab loses both.
            setTextViewColors(tvParent, tvTeacher, vParent, vTeacher);
        } else if (id == R.id.rl_teacher) {
            if (null != teacherMessage) {
                setDateChange(teacherMessage.getFileType(), teacherMessage.getFilePath());
            } else {
                setDateChange(-1, "");
            }
            setTextViewColors(tvTeacher, tvParent, vTeacher, vParent);
        }
    }

    /**
     * 添加初始化数据的方法
     */
    private void getTeacherData() {
        // When both messages exist the teacher tab opens first. Only a parent message on its own
        // opens the parent tab. With neither, the empty view shows under the teacher tab.
        if (null != teacherMessage && null == parentMessage) {
            //初始化数据是老师寄语画面
            setDateChange(teacherMessage.getFileType(), teacherMessage.getFilePath());
            setTextViewColors(tvTeacher, tvParent, vTeacher, vParent);
        } else if (null == teacherMessage && null != parentMessage) {
            //初始化加载家长寄语
            setDateChange(parentMessage.getFileType(), parentMessage.getFilePath());
            setTextViewColors(tvParent, tvTeacher, vParent, vTeacher);
        } else if (null != teacherMessage && null != parentMessage) {
            setDateChange(teacherMessage.getFileType(), teacherMessage.getFilePath());
            setTextViewColors(tvTeacher, tvParent, vTeacher, vParent);
        } else {
            setDateChange(-1, "");
            setTextViewColors(tvTeacher, tvParent, vTeacher, vParent);
        }
    }

    /**
     * 获取网络数据
     *
     * @param classid
     * @param batchId
     * @param type
     * @param childId
     */
    private void getNetDate(String classid, String batchId, String type, String childId) {
        String method = HomeAlbumMethod.getGrowingBookMessageList(classid, batchId, childId, false);
        HttpUtil httpUtil = new HttpUtil();

        //请求服务器
        httpUtil.sendSignGetAsyncRequest(method, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("相册获取成功:" + result);
                //解析返回的数据
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpCodeData(result);
                // Only a 200 status with non-null data changes the screen. Any other status, or
                // null data, leaves the current view as it is and does not show the empty view.
                if (httpResultModel.getResponseStatus() == 200) {
                    if (null != httpResultModel.getData()) {
                        //获取成长册信息数据
                        Gson gson = new Gson();
                        // The data payload is parsed with Gson into the two messages; if parsing
                        // gives null, the empty view is shown instead.
                        GrowingBookMsgModel growingBookMsgModel = gson.fromJson(httpResultModel.getData(), GrowingBookMsgModel.class);
                        if (null != growingBookMsgModel) {
                            parentMessage = growingBookMsgModel.getParentMessage();
                            teacherMessage = growingBookMsgModel.getTeacherMessage();
                            getTeacherData();
                        } else {
                            setDateChange(-1, "");
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the callback's message is shown as a toast and the screen falls back
                // to the empty view.
                ToastUtils.shortToastMessage(GrowingBookMessageActivity.this, s);
                setDateChange(-1, "");

            }
        });

    }

    /**
     * 设置textview的颜色变化
     *
     * @param selectedTextView
     * @param otherTextView
     */
    private void setTextViewColors(TextView selectedTextView, TextView otherTextView, View selectedLine, View otherLine) {
        //选择什么就显示什么颜色的文字
        selectedTextView.setTextColor(ContextCompat.getColor(this, R.color.Color_333333));
        otherTextView.setTextColor(ContextCompat.getColor(this, R.color.Color_666666));
        selectedLine.setVisibility(View.VISIBLE);
        otherLine.setVisibility(View.GONE);

    }


    /**
     * 设置播放的时候应该开始播放，调用初始化的方法
     */
    private void initEduVideoPlayer(String videoUrl, String videoName) {

        // With mOrientationUtils cleared, the quit-fullscreen and lock callbacks skip orientation
        // handling. onConfigurationChanged then passes null, and the listener created in initView
        // is released here before it is cleared.
        if (mOrientationUtils != null)
            mOrientationUtils.releaseListener();
        mOrientationUtils = null;
        //设置第三方播放器
        if (videoUrl.endsWith(".mov") || videoUrl.endsWith(".MOV")) {
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        } else {
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        }
        //设置视频加载地址
        new GSYVideoHelper.GSYVideoHelperBuilder()
                //设置播放标题
                .setVideoTitle(TextUtils.isEmpty(videoName) ? "" : videoName)
                .setUrl(videoUrl)

                //全屏时需要锁屏按钮
                .setNeedLockFull(true)
                //不边播边缓存
                .setCacheWithPlay(false)
                //是否需要全屏动画
                .setShowFullAnimation(false)
                //是否直接旋转屏幕
                .setRotateViewAuto(false)
                .setShrinkImageRes(R.drawable.icon_video_full_screen)
                .setEnlargeImageRes(R.drawable.icon_video_full_screen)
                //全屏时锁定横屏
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Once a clip is prepared it counts as playing and not paused. That enables
                    // rotation passing and the release in onDestroy.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //设置为正在播放的视频
                        isPlay = true;
                        isPause = false;
                    }

                    // Resuming clears the pause flag, whether from the normal window or from
                    // fullscreen.
                    @Override
                    public void onClickResume(String url, Object... objects) {
                        super.onClickResume(url, objects);
                        isPause = false;
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        super.onClickResumeFullscreen(url, objects);
                        isPause = false;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // The return to portrait happens only while the orientation helper still
                        // exists.
                        if (null != mOrientationUtils) {
                            mOrientationUtils.backToProtVideo();
                        }

                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // A lock click turns auto-orientation off while locked and back on when
                        // unlocked, but only when the helper is non-null.
                        if (null != mOrientationUtils) {
                            //根据变量来改变是否竖屏
                            mOrientationUtils.setEnable(!lock);
                        }
                    }
                }).build(mVCourseVideoPlayer);

        // Playback starts 500 ms after the player is built, posted on a Handler tied to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mVCourseVideoPlayer.startPlayLogic();
            }
        }, 500);


    }


    /**
     * Progress updates from the player are ignored on this screen.
     */
    @Override
    public void onPositionUpdate(int progress, long currentDuration, long fileTotalDuration) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation is passed to the player only after a clip has been prepared and while it is
        // not paused; the helper passed with it may be null.
        if (isPlay && !isPause) {
            mVCourseVideoPlayer.onConfigurationChanged(this, newConfig, mOrientationUtils, true, true);
        }

    }

    @Override
    protected void onStop() {
        // Stopping the screen pauses the current clip and sets isPause, so later rotations are not
        // passed on until playback is prepared or resumed.
        super.onStop();
        if (null != mVCourseVideoPlayer) {
            //先暂停一下当前的音乐
            mVCourseVideoPlayer.getCurrentPlayer().onVideoPause();
        }
        isPause = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press leaves forced landscape: it requests portrait and consumes the key.
        // A back press in any other orientation finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //先返回正常状态
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //最重要的代码
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is released only if a clip was ever prepared.
        if (isPlay) {
            mVCourseVideoPlayer.getCurrentPlayer().release();
        }
        if (mOrientationUtils != null)
            mOrientationUtils.releaseListener();
    }
}
