/*
 * Lets a user build or edit an illustrated blog made of ordered text, image and video sections
 * plus a title and a cover, then publish it. The sections live in an EditMindAdapter as a list
 * that alternates type-0 entries with type-1 entries wrapping PhoneImageModel objects. Picker and
 * clip activities return files through onActivityResult, and a full-screen EditText replaces the
 * list while one text or the title is edited. On the finish button, initAddSetionModel (new blog)
 * or saveEditBlog (existing blog) turns the adapter's files into an AddBlogModel plus a list of
 * local files to send. uploadBlogModel then either posts the model at once through addBlog or
 * queues the files through uploadPic and waits for an EventBus success event, using the
 * registration made in onCreate and released in onDestroy.
 */
package patriarch.pictorial_notes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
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
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.AddMoodModel;
import patriarch.model.EventBusModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.pictorial_notes.adapter.EditMindAdapter;
import patriarch.pictorial_notes.dialog.NewMindDialog;
import patriarch.pictorial_notes.model.AddBlogModel;
import patriarch.pictorial_notes.model.AddSectionModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;

/**
 * Serves as the adapter's callback for adding, replacing, clipping, re-covering and editing items,
 * and as the click handler for the toolbar finish and back buttons and for the two buttons on the
 * upload wait popup.
 */
public class EditMindActivity extends ToolBarActivity implements EditMindAdapter.EditMindLinstencer,View.OnClickListener {

    private RecyclerView mRecyclerview;
    /**
     * Holds the sections, title and cover; every change made on this screen goes through it, and
     * both save methods read the final state back from it.
     */
    private EditMindAdapter mMindAdapter;
    /**
     * Adapter position for files that come back under TYPE_ADD_FILE. addImage and addVideo set it
     * when the picker opens, and onActivityResult reads it; it is -1 until the first add.
     */
    private int indexAdd = -1;
    /**
     * Extra keys read in initData: a serialized AddBlogModel, a blog id to fetch, the edit flag,
     * and the picked FileModel list for a new blog. BLOG_ID is also passed on to
     * SelectTemplateActivity.
     */
    public static final String BLOG_DETAIL_MODEL = "Blog_Detail_Model";
    public static final String BLOG_ID = "blog_id";
    public static final String IS_FORM_EDIT = "is_form_edit";
    public static final String TYPE_FILE_DATE = "typeFileDate";
    /**
     * Request codes for the started activities; onActivityResult switches on them, and the two
     * replace codes share one handler.
     */
    private static final int TYPE_ADD_FILE = 100;
    public static final int TYPE_SEL_COVER = 101;
    private static final int TYPE_REPLACE_LONG_VIDEO = 102;
    private static final int TYPE_CLIP_VIDEO = 103;
    private static final int TYPE_Replace_PIC_VIDEO = 104;
    /**
     * Shared by replaceVideo, clipVideo and changeImgOrVideo, so only the most recent of these
     * requests keeps its target position.
     */
    private int replaceIndex;//替换下标
    private View waitView;//等待界面
    private TextView tvWait, tvBackground;
    private PopupWindow mPopupWindow;
    /**
     * The existing blog being edited, taken from the intent or from getBlogForUpdate; saveEditBlog
     * reuses its id, template id, adder id, music path and stored cover.
     */
    private AddBlogModel mBlogDetailModel = null;
    private boolean isFromEdit = false;
    /**
     * Set when uploading starts or when the user chooses to keep waiting; the upload listener
     * compares progress updates against it for the 10-second rule.
     */
    private long startTime;//上传开始时间
    private int editPosition;//编辑当前位置
    private EditText editContent;
    private boolean isEdit = false;//是否编辑状态
    /**
     * Text shown when editing began. onClick compares it with the trimmed field text to decide
     * whether to write a change back, and returnEdit uses the same check to decide whether to ask
     * before discarding.
     */
    private String beforeEditContent = "";//编辑之前的内容
    private boolean isEditTitle = false;//是否编辑标题
    private TextView mTxtSel;//编辑按钮
    private SweetAlertDialog pDialog;
    private NewMindDialog mDialog;
    /**
     * Recorded in fromEditModel and compared with the adapter's cover id in saveEditBlog; on a
     * match the blog keeps its stored cover path.
     */
    private String coverImgId;//美文详情上传图片时判断是否改动了封面图

    /**
     * Makes the window draw under a transparent status bar, loads the layout and registers for
     * EventBus events. initViews must run before initData, because initData uses the RecyclerView
     * and EditText that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//android 6.0以上
            //清除（如果之前有）透明状态栏标志
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /*
             * SYSTEM_UI_FLAG_LAYOUT_STABLE：防止系统栏隐藏时内容区域大小发生变化;
             * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：内容区域延伸至status bar;
             */
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            //需要设置这个才能设置状态栏颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //设置状态栏字体样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs after the block above on the same decor view, so on these versions the
            // visibility flags end up as light status bar icons with a fullscreen layout.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_edit_mind);
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    /**
     * Back is routed through returnEdit, which asks before leaving instead of closing at once. The
     * method returns true for every key, so no key reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnEdit();
        }
        return true;
    }

    /*
    * 初始化数据
    * */
    private void initData() {
        // Three entry cases: edit with a model in the extras, edit with only a blog id (loaded
        // over the network, so the adapter is attached later by getBlogForUpdate), or a new blog
        // built from picked files. With no extras at all, no adapter is created.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            isFromEdit = bundle.getBoolean(IS_FORM_EDIT, false);//标识什么界面跳转至编辑界面
            if (isFromEdit) {
                //获取blogmodel
                mBlogDetailModel = (AddBlogModel) bundle.getSerializable(BLOG_DETAIL_MODEL);
                if (mBlogDetailModel != null) {//从美文详情页编辑页进数据
                    fromEditModel(mBlogDetailModel);
                } else {//从美文排行跳转至美文详情点编辑
                    getBlogForUpdate(bundle.getString(BLOG_ID));//获取详情
                }
            } else {//新增美文
                // A FileModel of type 1 becomes a video (fileType 1), and any other type becomes
                // an image (fileType 0); getSelFiles uses the same mapping.
                ArrayList<FileModel> modelList = (ArrayList<FileModel>)
                        bundle.getSerializable(TYPE_FILE_DATE);
                ArrayList<PhoneImageModel> newModelList = new ArrayList<>();
                //将FileModel转化为PhoneImageModel
                if (modelList != null && modelList.size() > 0) {
                    for (FileModel model : modelList) {
                        PhoneImageModel imageModel = new PhoneImageModel();
                        imageModel.setId(model.getFileId());
                        imageModel.setName(model.getFileName());
                        imageModel.setPhotoPath(model.getFilePath());
                        imageModel.setThumbnail(model.getThumbnail());
                        imageModel.setIsVideo(model.getFileType() == 1 ? 1 : 0);
                        imageModel.setFileSize(model.getFileLength());
                        imageModel.setFileTimeSize(model.getVideoTime());
                        imageModel.setFileType(model.getFileType() == 1 ? 1 : 0);
                        newModelList.add(imageModel);
                    }
                }
                if (newModelList.size() > 0) {//有选中照片或视频
                    //添加文字编辑标识
                    PhoneImageModel textModel = new PhoneImageModel();
                    // An empty text section (fileType 2) is put in front of the files. With two
                    // picked images, conversionMap then gives seven entries: type-0 entries around
                    // the text, the first image and the second image.
                    textModel.setFileType(2);
                    textModel.setContentStr("");
                    newModelList.add(0, textModel);
                    //获取封面
                    getMindCover(newModelList);
                    // The cover is the first image (fileType 0) in the list; if only videos were
                    // picked it is null.
                    mMindAdapter = new EditMindAdapter(this, conversionMap(newModelList), getMindCover(newModelList), isFromEdit);

                } else {//无选中照片或视频
                    // With no files, the list is one empty text section between two type-0
                    // entries, and getMindCover on the empty list gives a null cover.
                    ArrayList<RecycleViewItemData> mapList = new ArrayList<>();
                    mapList.add(new RecycleViewItemData(true, false, 0));
                    PhoneImageModel textModel = new PhoneImageModel();
                    textModel.setFileType(2);
                    mapList.add(new RecycleViewItemData(textModel, 1));
                    mapList.add(new RecycleViewItemData(true, false, 0));
                    mMindAdapter = new EditMindAdapter(this, mapList, getMindCover(newModelList), isFromEdit);
                }
            }
        }
        // Null while the blog is still being fetched; getBlogForUpdate sets the listener and the
        // adapter once the data arrives.
        if (mMindAdapter != null) {
            mMindAdapter.setLinstencer(this);
        }
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerview.setAdapter(mMindAdapter);

