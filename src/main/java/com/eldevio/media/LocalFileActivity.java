/*
 * Shows a grid of local images and videos for the user to pick from, then hands the picked files
 * back to whoever opened the screen. Nothing is loaded until storage access is confirmed.
 * postPermission and the permission callbacks gate initData, which reads the launch extras, builds
 * the adapter and starts the album query whose cursor arrives in onAlbumMediaLoad. The selection
 * lives in mSelectedItemCollection, which the adapter, the preview screen, the camera limit and
 * jumpScreen all share. onActivityResult, the EventBus subscriber and the crop and clip-video
 * chains each end by reloading the grid or calling jumpScreen.
 */
package com.eldevio.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.PermissionState;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.StorageUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.clip_img.ClipImage;
import com.eldevio.media.clip_img.ClipImageInterface;
import com.eldevio.media.multimedia.BaseAsyncTask;
import com.eldevio.media.multimedia.PhotoAsyncTask;
import com.eldevio.media.multimedia.PhotoOneAsyncTask;
import com.eldevio.media.multimedia.VideoOneAsyncTask;
import com.eldevio.media.multimedia.adapter.AlbumMediaAdapter;
import com.eldevio.media.multimedia.loader.AlbumMediaCollection;
import com.eldevio.media.multimedia.loader.SelectedItemCollection;
import com.eldevio.media.preview.PreviewImageBundle;
import com.eldevio.media.shoot.CameraRecordingShootBundle;
import com.yalantis.ucrop.UCrop;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/***
 * 显示本地相册文件（图片&视频）
 */
