/*
 * Lets the user create a new dynamic album, or edit an existing one, by picking a title, a public
 * flag and at most 30 photos in a three-column grid that can be reordered by dragging. On submit,
 * new photos are queued for background upload and the album is stored locally. An edit that adds
 * no new photos is instead sent straight to the server over HTTP. Photos come from intent extras,
 * the picker, the camera or a server fetch, and each source rebuilds the shared list selectImages
 * so that it ends with an empty PhoneImageModel, which the grid shows as the add cell. Submit runs
 * onClick, then judgmentOrSetNetwork, then uploadAndShowDialog, then uploadPicture. The screen
 * closes on a timer, right after queueing, or when an EventBus message arrives.
 */
package patriarch.dynamic_album;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.PhoneLocalFileUploadAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GetExtensionName;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.MenuDAL;
import patriarch.common.MyLengthFilter;
import patriarch.common.ScreenUtils;
import patriarch.common.StorageUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.browse.PreviewPhotoView;
import patriarch.common.image.PhoneImageDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.common.recyclerview.SimpleItemTouchHelperCallback;
import patriarch.dynamic_album.model.AddDAPhotoModel;
import patriarch.dynamic_album.model.AddDynamicAlbumModel;
import patriarch.model.AddMoodModel;
import patriarch.model.EventCommonModel;
import patriarch.model.MenuModel;
import patriarch.model.MyPhotoModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.more.SettingActivity;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.UploadResourcesType;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 动感影集的：添加
 */
