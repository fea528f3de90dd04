/*
 * Lets the user put together a post of photos and videos with text, a location, a visibility
 * setting and a target album, then queues it for upload and sends it to the server. The Intent
 * extras set the starting state. They can preset an album, carry over a newly created album, load
 * an existing mood for editing, add a single camera file, or bring a list of files chosen
 * elsewhere. selectImages is shown through PhoneLocalFileUploadAdapter, and every path that fills
 * it appends an empty PhoneImageModel last as the add tile, so loops over real files stop one
 * short or skip entries without an id. On publish, an AddMoodModel is built on a worker thread,
 * stored through UploadSqliteDAL and HttpUploadDAL on the UI thread, then read back and posted,
 * while the screen itself closes two seconds after the tap. Address and visibility choices arrive
 * as EventBus events, and file picks arrive through onActivityResult.
 */
package patriarch.album;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cyrolix.glide.ImgLoader;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.PhoneLocalFileUploadAdapter;
import patriarch.album.dialog.DialogSelectAlbum;
import patriarch.album.entity.HomeMoodDetailsEntity;
import patriarch.common.BaseApplication;
import patriarch.common.EmojiFilter;
import patriarch.common.GetExtensionName;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.MenuDAL;
import patriarch.common.Theme.ToolBarLocalUploadActivity;
import patriarch.common.browse.PreviewPhotoView;
import patriarch.common.image.PhoneImageDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.common.recyclerview.SimpleItemTouchHelperCallback;
import patriarch.home.util.DensityUtil;
import patriarch.home.util.JsonUtil;
import patriarch.interflow.msg.SendBlogUpdateUIMsg;
import patriarch.model.AddHomeMoodModel;
import patriarch.model.AddMoodModel;
import patriarch.model.HomeDynamicModel;
import patriarch.model.MenuModel;
import patriarch.model.MyPhotoModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.model.UserInputModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.UploadResourcesType;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the action-sheet listener for the picker menu, the adapter callback for tile taps and
 * removals, and the click listener for the address, visibility and album rows.
 */
public class SendBlogActivity extends ToolBarLocalUploadActivity implements MyActionSheet.ActionSheetListener, PhoneLocalFileUploadAdapter.PhoneLocalFileAdpaterCallBack, View.OnClickListener {
    /**
     * Extra keys read in initData. A caller that presets an album puts its id and name under these
     * two keys, and the album-creation result is read with the same keys in onActivityResult.
     */
    public final static String ALBUMID = "albumId";
    public final static String ALBUMNAME = "albumName";
    /**
     * When this extra is true, the album id and name are applied and none of the other start modes
     * in initData are checked.
     */
    public final static String ISALBUM = "isAlbum";
    /**
     * Checked only when ISALBUM is false. It applies the album extras in the same way and also
     * sets isAlbum, but unlike ISALBUM it still lets the edit, camera or file-list branches run.
     */
    public final static String IS_FORM_NEW_CREATE_ALBUM = "is_form_new_create_album";
    public final static String EDIT_ALBUM = "EDIT_ALBUM";//编辑相册
    /**
     * Its value matches the literal key that initData reads for the edited mood id.
     */
    public final static String MOOD_ID = "MOOD_ID";
    EditText etContent;
    RecyclerView mRecyclerView;
    /**
     * Stays -1 until a file is loaded; after that it holds the file type of the last file loaded
     * (0 for photos, 1 for videos in getEditData). MenuDAL.getSendBlog uses it to build the picker
     * menu.
     */
    private int selectType = -1;//是否选择的视频或者图片
    /**
     * Request code for both picker variants started in onOtherButtonClick. The result replaces the
     * whole selection rather than adding to it.
     */
    public static final int flag_select_image = 301;
    /**
     * Request code handled in onActivityResult, where only albumId is taken from the returned
     * data.
     */
    public static final int flag_create_album = 303;

    private String albumId = "";

    private String albumName = "";

    /**
     * Empty unless editing. On publish an edited mood keeps this id, and a new post gets a fresh
     * UUID instead.
     */
    private String moodId = "";

    private boolean editAlbum = false;//用来判断是否编辑相册

    InputMethodManager imm;                                                                 // 软键盘管理器
    private PhoneLocalFileUploadAdapter mAdapter;
    /**
     * Real files first, then one empty PhoneImageModel as the add tile. A size below 2 therefore
     * means that no real file is selected.
     */
    ArrayList<PhoneImageModel> selectImages;//选择的图片视频列表

    boolean isSet = false;
    private boolean isAlbum;//是否是在相册中上传
    /**
     * 0 and 1 map to fixed labels. 2 is the partial mode, whose chosen users are held in
     * inputModels and counted for the label.
     */
    private int isPrivate = 0;
    /**
     * Null until an edit load or a visibility event supplies users. uploadPicture attaches the
     * list to the upload only when it is non-null.
     */
    private ArrayList<UserInputModel> inputModels = null;
    /**
     * Sent as it stands on publish; it stays empty when no address was chosen.
     */
    private String location = "";//位置


