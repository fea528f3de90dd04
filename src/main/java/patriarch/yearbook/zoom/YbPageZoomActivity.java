/*
 * Shows a yearbook page photo in a crop view, restores its saved rotation, size and offset from
 * intent extras, and on confirm posts a FileLayoutModel over EventBus with the new crop offsets
 * and size plus the page indices it was given. When a video URL is passed, it also offers playing
 * the video and picking a new cover image. The chosen image is measured, recorded in two local
 * stores and queued for HTTP upload; upload events drive a progress dialog, and a success event
 * builds a new intent from the returned model and reloads the view through setImageData. The
 * activity receives EventBus events from onCreate until onDestroy. Each load writes to a random
 * cache file, which the close, back and confirm paths delete.
 */
package patriarch.yearbook.zoom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.media.LocalFileBundle;
import com.eldevio.media.VideoPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.GrowingUtil;
import patriarch.common.INetWorkConnectListener;
import patriarch.common.NetWorkConnectHelper;
import patriarch.model.AddMoodModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadEventData;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;
import patriarch.yearbook.mvp.YbEventModel;
import patriarch.yearbook.mvp.YbSqLiteDAL;
import patriarch.yearbook.mvp.model.FileLayoutModel;
import patriarch.yearbook.mvp.model.VideoCoverModel;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.ui.alert.MakeYbUploadFileProgressDialog;
import patriarch.yearbook.zoom.callback.BitmapCropCallback;
import patriarch.yearbook.zoom.model.AspectRatio;
import patriarch.yearbook.zoom.view.FZoomView;
import patriarch.yearbook.zoom.view.GestureCropImageView;
import patriarch.yearbook.zoom.view.OverlayView;
import patriarch.yearbook.zoom.view.TransformImageView;

/** 看校与长大缩放 */
public class YbPageZoomActivity extends BaseActivity implements View.OnClickListener {
    static {
        // Runs once when the class loads, before any layout of this activity is inflated, so
        // vector drawable resources can be used by its views on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface GestureTypes {}
    /**
     * Gesture values; the defaults in mAllowedGestures are SCALE, ROTATE and ALL.
     */
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    /**
     * Fallbacks that processOptions uses when the intent carries no compression format or quality.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    /**
     * Required length of an AllowedGestures array; an array of any other length is ignored and the
     * current value is kept.
     */
    private static final int TABS_COUNT = 3;

    private FZoomView mFZoomView;//用于和缩放移动的布局
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private ImageView mImgClose;//关闭按钮
    private ImageView mImgVideo;//视频按钮
    private ImageView mImgOk;//保存按钮
    /**
     * Both are rewritten by processOptions on every setImageData call and passed to
     * cropAndSaveImage on confirm.
     */
    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;
    private int[] mAllowedGestures = new int[]{SCALE, ROTATE, ALL};
    /**
     * Starts as the intent's Rotate value and is applied once the image loads; after that it
     * follows the view's angle through onRotate and is reported in the posted layout.
     */
    private int rotate;//图片旋转角度
    /**
     * Stays false until onLoadComplete has applied the initial rotation, so earlier onRotate
     * callbacks cannot overwrite the rotate value taken from the intent.
     */
    private boolean isStartRotate;
    /**
     * Saved crop offset, divided by the scale factor in onLoadComplete before it is given to the
     * view.
     */
    private int offSetX;
    private int offSetY;

    private String inputSourceId;//照片资源ID
    private String videoUrl;//视频路径
    /**
     * Defaults to -1 when the extra is absent and is echoed back unchanged in the posted
     * FileLayoutModel and in the reload intent.
     */
    private int superIndex;//加入需要输出给看校与长大图层的参数
    private int index;//加入需要输出给看校与长大图层的参数
    /**
     * Saved crop size; the position is only restored when both values are positive.
     */
    private int cropWidth;//加入需要输出给看校与长大图层的参数
    private int cropHeight;//加入需要输出给看校与长大图层的参数

    //顶部
    private TextView mTvTitle;//描述文字
    private RelativeLayout mReReturn;//返回
    private TextView tvChangeVideoCover;

    /**
     * Null whenever no dialog is open; showDialog and closeDialog keep this true so progress
     * updates can test for null.
     */
    private MakeYbUploadFileProgressDialog progressDialog;
    /**
     * Created lazily on the first cover change and reused afterwards.
     */
    private YbSqLiteDAL ybSqLiteDal;
    private UploadSqliteDAL uploadSqliteDAL;

    /**
     * Request code given to the file picker and matched in onActivityResult.
     */
    private static final int FLAG_SEL_COVER_TYPE = 0x67;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view loads and unregistered in onDestroy, so upload events reach
        // this activity even while it is in the background.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_yb_page_zoom);

        // Must run before setImageData, because processOptions writes to the views and crop
        // widgets found here.
        initView();

        setImageData(getIntent());
    }

