/*
 * Lets the user pick one local video, write a description, choose an album and a privacy flag,
 * then queue the video for upload as a new mood entry. onCreate binds the views in initView, fills
 * the selection from the launching Intent in initData, then calls setEvent, which works out the
 * album and attaches the listeners. That order matters because setEvent reads albumId, albumName
 * and isAlbum, which initData sets. Publishing disables the send button, checks the album and the
 * selection, runs the network check in judgmentOrSetNetwork, and then uploadVideo stores an
 * AddMoodModel locally and hands it to HttpUploadDAL. The seletImage list is shared by the grid
 * adapter, the picker results, the removal handler and the upload step.
 */
package patriarch.album;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.widget.txt.emoji.FaceHelper;
import com.eldevio.common.widget.txt.emoji.FaceModel;
import com.eldevio.media.FileLintUtils;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.adapter.SelectImageAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.EmojiFilter;
import patriarch.common.GetExtensionName;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.MenuDAL;
import patriarch.common.ScreenUtils;
import patriarch.common.Theme.ToolBarLocalUploadActivity;
import patriarch.common.browse.VideoPlayerActivity;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.myview.MyGridView;
import patriarch.model.AddHomeMoodModel;
import patriarch.model.AddMoodModel;
import patriarch.model.AlbumModel;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.HomeDynamicModel;
import patriarch.model.MenuModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.more.SettingActivity;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.UploadResourcesType;

/**
 * 上传视频
 */
public class UploadVideoActivity extends ToolBarLocalUploadActivity implements MyActionSheet.ActionSheetListener {
    public static final int flag_select_image = 301;//图片
    /**
     * Both CreateAlbumOldActivity and SelectAlbumActivity are started under this code, so
     * onActivityResult handles either result in one branch.
     */
    public static final int flag_create_album = 303;
    /**
     * Set from the global current child in initData; it goes into the album lookup URL and becomes
     * the studentId of the mood.
     */
    private String childId;
    /**
     * These keys are read from the launching Intent in initData and from the album screens' result
     * Intent under flag_create_album.
     */
    public static final String ALBUMID = "albumId";
    public static final String ALBUMNAME = "albumName";
    public static final String ISALBUM = "isAlbum";
    private boolean isAlbum;//YES时指定相册；NO时不指定相册
    private String albumName;

    RelativeLayout rlSelectAlbum;
    TextView tvAlbum;//显示选择相册名或[选择相册]提示文字
    /**
     * An empty string means no album is chosen: publishing stops with a toast, and tapping the
     * album row opens album creation instead of album selection.
     */
    String albumId = "";
    MyGridView selectGv;
    SelectImageAdapter selectAdapter;
    /**
     * The current selection; it is replaced, not appended to, whenever the picker returns.
     */
    ArrayList<PhoneImageModel> seletImage;
    EditText etContent;
    CheckBox privatCb;