    private TextView tvAlbumName;//相册名称
    private TextView tvAlbumTitle;//选择相册title

    private RelativeLayout rlAddress;
    private RelativeLayout rlWhoCanSee;
    private ImageView imgHeader;
    private TextView tvName;
    private TextView tvSeeCan;
    private TextView tvSeeCanName;
    private TextView tvAddAddress;
    private ImageView imgAlbumRight;
    private ImageView imgAddressRight;
    private ImageView imgSeeCanRight;
    private RelativeLayout rlUpload;

    /**
     * Starts the screen without extras, so getExtras gives null, initData skips every start mode
     * and selectImages begins empty.
     */
    public static void startAct(Activity act){
        Intent intent = new Intent(act, SendBlogActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 24 up, the layout is drawn under a transparent status bar that the window
        // paints itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //拉到状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 让view不根据系统窗口来调整自己的布局
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // setSystemUiVisibility replaces the whole flag set. From API 23 up this drops the
        // LAYOUT_STABLE flag set above and keeps fullscreen layout with dark status-bar icons; on
        // API 23 itself only this block runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    //android 6.0以上
            //黑色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Registered before any view exists. Both subscribers run on the main thread, and
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_send_blog);
        // initViews must run first, because initData writes into the views and may start the edit
        // fetch whose callback fills them. Listeners are attached last.
        initViews();
        initData();
        setEvent();
    }

    private void setEvent() {
        mTxtPublished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is re-enabled only on the empty-selection path. Otherwise the screen
                // finishes, so it never needs to come back.
                mTxtPublished.setEnabled(false);//禁用按钮，防止连续点击，重复发送
                // With the add placeholder always last, a size of 0 or 1 means that no photo or
                // video is selected.
                if (selectImages.size() < 2) {
                    ToastUtils.shortToastMessage(SendBlogActivity.this, "请必须选择图片或视频上传");
                    mTxtPublished.setEnabled(true);
                    return;
                }

                AddHomeMoodModel addHomeMoodModel = new AddHomeMoodModel();
                addHomeMoodModel.setAlbumId(albumId);
                // The text is passed through EmojiUtils.getDecodeEmojiStr before it is stored in
                // the model.
                addHomeMoodModel.setContent(EmojiUtils.getDecodeEmojiStr(etContent.getText().toString()));
                addHomeMoodModel.setIsPrivate(isPrivate);
                addHomeMoodModel.setLocation(location);
                // When editing, the existing mood id is reused so the server record is addressed
                // again. A new post gets a random UUID, which also keys the local upload record.
                addHomeMoodModel.setMoodId(editAlbum ? moodId : UUID.randomUUID().toString());
                addHomeMoodModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                addHomeMoodModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());

