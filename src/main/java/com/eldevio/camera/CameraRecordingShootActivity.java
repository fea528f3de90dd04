/*
 * Runs a full-screen shooting screen, built in code over a SurfaceView, where a tap on the round
 * button takes a photo and a hold of 500 ms starts a video. Every Camera and MediaRecorder call is
 * posted to one HandlerThread through cameraHandler. The flags and the shot list change on the
 * main thread, and each camera task posts its outcome back through mainHandler. The preview is
 * started from onResume, from surfaceCreated and after each photo, and the camera is released from
 * onPause. Each kept shot goes through addShot, which collects it and may end the screen through
 * finishWithResult.
 */
package com.eldevio.camera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevio.camera.utils.FileUtil;
import com.eldevio.camera.utils.VideoRecorder;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.model.FileModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 拍照/录像: a tap on the round button takes a photo, holding it records a video (up to the
 * recording time). The shots come back as the result: "SEL_FILE_MODEL" (ArrayList&lt;FileModel&gt;,
 * type 0 photo, 1 video, paths as "file://" URIs) and "localFileUrl" (the plain path of the last
 * shot). The screen closes by itself when the maximum number of shots is reached, or after a video
 * when only one video may be taken; "完成" returns what was shot so far, "取消" returns nothing.
 * The device's back camera takes the shots; a file holds what the camera gave.
 */