    /** 修改视频封面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadEventData(UploadEventData eventData) {
        // Only uploads of the video-cover type are handled; other upload events are ignored.
        if (eventData == null) return;

        UploadFileModel ufm = eventData.getUploadFileModel();
        int type = ufm.getUploadType();
        UploadState state = ufm.getUploadState();

        if (type == UploadResourcesType.成长纪念册修改视频封面.ordinal()) {
            int progress = 0;
            if (ufm.length() > 0) {
                // Whole-number percent; for example 512 bytes sent of 2048 gives 512 * 100 / 2048
                // = 25, shown as "25%". A zero length or zero progress shows an empty string.
                progress = (int) (ufm.getProgressLength() * 100 / ufm.length());
            }
            String showProgress = "";
            if (progress > 0) {
                showProgress = progress + "%";
            }
            // On failure the upload thread is removed by batch id, a toast is shown and the dialog
            // is closed; the return skips the progress update.
            if (state.ordinal() == UploadState.上传失败.ordinal()) {
                HttpUploadManage.getInstance(this).removeUploadThread(ufm.getBatchdId(), false);
                ToastUtils.shortToastMessage(this, "上传失败，请重新上传");
                closeDialog();
                return;
            }
            changeProgressDialogInfo(showProgress);
        }
    }

    /** 修改视频封面成功 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventYbEventModel(YbEventModel model) {
        if (model == null) return;

        try {
            // Success closes the dialog first, then rebuilds the same extras that processOptions
            // reads, so the new cover is loaded like a fresh launch.
            if (model.getType() == YbEventModel.ybEventType.MODIFY_YB_VIDEO_COVER_SUCCESS) {//修改封面视频成功
                closeDialog();
                YBFileModel ybfm = (YBFileModel) model.getO();
                if (ybfm == null) return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putFloat("com.melvelor.patriarch.MaxScaleMultiplier", 4);//编辑图片最大缩放比例
                bundle.putInt("com.melvelor.patriarch.Rotate", ybfm.getRotate());//编辑图片旋转角度
                bundle.putString("com.melvelor.patriarch.InputUri", ybfm.getPhotoPath());//编辑图片原始路径
                bundle.putString("com.melvelor.patriarch.VIDEO_URL", ybfm.getVideoUrl());//视频路径
                bundle.putString("com.melvelor.patriarch.id", ybfm.getFileId());//Id
                // The returned model carries no page position, so the current index and superIndex
                // are reused.
                bundle.putInt("com.melvelor.patriarch.Index", index);//位于模板文件中的下标
                bundle.putInt("com.melvelor.patriarch.superIndex", superIndex);//位于模板中的下标
                // Photo rect entries 0 to 3 are used as offset X, offset Y, width and height,
                // rounded to whole pixels.
                bundle.putInt("com.melvelor.patriarch.OffsetX", Math.round(ybfm.getPhotoRect().get(0)));//X轴偏移
                bundle.putInt("com.melvelor.patriarch.OffsetY", Math.round(ybfm.getPhotoRect().get(1)));//Y轴偏移
                bundle.putInt("com.melvelor.patriarch.ImageWidth", Math.round(ybfm.getPhotoRect().get(2)));//图片宽
                bundle.putInt("com.melvelor.patriarch.ImageHeight", Math.round(ybfm.getPhotoRect().get(3)));//图片高
                // Layout rect entries 2 and 3 serve both as the aspect ratio and as the maximum
                // result size.
                bundle.putFloat("com.melvelor.patriarch.AspectRatioX", ybfm.getLayoutRect().get(2));//横纵比X
                bundle.putFloat("com.melvelor.patriarch.AspectRatioY", ybfm.getLayoutRect().get(3));//横纵比Y
                bundle.putInt("com.melvelor.patriarch.MaxSizeX", ybfm.getLayoutRect().get(2));//编辑图片剪切大小
                bundle.putInt("com.melvelor.patriarch.MaxSizeY", ybfm.getLayoutRect().get(3));//编辑图片剪切大小
                // Extras absent here, such as compression and overlay options, fall back to
                // processOptions defaults on reload rather than keeping the original launch
                // values.
                intent.putExtras(bundle);
                mGestureCropImageView.setChangeBitmap(true);
                setImageData(intent);
            } else if (model.getType() == YbEventModel.ybEventType.MODIFY_YB_VIDEO_COVER_ERROR) {
                closeDialog();
            }
        } catch (Exception e) {
            // Any exception, for example from the cast or the rect lists, is only printed; on
            // success the dialog has already been closed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 使用传递的数据设置图像,并指定了结果等选项。
     * 接收{@link Intent}并从中提取选项。
     *
     * @param intent
     */
    private void setImageData(@NonNull Intent intent) {
        // Options are applied first so the aspect ratio, size limits and restored position fields
        // are in place before the image loads and onLoadComplete reads them.
        processOptions(intent);

        Uri inputUri = Uri.parse(intent.getStringExtra("com.melvelor.patriarch.InputUri"));
        // A new UUID-named cache file for each load, so a reload never reuses an earlier output
        // file; delOutputPath later removes it through the view's output path.
        Uri mOutPutUri = Uri.fromFile(new File(getCacheDir(), UUID.randomUUID().toString() + ".jpg"));

        if (inputUri == null || mOutPutUri == null) {
            finish();
            return;
        }

        try {
            // Any failure while loading ends the activity.
            mGestureCropImageView.setImageUri(inputUri, mOutPutUri);
        } catch (Exception e) {
            finish();
        }
    }

