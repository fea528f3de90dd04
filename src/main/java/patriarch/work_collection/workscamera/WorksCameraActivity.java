/*
 * Runs a full-screen camera screen where a tap takes a photo and a long press records a video of
 * up to 60 seconds, then shows a review state with delete and done buttons. Opening the camera,
 * starting a recording and stopping it run in the order posted on one worker thread through
 * stopOrStartHandler. CameraInterface callbacks send their results to mHandler, which does the UI
 * work on the main thread. The flags isTakePicture, isRecording, recordedOver and isAnmationEnd
 * are shared by the gesture, button and handler code and decide which file is deleted or returned.
 * Done either returns the file path as the result, when the screen was opened from the add page,
 * or opens AddWorksActivity, in both cases passing back the book extras it received.
 */
package patriarch.work_collection.workscamera;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.eldevio.common.base.BaseActivity;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.image.PhoneImageModel;
import patriarch.work_collection.AddWorksActivity;

/**
 * 作品拍摄类
 */
@SuppressLint("HandlerLeak")
public class WorksCameraActivity extends BaseActivity implements CameraInterface.CamOpenOverCallback, SurfaceHolder.Callback {
    private SurfaceHolder mSurfaceHolder;
    private RecordedButton rb_start;
    private ImageView iv_finish,iv_back;
    private TextView tv_hint;
    private String bookId;
    private boolean isFromAddWorks;//是否从添加页面进去
    private ArrayList<PhoneImageModel> selected;//传过来的照片数组
    private int alreadyWorksNum;//已发布作品数量
    /**
     * Read from the is_from_edit extra and passed back unchanged with either result.
     */
    private boolean isFormEdit;

