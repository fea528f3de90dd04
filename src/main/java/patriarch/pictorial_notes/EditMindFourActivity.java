/*
 * Lets a user build or revise a blog-style post made of ordered text, image and video rows, plus a
 * title and a cover, and then saves it. EditMindFourAdapter holds the rows as interleaved
 * RecycleViewItemData entries. This activity fills the adapter from files picked earlier, from a
 * model passed in the intent, or from a server fetch, and then feeds it picker results through
 * onActivityResult, keyed by request code and a stored target index. Text rows and the title are
 * edited in one shared full-screen EditText that hides the list; isEdit, editPosition and
 * beforeEditContent track the open edit. On done, the rows become ordered AddSectionModel entries
 * with server file paths; local files are queued for upload and recorded locally, otherwise the
 * JSON is posted directly, and EventBus events apply cover changes or end the screen.
 */
package patriarch.pictorial_notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melvelor.common.UploadFileModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.LocalFileBundle;
import com.eldevio.media.clip_video.ClipVideoActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.GetExtensionName;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.MyLengthFilter;
import patriarch.common.RecycleViewItemData;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.WrapContentLinearLayoutManager;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.MindMethod;
import patriarch.model.AddMoodModel;
import patriarch.model.EventBusModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.pictorial_notes.adapter.EditMindFourAdapter;
import patriarch.pictorial_notes.dialog.NewMindDialog;
import patriarch.pictorial_notes.model.AddBlogModel;
import patriarch.pictorial_notes.model.AddSectionModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;

/**
 * Acts as the adapter's listener, so row actions such as add, replace, clip and edit call back
 * into the public methods below. It is also the click listener for the toolbar slots, the cover
 * button and the upload popup buttons, and every click lands in onClick, where it is split by view
 * id.
 */
public class EditMindFourActivity extends ToolBarActivity implements EditMindFourAdapter.EditMindLinstencer, View.OnClickListener {
    /**
     * Request code shared by addImage and addVideo; the picked file is inserted at indexAdd. This
     * code, codes 101 to 104 and the literal 106 used for ChooseCoverActivity must stay distinct,
     * since onActivityResult tells the results apart only by this number.
     */
    private static final int TYPE_ADD_FILE = 100;
    public static final int TYPE_SEL_COVER = 101;//替换封面

