package com.eldevio.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.model.FileModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import patriarch.work_collection.workscamera.CameraInterface;
import patriarch.work_collection.workscamera.DisplayUtil;
import patriarch.work_collection.workscamera.RecordedButton;

/**
 * 拍照/录像: a tap on the round button takes a photo, holding it records a video. The shots come
 * back as the result: "SEL_FILE_MODEL" (ArrayList&lt;FileModel&gt;, type 0 photo, 1 video, paths as
 * "file://" URIs) and "localFileUrl" (the plain path of the last shot). The screen closes by
 * itself when the maximum number of shots is reached, or after a video when only one video may
 * be taken; "完成" returns what was shot so far, the close button returns nothing.
 */
public class CameraRecordingShootActivity extends BaseActivity implements CameraInterface.CamOpenOverCallback, SurfaceHolder.Callback {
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

    private static final long MIN_RECORDING_TIME = 1000;

    private int shootType;
    private int maxShootNum;
    private long recordingTime;
    private boolean videoOnlyOne;

    private SurfaceHolder mSurfaceHolder;
    private RecordedButton mBtnShoot;
    private TextView mTvDone;
    private TextView mTvHint;
    private Handler cameraHandler;
    private HandlerThread cameraThread;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<FileModel> shotModels = new ArrayList<>();
    private String lastShotPath;
    private boolean isRecording;
    private long recordStartTime;
    private float previewRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            shootType = b.getInt(SHOOT_TYPE, 0);
            maxShootNum = b.getInt(MAX_SHOOT_NUM, 1);
            recordingTime = b.getLong(RECORDING_TIME, 60000L);
            videoOnlyOne = b.getBoolean(VIDEO_ONLY_ONE, false);
            if (b.getInt(TYPE_FROM, 0) == 2) {
                shootType = 1;
            }
        } else {
            maxShootNum = 1;
            recordingTime = 60000L;
        }
        if (maxShootNum <= 0) {
            maxShootNum = 1;
        }
        previewRate = DisplayUtil.getScreenRate(this);
        initView();

        cameraThread = new HandlerThread("CameraRecordingShoot");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        CameraInterface.getInstance().setCameraViewListener(new CameraInterface.CameraViewListener() {
            @Override
            public void captureSuccess(Bitmap bitmap, final String imgPath) {
                final int width = bitmap == null ? 0 : bitmap.getWidth();
                final int height = bitmap == null ? 0 : bitmap.getHeight();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addShot(imgPath, 0, 0, width, height);
                        if (!isFinishing() && shotModels.size() < maxShootNum) {
                            restartPreview();
                        }
                    }
                });
            }

            @Override
            public void RecordingTiming() {
                recordStartTime = System.currentTimeMillis();
            }

            @Override
            public void stopRecording(final String videoPath) {
                final long duration = System.currentTimeMillis() - recordStartTime;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (duration < MIN_RECORDING_TIME || !new File(videoPath).exists()) {
                            Toast.makeText(CameraRecordingShootActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();
                            restartPreview();
                            return;
                        }
                        addShot(videoPath, 1, duration, 0, 0);
                        if (videoOnlyOne) {
                            finishWithResult();
                        } else if (!isFinishing()) {
                            restartPreview();
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);

        int size = DisplayUtil.dip2px(this, 76);
        mBtnShoot = new RecordedButton(this);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        btnParams.bottomMargin = DisplayUtil.dip2px(this, 40);
        root.addView(mBtnShoot, btnParams);

        mTvHint = new TextView(this);
        mTvHint.setTextColor(Color.WHITE);
        mTvHint.setText(shootType == 1 ? "轻触拍照" : (shootType == 2 ? "按住摄像" : "轻触拍照，按住摄像"));
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        hintParams.bottomMargin = DisplayUtil.dip2px(this, 124);
        root.addView(mTvHint, hintParams);

        TextView tvClose = new TextView(this);
        tvClose.setTextColor(Color.WHITE);
        tvClose.setText("取消");
        int pad = DisplayUtil.dip2px(this, 16);
        tvClose.setPadding(pad, pad, pad, pad);
        root.addView(tvClose, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mTvDone = new TextView(this);
        mTvDone.setTextColor(Color.WHITE);
        mTvDone.setBackgroundColor(0xFF8BC126);
        mTvDone.setPadding(pad, pad / 2, pad, pad / 2);
        mTvDone.setVisibility(View.GONE);
        FrameLayout.LayoutParams doneParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        doneParams.bottomMargin = DisplayUtil.dip2px(this, 60);
        doneParams.rightMargin = pad;
        root.addView(mTvDone, doneParams);
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        setContentView(root);

        mBtnShoot.setMax((int) recordingTime);
        mBtnShoot.setOnGestureListener(new RecordedButton.OnGestureListener() {
            @Override
            public void onLongClick() {
                if (shootType == 1 || isRecording) {
                    return;
                }
                isRecording = true;
                recordStartTime = System.currentTimeMillis();
                mTvHint.setVisibility(View.GONE);
                cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CameraInterface.getInstance().startRecord(mSurfaceHolder);
                    }
                });
                mainHandler.postDelayed(progressRunnable, 50);
            }

            @Override
            public void onLift() {
                stopRecording();
            }

            @Override
            public void onOver() {
                stopRecording();
            }

            @Override
            public void onClick() {
                if (shootType == 2 || isRecording) {
                    return;
                }
                cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CameraInterface.getInstance().doTakePicture();
                    }
                });
            }
        });
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                mBtnShoot.setProgress((int) (System.currentTimeMillis() - recordStartTime));
                if (isRecording) {
                    mainHandler.postDelayed(this, 50);
                }
            }
        }
    };

    private void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        mainHandler.removeCallbacks(progressRunnable);
        mBtnShoot.closeButton();
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraInterface.getInstance().stopRecord(true);
            }
        });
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
        fileModel.setFileLength(file.length());
        fileModel.setWidth(width);
        fileModel.setHeight(height);
        fileModel.setShootDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        fileModel.setLocal(true);
        shotModels.add(fileModel);
        lastShotPath = path;
        mTvDone.setText("完成(" + shotModels.size() + ")");
        mTvDone.setVisibility(View.VISIBLE);
        if (shotModels.size() >= maxShootNum) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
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

    private void restartPreview() {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraInterface.getInstance().doStartPreview(mSurfaceHolder, previewRate);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraInterface.getInstance().doOpenCamera(CameraRecordingShootActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRecording();
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraInterface.getInstance().doStopCamera();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacks(progressRunnable);
        cameraThread.quitSafely();
    }

    @Override
    public void cameraHasOpened() {
        CameraInterface.getInstance().doStartPreview(mSurfaceHolder, previewRate);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        restartPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
