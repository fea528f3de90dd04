/*
 * Runs a full-screen capture screen: a tap on the record button takes a photo, and holding it
 * records a video of up to 60 seconds. The result is then shown with discard and accept buttons.
 * Camera open, record start and record stop are posted to a background HandlerThread through
 * stopOrStartHandler. CameraInterface callbacks are turned into messages for mHandler, so the UI
 * reacts on the main thread. The flags isTakePicture, isRecording, recordedOver and isAnmationEnd
 * are shared by the gesture listener, handlers and animator, and decide which file is deleted or
 * passed on to AddWorksActivity.
 */
package patriarch.workscamera;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.image.PhoneImageModel;
import patriarch.work_collection.AddWorksActivity;

/**
 * Acts as the camera's open callback so the preview starts only once the camera is ready, and as
 * the surface callback so the camera stops when the preview surface goes away.
 */
public class WorksCameraActivity extends AppCompatActivity implements CameraInterface.CamOpenOverCallback, SurfaceHolder.Callback {
    public static final String CAMERA_ID_KEY = "camera_id";//相机选择
    public static final String CAMERA_FLASH_KEY = "flash_mode";//闪光
    private SurfaceHolder mSurfaceHolder;//相机显示
    private ImageView iv_back, iv_finish;
    private ImageButton imgReturn;//返回按钮
    private TextView tv_hint;//提示语
    private RecordedButton rb_start;//录制按钮
    private MyVideoView vv_play;//录制显示
    private VideoView preViewVideo;//预览view
    private String mPicturePath, mVideoPath;
    //默认录制最大时长为60s
    private int maxDuration = 60 * 1000;
    private float dp100;
    /**
     * Holds -1 until the first window focus change stores the back button's layout X.
     * initMediaRecorderState moves both result buttons back to this X after the slide-out
     * animation.
     */
    private float backX = -1;
    /**
     * Both hold the low 32 bits of System.currentTimeMillis(). Differences between two such values
     * still come out right for spans under about 24 days, because the int subtraction wraps.
     */
    private int recordStartTime, recordActualStartTime;
    /**
     * Set when the press ends or the time limit is reached; it stops the myHandler progress ticks,
     * and is cleared again when the result animation ends or a short recording is rejected.
     */
    private boolean recordedOver;
    private int alreadyWorksNum;

    /**
     * 预览尺寸的最大宽度
     */
    private static final int PREVIEW_SIZE_MAX_WIDTH = 720;
    /**
     * 生成的图片尺寸的最大宽度
     */
    private static final int PICTURE_SIZE_MAX_WIDTH = 1280;
    /**
     * 图片宽高的比例
     */
    float previewRate = -1f;

    /**
     * Exactly one of this and isRecording is true while a result is on screen; iv_finish and the
     * delete paths use it to pick the picture path or the video path.
     */
    private boolean isTakePicture = false;//记录是否拍摄照片
    private boolean isRecording = false;//记录是否处于录制中

    /**
     * Values of msg.what sent to mHandler by the CameraInterface listener.
     */
    private final int STOP_RECORD_RESULT = 2;
    private final int START_RECORD_RESULT = 1;
    private final int TAKE_PICTURE_RESULT = 0;

    /**
     * Stays false until the buttons' slide-out finishes, so the discard button does nothing while
     * it is still moving.
     */
    private boolean isAnmationEnd = false;//动画播放结束

    /**
     * Decided in onLift from the time since recording actually began; if still true when the stop
     * result arrives, the video is thrown away.
     */
    private boolean isRecordShortTime = true;//是否录制时间太短
    private final int MINIMUM_TIME = 2000;//最小录制时间
    private boolean isFirstOpenCamra = true;//是否第一次打开相机
    private String bookId;
    private boolean isFromAddWorks;
    private ArrayList<PhoneImageModel> selected;
    private boolean isFormEdit;