    private static final int TYPE_REPLACE_LONG_VIDEO = 102;//替换过长的视频
    private static final int TYPE_CLIP_VIDEO = 103;//剪切裁剪视频
    private static final int TYPE_Replace_PIC_VIDEO = 104;//替换图片或视频
    /**
     * Intent extra keys read in initData: TYPE_FILE_DATE carries the picked FileModel list for a
     * new post, and IS_FORM_EDIT selects edit mode, in which BLOG_DETAIL_MODEL holds the post or
     * BLOG_ID names it for a server fetch. BLOG_ID is also the key passed on to
     * SelectTemplateActivity.
     */
    public static final String TYPE_FILE_DATE = "typeFileDate";
    public static final String BLOG_ID = "blog_id";
    public static final String IS_FORM_EDIT = "is_form_edit";
    public static final String BLOG_DETAIL_MODEL = "Blog_Detail_Model";
    /**
     * Both labels live in waitView, the popup offered when an upload runs long; tvBackground
     * closes the popup and finishes the screen, and tvWait brings the progress dialog back.
     */
    private TextView tvWait, tvBackground;
    private LinearLayout anglePhoto;
    private EditText contentTitle;//标题
    /**
     * 是否进入编辑
     */
    private boolean isEdit = false;
    /**
     * Single editor shared by whichever text row or title is open; while it is visible, the list,
     * the title bar and the cover button are hidden.
     */
    private EditText editContent;//编辑
    /**
     * Row position passed back to the adapter's changeEditTitle or changeEditContent when done is
     * tapped.
     */
    private int editPosition;//编辑位置
    /**
     * Text the editor held when it opened; done and back compare the trimmed editor text with it
     * to decide whether anything changed, so opening "hi" and typing "hi " counts as unchanged.
     */
    private String beforeEditContent = "";//之前文字
    //是否是编辑标题
    private boolean isEditTitle = false;
    /**
     * 上一页面进入编辑重新编辑进入
     */
    private boolean isFromEdit = false;
    /**
     * Post being edited, set from the intent or by getBlogForUpdate; saveEditBlog builds nothing
     * while it is null, and it supplies the id, template, adder, music path and stored cover URL.
     */
    private AddBlogModel mBlogDetailModel = null;
    /**
     * fromEditModel sets this to a fresh UUID for every section, so it ends holding the value made
     * for the last one. saveEditBlog compares the cover row's id with it to choose between the
     * stored cover URL and the cover row's own path.
     */
    private String coverImgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels above M the status bar is made transparent and the layout is drawn beneath
        // it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // setSystemUiVisibility replaces the whole flag set, so on M and above the flags end as
        // layout-fullscreen plus light status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_edit_mind_four);
        // Registered here and unregistered in onDestroy, so onEventData and onEventBusModel
        // receive events for the whole life of the screen.
        EventBus.getDefault().register(this);
        // initViews must run before initData, which writes into contentTitle and mRecyclerview;
        // anglePhoto is also only assigned inside initViews, so its listener is set afterwards.
        initViews();
        initData();
        anglePhoto.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResume gates showDialog, so progress dialogs appear only while the screen is in front.
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    //重写返回建监听方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to returnEdit, which either closes the open editor or asks before
        // leaving. The method returns true for every key, so the default back handling never runs,
        // and the screen closes only through that dialog or the save flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnEdit();
        }
        return true;
    }

    private void initData() {
        // Missing extras are replaced by an empty Bundle, which reads as a new post with no files.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (bundle != null) {
            isFromEdit = bundle.getBoolean(IS_FORM_EDIT, false);
            if (isFromEdit) {
                // Edit mode: a model passed in the intent is shown at once.
                AddBlogModel blogModel = (AddBlogModel) bundle.getSerializable(BLOG_DETAIL_MODEL);
                mBlogDetailModel = blogModel;
                if (blogModel != null) {
                    fromEditModel(mBlogDetailModel);
                } else {
                    // getBlogForUpdate stores the fetched model in mBlogDetailModel and builds
                    // the adapter once the model arrives.
                    String blogId = bundle.getString(BLOG_ID);
                    getBlogForUpdate(blogId);
                }
            } else {
                // New post: each picked FileModel becomes a row. File type 1 maps to video (1) and
                // anything else to image (0), in both isVideo and fileType, and every row gets its
                // own UUID.
                ArrayList<FileModel> fileModels = (ArrayList<FileModel>) bundle.getSerializable(TYPE_FILE_DATE);
                ArrayList<PhoneImageModel> modelList = new ArrayList<>();
                if (fileModels != null && fileModels.size() > 0) {
                    for (int i = 0; i < fileModels.size(); i++) {
                        PhoneImageModel photoImageModel = new PhoneImageModel();
                        photoImageModel.setId(fileModels.get(i).getFileId());
                        photoImageModel.setName(fileModels.get(i).getFileName());
                        photoImageModel.setPhotoPath(fileModels.get(i).getFilePath());
                        photoImageModel.setThumbnail(fileModels.get(i).getThumbnail());
                        photoImageModel.setIsVideo(fileModels.get(i).getFileType() == 1 ? 1 : 0);
                        photoImageModel.setFileSize(fileModels.get(i).getFileLength());
                        photoImageModel.setUuid(UUID.randomUUID().toString());
                        photoImageModel.setFileTimeSize(fileModels.get(i).getVideoTime());
                        // The first picked file is flagged as cover, whatever its type; picks
                        // [photo, clip] flag the photo, and picks [clip, photo] flag the clip.
                        if (i == 0) {
                            photoImageModel.setIsCoverImage(1);
                        } else {
                            photoImageModel.setIsCoverImage(0);
                        }
                        photoImageModel.setFileType(fileModels.get(i).getFileType() == 1 ? 1 : 0);
                        modelList.add(photoImageModel);
                    }
                }
                // A blank text row is put first so the list starts with a paragraph. The cover
                // passed to the adapter is the first image (type 0), which can differ from the row
                // flagged as cover above when the first pick is a video.
                if (modelList.size() > 0) {
                    // The blank text row gets fileType 2 and empty content. It is added after the
                    // loop, so the cover flag set on index 0 stays with the first picked file.
                    PhoneImageModel modelTitle = new PhoneImageModel();
                    modelTitle.setFileType(2);
                    modelTitle.setUuid(UUID.randomUUID().toString());
                    modelTitle.setContentStr("");
                    modelList.add(0, modelTitle);
                    getMindCover(modelList);
                    mMindAdapter = new EditMindFourAdapter(EditMindFourActivity.this, conversionMap(modelList), getMindCover(modelList), isFromEdit);
                } else {//没有图片
                    // With no picks, the list still gets one empty text row (fileType 2) between
                    // two (true, false, 0) entries, the same shape conversionMap gives for a
                    // single row. The cover passed is null, because getMindCover finds nothing in
                    // an empty list.
                    ArrayList<RecycleViewItemData> recycleData = new ArrayList<>();
                    recycleData.add(new RecycleViewItemData(true, false, 0));
                    PhoneImageModel phoneImageModel = new PhoneImageModel();
                    phoneImageModel.setFileType(2);
                    phoneImageModel.setUuid(UUID.randomUUID().toString());
                    recycleData.add(new RecycleViewItemData(phoneImageModel, 1));
                    recycleData.add(new RecycleViewItemData(true, false, 0));
                    mMindAdapter = new EditMindFourAdapter(EditMindFourActivity.this, recycleData, getMindCover(modelList), isFromEdit);
                }
            }
        }
        // The layout manager is attached after both branches. In the fetch case mMindAdapter is
        // still null here, so getBlogForUpdate attaches the adapter once the data arrives.
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        if (mMindAdapter != null) {
            mMindAdapter.setLinstencer(this);
            mRecyclerview.setAdapter(mMindAdapter);
        }
        // Reads the value stored under these two resource keys; an empty result means
        // NewMindDialog has not been shown under this key.
        String deeds_user = (String) SPUtils.get(this, GetResourcesUtils.getResourcesString(
                this, R.string.key_deeds_user), GetResourcesUtils.getResourcesString(
                EditMindFourActivity.this, R.string.key_first_deeds_user), "");

        String userid = GlobalVariable.getGlobalVariable().getCurrentUserId();

        // The current user id is stored before NewMindDialog is shown, so once a non-empty id is
        // saved, later visits skip the dialog.
        if (deeds_user.isEmpty()) {
            SPUtils.put(this, GetResourcesUtils.getResourcesString(
                    this, R.string.key_deeds_user), GetResourcesUtils.getResourcesString(
                    EditMindFourActivity.this, R.string.key_first_deeds_user), userid);
            showNewMindDialog();
        }
    }

    /**
     * Returns the first row with fileType 0 in list order, or null for a null list, an empty list
     * or a list with no such row. For example, [text, video, imageA, imageB] gives imageA.
     */
    private PhoneImageModel getMindCover(ArrayList<PhoneImageModel> modelList) {
        PhoneImageModel title = null;
        if (modelList != null && modelList.size() > 0) {
            for (PhoneImageModel photoImageModel : modelList) {
                if (photoImageModel.getFileType() == 0) {
                    title = photoImageModel;
                    break;
                }
            }
        }
        return title;
    }

    /**
     * Turns the server's sections into rows in the order given. Each row keeps its section id and
     * blog id, which saveEditBlog later uses to tell existing rows from new ones, and gets a fresh
     * UUID.
     */
    private void fromEditModel(AddBlogModel mBlogDetailModel) {
        contentTitle.setText(mBlogDetailModel.getTitle());
        ArrayList<PhoneImageModel> modelList = new ArrayList<>();
        for (AddSectionModel sectionModel : mBlogDetailModel.getSections()) {
            PhoneImageModel phoneImageModel = new PhoneImageModel();
            phoneImageModel.setId(sectionModel.getId());//文件id
            phoneImageModel.setBlogId(sectionModel.getBlogId());
            phoneImageModel.setUuid(UUID.randomUUID().toString());
            phoneImageModel.setPhotoPath(sectionModel.getFilePath());
            phoneImageModel.setContentStr(sectionModel.getContent());
            phoneImageModel.setThumbnail(sectionModel.getThumbnail());
            phoneImageModel.setIsVideo(sectionModel.getSectionType() == 2 ? 1 : 0);
            // The stored cover URL may carry a query after "?size"; only the part before it is
            // compared with the section path, so a cover of P?size=200 matches a section whose
            // path is P.
            if (mBlogDetailModel.getCoverImg().contains("?")) {
                String[] strings = mBlogDetailModel.getCoverImg().split("\\?size");
                if (strings.length > 0) {
                    if (strings[0].equals(sectionModel.getFilePath())) {
                        //封面
                        phoneImageModel.setIsCoverImage(1);
                    } else {
                        phoneImageModel.setIsCoverImage(0);
                    }
                }
            } else {
                if (mBlogDetailModel.getCoverImg().equals(sectionModel.getFilePath())) {
                    //封面
                    phoneImageModel.setIsCoverImage(1);
                } else {
                    phoneImageModel.setIsCoverImage(0);
                }
            }
            coverImgId = UUID.randomUUID().toString();
            // Section types map to row file types: 0 (text) to 2, 1 (image) to 0 and 2 (video) to
            // 1, the reverse of the mapping used when saving. Other section types leave fileType
            // unset here.
            if (sectionModel.getSectionType() == 0) {
                phoneImageModel.setFileType(2);//标题
            } else if (sectionModel.getSectionType() == 1) {
                phoneImageModel.setFileType(0);//图片
            } else if (sectionModel.getSectionType() == 2) {
                phoneImageModel.setFileType(1);//视频
            }
            modelList.add(phoneImageModel);
        }
        // Unlike a new post, no blank text row is put in front; the rows appear exactly as the
        // server sent the sections.
        if (modelList.size() > 0) {
            getMindCover(modelList);
            mMindAdapter = new EditMindFourAdapter(EditMindFourActivity.this, conversionMap(modelList), getMindCover(modelList), isFromEdit);
        } else {//没有图片
            ArrayList<RecycleViewItemData> recycleData = new ArrayList<>();
            recycleData.add(new RecycleViewItemData(true, false, 0));
            PhoneImageModel phoneImageModel = new PhoneImageModel();
            phoneImageModel.setFileType(2);
            recycleData.add(new RecycleViewItemData(phoneImageModel, 1));
            recycleData.add(new RecycleViewItemData(true, false, 0));
            mMindAdapter = new EditMindFourAdapter(EditMindFourActivity.this, recycleData, getMindCover(modelList), isFromEdit);
        }

    }

    /**
     * 获取用于替换的图片或视频(第一个选中的文件)
     */
    private PhoneImageModel getReplacePicOrVideo(ArrayList<PhoneImageModel> phoneImageModels) {
        // Only the first selected file is used; a null or empty selection returns null, and that
        // null is what replacePicOrVideo then receives.
        PhoneImageModel selModels = null;
        if (phoneImageModels == null || phoneImageModels.size() <= 0) {
            return selModels;
        } else {
            selModels = phoneImageModels.get(0);
        }
        return selModels;
    }

    /**
     * 数据转换
     */
    private ArrayList<RecycleViewItemData> conversionMap(ArrayList<PhoneImageModel> typeFileDate) {
        // Each row becomes a (model, 1) entry preceded by a (true, false, 0) entry, and one more
        // (true, false, 0) entry closes the list, giving 2n+1 entries; rows [A, B] give five
        // entries with A at index 1 and B at index 3. Null or empty input gives an empty list.
        ArrayList<RecycleViewItemData> recycleData = new ArrayList<>();
        if (typeFileDate != null && typeFileDate.size() > 0) {
            for (PhoneImageModel photoImageModel : typeFileDate) {
                recycleData.add(new RecycleViewItemData(true, false, 0));
                recycleData.add(new RecycleViewItemData(photoImageModel, 1));
            }
            recycleData.add(new RecycleViewItemData(true, false, 0));
        }
        return recycleData;
    }

    /**
     * 转换数据
     */
    private ArrayList<RecycleViewItemData> conversionModels(ArrayList<PhoneImageModel> typeFileDate) {
        // Same layout as conversionMap but without its guard: an empty list still yields one
        // (true, false, 0) entry, and a null list throws.
        ArrayList<RecycleViewItemData> recycleData = new ArrayList<>();
        for (PhoneImageModel photoImageModel : typeFileDate) {
            recycleData.add(new RecycleViewItemData(true, false, 0));
            recycleData.add(new RecycleViewItemData(photoImageModel, 1));
        }
        recycleData.add(new RecycleViewItemData(true, false, 0));
        return recycleData;
    }

    private RecyclerView mRecyclerview;
    private EditMindFourAdapter mMindAdapter;
    private LinearLayout mindTitle;

    private void initViews() {
        // The toolbar's right slot is replaced by a single done label. Clicks on the slot reach
        // onClick under ll_edit, which either commits the open editor or starts saving.
        if (mTxtTitle != null) {
            mTxtTitle.setTextSize(16);
            mTxtTitle.setText("编辑");
        }
        if (mLlEdit != null) {
            mLlEdit.removeAllViews();
            mTxtSel = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTxtSel.setTextSize(14);
            mTxtSel.setGravity(Gravity.CENTER);
            mLlEdit.addView(mTxtSel, layoutParams);
            mTxtSel.setText("完成");
            mTxtSel.setTextColor(Color.parseColor("#8BC126"));
            mLlEdit.setGravity(Gravity.CENTER);
            mLlEdit.setOnClickListener(this);
        }

        // The list, the shared editor, the title bar and the cover button are the four views
        // swapped by editContent, returnEdit, showAlertDialog and the done handler.
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        editContent = (EditText) findViewById(R.id.et_blog_edit);
        mindTitle = (LinearLayout) findViewById(R.id.edit_mind_title);
        anglePhoto = (LinearLayout) findViewById(R.id.add_case_angle_photo);
        contentTitle = findViewById(R.id.angle_trauma_title);
        // The upload wait view is inflated once here and reused by every popup built in
        // showPopwindow.
        waitView = View.inflate(this, R.layout.upload_blog_wait, null);
        tvWait = (TextView) waitView.findViewById(R.id.tv_upload_blog_wait);
        tvBackground = (TextView) waitView.findViewById(R.id.tv_upload_blog_background);
        tvBackground.setOnClickListener(this);
        tvWait.setOnClickListener(this);
        // The toolbar back button shares returnEdit with the hardware back key.
        mLlReturn.setOnClickListener(this);
        contentTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 50 characters is cut to its first 50 and the cursor moved to the end,
                // so pasting 60 characters leaves 50. The setText call runs this watcher again,
                // but the new length is 50, so it stops there.
                String trim = s.toString();
                if (trim.length() > 50) {
                    contentTitle.setText(s.toString().substring(0, 50));
                    contentTitle.setSelection(contentTitle.getText().toString().length());
                    ToastUtils.shortToastMessage(EditMindFourActivity.this, "最多可输入50字");
                }
            }
        });
    }

    private SweetAlertDialog pDialog;

    //弹出是否选择窗口
    private void showAlertDialog(String message) {
        // Cancel keeps everything as it is. Confirm either closes the open editor, dropping its
        // text since nothing has reached the adapter yet, or, when no editor is open, finishes the
        // screen without saving.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isEdit) {
                    isEdit = false;
                    if (editContent.getVisibility() == View.VISIBLE) {
                        editContent.setVisibility(View.GONE);
                        mindTitle.setVisibility(View.VISIBLE);
                        anglePhoto.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.VISIBLE);
                        editContent.setText("");
                        mTxtTitle.setText("编辑");
                    }
                    KeyBoardUtils.closeKeybord(editContent, EditMindFourActivity.this);
                } else {
                    finish();
                }
            }
        }).show();
    }

    /**
     * Opens the picker for one file with loader type 1; the pick comes back under TYPE_ADD_FILE
     * and is inserted at index. indexAdd is shared with addVideo, so only the latest request's
     * index is kept.
     */
    @Override
    public void addImage(int index) {
        //跳转相册(单选)
        LocalFileBundle.LocalFileBundleBuilder builder = new LocalFileBundle.LocalFileBundleBuilder();
        builder.setActivity(this).setLoaderType(1).setSelFileNum(1).setRequestCode(TYPE_ADD_FILE).build().startActivityForResult();
        indexAdd = index;
    }

    /**
     * Same flow as addImage with loader type 2; both requests share TYPE_ADD_FILE and indexAdd.
     */
    @Override
    public void addVideo(int index) {
        //单选视频
        LocalFileBundle.LocalFileBundleBuilder builder = new LocalFileBundle.LocalFileBundleBuilder();
        builder.setActivity(this).setLoaderType(2).setSelFileNum(1).setRequestCode(TYPE_ADD_FILE).build().startActivityForResult();
        indexAdd = index;
    }

    /**
     * Opens a one-file picker with loader type 1 under TYPE_SEL_COVER. The pick is applied in
     * onActivityResult, where only an image can become the cover.
     */
    @Override
    public void changeCover(ArrayList<RecycleViewItemData> recycleViewItemDatas, PhoneImageModel coverImage) {
        LocalFileBundle.LocalFileBundleBuilder builder = new LocalFileBundle.LocalFileBundleBuilder();
        builder.setActivity(this).setSelFileNum(1).setLoaderType(1).setRequestCode(TYPE_SEL_COVER).build().startActivityForResult();

    }

    /**
     * Target row for replaceVideo, clipVideo and changeImgOrVideo. One field serves all three, so
     * a later request overwrites the index of an earlier one that is still pending.
     */
    private int replaceIndex;

    /**
     * A one-file pick with loader type 2 replaces the row at index when it returns under
     * TYPE_REPLACE_LONG_VIDEO.
     */
    @Override
    public void replaceVideo(int index) {
        LocalFileBundle.LocalFileBundleBuilder builder = new LocalFileBundle.LocalFileBundleBuilder();
        builder.setActivity(this).setLoaderType(2).setSelFileNum(1).setRequestCode(TYPE_REPLACE_LONG_VIDEO).build().startActivityForResult();
        replaceIndex = index;

    }

    /**
     * Sends the video path, with the text "file:" removed, to ClipVideoActivity; the clipped path
     * returns under "Uri" and replaces the row at index.
     */
    @Override
    public void clipVideo(PhoneImageModel videoUri, int index) {
        Intent intent = new Intent(this, ClipVideoActivity.class);
        intent.putExtra("Uri", videoUri.getPhotoPath().replace("file:", ""));
        startActivityForResult(intent, TYPE_CLIP_VIDEO);
        replaceIndex = index;
    }

    /**
     * Loader type 0 picker for one file; the result replaces the row at index through the same
     * branch as a long-video replacement.
     */
    @Override
    public void changeImgOrVideo(int index) {
        //更换图片或视频
        LocalFileBundle.LocalFileBundleBuilder builder = new LocalFileBundle.LocalFileBundleBuilder();
        builder.setActivity(this).setLoaderType(0).setSelFileNum(1).setRequestCode(TYPE_Replace_PIC_VIDEO).build().startActivityForResult();
        replaceIndex = index;
    }

    /**
     * Opens the shared editor for a text row or the title. The view swap runs only while the
     * editor is hidden, so a second call while it is open only retargets the position and the
     * text.
     */
    @Override
    public void editContent(PhoneImageModel model, int position, boolean isTitle) {
        isEdit = true;

        if (editContent.getVisibility() == View.GONE) {
            editContent.setVisibility(View.VISIBLE);
            mindTitle.setVisibility(View.GONE);
            anglePhoto.setVisibility(View.GONE);
            editContent.setFocusable(true);
            editContent.setFocusableInTouchMode(true);
            editContent.requestFocus();
            editContent.findFocus();
            mRecyclerview.setVisibility(View.GONE);
            mTxtTitle.setText("编辑文字");
        }
        editPosition = position;
        isEditTitle = isTitle;
        // The title is limited by MyLengthFilter to 20 and starts from the title field's text. A
        // paragraph gets a 5000-character LengthFilter and starts from the row's text, with null
        // read as empty. The filters are replaced on each call because one editor serves both
        // uses.
        if (isTitle) {
            InputFilter inputFilter[] = new InputFilter[1];
            inputFilter[0] = new MyLengthFilter(20, this);//自定义长度过滤
            editContent.setFilters(inputFilter);
            beforeEditContent = contentTitle.getText().toString();
        } else {
            beforeEditContent = model.getContentStr() == null ? "" : model.getContentStr();
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        }
        // The cursor is put at the end of the loaded text before the keyboard opens on the editor.
        editContent.setText(beforeEditContent);
        editContent.setSelection(beforeEditContent.length());
        KeyBoardUtils.openKeybord(editContent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing; each branch uses the index saved when its request
        // started.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TYPE_ADD_FILE:
                    //添加图片或视频的回调
                    if (mMindAdapter != null) {
                        // The picked files become 2n+1 entries inserted at indexAdd; an empty pick
                        // inserts nothing.
                        mMindAdapter.addItems(conversionMap(getSelFiles(data)), indexAdd);
                    }
                    break;
                case TYPE_SEL_COVER:
                    if (mMindAdapter != null) {
                        // getMindCover keeps only an image, so a picked video reaches changeCover
                        // as null.
                        mMindAdapter.changeCover(getMindCover(getSelFiles(data)));
                    }
                    break;
                case TYPE_REPLACE_LONG_VIDEO:
                case TYPE_Replace_PIC_VIDEO:
                    if (mMindAdapter != null) {
                        mMindAdapter.replacePicOrVideo(getReplacePicOrVideo(getSelFiles(data)), replaceIndex);
                    }
                    break;

                case TYPE_CLIP_VIDEO:
                    //更改裁剪视频路径
                    Bundle bundle = data.getExtras();
                    // The clip result replaces the row at replaceIndex with a new video row whose
                    // thumbnail is the video path itself and whose id is a fresh UUID.
                    if (bundle != null) {
                        String clipVideoName = bundle.getString("Uri");
                        PhoneImageModel phoneImageModel = new PhoneImageModel();
                        phoneImageModel.setFileType(1);
                        phoneImageModel.setPhotoPath(clipVideoName);
                        phoneImageModel.setThumbnail(clipVideoName);
                        String strNewPath = clipVideoName.replace("file://", "");
                        String name = new File(strNewPath).getName();
                        phoneImageModel.setName(name);
                        phoneImageModel.setId(UUID.randomUUID().toString());
                        if (mMindAdapter != null) {
                            mMindAdapter.replacePicOrVideo(phoneImageModel, replaceIndex);
                        }
                        MediaScannerConnection.scanFile(this,
                                new String[]{strNewPath}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")},
                                null);
                    }
                    break;
                // 106 is the request code used in onClick for ChooseCoverActivity; its "data"
                // extra is the chosen cover row.
                case 106:
                    PhoneImageModel coverModel = (PhoneImageModel) data.getSerializableExtra("data");
                    //更新封面完毕
                    if (mMindAdapter != null) {
                        mMindAdapter.replaceCoverOrAddCover(coverModel);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取选择的文件并作处理
     */
    private ArrayList<PhoneImageModel> getSelFiles(Intent data) {
        // Reads the "SEL_FILE_MODEL" list and maps each file the way initData does, but sets no
        // cover flag. Returns null when the result has no extras and an empty list when no files
        // came back; conversionMap, getMindCover and getReplacePicOrVideo accept both.
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return null;
        }
        ArrayList<FileModel> selFiles = bundle.getParcelableArrayList("SEL_FILE_MODEL");
        ArrayList<PhoneImageModel> models = new ArrayList<>();
        if (selFiles != null && selFiles.size() > 0) {
            for (FileModel fileModel : selFiles) {
                PhoneImageModel phoneImageModel = new PhoneImageModel();
                phoneImageModel.setId(fileModel.getFileId());
                phoneImageModel.setUuid(UUID.randomUUID().toString());
                phoneImageModel.setName(fileModel.getFileName());
                phoneImageModel.setPhotoPath(fileModel.getFilePath());
                phoneImageModel.setThumbnail(fileModel.getThumbnail());
                phoneImageModel.setIsVideo(fileModel.getFileType() == 1 ? 1 : 0);
                phoneImageModel.setFileSize(fileModel.getFileLength());
                phoneImageModel.setFileTimeSize(fileModel.getVideoTime());
                phoneImageModel.setFileType(fileModel.getFileType() == 1 ? 1 : 0);
                models.add(phoneImageModel);
            }
        }
        return models;
    }

    /**
     * Holds -1 until addImage or addVideo records a target position.
     */
    private int indexAdd = -1;
    private TextView mTxtSel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the rows from getFileListWithOutFile to ChooseCoverActivity under "data"; the
            // chosen cover returns under request code 106.
            case R.id.add_case_angle_photo:
                if (mMindAdapter != null) {
                    ArrayList<PhoneImageModel> fileListNoTitle = mMindAdapter.getFileListWithOutFile();
                    Intent intent = new Intent(this, ChooseCoverActivity.class);
                    intent.putExtra("data", fileListNoTitle);
                    startActivityForResult(intent, 106);
                }
                break;
            // Only this screen is closed; nothing here cancels the job queued in uploadPic.
            case R.id.tv_upload_blog_background://后台
                closePopwindow();
                finish();
                break;
            case R.id.tv_upload_blog_wait://等待
                // Waiting brings the progress dialog back and restarts the timer, so the popup can
                // appear again after another 10 seconds of upload updates.
                showDialog("");
                closePopwindow();
                startTime = System.currentTimeMillis();
                break;
            case R.id.ll_retrun:
                returnEdit();
                break;
            case R.id.ll_edit://完成
                // Done has two meanings: with the editor open it commits the text, otherwise it
                // validates and saves the whole post.
                if (isEdit) {
                    String afterEditContent = editContent.getText().toString().trim();
                    if (isEditTitle) {
                        // An empty trimmed title keeps the editor open. Text equal to the starting
                        // text is not sent to the adapter, so an unchanged title triggers no
                        // adapter update.
                        if (afterEditContent.isEmpty()) {
                            BaseApplication.showStringMsgToast("标题不能空");
                        } else {
                            if (!beforeEditContent.equals(afterEditContent)) {
                                //不相同,开始更改标题
                                mMindAdapter.changeEditTitle(editPosition, afterEditContent);
                            }
                            if (editContent.getVisibility() == View.VISIBLE) {
                                editContent.setVisibility(View.GONE);
                                mindTitle.setVisibility(View.VISIBLE);
                                anglePhoto.setVisibility(View.VISIBLE);
                                mRecyclerview.setVisibility(View.VISIBLE);
                            }
                            mTxtTitle.setText("编辑");
                            KeyBoardUtils.closeKeybord(editContent, this);
                            isEdit = false;
                        }
                    } else {
                        // Paragraphs may be emptied: unlike the title, an empty result is sent to
                        // the adapter as long as it differs from the starting text.
                        if (!beforeEditContent.equals(afterEditContent)) {
                            //不相同,开始更改内容
                            mMindAdapter.changeEditContent(editPosition, afterEditContent);
                        }
                        if (editContent.getVisibility() == View.VISIBLE) {
                            editContent.setVisibility(View.GONE);
                            mindTitle.setVisibility(View.VISIBLE);
                            anglePhoto.setVisibility(View.VISIBLE);
                            mRecyclerview.setVisibility(View.VISIBLE);
                        }
                        mTxtTitle.setText("编辑");
                        KeyBoardUtils.closeKeybord(editContent, this);
                        isEdit = false;
                    }
                } else if (mMindAdapter != null) {
                    // Saving needs at least one row, a non-empty title and no video that the
                    // adapter reports as too long; each failing check shows a message and leaves
                    // the screen open.
                    ArrayList<PhoneImageModel> fileList = mMindAdapter.getFileList();
                    if (fileList == null || fileList.size() <= 0) {
                        BaseApplication.showStringMsgToast("需要为段落添加内容");
                    } else {
                        //验证标题
                        if (contentTitle.getText().toString().isEmpty()) {
                            BaseApplication.showStringMsgToast("标题不能为空");
                            return;
                        }
                        if (mMindAdapter.getIsVideoLong()) {
                            BaseApplication.showStringMsgToast("所选视频过大，需要调整");
                            return;
                        }
                        //开始上传
                        initAddSetionModel(fileList);
                    }
                }
                break;
        }
    }

    /**
     * With the editor open and the trimmed text unchanged, the editor closes at once and is
     * cleared; with changes, the confirm dialog decides. With no editor open, leaving always asks
     * first.
     */
    private void returnEdit() {
        if (isEdit) {
            String afterEditContent = editContent.getText().toString().trim();
            if (!beforeEditContent.equals(afterEditContent)) {
                showAlertDialog("放弃编辑");
            } else {
                if (editContent.getVisibility() == View.VISIBLE) {
                    editContent.setVisibility(View.GONE);
                    mindTitle.setVisibility(View.VISIBLE);
                    anglePhoto.setVisibility(View.VISIBLE);
                    mRecyclerview.setVisibility(View.VISIBLE);
                    editContent.setFocusable(true);
                }
                editContent.setText("");
                isEdit = false;
                mTxtTitle.setText("编辑");
                KeyBoardUtils.closeKeybord(editContent, this);
            }
        } else {
            showAlertDialog("当前编辑还未保存,确定放弃编辑吗？");
        }
    }

    /**
     * Builds the post model from the adapter rows: edit mode hands off to saveEditBlog, and new
     * posts are built here. uploadModelList collects every local file that has to be uploaded
     * before the post is stored.
     */
    private void initAddSetionModel(ArrayList<PhoneImageModel> fileList) {
        //1.获取当前view下的数据
        if (mMindAdapter != null) {
            AddBlogModel addBlogModel = new AddBlogModel();
            ArrayList<PhoneImageModel> uploadModelList = new ArrayList<>();
            if (isFromEdit) {//属于编辑状态的保存
                saveEditBlog(fileList, addBlogModel, uploadModelList);
            } else {//新创建的
                // A new post gets a client-side UUID, and each section gets its own. The post id
                // is the one later passed to template selection.
                String blogId = UUID.randomUUID().toString();
                addBlogModel.setId(blogId);
                String title = contentTitle.getText().toString();
                addBlogModel.setTitle(title == null ? "班级事记" : title);
                addBlogModel.setTemplateId("");
                addBlogModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                PhoneImageModel coverModel = mMindAdapter.getCoverModelWithOutTitle();
                addBlogModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                addBlogModel.setMusicPath("");
                ArrayList<AddSectionModel> addSectionModels = new ArrayList<>();
                boolean isFoundId = false;
                int isAddCover = 0;
                int i = 0;
                // The cover is matched by the row's id before setId below overwrites that id. Moving
                // the match after the overwrite would make it never match.
                for (PhoneImageModel photoImageModel : fileList) {
                    //封面ID
                    if (coverModel != null) {
                        if (photoImageModel.getId() != null
                                && photoImageModel.getId().equals(coverModel.getId())) {
                            isFoundId = true;
                        }
                    }
                    // Each row gets a fresh id that becomes the uploaded file's name, so the
                    // section path built below and the server name set in uploadPic come from the
                    // same id.
                    photoImageModel.setId(UUID.randomUUID().toString());
                    AddSectionModel sectionModel = new AddSectionModel();
                    sectionModel.setId(UUID.randomUUID().toString());
                    sectionModel.setBlogId(blogId);
                    // Images map to section type 1 and videos to 2, and both are queued for
                    // upload; text rows map to type 0 and carry only their content.
                    if (photoImageModel.getFileType() == 0) {
                        sectionModel.setSectionType(1);//图片
                        uploadModelList.add(photoImageModel);
                    } else if (photoImageModel.getFileType() == 1) {
                        sectionModel.setSectionType(2);//视频
                        uploadModelList.add(photoImageModel);
                    } else if (photoImageModel.getFileType() == 2) {
                        sectionModel.setSectionType(0);
                    }
                    sectionModel.setContent(photoImageModel.getContentStr() != null ? photoImageModel.getContentStr() : "");
                    if (photoImageModel.getFileType() == 0 || photoImageModel.getFileType() == 1) {
                        // The server path is pathBlog + new id + "." + extension, with png turned
                        // into jpg by getExtension; id abc for photo.PNG gives pathBlog +
                        // "abc.jpg".
                        String extensionFile = getExtension(new UploadFileModel(photoImageModel.getPhotoPath().replace("file://", "")));
                        sectionModel.setFilePath(UploadFileServerPath.pathBlog + photoImageModel.getId() + "." + extensionFile);
                        // Only the first media row reached once the cover has been matched sets
                        // coverImg; isAddCover stops later rows from overwriting it.
                        if (isFoundId && isAddCover == 0) {
                            //封面在段落中,使用该段落的文件地址
                            addBlogModel.setCoverImg(UploadFileServerPath.pathBlog + photoImageModel.getId() + "." + extensionFile);
                            isAddCover = 1;
                        }
                    }
                    // orderNum counts every row here, text rows included, from 0 in list order.
                    sectionModel.setOrderNum(i++);
                    addSectionModels.add(sectionModel);
                }
                // A cover not found among the rows is uploaded as an extra file under its own new
                // id. Rows [text, imageA, videoB] with a cover C from elsewhere give uploads [A,
                // B, C] and a cover path ending in C's new id. With no cover, coverImg is empty.
                if (coverModel != null) {
                    if (!isFoundId) {
                        UploadFileModel uploadFileModel = new UploadFileModel(coverModel.getPhotoPath().replace("file://", ""));
                        coverModel.setId(UUID.randomUUID().toString());
                        uploadModelList.add(coverModel);
                        String extensionFile = getExtension(uploadFileModel);
                        addBlogModel.setCoverImg(UploadFileServerPath.pathBlog + coverModel.getId() + "." + extensionFile);
                    }
                } else {
                    //没有封面
                    addBlogModel.setCoverImg("");
                }
                addBlogModel.setSections(addSectionModels);
                uploadBlogModel(addBlogModel, uploadModelList);
            }
        }
    }

    /**
     * 保存编辑后的文章
     *
     * @param fileList        全部的文件(包括文字内容)
     * @param addBlogModel    博客文章实体类(传递上去的)
     * @param uploadModelList 需要上传图片的集合
     */
    private void saveEditBlog(ArrayList<PhoneImageModel> fileList, AddBlogModel addBlogModel, ArrayList<PhoneImageModel> uploadModelList) {
        // An edited post must keep a cover; without one a message is shown and nothing is saved or
        // uploaded.
        PhoneImageModel coverModel = mMindAdapter.getCoverModelWithOutTitle();
        if (coverModel == null) {
            ToastUtils.shortToastMessage(this, "封面图是必须的");
            return;
        }
        ArrayList<AddSectionModel> addSectionModels = new ArrayList<>();
        // Identity fields come from the stored post, so the update targets the same id, template,
        // adder and music path; the title and the student id come from the current state.
        if (mBlogDetailModel != null) {
            addBlogModel.setId(mBlogDetailModel.getId());
            String title = contentTitle.getText().toString();
            addBlogModel.setTitle(title == null ? "班级事记" : title);
            addBlogModel.setTemplateId(mBlogDetailModel.getTemplateId());
            addBlogModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
            addBlogModel.setAdderId((mBlogDetailModel.getAdderId()));
            addBlogModel.setMusicPath(mBlogDetailModel.getMusicPath());
            addBlogModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
            // When the list was changed, new local files are uploaded. Otherwise (the else below) only a
            // locally picked cover can be uploaded.
            if (mMindAdapter.getIsEditAdd()) {//是否改变了数组
                boolean isFoundId = false;
                int isAddCover = 0;
                int i = 0;
                for (PhoneImageModel photoImageModel : fileList) {
                    AddSectionModel sectionModel = new AddSectionModel();
                    if (photoImageModel.getFileType() == 0 || photoImageModel.getFileType() == 1) {//文件类型
                        if (photoImageModel.getPhotoPath().startsWith("file://")) {
                            //这里都是新添加进入的
                            //封面ID
                            if (coverModel.getPhotoPath().startsWith("file://")) { //是否是最新添加选择的cover
                                if (coverModel != null) {
                                    if (photoImageModel.getId() != null
                                            && photoImageModel.getId().equals(coverModel.getId())) {
                                        isFoundId = true;
                                    }
                                }
                            }

                            photoImageModel.setId(UUID.randomUUID().toString());

                            sectionModel.setId(UUID.randomUUID().toString());
                            sectionModel.setBlogId(mBlogDetailModel.getId());
                            if (photoImageModel.getFileType() == 0) {
                                sectionModel.setSectionType(1);//图片
                                uploadModelList.add(photoImageModel);
                            } else if (photoImageModel.getFileType() == 1) {
                                sectionModel.setSectionType(2);//视频

                                uploadModelList.add(photoImageModel);
                            }
                            sectionModel.setContent(photoImageModel.getContentStr() != null ? photoImageModel.getContentStr() : "");
                            String extensionFile = getExtension(new UploadFileModel(photoImageModel.getPhotoPath().replace("file://", "")));
                            sectionModel.setFilePath(UploadFileServerPath.pathBlog + photoImageModel.getId() + "." + extensionFile);
                            if (isFoundId && isAddCover == 0) {
                                addBlogModel.setCoverImg(UploadFileServerPath.pathBlog + photoImageModel.getId() + "." + extensionFile);
                                isAddCover = 1;
                            }
                            // orderNum advances only for rows that are kept, so the numbering has
                            // no gaps; [empty text, image, text "hi"] gives the image 0 and the
                            // text 1.
                            sectionModel.setOrderNum(i++);
                            addSectionModels.add(sectionModel);
                        } else {//不是新添加的有可能有更改内容
                            sectionModel.setId(photoImageModel.getId());
                            sectionModel.setBlogId(photoImageModel.getBlogId());
                            if (photoImageModel.getFileType() == 0) {
                                sectionModel.setSectionType(1);//图片
                            } else if (photoImageModel.getFileType() == 1) {
                                sectionModel.setSectionType(2);//视频

                            }
                            sectionModel.setContent(photoImageModel.getContentStr());
                            sectionModel.setFilePath(photoImageModel.getPhotoPath());//网路地址
                            sectionModel.setOrderNum(i++);
                            addSectionModels.add(sectionModel);
                        }
                    } else {//文字段落
                        // Text rows without content are dropped. A row with no blog id counts as
                        // new and gets a fresh section id; an existing row keeps its own id.
                        if (photoImageModel.getBlogId() == null && photoImageModel.getContentStr() != null && !photoImageModel.getContentStr().isEmpty()) {//属于新添加的
                            sectionModel.setId(UUID.randomUUID().toString());
                            sectionModel.setBlogId(mBlogDetailModel.getId());
                            sectionModel.setSectionType(0);
                            sectionModel.setContent(photoImageModel.getContentStr() != null ? photoImageModel.getContentStr() : "");
                            sectionModel.setOrderNum(i++);
                            addSectionModels.add(sectionModel);
                        } else {//不是新添加的
                            if (photoImageModel.getContentStr() != null && !photoImageModel.getContentStr().isEmpty()) {//有内容
                                sectionModel.setId(photoImageModel.getId());
                                sectionModel.setBlogId(photoImageModel.getBlogId());
                                sectionModel.setSectionType(0);
                                sectionModel.setContent(photoImageModel.getContentStr() != null ? photoImageModel.getContentStr() : "");
                                sectionModel.setOrderNum(i++);
                                addSectionModels.add(sectionModel);
                            }
                        }
                    }
                }
                // A local cover that matched no new row is uploaded separately. For a remote
                // cover, an id equal to coverImgId keeps the stored cover URL, query part
                // included; otherwise the cover row's remote path is used.
                if (coverModel.getPhotoPath().startsWith("file://")) {
                    if (coverModel == null) {
                        //没有封面
                        addBlogModel.setCoverImg("");
                    } else {
                        if (!isFoundId) {//没找到
                            UploadFileModel uploadFileModel = new UploadFileModel(coverModel.getPhotoPath().replace("file://", ""));
                            coverModel.setId(UUID.randomUUID().toString());
                            uploadModelList.add(coverModel);
                            String extensionFile = getExtension(uploadFileModel);
                            addBlogModel.setCoverImg(UploadFileServerPath.pathBlog + coverModel.getId() + "." + extensionFile);
                        }
                    }
                } else {
                    if (coverImgId.equals(coverModel.getId())) {
                        addBlogModel.setCoverImg(mBlogDetailModel.getCoverImg());
                    } else {
                        addBlogModel.setCoverImg(coverModel.getPhotoPath());
                    }
                }
            } else {//没有更改数组
                // With the list unchanged, every media row is written back with its existing id,
                // blog id and remote path, and only text rows can be new.
                int i = 0;
                for (PhoneImageModel photoImageModel : fileList) {
                    AddSectionModel sectionModel = new AddSectionModel();
                    if (photoImageModel.getFileType() == 2) {//标题
                        if (photoImageModel.getBlogId() == null && photoImageModel.getContentStr() != null && !photoImageModel.getContentStr().isEmpty()) {//属于新添加的
                            sectionModel.setId(UUID.randomUUID().toString());//文件id
                            sectionModel.setBlogId(mBlogDetailModel.getId());
                            sectionModel.setSectionType(0);
                            sectionModel.setContent(photoImageModel.getContentStr() != null ? photoImageModel.getContentStr() : "");
                            sectionModel.setOrderNum(i++);
                            addSectionModels.add(sectionModel);
                        } else {//不是新添加的
                            if (photoImageModel.getContentStr() != null && !photoImageModel.getContentStr().isEmpty()) {//有内容
                                sectionModel.setId(photoImageModel.getId());
                                sectionModel.setBlogId(photoImageModel.getBlogId());
                                sectionModel.setSectionType(0);
                                sectionModel.setContent(photoImageModel.getContentStr() != null ? photoImageModel.getContentStr() : "");
                                sectionModel.setOrderNum(i++);
                                addSectionModels.add(sectionModel);
                            }
                        }
                    } else {
                        sectionModel.setId(photoImageModel.getId());//文件id
                        sectionModel.setBlogId(photoImageModel.getBlogId());
                        if (photoImageModel.getFileType() == 0) {
                            sectionModel.setSectionType(1);//图片
                        } else if (photoImageModel.getFileType() == 1) {
                            sectionModel.setSectionType(2);//视频
                        }

                        sectionModel.setContent(photoImageModel.getContentStr() != null ? photoImageModel.getContentStr() : "");
                        sectionModel.setFilePath(photoImageModel.getPhotoPath());//网路地址
                        sectionModel.setOrderNum(i++);
                        addSectionModels.add(sectionModel);
                    }
                }
                // Here a local cover is always uploaded as a file of its own, since there are no
                // new rows whose path it could share.
                if (coverModel.getPhotoPath().startsWith("file://")) {
                    if (coverModel == null) {
                        //没有封面
                        addBlogModel.setCoverImg("");
                    } else {
                        UploadFileModel uploadFileModel = new UploadFileModel(coverModel.getPhotoPath().replace("file://", ""));
                        coverModel.setId(UUID.randomUUID().toString());
                        uploadModelList.add(coverModel);
                        String extensionFile = getExtension(uploadFileModel);
                        addBlogModel.setCoverImg(UploadFileServerPath.pathBlog + coverModel.getId() + "." + extensionFile);
                    }
                } else {
                    if (coverImgId.equals(coverModel.getId())) {
                        addBlogModel.setCoverImg(mBlogDetailModel.getCoverImg());
                    } else {
                        addBlogModel.setCoverImg(coverModel.getPhotoPath());
                    }
                }
            }
            // Both branches end by attaching the sections and handing off to uploadBlogModel.
            addBlogModel.setSections(addSectionModels);
            uploadBlogModel(addBlogModel, uploadModelList);
        }
    }

    /**
     * 过滤老文件后缀名
     */
    private String getExtension(UploadFileModel model) {
        // An extension reading "png" in any case becomes "jpg", so "PNG" and "png" both give
        // "jpg"; every other extension is returned unchanged.
        String extension = model.getExtensionFile();
        if (extension.toLowerCase().equals("png")) {
            extension = "jpg";
        }
        return extension;
    }

    /**
     * 上传基础Model
     */
    private void uploadBlogModel(AddBlogModel addBlogModel, ArrayList<PhoneImageModel> uploadModelList) {
        // With files to send, the post goes to the upload queue; otherwise the JSON goes straight
        // to the update or add endpoint chosen by isFromEdit.
        if (uploadModelList.size() > 0) {//需要上传图片/视频
            uploadPic(addBlogModel, uploadModelList);
        } else {//不需要上传图片,只上传序列化基础数据
            String url = isFromEdit ? MindMethod.updateBlog() : MindMethod.addBlog();
            showDialog("");
            addBlog(url, addBlogModel);
        }
    }

    private long startTime;

    /**
     * 需要上传图片
     */
    private void uploadPic(AddBlogModel addBlogModel, ArrayList<PhoneImageModel> uploadModelList) {
        showDialog("");
        // startTime marks the start of the upload for the 10-second check in the listener below.
        startTime = System.currentTimeMillis();
        // moodId ties together the queued files, the stored upload record and the stored post
        // model; addType 10 is copied into each file's uploadtype.
        String moodId = UUID.randomUUID().toString();

        AddMoodModel addMoodModel = new AddMoodModel();
        addMoodModel.addType = 10;

        addMoodModel.moodId = moodId;
        SocketUploadFileModel uploadFileModel;
        String pathName = UploadFileServerPath.pathBlog;
        for (PhoneImageModel model : uploadModelList) {
            // Models without an id are left out. Files are keyed by id, so two models sharing one
            // id would keep only the later one.
            if (model.getId() == null || model.getId().isEmpty()) {
                continue;
            }
            uploadFileModel = new SocketUploadFileModel();
            uploadFileModel.latitude = model.getLatitude();
            uploadFileModel.localpath = model.getPhotoPath();
            uploadFileModel.longitude = model.getLongitude();
            uploadFileModel.moodid = moodId;
            uploadFileModel.fileId = model.getId();
            //增加MP4等上传时的后缀截取问题
            String extensionFile = getExtendName(uploadFileModel.localpath);
            // serverName is fileId plus the png-to-jpg adjusted extension under serverpath
            // pathBlog, matching the section paths that initAddSetionModel and saveEditBlog build
            // for the same id.
            uploadFileModel.serverName = uploadFileModel.fileId + "." + (extensionFile);
            uploadFileModel.fileName = model.getName();
            uploadFileModel.serverpath = pathName;
            uploadFileModel.shootDate = model.getShootDate();
            uploadFileModel.uploadFileType = model.getFileType();
            uploadFileModel.uploadtype = addMoodModel.addType;
            uploadFileModel.fileSeize = model.getFileSize();
            addMoodModel.fileList.put(uploadFileModel.fileId, uploadFileModel);
        }
        // fileCount is the number of distinct ids kept; three models with one skipped give 2.
        addMoodModel.fileCount = addMoodModel.fileList.size();
        // The upload record and the post model are written to the local database before the job is
        // queued, with 1 marking an edit and 0 a new post.
        UploadSqliteDAL dal = new UploadSqliteDAL(this);
        dal.addMoodInfo(addMoodModel);
        dal.addUploadBlogModel(addBlogModel, moodId, isFromEdit ? 1 : 0);
        HttpUploadDAL.addUploadMoodInfo(this, addMoodModel, false, UploadResourcesType.美文);
        // The listener is set on the shared HttpUploadManage instance on every upload. A progress
        // update arriving more than 10 seconds (10 * 1000 ms) after startTime closes the dialog
        // and shows the wait popup; an update at 12 s shows it, and tapping wait resets the clock,
        // so the next popup needs an update after 22 s.
        HttpUploadManage.getInstance(this).setUpdateListener(new HttpUploadManage.IUpdateUI() {
            @Override
            public void updateUi(String moodId, UploadFileModel uploadFileModel) {
                //上传超过10秒,提示可转到后台上传
                if ((System.currentTimeMillis() - startTime) > 10 * 1000) {
                    closeDialog();
                    showPopwindow();
                }
            }
        });
    }

    private String getExtendName(String filePath) {
        // Same png-to-jpg rule as getExtension, applied to a raw path through GetExtensionName.
        String extensionFile = GetExtensionName.getExtensionName(filePath);
        if (extensionFile.toLowerCase().equals("png")) {
            extensionFile = "jpg";
        }
        return extensionFile;
    }

    private NewMindDialog mDialog;

    /**
     * mDialog is created once per screen instance and cleared in onDestroy, so repeated calls do
     * not stack dialogs.
     */
    private void showNewMindDialog() {
        if (mDialog == null) {
            mDialog = new NewMindDialog(this, R.style.MyDialogStyle);
            mDialog.show();
        }
    }

    private PopupWindow mPopupWindow;

    /**
     * 设置显示装载数据窗口样式
     */
    private PopupWindow setPopWindow(View view, int Width, int Height) {
        // The popup is touchable and focusable and gets an empty BitmapDrawable as background;
        // showPopwindow sizes it to fill the screen.
        PopupWindow popupWindow = new PopupWindow(view, Width, Height);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        return popupWindow;
    }

    private View waitView;

    private void showPopwindow() {
        // Skipped while the screen is finishing. The popup is built once and then shown again from
        // the same instance, centered in the window that holds mLlEdit.
        if (!isFinishing()) {
            if (mPopupWindow == null) {
                mPopupWindow = setPopWindow(waitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mPopupWindow.showAtLocation(mLlEdit, Gravity.CENTER, 0, 0);
        }
    }

    private void closePopwindow() {
        // Clearing the field makes the next showPopwindow build a fresh popup around waitView.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void closeDialog() {
        // Dismisses only while the screen is not finishing.
        if (!isFinishing()) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
    }

    private boolean isResume = false;

    private void showDialog(String text) {
        // Does nothing unless the screen is resumed. Any existing dialog is dismissed first, so at
        // most one progress dialog is open. Empty text shows the upload message, and any other
        // text shows the loading message.
        if (!isResume) {
            return;
        }
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"));
        if (text.isEmpty()) {
            pDialog.setContentText("正在上传请耐心等待……");
        } else {
            pDialog.setContentText("正在加载...");
        }
        pDialog.setCanceledOnTouchOutside(false);
        if (isResume) {
            pDialog.show();
        }
    }

    /**
     * Event tag checked in onEventData; EventData with any other tag is ignored.
     */
    private static final String TYPE_MIND_CHANGE_COVER = "typeMindChangeCover";

    /**
     * 判断标识,判断是否需要改变更换封面状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData<HashMap<String, PhoneImageModel>> event) {
        // HashMap values have no defined order, so when several images are selected, the one
        // getMindCover picks depends on the map's iteration order.
        if (event.getStrNet().equals(TYPE_MIND_CHANGE_COVER)) {
            HashMap<String, PhoneImageModel> coverImage = event.getT();
            if (mMindAdapter != null) {
                // The first image of the selected map becomes the cover; with no image selected,
                // the cover stays.
                mMindAdapter.changeCover(getMindCover(coverImage != null ? new ArrayList<>(coverImage.values()) : null));
            }
        }
    }

    /**
     * 接收上传成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel eventBusModel) {
        ZLog.e("接收上传成功回调:" + eventBusModel.toString());
        // Type 17 ends the screen: edit mode just finishes, and a new post opens template
        // selection with the event's id.
        if (eventBusModel.getType() == 17) {
            if (isFromEdit) {//编辑模式
                finish();
            } else {
                //新创建
                final String blogId = eventBusModel.getId();
                skipSelectTemplate(blogId);
            }
        }
    }

    /**
     * 跳转到模板选择
     */
    private void skipSelectTemplate(String blogId) {
        // SINGLE_TOP reuses a template screen already on top, and this screen finishes so that
        // back does not return to the editor.
        Intent intent = new Intent(this, SelectTemplateActivity.class);
        intent.putExtra(BLOG_ID, blogId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in onCreate; the popup is dismissed so it does
        // not outlive the window.
        super.onDestroy();
        mDialog = null;
        EventBus.getDefault().unregister(this);
        closeDialog();
        closePopwindow();
    }

    protected void addBlog(String apiMethod, final AddBlogModel addBlogModel) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        // The whole model, sections included, is sent as a UTF-8 JSON body; UTF-8 is a charset
        // every Java platform must support.
        String json = gson.toJson(addBlogModel);
        try {
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        httpUtil.sendSignPostAsyncRequest(apiMethod, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo
                        .strToHttpResultModel(responseInfo.result.trim());
                // Status 1 with data "true" counts as saved: an edit posts a type 18 event and
                // finishes, and a new post opens template selection with its client id. Status 1
                // with any other data leaves the screen and the dialog as they are; status 0 shows
                // a failure message and closes the dialog and the popup.
                if (resultModel.getResponseStatus() == 1) {
                    String data = resultModel.getData();
                    if (data.equals("true")) {
                        if (isFromEdit) {//来自编辑,返回首页
                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setType(18);
                            EventBus.getDefault().post(eventBusModel);
                            finish();
                        } else {//新创建
                            final String blogId = addBlogModel.getId();
                            skipSelectTemplate(blogId);
                        }
                    }
                } else if (resultModel.getResponseStatus() == 0) {
                    BaseApplication.showStringMsgToast("保存失败");
                    closeDialog();
                    closePopwindow();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the screen stays open with its rows, so done can be tapped
                // again.
                Log.d("addblog", "false");
                BaseApplication.showErrorNetworkToast();
                closeDialog();
                closePopwindow();
            }
        });
    }

    private void getBlogForUpdate(String blogId) {
        // An empty id or a null URL ends the load without a request, leaving the list without an
        // adapter.
        if (blogId == null || blogId.length() == 0) {
            return;
        }
        String apiMethod = MindMethod.getBlogForUpdate(blogId);
        if (apiMethod == null) {
            return;
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(apiMethod, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog appears only if the screen is already resumed, since
                // showDialog checks isResume.
                showDialog("正在加载……");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                String jsonString = responseInfo.result.trim().toString();
                if (jsonString != null) {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(jsonString);
                    // Only a status 1 response is used; its data is parsed with Gson into an
                    // AddBlogModel.
                    if (resultModel != null && resultModel.getResponseStatus() == 1) {
                        Gson gson = new Gson();
                        AddBlogModel blogModel = gson.fromJson(resultModel.getData(),
                                new TypeToken<AddBlogModel>() {
                                }.getType());
                        // Stores the model and builds the adapter from it.
                        mBlogDetailModel = blogModel;
                        if (blogModel != null) {
                            fromEditModel(blogModel);
                            // initData attached nothing because the adapter did not exist yet, so
                            // the listener and the adapter are wired here after fromEditModel
                            // builds it.
                            mMindAdapter.setLinstencer(EditMindFourActivity.this);
                            mRecyclerview.setAdapter(mMindAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }
}