public class CameraRecordingShootActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Also names the camera HandlerThread.
     */
    private static final String TAG = "CameraRecordingShoot";
    /** 拍摄类型 0:拍照和录像 1:只拍照 2:只录像 */
    public static final String SHOOT_TYPE = "SHOOT_TYPE";
    /** 最多拍摄数量 */
    public static final String MAX_SHOOT_NUM = "MAX_SHOOT_NUM";
    /** 录像最长时间(毫秒) */
    public static final String RECORDING_TIME = "RECORDING_TIME";
    /** 录像后直接返回 */
    public static final String VIDEO_ONLY_ONE = "VIDEO_ONLY_ONE";
    /** 来源; 2: only photos (the caller has no microphone permission) */
    public static final String TYPE_FROM = "TYPE_FROM";

    /**
     * Videos shorter than this, measured from the start of recording to the stop, are dropped in
     * stopRecording and their file is deleted.
     */
    private static final long MIN_RECORDING_TIME = 1000;
    /**
     * How long the button must be held before the press becomes a recording; a release before this
     * counts as a tap and takes a photo.
     */
    private static final long LONG_PRESS_TIME = 500;

    /**
     * Set from SHOOT_TYPE; 1 makes startRecording return at once and 2 makes takePicture return at
     * once.
     */
    private int shootType;
    /**
     * Raised to at least 1 in onCreate; addShot ends the screen when the shot count reaches it.
     */
    private int maxShootNum = 1;
    /**
     * In milliseconds; progressRunnable stops the recording once the elapsed time reaches it.
     */
    private long recordingTime = 60000L;
    private boolean videoOnlyOne;

    private SurfaceHolder mSurfaceHolder;
    private TextView mBtnShoot;
    private TextView mTvDone;
    private TextView mTvHint;
    /**
     * All camera work is posted to this one thread, so its tasks run one at a time in the order
     * they were posted.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in the order taken and returned as SEL_FILE_MODEL.
     */
    private final ArrayList<FileModel> shotModels = new ArrayList<>();
    private String lastShotPath;

    /** Touched only on the camera thread. */
    private Camera mCamera;
    /**
     * Set by startRecorder on the camera thread and cleared again when recording stops or the
     * camera is released.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Latest video path; stopRecording reads it on the camera thread after the recorder has
     * stopped.
     */
    private String mVideoPath;

    /**
     * isRecording and isTakingPicture are main-thread guards that keep a photo and a video from
     * overlapping.
     */
    private boolean isRecording;
    private boolean isTakingPicture;
    /**
     * Tells the touch release whether the press turned into a recording.
     */
    private boolean longPressFired;
    private long recordStartTime;
    /**
     * Checked after a photo, so the preview is restarted only while the screen is in the
     * foreground.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras the defaults stay in place: both modes, one shot, 60 s.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            shootType = b.getInt(SHOOT_TYPE, 0);
            maxShootNum = b.getInt(MAX_SHOOT_NUM, 1);
            recordingTime = b.getLong(RECORDING_TIME, 60000L);
            videoOnlyOne = b.getBoolean(VIDEO_ONLY_ONE, false);
            // A TYPE_FROM of 2 forces photos only, whatever SHOOT_TYPE asked for.
            if (b.getInt(TYPE_FROM, 0) == 2) {
                shootType = 1;
            }
        }
        // For example, MAX_SHOOT_NUM 0 or -2 becomes 1, so the first shot ends the screen.
        if (maxShootNum <= 0) {
            maxShootNum = 1;
        }
        // The thread must be running before the first preview task is posted from onResume or
        // surfaceCreated; onDestroy quits it.
        cameraThread = new HandlerThread(TAG);
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        initView();
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 1.75 gives 17.5 +
        // 0.5 = 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);

        mBtnShoot = new TextView(this);
        mBtnShoot.setGravity(Gravity.CENTER);
        mBtnShoot.setTextColor(Color.BLACK);
        mBtnShoot.setBackgroundColor(Color.WHITE);
        mBtnShoot.setText(shootType == 2 ? "录像" : "拍摄");
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(dp(76), dp(76), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        btnParams.bottomMargin = dp(40);
        root.addView(mBtnShoot, btnParams);
        // Returns true for every event so that this view keeps receiving the UP and CANCEL of the
        // same press.
        mBtnShoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        longPressFired = false;
                        // If UP arrives within 500 ms, removeCallbacks drops this task and the
                        // press is treated as a tap.
                        mainHandler.postDelayed(longPressRunnable, LONG_PRESS_TIME);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mainHandler.removeCallbacks(longPressRunnable);
                        // After a long press the release stops the recording; otherwise only a
                        // real UP takes a photo, and a CANCEL does nothing.
                        if (longPressFired) {
                            stopRecording();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            takePicture();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });

        mTvHint = new TextView(this);
        mTvHint.setTextColor(Color.WHITE);
        mTvHint.setText(shootType == 1 ? "轻触拍照" : (shootType == 2 ? "按住摄像" : "轻触拍照，按住摄像"));
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 40 dp margin plus the 76 dp button puts the hint 8 dp above the button.
        hintParams.bottomMargin = dp(124);
        root.addView(mTvHint, hintParams);

        int pad = dp(16);
        TextView tvClose = new TextView(this);
        tvClose.setTextColor(Color.WHITE);
        tvClose.setText("取消");
        tvClose.setPadding(pad, pad, pad, pad);
        root.addView(tvClose, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns no shots, even when some were already taken.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mTvDone = new TextView(this);
        mTvDone.setTextColor(Color.WHITE);
        mTvDone.setBackgroundColor(0xFF8BC126);
        mTvDone.setPadding(pad, pad / 2, pad, pad / 2);
        // Stays hidden until addShot shows it with the shot count.
        mTvDone.setVisibility(View.GONE);
        FrameLayout.LayoutParams doneParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        doneParams.bottomMargin = dp(60);
        doneParams.rightMargin = pad;
        root.addView(mTvDone, doneParams);
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        setContentView(root);
    }

    /**
     * Sets the flag before recording starts, so the release calls stopRecording even when
     * startRecording returns early; in photo-only mode a hold of 500 ms or more therefore takes
     * nothing.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressFired = true;
            startRecording();
        }
    };

    /** Shows the recording time; at the recording time the video ends by itself. */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            // Whole seconds are shown, e.g. 1999 ms shows "1s".
            long elapsed = System.currentTimeMillis() - recordStartTime;
            mBtnShoot.setText(elapsed / 1000 + "s");
            if (elapsed >= recordingTime) {
                stopRecording();
            } else {
                // Checks again every 200 ms until the limit or a stop.
                mainHandler.postDelayed(this, 200);
            }
        }
    };

    private void takePicture() {
        // The flag is set here, before posting, so fast repeated taps cannot queue a second
        // takePicture.
        if (shootType == 2 || isRecording || isTakingPicture) {
            return;
        }
        isTakingPicture = true;
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                // The camera may not be open, for example when Camera.open failed; reporting null
                // still clears the flag.
                if (mCamera == null) {
                    pictureDone(null);
                    return;
                }
                try {
                    // Only the JPEG callback is given; Android stops the preview after a picture,
                    // which is why pictureDone restarts it.
                    mCamera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            pictureDone(data == null ? null : savePicture(data));
                        }
                    });
                } catch (RuntimeException e) {
                    Log.e(TAG, "takePicture failed", e);
                    pictureDone(null);
                }
            }
        });
    }

    /** Camera thread: keeps the bytes the camera gave as a .jpg. */
    private String savePicture(byte[] data) {
        // The current time in milliseconds is appended straight to what FileUtil.initPath()
        // returns.
        String path = FileUtil.initPath() + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(data);
            return path;
        } catch (IOException e) {
            Log.e(TAG, "savePicture failed", e);
            return null;
        } finally {
            // Closed whatever the write did; a failed close is only printed, and the path is still
            // returned when the write succeeded.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands the outcome back to the main thread, where the flag is cleared; a null path shows the
     * failure toast.
     */
    private void pictureDone(final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                isTakingPicture = false;
                if (path == null) {
                    Toast.makeText(CameraRecordingShootActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // inJustDecodeBounds reads only the size, not the pixels; a failed decode leaves
                // -1, which Math.max turns into 0.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                addShot(path, 0, 0, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
                // No restart when addShot has just ended the screen or the screen is paused;
                // onResume starts the preview again.
                if (!isFinishing() && resumed) {
                    cameraHandler.post(startPreviewRunnable);
                }
            }
        });
    }

    private void startRecording() {
        if (shootType == 1 || isRecording || isTakingPicture) {
            return;
        }
        // The start time is taken on the main thread before the recorder runs, so the duration
        // includes the recorder's start-up.
        isRecording = true;
        recordStartTime = System.currentTimeMillis();
        // The hint is not shown again after the first recording.
        mTvHint.setVisibility(View.GONE);
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!startRecorder()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // progressRunnable sees the cleared flag on its next run and stops
                            // rescheduling itself.
                            isRecording = false;
                            mBtnShoot.setText("拍摄");
                            Toast.makeText(CameraRecordingShootActivity.this, "录像失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // Shows the time at once, then every 200 ms.
        mainHandler.post(progressRunnable);
    }

    /** Camera thread. */
    private boolean startRecorder() {
        if (mCamera == null) {
            return false;
        }
        mVideoPath = FileUtil.initPath() + System.currentTimeMillis() + ".mp4";
        // VideoRecorder.start returns null on failure, having locked the camera again.
        mMediaRecorder = VideoRecorder.start(mCamera, mSurfaceHolder.getSurface(), mVideoPath);
        return mMediaRecorder != null;
    }

    /**
     * Reached from the touch release, from the time limit and from onPause; the isRecording check
     * turns repeated calls into no-ops.
     */
    private void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        mainHandler.removeCallbacks(progressRunnable);
        mBtnShoot.setText(shootType == 2 ? "录像" : "拍摄");
        // Measured on the main thread, at the moment of the stop request.
        final long duration = System.currentTimeMillis() - recordStartTime;
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                // False when no recorder was started or MediaRecorder.stop threw; either way the
                // recorder is released.
                boolean stopped = mMediaRecorder != null && VideoRecorder.stop(mMediaRecorder, mCamera);
                mMediaRecorder = null;
                final String path = mVideoPath;
                // For example, a release 800 ms after the recording began fails the 1000 ms check,
                // even though the whole hold lasted 1300 ms.
                final boolean ok = stopped && duration >= MIN_RECORDING_TIME && path != null && new File(path).exists();
                // Removes a failed or too-short file so it does not stay behind.
                if (!ok && path != null) {
                    new File(path).delete();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every kind of failure shows the same "too short" toast.
                        if (!ok) {
                            Toast.makeText(CameraRecordingShootActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        addShot(path, 1, duration, 0, 0);
                        // Ends the screen after the first kept video even below maxShootNum; if
                        // addShot already ended it, finishWithResult returns at once.
                        if (videoOnlyOne) {
                            finishWithResult();
                        }
                    }
                });
            }
        });
    }

    /** Camera thread. */
    private void releaseRecorder() {
        // Runs before the camera is freed, so a recorder that is still active lets go of the
        // camera first.
        if (mMediaRecorder != null) {
            VideoRecorder.release(mMediaRecorder, mCamera);
            mMediaRecorder = null;
        }
    }

    /** Adds one shot; at the maximum the screen returns them all. */
    private void addShot(String path, int fileType, long videoTime, int width, int height) {
        File file = new File(path);
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        FileModel fileModel = new FileModel();
        fileModel.setFileId(UUID.randomUUID().toString());
        fileModel.setFileName(file.getName());
        fileModel.setFilePath("file://" + path);
        fileModel.setThumbnail("file://" + path);
        fileModel.setFileType(fileType);
        fileModel.setVideoTime(videoTime);
        // Read now, after the file has been fully written and closed.
        fileModel.setFileLength(file.length());
        fileModel.setWidth(width);
        fileModel.setHeight(height);
        // This fixed-width pattern makes text order equal to time order, which FileModel.compareTo
        // relies on.
        fileModel.setShootDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        fileModel.setLocal(true);
        shotModels.add(fileModel);
        lastShotPath = path;
        mTvDone.setText("完成(" + shotModels.size() + ")");
        mTvDone.setVisibility(View.VISIBLE);
        // With maxShootNum 3, the third shot ends the screen.
        if (shotModels.size() >= maxShootNum) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // Both the shot limit and videoOnlyOne can call this for the same video; the second call
        // returns here.
        if (isFinishing()) {
            return;
        }
        if (shotModels.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("SEL_FILE_MODEL", shotModels);
            bundle.putString("localFileUrl", lastShotPath);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }

    /** Camera thread: opens the back camera (once) and shows its preview. */
    private final Runnable startPreviewRunnable = new Runnable() {
        // Runs several times (onResume, surfaceCreated, after each photo); only the first run
        // opens the camera, and later runs just set the display and start the preview again.
        @Override
        public void run() {
            try {
                if (mCamera == null) {
                    // Camera.open opens the first back-facing camera and returns null when the
                    // device has none.
                    mCamera = Camera.open();
                }
                if (mCamera == null) {
                    return;
                }
                // Turns the preview by 90 degrees for portrait; VideoRecorder uses the same 90 as
                // its orientation hint.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                // Failures are only logged; mCamera may stay null, and then taps report "拍照失败" and
                // holds report "录像失败".
                Log.e(TAG, "camera preview failed", e);
            }
        }
    };

    /**
     * Frees the recorder first, then the camera; the null lets the next preview task open it
     * again.
     */
    private final Runnable releaseCameraRunnable = new Runnable() {
        @Override
        public void run() {
            releaseRecorder();
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // If the surface is not ready yet, surfaceCreated posts the same task again.
        cameraHandler.post(startPreviewRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Keeps a pending long press from starting a recording after the pause.
        mainHandler.removeCallbacks(longPressRunnable);
        // The stop task is posted before the release task, and the single thread keeps that order,
        // so the video is finished before the camera is freed.
        stopRecording();
        // A pictureDone that is still pending clears the flag again when it runs.
        isTakingPicture = false;
        cameraHandler.post(releaseCameraRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacks(progressRunnable);
        // quitSafely still runs tasks already posted, such as the camera release, before the
        // thread ends.
        cameraThread.quitSafely();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraHandler.post(startPreviewRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