public class LocalFileActivity extends BaseActivity implements View.OnClickListener,
        AlbumMediaAdapter.onItemCheckListener, AlbumMediaCollection.AlbumMediaCallbacks, EasyPermissions.PermissionCallbacks {
    /**
     * Album currently shown. It is passed to every load call and is replaced only when the album
     * chooser returns a FileModel under RESULT_TYPE.
     */
    private String fileId = "-1";//所属文件夹
    /**
     * Upper bound on how many files may be picked. initData overrides it from SEL_FILE_NUM and
     * resets any value of zero or below back to 9.
     */
    private int selFileNum = 9;//本地文件选择视频和图片数量
    private TextView mTxtTitle;
    private TextView mTxtMenu;
    private RelativeLayout mReReturn;
    private RelativeLayout mReMenu;
    private RelativeLayout mReBar;
    private RecyclerView mRecyclerView;
    private Button mBtnSure;
    private TextView mTxtPreview;
    private ArrayList<FileModel> filePModels;
    private AlbumMediaAdapter albumMediaAdapter;
    private PhotoAsyncTask<String> photoAsyncTask;
    private VideoOneAsyncTask<String> videoOneAsyncTask;
    private String filePath;
    /**
     * Created once per instance. It only relays the crop result path to scanFile on message what
     * 1.
     */
    private Handler mHandler = new MyHandler(this);
    //跳转返回指示
    public static final String FROM_TYPE = "FROM_TYPE";
    /**
     * Read from FROM_TYPE in initData. No other line in this class reads it.
     */
    private int fromType;//跳转制定页面指示
    /**
     * 配置加载文件类型
     **/
    public static final String LOADER_TYPE = "LOADER_TYPE";
    private int loaderType = 0;//0表示全部文件，1表示图片，2表示视频

    //跳转指示
    public static final String INTENT_ACTION = "INTENT_ACTION";
    /**
     * When this is non-empty, jumpScreen sends the selection to the activity for this action
     * instead of using the listener or setResult.
     */
    private String intentAction;
    /***
     * 设置显示图片裁剪功能
     */
    public static final String IS_SHOW_CUT = "is_show_cut";
    //图片裁剪Y
    public static final String IMG_CUT_Y = "IMG_CUT_Y";
    //图片裁剪X
    public static final String IMG_CUT_X = "IMG_CUT_X";
    /***
     * 输出图片宽度
     **/
    public static final String OUT_IMG_WIDTH = "OUT_IMG_WIDTH";
    /***
     * 输出图片高度
     **/
    public static final String OUT_IMG_HEIGHT = "OUT_IMG_HEIGHT";
    //输出图片还是选择了裁剪功能
    public static final String IS_SEL_SINGLE_CUT = "IS_SEL_SINGLE_CUT";
    private boolean isShowCut;//是否显示图片裁剪功能
    private float imgCutX;//图片裁剪x
    private float imgCutY;//图片裁剪y
    private int outImgWidth;//输出图片宽度
    private int outImgHeight;//输出图片高度
    private boolean isSelSingleCut;//选择了裁剪功能
    /**
     * Created lazily on the first cutPic call and reused by later calls.
     */
    private ClipImageInterface clipImageInterface;
    /**
     * Request codes for the album chooser, the preview screen and the video clipper. They must
     * stay distinct from 106 (camera), from requestCodeP (1024) and from UCrop.REQUEST_CROP, since
     * onActivityResult dispatches on them.
     */
    private static final int RESULT_TYPE = 101;//选择文件夹返回
    private static final int RESULT_PREVIEW = 102;//预览返回
    private static final int TYPE_CLIP_VIDEO = 103;//截取视频成功的返回
    private ArrayList<FileModel> oldSelFileModels;
    /***
     * 可选择文件数量标志
     **/
    public static final String SEL_FILE_NUM = "SEL_FILE_NUM";
    /***
     * 最大上传数量标志
     **/
    public static final String SET_SEL_FILE_NUM = "SET_SEL_FILE_NUM";
    /**
     * Read from SET_SEL_FILE_NUM. When selFileNum equals it, the screen runs in direct-pick mode:
     * the bottom bar is hidden and tapping an image returns or crops it at once. For example,
     * SEL_FILE_NUM 1 with SET_SEL_FILE_NUM 1 gives this mode. SEL_FILE_NUM 9 with SET_SEL_FILE_NUM
     * 0 shows the bar.
     */
    private int setSelFileNum = 0;//最大上传添加

    /**
     * Runs the media query for the current album and media type, and reports the cursor back
     * through the AlbumMediaCallbacks this activity implements.
     */
    private final AlbumMediaCollection mAlbumMediaCollection = new AlbumMediaCollection();
    /**
     * Holds the picked files together with the max count, media type and video length limits set
     * in initData. It is the only selection state; every output path reads asList() from it.
     */
    private final SelectedItemCollection mSelectedItemCollection = new SelectedItemCollection();

    /**
     * Static, so it outlives the activity instance and is shared by every launch. Each
     * openActivity overload overwrites it.
     */
    private static OnSeleteLister seleteLister;

    /**
     * Callback that receives the picked files when no INTENT_ACTION was supplied. finish() is
     * called right after it returns.
     */
    public interface OnSeleteLister {
        void onSelete(ArrayList<FileModel> list);
    }

    //权限请求类型
    private final int requestCodeP = 1024;

    /**
     * The EventBus registration here is matched by unregister in onDestroy. initView must run
     * before postPermission, because postPermission may call initData at once, and initData writes
     * to the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_local);
        EventBus.getDefault().register(this);
        initView();
        //请求权限
        postPermission();
    }


    /**
     * 对权限进行统一的请求
     * Android版本适配：Android 11权限适配，包含：存储空间
     */
    private void postPermission() {
        // From Android 11 on, the all-files access setting replaces the runtime read/write
        // permissions. Granting it happens in system settings, so the answer comes back through
        // onActivityResult under requestCodeP instead of the EasyPermissions callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean r = Environment.isExternalStorageManager();
            if (r) {
                PermissionState.getInstance().setReadPermission(this, 1);
                initData();
            } else {
                PermissionTips.getInstance().showDialog(this, "存储权限使用说明:用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容",
                        new PermissionTips.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                // The package: URI takes the settings screen straight to this
                                // app's entry.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, requestCodeP);
                            }
                        });
            }

        } else {
            // Before Android 11, both storage permissions must be held. PermissionState keeps a
            // stored flag: 0 means never asked, 1 means granted, 2 means denied. The flag chooses
            // between asking again and only showing a toast. With any other flag value nothing
            // happens and the grid stays empty.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionTips.getInstance().dismiss();
                PermissionState.getInstance().setReadPermission(this, 1);
                initData();
            } else {
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (PermissionState.getInstance().getReadPermission(this) == 0) {
                        PermissionTips.getInstance().showTips(this, "存储权限使用说明", "用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容");
                        // Request code 0 is the value that onPermissionsGranted and
                        // onPermissionsDenied test for. Changing it here means changing both of
                        // them.
                        EasyPermissions.requestPermissions(
                                this,
                                getString(R.string.storage_location_rationale),
                                0,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else if (PermissionState.getInstance().getReadPermission(this) == 2) {
                        ToastUtils.shortToastMessage(this, "存储权限已拒绝，请到设置-应用管理-在成长家长版-权限管理，手动打开存储读写权限");
                    }
                }
            }
        }
    }


    /**
     * Forwards the system result to EasyPermissions, which in turn calls onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZLog.d("onRequestPermissionsResult...");
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        ZLog.d("onPermissionsGranted...");
        PermissionState.getInstance().setReadPermission(this, 1);//用户已授权
        if (requestCode == 0) {
            postPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionTips.getInstance().dismiss();
        if (requestCode == 0) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                for (String p : perms) {
                    if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || p.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        PermissionState.getInstance().setReadPermission(this, 2);//用户已停止授权
                        ToastUtils.shortToastMessage(this, "权限已拒绝申请");
                        return;
                    }
                }
            } else {
                PermissionState.getInstance().setReadPermission(this, 2);//用户已停止授权
                ToastUtils.shortToastMessage(this, "权限已拒绝申请");
            }

        }
    }

    @Subscribe
    public void onEvent(MediaEventData event) {
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            case "FILE_DEL_CHANGE":
                try {
                    FileModel fileModel = (FileModel) event.getT();
                    if (albumMediaAdapter != null) {
                        // Does nothing until initData has built the adapter.
                        albumMediaAdapter.updateSelectedItem(fileModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "SOURCE_FILE_UPDATE":
                try {
                    // Stops the running query and reloads the current album with the current media
                    // type. The same pair is used wherever the grid has to pick up new files.
                    mAlbumMediaCollection.onPause();
                    mAlbumMediaCollection.load(fileId, true, loaderType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "ADD_SOURCE_FILE":
                try {
                    FileModel fileModel = (FileModel) event.getT();
                    // The new file is added to the selection before the reload, so it shows as
                    // selected when the fresh cursor arrives.
                    mSelectedItemCollection.add(fileModel);
                    mAlbumMediaCollection.onPause();
                    mAlbumMediaCollection.load(fileId, true, loaderType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // albumMediaCollection.onDestroy is called here to release the query when the screen
        // closes. The unregister matches the register call in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mAlbumMediaCollection.onDestroy();
    }

    /**
     * 启动界面
     */
    public static void openActivity(Context context) {
        // Clearing the static listener stops a listener left over from an earlier listener launch
        // from taking the result of this launch.
        seleteLister = null;
        if (context == null)
            return;
        Intent resultIntent = new Intent(context, LocalFileActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP keeps the system from stacking a second copy when this activity
        // is already on top. With no extras at all, initData skips all setup, so this opener
        // leaves no adapter and the grid stays empty.
        context.startActivity(resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * result返回
     *
     * @param requestCode 请求码
     */
    public static void openActivity(Activity activity, Bundle b, int requestCode) {
        seleteLister = null;
        if (activity == null)
            return;
        Intent resultIntent = new Intent(activity, LocalFileActivity.class);
        // The result comes back to the caller's onActivityResult under requestCode, carrying the
        // list under SEL_FILE_MODEL, unless INTENT_ACTION is set in b.
        activity.startActivityForResult(resultIntent.putExtras(b).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), requestCode);
    }

    /**
     * 被fragment调用result返回
     *
     * @param requestCode 请求码
     */
    public static void openActivity(Activity activity, Fragment fragment, Bundle b, int requestCode) {
        seleteLister = null;
        if (activity == null || fragment == null)
            return;
        Intent resultIntent = new Intent(activity, LocalFileActivity.class);
        // Starting through the fragment sends the result to the fragment's onActivityResult rather
        // than the activity's.
        fragment.startActivityForResult(resultIntent.putExtras(b).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), requestCode);
    }

    /**
     * 启动界面
     */
    public static void openActivity(Context context, Bundle b) {
        seleteLister = null;
        if (context == null)
            return;
        Intent resultIntent = new Intent(context, LocalFileActivity.class);
        context.startActivity(resultIntent.putExtras(b).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * 启动界面
     */
    public static void openActivity(Context context, Bundle b, OnSeleteLister listener) {
        // The listener is kept in a static field, set before the null check. The other openers
        // clear it, so it serves only this picker. jumpScreen uses it in preference to setResult
        // when no INTENT_ACTION was given.
        seleteLister = listener;
        if (context == null)
            return;
        Intent resultIntent = new Intent(context, LocalFileActivity.class);
        context.startActivity(resultIntent.putExtras(b).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Can run again from onActivityResult once all-files access is granted. It configures the
     * screen only when launch extras exist. Without extras, the adapter is never created but the
     * load still starts, and the cursor callbacks then drop the results.
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            fromType = b.getInt(FROM_TYPE, 0);
            selFileNum = b.getInt(SEL_FILE_NUM, 9);
            setSelFileNum = b.getInt(SET_SEL_FILE_NUM, 0);
            loaderType = b.getInt(LOADER_TYPE, 0);
            intentAction = b.getString(INTENT_ACTION, "");
            // Defaults: cropping is shown, the aspect ratio is 4:3 (X 4, Y 3), and an output size
            // of 0 means no fixed output size.
            isShowCut = b.getBoolean(IS_SHOW_CUT, true);
            imgCutY = b.getFloat(IMG_CUT_Y, 3);
            imgCutX = b.getFloat(IMG_CUT_X, 4);
            outImgWidth = b.getInt(OUT_IMG_WIDTH, 0);
            outImgHeight = b.getInt(OUT_IMG_HEIGHT, 0);
            isSelSingleCut = b.getBoolean(IS_SEL_SINGLE_CUT, false);
            String title = "选择文件";
            // Any loaderType other than 0, 1 or 2 keeps the generic title.
            switch (loaderType) {
                case 0:
                    title = "选择照片和视频";
                    break;
                case 1:
                    title = "选择照片";
                    break;
                case 2:
                    title = "选择视频";
                    break;
            }
            mTxtTitle.setText(title);

            if (selFileNum <= 0) {
                selFileNum = 9;
            }
            // The selection collection enforces the count, media type and maximum video length.
            // The adapter and preview read them back from it.
            mSelectedItemCollection.setSelFileMaxNum(selFileNum);
            mSelectedItemCollection.setSelFileType(loaderType);

            mSelectedItemCollection.setVideoMaxTime(GlobalCommonVariable.getInstance().getVideoMaxTime());
            mRecyclerView.setHasFixedSize(true);

            // Four columns.
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

            mSelectedItemCollection.onCreate(null);
            albumMediaAdapter = new AlbumMediaAdapter(this, mSelectedItemCollection);
            albumMediaAdapter.setItemCheckListener(this);
            albumMediaAdapter.setSetSetSelNum(setSelFileNum);
            mRecyclerView.setAdapter(albumMediaAdapter);
            // The bar, the confirm button and the preview link appear only when more can be picked
            // than the direct-pick threshold. Otherwise, a tap on an image itself finishes the
            // pick.
            mReBar.setVisibility(selFileNum > setSelFileNum ? View.VISIBLE : View.GONE);
            mBtnSure.setVisibility(selFileNum > setSelFileNum ? View.VISIBLE : View.GONE);
            mTxtPreview.setVisibility(selFileNum > setSelFileNum ? View.VISIBLE : View.GONE);
            // Files picked in an earlier session are added back to the selection. The button text
            // is seeded to match. For example, 2 old files with a limit of 9 give "确定(2/9)" and
            // "预览(2)".
            oldSelFileModels = b.getParcelableArrayList("SEL_FILE_MODEL");
            if (oldSelFileModels != null && oldSelFileModels.size() > 0) {
                int oldNum = oldSelFileModels.size();
                mTxtPreview.setText("预览(" + oldNum + ")");
                mBtnSure.setText("确定" + "(" + oldNum + "/" + selFileNum + ")");
                mBtnSure.setEnabled(true);
                mBtnSure.setSelected(true);
                mSelectedItemCollection.addAll(oldSelFileModels);
            }
        }
        mAlbumMediaCollection.onCreate(this, this);
        // Runs even when there were no extras. fileId starts as "-1" until an album is chosen.
        mAlbumMediaCollection.load(fileId, true, loaderType);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Called by the adapter's camera cell. For example, a limit of 9 with 3 already picked lets
     * the camera take up to 6 more. Math.max keeps this from going below 0. Recording is capped at
     * 180000 ms, which is 3 minutes. The result returns under request code 106.
     */
    @Override
    public void itemShowCameraClick() {
        //启动摄像头
        int itemCount = mSelectedItemCollection.count();
        int maxFileNum = mSelectedItemCollection.getSelFileMaxNum();
        if (itemCount >= maxFileNum) {
            ToastUtils.shortToastMessage(this, "最多只能选择" + maxFileNum + "图片或视频");
        } else {
            int shootType = 0;
            // The shoot type mirrors loaderType for 0, 1 and 2. Any other value falls back to 0.
            switch (loaderType) {
                case 0:
                    shootType = 0;
                    break;
                case 1:
                    shootType = 1;
                    break;
                case 2:
                    shootType = 2;
                    break;
            }
            new CameraRecordingShootBundle.CameraRecordingShootBundleBuilder().setActivity(LocalFileActivity.this)
                    .setShootType(shootType).setMaxShootNum(Math.max(maxFileNum - itemCount, 0))
                    .setSwitchCamera(1).setRecordingTime(180000L).setRequestCode(106)
                    .setVideoOnlyOne(true).build()
                    .startActivityForResult();
        }
    }

    @Override
    public void itemCheckEvent() {
        int count = mSelectedItemCollection.count();
        int maxFileNum = mSelectedItemCollection.getSelFileMaxNum();
        mBtnSure.setText("确定" + "(" + count + "/" + maxFileNum + ")");
        if (count > 0) {
            mTxtPreview.setText("预览(" + count + ")");
            mBtnSure.setEnabled(true);
            mBtnSure.setSelected(true);
        } else {
            mTxtPreview.setText("预览");
            mBtnSure.setEnabled(false);
            mBtnSure.setSelected(false);
        }
    }

    @Override
    public void itemPreviewClick(FileModel fileModel, int position) {
        if (fileModel == null) {
            return;
        }
        //视频列表中显示图片裁剪功能，支持单独裁剪，不支持多张图片裁剪
        if (selFileNum == setSelFileNum && fileModel.getFileType() == 0) {
            if (outImgWidth == 0 || outImgHeight == 0) {
                mSelectedItemCollection.add(fileModel);
                jumpScreen();
            } else {
                cutPic(fileModel);
            }
        } else {
            // The preview position is one less than the adapter position. The preview returns
            // under RESULT_PREVIEW, and onActivityResult then replaces the selection and finishes.
            new PreviewImageBundle.PreviewImageBundleBuilder().setActivity(LocalFileActivity.this)
                    .setRequestCode(RESULT_PREVIEW).setSelFileModels(mSelectedItemCollection.asList() == null ? new ArrayList<>() : mSelectedItemCollection.asList())
                    .setFilePosition(position - 1).setFileId(fileModel.getFileId())
                    .setIsShowDel(false).setSelMaxNum(selFileNum).setIsShowDownload(false).setIsShowCheck(selFileNum > setSelFileNum)
                    .setIsShowCutEdit(isShowCut).setImgCutX(imgCutX)
                    .setImgCutY(imgCutY).setOutImgWidth(outImgWidth)
                    .setOutImgHeight(outImgHeight).setSelSingleCut(isSelSingleCut)
                    .setMediaType(loaderType).setIsShowSourceOk(true).setCutSingle(selFileNum == 1)
                    .setAlbumId(fileId).setFromType(3).build()
                    .startActivityForResult();
        }

    }

    /**
     * The extension is taken from the last dot, dot included, so "a.b.png" gives ".png". With no
     * dot or no name, ".jpg" is used. The output gets a random UUID name in the local photo
     * folder, so repeated crops never overwrite each other.
     */
    private void cutPic(FileModel fileModel) {
        String fileName = fileModel.getFileName();
        String extName = ".jpg";
        if (!TextUtils.isEmpty(fileName)) {
            int last = fileName.lastIndexOf(".");
            if (last != -1) {
                extName = fileName.substring(last, fileName.length());
            }
        }
        if (clipImageInterface == null) {
            clipImageInterface = new ClipImage();
        }
        try {
            // Chooses the clipImg overload that passes the output size only when both dimensions
            // are set.
            if (outImgHeight != 0 && outImgWidth != 0) {
                clipImageInterface.clipImg(this, fileModel.getFilePath(), StorageUtils.getLocalPhotoFolderUrl(this) + UUID.randomUUID().toString() + extName, false, imgCutX, imgCutY, 100, outImgWidth, outImgHeight);
            } else {
                clipImageInterface.clipImg(this, fileModel.getFilePath(), StorageUtils.getLocalPhotoFolderUrl(this) + UUID.randomUUID().toString() + extName, false, imgCutX, imgCutY, 100);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        // The adapter is null when initData ran without extras or has not run yet. The cursor is
        // then not shown.
        if (albumMediaAdapter == null) {
            return;
        }
        albumMediaAdapter.swapCursor(cursor);
    }

    @Override
    public void onAlbumMediaReset() {
        if (albumMediaAdapter == null) {
            return;
        }
        // Clears the adapter's cursor when the loader resets.
        albumMediaAdapter.swapCursor(null);
    }

    /**
     * Only finds views and sets placeholder text. initData later replaces the title and button
     * text and decides whether the bar is visible.
     */
    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTxtMenu = (TextView) findViewById(R.id.txt_menu);
        mReMenu = (RelativeLayout) findViewById(R.id.re_menu);
        mReMenu.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        filePModels = new ArrayList<>();
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("选择照片视频");
        mTxtMenu.setText("相册");
        mTxtPreview = (TextView) findViewById(R.id.txt_preview);
        mTxtPreview.setOnClickListener(this);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(this);
        mTxtPreview.setText("预览");
        mBtnSure.setText("确定");
        mBtnSure.setOnClickListener(this);
        mReBar = (RelativeLayout) findViewById(R.id.re_bar);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.re_return) {
            finish();
        } else if (i == R.id.re_menu) {
            Bundle b = new Bundle();
            b.putInt("EXTRA_MEDIA_TYPE", loaderType);
            // Opens the album chooser filtered to the same media type. The chosen album comes back
            // under RESULT_TYPE and reloads the grid.
            LocalAlbumActivity.openActivity(LocalFileActivity.this, b, RESULT_TYPE);
        } else if (i == R.id.btn_sure) {
            jumpScreen();
        } else if (i == R.id.txt_preview) {
            // Preview opens only when at least one file is picked, and it starts at the first
            // picked item.
            int itemCount = mSelectedItemCollection.count();
            if (itemCount <= 0) {
                return;
            }
            new PreviewImageBundle.PreviewImageBundleBuilder().setActivity(LocalFileActivity.this)
                    .setRequestCode(RESULT_PREVIEW).setSelFileModels(mSelectedItemCollection.asList())
                    .setFilePosition(0).setSelMaxNum(selFileNum).setMediaType(loaderType)
                    .setIsShowDel(false).setIsShowDownload(false).setIsShowCheck(true)
                    .setIsShowCutEdit(true).setIsShowSourceOk(true).build().startActivityForResult();

        }
    }


    /**
     * Delivers the selection in order of priority: first an explicit intent action (list under
     * "typeFileDate"), then the static listener, then setResult (list under "SEL_FILE_MODEL"). In
     * the last case nothing happens when the adapter was never built, and the screen stays open.
     */
    private void jumpScreen() {
        if (!TextUtils.isEmpty(intentAction)) {
            Bundle b = new Bundle();
            b.putParcelableArrayList("typeFileDate", mSelectedItemCollection.asList());
            Intent intent = new Intent();
            intent.putExtras(b);
            intent.setAction(intentAction);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The action intent carries no target class, so the system resolves which activity
            // receives it.
            startActivity(intent);
            finish();
        } else {
            if (seleteLister != null) {
                seleteLister.onSelete(mSelectedItemCollection.asList());
                finish();
            } else {
                if (albumMediaAdapter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("SEL_FILE_MODEL", mSelectedItemCollection.asList());
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent.putExtras(bundle));
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes any permission dialog on every result, because the settings round trip returns
        // here.
        PermissionTips.getInstance().dismiss();
        // requestCodeP is handled before the RESULT_OK switch, since the settings screen does not
        // return RESULT_OK. The app re-checks the real access state instead.
        if (requestCodeP == requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean r = Environment.isExternalStorageManager();
            if (r) {
                ZLog.d("权限申请成功了");
                initData();
            } else {
                ToastUtils.shortToastMessage(this, "权限申请失败了");
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful crop is posted to the handler as message 1. From there it goes to
                // scanFile, getLocalModel, the selection and jumpScreen, so the cropped copy is
                // what gets returned.
                case UCrop.REQUEST_CROP:
                    if (data == null)
                        return;
                    try {
                        final Uri resultUri = UCrop.getOutput(data);
                        if (resultUri != null && !TextUtils.isEmpty(resultUri.getPath())) {
                            String path = resultUri.getPath();
                            if (mHandler == null) {
                                mHandler = new MyHandler(this);
                            }
                            Message message = new Message();
                            message.what = 1;
                            message.obj = path;
                            mHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RESULT_TYPE:
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null) {
                            FileModel fileModel = b.getParcelable("FILE_MODEL");
                            if (fileModel != null) {
                                // filePath is stored, but only fileId drives the reload.
                                fileId = fileModel.getFileId();
                                filePath = fileModel.getFilePath();
                                mAlbumMediaCollection.onPause();
                                mAlbumMediaCollection.load(fileId, true, loaderType);
                            }
                        }
                    }
                    break;
                case RESULT_PREVIEW:
                    // An empty or missing list from the preview keeps the current selection.
                    // jumpScreen runs in any case, so returning OK from the preview always
                    // finishes this screen.
                    finishActivity(RESULT_PREVIEW);
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null) {
                            ArrayList<FileModel> newMediaItemFiles = b.getParcelableArrayList("SEL_FILE_MODEL");
                            if (newMediaItemFiles != null && newMediaItemFiles.size() > 0) {
                                mSelectedItemCollection.removeAll();
                                mSelectedItemCollection.addAll(newMediaItemFiles);
                            }
                        }
                    }
                    jumpScreen();
                    break;
                case TYPE_CLIP_VIDEO:
                    lintClipVideo(data);
                    break;
                // Camera result. Only an image-only picker limited to one file with isSelSingleCut
                // set sends the first shot to UCrop. The crop result then comes back under
                // UCrop.REQUEST_CROP. Every other camera result just reloads the grid so the new
                // shot appears.
                case 106:
                    if (loaderType == 1) {
                        if (selFileNum == 1 && isSelSingleCut) {
                            if (data != null) {
                                Bundle b = data.getExtras();
                                if (b != null) {
                                    ArrayList<FileModel> newMediaItemFiles = b.getParcelableArrayList("SEL_FILE_MODEL");
                                    if (newMediaItemFiles != null && newMediaItemFiles.size() > 0) {
                                        FileModel fileModel = newMediaItemFiles.get(0);
                                        UCrop.Options options = new UCrop.Options();
                                        options.setHideBottomControls(true);//隐藏底部工具
                                        options.setFreeStyleCropEnabled(true);//自由剪切模式
                                        options.setFreeStyleCropEnabled(false);

                                        String fileName = fileModel.getFileName();
                                        String extName = ".jpg";
                                        if (!TextUtils.isEmpty(fileName)) {
                                            int last = fileName.lastIndexOf(".");
                                            if (last != -1) {
                                                extName = fileName.substring(last, fileName.length());
                                            }
                                        }

                                        try {
                                            UCrop.of(Uri.parse(fileModel.getFilePath()), Uri.parse("file://" + StorageUtils.getLocalPhotoFolderUrl(LocalFileActivity.this) + UUID.randomUUID().toString() + extName))
                                                    .withAspectRatio(imgCutX, imgCutY)
                                                    .withMaxResultSize(outImgWidth, outImgHeight)
                                                    .withOptions(options)
                                                    .start(this);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else {
                            mAlbumMediaCollection.onPause();
                            mAlbumMediaCollection.load(fileId, true, loaderType);
                        }
                    } else {
                        mAlbumMediaCollection.onPause();
                        mAlbumMediaCollection.load(fileId, true, loaderType);
                    }
                    break;
            }
        }
    }

    /**
     * Registers a new file with the media store so the later query can find it. The MIME type is
     * video/mp4 only when the path ends in "mp4"; every other path is scanned as jpg.
     */
    private void scanFile(String path) {
        try {
            MediaScannerConnection.scanFile(LocalFileActivity.this, new String[]{path}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.endsWith("mp4") ? "mp4" : "jpg")},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            getLocalModel(path);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a FileModel for the scanned path on a background task. A non-null result is added to
     * the selection and returned at once through jumpScreen. A null result or a cancelled task
     * leaves the screen as it is.
     */
    private void getLocalModel(String path) {

        PhotoOneAsyncTask<String> task = new PhotoOneAsyncTask<>(new BaseAsyncTask.Callback<FileModel>() {
            @Override
            public void onPostExecute(FileModel fileModel) {
                if (fileModel != null) {
                    mSelectedItemCollection.add(fileModel);
                    jumpScreen();
                }
            }

            @Override
            public void onTaskCancelled() {

            }
        }, LocalFileActivity.this);
        task.execute("", path);
    }


    /**
     * Static, and it holds the activity only weakly, so a queued message does not keep a closed
     * activity in memory. Messages that arrive after the activity is gone, and any what value
     * other than 1, are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<LocalFileActivity> weakReference;

        MyHandler(LocalFileActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            LocalFileActivity activity = weakReference.get();

            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.scanFile(msg.obj.toString());
                        break;
                }
            }
        }
    }


    //裁剪视频
    private void lintClipVideo(Intent intent) {
        if (intent == null)
            return;
        Bundle b = intent.getExtras();
        if (b != null) {
            String videoPath = b.getString("Uri", "");
            try {
                if (!TextUtils.isEmpty(videoPath)) {
                    MediaScannerConnection.scanFile(LocalFileActivity.this, new String[]{videoPath.replace("file://", "")},
                            new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    getCutVideoModel(path);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //裁剪视频后的的数据
    private void getCutVideoModel(String path) {
        videoOneAsyncTask = new VideoOneAsyncTask<>(new BaseAsyncTask.Callback<FileModel>() {
            @Override
            public void onPostExecute(FileModel fileModel) {
                try {
                    mAlbumMediaCollection.onPause();
                    mAlbumMediaCollection.load(fileId, true, loaderType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskCancelled() {

            }
        }, LocalFileActivity.this);
        videoOneAsyncTask.execute("", path);
    }


}
