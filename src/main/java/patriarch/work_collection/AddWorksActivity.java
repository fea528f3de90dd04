/*
 * Lets the user shoot or pick one photo or video, add a caption of up to 100 characters, and queue
 * it for upload to a work book, or change the caption of a file already on the server. Entry data
 * arrives in initData and again in onActivityResult, and each path fills the shared field
 * mFileModel and shows either the image panel or the video panel. The upload button posts a
 * message to MyHandler, which calls submitFile for a local file or updateFile for a file whose
 * path is a web address. submitFile checks the network in judgmentOrSetNetwork, then
 * uploadWorkBook stores a record and hands the file to the upload manager, and the screen closes
 * 600 ms later.
 */
package patriarch.work_collection;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melvelor.common.UploadFileModel;
import com.google.gson.Gson;
import com.eldevio.common.BaseApp;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EmojiFilter;
import patriarch.common.EventData;
import patriarch.common.FileSizeUtil;
import patriarch.common.GetExtensionName;
import patriarch.common.GlobalVariable;
import patriarch.common.GrowingUtil;
import patriarch.common.KeyBoardUtils;
import patriarch.common.StartVideoUtils;
import patriarch.common.browse.PhotoView;
import patriarch.common.browse.VideoPlayerActivity;
import patriarch.common.image.PhoneImageDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.AddWorkbookFileModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.MenuModel;
import patriarch.model.MyPhotoModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.model.WorkbookFileModel;
import patriarch.more.SettingActivity;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;
import patriarch.work_collection.workscamera.WorksCameraActivity;

import pub.devrel.easypermissions.EasyPermissions;