public class AddDynamicAlbumActivity extends ToolBarActivity implements View.OnClickListener,
        MyActionSheet.ActionSheetListener, PhoneLocalFileUploadAdapter.PhoneLocalFileAdpaterCallBack
        , EasyPermissions.PermissionCallbacks
{
    /**
     * Title input: initViews gives it a length filter, and onClick rejects submission while its
     * trimmed text is blank.
     */
    private EditText etTitle;
    private RecyclerView mRecyclerView;
    /**
     * Public flag. A new album stores it as 1 or 0. For an edit it is sent afterwards by
     * updateDynamicAlbumPrivacy, and only on the direct-update path.
     */
    private CheckBox mCheckBox;
    private PhoneLocalFileUploadAdapter mAdapter;
    /**
     * Chosen photos plus one trailing empty PhoneImageModel that the grid shows as the add cell,
     * so the size checks count one extra entry: 31 entries mean 30 photos. Dragging reorders only
     * the adapter's copy, which is why this list is rebuilt from the adapter before upload and
     * after a removal.
     */
    private ArrayList<PhoneImageModel> selectImages;
    /**
     * Becomes true once the user leaves the Wi-Fi dialog for the settings screen. After that,
     * judgmentOrSetNetwork no longer asks before uploading over mobile data.
     */
    boolean isSet = false;
    /**
     * Progress dialog, created once by showDialog and reused by both HTTP calls. closeDialog only
     * dismisses it and never clears the field.
     */
    private SweetAlertDialog pDialog;
    /**
     * Intent extra keys. FROM_EDIT marks an edit. ALBUM_ID names the album to fetch when no model
     * is passed. ADD_DYNAMIC_MODEL carries a serialized album to edit at once.
     */
    public static final String FROM_EDIT = "from_edit";
    public static final String ALBUM_ID = "album_id";
    public static final String ADD_DYNAMIC_MODEL = "add_dynamic_model";
    /**
     * Request codes for startActivityForResult. onActivityResult tells the camera result and the
     * picker result apart by these values.
     */
    public static final int flag_select_camer = 302;
    public static final int flag_select_image = 301;
    /**
     * Album id from the extras. It is used to fetch the album for editing when no model is passed,
     * and as the album id in the privacy update.
     */
    private String mAlbumId;
    private boolean isFormEdit;//是否是编辑
    /**
     * Album being edited, from the extras or from the server fetch. uploadPicture copies its id,
     * template, student, user and public flag into the model it saves.
     */
    private AddDynamicAlbumModel mAddDynamicAlbumModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path saved by onSaveInstanceState, so a camera result can
        // still be matched to its file if this activity was recreated while the camera app was
        // open.
        if (savedInstanceState != null)
            cameraFilePath = savedInstanceState.getString("camera_file_path");
        // From Android N onward the window draws behind a transparent status bar. On M exactly,
        // only the second block runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//增加Flag状态
            getWindow().setStatusBarColor(Color.TRANSPARENT); //设置状态栏透明
        }
        // setSystemUiVisibility replaces the whole flag set rather than adding to it, so on N and
        // later these flags are the ones left: a light status bar over a full-screen layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Registered before the views exist and unregistered in onDestroy. This lets photo-removal
        // and upload-finished events reach the two @Subscribe methods for as long as the screen
        // lives.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_dynamic_album);
        // initViews must run first, because initData writes into etTitle, mCheckBox and
        // mRecyclerView.
        initViews();
        initData();
    }

    private void initViews() {
        // The toolbar views come from ToolBarActivity and are checked for null. The return
        // listener is attached only when the edit area exists.
        if (mTxtTitle != null) {
            mTxtTitle.setText("\u52a8\u611f\u5f71\u96c6");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.et_dynamic_album_recyclerview);
        mCheckBox = (CheckBox) findViewById(R.id.et_dynamic_album_check);
        etTitle = (EditText) findViewById(R.id.et_dynamic_album_title);
        // Limits the title through MyLengthFilter with a maximum of 15.
        etTitle.setFilters(new InputFilter[]{new MyLengthFilter(15, this)});

        if (mLlEdit != null) {
            // Replaces the toolbar's right-hand area with a single text label that acts as the
            // submit button. Its click and the return area's click both go to onClick, which
            // switches on the ids ll_edit and ll_retrun.
            mLlEdit.removeAllViews();
            TextView txt_hintEdit = new TextView(this);
            txt_hintEdit.setText("\u5b8c\u6210 ");
            txt_hintEdit.setGravity(Gravity.CENTER);
            txt_hintEdit.setTextColor(getResources().getColor(R.color.Color_8BC126));
            txt_hintEdit.setTextSize(14);
            mLlEdit.addView(txt_hintEdit);
            mLlEdit.setGravity(Gravity.CENTER);
            mLlEdit.setOnClickListener(this);
            mLlReturn.setOnClickListener(this);
        }
    }

    private void initData() {
        // Cell size for three columns is the screen width less 84, divided by 3. For a width of
        // 1080 that gives (1080 - 84) / 3 = 332.
        mAdapter = new PhoneLocalFileUploadAdapter(this, (ScreenUtils.getScreenWidth(this) - 84) / 3);
        mAdapter.setIsDynamic(true);
        mAdapter.setCallBack(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new MyItemDecoration(1, 3));
        mRecyclerView.setAdapter(mAdapter);
        // The touch helper lets photos be dragged within the grid. The new order lives in the
        // adapter until uploadPicture or removeModelIndex reads it back through getModels.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
        selectImages = new ArrayList<PhoneImageModel>();
        // Extras are checked in a fixed order and the first match wins: camera paths, then edit
        // mode, then picker results. With no extras the list stays empty and no add cell is shown.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            List<String> extraList = extras.getStringArrayList("cameraFilePath");
            // The placeholder goes in first and each photo is inserted at index 0, so the
            // placeholder stays last and the photos end up in reverse order. For example, paths
            // [a, b] give [b, a, placeholder].
            if (extraList != null && extraList.size() > 0) {
                selectImages.add(new PhoneImageModel());
                for(String filepath : extraList)
                {
                    PhoneImageModel fileModel = new PhoneImageDAL().getPhoneImage(this, filepath);
                    selectImages.add(0, fileModel);
                }
                mAdapter.initFileModels(selectImages);
                return;
            }
            isFormEdit = extras.getBoolean(FROM_EDIT, false);
            mAlbumId = extras.getString(ALBUM_ID, "");
            mAddDynamicAlbumModel = (AddDynamicAlbumModel) extras.getSerializable(ADD_DYNAMIC_MODEL);
            // An edit either uses the passed album model at once or fetches it by mAlbumId.
            // getDynamicAlbumInfoForUpdate fills the views the same way when the response arrives.
            if (isFormEdit) //编辑动感影集
            {
                if (mAddDynamicAlbumModel != null) {
                    ArrayList<PhoneImageModel> fileModels = new ArrayList<>();
                    for (AddDAPhotoModel add: mAddDynamicAlbumModel.getPhotoList()) {
                        PhoneImageModel model = new PhoneImageModel();
                        model.setId(add.getId());
                        model.setPhotoPath(add.getPhotoPath());
                        model.setThumbnail(add.getThumbnail());
                        fileModels.add(model);
                    }
                    etTitle.setText(mAddDynamicAlbumModel.getTitle());
                    if(mAddDynamicAlbumModel.getTitle() != null)
                        etTitle.setSelection(mAddDynamicAlbumModel.getTitle().length());
                    // A stored isPublic of 1 checks the box; any other value leaves it unchecked.
                    mCheckBox.setChecked(mAddDynamicAlbumModel.getIsPublic() == 1 ? true : false);
                    fileModels.add(new PhoneImageModel());
                    selectImages.clear();
                    selectImages.addAll(fileModels);
                    mAdapter.initFileModels(selectImages);
                } else {
                    String idUrl = DynamicAlbumMethod.getDynamicAlbumInfoForUpdate(mAlbumId);
                    getDynamicAlbumInfoForUpdate(idUrl);
                }
                return;
            }

            // Picker results arrive either as a serialized PhoneImageModel list under SelPhotos,
            // or as FileModel parcels under SEL_FILE_MODEL. The parcels are converted: file type 1
            // becomes a video entry with type 1, and every other type is stored as 0.
            ArrayList<PhoneImageModel> files = (ArrayList<PhoneImageModel>) extras.getSerializable("SelPhotos");
            if (files == null){
                ArrayList<FileModel> fileModels = extras.getParcelableArrayList("SEL_FILE_MODEL");
                files = new ArrayList<PhoneImageModel>();
                if (fileModels != null && fileModels.size() > 0) {
                    for (FileModel model : fileModels) {
                        PhoneImageModel imageModel = new PhoneImageModel();
                        imageModel.setId(model.getFileId());
                        imageModel.setName(model.getFileName());
                        imageModel.setPhotoPath(model.getFilePath());
                        imageModel.setThumbnail(model.getThumbnail());
                        imageModel.setIsVideo(model.getFileType() == 1 ? 1 : 0);
                        imageModel.setFileSize(model.getFileLength());
                        imageModel.setFileType(model.getFileType() == 1 ? 1 : 0);
                        files.add(imageModel);
                    }
                }
            }
            // The add cell is appended after the photos, so it is always the adapter's last
            // position.
            files.add(new PhoneImageModel());
            selectImages.clear();
            selectImages.addAll(files);
            mAdapter.initFileModels(selectImages);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_retrun:
                returnEdit();
                break;

            case R.id.ll_edit:
                // Submission needs a non-blank title and between 1 and 30 photos. Only then does
                // the network check start and the keyboard close.
                if(TextUtils.isEmpty(etTitle.getText().toString().trim()))
                {
                    ToastUtils.shortToastMessage(this,"\u8bf7\u8f93\u5165\u6807\u9898");
                    return;
                }
                // The trailing placeholder is not a photo, so at least one photo makes the size 2.
                if(selectImages != null && selectImages.size() > 1)
                {
                    // 31 entries are 30 photos plus the placeholder, so 32 or more is over the
                    // limit.
                    if(selectImages.size() > 31)
                    {
                        BaseApplication.showStringMsgToast("\u6700\u591a\u53ea\u80fd\u9009\u62e930\u5f20");
                        return;
                    }
                    judgmentOrSetNetwork();
                    KeyBoardUtils.closeKeybord(etTitle, this);
                }
                else
                {
                    BaseApplication.showStringMsgToast("\u8bf7\u9009\u62e9\u56fe\u7247");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode)
        {
            // Returning from the app settings screen opened in onPermissionsDenied. RESULT_CANCELED
            // runs the camera permission check again.
            case 103:
                if (resultCode == RESULT_CANCELED)
                    postPermissions();
                break;

            // The picker returns the whole new selection, not just additions, so the list is
            // replaced and a placeholder appended. A result with no extras leaves the list
            // unchanged.
            case flag_select_image:
                if (resultCode == RESULT_OK)
                {
                    if (data != null)
                    {
                        Bundle extras = data.getExtras();
                        if (extras == null) return;
                        ArrayList<PhoneImageModel> files = (ArrayList<PhoneImageModel>) extras.getSerializable("SelPhotos");
                        // Same conversion as in initData: file type 1 becomes a video entry and
                        // all other types become 0.
                        if (files == null) {
                            ArrayList<FileModel> fileModels = extras.getParcelableArrayList("SEL_FILE_MODEL");
                            files = new ArrayList<PhoneImageModel>();
                            if (fileModels != null && fileModels.size() > 0) {
                                for (FileModel model : fileModels) {
                                    PhoneImageModel imageModel = new PhoneImageModel();
                                    imageModel.setId(model.getFileId());
                                    imageModel.setName(model.getFileName());
                                    imageModel.setPhotoPath(model.getFilePath());
                                    imageModel.setThumbnail(model.getThumbnail());
                                    imageModel.setIsVideo(model.getFileType() == 1 ? 1 : 0);
                                    imageModel.setFileSize(model.getFileLength());
                                    imageModel.setFileType(model.getFileType() == 1 ? 1 : 0);
                                    files.add(imageModel);
                                }
                            }
                        }
                        files.add(new PhoneImageModel());
                        selectImages.clear();
                        selectImages.addAll(files);
                        mAdapter.initFileModels(selectImages);
                    }
                }
                break;

            // Camera result. The placeholder is removed, the new photo added and a placeholder put
            // back. If the result carries a data URI, the photo is read from it right away.
            // Otherwise the file written to cameraFilePath is first scanned into the media store
            // and read by path when the scan completes.
            case flag_select_camer:
                if (resultCode == RESULT_OK)
                {
                    if (data != null && data.getData() != null) {
                        if (selectImages.size() > 0)
                            selectImages.remove(selectImages.size() - 1);
                        // The data URI is passed as a string, the same way a file path would be,
                        // for PhoneImageDAL to build the model.
                        PhoneImageModel fileModel = new PhoneImageDAL().getPhoneImage(this, data.getData().toString());
                        selectImages.add(fileModel);
                        selectImages.add(new PhoneImageModel());
                        mAdapter.initFileModels(selectImages);
                    } else {
                        if (selectImages.size() > 0)
                            selectImages.remove(selectImages.size() - 1);
                        // The MIME type is chosen from the path's ending: a path ending in jpg is
                        // scanned as jpg, and anything else as mp4.
                        MediaScannerConnection.scanFile(AddDynamicAlbumActivity.this, new String[]{cameraFilePath},
                                new String[]{MimeTypeMap.getSingleton()
                                        .getMimeTypeFromExtension(cameraFilePath.endsWith("jpg") ? "jpg" : "mp4")},
                                new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                PhoneImageModel fileModel = new PhoneImageDAL().getPhoneImage(AddDynamicAlbumActivity.this, cameraFilePath);
                                // The scanner calls back on its own thread; the grid changes on the UI thread.
                                runOnUiThread(() -> {
                                    selectImages.add(fileModel);
                                    selectImages.add(new PhoneImageModel());
                                    mAdapter.initFileModels(selectImages);
                                });
                            }
                        });
                    }
                } else {
                    // A cancelled or failed capture deletes the file that was reserved for it, so
                    // it does not stay in storage.
                    File file = new File(cameraFilePath);
                    if (file.exists())
                        file.delete();
                }
                break;
        }
    }

    /**
     * 判断网络连接，是否允许上传
     */
    private void judgmentOrSetNetwork() {
        // With Wi-Fi-only upload switched on and only mobile data connected, nothing is uploaded.
        // The dialog either re-enables the submit area or opens the settings screen and sets
        // isSet.
        if (BaseApplication.S_IsJustWifi && !BaseApplication.S_IsWifiConnection && BaseApplication.S_IsMobileConnection) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("\u5f53\u524d\u7f51\u7edc\u5904\u4e8e\u975eWIFI\u73af\u5883\uff0c\u5982\u7ee7\u7eed\u4e0a\u4f20\u8bf7\u524d\u5f80\u8bbe\u7f6e\u754c\u9762\u5c06\u201c\u4ec5\u5728WIFI\u4e0b\u4e0a\u4f20\u201d\u5173\u95ed")
                    .setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLlEdit.setEnabled(true);
                        }
                    }).setNegativeButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //阻断上传
                            isSet = true;
                            //前往设置界面
                            Intent intent = new Intent(AddDynamicAlbumActivity.this, SettingActivity.class);
                            startActivity(intent);
                            mLlEdit.setEnabled(true);
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (!BaseApplication.S_IsJustWifi && !BaseApplication.S_IsWifiConnection && BaseApplication.S_IsMobileConnection && !isSet) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("\u60a8\u6b63\u5728\u4f7f\u7528\u975eWIFI\u7f51\u7edc\u4e0a\u4f20\u56fe\u7247,\u4f1a\u4ea7\u751f\u624b\u673a\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\u4e0a\u4f20\uff1f")
                    .setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //阻断上传
                            mLlEdit.setEnabled(true);
                        }
                    }).setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //允许上传
                            mLlEdit.setEnabled(false);
                            uploadAndShowDialog();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            uploadAndShowDialog();
        }
    }
    /**
     * A new album's screen finishes 600 ms after uploadPicture returns. When editing, the screen is
     * closed by the path uploadPicture took: at once when files were queued, or by the direct HTTP
     * update once it succeeds, so that a failed update leaves the edits open for another try.
     */
    private void uploadAndShowDialog() {
        // The Handler is created on the thread that handles the click, so the delayed finish runs
        // on the UI thread.
        Handler handler = new Handler();
        uploadPicture();
        if (isFormEdit) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 600);
    }

    private void uploadPicture() {
        // One random id ties this submission together. It becomes the mood id of every queued file
        // and is stored alongside the album record.
        String uuid = UUID.randomUUID().toString();
        AddMoodModel addMoodModel = new AddMoodModel();
        // Type 13 is set both on the batch here and as the uploadtype of each file built below.
        addMoodModel.addType = 13;
        addMoodModel.moodId = uuid;
        String pathAlbumPhoto = UploadFileServerPath.pathAlbumPhoto;
        // No server path can be built without the album photo folder, so nothing is queued or
        // saved. For a new album, uploadAndShowDialog still finishes the screen.
        if (pathAlbumPhoto.length() == 0) {
            BaseApplication.showResIdMsgToast(R.string.string_upload_error);
            return;
        }
        if (mAdapter != null)
        {
            // Takes the list back from the adapter so that any drag reordering from
            // ItemTouchHelper is what gets saved. getModels leaves out the trailing placeholder,
            // which is put back for an edit that stays open after a failed update.
            selectImages = mAdapter.getModels();
            selectImages.add(new PhoneImageModel());
        }
        ArrayList<AddDAPhotoModel> photoList = new ArrayList<>();
        if (isFormEdit)//编辑动感影集
        {
            int i = 0;
            for(PhoneImageModel photoModel : selectImages)
            {
                if (photoModel.getId() != null && !photoModel.getId().isEmpty()){
                    if (photoModel.getPhotoPath().startsWith("file://"))//新上传替换成的图片资源
                    {
                        SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                        socketUploadFileModel.latitude = photoModel.getLatitude();
                        socketUploadFileModel.localpath = photoModel.getPhotoPath();
                        socketUploadFileModel.longitude = photoModel.getLongitude();
                        socketUploadFileModel.fileWidth = photoModel.getFileWidth();
                        socketUploadFileModel.fileHeight = photoModel.getFileHeight();
                        socketUploadFileModel.moodid = addMoodModel.moodId;
                        socketUploadFileModel.fileId = UUID.randomUUID().toString();
                        String fileType = GetExtensionName.getExtensionName(photoModel.getName());
                        // Every server name ends in .jpg, because any other extension is replaced.
                        // A photo named with a png extension gets the server name <fileId>.jpg.
                        if(!fileType.equals("jpg"))
                        {
                            fileType = "jpg";
                        }
                        socketUploadFileModel.serverName = socketUploadFileModel.fileId + "." + fileType;
                        socketUploadFileModel.fileName = photoModel.getName();
                        socketUploadFileModel.serverpath = pathAlbumPhoto;
                        socketUploadFileModel.shootDate = photoModel.getShootDate();
                        socketUploadFileModel.uploadFileType = 0;
                        socketUploadFileModel.uploadtype = 13;
                        socketUploadFileModel.fileSeize = photoModel.getFileSize();

                        addMoodModel.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);
                        AddDAPhotoModel addDAPhotoModel = new AddDAPhotoModel();
                        addDAPhotoModel.setId(socketUploadFileModel.fileId);
                        // The album refers to the photo by the server path it will have once
                        // uploaded: the album folder path followed by the server name.
                        addDAPhotoModel.setPhotoPath(pathAlbumPhoto + socketUploadFileModel.serverName);
                        addDAPhotoModel.setOrderNum(i++);
                        photoList.add(addDAPhotoModel);
                    }
                    else
                    {
                        AddDAPhotoModel addDAPhotoModel = new AddDAPhotoModel();
                        addDAPhotoModel.setId(photoModel.getId());
                        addDAPhotoModel.setPhotoPath(photoModel.getPhotoPath());
                        addDAPhotoModel.setOrderNum(i++);
                        photoList.add(addDAPhotoModel);
                    }
                }
            }
            addMoodModel.fileCount = addMoodModel.fileList.size();
            // uploadCount holds the number of queued files, which onEventCommonModel checks before
            // treating an upload-finished event as this screen's.
            uploadCount = addMoodModel.fileList.size();
            AddDynamicAlbumModel dynamicAlbumModel = new AddDynamicAlbumModel();
            dynamicAlbumModel.setId(mAddDynamicAlbumModel.getId());
            String newTitle = etTitle.getText().toString().trim();
            // A blank title falls back to the stored one.
            if(newTitle.length() > 0)
            {
                dynamicAlbumModel.setTitle(newTitle);
            }
            else
            {
                dynamicAlbumModel.setTitle(mAddDynamicAlbumModel.getTitle());
            }
            dynamicAlbumModel.setTemplateId(mAddDynamicAlbumModel.getTemplateId());
            dynamicAlbumModel.setStudentId(mAddDynamicAlbumModel.getStudentId());
            dynamicAlbumModel.setUserId(mAddDynamicAlbumModel.getUserId());
            // The stored public flag is kept in the saved model. A changed checkbox is sent
            // separately by updateDynamicAlbumPrivacy, and only when there are no new files.
            dynamicAlbumModel.setIsPublic(mAddDynamicAlbumModel.getIsPublic());
            dynamicAlbumModel.setPhotoList(photoList);
            // With new files, the batch and the album record go to the local upload store, the
            // batch is handed to HttpUploadDAL, the template list opens with the album id, and
            // this screen finishes. With no new files, the album is updated over HTTP and the
            // screen stays open until that succeeds.
            if (addMoodModel.fileCount > 0)
            {
                UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(this);
                uploadSqliteDAL.addLocalUploadSrc(addMoodModel);
                // The edit flag is passed as 1 here and as 0 in the new-album branch.
                uploadSqliteDAL.addDynamicAlbumModel(dynamicAlbumModel, uuid, isFormEdit?1:0);
                HttpUploadDAL.addUploadMoodInfo(this, addMoodModel, false, UploadResourcesType.动感影集);
                DynamicAlbumTemplateListActivity.startAct(this, dynamicAlbumModel.getId(), false);
                finish();
            }
            else
            {
                updateDynamicAlbum(dynamicAlbumModel);
            }
        }
        else
        {
            int i = 0;
            // For a new album, every entry with an id is queued as new whatever its path, each
            // with a fresh file id. The placeholder is skipped, and orderNum follows the grid
            // order.
            for(PhoneImageModel photoModel : selectImages)
            {
                if (photoModel.getId() != null && !photoModel.getId().isEmpty()){
                    SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                    socketUploadFileModel.latitude = photoModel.getLatitude();
                    socketUploadFileModel.localpath = photoModel.getPhotoPath();
                    socketUploadFileModel.longitude = photoModel.getLongitude();
                    socketUploadFileModel.moodid = addMoodModel.moodId;
                    socketUploadFileModel.fileId = UUID.randomUUID().toString();
                    String fileType = GetExtensionName.getExtensionName(photoModel.getName());
                    if(!fileType.equals("jpg"))
                    {
                        fileType = "jpg";
                    }
                    socketUploadFileModel.serverName = socketUploadFileModel.fileId + "." + fileType;
                    socketUploadFileModel.fileName = photoModel.getName();
                    socketUploadFileModel.serverpath = pathAlbumPhoto;
                    socketUploadFileModel.shootDate = photoModel.getShootDate();
                    socketUploadFileModel.uploadFileType = 0;
                    socketUploadFileModel.uploadtype = 13;
                    socketUploadFileModel.fileSeize = photoModel.getFileSize();

                    addMoodModel.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);
                    AddDAPhotoModel addDAPhotoModel = new AddDAPhotoModel();
                    addDAPhotoModel.setId(socketUploadFileModel.fileId);
                    addDAPhotoModel.setPhotoPath(pathAlbumPhoto + socketUploadFileModel.serverName);
                    addDAPhotoModel.setOrderNum(i++);
                    photoList.add(addDAPhotoModel);
                }
            }
            addMoodModel.fileCount = addMoodModel.fileList.size();
            uploadCount = addMoodModel.fileList.size();
            AddDynamicAlbumModel dynamicAlbumModel = new AddDynamicAlbumModel();
            // A new album gets a random id, an empty template id, the current child and user from
            // GlobalVariable, and the checkbox as its public flag. The template list opened next
            // receives this id, and uploadAndShowDialog's timer then closes this screen.
            dynamicAlbumModel.setId(UUID.randomUUID().toString());
            dynamicAlbumModel.setTitle(etTitle.getText().toString().trim());
            dynamicAlbumModel.setTemplateId("");
            dynamicAlbumModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
            dynamicAlbumModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
            dynamicAlbumModel.setIsPublic(mCheckBox.isChecked() ? 1 : 0);
            dynamicAlbumModel.setPhotoList(photoList);
            UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(this);
            uploadSqliteDAL.addLocalUploadSrc(addMoodModel);
            uploadSqliteDAL.addDynamicAlbumModel(dynamicAlbumModel, uuid, isFormEdit?1:0);
            HttpUploadDAL.addUploadMoodInfo(this, addMoodModel, false, UploadResourcesType.动感影集);
            DynamicAlbumTemplateListActivity.startAct(this, dynamicAlbumModel.getId(), false);
        }
    }

    /**
     * Number of files queued by the last submission. It starts at 0, and while it is 0,
     * onEventCommonModel ignores upload-finished events.
     */
    private int uploadCount;

    /**
     * Path of the file the camera writes to. showCamera sets it, onSaveInstanceState and onCreate
     * carry it across recreation, and onActivityResult scans or deletes it.
     */
    String cameraFilePath;
    private void showCamera(int requestCode) {
        // Any failure while reserving the file or starting the camera ends in a toast instead of
        // propagating.
        try {
            File file = StorageUtils.getInstance().getStorageFile();
            // The path is kept in a field, and in the saved instance state should this screen be
            // recreated meanwhile, because onActivityResult needs it to scan or delete the file
            // after the camera returns.
            cameraFilePath = file.getPath();
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = StorageUtils.getInstance().getUriForFile(this, file);
            // The camera writes to this URI, so its result may carry no data URI. onActivityResult
            // then falls back to cameraFilePath.
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            BaseApplication.showStringMsgToast("\u8bf7\u68c0\u67e5\u4e0b\u60a8\u662f\u5426\u7981\u7528\u4e86\u7167\u76f8\u6743\u9650");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putString("camera_file_path", cameraFilePath);
    }

    /**
     * 弹出底部框
     */
    public void showActionSheet() {
        // MenuDAL.getAddBlog supplies the entries. onOtherButtonClick chooses the action by each
        // entry's MenuIcon.
        ArrayList<MenuModel> menuList = MenuDAL.getAddBlog();
        MyActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(menuList)
                .setCancelableOnTouchOutside(true).setListener(this).show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel model)
    {
        // MenuIcon 1 opens the camera after the permission check. MenuIcon 0 opens
        // PhoneSelectImageActivity with the current list, placeholder included, and its result
        // returns under flag_select_image.
        switch (model.MenuIcon)
        {
            case 1:
                postPermissions();
                break;

            case 0:
                Intent intent = new Intent(this, PhoneSelectImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SEL_PHOTO", selectImages);
                bundle.putBoolean("from_dynamic_album", true);
                bundle.putBoolean("from_add_dynamic_album", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, flag_select_image);
                break;
        }
    }

    private void postPermissions() {
        // Fewer than 31 entries means at most 29 photos plus the placeholder, so one more camera
        // photo keeps the total at or under 30.
        if (selectImages.size() < 31) {
            String[] perms = {Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(this, perms)) {
                showCamera(flag_select_camer);
            } else {
                PermissionTips.getInstance().showTips(this, "\u76f8\u673a\u6743\u9650\u4f7f\u7528\u8bf4\u660e", "\u7528\u4e8e\u62cd\u7167\u3001\u5f55\u5236\u89c6\u9891\u7b49\u573a\u666f");
                // Request code 0 is the code that onPermissionsGranted and onPermissionsDenied
                // check for.
                EasyPermissions.requestPermissions(this, getString(R.string.please_camera), 0, perms);
            }
        } else {
            BaseApplication.showResIdMsgToast(R.string.string_upload_image_count);
        }
    }

    @Override
    public void clickIndexFile(int position, ArrayList<PhoneImageModel> models)
    {
        // The add cell is the adapter's last item; any other position is a photo.
        if (mAdapter.getItemCount() - 1 == position) // 如果点击的是最后一个 则进行打开选择图片界面
        {
            KeyBoardUtils.closeKeybord(etTitle, this);
            ArrayList<FileModel> fileModels = new ArrayList<FileModel>();
            // Stops one entry early to leave out the placeholder, and hands the current photos to
            // the picker as FileModels.
            for (int i = 0 ; i < selectImages.size() - 1 ; i++)
            {
                PhoneImageModel imageModel = selectImages.get(i);
                FileModel fileModel = new FileModel();
                fileModel.setFileId(imageModel.getId());
                fileModel.setFilePath(imageModel.getPhotoPath());
                fileModel.setFileName(imageModel.getName());
                fileModel.setFileType(imageModel.getFileType());
                fileModel.setThumbnail(imageModel.getThumbnail());
                fileModels.add(fileModel);
            }
            // Allows at most 30 files. The whole new selection comes back through onActivityResult
            // under flag_select_image, where the list is replaced.
            new LocalFileBundle
                    .LocalFileBundleBuilder()
                    .setActivity(this)
                    .setFileModels(fileModels)
                    .setLoaderType(1)
                    .setSelFileNum(30)
                    .setRequestCode(flag_select_image)
                    .build()
                    .startActivityForResult();
        } else {//点击后打开预览活动
            // Because the placeholder is last, the clicked position points at the same photo in
            // the preview list, which leaves the placeholder out.
            if (selectImages.size() > 0)
            {
                ArrayList<MyPhotoModel> photoLists = new ArrayList<MyPhotoModel>();
                for(int i = 0; i < selectImages.size() - 1; i++)
                {
                    MyPhotoModel photoModel = new MyPhotoModel();
                    photoModel.addDate = selectImages.get(i).getShootDate();
                    photoModel.id = selectImages.get(i).getId();
                    photoModel.photoName = selectImages.get(i).getName();
                    photoModel.photoPath = selectImages.get(i).getPhotoPath();
                    photoModel.thumbnail = selectImages.get(i).getThumbnail();
                    photoLists.add(photoModel);
                }
                Intent intent = new Intent(this, PreviewPhotoView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list_model", photoLists);
                bundle.putInt("ImagePosition", position);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public void removeModelIndex(int position)
    {
        // Takes the list back from the adapter, placeholder last, as a drag reorders only the
        // adapter's copy, so the same index here may hold another photo.
        if (selectImages != null && selectImages.size() > 0) {
            selectImages = mAdapter.getModels();
            selectImages.add(new PhoneImageModel());
        }
    }


    private void showDialog() {
        // The dialog is created once and reused afterwards. Neither creating nor showing it
        // happens once the activity is finishing.
        if (!isFinishing() && pDialog == null) {
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"));
            pDialog.setContentText("\u6b63\u5728\u52a0\u8f7d...");
            pDialog.setCanceledOnTouchOutside(false);
        }

        if (!isFinishing() && pDialog != null) {
            pDialog.show();
        }
    }

    private void closeDialog() {
        if (!isFinishing() && pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * 获取动感影集信息
     */
    private void getDynamicAlbumInfoForUpdate(String url) {
        HttpUtil httpUtil = new HttpUtil();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                // Only a response status of 1 with a parsable album fills the screen. Any other
                // outcome closes the progress dialog and leaves the screen as it was, with no
                // message.
                String strResult = responseInfo.result.trim().toString();
                if (strResult != null) {
                    HttpResultModel model = HttpResultInfo.strToHttpResultModel(strResult);
                    if (model != null) {
                        int status = model.getResponseStatus();
                        if (status == 1) {
                            String result = model.getData();
                            AddDynamicAlbumModel albumModel = new Gson().fromJson(result, new TypeToken<AddDynamicAlbumModel>(){}.getType());
                            if (albumModel != null) {
                                mAddDynamicAlbumModel = albumModel;
                                if (mAddDynamicAlbumModel != null) {
                                    etTitle.setText(mAddDynamicAlbumModel.getTitle());
                                    if (mAddDynamicAlbumModel.getTitle() != null)
                                        etTitle.setSelection(mAddDynamicAlbumModel.getTitle().length());
                                    mCheckBox.setChecked(mAddDynamicAlbumModel.getIsPublic() == 1 ? true : false);
                                    ArrayList<PhoneImageModel> fileModels = new ArrayList<>();
                                    // Rebuilds the list the same way as the passed-model path in
                                    // initData, with the placeholder last.
                                    for (AddDAPhotoModel add: mAddDynamicAlbumModel.getPhotoList()) {
                                        PhoneImageModel model2 = new PhoneImageModel();
                                        model2.setId(add.getId());
                                        model2.setPhotoPath(add.getPhotoPath());
                                        model2.setThumbnail(add.getThumbnail());
                                        fileModels.add(model2);
                                    }
                                    fileModels.add(new PhoneImageModel());
                                    selectImages.clear();
                                    selectImages.addAll(fileModels);
                                    mAdapter.initFileModels(selectImages);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeDialog();
                BaseApplication.showErrorNetworkToast();
            }
        };
        httpUtil.sendSignGetAsyncRequest(url, callBack);
    }

    /**
     * 更新动感影集
     */
    private void updateDynamicAlbum(AddDynamicAlbumModel dynamicAlbumModel) {
        String url = DynamicAlbumMethod.updateDynamicAlbum();
        // No request is made when no update URL is available.
        if (url == null) return;
        // The whole album model, photo order and ids included, is sent as a UTF-8 JSON body.
        String params = new Gson().toJson(dynamicAlbumModel);
        RequestParams requestParams = new RequestParams();
        try {
            StringEntity stringEntity = new StringEntity(params, "UTF-8");
            requestParams.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                String strResult = responseInfo.result.trim().toString();
                if (strResult != null) {
                    HttpResultModel model = HttpResultInfo.strToHttpResultModel(strResult);
                    if (model != null) {
                        int status = model.getResponseStatus();
                        // Data equal to "true" chains the privacy update, which carries the
                        // checkbox state. Any status other than 1 re-enables the submit area so
                        // the edit can be sent again.
                        if (status == 1) {
                            String result = model.getData();
                            if (result.equals("true")) {
                                String updateUrl = DynamicAlbumMethod.updateDynamicAlbumPrivacy(mAlbumId,
                                        mCheckBox.isChecked() ? 1 : 0);
                                updateDynamicAlbumPrivacy(updateUrl);
                            }
                        } else {
                            mLlEdit.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
                mLlEdit.setEnabled(true);
            }
        };
        httpUtil.sendSignPostAsyncRequest(url, requestParams, callBack);
    }

    private void updateDynamicAlbumPrivacy(String url) {
        HttpUtil httpUtil = new HttpUtil();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                String strResult = responseInfo.result.trim().toString();
                if (strResult != null) {
                    HttpResultModel model = HttpResultInfo.strToHttpResultModel(strResult);
                    if (model != null) {
                        int status = model.getResponseStatus();
                        if (status == 1) {
                            String result = model.getData();
                            // On success, event type 4 is posted. This activity is itself
                            // subscribed, so onEventCommonModel also receives it and shows the
                            // success toast alongside this finish.
                            if (result.equals("true")) {
                                EventCommonModel eventModel = new EventCommonModel();
                                eventModel.setType(4);
                                EventBus.getDefault().post(eventModel);
                                finish();
                            }
                        } else {
                            mLlEdit.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                mLlEdit.setEnabled(true);
                closeDialog();
            }
        };
        httpUtil.sendSignPostNoParamsAsyncRequest(url, callBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The progress dialog is dismissed so it is not
        // left attached to a destroyed window.
        EventBus.getDefault().unregister(this);
        closeDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyPhotoModel(MyPhotoModel myPhotoModel) {
        // Removes the first entry whose id equals the event's id from selectImages, then removes
        // the same id from the adapter, keeping the two lists in step.
        if (myPhotoModel != null) {
            String id = myPhotoModel.id;
            if (selectImages != null && selectImages.size() > 0) {
                for (int i = 0; i < selectImages.size(); i ++) {
                    if (myPhotoModel.id.equals(selectImages.get(i).getId())) {
                        selectImages.remove(i);
                        break;
                    }
                }
                mAdapter.removeModel(id);
            }
        }
    }

    //接收上传结束的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(EventCommonModel eventCommonModel) {
        int actionType = eventCommonModel.getType();
        switch (actionType) {
            // Type 1 is sent for each stored file of any queued upload, another post's too, so it
            // closes this screen only once its own files are queued. Type 4 is sent when the edit
            // submit ends. Both close this screen with a success toast.
            case 1: //上传结束
                // With uploadCount at 0, as after a direct update or before any submission, type 1
                // is ignored. Otherwise it falls through to case 4.
                if (uploadCount == 0) break;
            case 4: //动感影集-编辑提交结束
                BaseApplication.showStringMsgToast("\u4e0a\u4f20\u6210\u529f");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the discard confirmation instead of closing at once. True is returned for
        // every key, so no key reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnEdit();
        }
        return true;
    }

    private void returnEdit() {
        // Both branches ask for confirmation before leaving; only the message differs between
        // editing and adding.
        if (isFormEdit) {
            String msg = "\u5f53\u524d\u6b63\u5728\u7f16\u8f91,\u786e\u5b9a\u53d6\u6d88\u7f16\u8f91\u5417\uff1f";
            showAlertDialog(msg);
        } else {
            String msg = "\u7f16\u8f91\u7684\u5185\u5bb9\u8fd8\u6ca1\u6709\u4fdd\u5b58,\u786e\u5b9a\u53d6\u6d88\u5417\uff1f";
            showAlertDialog(msg);
        }
    }

    private void showAlertDialog(String title) {
        new AlertDialog.Builder(this)
                .setMessage(title)
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        KeyBoardUtils.closeKeybord(etTitle, AddDynamicAlbumActivity.this);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        // Code 0 matches postPermissions. The tip shown before the request is dismissed, and the
        // camera opens once CAMERA is among the granted permissions.
        if (requestCode == 0)
        {
            PermissionTips.getInstance().dismiss();
            if(perms.size() > 0) {
                for (String perm : perms) {
                    if (perm.equals(Manifest.permission.CAMERA)) {
                        showCamera(flag_select_camer);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 0) {
            PermissionTips.getInstance().dismiss();
            if(perms.size() > 0) {
                for (String perm : perms) {
                    if (perm.equals(Manifest.permission.CAMERA)) {
                        // The first button only closes the alert. The second opens this app's
                        // system settings page with request code 103, and on return
                        // onActivityResult checks the camera permission again.
                        MyAlertDialog.showAlertDialog(this, getResources().getString(R.string.please_app_setting_camera), "\u53d6\u6d88", "\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                                startActivityForResult(intent, 103);
                            }
                        });
                        break;
                    }
                }
            }
        }
    }
}