    ImageView imgFace;
    ArrayList<FaceModel> faceModels;
    FaceHelper faceHelper;
    private ViewPager mViewPager;
    LinearLayout llFaceEmoji;
    InputMethodManager imm;
    private LinearLayout mDotsLayout;
    /**
     * Set once the user goes to settings from the Wi-Fi-only dialog; while true,
     * judgmentOrSetNetwork no longer shows the mobile-data confirmation and uploads directly.
     */
    boolean isSet = false;
    /**
     * Built lazily by showDialog and set back to null by closeDialog, so each show after a close
     * uses a new dialog.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the views are wired because the emoji button listener uses it to hide the
        // keyboard.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_add_video);
        // Must run before initData and setEvent, which both use the fields assigned here.
        initView();
        initData();
        // Runs after initData so that the album passed in the Intent is already in albumId and
        // albumName when the album label is chosen.
        setEvent();
    }

    private void setEvent() {
        rlSelectAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no album id known yet, the user is prompted and sent to create one;
                // otherwise the current id goes to the selection screen as "album_id".
                if (albumId.length() == 0) {
                    BaseApplication.showResIdMsgToast(R.string.title_create_album);
                    Intent i = new Intent(UploadVideoActivity.this, CreateAlbumOldActivity.class);
                    startActivityForResult(i, flag_create_album);
                } else {
                    Intent intent = new Intent(UploadVideoActivity.this, SelectAlbumActivity.class);
                    intent.putExtra("album_id", albumId);
                    startActivityForResult(intent, flag_create_album);
                }
            }
        });
        // An album passed in with isAlbum true is shown as is, e.g. albumId "a1" and albumName
        // "Trip" show "Trip". When isAlbum is false albumId is still "", so the first test fails
        // before albumName (then null) is read.
        if (!albumId.isEmpty() && !albumName.isEmpty() && isAlbum) {
            tvAlbum.setText(albumName);
        } else {
            // Falls back to the default album cached in the user-info preferences; the "" default
            // makes a missing key read as empty.
            albumName = SPUtils.get(this, getResources().getString(R.string.key_user_info), getResources().getString(R.string.key_DefaultAlbumName), "").toString();
            albumId = SPUtils.get(this, getResources().getString(R.string.key_user_info), getResources().getString(R.string.key_DefaultAlbumId), "").toString();
            tvAlbum.setText(albumName);
            // Only with no cached default is the server asked; getHomeAlbumList fills albumId
            // asynchronously and caches it, so later launches read it from the preferences.
            if (albumId.length() == 0) {//默认的空值
                String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                String url = HomeAlbumMethod.getHomeAlbumListForSelect(childId, userId);
                getHomeAlbumList(url);
            }
        }
        mTxtPublished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so repeated taps cannot start two publishes; each path that
                // returns early or ends in a dialog's cancel button re-enables it.
                mTxtPublished.setEnabled(false);
                AddHomeMoodModel model = new AddHomeMoodModel();
                if (albumId.length() == 0) {
                    BaseApplication.showResIdMsgToast(R.string.title_select_album);
                    mTxtPublished.setEnabled(true);
                    return;
                }
                model.setAlbumId(albumId);
                model.setContent(etContent.getText().toString());
                // The checkbox maps to 1 when checked and 0 otherwise.
                model.setIsPrivate(privatCb.isChecked() ? 1 : 0);
                // A new random mood id per publish; uploadVideo copies it into each file entry so
                // the files point to this mood.
                model.setMoodId(UUID.randomUUID().toString());
                model.setStudentId(childId);
                model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());


                // Only the first entry is checked because the picker is limited to one file. An
                // empty list, or a first entry whose id is null or empty, gives the "请选择视频" toast.
                if (seletImage.size() > 0 && seletImage.get(0).getId() != null && seletImage.get(0).getId().length() > 0) {
                    judgmentOrSetNetwork(model);//判断和设置网络
                } else {
                    BaseApplication.showStringMsgToast("请选择视频");
                    mTxtPublished.setEnabled(true);
                }
            }
        });


        selectGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PhoneImageModel model = (PhoneImageModel) adapterView.getItemAtPosition(i);
                // Taps on any position other than the last are ignored. If the item at the last
                // position is flagged as a video it is previewed; otherwise the file picker opens.
                if (selectGv.getAdapter().getCount() - 1 == i) {//加号
                    if (model.getIsVideo() != 1) {
                        KeyBoardUtils.closeKeybord(etContent, UploadVideoActivity.this);
                        // The current selection is converted to FileModel objects and handed to
                        // the picker.
                        ArrayList<FileModel> selModelList = new ArrayList<>();
                        for (int ii = 0; ii < seletImage.size(); ii++) {
                            PhoneImageModel selModel = seletImage.get(ii);
                            FileModel fileModel = new FileModel();
                            fileModel.setFileId(selModel.getId());
                            fileModel.setFilePath(selModel.getPhotoPath());
                            fileModel.setFileName(selModel.getName());
                            fileModel.setFileType(selModel.getFileType());
                            fileModel.setThumbnail(selModel.getThumbnail());
                            selModelList.add(fileModel);
                        }
                        // The request code flag_select_image is the one onActivityResult picks up
                        // the chosen file under.
                        // setSelFileNum(1) limits the picker to one file, which is why publishing
                        // only checks the first entry.
                        new LocalFileBundle.LocalFileBundleBuilder()
                                .setActivity(UploadVideoActivity.this)
                                .setFileModels(selModelList)
                                .setLoaderType(2)
                                .setSelFileNum(1)
                                .setRequestCode(flag_select_image)
                                .build()
                                .startActivityForResult();
                    } else {
                        // The local item is wrapped in a DynamicVideoModel only to reuse
                        // showVideo; passing false sends a collection flag of 0.
                        DynamicVideoModel videoModel = new DynamicVideoModel();
                        videoModel.setId(model.getId());
                        videoModel.setMp4Url(model.getPhotoPath());
                        videoModel.setThumbnail(model.getThumbnail());
                        videoModel.setVideoName(model.getName());
                        videoModel.setIsFavorite(1);
                        videoModel.setIsCollection(0);
                        showVideo(videoModel, false);
                    }
                }
            }
        });


        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llFaceEmoji.getVisibility() == View.GONE) {
                    // The keyboard is hidden first and the emoji panel shown 200 ms later, so the
                    // panel appears after the keyboard has had time to close.
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llFaceEmoji.setVisibility(View.VISIBLE);
                        }
                    }, 200L);

                } else {
                    llFaceEmoji.setVisibility(View.GONE);
                }
            }
        });
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field closes the emoji panel so the panel and the keyboard are
                // not both on screen.
                if (llFaceEmoji.getVisibility() != View.GONE) {
                    llFaceEmoji.setVisibility(View.GONE);
                }
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                // Returning false leaves the touch to the EditText itself, so cursor placement and
                // the keyboard still work.
                return false;
            }
        });

    }

    private void initData() {
        // Replaces any earlier input filters on etContent with the EmojiFilter.
        etContent.setFilters(new InputFilter[]{new EmojiFilter()});
        faceModels = FaceHelper.getFaceMap(this);
        faceHelper = new FaceHelper(this, mDotsLayout, etContent, faceModels, mViewPager);
        faceHelper.InitViewPager();
        // PageChange is an inner class of FaceHelper, so it is created through the faceHelper
        // instance.
        mViewPager.setOnPageChangeListener(faceHelper.new PageChange());//"new"语法糖
        seletImage = new ArrayList<>();
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        // Each grid cell gets a third of the screen width.
        int width = ScreenUtils.getScreenWidth(this) / 3;
        selectAdapter = new SelectImageAdapter(this, width);
        // The adapter gets sHandler so it can report removals; the handler then drops the same
        // index from seletImage.
        selectAdapter.updateList(sHandler);
        // The blank model added to the adapter serves as the grid's add cell.
        selectAdapter.addModel(new PhoneImageModel());
        selectGv.setAdapter(selectAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false when the key is absent, which takes the non-album branch.
            isAlbum = bundle.getBoolean(ISALBUM);
            if (isAlbum) {
                albumId = bundle.getString(ALBUMID);
                albumName = bundle.getString(ALBUMNAME);
            } else {
                // The selection arrives in one of two forms: a serialized PhoneImageModel list
                // under "selecteImage", or else a FileModel list under "SEL_FILE_MODEL" that is
                // converted item by item.
                ArrayList<PhoneImageModel> list = (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage");
                if (list != null) {
                    seletImage.clear();
                    seletImage.addAll(list);
                    selectAdapter.loadList(seletImage);
                    selectAdapter.notifyDataSetChanged();
                } else {
                    //用户固有Model
                    ArrayList<FileModel> files = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                    ArrayList<PhoneImageModel> listPhoneImage = new ArrayList<>();
                    if (files != null && files.size() > 0) {
                        for (FileModel fileModel : files) {
                            PhoneImageModel phoneModel = new PhoneImageModel();
                            phoneModel.setId(fileModel.getFileId());
                            phoneModel.setName(fileModel.getFileName());
                            phoneModel.setPhotoPath(fileModel.getFilePath());
                            phoneModel.setThumbnail(fileModel.getThumbnail());
                            // A file type of 1 marks a video and any other type becomes 0 in both
                            // isVideo and fileType; e.g. type 2 gives isVideo 0 and fileType 0.
                            phoneModel.setIsVideo(fileModel.getFileType() == 1 ? 1 : 0);
                            phoneModel.setFileSize(fileModel.getFileLength());
                            phoneModel.setFileType(fileModel.getFileType() == 1 ? 1 : 0);
                            listPhoneImage.add(phoneModel);
                        }
                    }
                    // The selection is replaced even when no files came in, leaving it empty.
                    seletImage.clear();
                    seletImage.addAll(listPhoneImage);
                    selectAdapter.loadList(seletImage);
                    selectAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initView() {
        // Cancel closes the screen without saving anything.
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }
        // The send button is bound from this layout; the publish listener in setEvent is attached
        // to it.
        mTxtPublished = (TextView) findViewById(R.id.actionbar_add_send_name_tv);
        selectGv = (MyGridView) findViewById(R.id.activity_send_blog_add_gv);
        etContent = (EditText) findViewById(R.id.activity_send_blog_content_et);
        etContent.setHint("添加视频描述...");
        // Hides the keyboard through KeyBoardUtils when the screen first opens.
        KeyBoardUtils.closeKeybord(etContent, this);
        rlSelectAlbum = (RelativeLayout) findViewById(R.id.activity_send_blog_album_ll);
        tvAlbum = (TextView) findViewById(R.id.activity_send_blog_album_name_tv);
        privatCb = (CheckBox) findViewById(R.id.activity_send_blog_privart_cb);
        imgFace = (ImageView) findViewById(R.id.activity_send_blog_face_img);
        mViewPager = (ViewPager) findViewById(R.id.activity_send_blogface_viewpager);
        mDotsLayout = (LinearLayout) findViewById(R.id.activity_send_blog_face_dots_container);
        llFaceEmoji = (LinearLayout) findViewById(R.id.activity_send_blog_ll_chat_face_emoji);
    }

    /**
     * A message with what 0 carries an Integer index in obj and removes that entry from
     * seletImage, keeping the list in step with the adapter; other messages are ignored.
     */
    private Handler sHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Unboxing to int makes the next call remove by position rather than
                // remove(Object).
                int index = (Integer) msg.obj;