public class AddWorksActivity extends VBaseActivity implements MyActionSheet.ActionSheetListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Bundle keys read by addBundleData and addOnResultBundle: one carries the serialized
     * StudentWorkbookInfoModel for edit and album entries, the other carries the entry kind as an
     * int.
     */
    public static final String TYPE_WORKS_FILE_INFOR = "TYPE_WORKS_FILE_INFOR";//编辑模型数据
    public static final String TYPE_IS_FROM_WHO = "TYPE_IS_FROM_WHO";//当前是什么入口进来，拍摄，相册，编辑
    /**
     * Request codes passed to startActivityForResult by goToSelLoalPhoto, showCamera and
     * goToSelLocalVideo, and matched again in onActivityResult.
     */
    public static final int TYPE_SEL_LOCAL_ALBUM = 301;
    public static final int TYPE_SEL_CAMER = 302;
    public static final int TYPE_SEL_LOCAL_VIDEO = 303;
    /**
     * Entry kind read from TYPE_IS_FROM_WHO: 0 camera, 1 edit, 2 album. It chooses the branch in
     * addBundleData and addOnResultBundle, and delLocalSrc deletes mLocalFilePath only when it is
     * 1.
     */
    private int isFromType = 0;
    private LinearLayoutManager mLayoutManager;
    private ImageView imgBack;
    private TextView tvUpload;
    /**
     * Set once the user opens settings from the Wi-Fi-only dialog. After that,
     * judgmentOrSetNetwork skips the mobile-data confirmation and uploads straight away.
     */
    boolean isSet =false;
    private Button mBtnReselect;
    /**
     * The one file this screen works on. Every entry path replaces or fills it, and preview,
     * playback, upload and the caption update all read it. Null means nothing has been chosen, and
     * then the upload button just closes the screen.
     */
    private PhoneImageModel mFileModel;
    private StudentWorkbookInfoModel mStudentWorkbookInfoModel;
    private EditText mEditInput;
    private String bookId;
    private RelativeLayout mReUcrop;
    private RelativeLayout mReVideo;
    private ImageView mImgVideoCover;
    private ImageView mImgStartVideo;
    private ImageView imgWorksIcon;
    private String mIntro;
    /**
     * Path set by addCropFile and drawn by initCropIcon. delLocalSrc deletes this file for edit
     * entries.
     */
    private String mLocalFilePath;

    /**
     * Deferred steps go through this handler on the main thread, so a posted step runs only after
     * the current method has returned.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.works_collecation_upload_photo;
    }

    /**
     * Holds the activity through a weak reference, so a message still queued, such as the delayed
     * close, doesn't keep a finished screen in memory. Codes 0 and 2 submit, 1 closes the dialog
     * and finishes, 3 draws the chosen image, and 4 sends the caption update with the text in obj.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Context> mReference;

        public MyHandler(Activity mActivity) {
            mReference = new WeakReference<>((Context) mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddWorksActivity activity = (AddWorksActivity) mReference.get();
            switch (msg.what) {
                case 0:
                     activity.submitFile((String) msg.obj);
                    break;
                case 1:
                     activity.closeDialog();
                     activity.finish();
                    break;
                case 2:
                     activity.submitFile("");
                    break;
                case 3:
                    activity. initCropIcon();
                    break;
                case 4:
                    activity. updateFile((String) msg.obj);
                    break;
            }
        }

    }

    /**
     * 缩略图预览
     */
    private void previewPicture(PhoneImageModel photoModel) {
        // Nothing is shown until a file is chosen, and only photos (isVideo 0) are previewed. A
        // one-entry MyPhotoModel list is built from mFileModel and opened in PhotoView at position
        // 0.
        if (mFileModel == null) {
            return;
        }
        if (photoModel.getIsVideo() == 0) {
            ArrayList<MyPhotoModel> list = new ArrayList<>();
            PhoneImageModel phoneImageModel = mFileModel;
            if (phoneImageModel.getIsVideo() == 0) {
                MyPhotoModel myPhotoModel = new MyPhotoModel();
                myPhotoModel.addDate = phoneImageModel.getShootDate();
                myPhotoModel.id = phoneImageModel.getId();
                myPhotoModel.photoName = phoneImageModel.getName();
                if (!TextUtils.isEmpty(phoneImageModel.getPhotoPath())) {
                    if (!phoneImageModel.getPhotoPath().contains("file://")) {
                        if (phoneImageModel.getPhotoPath().contains("http://") || phoneImageModel.getPhotoPath().contains("https://")) {
                            myPhotoModel.photoPath = phoneImageModel.getPhotoPath();
                            myPhotoModel.thumbnail = phoneImageModel.getPhotoPath();
                        } else {
                            myPhotoModel.photoPath = "file://" + phoneImageModel.getPhotoPath();
                            myPhotoModel.thumbnail = "file://" + phoneImageModel.getPhotoPath();
                        }
                    } else {
                        myPhotoModel.photoPath = phoneImageModel.getPhotoPath();
                        myPhotoModel.thumbnail = phoneImageModel.getPhotoPath();
                    }
                } else {
                    myPhotoModel.photoPath = phoneImageModel.getPhotoPath();
                    myPhotoModel.thumbnail = phoneImageModel.getPhotoPath();
                }
                myPhotoModel.isFormEdit = phoneImageModel.isFromEdit();
                list.add(myPhotoModel);
            }
            Intent intent = new Intent(AddWorksActivity.this, PhotoView.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("photo_list_model", list);
            bundle.putInt("ImagePosition", 0);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * 查看视频
     *
     * @param dynamicVideoModel
     */
    private void showVideo(DynamicVideoModel dynamicVideoModel, Boolean isCollection) {
        // Opens the player only when the model has an MP4 address; otherwise a toast says the
        // video information is lost. A missing name falls back to a default title.
        if (dynamicVideoModel.getMp4Url() != null) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("EXTRA_VIDEO_NAME", (dynamicVideoModel.getVideoName() == null ? "视频播放" : dynamicVideoModel.getVideoName()));
            intent.putExtra("EXTRA_VIDEO_PATH", dynamicVideoModel.getMp4Url());
            intent.putExtra("EXTRA_VIDEO_FAVORTE", dynamicVideoModel.getIsFavorite());
            // The collection flag is sent as an int: 2 when isCollection is true, 0 when it is
            // false.
            intent.putExtra("EXTRA_VIDEO_COLLECTION", (isCollection ? 2 : 0));
            intent.putExtra("extra_video_more", false);
            intent.putExtra("EXTRA_VIDEO_ID", dynamicVideoModel.getId());
            startActivity(intent);
        } else {
            Toast.makeText(this, "视频信息丢失，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        addBundleData(bundle);
    }

    /**
     * Reads the launch extras once from initData. A null bundle leaves every field at its default,
     * so nothing is shown until the user reselects.
     */
    private void addBundleData(Bundle bundle) {
        if (null != bundle) {

            isFromType = bundle.getInt(TYPE_IS_FROM_WHO, 0);
            switch (isFromType) {
                case 0 ://拍摄
                    // For a camera entry, both the photo name and the video path are read. Each
                    // init method returns early on an empty string, so whichever was captured
                    // fills mFileModel. If both are set, the video call runs last and its model
                    // replaces the photo's.
                    bookId = bundle.getString("works_book_id", "");
                    String jpegName = bundle.getString("jpegName", "");
                    String mp4Name = bundle.getString("works_record_video_path", "");
                    mIntro = bundle.getString("works_details_intro", "");
                    initUCropIcon(jpegName);
                    initLocalVideoCover(mp4Name);
                    break;
                case 1://编辑
                case 2://相册
                    StudentWorkbookInfoModel studentWorkbookInfoModel = (StudentWorkbookInfoModel) bundle.getSerializable(TYPE_WORKS_FILE_INFOR);
                    mStudentWorkbookInfoModel = studentWorkbookInfoModel;
                    if (null != studentWorkbookInfoModel) {
                        initWorkbookInfoModel(studentWorkbookInfoModel);

                    }
                    break;
            }

        }
    }

    /**
     * Handles the extras returned by the camera screen. Unlike addBundleData, the camera branch
     * keeps the bookId and intro from the first launch, and the album branch goes through
     * addCropFile by name instead of reading a serialized model.
     */
    private void addOnResultBundle(Bundle bundle) {
        if (null != bundle) {

            isFromType = bundle.getInt(TYPE_IS_FROM_WHO, 0);
            switch (isFromType) {
                case 0 ://拍摄
                    String jpegName = bundle.getString("jpegName", "");
                    String mp4Name = bundle.getString("works_record_video_path", "");
                    initUCropIcon(jpegName);
                    initLocalVideoCover(mp4Name);
                    break;
                case 1://编辑
                    StudentWorkbookInfoModel studentWorkbookInfoModel = (StudentWorkbookInfoModel) bundle.getSerializable(TYPE_WORKS_FILE_INFOR);
                    mStudentWorkbookInfoModel = studentWorkbookInfoModel;
                    if (null != studentWorkbookInfoModel) {
                        initWorkbookInfoModel(studentWorkbookInfoModel);
                    }
                    break;
                case 2://相册
                    String jpegNamea = bundle.getString("jpegName", "");
                    addCropFile(jpegNamea);
                    break;
            }

        }
    }


    /**
     * 初始化编辑数据
     *
     * @param studentWorkbookInfoModel
     */
    private void initWorkbookInfoModel(StudentWorkbookInfoModel studentWorkbookInfoModel) {

        // bookId is taken from the model even when it has no file info. In that case the caption
        // and panels are left as they were.
        WorkbookFileModel workbookFileModel = studentWorkbookInfoModel.getFileInfo();
        bookId = studentWorkbookInfoModel.getBookId();
        if (workbookFileModel != null) {
            int fileType = workbookFileModel.getFileType();
            String localPath = workbookFileModel.getFilePath();
            String thumb = workbookFileModel.getThumbnail();

            String fileIntro = workbookFileModel.getFileIntro();
            mEditInput.setText(fileIntro == null ? "" : fileIntro);
            // A photo path goes to addCropFile, which shows it through Glide. A web address
            // therefore displays as well as a local file.
            if (fileType == 0) {
                addCropFile(localPath);
            } else if (fileType == 1) {
                mReUcrop.setVisibility(View.GONE);
                mReVideo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(thumb)) {
                    ImageLoaderEngine.getInstance().displayImage(thumb, mImgVideoCover);
                }
                // The model is built only when none exists yet. Its path is the server path, so
                // when that path is a web address, onClick later sends the upload button to
                // updateFile instead of a new upload.
                if (mFileModel == null) {
                    mFileModel = new PhoneImageModel();
                    mFileModel.setPhotoPath(localPath);
                    mFileModel.setThumbnail(thumb);
                    mFileModel.setFileType(1);
                }

            }
        }
    }

    private void addCropFile(String jpegName) {

        // Both panels are hidden first. An empty name therefore leaves nothing visible and
        // mFileModel unchanged.
        mReUcrop.setVisibility(View.GONE);
        mReVideo.setVisibility(View.GONE);
        if (TextUtils.isEmpty(jpegName)) {
            return;
        }
        mLocalFilePath = jpegName;
        // The message is handled after this method returns, so the model created just below
        // already exists when initCropIcon calls setPhotoPath on it.
        mHandler.sendEmptyMessage(3);
        // An existing model is kept, and only its path is replaced later in initCropIcon. A new
        // one gets an id from its path, as a file outside the media store does in PhoneImageDAL,
        // because uploadWorkBook skips an entry without an id.
        if(mFileModel==null){
            mFileModel=new PhoneImageModel();
            mFileModel.setFileType(0);
            mFileModel.setId(String.valueOf(jpegName.hashCode()));
        }
    }

    private void initUCropIcon(String jpegName) {

        // Looks up the image in the phone's media data by path and always replaces mFileModel with
        // the result. When the lookup finds nothing, mFileModel becomes null and the method
        // returns before touching the panels.
        PhoneImageDAL dDL = new PhoneImageDAL();
        if (!jpegName.isEmpty() && jpegName.length() > 0) {
            jpegName = jpegName.replace("file://", "");
            mFileModel = dDL.getPhoneImage(this, jpegName);

            if (mFileModel == null) {
                return;
            }

            File file = new File(jpegName.replace("file://", ""));
            if (file.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    // The image panel is shown before decoding. The whole file is decoded into a
                    // bitmap, and Glide then only rounds its corners with a radius of 20 px. A
                    // null decode leaves the previous picture in place.
                    mReUcrop.setVisibility(View.VISIBLE);
                    mReVideo.setVisibility(View.GONE);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (null != bitmap) {
                        Glide.with(BaseApp.getContext())
                                .load(bitmap)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(imgWorksIcon);
                    }

                } catch (Exception e) {
                    // Any failure while opening or decoding is printed and swallowed. The finally
                    // block still closes the stream.
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    private void initLocalVideoCover(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            PhoneImageDAL dal = new PhoneImageDAL();
            // Looks up the video in the phone's media data. Its model is marked as file type 1,
            // which uploadWorkBook later turns into a video record.
            mFileModel = dal.getLocalVideoByVideoPath(this, videoPath.replace("file://", ""));
            if (mFileModel != null) {
                mFileModel.setFileType(1);
                String thumbnail = mFileModel.getThumbnail();
                if (!TextUtils.isEmpty(thumbnail)) {
                    File file = new File(thumbnail.replace("file://", ""));
                    // The video panel is shown whenever a thumbnail path exists, even if that file
                    // is missing. In that case the previous cover stays in the ImageView.
                    mReUcrop.setVisibility(View.GONE);
                    mReVideo.setVisibility(View.VISIBLE);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (null != bitmap) {
                            mImgVideoCover.setImageBitmap(bitmap);
                        }
                    }
                }
            }
            // Registered on each call with a non-empty path and replacing the previous listener.
            // It reads mFileModel at click time, so it plays whichever model is current then, and
            // does nothing when it is null.
            mReVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFileModel != null) {
                        StartVideoUtils startVideoUtils = new StartVideoUtils(AddWorksActivity.this, -2);
                        startVideoUtils.startLocalVideo(mFileModel.getName(), mFileModel.getPhotoPath());
                    }
                }
            });
        }
    }


    @Override
    public void initView() {
        super.initView();
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        mImgVideoCover = (ImageView) findViewById(R.id.img_video_cover);
        mImgStartVideo = (ImageView) findViewById(R.id.img_start_video);
        mReVideo = (RelativeLayout) findViewById(R.id.re_video);
        mBtnReselect = (Button) findViewById(R.id.btn_reselect);
        // Reselect opens the action sheet through onClick. Upload and back are wired in
        // initLister, after this method has found the views.
        mBtnReselect.setOnClickListener(this);
        mEditInput = (EditText) findViewById(com.melvelor.patriarch.R.id.edit_input);
        mEditInput.setFilters(new InputFilter[]{new EmojiFilter()});
        //设置editText 最大输入长度
        mEditInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        mReUcrop = (RelativeLayout) findViewById(R.id.re_ucrop);
        imgWorksIcon = (ImageView) findViewById(R.id.img_works_icon);

    }

    @Override
    public void initLister() {
        super.initLister();
        tvUpload.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    /**
     * 修改文件介绍
     */
    private void updateFile(String intro) {
        try {
            // Sends only when one of the global connection flags is set; otherwise a network error
            // toast is shown. Every field except the caption and adder is copied from
            // mStudentWorkbookInfoModel, and any exception, including one from a missing model, is
            // printed and no request is sent.
            if (BaseApplication.S_IsWifiConnection || BaseApplication.S_IsMobileConnection){
                String url = WorkBookMethod.updateWorkbookFile();
                AddWorkbookFileModel addWorkbookFileModel = new AddWorkbookFileModel();
                addWorkbookFileModel.setBookId(mStudentWorkbookInfoModel.getBookId());
                addWorkbookFileModel.setFileName(getFileName(mStudentWorkbookInfoModel.getFileInfo().getFilePath()));
                addWorkbookFileModel.setId(mStudentWorkbookInfoModel.getFileInfo().getFileId());
                addWorkbookFileModel.setFilePath(mStudentWorkbookInfoModel.getFileInfo().getFilePath());
                addWorkbookFileModel.setFileType(mStudentWorkbookInfoModel.getFileInfo().getFileType());
                addWorkbookFileModel.setIntro(intro);
                addWorkbookFileModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                addWorkbookFileModel.setStudentId(mStudentWorkbookInfoModel.getFileInfo().getStudentId());
                updateFileIntro(url, addWorkbookFileModel);
            }else{
                BaseApplication.showErrorNetworkToast();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getFileName(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) {
            return "";
        }
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf("?");
        if (start != -1 && end != -1) {
            return pathandname.substring(start, end);
        } else if (start != -1) {
            return pathandname.substring(start);
        }
        return "";
    }

    /**
     * 判断当前网络环境-是否可以上传
     */
    private void judgmentOrSetNetwork(final ArrayList<PhoneImageModel> selectedPhotoList, final boolean isModify) {
        // There are three cases. Wi-Fi-only is on while only mobile data is up: a blocking dialog
        // offers settings and nothing is uploaded. Wi-Fi-only is off on mobile data: the user
        // confirms the data cost, unless isSet. Any other state uploads at once.
        if (BaseApplication.S_IsJustWifi && !BaseApplication.S_IsWifiConnection && BaseApplication.S_IsMobileConnection) {//1.仅wifi上传开启状态 2.非wifi网络环境（手机流量下）
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("当前网络处于非WIFI环境，如继续上传请前往设置界面将“仅在WIFI下上传”关闭")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Marks that the user went to settings. The next submit on mobile data
                            // then skips the cost dialog, even if the Wi-Fi-only setting was not
                            // changed.
                            isSet =true;
                            Intent intent = new Intent(AddWorksActivity.this, SettingActivity.class);
                            AddWorksActivity.this.startActivity(intent);
                        }
                    }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else if (!BaseApplication.S_IsJustWifi && !BaseApplication.S_IsWifiConnection && BaseApplication.S_IsMobileConnection) {//wifi网络支持关闭状态下需要提醒是否确定继上传

            //未去设置时弹框提醒
            if(!isSet){
                // The dialog quotes the combined local file size from getNetByte, or "0KB" when no
                // size is found.
                String netByte = getNetByte(selectedPhotoList);
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("您正在使用非WIFI网络上传图片,会产"+netByte+"手机流量，是否继续上传？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After confirmation, the upload is queued and a new Handler
                                // closes the dialog and finishes 600 ms later. This fixed delay
                                // does not depend on how the upload is progressing.
                                Handler handler = new Handler();
                                showDialog();
                                uploadWorkBook(selectedPhotoList, isModify);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeDialog();
                                        finish();
                                    }
                                },600);
                            }
                        }).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }else{
                showDialog();
                uploadWorkBook(selectedPhotoList, isModify);
                // Message 1 does the same close and finish as the Runnable above, after the same
                // 600 ms.
                mHandler.sendEmptyMessageDelayed(1, 600);
            }

        }else {
            showDialog();
            uploadWorkBook(selectedPhotoList, isModify);
            mHandler.sendEmptyMessageDelayed(1, 600);
        }
    }

    /**
     * 获得所选择图片及视频的字节数
     *
     * @param selectedPhotoList
     * @return
     */
    private String getNetByte(ArrayList<PhoneImageModel> selectedPhotoList) {
        long byteSize = 0;
        if (selectedPhotoList != null && selectedPhotoList.size() > 0) {
            for (PhoneImageModel photoModel:selectedPhotoList){
                String photoPath = photoModel.getPhotoPath();
                if (!TextUtils.isEmpty(photoPath)) {
                    long localFileSize = FileSizeUtil.getLocalFileSize(photoPath.replace("file://",""));
                    byteSize = byteSize + localFileSize;
                }
            }
        }
        return  (byteSize == 0 ? "0KB" : FileSizeUtil.FormetFileSize(byteSize));

    }
    ProgressDialog dialog;
    /*
          数据加载圈圈
     */
    private void showDialog() {
        // One dialog is built lazily and reused. It is not shown once the activity is finishing or
        // while it is already on screen.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在处理");
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void closeDialog() {
        // Dropping the reference after dismissing makes the next showDialog build a fresh dialog.
        // Once the activity is finishing, the dialog is left as it is.
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void uploadWorkBook(final ArrayList<PhoneImageModel> selectedPhoto, final boolean isModify) {
        //重新加载数据
        EventBus.getDefault().post(new EventData(bookId, "TYPE_LOADING_MORE"));
        if (selectedPhoto == null || selectedPhoto.size() == 0) {
            return;//非空判断
        }
        // Only a single-file list is uploaded. Any other size returns after the event, and the
        // loop below reads index 0 only.
        if (selectedPhoto.size() != 1 ) {
            return;
        }
        // One batch id ties together the image moodid, the UploadFileModel and the database rows
        // for this upload. A video instead gets its own moodid below.
        String mBatchId = UUID.randomUUID().toString();

        ArrayList<AddWorkbookFileModel> listsAll = new ArrayList<>();
        ArrayList<SocketUploadFileModel> listsImage = new ArrayList<SocketUploadFileModel>();
        ArrayList<SocketUploadFileModel> listsVideo = new ArrayList<SocketUploadFileModel>();

        ArrayList<UploadFileModel> listsBase = new ArrayList<UploadFileModel>();
        for (int i = 0; i <1; i++) {
            PhoneImageModel model = selectedPhoto.get(i);
            if (null == model) {
                continue;  //当前资源为null，跳出本次循环
            }
            // An entry without an id is skipped, so nothing is stored or queued for it.
            // addCropFile gives new models an id for this reason.
            if (TextUtils.isEmpty(model.getId())) {
                continue;  //当前资源的id为null或无内容，跳出本次循环
            }
            SocketUploadFileModel mcd = new SocketUploadFileModel();
            mcd.latitude = model.getLatitude();
            mcd.localpath = model.getPhotoPath();
            mcd.longitude = model.getLongitude();
            //生成的图片名称
            mcd.fileId = UUID.randomUUID().toString();
            // The server name is a fresh UUID plus the source extension, and png is renamed to
            // jpg. For example, "/sdcard/a.png" becomes "<uuid>.jpg", and the server folder comes
            // from UploadFileServerPath for the file type.
            String type = GetExtensionName.getExtensionName(mcd.localpath);
            if (type.toLowerCase().equals("png")) {
                type = "jpg";
            }
            mcd.serverName = mcd.fileId + "." + type;
            // 文件名称
            mcd.fileName = model.getName();
            mcd.shootDate = model.getShootDate();
            // 文件大小
            mcd.fileSeize = model.getFileSize();

            // A photo (isVideo 0) gets upload file type 0 and upload type 7 with the batch id as
            // moodid. Anything else is a video with file type 1, upload type 8 and a new moodid.
            if (model.getIsVideo() == 0) {
                mcd.moodid = mBatchId;
                mcd.uploadFileType = 0;//上传文件类型
                mcd.uploadtype = 7;//上传照片
                mcd.serverpath = UploadFileServerPath.getPathWorkBook(mcd.uploadFileType);
                // 格式化数据
                listsImage.add(mcd);
            } else {
                mcd.moodid = UUID.randomUUID().toString();
                mcd.uploadFileType = 1;
                mcd.serverpath = UploadFileServerPath.getPathWorkBook(mcd.uploadFileType);
                mcd.uploadtype = 8;// 视频上传
                // 格式化数据
                listsVideo.add(mcd);
            }

            AddWorkbookFileModel addWorkbookFileModel = new AddWorkbookFileModel();
            // When editing, the record keeps the existing file id, book and student and is flagged
            // as an update. A new entry gets a random id, the current bookId and the current child
            // as student.
            if (mStudentWorkbookInfoModel!=null){
                WorkbookFileModel workbookFileModel = mStudentWorkbookInfoModel.getFileInfo();
                if (workbookFileModel==null){
                    // An edit model without file info stops here, before anything is stored or
                    // queued.
                    return;
                }
                String fileId = workbookFileModel.getFileId();
                String studentId = workbookFileModel.getStudentId();
                addWorkbookFileModel.setId(fileId);
                addWorkbookFileModel.setBookId(mStudentWorkbookInfoModel.getBookId());
                addWorkbookFileModel.setStudentId(studentId);
                addWorkbookFileModel.setUpload(true);
            }else{
                addWorkbookFileModel.setId(UUID.randomUUID().toString());
                addWorkbookFileModel.setBookId(bookId);
                addWorkbookFileModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                addWorkbookFileModel.setUpload(false);
            }
            Editable text = mEditInput.getText();
            addWorkbookFileModel.setIntro(text != null ? text.toString().trim() : "");
            // Any file type other than 0 is stored as 1, i.e. a video.
            addWorkbookFileModel.setFileType(model.getFileType() == 0 ? 0 : 1);

            // The stored path is the server folder plus the server name, the same value given to
            // setServerSavePath below, so the record and the uploaded file point to the same
            // place.
            addWorkbookFileModel.setFilePath(mcd.serverpath + mcd.serverName);
            addWorkbookFileModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());

            listsAll.add(addWorkbookFileModel);

            UploadFileModel fileModel = new UploadFileModel(mcd.localpath.replace("file://", ""));
            fileModel.setBatchdId(mBatchId);
            fileModel.setServerId(mcd.fileId);
            fileModel.setServerName(mcd.serverName);
            fileModel.setServerSavePath(mcd.serverpath + mcd.serverName);
            if (mcd.uploadFileType == 0) {
                fileModel.setIsVideo(false);
            } else {
                fileModel.setIsVideo(true);
            }
            listsBase.add(fileModel);

            // The lists hold at most one entry because the outer loop runs once, so exactly one of
            // these blocks runs. It writes the record to SQLite under the batch id, then queues
            // the file with the matching video flag and resource type.
            if (listsImage.size() == 1) {
                for (int size = 0; size < listsImage.size(); size++) {
                    //添加到数据库中
                    UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(this);
                    uploadSqliteDAL.addUploadWorkBook(listsAll, mBatchId, UploadResourcesType.作品集图片);
                    HttpUploadManage.getInstance(this).addBatchUploadThead(listsBase, mBatchId, false, UploadResourcesType.作品集图片);
                }

            }
            if (listsVideo.size() == 1) {
                for (int size = 0; size < listsVideo.size(); size++) {
                    //添加到数据库中
                    UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(this);
                    uploadSqliteDAL.addUploadWorkBook(listsAll, mBatchId,UploadResourcesType.作品集视频);
                    HttpUploadManage.getInstance(this).addBatchUploadThead(listsBase, mBatchId, true,UploadResourcesType.作品集视频);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled here. A cancelled picker or camera leaves the
        // current selection as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_SEL_LOCAL_ALBUM:
                    // Album result: the picker is closed by its request code, and the first
                    // selected file goes to initUCropIcon, which looks it up and replaces
                    // mFileModel.
                    finishActivity(TYPE_SEL_LOCAL_ALBUM);
                    Bundle bundle = data.getExtras();
                    if (null != bundle) {
                        ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                        if (null == fileModels || fileModels.size() == 0) {
                            return;
                        }
                        initUCropIcon(fileModels.get(0).getFilePath());
                    }
                    break;
                case TYPE_SEL_CAMER:
                    // The camera returns its capture as extras in the same layout as the launch
                    // bundle, so addOnResultBundle parses it.
                    addOnResultBundle(data.getExtras());
                    break;
                case TYPE_SEL_LOCAL_VIDEO:
                    finishActivity(TYPE_SEL_LOCAL_VIDEO);
                    Bundle bundlea = data.getExtras();
                    if (null != bundlea) {
                        ArrayList<FileModel> fileModels = bundlea.getParcelableArrayList("SEL_FILE_MODEL");
                        if (null == fileModels || fileModels.size() == 0) {
                            return;
                        }
                        // The first selected video goes to initLocalVideoCover, which replaces
                        // mFileModel and shows its cover.
                        initLocalVideoCover(fileModels.get(0).getFilePath());
                    }
                    break;
            }
        } else {
            // Code 103 is the app-settings screen opened from onPermissionsDenied. On return, the
            // permissions are checked again and the camera opens if both are now held.
            if (requestCode == 103) {

                postPermissions();
            }
        }
    }

    /**
     * 底部菜单点击事件
     *
     * @param actionSheet
     * @param menuIndex
     */
    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel menuIndex) {
        // MenuIcon values come from getAddWorksMenu: 0 starts the permission check before the
        // camera, and 1 opens the photo picker.
        switch (menuIndex.MenuIcon) {
            case 0://拍照
                postPermissions();
                break;
            case 1://手机相册
                goToSelLoalPhoto();
                break;
            case 2://手机视频
                goToSelLocalVideo();
                break;
        }
    }

    /**
     * With both permissions held, the camera opens at once. Otherwise only the first missing
     * permission is requested, with an explanation tip, and the method returns. Request code 0 is
     * the code the two permission callbacks check.
     */
    private void postPermissions() {
        try {
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            if (EasyPermissions.hasPermissions(this, perms)){
                showCamera();
            } else {
                for (String perm:perms){
                    if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }else{
                        if (perm.equals(Manifest.permission.CAMERA)){
                            PermissionTips.getInstance().showTips(this ,"相机权限使用说明", "用于拍照、录制视频等场景");
                            EasyPermissions.requestPermissions(this, getString(R.string.please_camera), 0, Manifest.permission.CAMERA);
                            return;
                        } else if (perm.equals(Manifest.permission.RECORD_AUDIO)){
                            PermissionTips.getInstance().showTips(this ,"录音权限使用说明", "用于录音、语音转文字、录制视频等场景");
                            EasyPermissions.requestPermissions(this, getString(R.string.please_recoro_audio), 0, Manifest.permission.RECORD_AUDIO);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            BaseApplication.showStringMsgToast("请检查下您是否禁用了照相权限");
        }
    }
    private void showCamera() {
        try {
            // Any exception while checking or starting the camera screen is turned into the
            // permission toast. The result comes back to onActivityResult under TYPE_SEL_CAMER.
            GrowingUtil.checkCameraPermissions();
            Intent intent = new Intent(this, WorksCameraActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_form_add_work", true);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, TYPE_SEL_CAMER);
        } catch (Exception e) {
            BaseApplication.showStringMsgToast("请检查下您是否禁用了照相权限");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked again here, so the camera opens only when both are held and
        // not after granting just one of them.
        if (requestCode==0){
            PermissionTips.getInstance().dismiss();
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)){
                showCamera();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        try{
            // The first denied permission among camera and audio gets a dialog. Its second button
            // opens this app's system settings with code 103, which leads back into
            // postPermissions from onActivityResult.
            if (requestCode==0){
                PermissionTips.getInstance().dismiss();
                for (String perm: perms){
                    if (perm.equals(Manifest.permission.CAMERA)){
                        MyAlertDialog.showAlertDialog(this,getResources().getString(R.string.please_app_setting_camera),"取消","去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                                startActivityForResult(intent, 103);
                            }
                        });
                        return;
                    } else if (perm.equals(Manifest.permission.RECORD_AUDIO)){
                        MyAlertDialog.showAlertDialog(this,getResources().getString(R.string.please_app_setting_audio),"取消","去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                                startActivityForResult(intent, 103);
                            }
                        });
                        return;
                    }
                }
            }
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 跳转到手机本地视频界面
     */
    private void goToSelLocalVideo() {
        // Opens the local picker in video mode (loader type 2) with one selectable file. The
        // result returns under TYPE_SEL_LOCAL_VIDEO to initLocalVideoCover.
        ArrayList<PhoneImageModel> selectedPhotoList = new ArrayList<>();//选择文件集合
        if (mFileModel != null) {
            selectedPhotoList.add(mFileModel);
        }

        //1.构建需要编辑文件集合
        ArrayList<FileModel> fileModels = new ArrayList<>();
        for (int i = 0; i < (selectedPhotoList.size() - 1); i++) {
            PhoneImageModel photoImageModel = selectedPhotoList.get(i);
            FileModel fileModel = new FileModel();
            fileModel.setFileId(photoImageModel.getId());
            fileModel.setFilePath(photoImageModel.getPhotoPath());
            fileModel.setFileName(photoImageModel.getName());
            fileModel.setFileType(photoImageModel.getFileType());
            fileModel.setThumbnail(photoImageModel.getThumbnail());
            fileModels.add(fileModel);
        }

        //2.跳转到手机本地浏览
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setFileModels(fileModels)
                .setLoaderType(2)
                .setSelFileNum(1)//选择1个视频
                .setRequestCode(TYPE_SEL_LOCAL_VIDEO)//需要回调
                .build()
                .startActivityForResult();
    }

    /**
     * 跳转到手机本地图片
     */
    private void goToSelLoalPhoto() {
        // Opens the local picker in image mode (loader type 1) with one selectable file. The
        // result returns under TYPE_SEL_LOCAL_ALBUM to initUCropIcon.
        ArrayList<PhoneImageModel> selectedPhotoList = new ArrayList<>();//选择文件集合
        if (mFileModel != null) {
            selectedPhotoList.add(mFileModel);
        }

        //1.构建需要编辑文件集合
        ArrayList<FileModel> fileModels = new ArrayList<>();
        for (int i = 0; i < (selectedPhotoList.size() - 1); i++) {
            PhoneImageModel photoImageModel = selectedPhotoList.get(i);
            FileModel fileModel = new FileModel();
            fileModel.setFileId(photoImageModel.getId());
            fileModel.setFilePath(photoImageModel.getPhotoPath());
            fileModel.setFileName(photoImageModel.getName());
            fileModel.setFileType(photoImageModel.getFileType());
            fileModel.setThumbnail(photoImageModel.getThumbnail());
            fileModels.add(fileModel);
        }

        //2.跳转到手机本地浏览
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setFileModels(fileModels)
                .setLoaderType(1)
                .setSelFileNum(1)
                .setRequestCode(TYPE_SEL_LOCAL_ALBUM)//需要回调
                .build()
                .startActivityForResult();
    }


    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancle) {

    }

    /**
     * Runs from message 3 posted by addCropFile. It shows the image panel, loads the path through
     * Glide with corners rounded by 20 px, then stores the path in mFileModel, which addCropFile
     * must have set first.
     */
    private void initCropIcon() {
        if (!TextUtils.isEmpty(mLocalFilePath)) {
            mReUcrop.setVisibility(View.VISIBLE);
            mReVideo.setVisibility(View.GONE);
            Glide.with(BaseApp.getContext())
                    .load(mLocalFilePath)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgWorksIcon);
            mFileModel.setPhotoPath(mLocalFilePath);
        }
    }


    private void submitFile(String sLocalFilePath) {
        // The local copy of an edit entry is removed before uploading. Album and camera files
        // stay.
        delLocalSrc();
        ArrayList<PhoneImageModel> selectedPhotoList = new ArrayList<>();
        // mFileModel is added only when set, so with no selection the screen just closes.
        if (mFileModel != null) {
            selectedPhotoList.add(mFileModel);
        }

        KeyBoardUtils.closeKeybord(mEditInput, AddWorksActivity.this);

        if (selectedPhotoList.size() > 0) {
            // With a model present, the network checks in judgmentOrSetNetwork decide whether and
            // when the upload is queued.
            judgmentOrSetNetwork(selectedPhotoList, true);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the confirm dialog, so the screen never closes on the
        // key alone.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first button only dismisses. The second deletes an edit entry's local copy and closes
     * the screen without saving.
     */
    private void showCancelDialog() {

        MyAlertDialog.showAlertDialog(this,
                "还未保存是否放弃编辑",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delLocalSrc();
                        finish();
                    }
                });
    }

    /**
     * 删除本地副本
     */
    private void delLocalSrc() {
        // Deletes the local copy only for edit entries. Album and camera files are the user's own
        // and are left in place. A failed delete is ignored.
        try {
            if (isFromType == 1){
                if (mLocalFilePath == null){
                    return;
                }
                File file = new File(mLocalFilePath);
                if (file.exists()){
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 修改文件介绍
     */
    protected void updateFileIntro(String url, AddWorkbookFileModel addWorkbookFileModel) {
        // Sends the model as a UTF-8 JSON body through a signed asynchronous POST. An encoding
        // failure is printed and the request is still sent without a body.
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();

        Gson gson = new Gson();
        String jsonStr = gson.toJson(addWorkbookFileModel);

        try {
            StringEntity entity = new StringEntity(jsonStr, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The loading dialog appears only once more than 100 bytes have been reported.
                if (current > 100) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> loc) {
                closeLoadingDialog();
                String loc_str = loc.result.trim();

                HttpResultModel loc_http = HttpResultInfo.strToHttpResultModel(loc_str);
                // The screen closes only when the status is 1 and the data is "true". Status 1
                // with other data leaves the screen open with no message, and any other status
                // shows a failure toast.
                if (loc_http.getResponseStatus() == 1) {
                    String mDeleteAlbums = loc_http.getData();
                    if (mDeleteAlbums.equals("true")) {
                        BaseApplication.showStringMsgToast("修改成功");
                        ArrayList<FileModel> fileModels = new ArrayList<FileModel>();
                        // An empty FileModel list is posted on EventBus as a signal to subscribers
                        // of that type, just before the screen finishes.
                        EventBus.getDefault().post(fileModels);
                        finish();
                    }
                } else {

                    BaseApplication.showStringMsgToast("修改失败");
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                closeLoadingDialog();
                BaseApplication.showStringMsgToast("修改失败");
            }

        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reselect) {
            showActionSheet();
        } else if (id == R.id.tvUpload) {
            if (mFileModel != null) {
                if (!TextUtils.isEmpty(mFileModel.getPhotoPath()) && (mFileModel.getPhotoPath().contains("http") || mFileModel.getPhotoPath().contains("https"))) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = mEditInput.getText().toString();
                    mHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = mFileModel.getPhotoPath();
                    mHandler.sendMessage(message);
                }

            } else {
                // With no file chosen, message 2 reaches submitFile, which finds mFileModel null
                // and just closes the screen.
                mHandler.sendEmptyMessage(2);
            }
        } else if (id == R.id.img_works_icon) {
            previewPicture(mFileModel);
        } else if (id == com.melvelor.patriarch.R.id.imgBack) {
            showCancelDialog();
        }
    }

    public void showActionSheet() {
        // The sheet lists the entries from getAddWorksMenu, and taps come back to
        // onOtherButtonClick through the listener set here.
        MyActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(getAddWorksMenu())
                .setCancelableOnTouchOutside(true).setListener(this).show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * Builds the two menu rows. The second MenuModel argument is the value onOtherButtonClick
     * switches on: 0 for shooting and 1 for local photos.
     */
    public static ArrayList<MenuModel> getAddWorksMenu() {
        ArrayList<MenuModel> menuModelList = new ArrayList<>();
        menuModelList.add(new MenuModel("拍摄", 0, null));
        menuModelList.add(new MenuModel("本地照片", 1, null));
        return menuModelList;
    }


}