    /** 初始化控件 */
    private void initView() {
        mReReturn = (RelativeLayout)findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = (TextView)findViewById(com.melvelor.patriarch.R.id.tv_title);
        // The title is fixed and not taken from the intent.
        mTvTitle.setText("预览");
        tvChangeVideoCover = findViewById(R.id.tv_change_video_cover);
        tvChangeVideoCover.setOnClickListener(this);

        mFZoomView = (FZoomView)findViewById(R.id.f_zoom_view);
        // The crop view and the overlay are looked up inside the zoom layout.
        mGestureCropImageView = mFZoomView.findViewById(R.id.image_view_crop);
        mOverlayView = mFZoomView.findViewById(R.id.view_overlay);
        mImgClose = (ImageView)findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
        mImgVideo = (ImageView)findViewById(R.id.img_video_play);
        mImgVideo.setOnClickListener(this);
        mImgOk = (ImageView)findViewById(R.id.img_ok);
        mImgOk.setOnClickListener(this);

        //初始化图片
        mGestureCropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {
                // The stored rotation is applied first; only after that does isStartRotate let
                // onRotate update it.
                mGestureCropImageView.postRotate(rotate);//加入初始的旋转角度
                isStartRotate = true;
                RectF cropRect = mGestureCropImageView.getCropRect();
                if (cropWidth > 0 && cropHeight > 0) {//加入图片大小和偏移位置
                    float rectWidth = mGestureCropImageView.getRectW();//剪切框的宽度
                    // Scale between the crop frame width given through setRectW and the crop rect
                    // width in view units; for example 600 / 300 gives s = 2, so a saved size of
                    // 800 by 600 at offset 100, 40 becomes 400, 300, 50, 20.
                    float s = rectWidth / cropRect.width();
                    mGestureCropImageView.setImagePosition(cropWidth / s, cropHeight / s, offSetX / s, offSetY / s);
                }
            }

            @Override
            public void onLoadFailure(@NonNull Exception e) {
            }
            @Override
            public void onRotate(float currentAngle) {
                // Ignores angle changes reported before the initial rotation is applied.
                if (isStartRotate) {
                    rotate = (int) currentAngle;
                }
            }

            @Override
            public void onScale(float currentScale) {
            }
        });
    }

    /** 处理传递过来的参数 */
    private void processOptions(@NonNull Intent intent) {
        // Bitmap压缩设置
        String compressFormatName = intent.getStringExtra("com.melvelor.patriarch.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        // A missing or empty name keeps the JPEG default.
        if (!TextUtils.isEmpty(compressFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressFormatName);
        }
        mCompressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        mCompressQuality = intent.getIntExtra("com.melvelor.patriarch.CompressionQuality", DEFAULT_COMPRESS_QUALITY);
        rotate = intent.getIntExtra("com.melvelor.patriarch.Rotate", 0);

        // 允许的手势
        int[] allowedGestures = intent.getIntArrayExtra("com.melvelor.patriarch.AllowedGestures");
        // The array replaces the current gestures only when it has exactly TABS_COUNT entries.
        if (allowedGestures != null && allowedGestures.length == TABS_COUNT) {
            mAllowedGestures = allowedGestures;
        }

        inputSourceId = intent.getStringExtra("com.melvelor.patriarch.id");
        superIndex = intent.getIntExtra("com.melvelor.patriarch.superIndex", -1);
        index = intent.getIntExtra("com.melvelor.patriarch.Index", -1);
        offSetX = intent.getIntExtra("com.melvelor.patriarch.OffsetX", 0);
        offSetY = intent.getIntExtra("com.melvelor.patriarch.OffsetY", 0);
        cropWidth = intent.getIntExtra("com.melvelor.patriarch.ImageWidth", 0);
        cropHeight = intent.getIntExtra("com.melvelor.patriarch.ImageHeight", 0);
        videoUrl = intent.getStringExtra("com.melvelor.patriarch.VIDEO_URL");
        // The cover-change text and the play button are shown only when a video URL is present.
        tvChangeVideoCover.setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
        mImgVideo.setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);

        // 裁剪图片设置
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("com.melvelor.patriarch.MaxBitmapSize", 0));
        mGestureCropImageView.setMaxScaleMultiplier(
                intent.getFloatExtra("com.melvelor.patriarch.MaxScaleMultiplier", 10.0F));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(
                intent.getIntExtra("com.melvelor.patriarch.ImageToCropBoundsAnimDuration", 500));
        // Rotation gestures are always turned off, whatever the intent says; the angle changes
        // only through postRotate.
        mGestureCropImageView.setRotateEnabled(false);

        // 覆盖设置
        mOverlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.melvelor.patriarch.FreeStyleCrop", false));
        // The dim color and the white grid corners always come from this code, not from the
        // intent.
        mOverlayView.setDimmedColor(getResources().getColor(R.color.ucrop_color_default_dimmed));
        mOverlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.melvelor.patriarch.CircleDimmedLayer", false));
        mOverlayView.setShowCropFrame(intent.getBooleanExtra("com.melvelor.patriarch.ShowCropFrame", true));
        mOverlayView.setCropFrameColor(intent.getIntExtra("com.melvelor.patriarch.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.melvelor.patriarch.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        mOverlayView.setShowCropGrid(intent.getBooleanExtra("com.melvelor.patriarch.ShowCropGrid", true));
        mOverlayView.setCropGridRowCount(intent.getIntExtra("com.melvelor.patriarch.CropGridRowCount", 2));
        mOverlayView.setCropGridColumnCount(intent.getIntExtra("com.melvelor.patriarch.CropGridColumnCount", 2));
        mOverlayView.setCropGridColor(intent.getIntExtra("com.melvelor.patriarch.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        mOverlayView.setCropGridCornerColor(Color.WHITE);
        mOverlayView.setCropGridStrokeWidth(intent.getIntExtra("com.melvelor.patriarch.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // 纵横比选项
        float aspectRatioX = intent.getFloatExtra("com.melvelor.patriarch.AspectRatioX", 0);
        float aspectRatioY = intent.getFloatExtra("com.melvelor.patriarch.AspectRatioY", 0);

        final int aspectRationSelectedByDefault = intent.getIntExtra("com.melvelor.patriarch.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.melvelor.patriarch.AspectRatioOptions");

        // An explicit X and Y, both positive, take priority: for example 600 and 400 give a target
        // ratio of 1.5 and become the frame width and height that onLoadComplete scales against.
        // Otherwise the preset list entry at the default index is used, and if neither applies the
        // target ratio is 0.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            mGestureCropImageView.setRectW(aspectRatioX);
            mGestureCropImageView.setRectH(aspectRatioY);
        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size()) {
            mGestureCropImageView.setTargetAspectRatio(
                    aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioX() / aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioY());
        } else {
            mGestureCropImageView.setTargetAspectRatio(0);
        }

        // Result bitmap max size options 编辑图片剪切大小
        int maxSizeX = intent.getIntExtra("com.melvelor.patriarch.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.melvelor.patriarch.MaxSizeY", 0);

        // The result size limit is set only when both values are positive; otherwise the view
        // keeps its current limits.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // The cache file is deleted and the activity finishes even if the deletion throws;
                // the key is not passed on to super.
                delOutputPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Close and return do the same as the back key.
        if (v.getId() == R.id.img_close || v.getId() == com.melvelor.patriarch.R.id.re_return) {
            try {
                delOutputPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                finish();
            }
        } else if (v.getId() == R.id.img_video_play) {
            if (!TextUtils.isEmpty(videoUrl)) {
                // Opens the video player with the URL under the VIDEO_URL extra.
                startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("VIDEO_URL", videoUrl));
            }
        } else if (v.getId() == R.id.img_ok) {
            // Crops with the current format and quality; the callback uses only the returned
            // offsets and size, not resultUri.
            mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
                @Override
                public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                    // The file at the view's output path is deleted before the layout is posted.
                    delOutputPath();
                    FileLayoutModel flm = new FileLayoutModel();
                    flm.setFileId(inputSourceId);//文件Id
                    flm.setFileHeight(imageHeight);//剪切后图片高
                    flm.setFileWidth(imageWidth);//剪切后图片宽
                    flm.setLeftX(offsetX);//剪切X轴偏移(相对照片)
                    flm.setTopY(offsetY);//剪切Y轴偏移(相对照片)
                    // The latest angle tracked by onRotate, or the initial value if the image was
                    // never rotated.
                    flm.setRotate(rotate);//图片旋转角度
                    flm.setSuperIndex(superIndex);//位于模板中的下标
                    flm.setIndex(index);//位于模板文件中的下标
                    // Subscribers receive the new crop offsets, size, rotation and page indices;
                    // the activity then closes.
                    EventBus.getDefault().post(flm);
                    finish();
                }

                @Override
                public void onCropFailure(@NonNull Throwable t) {
                    // On failure the cache file is deleted but the activity stays open.
                    delOutputPath();
                }
            });
        } else if (v.getId() == R.id.tv_change_video_cover) {
            // The picker is set to return one file and answers with FLAG_SEL_COVER_TYPE.
            new LocalFileBundle.LocalFileBundleBuilder()
                    .setActivity(this)
                    .setLoaderType(1)//设置加载模式(媒体类型)
                    .setSelFileNum(1)//设置一次选择的文件个数
                    .setRequestCode(FLAG_SEL_COVER_TYPE)//设置请求码
                    .build()
                    .startActivityForResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Missing data, missing extras or an empty selection are ignored without any message.
        if (resultCode == RESULT_OK && requestCode == FLAG_SEL_COVER_TYPE) {
            if (dataIntent == null) return;
            Bundle bundle = dataIntent.getExtras();
            if (bundle == null) return;
            ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
            if (fileModels == null || fileModels.size() <= 0) return;

            // The upload starts only from the network helper's connect callback, and only the
            // first selected file is used.
            NetWorkConnectHelper.judgmentOrSetNetwork(this, new INetWorkConnectListener() {
                @Override
                public void netWorkConnect() {
                    FileModel fm = fileModels.get(0);//上传视频封面
                    modifyVideoCover(fm);
                }
            });
        }
    }

    //修改看校与长大视频封面
    private void modifyVideoCover(FileModel fm) {
        if (fm != null) {
            // Each cover change gets a new mood id and file id, so repeated changes create
            // separate upload records.
            String mMoodId = UUID.randomUUID().toString();
            String mStudentId = GlobalVariable.getGlobalVariable().getCurrentChildId();//学生ID
            String mUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();//用户ID
            String mClassId = GlobalVariable.getGlobalVariable().getCurrentClassId();//班级ID
            int addType = 19;
            String content = "";
            String albumId = "";

            AddMoodModel addMoodModel = new AddMoodModel();
            addMoodModel.albumId = albumId;//相册id
            addMoodModel.content = content;//心情内容
            addMoodModel.moodId = mMoodId;//说说Id
            addMoodModel.studentId = mStudentId;
            addMoodModel.userId = mUserId;
            addMoodModel.classId = mClassId;
            addMoodModel.addType = addType;
            SocketUploadFileModel socketFileModel = new SocketUploadFileModel();//构造上传文件模型
            String mFileId = UUID.randomUUID().toString();
            // The stored and server file name is the file id, a dot and what getExtensionFile
            // returns for the local path.
            String fileType = GrowingUtil.getExtensionFile(fm.getFilePath());
            fileType = "." + fileType;
            socketFileModel.localpath = fm.getFilePath();
            socketFileModel.moodid = addMoodModel.moodId;
            socketFileModel.fileId = mFileId;
            socketFileModel.serverName = mFileId + fileType;
            socketFileModel.fileName = mFileId + fileType;
            socketFileModel.shootDate = fm.getShootDate();//照片上拍摄时间（原始时间）
            socketFileModel.uploadtype = 20;
            socketFileModel.uploadFileType = 0;
            socketFileModel.serverpath = UploadFileServerPath.pathYearBookPhoto;
            socketFileModel.fileSeize = 0;
            addMoodModel.fileList.put(socketFileModel.fileId, socketFileModel);

            // Server folder plus file name, saved as the cover's photo path before the upload has
            // finished.
            String newPath = socketFileModel.serverpath + socketFileModel.fileName;
            VideoCoverModel vcm = new VideoCoverModel();
            vcm.setFileId(inputSourceId);//原始资源ID
            vcm.setPhotoPath(newPath);//缩略图路径
            vcm.setWidth(fm.getWidth());//缩略图宽
            vcm.setHeight(fm.getHeight());//缩略图高
            //旋转图片得到实际的宽和高
            if (fm.getWidth() == 0 || fm.getHeight() == 0) {//宽高未知时从图片解码获取
                Bitmap bitmap = BitmapFactory.decodeFile(fm.getFilePath().replace("file://", ""));
                if (bitmap != null) {
                    fm.setWidth(bitmap.getWidth());
                    fm.setHeight(bitmap.getHeight());
                    bitmap.recycle();
                }
            }
            try {
                ExifInterface exif = new ExifInterface(fm.getFilePath().replace("file://", ""));
                int flag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                int imageWidth = fm.getWidth();
                int imageHeight = fm.getHeight();
                // Orientations of 90 or 270 degrees swap the stored size; for example 4000 by 3000
                // with ROTATE_90 becomes 3000 by 4000. An unreadable EXIF block leaves the size
                // unchanged.
                if (flag == ExifInterface.ORIENTATION_ROTATE_90 || flag == ExifInterface.ORIENTATION_ROTATE_270) {
                    fm.setWidth(imageHeight);
                    fm.setHeight(imageWidth);
                } else {
                    fm.setWidth(imageWidth);
                    fm.setHeight(imageHeight);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Replaces the unadjusted size set earlier with the orientation-corrected one.
            vcm.setWidth(fm.getWidth());//缩略图宽
            vcm.setHeight(fm.getHeight());//缩略图高

            if (ybSqLiteDal == null) ybSqLiteDal = new YbSqLiteDAL(this);
            // The cover record is linked to the mood id so it can be matched to this upload.
            ybSqLiteDal.addVideoCoverModel(vcm, addMoodModel.moodId);//添加看校与长大视频封面

            if (uploadSqliteDAL == null) uploadSqliteDAL = new UploadSqliteDAL(this);
            uploadSqliteDAL.addMoodInfo(addMoodModel);//添加上传

            // The dialog is shown before the upload starts, so the first progress events already
            // have a target.
            showDialog();//提示上传
            HttpUploadDAL.addUploadMoodInfo(this, addMoodModel, UploadResourcesType.成长纪念册修改视频封面, 3000, 3000);
        }
    }

    private void showDialog() {
        // A dialog that is already showing is kept rather than opened twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new MakeYbUploadFileProgressDialog(this, R.style.MyDialogStyle);
        progressDialog.show();
    }

    private void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field stops later progress events from updating a dismissed dialog.
            progressDialog = null;
        }
    }

    private void changeProgressDialogInfo(String progress) {
        if (progressDialog != null) {
            progressDialog.changeUploadProgress(progress);
        }
    }

    /** 删除文件的缓存 */
    private void delOutputPath() {
        // An empty path is skipped; the result of delete is ignored.
        String outputPath = mGestureCropImageView.getImageOutputPath();
        if (TextUtils.isEmpty(outputPath)) return;
        File file = new File(outputPath);
        if (file.exists()) file.delete();
    }

    /** 旋转图片 */
    private void rotateByAngle() {
        // Turns the image 90 degrees counter-clockwise, then fits it back inside the crop bounds.
        mGestureCropImageView.postRotate(-90);
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    /** 状态栏的颜色 */
    @Override
    public int getStatusBarColor() {
        // The status bar is always black on this screen.
        return Color.BLACK;
    }
}