                // Shows the progress dialog and hands the model to the worker thread that builds
                // the upload.
                judgmentOrSetNetwork(addHomeMoodModel);
            }
        });
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                // Returning false leaves the touch to the EditText, so cursor placement and the
                // keyboard still work after focus is forced on.
                return false;
            }
        });
    }


    private void initData() {
        // Every character typed or pasted passes through EmojiFilter.
        etContent.setFilters(new InputFilter[]{new EmojiFilter()});
        selectImages = new ArrayList<>();
        //左右有间距
        int width = DensityUtil.dip2px(this, DensityUtil.getScreenWidthDP(this) - 90) / 3;
        mAdapter = new PhoneLocalFileUploadAdapter(SendBlogActivity.this, width);
        mAdapter.setCallBack(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new MyItemDecoration(1, 3));
        mRecyclerView.setAdapter(mAdapter);
        // Dragging tiles reorders the adapter's list. uploadPicture reads that list back and
        // numbers each file by its position, so the dragged order becomes the upload order.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        ItemTouchHelper help = new ItemTouchHelper(callback);
        help.attachToRecyclerView(mRecyclerView);
        // The header shows the current user's relation name and round photo, both taken from
        // GlobalVariable.
        tvName.setText(GlobalVariable.getGlobalVariable().getCurrentRelationName());
        ImgLoader.Companion.get().displayCircleImage(this, GlobalVariable.getGlobalVariable().getCurrentUserPhoto(), imgHeader);

        // Without extras nothing is loaded, and the list stays empty without a placeholder.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isAlbum = bundle.getBoolean(ISALBUM);
            // A preset album only fills the id and name. No files are loaded in this branch.
            if (isAlbum) {
                albumId = bundle.getString(ALBUMID);
                albumName = bundle.getString(ALBUMNAME);
            } else {
                // A new-album result is read first, so an edit or file list can still be combined
                // with the album it carries.
                boolean fromNewCreateAlbum = bundle.getBoolean(IS_FORM_NEW_CREATE_ALBUM, false);
                editAlbum = bundle.getBoolean(EDIT_ALBUM, false);
                if (fromNewCreateAlbum) {
                    albumId = bundle.getString(ALBUMID);
                    albumName = bundle.getString(ALBUMNAME);
                    isAlbum = true;
                }

                // In edit mode the list is filled only later, by the asynchronous detail fetch.
                if (editAlbum) {
                    moodId = bundle.getString("MOOD_ID");
                    getEditData();
                } else {
                    // A camera capture brings a single local path, which PhoneImageDAL turns into
                    // a model.
                    String path = bundle.getString("cameraFilePath", "");
                    if (path != null && path.length() > 0) {
                        PhoneImageDAL phoneImageDAL = new PhoneImageDAL();
                        PhoneImageModel imageModel = phoneImageDAL.getPhoneImage(this, path);
                        selectImages.add(new PhoneImageModel());
                        // The placeholder is added first and the image is inserted before it,
                        // giving [image, placeholder].
                        selectImages.add(0, imageModel);
                        mAdapter.initFileModels(selectImages);
                    } else {
                        // A list passed as "selecteImage" (the phone album picker's choice) or
                        // built from SEL_FILE_MODEL holds the files alone; the placeholder is
                        // appended here in either case.
                        ArrayList<PhoneImageModel> models = (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage");
                        if (models == null) {
                            ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                            models = new ArrayList<>();
                            if (fileModels != null && fileModels.size() > 0) {
                                for (FileModel fileModel : fileModels) {
                                    PhoneImageModel imageModel = new PhoneImageModel();
                                    imageModel.setId(fileModel.getFileId());
                                    imageModel.setName(fileModel.getFileName());
                                    imageModel.setPhotoPath(fileModel.getFilePath());
                                    imageModel.setThumbnail(fileModel.getThumbnail());
                                    // Any file type other than 1 becomes 0, so only type 1 is
                                    // treated as video.
                                    imageModel.setIsVideo(fileModel.getFileType() == 1 ? 1 : 0);
                                    imageModel.setFileSize(fileModel.getFileLength());
                                    imageModel.setFileType(fileModel.getFileType() == 1 ? 1 : 0);
                                    models.add(imageModel);
                                }
                            }
                        }
                        models.add(new PhoneImageModel());

                        selectImages.clear();
                        selectImages.addAll(models);
                        mAdapter.initFileModels(selectImages);
                    }

                }
            }
        }


    }

    /**
     * Fetches the mood being edited and fills text, location, visibility, album, users and files
     * from it. Only a response with status 1 and non-null data changes anything; otherwise, and on
     * failure, the form stays blank and the list stays empty.
     */
    private void getEditData() {
        String mMethod = HomeAlbumMethod.getHomeMoodDetail(moodId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(mMethod, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.e("获取相册详情:" + result);
                // JsonUtil fills a new HomeMoodDetailsEntity from the raw response, and mMethod is
                // passed along with it.
                HomeMoodDetailsEntity homeMoodDetailsEntity = JsonUtil.fromJson(result, new HomeMoodDetailsEntity(), mMethod);
                if (homeMoodDetailsEntity.getResponseStatus() == 1) {
                    if (homeMoodDetailsEntity.getData() != null) {
                        etContent.setText(homeMoodDetailsEntity.getData().getContent());
                        location = homeMoodDetailsEntity.getData().getLocation();
                        if (!TextUtils.isEmpty(location)) {
                            tvAddAddress.setText(location);
                            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_address_select_true);
                            tvAddAddress.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                            tvAddAddress.setCompoundDrawablePadding(4);
                            tvAddAddress.setTextColor(getResources().getColor(R.color.Color_8BC126));
                            imgAddressRight.setImageResource(R.drawable.icon_right_theme);
                        }
                        // The stored visibility is applied before the label is chosen. Values
                        // other than 0, 1 or 2 leave the label text unchanged but still turn the
                        // row to the selected colour.
                        isPrivate = homeMoodDetailsEntity.getData().getIsPrivate();
                        if (homeMoodDetailsEntity.getData().getIsPrivate() == 0) {
                            tvSeeCanName.setText("所有人可见");
                        }
                        if (homeMoodDetailsEntity.getData().getIsPrivate() == 1) {
                            tvSeeCanName.setText("仅教师可见");
                        }
                        if (homeMoodDetailsEntity.getData().getIsPrivate() == 2) {
                            tvSeeCanName.setText("部分可见");
                        }
                        tvSeeCan.setTextColor(getResources().getColor(R.color.Color_8BC126));
                        tvSeeCanName.setTextColor(getResources().getColor(R.color.Color_8BC126));
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_view_permissions_select_true);
                        imgSeeCanRight.setImageResource(R.drawable.icon_right_theme);
                        tvSeeCan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        tvSeeCan.setCompoundDrawablePadding(4);
                        // The album from the server overrides any album that came in through the
                        // extras.
                        albumId = homeMoodDetailsEntity.getData().getAlbumId();
                        albumName = homeMoodDetailsEntity.getData().getAlbumName();
                        tvAlbumName.setText(homeMoodDetailsEntity.getData().getAlbumName());
                        imgAlbumRight.setImageResource(R.drawable.icon_right_theme);
                        tvAlbumName.setTextColor(getResources().getColor(R.color.Color_8BC126));
                        tvAlbumTitle.setTextColor(getResources().getColor(R.color.Color_8BC126));
                        Drawable drawableRight = getResources().getDrawable(R.drawable.icon_send_blog_upload_album_select);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        tvAlbumTitle.setCompoundDrawables(drawableRight, null, null, null);
                        tvAlbumTitle.setCompoundDrawablePadding(4);

                        if (homeMoodDetailsEntity.getData().getUserInput() != null) {
                            if (inputModels == null) {
                                inputModels = new ArrayList<>();
                            }
                            // Server users are appended, not swapped in, so they add to any list
                            // that already exists.
                            inputModels.addAll(homeMoodDetailsEntity.getData().getUserInput());
                        }

                        // Photos are added before videos, so the grid shows all photos first.
                        // selectType ends as 1 when at least one video exists.
                        if (homeMoodDetailsEntity.getData().getPhotoList() != null && homeMoodDetailsEntity.getData().getPhotoList().size() > 0) {
                            for (HomeMoodDetailsEntity.DataBean.PhotoListBean photoListBean : homeMoodDetailsEntity.getData().getPhotoList()) {
                                PhoneImageModel phoneImageModel = new PhoneImageModel();
                                phoneImageModel.setThumbnail(photoListBean.getThumbnail());
                                phoneImageModel.setPhotoPath(photoListBean.getPhotoPath());
                                phoneImageModel.setFileType(0);
                                phoneImageModel.setName(photoListBean.getPhotoName());
                                phoneImageModel.setId(photoListBean.getPhotoId());
                                phoneImageModel.setIsVideo(0);
                                phoneImageModel.setFileHeight(photoListBean.getHeight());
                                phoneImageModel.setFileWidth(photoListBean.getWidth());
                                // Every file loaded for editing is marked with cover flag 1.
                                phoneImageModel.setIsCoverImage(1);
                                selectType = phoneImageModel.getFileType();
                                selectImages.add(phoneImageModel);
                            }
                        }
                        if (homeMoodDetailsEntity.getData().getVideoList() != null && homeMoodDetailsEntity.getData().getVideoList().size() > 0) {
                            for (HomeMoodDetailsEntity.DataBean.VideoListBean videoListBean : homeMoodDetailsEntity.getData().getVideoList()) {
                                PhoneImageModel phoneImageModel = new PhoneImageModel();
                                phoneImageModel.setThumbnail(videoListBean.getThumbnail());
                                phoneImageModel.setPhotoPath(videoListBean.getVideoPath());
                                phoneImageModel.setFileType(1);
                                phoneImageModel.setId(videoListBean.getVideoId());
                                phoneImageModel.setIsVideo(1);
                                phoneImageModel.setName(videoListBean.getVideoName());
                                phoneImageModel.setFileHeight(videoListBean.getHeight());
                                phoneImageModel.setFileWidth(videoListBean.getWidth());
                                phoneImageModel.setIsCoverImage(1);
                                selectType = phoneImageModel.getFileType();
                                selectImages.add(phoneImageModel);
                            }
                        }


                        // The placeholder goes last, after both media lists.
                        selectImages.add(new PhoneImageModel());
                        mAdapter.initFileModels(selectImages);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed fetch is only logged. The screen stays open with an empty form.
                ZLog.e("获取详情异常:" + e.getMessage());
            }
        });

    }

    private void initViews() {
        // Cancel finishes the screen without storing or sending anything.
        mTxtCancel.setOnClickListener(view -> finish());
        mTxtTitle.setText("发动态");


        mRecyclerView = findViewById(R.id.activity_send_blog_add_gv);
        etContent = findViewById(R.id.activity_send_blog_content_et);
        rlUpload = findViewById(R.id.rl_upload);
        tvAlbumName = findViewById(R.id.tvAlbumName);
        // Keeps the keyboard closed on entry. The touch listener in setEvent brings it up when the
        // text field is tapped.
        KeyBoardUtils.closeKeybord(etContent, this);
        rlAddress = findViewById(R.id.rl_address);
        rlWhoCanSee = findViewById(R.id.rl_who_can_see);
        rlAddress.setOnClickListener(this);
        rlWhoCanSee.setOnClickListener(this);
        imgHeader = findViewById(R.id.img_header);
        tvName = findViewById(R.id.tv_name);
        tvSeeCan = findViewById(R.id.tvSeeCan);
        tvSeeCanName = findViewById(R.id.tvSeeCanName);
        tvAddAddress = findViewById(R.id.tvAddAddress);
        imgSeeCanRight = findViewById(R.id.imgSeeCanRight);
        imgAlbumRight = findViewById(R.id.imgAlbumRight);
        imgAddressRight = findViewById(R.id.imgAddressRight);
        tvAlbumTitle = findViewById(R.id.tvAlbumTitle);
        rlUpload.setOnClickListener(this);


    }


    /**
     * Builds and queues the upload off the main thread, while a Handler made on the main thread
     * closes the dialog and finishes the screen 2000 ms later, whatever the upload state is. Later
     * steps use BaseApplication's context for the database so they do not depend on this activity.
     */
    private void judgmentOrSetNetwork(final AddHomeMoodModel model) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadPicture(model);
            }
        }).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDialog();
                finish();
            }
        }, 2000);
    }


    ProgressDialog dialog;

    /**
     * Reuses one dialog. Nothing is shown once the activity is finishing, and a dialog that is
     * already visible is not shown twice.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(SendBlogActivity.this);
            dialog.setMessage("正在处理");
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }


    private void closeDialog() {
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Cleared after dismissal, so the next showDialog builds a fresh dialog.
                dialog = null;
            }
        }
    }


    /**
     * Runs on the worker thread. It turns each selected file into a SocketUploadFileModel keyed by
     * a new id, attaches the visibility users, and then moves to the UI thread to store the mood
     * and start the upload.
     */
    private void uploadPicture(AddHomeMoodModel model) {
        final AddMoodModel addMoodModel = new AddMoodModel();
        // addType is always 0 on this path.
        addMoodModel.addType = 0;
        addMoodModel.albumId = model.getAlbumId();
        addMoodModel.content = model.getContent();
        addMoodModel.isprivate = model.getIsPrivate();
        addMoodModel.moodId = model.getMoodId();
        addMoodModel.studentId = model.getStudentId();
        addMoodModel.location = model.getLocation();
        addMoodModel.userId = model.getUserId();
        if (mAdapter != null) {
            // Takes the adapter's current list, so drag reordering and tile removals are
            // reflected. It also replaces the field's reference.
            selectImages = mAdapter.getModels();
        }
        int count = selectImages.size();
        for (int i = 0; i < count; i++) {
            PhoneImageModel phoneImageModel = selectImages.get(i);
            // Entries without an id are skipped, which leaves out the add placeholder.
            if (phoneImageModel.getId() != null && !phoneImageModel.getId().isEmpty()) {
                SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                socketUploadFileModel.latitude = phoneImageModel.getLatitude();
                socketUploadFileModel.localpath = phoneImageModel.getPhotoPath();
                socketUploadFileModel.longitude = phoneImageModel.getLongitude();
                socketUploadFileModel.moodid = addMoodModel.moodId;
                // Every file gets a new id, even one already on the server. That id is the key in
                // fileList and the base of serverName.
                socketUploadFileModel.fileId = UUID.randomUUID().toString();
                int[] wh = FileLintUtils.getFileWidthHeight(phoneImageModel.getPhotoPath(), false, phoneImageModel.getFileWidth(), phoneImageModel.getFileHeight());
                socketUploadFileModel.fileWidth = wh[0];
                socketUploadFileModel.fileHeight = wh[1];
                // orderNum is the list position. With the placeholder last, real files get 0 to
                // count-2 in grid order.
                socketUploadFileModel.orderNum = i;

                if (!TextUtils.isEmpty(phoneImageModel.getName())) {
                    // Only local files get a server name: the new id plus the name's extension,
                    // with jpg used when none is found. For a file id u and the name IMG_1.png
                    // this gives u.png. Files already on the server get an empty fileName.
                    if (!phoneImageModel.getPhotoPath().startsWith("http")) {
                        String end = GetExtensionName.getExtensionName(phoneImageModel.getName());
                        if (TextUtils.isEmpty(end)) {
                            end = "jpg";
                        }
                        socketUploadFileModel.serverName = socketUploadFileModel.fileId + "." + end;
                        socketUploadFileModel.fileName = phoneImageModel.getName();
                    } else {
                        socketUploadFileModel.fileName = "";
                    }


                }
                // A path starting with http is kept as the server path. Local files get the photo
                // or video directory by type, and any other type leaves serverpath unset.
                if (phoneImageModel.getPhotoPath().startsWith("http")) {
                    socketUploadFileModel.serverpath = phoneImageModel.getPhotoPath();
                } else {
                    if (phoneImageModel.getFileType() == 0) {
                        socketUploadFileModel.serverpath = UploadFileServerPath.pathAlbumPhoto;
                    } else if (phoneImageModel.getFileType() == 1) {
                        socketUploadFileModel.serverpath = UploadFileServerPath.pathAlbumVideo;
                    }
                }
                socketUploadFileModel.shootDate = phoneImageModel.getShootDate();
                socketUploadFileModel.uploadFileType = phoneImageModel.getFileType();
                socketUploadFileModel.uploadtype = phoneImageModel.getFileType();
                socketUploadFileModel.fileSeize = phoneImageModel.getFileSize();
                // Keying by a fresh UUID means that two entries with the same path still count as
                // separate files.
                addMoodModel.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);
            }
        }

        // fileCount is the number of real files that passed the id check.
        addMoodModel.fileCount = addMoodModel.fileList.size();
        //设置谁可以看见
        ArrayList<UserInputModel> userInputModels = new ArrayList<>();
        if (inputModels != null) {
            for (UserInputModel userInputModel : inputModels) {
                // The same UserInputModel objects are stamped with this mood id and sent. Without
                // a user list, addMoodModel.inputModels is left untouched.
                userInputModel.setMoodId(addMoodModel.moodId);
                userInputModels.add(userInputModel);
            }
            addMoodModel.inputModels = userInputModels;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UploadSqliteDAL dal = new UploadSqliteDAL(SendBlogActivity.this);
                // The mood is stored locally first, because the server step below reads it back
                // from this table.
                dal.addMoodInfo(addMoodModel);


                // Only a return value of 0 leads to the server call; any other value stops here.
                int uploaded = HttpUploadDAL.addUploadMoodInfo(SendBlogActivity.this, addMoodModel, false, UploadResourcesType.成长图片);
                if (uploaded == 0) {
                    // After one second the stored record is read back with the application context
                    // and posted. moodId is the same value in model and addMoodModel.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UploadSqliteDAL dal = new UploadSqliteDAL(BaseApplication.getContext());
                            AddHomeMoodModel addHomeMoodModel = dal.getUploadInfo(model.getMoodId());
                            addHomeMood(HomeAlbumMethod.addHomeMood(), addHomeMoodModel, addMoodModel.moodId);
                        }
                    }, 1000);

                }
            }
        });


    }


    /**
     * Serialises the model with Gson as a UTF-8 JSON body and posts it. The local upload record is
     * deleted on confirmed success, on status 0 and on network failure.
     */
    protected void addHomeMood(String mMethod, AddHomeMoodModel model, String moodId) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String json = gson.toJson(model);
        try {
            // UTF-8 is always supported by the JVM, so the catch is not expected to run. If it
            // did, the request would go out with no body set.
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(mMethod, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel.getResponseStatus() == 1) {
                    // Success needs status 1 and data equal to the text true. Status 1 with any
                    // other data keeps the local record and shows nothing.
                    if (httpResultModel.getData() != null && !httpResultModel.getData().isEmpty() && httpResultModel.getData().equals("true")) {
                        UploadSqliteDAL dal = new UploadSqliteDAL(BaseApplication.getContext());
                        dal.delAddMood(moodId);
                        HomeDynamicModel homeDynamicModel = new HomeDynamicModel();
                        // A HomeDynamicModel of type 2 is posted so that subscribers elsewhere can
                        // refresh after a successful post.
                        homeDynamicModel.setType(2);
                        EventBus.getDefault().post(homeDynamicModel);

                        finish();
                    }
                } else if (httpResultModel.getResponseStatus() == 0) {

                    UploadSqliteDAL dal = new UploadSqliteDAL(BaseApplication.getContext());
                    dal.delAddMood(moodId);

                    // Toasts are sent to the UI thread rather than shown straight from the
                    // callback.
                    runOnUiThread(() -> ToastUtils.shortToastMessage(SendBlogActivity.this, httpResultModel.getErrorMessage()));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure also discards the local record, so the post is not retried
                // from it.
                UploadSqliteDAL dal = new UploadSqliteDAL(BaseApplication.getContext());
                dal.delAddMood(moodId);
                runOnUiThread(() -> ToastUtils.shortToastMessage(SendBlogActivity.this, "网络异常"));
            }
        });
    }

    /**
     * 接收页面更新事件，在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendBlogUpdateUIMsg(SendBlogUpdateUIMsg event) {
        // Each event updates either the address or the visibility: a non-empty location is
        // applied, and the method then returns.
        if (!TextUtils.isEmpty(event.location)) {
            location = event.location;
            tvAddAddress.setText(event.location);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_address_select_true);
            tvAddAddress.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            tvAddAddress.setCompoundDrawablePadding(4);
            tvAddAddress.setTextColor(getResources().getColor(R.color.Color_8BC126));
            imgAddressRight.setImageResource(R.drawable.icon_right_theme);
            return;
        }
        // isPrivate is always taken from a non-location event. The user list is kept when the
        // event brings none.
        isPrivate = event.isPrivate;
        if (event.inputModels != null) {
            inputModels = event.inputModels;
        }
        tvSeeCan.setTextColor(getResources().getColor(R.color.Color_8BC126));
        tvSeeCanName.setTextColor(getResources().getColor(R.color.Color_8BC126));
        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_view_permissions_select_true);
        imgSeeCanRight.setImageResource(R.drawable.icon_right_theme);
        tvSeeCan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        tvSeeCan.setCompoundDrawablePadding(4);
        if (isPrivate == 0) {
            tvSeeCanName.setText("所有人可见");
        }
        if (isPrivate == 1) {
            tvSeeCanName.setText("仅教师可见");
        }
        if (isPrivate == 2) {
            // For partial visibility the label is built from two names and a count. With start A,
            // end B and three visible users, the text is A...B followed by the count phrase for 3.
            // With an empty end name the ellipsis is dropped.
            String text = "";
            text += event.startName + "...";
            if (TextUtils.isEmpty(event.endName)) {
                text = "" + event.startName;
            }
            text += event.endName;
            int index = 0;
            // Counts only users whose IsVisible flag is set.
            for (UserInputModel inputModel : inputModels) {
                if (inputModel.IsVisible) {
                    index++;
                }
            }
            text += "等" + index + "人可见";
            tvSeeCanName.setText(text);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results rebuild the whole selection. Album creation only updates the album id.
        switch (requestCode) {
            case flag_select_image:
                if (resultCode == Activity.RESULT_OK && data != null) {//处理选择的图片
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Uses the same conversion as initData, but also copies width and height
                        // and records selectType.
                        ArrayList<PhoneImageModel> models = (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage");
                        if (models == null) {
                            ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                            models = new ArrayList<>();
                            if (fileModels != null && fileModels.size() > 0) {
                                for (FileModel fileModel : fileModels) {
                                    PhoneImageModel imageModel = new PhoneImageModel();
                                    imageModel.setId(fileModel.getFileId());
                                    imageModel.setName(fileModel.getFileName());
                                    imageModel.setPhotoPath(fileModel.getFilePath());
                                    imageModel.setThumbnail(fileModel.getThumbnail());
                                    imageModel.setIsVideo(fileModel.getFileType() == 1 ? 1 : 0);
                                    imageModel.setFileSize(fileModel.getFileLength());
                                    imageModel.setFileType(fileModel.getFileType() == 1 ? 1 : 0);
                                    // selectType takes the raw file type of the last file in the
                                    // result.
                                    selectType = fileModel.getFileType();
                                    imageModel.setFileWidth(fileModel.getWidth());
                                    imageModel.setFileHeight(fileModel.getHeight());
                                    models.add(imageModel);
                                }
                            }

                        }
                        // Re-adds the add placeholder at the end before handing the list to the
                        // adapter.
                        models.add(new PhoneImageModel());
                        selectImages.clear();
                        selectImages.addAll(models);
                        mAdapter.initFileModels(selectImages);
                    }
                }
                break;
            case flag_create_album://创建相册
                if (resultCode == Activity.RESULT_OK) {
                    // albumId changes only when both extras are present. albumName and the album
                    // label are not updated here.
                    if (data.getStringExtra(ALBUMID) != null && data.getStringExtra(ALBUMNAME) != null) {
                        albumId = data.getStringExtra(ALBUMID);
                    }
                }
                break;
        }
    }

    /*选择图片视频*/
    public void showActionSheet() {
        // The menu items depend on selectType, so the choices offered follow the type of the last
        // file loaded.
        ArrayList<MenuModel> mList = MenuDAL.getSendBlog(selectType);
        MyActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(mList)
                .setCancelableOnTouchOutside(true).setListener(this).show();
        // Applies the ActionSheetStyleIOS7 theme to this activity after the sheet has been shown.
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * Closing the sheet needs no action.
     */
    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel model) {
        // MenuIcon 0 opens the picker with loader type 1, and MenuIcon 1 opens it with loader type
        // 2. Each passes the current files as the preselection, allows up to 50 files, and returns
        // to flag_select_image.
        switch (model.MenuIcon) {
            case 0:
                //去掉末尾的添加占位项
                ArrayList<FileModel> fileModels = new ArrayList<FileModel>();
                // Stops before the last entry to leave out the add placeholder. With an empty list
                // the bound is -1, so the loop does not run.
                for (int i = 0; i < selectImages.size() - 1; i++) {
                    PhoneImageModel imageModel = selectImages.get(i);
                    FileModel fileModel = new FileModel();
                    fileModel.setFileId(imageModel.getId());
                    fileModel.setFilePath(imageModel.getPhotoPath());
                    fileModel.setFileName(imageModel.getName());
                    fileModel.setFileType(imageModel.getFileType());
                    fileModel.setThumbnail(imageModel.getThumbnail());
                    fileModels.add(fileModel);
                }
                new LocalFileBundle.LocalFileBundleBuilder()
                        .setActivity(this)
                        .setFileModels(fileModels)
                        .setLoaderType(1)
                        .setSelFileNum(50)
                        .setRequestCode(flag_select_image)
                        .build()
                        .startActivityForResult();
                break;
            case 1:
                ArrayList<FileModel> fileModels1 = new ArrayList<FileModel>();
                for (int i = 0; i < selectImages.size() - 1; i++) {
                    PhoneImageModel imageModel = selectImages.get(i);
                    FileModel fileModel = new FileModel();
                    fileModel.setFileId(imageModel.getId());
                    fileModel.setFilePath(imageModel.getPhotoPath());
                    fileModel.setFileName(imageModel.getName());
                    fileModel.setFileType(imageModel.getFileType());
                    fileModel.setThumbnail(imageModel.getThumbnail());
                    fileModels1.add(fileModel);
                }
                new LocalFileBundle.LocalFileBundleBuilder()
                        .setActivity(this)
                        .setFileModels(fileModels1)
                        .setLoaderType(2)
                        .setSelFileNum(50)
                        .setRequestCode(flag_select_image)
                        .build()
                        .startActivityForResult();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching this finished screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyPhotoModel(MyPhotoModel model) {
        if (model != null) {
            String id = model.id;
            if (selectImages != null && selectImages.size() > 0) {
                for (int i = 0; i < selectImages.size(); i++) {
                    // Only the first entry with a matching id is removed.
                    if (model.id.equals(selectImages.get(i).getId())) {
                        selectImages.remove(i);
                        break;
                    }
                }
            } else {
                // With an empty list the adapter is left unchanged.
                return;
            }
            mAdapter.removeModel(id);
        }
    }

    @Override
    public void clickIndexFile(int index, ArrayList<PhoneImageModel> selectImages) {
        //如果点击的是最后一个选择的按钮就弹出选择比奈框
        if (mAdapter.getItemCount() - 1 == index) {
            showActionSheet();
        } else {
            //如果最后一个不是最后一个就跳入照片预览，同时传递照片参数
            if (this.selectImages.size() > 0) {
                ArrayList<MyPhotoModel> photoList = new ArrayList<MyPhotoModel>();
                // The placeholder is last, so real file indices match positions in photoList, and
                // index can be passed as the preview position unchanged.
                for (int i = 0; i < this.selectImages.size() - 1; i++) {
                    MyPhotoModel myPhotoModel = new MyPhotoModel();
                    myPhotoModel.addDate = this.selectImages.get(i).getShootDate();
                    myPhotoModel.id = this.selectImages.get(i).getId();
                    myPhotoModel.photoName = this.selectImages.get(i).getName();
                    myPhotoModel.photoPath = this.selectImages.get(i).getPhotoPath();
                    myPhotoModel.thumbnail = this.selectImages.get(i).getThumbnail();
                    myPhotoModel.isFileType = this.selectImages.get(i).getFileType();
                    photoList.add(myPhotoModel);
                }
                Intent intent = new Intent(this, PreviewPhotoView.class);
                Bundle b = new Bundle();
                b.putSerializable("photo_list_model", photoList);
                // The tapped index is the position within photoList, because photoList follows the
                // real files in the same order.
                b.putInt("ImagePosition", index);
                intent.putExtras(b);
                // SINGLE_TOP reuses the preview screen if it is already on top of the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.startActivity(intent);
            }
        }


    }

    @Override
    public void removeModelIndex(int index) {
        if (selectImages != null && selectImages.size() > 0) {
            selectImages.remove(index);
        }
        if (selectImages.size() <= 1) {
            selectType = -1;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to EasyPermissions, which sends them on to this activity's
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as fast double clicks are dropped, so only one screen or
        // dialog opens.
        if (!ClickUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.rl_address:
                    Intent intent = new Intent(this, SearchAddressActivity.class);
                    // This screen takes a location only from a SendBlogUpdateUIMsg carrying one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    break;
                case R.id.rl_upload:
                    // The dialog receives the currently shown album name.
                    albumName = tvAlbumName.getText().toString();
                    new DialogSelectAlbum(this).setAlbumName(albumName).setClickLister(new DialogSelectAlbum.OnClickLister() {
                        @Override
                        public void onSelect(String title, String id) {
                            // Choosing an album sets both the id and the name, and marks the row
                            // in the selected colour.
                            albumName = title;
                            albumId = id;
                            tvAlbumName.setText(albumName);
                            imgAlbumRight.setImageResource(R.drawable.icon_right_theme);
                            tvAlbumName.setTextColor(getResources().getColor(R.color.Color_8BC126));
                            tvAlbumTitle.setTextColor(getResources().getColor(R.color.Color_8BC126));
                            Drawable drawableRight = getResources().getDrawable(R.drawable.icon_send_blog_upload_album_select);
                            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                            tvAlbumTitle.setCompoundDrawables(drawableRight, null, null, null);
                            tvAlbumTitle.setCompoundDrawablePadding(4);
                        }
                    }).show();
                    break;
                case R.id.rl_who_can_see:
                    ArrayList<String> lists = new ArrayList<String>();
                    // Visible user ids are passed only in partial mode (2); in the other modes the
                    // list goes out empty. moodId is empty for a new post.
                    if (isPrivate == 2) {
                        if (inputModels != null) {
                            for (UserInputModel userInputModel : inputModels) {
                                if (userInputModel.isVisible()) {
                                    lists.add(userInputModel.getUserId());
                                }
                            }
                        }
                    }
                    WhoCanSeeActivity.Companion.startAct(this, isPrivate, lists, moodId);
                    break;
            }
        }
    }
}