    /**
     * Builds the views first, then reads the screen ratio and starts the background thread, so the
     * camera runnables and listeners have their views in place. Permissions are requested last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_camera);
        initUI();
        initViewParams();
        initData();
        CheckPermissionsUtil checkPermissionsUtil = new CheckPermissionsUtil(this);
        checkPermissionsUtil.requestAllPermission(this);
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
        mSurfaceHolder = preViewVideo.getHolder();
        // A transparent surface format and push buffers are set before addCallback, so the holder
        // is ready when the camera preview is attached to it.
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);//translucent半透明 transparent透明
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
        // The discard and accept buttons stay hidden until a capture result exists.
        closeFinishAndBack();
    }

    private void initData() {
        // This looper runs every camera open, record start and record stop, which keeps those
        // calls off the main thread. The same handler also times the 3-second hide of the hint,
        // which must hop back to the UI thread to touch the view.
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        handlerThread.start();
        stopOrStartHandler = new Handler(handlerThread.getLooper());
        stopOrStartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_hint.setVisibility(View.GONE);
                    }
                });
            }
        }, 3000);

        // Launch extras are optional; without them bookId and selected stay null and the flags
        // stay false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getString("works_book_id", "");
            isFromAddWorks = bundle.getBoolean("is_form_add_work", false);
            selected = (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage");
            alreadyWorksNum = bundle.getInt("works_already_book_num", 0);
            isFormEdit = bundle.getBoolean("is_from_edit", false);
        }

        // Progress is measured in milliseconds, so the button is full at 60000.
        rb_start.setMax(maxDuration);
        rb_start.setOnGestureListener(new RecordedButton.OnGestureListener() {
            @Override
            public void onLongClick() {
                if (!isRecording) {
                    isAnmationEnd = false;
                    imgReturn.setEnabled(false);
                    isRecording = true;
                    isTakePicture = false;
                    stopOrStartHandler.post(mBackgroundStartRunnable);
                    recordStartTime = (int) System.currentTimeMillis();
                    myHandler.sendEmptyMessageDelayed(0, 50);
                }
            }

            @Override
            public void onClick() {
                // Ignores taps while a photo is pending or a recording runs, so one tap gives
                // exactly one capture.
                if (!isTakePicture && !isRecording) {
                    imgReturn.setEnabled(false);
                    isAnmationEnd = false;
                    isTakePicture = true;
                    isRecording = false;
                    tv_hint.setVisibility(View.GONE);
                    CameraInterface.getInstance().doTakePicture();
                }
            }

            @Override
            public void onLift() {
                int recordTotalTime = (int) System.currentTimeMillis() - recordActualStartTime;
                if (recordTotalTime > MINIMUM_TIME) {
                    isRecordShortTime = false;
                } else {
                    isRecordShortTime = true;
                }
                recordedOver = true;
                rb_start.closeButton();
                imgReturn.setVisibility(View.GONE);
                stopOrStartHandler.post(mBackgroundStopRunnable);
            }

            @Override
            public void onOver() {
                isRecordShortTime = false;
                recordedOver = true;
                rb_start.closeButton();
                imgReturn.setVisibility(View.GONE);
                stopOrStartHandler.post(mBackgroundStopRunnable);
            }
        });
        CameraInterface.getInstance().setCameraViewListener(new CameraInterface.CameraViewListener() {
            @Override
            public void captureSuccess(Bitmap bitmap, String path) {
                MediaScannerConnection.scanFile(WorksCameraActivity.this, new String[]{path}, null, null);
                mPicturePath = path;
                Message msg = new Message();
                msg.what = TAKE_PICTURE_RESULT;
                msg.obj = path;
                mHandler.sendMessage(msg);
            }

            @Override
            public void RecordingTiming() {
                // Marks the real start of recording, used by onLift for the minimum-length check.
                recordActualStartTime = (int) System.currentTimeMillis();
            }

            @Override
            public void stopRecording(String path) {
                // A null path means no file was produced; it is still posted so mHandler can reset
                // the screen.
                if (path != null) {
                    MediaScannerConnection.scanFile(WorksCameraActivity.this, new String[]{path}, null, null);
                }
                mVideoPath = path;
                Message msg = new Message();
                msg.obj = path;
                msg.what = STOP_RECORD_RESULT;
                mHandler.sendMessage(msg);
            }
        });
        iv_back.setOnClickListener(btnListener);
        imgReturn.setOnClickListener(btnListener);
        iv_finish.setOnClickListener(btnListener);
    }

    /**
     * Shows the recorded clip in a loop over the preview area. Looping is switched on in
     * onPrepared because the player only accepts it once prepared.
     */
    private void playLocalVideo(String videoPath) {
        vv_play.setVisibility(View.VISIBLE);
        vv_play.setVideoPath(videoPath);
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                vv_play.setLooping(true);
                vv_play.start();
            }
        });
        vv_play.start();
    }

    private void initViewParams() {
        previewRate = DisplayUtil.getScreenRate(this); //默认全屏的比例预览
    }

    private void showFinishAndBack() {
        iv_finish.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
    }

    private void closeFinishAndBack() {
        iv_finish.setVisibility(View.INVISIBLE);
        iv_back.setVisibility(View.INVISIBLE);
    }

    //重置状态
    private void initMediaRecorderState() {
        CameraInterface.getInstance().doStopCamera();
        vv_play.setVisibility(View.GONE);
        vv_play.pause();
        iv_back.setX(backX);
        iv_finish.setX(backX);
        tv_hint.setVisibility(View.VISIBLE);
        rb_start.setVisibility(View.VISIBLE);
        imgReturn.setVisibility(View.VISIBLE);
        openCamera();
        lastValue = 0;
        imgReturn.setEnabled(true);
    }

    //完成、取消按钮出现的动画
    float lastValue;

    /**
     * Slides the discard button left and the accept button right by dp100 in total over 300 ms.
     * For example, with dp100 of 300 px, frames at 100 and 250 move each button by 100 and then
     * 150 px, which sums to 300. A stale lastValue would shift the start.
     */
    private void startAnim() {
        showFinishAndBack();
        rb_start.setVisibility(View.GONE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, dp100);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float value2 = value - lastValue;
                iv_back.setX(iv_back.getX() - value2);
                iv_finish.setX(iv_finish.getX() + value2);
                lastValue = value;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after the slide ends can the discard button act, and a new recording can
                // tick progress again.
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
    public void onBackPressed() {
        int visibility = rb_start.getVisibility();
        if (visibility != View.VISIBLE) {
            if (isTakePicture) {
                FileUtil.delFile(mPicturePath);
            } else if (isRecording) {
                FileUtil.delFile(mVideoPath);
            }
            isTakePicture = false;
            isRecording = false;
            initMediaRecorderState();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Captures the back button's position only once, because after the animation its X is no
        // longer the layout position.
        if (backX == -1) {
            backX = iv_back.getX();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is stopped and opened again each time the screen comes back, the first
        // time too; the first-open flag is cleared here or in cameraHasOpened.
        isFirstOpenCamra = false;
        CameraInterface.getInstance().doStopCamera();
        openCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CameraInterface.getInstance().doStopCamera();
    }

    private Handler stopOrStartHandler;

    Runnable mBackgroundStopRunnable = new Runnable() {
        @Override
        public void run() {
            // The true argument is the one used for a user stop; surfaceDestroyed passes false.
            CameraInterface.getInstance().stopRecord(true);
        }
    };

    Runnable mBackgroundStartRunnable = new Runnable() {
        @Override
        public void run() {
            CameraInterface.getInstance().startRecord(mSurfaceHolder);
        }
    };

    Runnable mBackgroundOpenCameraRunnable = new Runnable() {
        @Override
        public void run() {
            CameraInterface.getInstance().doOpenCamera(WorksCameraActivity.this);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Camera释放之前，需要把Handler里的延时消息清掉
        stopOrStartHandler.removeCallbacks(mBackgroundStopRunnable);
        stopOrStartHandler.removeCallbacks(mBackgroundStartRunnable);
        stopOrStartHandler.removeCallbacks(mBackgroundOpenCameraRunnable);
    }

    /**
     * All camera opening goes through the background looper, so cameraHasOpened is called back
     * after doOpenCamera finishes there.
     */
    private void openCamera() {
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
        CameraInterface.getInstance().doStopCamera();
        CameraInterface.getInstance().stopRecord(false);
    }

    @Override
    public void cameraHasOpened() {
        CameraInterface.getInstance().doStartPreview(mSurfaceHolder, previewRate);
        if (isFirstOpenCamra) {
            isFirstOpenCamra = false;
            CameraInterface.getInstance().doStopCamera();
            openCamera();
        }
    }

    /**
     * Created on the main thread, so its messages run there and can safely change views after
     * camera callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case TAKE_PICTURE_RESULT:
                    imgReturn.setVisibility(View.GONE);
                    startAnim();
                    break;
                case STOP_RECORD_RESULT:
                    String path = (String) msg.obj;
                    // A too-short recording, or one that could not be finished (no path), resets
                    // all capture flags, returns to the live camera and deletes the file.
                    if(isRecordShortTime || path == null) {
                        Toast.makeText(WorksCameraActivity.this,"录制时间太短",Toast.LENGTH_SHORT).show();
                        isRecording = false;
                        recordedOver = false;
                        isTakePicture = false;
                        initMediaRecorderState();
                        FileUtil.delFile(path);
                    }else{
                        playLocalVideo(path);
                        startAnim();
                    }
                    break;
            }
        }
    };

    View.OnClickListener btnListener = new View.OnClickListener() {
        // Routes the three overlay buttons: leave, discard the current result, or accept it.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera_downarrow_return://返回
                    finish();
                    break;
                case R.id.iv_back:
                    //删除当前拍摄
                    Log.d("cameratest", "case R.id.iv_back://删除当前拍摄");
                    // After deleting the file and clearing both flags, onBackPressed finds nothing
                    // left to delete, but still resets to the live camera because the record
                    // button is hidden.
                    if (isAnmationEnd) {
                        isAnmationEnd = false;
                        if (isTakePicture) {
                            FileUtil.delFile(mPicturePath);
                        } else if (isRecording) {
                            FileUtil.delFile(mVideoPath);
                        }
                        isTakePicture = false;
                        isRecording = false;
                        onBackPressed();
                    }
                    break;
                case R.id.iv_finish:
                    //添加拍摄结果
                    if (isTakePicture) {
                        Intent intent = new Intent(WorksCameraActivity.this, AddWorksActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("jpegName", mPicturePath);
                        bundle.putString("works_book_id", bookId);
                        bundle.putInt("works_already_book_num", alreadyWorksNum);
                        bundle.putBoolean("is_from_edit", isFormEdit);
                        intent.putExtras(bundle);

                        if (isFromAddWorks) {
                            // -1 is RESULT_OK: when opened from AddWorksActivity the result is
                            // returned to it, otherwise AddWorksActivity is started. In every case
                            // the screen then finishes.
                            setResult(-1, intent);

                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            WorksCameraActivity.this.startActivity(intent);
                        }

                    } else if (isRecording) {
                        Intent intent = new Intent(WorksCameraActivity.this, AddWorksActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("works_record_video_path", mVideoPath);
                        bundle.putBoolean("is_record_video", true);
                        bundle.putString("works_book_id", bookId);
                        bundle.putInt("works_already_book_num", alreadyWorksNum);
                        bundle.putBoolean("is_from_edit", isFormEdit);
                        if (selected != null && selected.size() > 0) {
                            bundle.putSerializable("selecteImage", selected);
                        }
                        intent.putExtras(bundle);
                        if (isFromAddWorks) {
                            setResult(-1, intent);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            WorksCameraActivity.this.startActivity(intent);
                        }
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * Ticks every 50 ms on the main thread while recording, setting progress to the elapsed
     * milliseconds. For example, 30 s in gives 30000, half of the 60000 maximum. It stops
     * rescheduling once recordedOver is set.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!recordedOver){
                int recordTotalTime = (int) System.currentTimeMillis() - recordStartTime;
                rb_start.setProgress(recordTotalTime);
                myHandler.sendEmptyMessageDelayed(0,50);
                tv_hint.setVisibility(View.GONE);
                Log.d("onlongclick", "recordTotalTime=" + recordTotalTime);
            }
        }
    };
}