    //Camera相关
    private final int  STOP_RECORD_RESULT = 2;
    /**
     * Message codes for mHandler; START_RECORD_RESULT is handled as a no-op.
     */
    private final int  START_RECORD_RESULT = 1;
    private final int  TAKE_PICTURE_RESULT = 0;
    private int maxDuration = 60000;//录制最大时长限制(单位ms)
    public static final String CAMERA_ID_KEY = "camera_id"; //摄像头ID
    public static final String CAMERA_FLASH_KEY = "flash_mode"; //闪光灯模式
    private static final int PREVIEW_SIZE_MAX_WIDTH = 720; //预览尺寸宽度最大值
    private static final int PICTURE_SIZE_MAX_WIDTH = 1280; //拍照尺寸宽度最大值
    private VideoView preViewVideo;
    private MyVideoView vv_play;
    private ImageButton imgReturn;
    private float dp100;//实现录制动画需要的值
    /**
     * The x of iv_back captured at first window focus; -1 means not yet captured.
     * initMediaRecorderState moves both buttons back to it.
     */
    private float backX = -1;
    /**
     * Screen ratio handed to the camera preview; it is set in onCreate, before the camera is
     * opened in onResume.
     */
    float previewRate = -1f;
    /**
     * These two flags mark what was last captured. They stay set through the review state so that
     * done and delete know which file to use, and they are cleared by delete, back or a rejected
     * clip.
     */
    private boolean isTakePicture = false;
    private boolean isRecording = false;
    /**
     * Also stops the progress ticks in myHandler; it is reset when the closing animation ends.
     */
    private boolean recordedOver;//录制是否完成
    private String mPicturePath;
    private String mVideoPath;
    /**
     * Time of the long press, cut to int. It drives the progress bar, while recordActualStartTime
     * drives the minimum-length check.
     */
    private int recordStartTime;
    /**
     * Set only when the closing animation ends; the delete button ignores clicks until then.
     */
    private boolean isAnmationEnd = false;
    /**
     * Decided on lift or when the limit is reached; true means the clip is thrown away in
     * STOP_RECORD_RESULT.
     */
    private boolean isRecordShortTime = true;
    /**
     * Handler on a worker thread that runs camera open, record start and record stop in the order
     * they are posted.
     */
    private Handler stopOrStartHandler;
    private final int MINIMUM_TIME = 2000;//录制不满足2秒，需要重新录制
    private int recordActualStartTime;//记录录制真实时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_camera);
        initUI();
        initViewParams();//初始化预览比例
        initData();
        new CheckPermissionsUtil(this).requestAllPermission(this);//申请所需权限
    }

    private void initUI() {
        rb_start = (RecordedButton) findViewById(R.id.rb_start);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        dp100 = getResources().getDimension(R.dimen.dp100);
        tv_hint = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_hint);
        imgReturn = (ImageButton) findViewById(R.id.camera_downarrow_return);
        preViewVideo = (VideoView) findViewById(R.id.camera_video_preview);
        vv_play = (MyVideoView) findViewById(R.id.vv_play);

        mSurfaceHolder = preViewVideo.getHolder();//获得句柄
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);//translucent半透明 transparent透明
        // Registering this activity as the callback ties surface teardown to stopping the camera
        // and the recording.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
        // Delete and done stay hidden until a capture is ready for review.
        closeFinishAndBack();
    }

    private void initData() {
        // The thread must be started before getLooper is called, or there is no Looper to return.
        HandlerThread mHandlerThread = new HandlerThread("MyHandlerThread");//启动一个工作线程
        mHandlerThread.start();//启动工作线程
        stopOrStartHandler = new Handler(mHandlerThread.getLooper());//获得工作线程中的Looper，重新定义一个handler
        // Hides the hint after three seconds. The delay runs on the worker thread and the view
        // change is passed back to the UI thread.
        stopOrStartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 将自定义的三秒后执行的代码添加到主线程队列中
                WorksCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_hint.setVisibility(View.GONE);
                    }
                });
            }
        }, 3000 );
        // Missing extras leave bookId null, both flags false, selected null and alreadyWorksNum 0.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            bookId = bundle1.getString("works_book_id", "");
            isFromAddWorks = bundle1.getBoolean("is_form_add_work", false);
            selected = (ArrayList<PhoneImageModel>) bundle1.getSerializable("selecteImage");
            alreadyWorksNum = bundle1.getInt("works_already_book_num", 0);
            isFormEdit = bundle1.getBoolean("is_from_edit", false);
        }
        // Gives the button the 60000 ms limit; myHandler feeds its progress in milliseconds.
        rb_start.setMax(maxDuration);
        rb_start.setOnGestureListener(new RecordedButton.OnGestureListener() {
            @Override
            public void onLongClick() {
                // Ignored while a recording is under way or on review, since isRecording stays
                // true until it is cleared.
                if(!isRecording) {
                    isAnmationEnd = false;
                    imgReturn.setEnabled(false);
                    isRecording = true;
                    isTakePicture = false;
                    // Starting the recorder is posted to the worker thread. The UI clock starts
                    // now and the first progress tick follows after 50 ms, which makes about 1200
                    // ticks to reach the limit.
                    stopOrStartHandler.post(mBackgroundStartRunnable);
                    recordStartTime = (int) System.currentTimeMillis();
                    myHandler.sendEmptyMessageDelayed(0, 50);//50毫秒后执行
                }
            }

            @Override
            public void onLift() {
                //判断当前时间减去点击时间是否大于2秒
                int tempTime = (int) System.currentTimeMillis() - recordActualStartTime;
                // Both times are cut to int the same way, so the difference stays correct for
                // short spans. Example: lifting 1500 ms after recording really began gives 1500,
                // which is not above 2000, so the clip is marked short; exactly 2000 is also
                // short.
                if(tempTime > MINIMUM_TIME){
                    isRecordShortTime = false;
                }else{//小于2秒，不发送图片、视频地址
                    isRecordShortTime = true;
                }
                // Stops the progress ticks before the stop is posted; the result arrives as
                // STOP_RECORD_RESULT.
                recordedOver = true;
                rb_start.closeButton();//设置状态
                imgReturn.setVisibility(View.GONE);
                stopOrStartHandler.post(mBackgroundStopRunnable);
            }

            @Override
            public void onOver() {
                // Ends the recording the same way as lifting the finger. Reaching the maximum
                // duration is never too short.
                isRecordShortTime = false;
                recordedOver = true;
                rb_start.closeButton();//设置状态
                imgReturn.setVisibility(View.GONE);
                stopOrStartHandler.post(mBackgroundStopRunnable);
            }

            @Override
            public void onClick() {
                //去拍照
                if(!isTakePicture && !isRecording){
                    imgReturn.setEnabled(false);
                    isAnmationEnd = false;
                    isTakePicture = true;
                    isRecording = false;
                    tv_hint.setVisibility(View.GONE);
                    // The photo result comes back through captureSuccess.
                    CameraInterface.getInstance().doTakePicture();
                }
            }
        });
        CameraInterface.getInstance().setCameraViewListener(new CameraInterface.CameraViewListener() {
            @Override
            public void captureSuccess(Bitmap bitmap, String imgPath) {
                //拍照成功回调
                MediaScannerConnection.scanFile(WorksCameraActivity.this, new String[]{imgPath}, null, null);
                mPicturePath = imgPath;
                Message msg = new Message();
                msg.what = TAKE_PICTURE_RESULT;
                msg.obj = imgPath;
                mHandler.sendMessage(msg);
            }

            @Override
            public void RecordingTiming() {
                //实际录制启动，记录当前时间
                recordActualStartTime = (int) System.currentTimeMillis();
            }

            @Override
            public void stopRecording(String videoPath) {
                // A null path skips the scan but still reaches mHandler, which handles it like a
                // short clip.
                if (videoPath != null) {
                    MediaScannerConnection.scanFile(WorksCameraActivity.this, new String[]{videoPath}, null, null);
                }
                mVideoPath = videoPath;
                Message msg = new Message();
                msg.obj = videoPath;
                msg.what = STOP_RECORD_RESULT;
                mHandler.sendMessage(msg);
            }
        });


        iv_back.setOnClickListener(btnListener);
        imgReturn.setOnClickListener(btnListener);
        iv_finish.setOnClickListener(btnListener);
    }

    /**
     * Handles delete, done and the close arrow.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    Log.d("cameratest", "case R.id.iv_back://删除当前拍摄");
                    // Ignores delete until the closing animation has ended and set isAnmationEnd.
                    if(!isAnmationEnd){
                        return;
                    }
                    // With the file deleted and both flags cleared, onBackPressedSupport sees the
                    // review state (record button hidden) and resets the screen without deleting
                    // again.
                    isAnmationEnd = false;
                    if(isTakePicture){//拍照
                        FileUtil.delFile(mPicturePath);
                    }else if(isRecording){//录制
                        FileUtil.delFile(mVideoPath);
                    }
                    isTakePicture = false;
                    isRecording = false;
                    onBackPressedSupport();
                    break;
                case R.id.iv_finish://完成，返回
                    // Photo and video go out under different keys; the book extras read in
                    // initData are passed back in both cases.
                    if(isTakePicture){//拍照
                        Intent intent = new Intent(WorksCameraActivity.this, patriarch.work_collection.AddWorksActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("jpegName", mPicturePath);
                        bundle.putString("works_book_id", bookId);
                        bundle.putInt("works_already_book_num", alreadyWorksNum);
                        bundle.putBoolean("is_from_edit", isFormEdit);
                        intent.putExtras(bundle);
                        // When the screen was opened from the add page, the data becomes the
                        // result for the caller. Otherwise the add page is opened, with SINGLE_TOP
                        // so an instance already on top is reused.
                        if (isFromAddWorks) {
                            setResult(RESULT_OK, intent);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }else if(isRecording){//录制
                        Intent intent = new Intent(WorksCameraActivity.this, patriarch.work_collection.AddWorksActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("works_record_video_path", mVideoPath);
                        bundle1.putBoolean("is_record_video", true);
                        bundle1.putString("works_book_id",bookId);
                        bundle1.putInt("works_already_book_num", alreadyWorksNum);
                        bundle1.putBoolean("is_from_edit", isFormEdit);
                        // The received photo list goes back only with a video, and only when it is
                        // non-empty.
                        if(selected !=null && selected.size()>0){
                            bundle1.putSerializable("selecteImage",selected);
                        }
                        intent.putExtras(bundle1);
                        if (isFromAddWorks) {
                            setResult(RESULT_OK, intent);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                    // Also reached with neither flag set, which closes the screen without a
                    // result.
                    finish();
                    break;
                case R.id.camera_downarrow_return:
                    finish();
                    break;
            }
        }
    };

    //播放本地视频
    private void playLocalVideo(String localVideoPath) {
        vv_play.setVisibility(View.VISIBLE);
        //设置加载本地地址的视频
        vv_play.setVideoPath(localVideoPath);
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is turned on once the player is prepared, and start is called again
                // there.
                vv_play.setLooping(true);
                vv_play.start();
            }
        });
        //播放视频
        vv_play.start();
    }

    private void initViewParams() {
        previewRate = DisplayUtil.getScreenRate(WorksCameraActivity.this); //默认全屏的比例预览
    }

    private void showFinishAndBack(){
        iv_finish.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
    }

    private void closeFinishAndBack(){
        iv_finish.setVisibility(View.INVISIBLE);
        iv_back.setVisibility(View.INVISIBLE);
    }

    /**
     * 当录制视频preview状态时。
     返回键时，界面返回初始时。而非退出时
     */
    private void initMediaRecorderState(){
        // Stops the camera and reopens it on the worker thread, then restores the starting
        // controls. It also resets lastValue so the next closing animation starts from zero.
        CameraInterface.getInstance().doStopCamera();
        vv_play.setVisibility(View.GONE);
        vv_play.pause();
        // Both buttons go back to the x saved in onWindowFocusChanged, undoing the slide.
        iv_back.setX(backX);
        iv_finish.setX(backX);
        tv_hint.setVisibility(View.VISIBLE);
        rb_start.setVisibility(View.VISIBLE);
        imgReturn.setVisibility(View.VISIBLE);
        openCamera();
        lastValue = 0;
        imgReturn.setEnabled(true);
    }

    /**
     * 收尾动画
     */
    float lastValue;
    private void startAnim(){
        showFinishAndBack();
        rb_start.setVisibility(View.GONE);
        // Slides delete and done apart by dp100 each over 300 ms. Each frame moves them by the
        // change since the last frame, so the moves add up to dp100; with dp100 = 200 and frames
        // at 50 and 120, the moves are 50, then 70.
        ValueAnimator animator = ValueAnimator.ofFloat(0, dp100).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                float dec = currentValue - lastValue;
                iv_back.setX(iv_back.getX() - dec);
                iv_finish.setX(iv_finish.getX() + dec);
                lastValue = currentValue;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears recordedOver and unlocks the delete button only after the slide has
                // finished.
                recordedOver = false;
                isAnmationEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onBackPressedSupport() {
        //判断状态是否处于预览状态
        if(rb_start.getVisibility() != View.VISIBLE){
            // A hidden record button means a capture is on review, so back deletes it and returns
            // to the camera instead of leaving.
            if(isTakePicture){
                FileUtil.delFile(mPicturePath);
            }else if(isRecording){
                FileUtil.delFile(mVideoPath);
            }
            isTakePicture = false;
            isRecording = false;
            initMediaRecorderState();//将UI恢复
        }else {
            super.onBackPressedSupport(); //执行父类方法
        }
    }

    /**
     * 获取页面初始坐标。防止点击删除时的动画漂移
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first value is kept, so a focus change after a slide does not store a moved
        // position.
        if(backX == -1){
            backX = iv_back.getX();
        }
    }

    private boolean isFirstOpenCamra = true;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the open is posted, so this stop-then-open runs once each
        // time the screen becomes visible after onCreate or onStop.
        if(isFirstOpenCamra){
            isFirstOpenCamra = false;
            CameraInterface.getInstance().doStopCamera();
            openCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CameraInterface.getInstance().doStopCamera();
        // Setting the flag lets the next onResume reopen the camera.
        isFirstOpenCamra = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 这些任务是投递到工作线程的handler上的
        stopOrStartHandler.removeCallbacks(mBackgroundStopRunnable);
        stopOrStartHandler.removeCallbacks(mBackgroundStartRunnable);
        stopOrStartHandler.removeCallbacks(mBackgroundOpenCameraRunnable);
    }

    private void openCamera() {
        // The open runs on the worker thread; its completion arrives in cameraHasOpened.
        stopOrStartHandler.post(mBackgroundOpenCameraRunnable);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface stops the camera and any recording; stopRecord gets false here, where
        // the lift path passes true.
        CameraInterface.getInstance().doStopCamera();
        CameraInterface.getInstance().stopRecord(false);
    }

    @Override
    public void cameraHasOpened() {
        // Starts the preview on this activity's surface at previewRate.
        CameraInterface.getInstance().doStartPreview(mSurfaceHolder, previewRate);
        // The same one-time stop and reopen as in onResume, taken if the flag has been set again
        // by the time the open completes, for example after onStop.
        if(isFirstOpenCamra){
            isFirstOpenCamra = false;
            CameraInterface.getInstance().doStopCamera();
            openCamera();
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so its messages run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A photo goes straight to review: the close arrow is hidden and the slide starts.
                case TAKE_PICTURE_RESULT:
                    imgReturn.setVisibility(View.GONE);
                    startAnim();
                    break;
                case START_RECORD_RESULT:
                    break;
                case STOP_RECORD_RESULT:
                    String videoPath = (String)msg.obj;
                    // A clip that was too short or could not be finished (no path) is deleted and
                    // the screen goes back to its starting state. It is never offered for review.
                    if(!isRecordShortTime && videoPath != null){
                        playLocalVideo(videoPath);
                        startAnim();
                    }else{
                        Toast.makeText(WorksCameraActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();
                        isRecording = false;
                        recordedOver = false;
                        isTakePicture = false;
                        initMediaRecorderState();
                        FileUtil.delFile(videoPath);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 停止或开始runnable
     */
    Runnable mBackgroundStopRunnable = new Runnable() {
        @Override
        public void run() {
            CameraInterface.getInstance().stopRecord(true);
        }
    };
    Runnable mBackgroundStartRunnable = new Runnable() {
        @Override
        public void run() {
            // Records onto the same surface that the preview uses.
            CameraInterface.getInstance().startRecord(mSurfaceHolder);
        }
    };
    Runnable mBackgroundOpenCameraRunnable = new Runnable() {
        @Override
        public void run() {
            CameraInterface.getInstance().doOpenCamera(WorksCameraActivity.this);
        }
    };

    /**
     * Progress ticker: each message updates the button with the time since the long press and
     * sends the next message in 50 ms, until recordedOver stops the chain. For example, 3000 ms
     * after the press the progress is 3000 of 60000.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(!recordedOver){
                //录制中的总时长
                int recordTotalTime = (int) System.currentTimeMillis() - recordStartTime;
                // 刷新显示当前录制的时长
                rb_start.setProgress(recordTotalTime);
                myHandler.sendEmptyMessageDelayed(0, 50);
                //隐藏提示
                tv_hint.setVisibility(View.GONE);
                Log.d("onlongclick", "recordTotalTime=" + recordTotalTime);
            }
        }
    };

    @Override
    public int getStatusBarColor() {
        // A black status bar to match the full-screen camera.
        return Color.BLACK;
    }
}