                seletImage.remove(index);

            }
        }

    };

    /**
     * 显示视频页面
     *
     * @param model
     */
    private void showVideo(DynamicVideoModel model, Boolean isCollection) {
        // With no path the player is not opened and a toast is shown instead.
        if (model.getMp4Url() != null) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("EXTRA_VIDEO_NAME", model.getVideoName() == null ? "视频播放" : model.getVideoName());
            intent.putExtra("EXTRA_VIDEO_PATH", model.getMp4Url());
            intent.putExtra("EXTRA_VIDEO_FAVORTE", model.getIsFavorite());
            // The collection flag is 2 when isCollection is true and 0 otherwise.
            int collextionFlag = 0;
            if (isCollection) {
                collextionFlag = 2;
            }
            intent.putExtra("EXTRA_VIDEO_COLLECTION", collextionFlag);
            intent.putExtra("extra_video_more", false);
            intent.putExtra("EXTRA_VIDEO_ID", model.getId());
            startActivity(intent);
        } else {
            Toast.makeText(this, "视频信息丢失，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the publish fields into an AddMoodModel and adds one SocketUploadFileModel per
     * selected entry that has an id, keyed by a newly generated file id.
     */
    private void uploadVideo(AddHomeMoodModel aModel) {
        AddMoodModel addMoodModel = new AddMoodModel();
        addMoodModel.addType = 1;
        addMoodModel.albumId = aModel.getAlbumId();
        addMoodModel.content = aModel.getContent();
        addMoodModel.isprivate = aModel.getIsPrivate();
        addMoodModel.moodId = aModel.getMoodId();
        addMoodModel.studentId = aModel.getStudentId();
        addMoodModel.userId = aModel.getUserId();
        //上传路径
        String uploadPath = UploadFileServerPath.pathAlbumVideo;
        // An empty server path stops the upload with an error toast and re-enables the send
        // button.
        if (uploadPath.isEmpty()) {
            BaseApplication.showResIdMsgToast(R.string.string_upload_error);
            mTxtPublished.setEnabled(true);
            return;
        }
        int size = seletImage.size();
        for (int i = 0; i < size; i++) {
            PhoneImageModel mImageModel = seletImage.get(i);
            // Entries without an id are skipped, but orderNum still uses the list index, e.g. ids
            // at positions 0 and 2 give orderNum 0 and 2.
            if (mImageModel.getId() != null && !mImageModel.getId().isEmpty()) {
                SocketUploadFileModel fileModel = new SocketUploadFileModel();
                fileModel.latitude = mImageModel.getLatitude();
                fileModel.localpath = mImageModel.getPhotoPath();
                String exName = GetExtensionName.getExtensionName(fileModel.localpath);
                fileModel.longitude = mImageModel.getLongitude();
                fileModel.moodid = addMoodModel.moodId;
                fileModel.fileId = UUID.randomUUID().toString();//生成的文件名为id与拓展名组合名称
                // For a local path ending in "clip.mp4" the server name is the new UUID followed
                // by ".mp4".
                fileModel.serverName = fileModel.fileId + "." + exName;
                fileModel.fileName = mImageModel.getName();
                // The helper returns a two-element array, read here as width then height, from the
                // path and the stored dimensions.
                int[] widthHeight = FileLintUtils.getFileWidthHeight(mImageModel.getPhotoPath(), true, mImageModel.getFileWidth(), mImageModel.getFileHeight());
                fileModel.fileWidth = widthHeight[0];
                fileModel.fileHeight = widthHeight[1];
                fileModel.orderNum = i;
                fileModel.serverpath = uploadPath;
                fileModel.shootDate = mImageModel.getShootDate();
                fileModel.uploadFileType = 1;
                fileModel.uploadtype = 1;
                fileModel.fileSeize = mImageModel.getFileSize();
                // Keys are fresh UUIDs, so entries do not overwrite each other.
                addMoodModel.fileList.put(fileModel.fileId, fileModel);

            }
        }
        // Counts only the entries actually added, e.g. two selected items of which one lacks an id
        // give a fileCount of 1.
        addMoodModel.fileCount = addMoodModel.fileList.size();
        //将数据写入数据库
        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(this);
        uploadSqliteDAL.addMoodInfo(addMoodModel);//存储数据与HttpUploadDAL.addUploadMoodInfo使用同一数据对象addMoodModel
        //执行上传任务
        HttpUploadDAL.addUploadMoodInfo(this, addMoodModel, true, UploadResourcesType.成长视频);

    }

    /**
     * 判断网络是否允许上传,设置网络允许上传
     */
    private void judgmentOrSetNetwork(final AddHomeMoodModel aModel) {
        // There are three cases. With Wi-Fi-only on and only mobile data connected, the user is
        // sent to settings. With Wi-Fi-only off, only mobile data and isSet false, data use must
        // be confirmed. Otherwise (Wi-Fi, no connection, or isSet true) the upload is queued at
        // once. E.g. S_IsJustWifi false, Wi-Fi false, mobile true and isSet false take the second
        // case.
        if (BaseApplication.S_IsJustWifi && !BaseApplication.S_IsWifiConnection && BaseApplication.S_IsMobileConnection) {
            // 当前网络处于非WIFI环境，如继续上传请前往设置界面将“仅在WIFI下上传”关闭
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
                    "当前网络处于非WIFI环境，如继续上传请前往设置界面将“仅在WIFI下上传”关闭").setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling re-enables the send button so the user can try again.
                            mTxtPublished.setEnabled(true);
                        }
                    }).setNegativeButton("设置", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Recorded so that, back from settings, the next publish skips the mobile-data
                    // confirmation.
                    isSet = true;
                    Intent _intent = new Intent(UploadVideoActivity.this, SettingActivity.class);
                    startActivity(_intent);
                    mTxtPublished.setEnabled(true);
                }
            }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (!BaseApplication.S_IsJustWifi && !BaseApplication.S_IsWifiConnection && BaseApplication.S_IsMobileConnection
                && !isSet) {
            // 当前网络处于非WIFI环境，且未限制仅在WIFI下上传
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
                    "您正在使用非WIFI网络上传视频,会产生手机流量，是否继续上传？").setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mTxtPublished.setEnabled(true);
                        }
                    }).setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // The upload is queued synchronously while the progress dialog shows,
                            // then the dialog closes and the screen finishes 600 ms later; the
                            // send button stays disabled because the activity is ending.
                            final Handler handler = new Handler();
                            showDialog();
                            uploadVideo(aModel);
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    closeDialog();
                                    finish();
                                }
                            }, 600);
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            // Same sequence as the confirmed case: show the dialog, queue the upload, then close
            // the dialog and finish after 600 ms.
            final Handler handler = new Handler();
            showDialog();
            uploadVideo(aModel);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    closeDialog();
                    finish();
                }
            }, 600);
        }
    }

    /**
     * 显示弹框进行上传
     */
    private void showDialog() {
        // An existing dialog is reused; touches outside it do not dismiss it.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在处理");
            dialog.setCanceledOnTouchOutside(false);
        }
        // Skips showing when the dialog is already up or the activity is finishing, so it is never
        // shown on a closing window.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 关闭弹框
     */
    private void closeDialog() {
        // Dismisses only a dialog that is showing on a live activity, then drops the reference.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code has its own branch; results under other codes are ignored.
        switch (requestCode) {
            case flag_select_image:// 选择图片
                //更改默认提示文字
                if (resultCode == RESULT_OK && data != null) {
                    etContent.setHint("添加视频描述...");
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<PhoneImageModel> list = (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage");
                        // Accepts the same two payload forms as initData, converting FileModel
                        // items when no serialized list is present.
                        if (list == null) {
                            //用户固有Model
                            ArrayList<FileModel> files = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                            list = new ArrayList<>();
                            if (files != null && files.size() > 0) {
                                for (FileModel fileModel : files) {
                                    PhoneImageModel phoneModel = new PhoneImageModel();
                                    phoneModel.setId(fileModel.getFileId());
                                    phoneModel.setName(fileModel.getFileName());
                                    phoneModel.setPhotoPath(fileModel.getFilePath());
                                    phoneModel.setThumbnail(fileModel.getThumbnail());
                                    phoneModel.setIsVideo(fileModel.getFileType() == 1 ? 1 : 0);
                                    phoneModel.setFileSize(fileModel.getFileLength());
                                    phoneModel.setFileType(fileModel.getFileType() == 1 ? 1 : 0);
                                    list.add(phoneModel);
                                }
                            }
                        }
                        // The picker result replaces the whole selection rather than adding to it.
                        seletImage.clear();
                        seletImage.addAll(list);
                        selectAdapter.loadList(seletImage);
                        selectAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case flag_create_album://创建相册
                // The album changes only when both id and name extras are present; albumId and the
                // label are updated, but the albumName field is not.
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra(ALBUMID) != null && data.getStringExtra(ALBUMNAME) != null) {
                        etContent.setHint("添加视频描述...");
                        albumId = data.getStringExtra(ALBUMID);
                        tvAlbum.setText(data.getStringExtra(ALBUMNAME));
                    }
                }
                break;
        }

    }

    /**
     * Shows the menu from MenuDAL.getAddVieo; this activity is the listener, so a choice comes
     * back through onOtherButtonClick.
     */
    public void showActionSheet() {
        ArrayList<MenuModel> menuList = MenuDAL.getAddVieo();
        MyActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(menuList)
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void onOtherButtonClick(MyActionSheet myActionSheet, MenuModel menuModel) {
        // Only the menu item whose MenuIcon is 0 reacts; any other item does nothing.
        if (menuModel.MenuIcon == 0) {
            ArrayList<FileModel> selModelList = new ArrayList<>();
            for (int ii = 0; ii < seletImage.size(); ii++) {
                PhoneImageModel selModel = seletImage.get(ii);
                FileModel fileModel = new FileModel();
                fileModel.setFileId(selModel.getId());
                fileModel.setFilePath(selModel.getPhotoPath());
                fileModel.setFileName(selModel.getName());
                fileModel.setFileType(selModel.getFileType());
                fileModel.setThumbnail(selModel.getThumbnail());
                selModelList.add(fileModel);
            }
            // Same picker call as the grid's add cell, with the same request code flag_select_image.
            new LocalFileBundle.LocalFileBundleBuilder()
                    .setActivity(UploadVideoActivity.this)
                    .setFileModels(selModelList)
                    .setLoaderType(2)
                    .setSelFileNum(1)
                    .setRequestCode(flag_select_image)
                    .build()
                    .startActivityForResult();
        }
    }

    /**
     * Dismissing the action sheet needs no handling here.
     */
    @Override
    public void onDismiss(MyActionSheet myActionSheet, boolean b) {

    }

    /**
     * 获取网络中UserId用户默认相册或空相册
     *
     * @param url 获取第一个空间相册网络地址
     */
    void getHomeAlbumList(String url) {
        // Sends a signed GET; results arrive in the callbacks below.
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The trimmed response is parsed into a HttpResultModel, and only a status of 1
                // counts as success.
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    ArrayList<AlbumModel> list = (ArrayList<AlbumModel>) new Gson().
                            fromJson(resultModel.getData(),
                                    new TypeToken<ArrayList<AlbumModel>>() {
                                    }.getType());
                    if (list != null) {
                        if (list.size() > 0) {
                            // The first album becomes the default: it is shown, stored in albumId
                            // and cached under the same preference keys setEvent reads.
                            AlbumModel album = list.get(0);
                            albumId = album.getAlbumId();
                            tvAlbum.setText(album.getAlbumName());
                            SPUtils.put(UploadVideoActivity.this, getResources().getString(R.string.key_user_info), getResources().getString(R.string.key_DefaultAlbumName), album.getAlbumName());
                            SPUtils.put(UploadVideoActivity.this, getResources().getString(R.string.key_user_info), getResources().getString(R.string.key_DefaultAlbumId), album.getAlbumId());
                        } else {
                            // With no albums returned, the label asks the user to create one and
                            // albumId stays empty, so tapping the album row opens album creation.
                            tvAlbum.setText(getResources().getString(R.string.title_create_album));
                            BaseApplication.showResIdMsgToast(R.string.title_create_album);
                        }
                    } else {
                        tvAlbum.setText(getResources().getString(R.string.title_create_album));
                        BaseApplication.showResIdMsgToast(R.string.title_create_album);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败,请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure only a toast is shown; the album stays unset.
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 视频、相册
     * 添加相册
     *
     * @param url
     * @param model
     */

    protected void addHomeMood(String url, AddHomeMoodModel model) {
        // Serializes the model with Gson and posts it as the request body through a signed POST.
        HttpUtil httpUtil = new HttpUtil();
        RequestParams reqParams = new RequestParams();
        Gson gson = new Gson();
        final String addModelStr = gson.toJson(model);
        //自定义对象序列化为json集合的方式post集合到服务器
        try {
            // The body is sent as UTF-8; if the encoding is not supported the exception is
            // swallowed and the request goes out without a body entity.
            StringEntity modelEntity = new StringEntity(addModelStr, "UTF-8");
            reqParams.setBodyEntity(modelEntity);
        } catch (UnsupportedEncodingException e) {
        }

        httpUtil.sendSignPostAsyncRequest(url, reqParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        // The send button is re-enabled on any response, whatever the result
                        // status.
                        mTxtPublished.setEnabled(true);
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                        // With status 1 and non-empty data, the returned dynamic is wrapped in a
                        // HomeDynamicModel of type 2 and posted on the default EventBus before the
                        // screen closes; otherwise a failure toast is shown.
                        if (resultModel.getResponseStatus() == 1) {
                            Gson gson = new Gson();
                            if (resultModel.getData() != null && !resultModel.getData().isEmpty()) {
                                DynamicModel dynamic = gson.fromJson(resultModel.getData(), new TypeToken<DynamicModel>() {
                                }.getType());
                                HomeDynamicModel homeModel = new HomeDynamicModel();
                                homeModel.setType(2);
                                homeModel.setDynamicModel(dynamic);
                                EventBus.getDefault().post(homeModel);
                                finish();
                                BaseApplication.showStringMsgToast("添加成功");
                            } else {
                                BaseApplication.showStringMsgToast("添加失败");
                            }
                        } else {
                            BaseApplication.showStringMsgToast("添加失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network failure the user sees a toast and can publish again.
                        BaseApplication.showErrorNetworkToast();
                        mTxtPublished.setEnabled(true);
                    }
                });
    }
}
