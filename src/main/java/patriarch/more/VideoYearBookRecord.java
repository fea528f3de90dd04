/*
 * Records a short video from the camera into a cache file, shows a thumbnail of it, and hands the
 * paths back to the calling screen. onCreate wires the views and listeners, onStart/onResume fetch
 * the camera from CameraPreview, and surfaceCreated starts the preview on the SurfaceView. Tapping
 * the record button builds a MediaRecorder that writes to a fresh UUID-named file and starts the
 * chronometer, whose ticks count seconds in miss and stop the take at three minutes. Stopping
 * generates the thumbnail overlay, from which the user can replay, re-record or return the result.
 * isRecording, miss/totalTime and videoName are shared across these handlers and lifecycle
 * callbacks.
 */
package patriarch.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.convertvideo.VideoThumbnail;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarBlackActivity;
import patriarch.common.browse.VideoPlayerActivity;
import patriarch.common.myview.MyAlertDialog;
import patriarch.home.record.CameraPreview;
import patriarch.home.record.DeviceUtils;
import patriarch.model.AddMoodModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.UploadResourcesType;

/*******************************
 描述：成长纪念册视频录制
 ********************************/
public class VideoYearBookRecord extends ToolBarBlackActivity implements SurfaceHolder.Callback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout mBottomLayout;
    private SurfaceView mSurfaceView;
    private MediaRecorder mediarecorder;
    private ImageView mRecordController, imgVideoThumbnail;
    /**
     * True from a successful recorder start until the take is stopped, paused or dropped; decides
     * whether stopping should also build a thumbnail and whether leaving needs confirmation.
     */
    private boolean isRecording = false;
    /**
     * Extension of every recorded file; the recorder output path, playback path, deletion path and
     * returned result all append it to videoName.
     */
    private String suffix = ".3gp";
    private Chronometer chronometer;
    private LinearLayout llVideoThumbnail;
    private RelativeLayout rtVideoThumbnail;
    private boolean mCreated;
    private CameraPreview cameraPreview;
    private TextView tvRecording, tvUplaodVideo;
    /**
     * Copy of miss kept after each tick so the record button can reject takes that are too short.
     */
    private int totalTime = 0;
    private ImageButton btnVideoPlay;
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * videoName is a new UUID per take and names both the video file and its thumbnail; classId
     * comes from the launching intent and is stored on the upload record.
     */
    private String videoName, classId;
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mTxtTitle and mLlReturn, used in loadViews, are not declared here and so come from
        // ToolBarBlackActivity.
        setContentView(R.layout.activity_video_record);
        super.onCreate(savedInstanceState);
        mCreated = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cameraPreview = new CameraPreview(this);
        loadIntent();
        loadViews();
        mCreated = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        camera = cameraPreview.getCameraInstance();
    }

    //暂停时释放视频录制和照相机资源
    @Override
    public void onPause() {
        super.onPause();
        // Stop the timer first, then give up the camera and recorder; onResume fetches the camera
        // again on return.
        stopRecord();
        cameraPreview.CameraStopRelease();
        camera = null;
        mediaStopRelease();
        // Tested after the recorder is stopped, so a take interrupted by pausing still gets a
        // thumbnail built from what was written so far.
        if (isRecording) {
            createVideoThumbnail();
        }
        isRecording = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null) {
            camera = cameraPreview.getCameraInstance();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        chronometer.setVisibility(View.INVISIBLE);
        Log.d("videoRecord", "onStop");
    }

    /**
     * Stops and releases the recorder, then nulls it so initMediaRecorder builds and configures a
     * new one for the next take.
     */
    private void mediaStopRelease() {
        if (mediarecorder != null) {
            mediarecorder.stop();
            mediarecorder.release();
            mediarecorder = null;
        }
    }

    /**
     * Screen size in pixels, read before loadViews because both the thumbnail area and
     * initSurfaceView size themselves from it.
     */
    private void loadIntent() {
        mWindowWidth = DeviceUtils.getScreenWidth(this);
        mWindowHeight = DeviceUtils.getScreenHeight(this);
    }

    private void loadViews() {
        mSurfaceView = (SurfaceView) findViewById(R.id.record_preview);
        mRecordController = (ImageView) findViewById(R.id.record_controller);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        rtVideoThumbnail = (RelativeLayout) findViewById(R.id.rt_show_video_thumbnail);
        imgVideoThumbnail = (ImageView) findViewById(R.id.img_video_thumbnail);
        tvRecording = (TextView) findViewById(R.id.tv_re_recording);
        tvUplaodVideo = (TextView) findViewById(R.id.tv_upload_video);
        llVideoThumbnail = (LinearLayout) findViewById(R.id.ll_show_video_thumbnail);
        btnVideoPlay = (ImageButton) findViewById(R.id.btn_video_thumbnail_play);
        final String studentName = GlobalVariable.getGlobalVariable().getCurrentChildName();
        mTxtTitle.setText(studentName + "的留言");
        SurfaceHolder mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        chronometer.setVisibility(View.INVISIBLE);
        //缩略图区域高度为屏幕高度的一半
        ViewGroup.LayoutParams params = llVideoThumbnail.getLayoutParams();
        params.height = mWindowHeight / 2;
        llVideoThumbnail.setLayoutParams(params);
        Bundle extras = getIntent().getExtras();
        // Without extras classId stays null; pageType defaults to 5 when the key is missing.
        if (extras != null) {
            classId = extras.getString("year_book_class_id");
            pageType = extras.getInt("year_book_page", 5);
        }
        mLlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DropRecord();
            }
        });
        rtVideoThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Re-record hides the overlay and deletes this take's video and thumbnail; the next start
        // assigns a new videoName anyway.
        tvRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtVideoThumbnail.setVisibility(View.GONE);
                delLocalVideoAndThumbnail();
                chronometer.setVisibility(View.INVISIBLE);
            }
        });
        //视频缩略图上的播放按钮事件
        btnVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cache directory, name and suffix that initMediaRecorder wrote to, prefixed
                // with the file scheme for the player.
                String videoPath = "file://" + CameraPreview.getVideoCachePath()
                        + videoName + suffix;
                Intent intent = new Intent(VideoYearBookRecord.this, VideoPlayerActivity.class);
                intent.putExtra("EXTRA_VIDEO_NAME", "视频");
                intent.putExtra("EXTRA_VIDEO_PATH",
                        videoPath);
                intent.putExtra("extra_video_more", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                chronometer.setVisibility(View.INVISIBLE);
            }
        });
        tvUplaodVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtVideoThumbnail.setVisibility(View.GONE);
                String videoPath = "file://" + CameraPreview.getVideoCachePath()
                        + videoName + suffix;
                // Calls createVideoThumbnail again only to obtain the cover path to return; the
                // activity finishes right after.
                String coverPath = createVideoThumbnail();
                //拍摄结果回映
                resultShootInfor(coverPath, videoPath, videoName, suffix);
            }
        });
        chronometer.setOnChronometerTickListener(
                new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // The text is set before miss is incremented, so the first tick shows
                        // 00:00:00 and the tick where miss reaches 180 (three minutes) triggers
                        // the stop.
                        chronometer.setText(FormatMiss(miss));
                        Log.d("miss", "" + miss);
                        if (miss >= 180) {//3分钟后自动停止录制，然后创建缩略图
                            mRecordController.setSelected(false);
                            stopRecord();
                            mediaStopRelease();
                            if (isRecording) {
                                createVideoThumbnail();
                            }
                            isRecording = false;
                        }
                        // After an automatic stop, stopRecord has reset miss to 0, so this leaves
                        // miss and totalTime at 1; the stopped chronometer sends no further ticks.
                        miss++;
                        totalTime = miss;
                    }
                });
        mRecordController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start path: on any failure the half-built recorder is released and the method
                // returns before touching isRecording or the UI, so the button stays in its idle
                // state.
                if (!isRecording) {
                    try {
                        initMediaRecorder();
                        mediarecorder.prepare();
                        mediarecorder.start();
                        startRecord();
                    } catch (RuntimeException | IOException e) {
                        e.printStackTrace();
                        releaseFailedRecorder();
                        return;
                    }
                    mRecordController.setSelected(true);
                    isRecording = true;
                    chronometer.setVisibility(View.VISIBLE);

                } else {
                    // totalTime counts ticks, so a take must reach at least 4 before it can be
                    // stopped by hand; shorter takes keep recording and only show a toast.
                    if (totalTime > 3) {
                        totalTime = 0;
                        mRecordController.setSelected(false);
                        stopRecord();
                        mediaStopRelease();
                        if (isRecording) {
                            createVideoThumbnail();
                        }
                        isRecording = false;
                    } else {
                        BaseApplication.showStringMsgToast("录制时间太短不能上传");
                    }
                }
            }
        });


        initSurfaceView();
    }

    /**
     * Seconds elapsed in the current take, incremented per chronometer tick and reset to 0 by
     * stopRecord.
     */
    int miss = 0;

    /**
     * Releases without calling stop, since MediaRecorder.stop is only valid after a successful
     * start.
     */
    private void releaseFailedRecorder() {
        if (mediarecorder != null) {
            mediarecorder.release();
            mediarecorder = null;
        }
    }

    private void startRecord() {
        mRecordController.setImageResource(R.drawable.icon_stop_record);
        // Setting the base to now makes the chronometer start from zero, though its text is
        // overwritten on every tick with FormatMiss(miss).
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * Builds one upload entry: a mood record with a random moodId and a single file keyed by
     * videoName, so fileCount comes out as 1. It is saved through UploadSqliteDAL, passed to
     * HttpUploadDAL, and then the cover and video paths are returned to the caller the same way as
     * the upload button.
     */
    private void uploadVideo() {
        //执行上传逻辑
        AddMoodModel moodModel = new AddMoodModel();
        moodModel.addType = 6;
        moodModel.albumId = "";
        moodModel.content = "";
        moodModel.moodId = UUID.randomUUID().toString();
        moodModel.studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        moodModel.userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        moodModel.classId = classId;
        moodModel.semesterId = "";
        String videoPath;
        SocketUploadFileModel velocityFile = new SocketUploadFileModel();
        videoPath = "file://" + CameraPreview.getVideoCachePath()
                + videoName + suffix;
        velocityFile.localpath = videoPath;
        velocityFile.moodid = moodModel.moodId;
        velocityFile.fileId = videoName;
        velocityFile.serverName = velocityFile.fileId + suffix;
        velocityFile.fileName = videoName + suffix;
        velocityFile.serverpath = UploadFileServerPath.pathYearBookVideo;
        velocityFile.shootDate = "";
        velocityFile.uploadFileType = 1;
        velocityFile.uploadtype = 6;
        velocityFile.fileSeize = 0L;
        moodModel.fileList.put(velocityFile.fileId, velocityFile);
        moodModel.fileCount = moodModel.fileList.size();
        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(this);
        uploadSqliteDAL.addMoodInfo(moodModel);
        HttpUploadDAL.addUploadMoodInfo(this, moodModel, true, UploadResourcesType.成长纪念册);
        String coverPath = createVideoThumbnail();
        //拍摄结果回映
        resultShootInfor(coverPath, videoPath, videoName, suffix);
    }

    //拍摄结果回映
    private void resultShootInfor(String coverPath, String videoPath, String videoName, String suffix) {
        Intent data = new Intent();
        data.putExtra("VIDEO_COVER", coverPath);
        data.putExtra("VIDEO_LOCAL_PATH", videoPath);
        data.putExtra("VIDEO_NAME", videoName);
        data.putExtra("VIDEO_FORMAT", suffix);
        VideoYearBookRecord.this.setResult(RESULT_OK, data);
        VideoYearBookRecord.this.finish();
    }

    /**
     * Resetting miss here means each take counts its seconds from zero.
     */
    private void stopRecord() {
        chronometer.stop();
        miss = 0;
        mRecordController.setImageResource(R.drawable.icon_start_record);
    }

    /**
     * VideoThumbnail gets the plain file path; the returned thumbnail path is prefixed with the
     * file scheme for ImageLoaderEngine and for the caller. Each call also shows the thumbnail
     * overlay.
     */
    private String createVideoThumbnail() {
        final String videoPath = CameraPreview.getVideoCachePath()
                + videoName + suffix;
        String videoThumbnailPath = new VideoThumbnail(this, videoPath, videoName + ".jpg").getYearBookVideoThumbnail();
        Log.d("videoThumbnail", videoThumbnailPath);
        videoThumbnailPath = "file://" + videoThumbnailPath;
        Log.d("videoThumbnail", videoThumbnailPath);
        ImageLoaderEngine.getInstance().displayImage(videoThumbnailPath, imgVideoThumbnail);
        rtVideoThumbnail.setVisibility(View.VISIBLE);
        return videoThumbnailPath;
    }

    /**
     * Sizes the preview to a 3:4 portrait frame of screen width and pushes the bottom bar down by
     * one screen width; e.g. width 1080 gives a 1080 by 1440 preview (4 * 1080 / 3 = 1440) and a
     * top margin of 1080.
     */
    private void initSurfaceView() {
        RelativeLayout.LayoutParams rllayoutParams = (RelativeLayout.LayoutParams
                ) mBottomLayout.getLayoutParams();
        rllayoutParams.topMargin = mWindowWidth;
        int previewWidth = mWindowWidth;
        int previewHeight = 4 * mWindowWidth / 3;
        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
        layoutParams.width = previewWidth;
        layoutParams.height = previewHeight;
        mSurfaceView.setLayoutParams(layoutParams);
    }


    // 定时器需要使用的方法
    public static String FormatMiss(int miss) {
        String time = "";
        int hour = (miss / 3600);
        if (hour > 9) {
            time = hour + "";
        } else {
            time = "0" + hour;
        }
        int mint = (miss % 3600) / 60;
        if (mint > 9) {
            time += ":" + mint;
        } else {
            time += ":0" + mint;
        }
        int sec = (miss % 3600) % 60;
        if (sec > 9) {
            time += ":" + sec;
        } else {
            time += ":0" + sec;
        }
        return time;
    }

    //删除视频和缩略图
    private void delLocalVideoAndThumbnail() {
        String videoPath = CameraPreview.getVideoCachePath()
                + videoName + suffix;
        File sdCardDir = null;
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdCardDir = Environment.getExternalStorageDirectory();// 获取SD卡根目录
        } else {
            sdCardDir = getFilesDir();// 获取应用内部存储目录
        }
        File savePath = new File(sdCardDir.toString() + "/growing/");
        File thumbnailFile = new File(savePath.toString() + "/" + videoName + ".jpg");
        if (thumbnailFile.exists()) {
            thumbnailFile.delete();
        }
    }

    /**
     * While recording, confirmation stops the recorder, deletes the take and finishes; with a
     * finished take on screen, confirmation deletes it and finishes; with neither, the screen
     * simply closes.
     */
    private void DropRecord() {
        if (isRecording) {
            new MyAlertDialog()
                    .showAlertDialog(VideoYearBookRecord.this, "取消", "确认要放弃这次视频录制？", "确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mediaStopRelease();
                                    delLocalVideoAndThumbnail();
                                    isRecording = false;
                                    VideoYearBookRecord.this.finish();
                                }
                            }).show();
        } else {
            if (rtVideoThumbnail.getVisibility() == View.VISIBLE) {
                new MyAlertDialog()
                        .showAlertDialog(VideoYearBookRecord.this, "取消", "确认要放弃这次视频录制？", "确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delLocalVideoAndThumbnail();
                                        VideoYearBookRecord.this.finish();
                                    }
                                }).show();
            } else {
                VideoYearBookRecord.this.finish();
            }

        }
    }

    private void initMediaRecorder() {
        // A new name per call, so every take writes to its own file even when the recorder object
        // is reused.
        videoName = UUID.randomUUID().toString();
        // The recorder is configured only when freshly created; the output file below is set on
        // every call.
        if (mediarecorder == null) {
            mediarecorder = new MediaRecorder();

            // The camera must be unlocked before MediaRecorder can take it over through setCamera.
            camera.unlock();
            mediarecorder.setCamera(camera);
            // 这两项需要放在setOutputFormat之前
            mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            // Set output file format
            mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

            // 这两项需要放在setOutputFormat之后
            CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            // Records 640 by 480 and tags the file with a 90 degree rotation so it plays back in
            // portrait.
            mediarecorder.setVideoSize(640, 480);
            mediarecorder.setOrientationHint(90);

            mediarecorder.setAudioEncodingBitRate(44100);
            // Caps the video bit rate at 2 * 1024 * 1024 = 2097152 bits per second; a 480p profile
            // reporting 3000000 is cut to that cap, while lower profile rates are used as they
            // are.
            if (mProfile.videoBitRate > 2 * 1024 * 1024)
                mediarecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            else
                mediarecorder.setVideoEncodingBitRate(mProfile.videoBitRate);
            mediarecorder.setVideoFrameRate(mProfile.videoFrameRate);


            mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // Set the Preview Display
            mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
        }
        String videoPath = CameraPreview.getVideoCachePath()
                + videoName + suffix;
        mediarecorder.setOutputFile(videoPath);
    }


    /**
     * Keeps the holder so initMediaRecorder can pass its surface to setPreviewDisplay; the camera
     * was obtained in onStart, before the surface exists.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    /**
     * Releases the recorder and camera when the surface goes away and clears the holder so no
     * later take uses a dead surface.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceView = null;
        surfaceHolder = null;
        if (mediarecorder != null) {
            mediarecorder.stop();
            mediarecorder.release();
            mediarecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("videoRecord", "onKeyDown");
        // Only the first back press, not auto-repeats, goes through the drop confirmation; other
        // keys and repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            DropRecord();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