        //是否第一次使用
        String deedsUser = (String) SPUtils.get(this, GetResourcesUtils.getResourcesString(this, R.string.key_deeds_user),
                GetResourcesUtils.getResourcesString(this, R.string.key_first_deeds_user), "");
        String newUser= GlobalVariable.getGlobalVariable().getCurrentUserId();
        // The intro dialog shows only while this preference is empty. The current user id is then
        // written, and since only emptiness is checked, later opens skip the dialog whichever user
        // is signed in.
        if (deedsUser.isEmpty()) {//第一次用
            //存到sp中
            SPUtils.put(this, GetResourcesUtils.getResourcesString(this, R.string.key_deeds_user),
                    GetResourcesUtils.getResourcesString(this, R.string.key_first_deeds_user), newUser);
            showNewMindDialog();
        }
    }

    /*
    * 获取封面
    * */
    private PhoneImageModel getMindCover(ArrayList<PhoneImageModel> modelList) {
        // Returns the first image entry (fileType 0) and skips text and video. It returns null for
        // a null or empty list, or for a list with no image. Used both for the first cover and for
        // cover replacement.
        if (modelList != null && modelList.size() > 0) {
            for (PhoneImageModel model : modelList) {
                if (model.getFileType() == 0) {
                    return model;
                }
            }
        }
        return null;
    }

    /*
    * 编辑进来初始化数据
    * */
    private void fromEditModel(AddBlogModel blogModel) {
        // Maps server section types to local file types: section 0 (text) to 2, section 1 (image)
        // to 0, and section 2 (video) to 1. Any other section type leaves the file type unset by
        // this method.
        ArrayList<PhoneImageModel> mapList = new ArrayList<>();
        ArrayList<AddSectionModel> sectionList = blogModel.getSections();
        for (AddSectionModel model : sectionList) {
            PhoneImageModel mindModel = new PhoneImageModel();
            mindModel.setId(model.getId());
            mindModel.setBlogId(model.getBlogId());
            //0-文本 1-图片 2-视频
            if (model.getSectionType() == 0) {
                mindModel.setFileType(2);
            } else if (model.getSectionType() == 1) {
                mindModel.setFileType(0);
            } else if (model.getSectionType() == 2) {
                mindModel.setFileType(1);
            }
            mindModel.setContentStr(model.getContent());
            mindModel.setPhotoPath(model.getFilePath());
            mindModel.setThumbnail(model.getThumbnail());
            mapList.add(mindModel);
        }
        // The cover is a separate image model built from the blog's cover URL, with the title in
        // its name field; the adapter receives it apart from the section list.
        PhoneImageModel coverModel = new PhoneImageModel();
        coverModel.setFileType(0);
        // coverImgId is recorded here for the cover comparison in saveEditBlog.
        coverImgId = UUID.randomUUID().toString();
        coverModel.setId(UUID.randomUUID().toString());
        coverModel.setPhotoPath(blogModel.getCoverImg());
        coverModel.setThumbnail(blogModel.getCoverImg());
        coverModel.setName(blogModel.getTitle());
        mMindAdapter = new EditMindAdapter(this, conversionModels(mapList), coverModel, isFromEdit);
    }

    /*
    * 获取替换的视频
    * */
    private PhoneImageModel getReplacePicOrVideo(ArrayList<PhoneImageModel> modelList) {
        // Only the first picked file is used, since every picker is opened for one file; null when
        // nothing came back, and that null is still passed to replacePicOrVideo.
        if (modelList != null && modelList.size() > 0) {
            return modelList.get(0);
        }
        return null;
    }


    /*
    * 转视图
    * */
    private ArrayList<RecycleViewItemData> conversionMap(ArrayList<PhoneImageModel> modelList) {
        // Wraps each model in a type-1 entry, with a type-0 entry before it and one after the
        // last, so n models give 2n+1 entries; 2 models give 0,1,0,1,0. A null or empty input
        // gives an empty list, not a lone type-0 entry.
        ArrayList<RecycleViewItemData> mapList = new ArrayList<>();
        if (modelList != null && modelList.size() > 0) {
            for (PhoneImageModel model : modelList) {
                mapList.add(new RecycleViewItemData(true, false, 0));
                mapList.add(new RecycleViewItemData(model, 1));
            }
            mapList.add(new RecycleViewItemData(true, false, 0));
        }
        return mapList;
    }

    /*
    * 转化界面
    * */
    private ArrayList<RecycleViewItemData> conversionModels(ArrayList<PhoneImageModel> modelList) {
        // Same interleaving as conversionMap, but an empty input still gives one type-0 entry, and
        // the input must not be null.
        ArrayList<RecycleViewItemData> mapList = new ArrayList<>();
        for (PhoneImageModel model : modelList) {
            mapList.add(new RecycleViewItemData(true, false, 0));
            mapList.add(new RecycleViewItemData(model, 1));
        }
        mapList.add(new RecycleViewItemData(true, false, 0));
        return mapList;
    }

    /*
    * 初始化界面
    * */
    private void initViews() {
        // mTxtTitle, mLlEdit and mLlReturn come from ToolBarActivity. The right toolbar slot is
        // cleared and given a single green text button whose clicks reach onClick.
        if (mTxtTitle != null) {
            mTxtTitle.setTextSize(16);
            mTxtTitle.setText("编辑");
        }
        //编辑按钮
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
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        editContent = (EditText) findViewById(R.id.et_blog_edit);
        // The wait view is inflated once and reused by every popup built in showPopwindow; its two
        // buttons either leave the screen or keep waiting.
        waitView = View.inflate(this, R.layout.upload_blog_wait, null);
        tvWait = waitView.findViewById(R.id.tv_upload_blog_wait);
        tvBackground = waitView.findViewById(R.id.tv_upload_blog_background);
        tvBackground.setOnClickListener(this);
        tvWait.setOnClickListener(this);
        // The return button takes the same path as the back key, through returnEdit.
        mLlReturn.setOnClickListener(this);
    }

    /**
     * Shared confirm for both kinds of back. In text-edit mode the positive button drops the typed
     * text and returns to the list without touching the adapter; otherwise it finishes the
     * activity and the unsaved blog is dropped.
     */
    private void showAlertDialog(String msg) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
                        mRecyclerview.setVisibility(View.VISIBLE);
                        editContent.setText("");
                        mTxtTitle.setText("编辑");
                    }
                    KeyBoardUtils.closeKeybord(editContent, EditMindActivity.this);
                } else {
                    finish();
                }
            }
        }).show();
    }


    /*
    * 加图片
    * */
    @Override
    public void addImage(int index) {
        // Opens the picker for one file with loader type 1. The result comes back as TYPE_ADD_FILE
        // and is inserted at indexAdd; the index is stored after the launch call, because the
        // result only arrives in a later onActivityResult.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setLoaderType(1)
                .setSelFileNum(1)
                .setRequestCode(TYPE_ADD_FILE)
                .build().startActivityForResult();
        indexAdd = index;
    }

    /*
    * 加视频
    * */
    @Override
    public void addVideo(int index) {
        // Same as addImage, but with loader type 2; both share TYPE_ADD_FILE and indexAdd, so the
        // result handler treats them alike.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setLoaderType(2)
                .setSelFileNum(1)
                .setRequestCode(TYPE_ADD_FILE)
                .build().startActivityForResult();
        indexAdd = index;
    }

    /*
    * 换封面
    * */
    @Override
    public void changeCover(ArrayList<RecycleViewItemData> datas, PhoneImageModel coverModel) {
        // Opens a one-file picker with loader type 1. The new cover comes back through
        // TYPE_SEL_COVER and getMindCover, so a result without an image gives a null cover.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setSelFileNum(1)
                .setLoaderType(1)
                .setRequestCode(TYPE_SEL_COVER)
                .build().startActivityForResult();
    }

    /*
    * 替换超长视频
    * */
    @Override
    public void replaceVideo(int index) {
        // Picks one file with loader type 2 to take the place of the item at index; the result
        // shares the replace handler with TYPE_Replace_PIC_VIDEO.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setLoaderType(2)
                .setSelFileNum(1)
                .setRequestCode(TYPE_REPLACE_LONG_VIDEO)
                .build().startActivityForResult();
        this.replaceIndex = index;
    }

    /*
    * 裁剪超长视频
    * */
    @Override
    public void clipVideo(PhoneImageModel model, int index) {
        // Sends the video's path, with the "file:" text removed, as the "Uri" extra to
        // ClipVideoActivity. The clipped file comes back under TYPE_CLIP_VIDEO and replaces the
        // item at replaceIndex.
        Intent intent = new Intent(this, ClipVideoActivity.class);
        String path = model.getPhotoPath();
        intent.putExtra("Uri", path.replace("file:", ""));
        startActivityForResult(intent, TYPE_CLIP_VIDEO);
        this.replaceIndex = index;
    }

    /*
    * 替换图文选择的照片或视频
    * */
    @Override
    public void changeImgOrVideo(int index) {
        // Uses loader type 0, and the returned file replaces the item at replaceIndex whatever its
        // kind.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setLoaderType(0)
                .setSelFileNum(1)
                .setRequestCode(TYPE_Replace_PIC_VIDEO)
                .build().startActivityForResult();
        this.replaceIndex = index;
    }

    /*
    * 编辑内容
    * */
    @Override
    public void editContent(PhoneImageModel model, int editPosition, boolean isEditTitle) {
        // Switches to text-edit mode, with the EditText taking the place of the list and getting
        // focus. The position and the title flag are kept so that onClick can write the result
        // back through changeEditTitle or changeEditContent.
        this.isEdit = true;
        if (editContent.getVisibility() == View.GONE) {
            editContent.setVisibility(View.VISIBLE);
            editContent.setFocusable(true);
            editContent.setFocusableInTouchMode(true);
            editContent.requestFocus();
            editContent.findFocus();
            mRecyclerview.setVisibility(View.GONE);
            mTxtTitle.setText("编辑文字");
        }
        this.editPosition = editPosition;
        this.isEditTitle = isEditTitle;
        if (isEditTitle) {//标题
            // Title edits are capped through MyLengthFilter with 20, and paragraph edits through
            // the platform LengthFilter at 5000 characters. The filters are set on every call
            // because the same EditText serves both.
            editContent.setFilters(new InputFilter[]{new MyLengthFilter(20, this)});
            String title = "";
            if (mMindAdapter.getMindTitle() != null) {
                title = mMindAdapter.getMindTitle();
            }
            // A null title or null content is backed up as an empty string, so the later equals
            // checks and setSelection never see null.
            beforeEditContent = title;//备份数据
        } else {
            String content = "";
            if (model.getContentStr() != null) {
                content = model.getContentStr();
            }
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
            beforeEditContent = content;
        }
        editContent.setText(beforeEditContent);
        // Puts the cursor after the last character, e.g. at 5 for "hello".
        editContent.setSelection(beforeEditContent.length());
        //打开键盘
        KeyBoardUtils.openKeybord(editContent, this);
    }

    /*
    * 获取照片或视频
    * */
    private ArrayList<PhoneImageModel> getPhoneImg(ArrayList<RecycleViewItemData> modelList, PhoneImageModel coverModlel) {
        ArrayList<PhoneImageModel> phoneModels = new ArrayList<>();
        HashMap<String, String> addedPhotoPaths = new HashMap<>();
        for (RecycleViewItemData viewData : modelList) {
            if (viewData.getItemType() == 1) {//内容
                PhoneImageModel model = (PhoneImageModel) viewData.getT();
                //拿到改动的照片
                if (model.getFileType() == 0 && !addedPhotoPaths.containsKey(model.getId())) {
                    addedPhotoPaths.put(model.getId(), model.getPhotoPath());
                    phoneModels.add(model);
                }
            }
        }
        if (phoneModels.size() > 0) {
            boolean isNotContainCover = true;
            for (PhoneImageModel model : phoneModels) {
                if (coverModlel.getId() != null && coverModlel.getId().equals(model.getId())) {
                    isNotContainCover = false;
                    break;
                }
            }
            if (isNotContainCover) {
                phoneModels.add(0, coverModlel);
            }
            return phoneModels;
        } else {
            phoneModels.add(0, coverModlel);
            return phoneModels;
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker changes nothing. Each case feeds
     * the result into the adapter at the index stored when the request started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_ADD_FILE://添加文件
                    if (mMindAdapter != null) {
                        // getSelFiles returns null when the result has no extras; conversionMap
                        // then gives an empty list to addItems.
                        mMindAdapter.addItems(conversionMap(getSelFiles(data)), indexAdd);
                    }
                    break;
                case TYPE_SEL_COVER://替换封面
                    if (mMindAdapter != null) {
                        // getMindCover keeps only an image, so a null result, or one without an
                        // image, passes null to changeCover.
                        mMindAdapter.changeCover(getMindCover(getSelFiles(data)));
                    }
                    break;
                case TYPE_REPLACE_LONG_VIDEO://替换超长视频
                case TYPE_Replace_PIC_VIDEO://替换选择的照片或视频
                    if (mMindAdapter != null) {
                        mMindAdapter.replacePicOrVideo(getReplacePicOrVideo(getSelFiles(data)), replaceIndex);
                    }
                    break;
                case TYPE_CLIP_VIDEO://裁剪视频
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String path = bundle.getString("Uri");
                        PhoneImageModel model = new PhoneImageModel();
                        model.setFileType(1);
                        model.setPhotoPath(path);
                        model.setThumbnail(path);
                        String clipPath = path.replace("file://", "");
                        File file = new File(clipPath);
                        model.setName(file.getName());
                        model.setId(UUID.randomUUID().toString());
                        if (mMindAdapter != null) {
                            mMindAdapter.replacePicOrVideo(model, replaceIndex);
                        }
                        // Hands the clipped file to the media scanner, with the MIME type for the
                        // mp4 extension, so it appears in the device's media store; no completion
                        // callback is given.
                        MediaScannerConnection.scanFile(this, new String[]{clipPath}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")}, null);
                    }
                    break;
            }
        }
    }


    /*
    * 获取选择的照片或视频
    * */
    private ArrayList<PhoneImageModel> getSelFiles(Intent data) {
        // Reads the picker's "SEL_FILE_MODEL" parcelable list and converts it the same way as
        // initData. Returns null when the Intent has no extras, and an empty list when the list is
        // missing or empty.
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return null;
        }
        ArrayList<FileModel> modelList = bundle.getParcelableArrayList("SEL_FILE_MODEL");
        ArrayList<PhoneImageModel> mapList = new ArrayList<>();
        if (modelList != null && modelList.size() > 0) {
            for (FileModel model : modelList) {
                PhoneImageModel imageModel = new PhoneImageModel();
                imageModel.setId(model.getFileId());
                imageModel.setName(model.getFileName());
                imageModel.setPhotoPath(model.getFilePath());
                imageModel.setThumbnail(model.getThumbnail());
                imageModel.setIsVideo(model.getFileType() == 1 ? 1 : 0);
                imageModel.setFileSize(model.getFileLength());
                imageModel.setFileTimeSize(model.getVideoTime());
                imageModel.setFileType(model.getFileType() == 1 ? 1 : 0);
                mapList.add(imageModel);
            }
        }
        return mapList;
    }


    /*获取改变的照片或视频*/
    private ArrayList<PhoneImageModel> getSelMapFiles(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle == null) return null;
        HashMap<String, PhoneImageModel> selMap = (HashMap<String, PhoneImageModel>) bundle.getSerializable(TYPE_FILE_DATE);
        ArrayList<PhoneImageModel> modelList = new ArrayList<>();
        if (selMap != null && selMap.size() != 0) {
            modelList.addAll(selMap.values());
        }
        return modelList;
    }

    @Override
    public void onClick(View view) {
        // R.id.ll_edit has two roles: in text-edit mode it commits the text, and otherwise it
        // checks the blog and starts saving.
        switch (view.getId()) {
            case R.id.ll_edit:
                if (isEdit) {
                    // The trimmed text is compared with the backup, and only a difference is sent
                    // to the adapter, so opening and closing a text without changes leaves the
                    // adapter's data alone.
                    String content = editContent.getText().toString().trim();
                    if (isEditTitle) {
                        // An empty title is refused and edit mode stays on; empty paragraph text
                        // is accepted.
                        if (content.isEmpty()) {
                            BaseApplication.showStringMsgToast("标题不能空");
                            return;
                        }
                        if (!beforeEditContent.equals(content)) {
                            mMindAdapter.changeEditTitle(editPosition, content);
                        }
                        if (editContent.getVisibility() == View.VISIBLE) {
                            editContent.setVisibility(View.GONE);
                            mRecyclerview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!beforeEditContent.equals(content)) {
                            mMindAdapter.changeEditContent(editPosition, content);
                        }
                        if (editContent.getVisibility() == View.VISIBLE) {
                            editContent.setVisibility(View.GONE);
                            mRecyclerview.setVisibility(View.VISIBLE);
                        }
                    }
                    EditMindActivity.this.mTxtTitle.setText("编辑");
                    isEdit = false;
                    KeyBoardUtils.closeKeybord(editContent, EditMindActivity.this);
                } else if (mMindAdapter != null) {//没在编辑
                    // Saving needs at least one item from getFileList, a non-empty title and no
                    // video that the adapter flags as too long. Each failed check shows a toast
                    // and sends nothing.
                    ArrayList<PhoneImageModel> modelList = mMindAdapter.getFileList();
                    if (modelList != null && modelList.size() > 0) {
                        if (mMindAdapter.getMindTitle() == null || mMindAdapter.getMindTitle().isEmpty()) {
                            BaseApplication.showStringMsgToast("标题不能为空");
                            return;
                        }
                        if (mMindAdapter.getIsVideoLong()) {
                            BaseApplication.showStringMsgToast("所选视频过大，需要调整");
                            return;
                        }
                        initAddSetionModel(modelList);//上传
                    } else {
                        BaseApplication.showStringMsgToast("需要为段落添加内容");
                    }
                }
                break;
            case R.id.ll_retrun:
                returnEdit();
                break;
            case R.id.tv_upload_blog_background:
                // The popup is dismissed before finish so it does not stay up over the closing
                // activity.
                closePopwindow();
                finish();
                break;
            case R.id.tv_upload_blog_wait:
                // Keeps waiting: the progress dialog is shown again and startTime is reset, so the
                // popup can return only after another 10 seconds of upload updates.
                showDialog("");
                closePopwindow();
                startTime = System.currentTimeMillis();
                break;
        }
    }


    /*
    * 返回键或返回按钮
    * */
    private void returnEdit() {
        // While editing text, unchanged text leaves edit mode at once and changed text asks first.
        // Outside edit mode, leaving always asks, since the blog is only saved through the finish
        // button.
        if (this.isEdit) {//编辑文字返回
            String editContent = this.editContent.getText().toString().trim();
            if (!beforeEditContent.equals(editContent)) {
                showAlertDialog("放弃编辑");
            } else {//没改变数据直接返回
                if (this.editContent.getVisibility() == View.VISIBLE) {
                    this.editContent.setVisibility(View.GONE);
                    mRecyclerview.setVisibility(View.VISIBLE);
                    this.editContent.setFocusable(true);
                }
                this.editContent.setText("");
                this.isEdit = false;
                this.mTxtTitle.setText("编辑");
                //关闭键盘
                KeyBoardUtils.closeKeybord(this.editContent, EditMindActivity.this);
            }
        } else {
            showAlertDialog("当前编辑还未保存,确定放弃编辑吗？");
        }
    }

    /*
    * 新增编辑数据封装
    * */
    private void initAddSetionModel(ArrayList<PhoneImageModel> right) {
        // Fills model, and collects into leftHttp the local images and videos to upload, then
        // passes both to uploadBlogModel. Edit mode goes to saveEditBlog; a new blog gets a fresh
        // random id that every section refers to.
        if (mMindAdapter != null) {
            AddBlogModel model = new AddBlogModel();
            ArrayList<PhoneImageModel> leftHttp = new ArrayList<>();//上传图片
            if (isFromEdit) {//编辑美文
                saveEditBlog(right, model, leftHttp);
            } else {//新建美文
                String blogId = UUID.randomUUID().toString();
                model.setId(blogId);
                String blogUser = null;//美文标题
                if (mMindAdapter.getMindTitle() != null) {
                    blogUser = mMindAdapter.getMindTitle();
                } else {
                    blogUser = "班级事记";
                }
                model.setTitle(blogUser);
                model.setTemplateId("");
                model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                PhoneImageModel coverModel = mMindAdapter.getCoverModel();
                model.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                model.setMusicPath("");
                // 创建段落
                ArrayList<AddSectionModel> sectionList = new ArrayList<>();
                // i numbers the sections 0, 1, 2 and so on in list order; every item becomes a
                // section, including text with empty content.
                int i = 0;//段落排序
                boolean isAddCover = false;//添加封面
                boolean isFirstCover = false;//封面是否为段落中的图片
                for (PhoneImageModel imageModel : right) {
                    // The cover match is checked before the next statement replaces the item's id,
                    // because after that the ids differ. Once set, isFirstCover stays true, and
                    // the cover path is taken from the first media item from there on, which is
                    // the matched image itself.
                    if (coverModel != null && imageModel.getId() != null && imageModel.getId().equals(coverModel.getId())) {
                        isFirstCover = true;
                    }
                    // Every item gets a new random id, which is used both in the section's server
                    // path and as the file id in uploadPic, so the section and the upload refer to
                    // the same name stem.
                    imageModel.setId(UUID.randomUUID().toString());
                    AddSectionModel sectionModel = new AddSectionModel();
                    sectionModel.setId(UUID.randomUUID().toString());
                    sectionModel.setBlogId(blogId);
                    if (imageModel.getFileType() == 0) {//图片
                        sectionModel.setSectionType(1);
                        leftHttp.add(imageModel);
                    } else if (imageModel.getFileType() == 1) {//视频
                        sectionModel.setSectionType(2);
                        leftHttp.add(imageModel);
                    } else if (imageModel.getFileType() == 2) {//文字
                        sectionModel.setSectionType(0);
                    }
                    String content = "";
                    if (imageModel.getContentStr() != null) {
                        content = imageModel.getContentStr();
                    }
                    sectionModel.setContent(content);
                    if (imageModel.getFileType() == 0 || imageModel.getFileType() == 1) {
                        // The server path is pathBlog + id + "." + extension, with png written as
                        // jpg; for the id "a1" and an extension of png it ends in "a1.jpg".
                        UploadFileModel uploadFileModel = new UploadFileModel(imageModel.getPhotoPath().replace("file://", ""));
                        String imgMessage = getExtension(uploadFileModel);
                        sectionModel.setFilePath(UploadFileServerPath.pathBlog + imageModel.getId() + "." + imgMessage);
                        if (isFirstCover&&!isAddCover) {
                            model.setCoverImg(UploadFileServerPath.pathBlog + imageModel.getId() + "." + imgMessage);
                            isAddCover=true;
                        }
                    }
                    sectionModel.setOrderNum(i);
                    i++;
                    sectionList.add(sectionModel);
                }
                // A cover that was not one of the sections is uploaded as an extra file under a
                // new id, and its server path becomes the cover; with no cover, the blog's cover
                // is an empty string.
                if (coverModel != null) {
                    if (isFirstCover) {//非修改封面直接使用
                    } else {//修改了封面
                        UploadFileModel uploadFileModel = new UploadFileModel(coverModel.getPhotoPath().replace("file://", ""));
                        coverModel.setId(UUID.randomUUID().toString());
                        leftHttp.add(coverModel);
                        String imgMessage = getExtension(uploadFileModel);
                        model.setCoverImg(UploadFileServerPath.pathBlog + coverModel.getId() + "." + imgMessage);
                    }
                } else {//没有封面
                    model.setCoverImg("");
                }
                model.setSections(sectionList);
                uploadBlogModel(model, leftHttp);
            }
        }
    }

    /*
    * 数据封装
    * */
    private void saveEditBlog(ArrayList<PhoneImageModel> right, AddBlogModel model, ArrayList<PhoneImageModel> leftHttp) {
        // Builds the update for an existing blog into model and leftHttp. When mBlogDetailModel is
        // null nothing is built, and no request is sent.
        PhoneImageModel coverModelWrap = mMindAdapter.getCoverModel();
        //创建段落
        ArrayList<AddSectionModel> sectionList = new ArrayList<>();
        if (mBlogDetailModel != null) {//编辑修改的包裹数据
            model.setId(this.mBlogDetailModel.getId());
            String blogUser = null;
            if (mMindAdapter.getMindTitle() != null) {
                blogUser = mMindAdapter.getMindTitle();
            } else {
                blogUser = "班级事记";
            }
            model.setTitle(blogUser);
            model.setTemplateId(mBlogDetailModel.getTemplateId());
            model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
            model.setAdderId(mBlogDetailModel.getAdderId());
            model.setMusicPath(mBlogDetailModel.getMusicPath());
            model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
            // getIsEditAdd selects one of two passes. The first can hold new local files; the
            // second keeps every media section as it was. In both, indexSort counts only the
            // sections that are kept, so the order numbers stay 0 to n-1 with no gaps.
            if (mMindAdapter.getIsEditAdd()) {//改动了封面,内容
                boolean isAddCover = false;//标识封面是否使用新加入的图片
                boolean isCoverSet = false;//封面路径是否已设置
                int indexSort = 0;//编辑段落新顺序
                // Text sections with a null blog id were added in this session and get a new
                // section id; those with a blog id keep their original ids. Null or empty text
                // makes no section, so [empty text, image, "hi"] gives the image order 0 and "hi"
                // order 1.
                for (PhoneImageModel imageModel : right) {
                    AddSectionModel sectionModel = new AddSectionModel();
                    if (imageModel.getFileType() == 0 || imageModel.getFileType() == 1) {//照片
                        if (imageModel.getPhotoPath().startsWith("file://")) {
                            // A section is matched to the cover only when the cover is a local
                            // file too, and the test runs before the section's id is replaced.
                            if (coverModelWrap != null && coverModelWrap.getPhotoPath().startsWith("file://")) {
                                if (coverModelWrap != null && imageModel.getId() != null && imageModel.getId().equals(coverModelWrap.getId())) {
                                    isAddCover = true;
                                }
                            }
                            imageModel.setId(UUID.randomUUID().toString());
                            sectionModel.setId(UUID.randomUUID().toString());
                            sectionModel.setBlogId(mBlogDetailModel.getId());
                            //0-文本 1-图片 2-视频
                            if (imageModel.getFileType() == 0) {
                                sectionModel.setSectionType(1);
                                leftHttp.add(imageModel);
                            } else if (imageModel.getFileType() == 1) {
                                sectionModel.setSectionType(2);
                                leftHttp.add(imageModel);
                            }
                            String content = "";
                            if (imageModel.getContentStr() != null) {
                                content = imageModel.getContentStr();
                            }
                            sectionModel.setContent(content);
                            UploadFileModel uploadFileModel = new UploadFileModel(imageModel.getPhotoPath().replace("file://", ""));
                            String imgMessage = getExtension(uploadFileModel);
                            sectionModel.setFilePath(UploadFileServerPath.pathBlog + imageModel.getId() + "." + imgMessage);
                            if (isAddCover && !isCoverSet) {//使用新加入的图片
                                model.setCoverImg(UploadFileServerPath.pathBlog + imageModel.getId() + "." + imgMessage);
                                isCoverSet = true;
                            }
                            sectionModel.setOrderNum(indexSort);
                            indexSort++;
                            sectionList.add(sectionModel);
                        } else {//使用原来的数据
                            sectionModel.setId(imageModel.getId());
                            sectionModel.setBlogId(imageModel.getBlogId());
                            if (imageModel.getFileType() == 0) {
                                sectionModel.setSectionType(1);
                            } else {
                                sectionModel.setSectionType(2);
                            }
                            sectionModel.setContent(imageModel.getContentStr());
                            sectionModel.setFilePath(imageModel.getPhotoPath());
                            sectionModel.setOrderNum(indexSort);
                            indexSort++;
                            sectionList.add(sectionModel);
                        }
                    } else {//文字
                        //过滤空标题
                        if (imageModel.getBlogId() == null && imageModel.getContentStr() != null && !imageModel.getContentStr().isEmpty()) {//新建去除空标题
                            sectionModel.setId(UUID.randomUUID().toString());
                            sectionModel.setBlogId(mBlogDetailModel.getId());
                            sectionModel.setSectionType(0);
                            String content = "";
                            if (imageModel.getContentStr() != null) {
                                content = imageModel.getContentStr();
                            }
                            sectionModel.setContent(content);
                            sectionModel.setOrderNum(indexSort);
                            indexSort++;
                            sectionList.add(sectionModel);
                        } else if (imageModel.getContentStr() != null && !imageModel.getContentStr().isEmpty()) {//原来的标题不去重
                            sectionModel.setId(imageModel.getId());
                            sectionModel.setBlogId(imageModel.getBlogId());
                            sectionModel.setSectionType(0);
                            String content = "";
                            if (imageModel.getContentStr() != null) {
                                content = imageModel.getContentStr();
                            }
                            sectionModel.setContent(content);
                            sectionModel.setOrderNum(indexSort);
                            indexSort++;
                            sectionList.add(sectionModel);
                        }
                    }
                }
                // Cover rules: no cover gives an empty path; a local cover not taken from a
                // section is uploaded under a new id; a remote cover whose id equals coverImgId
                // keeps the blog's stored cover; any other remote cover uses its own photo path.
                if (coverModelWrap == null || coverModelWrap.getPhotoPath().startsWith("file://")) {
                    if (coverModelWrap != null) {
                        if (isAddCover) {//使用段落中的图片
                        } else {//重新选择的封面
                            UploadFileModel uploadFileModel = new UploadFileModel(coverModelWrap.getPhotoPath().replace("file://", ""));
                            coverModelWrap.setId(UUID.randomUUID().toString());
                            leftHttp.add(coverModelWrap);
                            String imgMessage = getExtension(uploadFileModel);
                            model.setCoverImg(UploadFileServerPath.pathBlog + coverModelWrap.getId() + "." + imgMessage);
                        }
                    } else {//美文删除封面
                        model.setCoverImg("");
                    }
                } else {
                    if (coverImgId.equals(coverModelWrap.getId())) {//没修改封面，还是原来的封面
                        model.setCoverImg(mBlogDetailModel.getCoverImg());
                    } else {
                        model.setCoverImg(coverModelWrap.getPhotoPath());//修改封面，
                    }
                }
            } else {//不是要修改,原封不动
                // Unchanged pass: text follows the same rules as in the pass above, and every
                // image or video keeps its id, blog id and path and is not uploaded.
                int indexSort = 0;
                //左边段落按升序排列
                for (PhoneImageModel imageModel : right) {
                    AddSectionModel sectionModel = new AddSectionModel();
                    if (imageModel.getFileType() == 2) {//文字
                        //过滤空标题
                        if (imageModel.getBlogId() == null && imageModel.getContentStr() != null && !imageModel.getContentStr().isEmpty()) {//新建去除空标题
                            sectionModel.setId(UUID.randomUUID().toString());
                            sectionModel.setBlogId(mBlogDetailModel.getId());
                            sectionModel.setSectionType(0);
                            String content = "";
                            if (imageModel.getContentStr() != null) {
                                content = imageModel.getContentStr();
                            }
                            sectionModel.setContent(content);
                            sectionModel.setOrderNum(indexSort);
                            indexSort++;
                            sectionList.add(sectionModel);
                        } else if (imageModel.getContentStr() != null && !imageModel.getContentStr().isEmpty()) {//原来的标题不去重
                            sectionModel.setId(imageModel.getId());
                            sectionModel.setBlogId(imageModel.getBlogId());
                            sectionModel.setSectionType(0);
                            String content = "";
                            if (imageModel.getContentStr() != null) {
                                content = imageModel.getContentStr();
                            }
                            sectionModel.setContent(content);
                            sectionModel.setOrderNum(indexSort);
                            indexSort++;
                            sectionList.add(sectionModel);
                        }

                    } else {//原来的照片，视频
                        sectionModel.setId(imageModel.getId());
                        sectionModel.setBlogId(imageModel.getBlogId());
                        if (imageModel.getFileType() == 0) {
                            sectionModel.setSectionType(1);
                        } else if (imageModel.getFileType() == 1) {
                            sectionModel.setSectionType(2);
                        }
                        String content = "";
                        if (imageModel.getContentStr() != null) {
                            content = imageModel.getContentStr();
                        }
                        sectionModel.setContent(content);
                        sectionModel.setFilePath(imageModel.getPhotoPath());
                        sectionModel.setOrderNum(indexSort);
                        indexSort++;
                        sectionList.add(sectionModel);
                    }
                }
                // In this pass a local cover is always uploaded, with no check against the
                // sections.
                if (coverModelWrap == null || coverModelWrap.getPhotoPath().startsWith("file://")) {
                    if (coverModelWrap != null) {
                        //从其他地方获取的图片封面
                        UploadFileModel uploadFileModel = new UploadFileModel(coverModelWrap.getPhotoPath().replace("file://", ""));
                        coverModelWrap.setId(UUID.randomUUID().toString());
                        leftHttp.add(coverModelWrap);
                        String imgMessage = getExtension(uploadFileModel);
                        model.setCoverImg(UploadFileServerPath.pathBlog + coverModelWrap.getId() + "." + imgMessage);
                    } else {
                        //美文删除封面
                        model.setCoverImg("");
                    }
                } else {
                    if (coverImgId.equals(coverModelWrap.getId())) {//没修改封面，还是原来的封面
                        model.setCoverImg(mBlogDetailModel.getCoverImg());
                    } else {
                        model.setCoverImg(coverModelWrap.getPhotoPath());//修改封面，
                    }
                }
            }
            model.setSections(sectionList);
            uploadBlogModel(model, leftHttp);//已剔除空段落
        }
    }

    /**
     * Reads UploadFileModel's extension and renames png in any case to jpg, so "PNG" becomes
     * "jpg"; other extensions pass through unchanged, e.g. "JPEG" stays "JPEG".
     */
    private String getExtension(UploadFileModel uploadFileModel) {
        String imgMessage = uploadFileModel.getExtensionFile();
        if (imgMessage.toLowerCase().equals("png")) {
            imgMessage = "jpg";
        }
        return imgMessage;
    }

    /*上传美文*/
    private void uploadBlogModel(AddBlogModel model, ArrayList<PhoneImageModel> leftHttp) {
        // The files to send decide the route: with none, the model is posted at once; with some,
        // the files go through uploadPic after a network check.
        if (leftHttp.size() > 0) {//上传图片或视频，或更换封面
            // Without any network a toast is shown and the progress UI is cleared; with mobile
            // data only the user is asked first; with Wi-Fi the upload starts at once. Both flags
            // are read from BaseApplication.
            if ((!BaseApplication.S_IsWifiConnection) && (!BaseApplication.S_IsMobileConnection)) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
                closePopwindow();
            } else if ((!BaseApplication.S_IsWifiConnection) && (BaseApplication.S_IsMobileConnection)) {
                new MyAlertDialog().showAlertDialog(EditMindActivity.this, "", "当前网络处于非WIFI环境，是否继续上传？", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadPic(model, leftHttp);
                    }
                }).show();
            } else {//已有wifi
                uploadPic(model, leftHttp);
            }
        } else {
            // isFromEdit picks the update or the add endpoint, and the same flag picks the edit or
            // new-blog branch in addBlog's success handler.
            String url = isFromEdit ? MindMethod.updateBlog() : MindMethod.addBlog();
            showDialog("");
            addBlog(url, model);
        }
    }

    /**
     * Queues the files instead of posting the blog. One AddMoodModel (addType 10) under a new
     * moodId holds a SocketUploadFileModel for each file, and the blog model is stored in SQLite
     * under the same moodId.
     */
    private void uploadPic(AddBlogModel model, ArrayList<PhoneImageModel> leftHttp) {
        showDialog("");
        startTime = System.currentTimeMillis();
        String moodId = UUID.randomUUID().toString();
        AddMoodModel addMoodModel = new AddMoodModel();
        addMoodModel.addType = 10;
        addMoodModel.moodId = moodId;
        String path = UploadFileServerPath.pathBlog;
        for (PhoneImageModel imageModel : leftHttp) {
            // Files with a null or empty id are skipped; fileList is keyed by file id, so two
            // entries with the same id are counted once.
            if (imageModel.getId() == null || imageModel.getId().isEmpty()) {
                continue;
            }
            SocketUploadFileModel modelFile = new SocketUploadFileModel();
            modelFile.latitude = imageModel.getLatitude();
            modelFile.localpath = imageModel.getPhotoPath();
            modelFile.longitude = imageModel.getLongitude();
            modelFile.moodid = moodId;
            modelFile.fileId = imageModel.getId();
            // serverName is fileId plus the extension from GetExtensionName, with png renamed to
            // jpg by the same rule as getExtension.
            String fileExtension = getExtendName(modelFile.localpath);
            modelFile.serverName = modelFile.fileId + "." + fileExtension;
            modelFile.fileName = imageModel.getName();
            modelFile.serverpath = path;
            modelFile.shootDate = imageModel.getShootDate();
            modelFile.uploadFileType = imageModel.getFileType();
            modelFile.uploadtype = 10;
            modelFile.fileSeize = imageModel.getFileSize();
            addMoodModel.fileList.put(modelFile.fileId, modelFile);
        }

        // fileCount is taken after the loop, so it counts the distinct queued files, not the
        // length of leftHttp.
        addMoodModel.fileCount = addMoodModel.fileList.size();

        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(this);
        uploadSqliteDAL.addMoodInfo(addMoodModel);

        // The last argument is 1 for an edit and 0 for a new blog.
        uploadSqliteDAL.addUploadBlogModel(model, moodId, isFromEdit ? 1 : 0);
        HttpUploadDAL.addUploadMoodInfo(this, addMoodModel, false, UploadResourcesType.美文);

        // Sets the listener on the shared HttpUploadManage instance. Every progress update checks
        // the elapsed time, and past 10 seconds, e.g. an update at 10.5 s, the progress dialog
        // gives way to the wait popup, which offers leaving or waiting.
        HttpUploadManage.getInstance(this).setUpdateListener(new HttpUploadManage.IUpdateUI() {
            @Override
            public void updateUi(String strNet, UploadFileModel model) {
                long now = System.currentTimeMillis();
                if ((now - startTime) > 10 * 1000) {
                    closeDialog();
                    showPopwindow();
                }
            }
        });
    }

    /*
    * 获取文件后缀名
    * */
    private String getExtendName(String localpath) {
        // Same png-to-jpg rule as getExtension, but the extension is read from the local path
        // through GetExtensionName.
        String extension = GetExtensionName.getExtensionName(localpath);
        if (extension.toLowerCase().equals("png")) {
            extension = "jpg";
        }
        return extension;
    }

    /*
    * 新建弹窗
    * */
    private void showNewMindDialog() {
        // Shown at most once per activity instance, because mDialog is kept until onDestroy clears
        // it.
        if (mDialog == null) {
            mDialog = new NewMindDialog(this, R.style.MyDialogStyle);
            mDialog.show();
        }
    }

    /**
     * Builds a touchable, focusable popup around the given view at the given size; showPopwindow
     * uses it for the full-screen wait view.
     */
    private PopupWindow setPopWindow(View view, int width, int heigth) {
        PopupWindow popupWindow = new PopupWindow(view, width, heigth);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Skipped while the activity is finishing. The popup is built on first use and centred over
     * mLlEdit; closePopwindow nulls it, so the next show builds a new one around the same
     * waitView.
     */
    private void showPopwindow() {
        if (!EditMindActivity.this.isFinishing()) {
            if (mPopupWindow == null) {
                mPopupWindow = setPopWindow(waitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mPopupWindow.showAtLocation(mLlEdit, Gravity.CENTER, 0, 0);
        }
    }

    private void closePopwindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Any open progress dialog is dismissed first, so at most one exists. An empty msg shows the
     * uploading text and any other msg the loading text, so msg itself is never displayed; touches
     * outside do not cancel the dialog.
     */
    private void showDialog(String msg) {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"));
        if (msg.isEmpty()) {
            pDialog.setContentText("正在上传请耐心等待……");
        } else {
            pDialog.setContentText("正在加载...");
        }
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    /**
     * Does nothing while the activity is finishing; otherwise it dismisses the progress dialog and
     * drops the reference.
     */
    private void closeDialog() {
        if (!EditMindActivity.this.isFinishing()) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
    }

    /*
        * 接受事件
        * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData<HashMap<String, PhoneImageModel>> eventData) {
        // Only "typeMindChangeCover" events are handled. An image from the selected map becomes
        // the adapter's cover; with no image selected, the cover stays.
        String strNet = eventData.getStrNet();
        if (strNet.equals("typeMindChangeCover")) {
            //标题对应的选中的图片
            HashMap<String, PhoneImageModel> typeFileMap = eventData.getT();
            if (null != mMindAdapter) {//换封面
                // The map's values are scanned in HashMap order, so when several images are
                // selected, which one becomes the cover does not depend on the order in which they
                // were picked.
                mMindAdapter.changeCover(getMindCover(typeFileMap != null ? new ArrayList<>(typeFileMap.values()) : null));
            }
        }
    }

    /*
    * 上传成功回调
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel bus) {
        // Type 17, marked in the code as upload success: an edit just closes, while a new blog
        // opens template selection with the id carried by the event.
        ZLog.e("接收上传成功回调:" + bus.toString());
        if (bus.getType() == 17) {//上传成功
            if (isFromEdit) {//编辑
                finish();
            } else {
                skipSelectTemplate(bus.getId());
            }
        }
    }

    /*
    * 选择模板
    * */
    private void skipSelectTemplate(String blogId) {
        // Opens SelectTemplateActivity with the blog id and SINGLE_TOP, then finishes, so this
        // editor does not stay behind the template screen.
        Intent intent = new Intent(this, SelectTemplateActivity.class);
        intent.putExtra(BLOG_ID, blogId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, pairing with the register in onCreate so that events stop
        // reaching this activity; it also drops the intro dialog reference and closes any progress
        // dialog and popup.
        super.onDestroy();
        mDialog = null;
        EventBus.getDefault().unregister(this);
        closeDialog();
        closePopwindow();
    }

    /*
    * 保存美文
    * */
    protected void addBlog(String url, final AddBlogModel blogModel) {
        // Sends the whole AddBlogModel as a UTF-8 JSON body in a signed POST. Status 0 shows a
        // failure toast and a network failure shows the network toast, and both clear the progress
        // UI; only status 1 and status 0 are handled.
        HttpUtil httpUtil = new HttpUtil();
        final RequestParams params = new RequestParams();
        String modelStr = new Gson().toJson(blogModel);
        try {
            StringEntity stringEntity = new StringEntity(modelStr, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {

        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {//请求成功
                    // Only a data value of exactly "true" counts. An edit then posts EventBusModel
                    // type 18 and closes, and a new blog goes to template selection with its own
                    // id.
                    if (resultModel.getData().equals("true")) {
                        if (isFromEdit) {//编辑
                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setType(18);
                            EventBus.getDefault().post(eventBusModel);
                            finish();
                        } else {//新建选择模板
                            skipSelectTemplate(blogModel.getId());
                        }
                    }
                } else if (resultModel.getResponseStatus() == 0) {
                    BaseApplication.showStringMsgToast("保存失败");
                    closeDialog();
                    closePopwindow();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("addblog", "false");
                BaseApplication.showErrorNetworkToast();
                closeDialog();
                closePopwindow();
            }
        });
    }

    /**
     * Does nothing for a null or empty id, or when MindMethod gives no URL. The request runs
     * asynchronously, and its callback builds and attaches the adapter.
     */
    private void getBlogForUpdate(String blogId) {
        if (blogId == null || blogId.length() == 0) {
            return;
        }
        String url = MindMethod.getBlogForUpdate(blogId);
        if (url == null) {
            return;
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // A non-empty message makes showDialog show its loading text.
                EditMindActivity.this.showDialog("正在加载……");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed before parsing, so it is gone even when the response holds
                // no usable blog.
                closeDialog();
                String result = responseInfo.result.trim().toString();
                if (result != null) {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (resultModel != null) {
                        if (resultModel.getResponseStatus() == 1) {
                            Gson gson = new Gson();
                            // The data string is parsed as an AddBlogModel, and fromEditModel
                            // builds a new adapter. The listener and the adapter are attached here
                            // because initData ran before this data existed.
                            mBlogDetailModel = gson.fromJson(resultModel.getData(), new TypeToken<AddBlogModel>() {
                            }.getType());
                            if (mBlogDetailModel != null) {
                                fromEditModel(mBlogDetailModel);
                                mMindAdapter.setLinstencer(EditMindActivity.this);
                                mRecyclerview.setAdapter(mMindAdapter);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }
}
