/*
 * Shows a swipeable full-screen pager of images and videos, where the user can tick items into a
 * selection, crop an image with UCrop, trim a video, delete a local file or play a video, and then
 * hands the selection back through setResult. Intent extras read in initData decide which controls
 * show and where the pages come from: the passed FileModel list, or a MediaStore album cursor
 * delivered to onAlbumMediaLoad. Two pieces of state must stay in step: fileStatus maps file ids
 * to 1 or 0, and mFileModels holds the selected models whose count drives the confirm button text.
 * Crop and trim results arrive in onActivityResult, pass through MyHandler to a media scan, and
 * are then loaded as a new FileModel that replaces the edited page.
 */
package com.eldevio.media.preview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.phone.PhoneOpenPermissions;
import com.eldevio.common.utils.StorageUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.media.LocalFileActivity;
import com.eldevio.media.MediaEventData;
import com.eldevio.media.R;
import com.eldevio.media.VideoPlayerActivity;
import com.eldevio.media.clip_video.ClipVideoActivity;
import com.eldevio.media.multimedia.BaseAsyncTask;
import com.eldevio.media.multimedia.PhotoOneAsyncTask;
import com.eldevio.media.multimedia.VideoOneAsyncTask;
import com.eldevio.media.multimedia.loader.AlbumMediaCollection;
import com.eldevio.media.preview.photoview.PhotoViewAttacher;
import com.eldevio.media.shoot.utils.DoubleUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片预览
 */
public class PreviewImageActivity extends BaseActivity implements
        PhotoViewAttacher.OnViewTapListener,
        View.OnClickListener,
        PreviewImagePageAdapter.onItemClickLister,
        AlbumMediaCollection.AlbumMediaCallbacks{
    // 裁剪
    public final static String IS_SHOW_CUT = "IS_SHOW_CUT";
    /**
     * These keys name the intent extras that initData reads; a missing extra falls back to the
     * default given there, such as 9 for SEL_FILE_NUM and 4:3 for IMG_CUT_X and IMG_CUT_Y.
     */
    public final static String IS_SHOW_CHECK_SEL_BOX = "IS_SHOW_CHECK_SEL_BOX"; // 是否显示资源选中框
    /**
     * Value 0 shows a position counter like 3/5 in mTxtSourceNum, and 1 shows the current file
     * name in mTxtTitle; any other value updates neither.
     */
    public final static String TILE_SHOW_TYPE = "TILE_SHOW_TYPE";
    /**
     * Start page that initPageAdapter uses when FILE_ID is empty, and the index used for the first
     * counter text.
     */
    public final static String IMAGE_POSITION = "IMAGE_POSITION";
    public final static String IS_SEL_SINGLE_CUT = "IS_SEL_SINGLE_CUT"; // 是否单选时进行资源裁剪
    public final static String IS_CUT_SINGLE = "IS_CUT_SINGLE"; // 是否单选进行裁剪后【不点击确定】直接返回资源模型
    /**
     * Together with IMG_CUT_X this gives the crop aspect ratio X:Y that is passed to UCrop and
     * tested by judgeProportion; a zero in either part makes judgeProportion accept any image.
     */
    public final static String IMG_CUT_Y = "IMG_CUT_Y";
    public final static String IMG_CUT_X = "IMG_CUT_X";
    public final static String IS_SHOW_PAGE_POSITION = "IS_SHOW_PAGE_POSITION"; // 是否显示页码
    /**
     * Parcelable FileModel list; depending on FROM_TYPE it becomes the pages, the starting
     * selection, or both.
     */
    public final static String ADD_EDU_IMAGE_MODELS = "ADD_EDU_IMAGE_MODELS";
    /**
     * Selection cap; changItemSelStatus refuses to add an item once mFileModels holds this many.
     */
    public final static String SEL_FILE_NUM = "SEL_FILE_NUM";
    public final static String IS_SHOW_DEL = "IS_SHOW_DEL";
    public final static String IS_SHOW_DOWNLOAD = "IS_SHOW_DOWNLOAD";
    public final static String IS_SHOW_SOURCE_OK = "IS_SHOW_SOURCE_OK";
    /**
     * Values 1 and 2 show the given list with every item preselected. Value 3 preselects the given
     * list and pages through an album query. Any other value shows the list only when it has more
     * than one item, and otherwise loads the album. Only 3 lets the confirm button return a
     * result.
     */
    public final static String FROM_TYPE = "FROM_TYPE";
    /**
     * The album id and MEDIA_LOADER_TYPE are passed unchanged to AlbumMediaCollection.load.
     */
    public final static String ALBUM_ID = "ALBUM_ID";
    /**
     * When non-empty, initPageAdapter opens on the page whose file id equals this value instead of
     * IMAGE_POSITION.
     */
    public final static String FILE_ID = "FILE_ID";
    public final static String MEDIA_LOADER_TYPE = "MEDIA_LOADER_TYPE";
    /**
     * Both output sizes must be non-zero for the crop to be capped with withMaxResultSize.
     */
    public static final String OUT_IMG_WIDTH = "OUT_IMG_WIDTH";
    public static final String OUT_IMG_HEIGHT = "OUT_IMG_HEIGHT";
    /**
     * Request code for the permission settings screen; coming back from it with RESULT_OK reruns
     * downloadFile.
     */
    public final static int CODE_REQUEST = 108;
    /**
     * Request code for ClipVideoActivity; its result is routed to scanVideoFile as MyHandler
     * message 2.
     */
    private final static int TYPE_CLIP_VIDEO = 103;
    private TextView mTxtTitle;
    private ImageView mImgCheck;
    private ImageView mImgDel;
    private String mFolderUrl;
    private PreviewImagePageAdapter mPageAdapter;
    private int titleType = 0; //显示类型，0:显示顺序  1：显示标题
    /**
     * Starting page from IMAGE_POSITION; when onAlbumMediaLoad reads the selection state of an
     * index past the loaded rows, it uses 0 instead.
     */
    private int imgIndex = 0;
    private HackyViewPager mHackyViewPager;
    private RelativeLayout mReReturn;
    private Button mBtnSelStatus; //选中,确定按钮
    private RelativeLayout llFooterBar;
    private RelativeLayout reDownload;
    private RelativeLayout mCloudReBar;
    private TextView mTxtSourceNum; //当前位置【共几张图片中的第几张】，如：3/5
    private boolean isShowCheckSelBox = false; //是否显示勾选框
    private boolean isShowCut = false;
    private boolean isCutSingle = false; //是否单选模式裁切图片后直接返回该资源
    // 当前滑动的资源对象
    private ArrayList<FileModel> mFileModels;
    private boolean isSelSingleCut = false; //选择图片时，单选模式进行图片裁切
    /**
     * Selection flag per file id: 1 means selected and 0 means deselected, and an id with no entry
     * counts as not selected. It is kept in step with mFileModels, the list of selected models
     * that the confirm button counts and resultSource returns.
     */
    private HashMap<String, Integer> fileStatus;
    private TextView mTxtCut;
    /**
     * Pager slot of the video sent to ClipVideoActivity; getCutVideoModel replaces that slot and
     * then resets this to 0.
     */
    private int cutIndex;
    /**
     * Extension for the crop output file name, taken from the source name's last dot: IMG_01.png
     * gives .png, and a name with no dot keeps .jpg.
     */
    private String fileSuffix;
    /**
     * Created in initView on the main thread, so crop and trim results are handled on the main
     * looper.
     */
    private Handler mHandler;
    private boolean isCut;
    private long mLastShowHiddenTime;//最后一次显示或隐藏actionBar的时间
    private int outImgWidth; // 裁剪图片输出大小 宽
    private int outImgHeight; // 裁剪图片输出大小 高
    private float imgCutX; // 图片剪切比例X
    private float imgCutY; // 图片剪切比例Y
    private int fromType; // 来源类型，3-本地相册
    private int selMaxNum = 9; // 最大可选择图片或者视频个数
    private boolean isShowDel = false; //是否显示删除选项
    private boolean isShowDownload = false; //是否显示下载选项
    private boolean isShowSourceOK = false; //是否显示资源确认选项
    /**
     * Loads an album's media and reports back through onAlbumMediaLoad; initData starts it only in
     * the album cases, and onDestroy releases it.
     */
    private final AlbumMediaCollection mAlbumMediaCollection = new AlbumMediaCollection();
    private String albumId;
    private String fileId;
    private int mediaLoaderType;

    /**
     * Set by the end listeners of the bar animations, so it reflects the last finished show or
     * hide, not one still running.
     */
    private boolean mIsHidden = false;
    /**
     * Kept so that onDestroy can cancel a trim result that is still loading.
     */
    private VideoOneAsyncTask<String> videoOneAsyncTask;
    /**
     * Sets up a title-less, edge-to-edge window and inflates the layout, then wires the views
     * before the extras are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On API 24 and above the status bar is made transparent and the content is laid out
        // behind it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //设置颜色
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // setSystemUiVisibility replaces the whole flag set, so from API 23 the flags in effect
        // are layout-fullscreen and light-status-bar, which draws dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_preview_image);
        // initView must run first, because initData writes to the views it finds and to the
        // fileStatus map it creates.
        initView();
        initData();
    }

    /**
     * Reads every option from the intent extras and sets control visibility, then fills the pager
     * by one of four routes chosen by FROM_TYPE. If the intent has no extras, nothing is set and
     * the pager stays empty.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            titleType = bundle.getInt(TILE_SHOW_TYPE, 0);
            imgIndex = bundle.getInt(IMAGE_POSITION, 0);
            fromType = bundle.getInt(FROM_TYPE, 0);
            isShowDel = bundle.getBoolean(IS_SHOW_DEL, false);
            mImgDel.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
            selMaxNum = bundle.getInt(SEL_FILE_NUM, 9);
            isShowDownload = bundle.getBoolean(IS_SHOW_DOWNLOAD, false);
            reDownload.setVisibility(isShowDownload ? View.VISIBLE : View.GONE);
            isShowCheckSelBox = bundle.getBoolean(IS_SHOW_CHECK_SEL_BOX, false);
            mImgCheck.setVisibility(isShowCheckSelBox ? View.VISIBLE : View.GONE);
            isShowSourceOK = bundle.getBoolean(IS_SHOW_SOURCE_OK, false);
            mBtnSelStatus.setVisibility(isShowSourceOK ? View.VISIBLE : View.GONE);
            albumId = bundle.getString(ALBUM_ID, "");
            fileId = bundle.getString(FILE_ID, "");
            mediaLoaderType = bundle.getInt(MEDIA_LOADER_TYPE, 0);
            // These defaults give a 4:3 ratio, so with no extras judgeProportion accepts landscape
            // or square images.
            imgCutY = bundle.getFloat(IMG_CUT_Y, 3); // 默认4:3
            imgCutX = bundle.getFloat(IMG_CUT_X, 4);
            // A value of 0 here means no cap on the crop output size.
            outImgWidth = bundle.getInt(OUT_IMG_WIDTH, 0);
            outImgHeight = bundle.getInt(OUT_IMG_HEIGHT, 0);
            isSelSingleCut = bundle.getBoolean(IS_SEL_SINGLE_CUT, false);
            isCutSingle = bundle.getBoolean(IS_CUT_SINGLE, false);
            // May be null; each branch below checks it before use.
            ArrayList<FileModel> fileModels = bundle.getParcelableArrayList(ADD_EDU_IMAGE_MODELS);
            isShowCut = bundle.getBoolean(IS_SHOW_CUT,false);
            // Set from the extra here, but hidden again below when the first item shown is a
            // server source.
            mTxtCut.setVisibility(isShowCut ? View.VISIBLE : View.GONE);

            // Branches 1 and 2 run identical steps: show the list, mark every item selected, and
            // show the confirm count as n/selMaxNum.
            if(fromType == 1){
                if(fileModels != null && fileModels.size() > 0) {
                    // Any exception, such as imgIndex beyond the list, is printed and leaves the
                    // screen only partly set up.
                    try {
                        initPageAdapter(fileModels);
                        mImgCheck.setSelected(true);
                        mFileModels = new ArrayList<>();
                        mFileModels.addAll(fileModels);
                        for (FileModel selModel : mFileModels) {
                            fileStatus.put(selModel.getFileId(), 1);
                        }
                        // With a single item the check box is hidden whatever the extra says; with
                        // more items it follows IS_SHOW_CHECK_SEL_BOX.
                        if(mFileModels.size() == 1){
                            mImgCheck.setVisibility(View.GONE);
                        }
                        if(mFileModels.size() > 1 && isShowCheckSelBox){
                            mImgCheck.setVisibility(View.VISIBLE);
                        }
                        if (titleType == 0) {
                            int size = mFileModels.size();
                            // Example: imgIndex 2 with 5 items shows 3/5.
                            mTxtSourceNum.setText((imgIndex + 1) + "/" + size);
                        } else if (titleType == 1) {
                            mTxtTitle.setText(mFileModels.get(imgIndex).getFileName());
                        }
                        FileModel model = mFileModels.get(imgIndex);
                        // Hides crop when the starting item is a server source; later page changes
                        // do not revisit this check.
                        if(model != null && model.isServerSource()){
                            mTxtCut.setVisibility(View.GONE);
                        }

                        int sourceNum = mFileModels.size();
                        mBtnSelStatus.setSelected(true);
                        // Example: 3 preselected items with the default cap show 确定(3/9).
                        mBtnSelStatus.setText("确定" + "(" + sourceNum + "/" + selMaxNum + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if (fromType == 2) {
                if(fileModels != null && fileModels.size() > 0) {
                    try {
                        initPageAdapter(fileModels);
                        mImgCheck.setSelected(true);
                        mFileModels = new ArrayList<>();
                        mFileModels.addAll(fileModels);
                        for (FileModel selModel : mFileModels) {
                            fileStatus.put(selModel.getFileId(), 1);
                        }
                        if(mFileModels.size() == 1){
                            mImgCheck.setVisibility(View.GONE);
                        }
                        if(mFileModels.size() > 1 && isShowCheckSelBox){
                            mImgCheck.setVisibility(View.VISIBLE);
                        }
                        if (titleType == 0) {
                            int size = mFileModels.size();
                            mTxtSourceNum.setText((imgIndex + 1) + "/" + size);
                        } else if (titleType == 1) {
                            mTxtTitle.setText(mFileModels.get(imgIndex).getFileName());
                        }
                        FileModel model = mFileModels.get(imgIndex);
                        if(model != null && model.isServerSource()){
                            mTxtCut.setVisibility(View.GONE);
                        }

                        int sourceNum = mFileModels.size();
                        mBtnSelStatus.setSelected(true);
                        mBtnSelStatus.setText("确定" + "(" + sourceNum + "/" + selMaxNum + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (fromType == 3) {
                // Here mFileModels is the bundle's list object itself rather than a new copy, and
                // the pages come from the album query that is answered in onAlbumMediaLoad.
                if (fileModels != null) {
                    mFileModels = fileModels;
                    for (FileModel model : mFileModels) {
                        fileStatus.put(model.getFileId(), 1);
                    }
                    // The collection is set up with this activity as both host and callback before
                    // the query starts.
                    mAlbumMediaCollection.onCreate(this, this);
                    mAlbumMediaCollection.load(albumId, false, mediaLoaderType);
                }
            } else {
                if(fileModels != null) {
                    // 只有一个资源时加载本地相册列表，方便滑动
                    if(fileModels.size() > 1) {
                        initPageAdapter(fileModels);
                    } else {
                        mAlbumMediaCollection.onCreate(this, this);
                        mAlbumMediaCollection.load(albumId, false, mediaLoaderType);
                    }
                    // Runs in both cases, so the given items count as selected even when the pages
                    // come from the album.
                    mImgCheck.setSelected(true);
                    mFileModels = new ArrayList<>();
                    mFileModels.addAll(fileModels);
                    for(FileModel model : mFileModels){
                        fileStatus.put(model.getFileId(), 1);
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter over the given list on each call, replacing any earlier one, and picks
     * the opening page. A FILE_ID match wins over imgIndex, and an id that matches nothing opens
     * page 0.
     */
    private void initPageAdapter(ArrayList<FileModel> fileModels){
        mPageAdapter = new PreviewImagePageAdapter(fileModels, this, this);
        mPageAdapter.setItemClickLister(this);
        mHackyViewPager.setAdapter(mPageAdapter);
        if(!TextUtils.isEmpty(fileId)){
            int size = fileModels.size();
            int position = 0;
            for (int i = 0; i < size; i++) {
                FileModel tempModel = fileModels.get(i);
                // Items with an empty id are skipped, so an empty id never matches.
                if(!TextUtils.isEmpty(tempModel.getFileId()) && tempModel.getFileId().equals(fileId)){
                    position = i;
                    break;
                }
            }
            mHackyViewPager.setCurrentItem(position);
        }else {
            mHackyViewPager.setCurrentItem(imgIndex);
        }
    }

    /**
     * Looks up the views, wires clicks to onClick and page changes to changeImgTitle, and creates
     * the fileStatus map and the MyHandler that later steps rely on.
     */
    private void initView(){

        fileStatus = new HashMap<>();

        mHackyViewPager = findViewById(R.id.hacky_view_pager);
        // Each page change refreshes the counter or title and the check box state for the new
        // page.
        mHackyViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeImgTitle(position);
            }
        });

        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mReReturn.setVisibility(View.VISIBLE);
        mTxtTitle = findViewById(R.id.cloud_txt_title);
        // Placeholder title; titleType 1 overwrites it with the file name.
        mTxtTitle.setText("预览");
        mBtnSelStatus = findViewById(R.id.btn_sel_status);
        mBtnSelStatus.setOnClickListener(this);

        mCloudReBar = findViewById(R.id.cloud_re_bar);
        reDownload = findViewById(R.id.cloud_re_download);
        llFooterBar = findViewById(R.id.re_footer_bar);
        reDownload.setOnClickListener(this);
        mImgCheck = findViewById(R.id.img_check);
        mImgCheck.setOnClickListener(this);

        mTxtSourceNum = findViewById(R.id.txt_source_num);
        mTxtCut = findViewById(R.id.txt_cut);
        mTxtCut.setOnClickListener(this);

        mImgDel = findViewById(R.id.img_del);
        mImgDel.setOnClickListener(this);

        mHandler = new MyHandler(this);
    }

    // 显示头部标题部分
    private void showTitleBar(){
        // Slides both bars back toward their laid-out place; each end listener sets mIsHidden, so
        // it turns false only once the animations finish.
        ViewCompat.animate(mCloudReBar).translationY(0).setInterpolator(new DecelerateInterpolator(2)).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                mIsHidden = false;
            }
        }).start();
        ViewCompat.animate(llFooterBar).translationY(1).setInterpolator(new DecelerateInterpolator(2)).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                mIsHidden = false;

            }
        }).start();
    }

    // 隐藏标题部分
    private void hiddenTitleBar(){
        // Moves the top bar up and the footer down by their own heights; the heights are read now,
        // so a bar not yet laid out moves by 0.
        ViewCompat.animate(mCloudReBar).translationY(-mCloudReBar.getHeight()).setInterpolator(new DecelerateInterpolator(2)).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                mIsHidden = true;
            }
        }).start();
        ViewCompat.animate(llFooterBar).translationY(llFooterBar.getHeight()).setInterpolator(new DecelerateInterpolator(2)).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                mIsHidden = true;
            }
        }).start();
    }

    /**
     * Updates the counter or title and the check box for the given page, reading the adapter's
     * list through getmTS. It does nothing before an adapter exists, and any error, such as a
     * position past the list, is printed and ignored.
     */
    private void changeImgTitle(int position){
        try{
            if(mPageAdapter != null){
                ArrayList<FileModel> fileModels = mPageAdapter.getmTS();
                if(titleType == 0){
                    int size = mPageAdapter.getCount();
                    // Example: position 0 of 4 pages gives 1/4.
                    String sourceNumText = (position + 1) + "/" + size;
                    mTxtSourceNum.setText(sourceNumText);
                }else if (titleType == 1){
                    mTxtTitle.setText(fileModels.get(position).getFileName());
                }
                String fileId = fileModels.get(position).getFileId();
                // A page whose id is empty keeps whatever check state the previous page left.
                if(!TextUtils.isEmpty(fileId)){
                    if(fileStatus.containsKey(fileId)){
                        Integer value = fileStatus.get(fileId);
                        mImgCheck.setSelected(value != null && value == 1);
                    } else {
                        mImgCheck.setSelected(false);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A tap closer than 500 ms to the last accepted one is ignored, so rapid taps do not start
        // a hide and a show together; a tap 600 ms later toggles, while one 400 ms later does
        // nothing.
        long showOrHiddenTimeDiff = System.currentTimeMillis() - mLastShowHiddenTime;
        if (showOrHiddenTimeDiff > 500) {
            mLastShowHiddenTime = System.currentTimeMillis();
            // mIsHidden changes only when an animation ends, so the choice follows the last
            // finished state.
            if (mIsHidden) {
                showTitleBar();
            } else {
                hiddenTitleBar();
            }
        }
    }

    /**
     * Routes each control by view id; the delete branch does its work inline.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.re_return) {// 返回
            finish();
        } else if (id == R.id.btn_sel_status) { //确定按钮
            resultSource();
        } else if (id == R.id.cloud_re_download) { //下载
            downloadFile();
        } else if(id == R.id.txt_cut) { //裁剪
            clip();
        } else if(id == R.id.img_check) { //切换当前资源的选中状态
            // Passes the current state so that changItemSelStatus knows whether this tap adds or
            // removes.
            changItemSelStatus(mImgCheck.isSelected());
        } else if(id == R.id.img_del) {
            // Deletion posts the event with the model as it was, then updates fileStatus, the
            // adapter, the selection list and finally the file on disk.
            if(mPageAdapter != null && mHackyViewPager != null){
                try {
                    int currentItem = mHackyViewPager.getCurrentItem();
                    FileModel fileModel = mPageAdapter.getItemPosition(currentItem);
                    String fPath = fileModel.getFilePath();
                    String fileId = fileModel.getFileId();
                    EventBus.getDefault().post(new MediaEventData<>(fileModel, "SHOOT_FILE_DEL_CHANGE"));
                    fileStatus.put(fileId, 0); // 将选中状态置为0
                    // The item is removed from the adapter by pager index and from mFileModels by
                    // matching the model.
                    mPageAdapter.delItemData(mHackyViewPager.getCurrentItem());
                    // Looked up by object or by id, because the pager's model may be a different
                    // object from the one in the selection list.
                    int selIndex = indexOfSelected(fileModel);
                    if (selIndex != -1) {
                        mFileModels.remove(selIndex);
                    }
                    File f = new File(fPath.replace("file://", ""));
                    if (f.exists()) {
                        // Only a successful delete starts the media scan, and the scan callback is
                        // what closes the screen when no pages remain.
                        if (f.delete()) {
                            scanMediaFile(fPath.replace("file://", ""));
                        }
                    }
                    // The counter here is built from imgIndex and the size of mFileModels.
                    if (titleType == 0) {//显示顺序
                        int size = mFileModels.size();
                        String sourceNumText = (imgIndex + 1) + "/" + size;
                        mTxtSourceNum.setText(sourceNumText);
                    } else if (titleType == 1) {//显示名称
                        mTxtTitle.setText(mFileModels.get(imgIndex).getFileName());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    // 进入图片裁剪功能
    private void clip(){
        try{
            int currentItem = mHackyViewPager.getCurrentItem();
            FileModel fileModel = mPageAdapter.getItemPosition(currentItem);
            if (fileModel != null) {
                if(fileModel.getFileType() == 1){ //视频裁剪
                    // Remembered because getCutVideoModel replaces the slot at this index, not the
                    // pager's current item.
                    cutIndex = currentItem;
                    Intent intent = new Intent(this, ClipVideoActivity.class);
                    intent.putExtra("Uri", fileModel.getFilePath().replace("file://", ""));
                    startActivityForResult(intent, TYPE_CLIP_VIDEO);
                } else if(fileModel.getFileType() == 0){
                    fileSuffix = ".jpg";
                    String fileName = fileModel.getFileName();
                    if(!TextUtils.isEmpty(fileName)){
                        int index = fileName.lastIndexOf(".");
                        if(index != -1){
                            fileSuffix = fileName.substring(index, fileName.length());
                        }
                    }
                    // com.yalantis:ucrop 图片裁剪
                    UCrop.Options options = new UCrop.Options();
                    // Same options as in resultSource: no bottom controls, freestyle cropping
                    // disabled by the later call, and quality 100.
                    options.setHideBottomControls(true);
                    options.setFreeStyleCropEnabled(true);
                    options.setFreeStyleCropEnabled(false);
                    options.setCompressionQuality(100);
                    // A max result size is applied only when both OUT_IMG values are non-zero. The
                    // target is a new file in the local photo folder named by a random UUID plus
                    // fileSuffix.
                    if(outImgWidth != 0 && outImgHeight != 0){
                        // 设置输出图片的宽高
                        UCrop.of(Uri.parse(fileModel.getFilePath()), Uri.parse("file://" + StorageUtils.getLocalPhotoFolderUrl(this) + UUID.randomUUID().toString() + fileSuffix))
                                .withAspectRatio(imgCutX, imgCutY)
                                .withMaxResultSize(outImgWidth, outImgHeight)
                                .withOptions(options)
                                .start(this);
                    } else {
                        UCrop.of(Uri.parse(fileModel.getFilePath()), Uri.parse("file://" + StorageUtils.getLocalPhotoFolderUrl(this) + UUID.randomUUID().toString() + fileSuffix))
                                .withAspectRatio(imgCutX, imgCutY)
                                .withOptions(options)
                                .start(this);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 裁剪后直接返回资源
    private void resultCutSource(){
        // Returns the selection to the caller right after a crop when IS_CUT_SINGLE is set,
        // without waiting for the confirm button. If nothing is selected, the current page is
        // returned instead; on any error the result is RESULT_OK with no data, and the screen
        // finishes in every case.
        try{
            Intent intent = new Intent(this, LocalFileActivity.class);
            Bundle bundle = new Bundle();
            if(mFileModels == null){
                mFileModels = new ArrayList<>();
            }
            if(mFileModels.size() == 0){
                if(mPageAdapter != null){
                    FileModel tempModel = mPageAdapter.getItemPosition(mHackyViewPager.getCurrentItem());
                    mFileModels.add(tempModel);
                }
            }
            // The list goes back under SEL_FILE_MODEL, the same key that resultSource uses.
            bundle.putParcelableArrayList("SEL_FILE_MODEL", mFileModels);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }catch (Exception e ){
            e.printStackTrace();
            setResult(RESULT_OK);
        }
        finish();
    }

    // 传资源回LocalFileActivity
    private void resultSource(){
        // Handles the confirm button, and only FROM_TYPE 3 produces a result; for other sources
        // the tap has no effect. With a non-empty selection it returns the list; with none it
        // tries to return just the current page after the ratio or size checks below.
        if(fromType == 3) {
            try {
                Intent intent = new Intent(this, LocalFileActivity.class);
                Bundle bundle = new Bundle();
                if (mFileModels == null) {
                    mFileModels = new ArrayList<>();
                }
                // Empty selection: falls back to the page on screen, acting as a single pick.
                if (mFileModels.size() == 0) {
                    if (mPageAdapter != null) {
                        FileModel fileModel = mPageAdapter.getItemPosition(mHackyViewPager.getCurrentItem());
                        if (fileModel == null) {
                            return;
                        }
                        //选择图片时，单选模式进行图片裁切
                        if (fileModel.getFileType() == 0 && isSelSingleCut) {

                            // Single-pick crop mode for images: a page whose orientation does not
                            // match the crop ratio must be cropped first.
                            fileSuffix = ".jpg";
                            String fileName = fileModel.getFileName();
                            if (!TextUtils.isEmpty(fileName)) {
                                int index = fileName.lastIndexOf(".");
                                if (index != -1) {
                                    fileSuffix = fileName.substring(index, fileName.length());
                                }
                            }
                            // Passed height first, then width, matching judgeProportion's
                            // parameter order.
                            boolean isJudge = judgeProportion(fileModel.getHeight(), fileModel.getWidth());
                            if (!isJudge) {
                                // Confirming the dialog starts UCrop; its result reaches
                                // getLocalModel, which returns the cropped model directly when
                                // IS_CUT_SINGLE is set.
                                MyAlertDialog.showAlertDialog(this, "提示", "比例不合适，请裁剪编辑后再上传！", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UCrop.Options options = new UCrop.Options();
                                        options.setHideBottomControls(true);
                                        options.setFreeStyleCropEnabled(true);
                                        options.setFreeStyleCropEnabled(false);
                                        options.setCompressionQuality(100);
                                        if (outImgWidth != 0 && outImgHeight != 0) {
                                            UCrop.of(Uri.parse(fileModel.getFilePath()), Uri.parse("file://" + StorageUtils.getLocalPhotoFolderUrl(PreviewImageActivity.this) + UUID.randomUUID().toString() + fileSuffix))
                                                    .withAspectRatio(imgCutX, imgCutY)
                                                    .withMaxResultSize(outImgWidth, outImgHeight)
                                                    .withOptions(options)
                                                    .start(PreviewImageActivity.this);
                                        } else {
                                            UCrop.of(Uri.parse(fileModel.getFilePath()), Uri.parse("file://" + StorageUtils.getLocalPhotoFolderUrl(PreviewImageActivity.this) + UUID.randomUUID().toString() + fileSuffix))
                                                    .withAspectRatio(imgCutX, imgCutY)
                                                    .withOptions(options)
                                                    .start(PreviewImageActivity.this);
                                        }
                                    }
                                }).show();
                            } else {
                                // The orientation already matches the ratio, so the page is
                                // returned uncropped.
                                mFileModels.add(fileModel);
                                bundle.putParcelableArrayList("SEL_FILE_MODEL", mFileModels);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            // getVideoMaxSize is scaled as megabytes here: 2048 gives 2048 × 1024
                            // × 1024 = 2147483648 bytes, and the message passes 2048 / 1024.0 =
                            // 2.0 to DoubleUtil.getFileSize for the G figure. The check runs for
                            // every page not handled by the crop branch, images included.
                            if(fileModel.getFileLength() > GlobalCommonVariable.getInstance().getVideoMaxSize() * 1024 * 1024L){
                                new AlertDialog.Builder(this)
                                        .setTitle("无法选中").setMessage("单个视频最大不能超过"+ DoubleUtil.getFileSize(GlobalCommonVariable.getInstance().getVideoMaxSize()/1024.0) + "G")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                // Leaves the screen open so the user can pick another file.
                                return;
                            }
                            mFileModels.add(fileModel);
                            bundle.putParcelableArrayList("SEL_FILE_MODEL", mFileModels);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    // A selection already exists, so it is returned as is, without size or ratio
                    // checks.
                    bundle.putParcelableArrayList("SEL_FILE_MODEL", mFileModels);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                // On failure the caller still gets RESULT_OK, but with no data.
                e.printStackTrace();
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /*
     * 判断裁剪图片的比例是否合理
     * */
    private boolean judgeProportion(int height,int width){
        // Checks only that the image and the crop ratio share an orientation. A zero in either
        // ratio part accepts anything, and an image with zero width or height is rejected. Example
        // with the default 4:3, where crop is 1.33: a 1300×900 image gives 1.44, both at least 1,
        // so true; 900×1300 gives 0.69, so false; a square image, ratio exactly 1, passes with
        // either crop.
        if(imgCutX == 0 || imgCutY == 0){
            return true;
        }
        boolean isFig = false;
        if(height != 0 && width != 0){
            // The ratio parts are floats, and width is cast to double so the image ratio is not
            // cut down by integer division.
            double crop = imgCutX / imgCutY;
            double ceil = (double) width / height;
            /* 判断裁剪比例与头图比例是否同为横版或同为竖版，不一致则需要进行提示
             * 如裁剪比例：3:4 头图比例：13:9 裁剪比：3:4<=1 头图比：13:9 > 1 比例不匹配
             * 如裁剪比例：4:3 头图比例：13:9 裁剪比：4:3 > 1 头图比：13:9 > 1 比例匹配
             * */
            if((crop >= 1 && ceil >= 1) || (crop <= 1 && ceil <= 1)){
                isFig = true;
            }
        }
        return isFig;
    }

    /**
     * Works on the current page: a model with an empty path shows a toast, and otherwise a target
     * path is built in mFolderUrl from the local photo folder. When the folder lookup throws a
     * RuntimeException, the user is offered the permission settings screen, and returning from it
     * with RESULT_OK calls this method again.
     */
    private void downloadFile() {
        int pos = mHackyViewPager.getCurrentItem();
        if(mPageAdapter != null){
            try {
                FileModel model = mPageAdapter.getItemPosition(pos);
                if(!TextUtils.isEmpty(model.getFilePath())){
                    // 保存文件要先判断系统权限
                    try {
                        mFolderUrl = StorageUtils.getLocalPhotoFolderUrl(this);
                        if (!TextUtils.isEmpty(mFolderUrl)) { //图片路径不为空，按照时间（毫秒）当文件名称兼之后缀
                            String fileName = model.getFileName();
                            if (!TextUtils.isEmpty(fileName)) {
                                boolean hasImageSuffix = StorageUtils.hasImageSuffix(fileName);
                                // Only a name without a recognised image suffix gets a generated
                                // name, made from the current time in milliseconds plus .jpg;
                                // otherwise mFolderUrl stays the bare folder.
                                if (!hasImageSuffix) {
                                    //没有文件后缀，或者格式不规则
                                    mFolderUrl += System.currentTimeMillis() + ".jpg"; //进行相关处理生成jpg格式名字
                                }
                            } else {
                                //没有文件名称
                                boolean hasImageSuffix = StorageUtils.hasImageSuffix(fileName);
                                if (!hasImageSuffix) {
                                    //没有文件后缀，或者格式不规则
                                    mFolderUrl += System.currentTimeMillis() + ".jpg"; //进行相关处理生成jpg格式名字
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        MyAlertDialog.showAlertDialog(this, "权限确认", "文件下载需要本地文件读写权限是否开启？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PhoneOpenPermissions.settingPermissionActivity(PreviewImageActivity.this, CODE_REQUEST);
                            }
                        }).show();
                    }
                }else{
                    ToastUtils.shortToastMessage(getApplicationContext(), "文件异常");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes results by request code: permission settings rerun the download, UCrop output goes to
     * scanFile, and a trimmed video goes to scanVideoFile, both of the last two through MyHandler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if(resultCode == RESULT_OK) {
            if (requestCode == CODE_REQUEST) {
                downloadFile();
            } else if (requestCode == UCrop.REQUEST_CROP) {
                try{
                    // UCrop.getOutput reads the output Uri from the result data; its file path
                    // becomes message 1, so scanning starts from the handler.
                    final Uri selectedUri = UCrop.getOutput(data);
                    if (selectedUri != null && !TextUtils.isEmpty(selectedUri.getPath())) {
                        //这里拿到裁切后的图片路径
                        String outputPath = selectedUri.getPath();
                        // Recreated only if missing; initView normally sets it already.
                        if (mHandler == null) {
                            mHandler = new MyHandler(PreviewImageActivity.this);
                        }
                        Message message = new Message();
                        message.what = 1;
                        message.obj = outputPath;
                        mHandler.sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if(requestCode == TYPE_CLIP_VIDEO){
                //视频剪切请求码
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String uri = extras.getString("Uri", "");
                        try {
                            if (!TextUtils.isEmpty(uri)) {
                                isCut = true;
                                final String cutPhotoUrl = uri.replace("file://", "");
                                Message message = new Message();
                                message.what = 2;
                                message.obj = cutPhotoUrl;
                                mHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes edit results to the activity on the main looper: message 1 carries a cropped image
     * path to scanFile, and message 2 carries a trimmed video path to scanVideoFile. It holds the
     * activity through a WeakReference, so a message that arrives after the activity has been
     * collected is dropped.
     */
    private static class MyHandler extends Handler {

        WeakReference<PreviewImageActivity> weakReference;

        public MyHandler(PreviewImageActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PreviewImageActivity activity = weakReference.get();
            if(activity != null) {
                // Other what values are ignored.
                switch (msg.what) {
                    case 1:
                        activity.scanFile(msg.obj.toString());
                        break;
                    case 2:
                        activity.scanVideoFile(msg.obj.toString());
                        break;
                }
            }
        }
    }

    // 获取本地相册列表
    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        // Turns every row of the album cursor into a FileModel and, if any rows came back, makes
        // them the pager's pages; a cursor with no rows leaves the pages as they were. Rows are
        // read from the cursor's current position to the end.
        if (cursor == null) {
            return;
        }
        ArrayList<FileModel> files = new ArrayList<>();
        while (cursor.moveToNext()) {
            FileModel file = new FileModel();
            file.setFileId(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
            // MEDIA_TYPE becomes fileType 1 for video and 0 for everything else, the same codes
            // that clip checks.
            file.setFileType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 1 : 0);
            file.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            file.setFilePath("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
            file.setThumbnail("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
            file.setVideoTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
            file.setFileLength(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            file.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)));
            file.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
            files.add(file);
        }
        if(files.size() > 0) {
            initPageAdapter(files);
            // Selection state is shown only when the caller passed a starting selection and asked
            // for the check box.
            if(mFileModels.size() > 0){
                if(isShowCheckSelBox) {
                    mImgCheck.setVisibility(View.VISIBLE);
                    // An imgIndex past the end of the album, such as 7 with 5 rows, reads page 0
                    // instead.
                    FileModel fileModel = mPageAdapter.getmTS().get(imgIndex >= mPageAdapter.getmTS().size() ? 0 : imgIndex);
                    Integer value = fileStatus.get(fileModel.getFileId());
                    mImgCheck.setSelected(value != null && value == 1);
                    int sourceNum = mFileModels.size();
                    mBtnSelStatus.setSelected(true);
                    mBtnSelStatus.setText("确定" + "(" + sourceNum + "/" + selMaxNum + ")");
                }
            }
            if (titleType == 0) {//显示顺序
                // The counter uses the loaded row count; for example, imgIndex 2 with 40 rows
                // shows 3/40.
                mTxtSourceNum.setText((imgIndex + 1) + "/" + mPageAdapter.getCount());
            } else if (titleType == 1) {//显示名称
                mTxtTitle.setText(mPageAdapter.getmTS().get(mHackyViewPager.getCurrentItem()).getFileName());
            }
        }
    }

    /**
     * Adds the cropped image to the media store, then loads it as a model in getLocalModel. The
     * MIME type comes from the extension: a path ending in mp4 uses mp4, and any other path uses
     * jpg.
     */
    private void scanFile(String path){
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.endsWith("mp4") ?"mp4":"jpg")}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    getLocalModel(path);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rescans a deleted file so the media store can drop it, and closes the screen once the
     * adapter has no pages left; the same count check runs if starting the scan throws.
     */
    private void scanMediaFile(String path){
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.endsWith("mp4") ?"mp4":"jpg")}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if(mPageAdapter.getCount() == 0){
                        finish();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if(mPageAdapter.getCount() == 0){
                finish();
            }
        }
    }

    /**
     * Loads the scanned crop output into a FileModel on a background task and, when it is done,
     * puts the model in place of the page on screen. If the replaced page was selected, the new
     * model takes over the selection: events tell listeners to drop the old model and add the new
     * one, fileStatus moves the 1 to the new id, and the new model goes to the end of mFileModels.
     */
    private void getLocalModel(String path) {
        PhotoOneAsyncTask<String> photoOneAsyncTask = new PhotoOneAsyncTask<>(new BaseAsyncTask.Callback<FileModel>() {
            @Override
            public void onPostExecute(FileModel model) {
                if(model != null) {
                    int currentItem = mHackyViewPager.getCurrentItem();
                    ArrayList<FileModel> fileModels = mPageAdapter.getmTS();
                    // The page replaced is whichever one is on screen when the task completes.
                    FileModel fileModel = fileModels.get(currentItem);
                    Integer integer = fileStatus.get(fileModel.getFileId());
                    // 裁剪完成后选中
                    if (integer != null && integer == 1) {
                        model.setSelect(true);
                        EventBus.getDefault().post(new MediaEventData<>(fileModel, "FILE_DEL_CHANGE"));
                        EventBus.getDefault().post(new MediaEventData<>(model, "ADD_SOURCE_FILE"));
                        fileStatus.put(fileModel.getFileId(), 0);
                        fileStatus.put(model.getFileId(), 1);
                        int selIndex = indexOfSelected(fileModel);
                        if (selIndex != -1) {
                            mFileModels.remove(selIndex);
                        }
                        mFileModels.add(model);
                    }
                    // The list from getmTS is edited here and passed back through initItemData so
                    // the pager shows the new model.
                    fileModels.remove(currentItem);
                    fileModels.add(currentItem,model);
                    if(mPageAdapter != null){
                        mPageAdapter.initItemData(fileModels);
                    }
                    // In single-pick crop mode the result is returned at once.
                    if(isCutSingle){
                        //单选模式进行图片裁切后直接返回
                        resultCutSource();
                    }
                }
            }

            @Override
            public void onTaskCancelled() {

            }
        },this);
        photoOneAsyncTask.execute("",path);
    }

    /**
     * Works like scanFile, but for a trimmed video, always with the mp4 MIME type, and hands the
     * scanned path to getCutVideoModel.
     */
    private void scanVideoFile(String path){
        MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                getCutVideoModel(path);
            }
        });
    }

    /**
     * Loads the trimmed video as a model, marks it as a video, and puts it into slot cutIndex. A
     * selected original is replaced in mFileModels at the same index and in fileStatus, with
     * FILE_DEL_CHANGE and ADD_SOURCE_FILE events; the task is stored so that onDestroy can cancel
     * it.
     */
    private void getCutVideoModel(String path){
        videoOneAsyncTask = new VideoOneAsyncTask<>(new BaseAsyncTask.Callback<FileModel>() {
            @Override
            public void onPostExecute(FileModel model) {
                try{
                    // A null model throws here, and the catch below drops the result.
                    model.setFileType(1);
                    if(mPageAdapter != null){
                        ArrayList<FileModel> fileModels = mPageAdapter.getmTS();
                        // The clipped video replaces the slot saved in cutIndex. Unlike the image
                        // path, it keeps the selected item's position in mFileModels as well.
                        FileModel fileModel = fileModels.get(cutIndex);
                        Integer integer = fileStatus.get(fileModel.getFileId());
                        // 裁剪完成后选中
                        if (integer != null && integer == 1) {
                            model.setSelect(true);
                            EventBus.getDefault().post(new MediaEventData<>(fileModel, "FILE_DEL_CHANGE"));
                            EventBus.getDefault().post(new MediaEventData<>(model, "ADD_SOURCE_FILE"));
                            fileStatus.put(fileModel.getFileId(), 0);
                            fileStatus.put(model.getFileId(), 1);
                            int selIndex = indexOfSelected(fileModel);
                            if (selIndex != -1) {
                                mFileModels.remove(selIndex);
                                mFileModels.add(selIndex, model);
                            }
                            isCut = false;
                        } else {
                            isCut = true;
                        }
                        fileModels.remove(cutIndex);
                        fileModels.add(cutIndex,model);
                        if(mPageAdapter != null){
                            mPageAdapter.initItemData(fileModels);
                        }
                        // Reset after use, so a later trim must set it again in clip.
                        cutIndex = 0;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskCancelled() {

            }
        },this);
        videoOneAsyncTask.execute("",path);
    }

    /**
     * Cancels a pending trim load and releases the album loader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoOneAsyncTask != null) {
            videoOneAsyncTask.cancelTask();
            videoOneAsyncTask = null;
        }
        mAlbumMediaCollection.onDestroy();
    }

    @Override
    public void onAlbumMediaReset() {

    }

    /**
     * 切换当前资源的选中状态
     * @param isSel 当前是否已选中
     */
    private void changItemSelStatus(boolean isSel){
        // Toggles the current page in or out of the selection. Adding is refused for a file over
        // the size limit, which shows a dialog, or when mFileModels already holds selMaxNum items,
        // which shows a toast and clears the box again. Each change posts FILE_DEL_CHANGE with the
        // page's model and refreshes the confirm button; for example, 2 of 9 selected shows
        // 确定(2/9).
        try {
            int currentItem = mHackyViewPager.getCurrentItem();
            FileModel fileModel = mPageAdapter.getItemPosition(currentItem);
            // The size limit is checked only when adding, with the same megabyte arithmetic as
            // resultSource.
            if(!mImgCheck.isSelected() && mPageAdapter.getItemPosition(mHackyViewPager.getCurrentItem()).getFileLength() > GlobalCommonVariable.getInstance().getVideoMaxSize() * 1024 * 1024L){
                new AlertDialog.Builder(this)
                        .setTitle("无法选中").setMessage("单个视频最大不能超过"+ DoubleUtil.getFileSize(GlobalCommonVariable.getInstance().getVideoMaxSize()/1024.0) + "G")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }
            // The box flips before the cap check, and that check sets it back to unselected when
            // the list is full.
            mImgCheck.setSelected(!mImgCheck.isSelected());
            if(mPageAdapter != null && fileModel != null) {
                if (!isSel) {
                    // Example: with selMaxNum 9 and 9 items already selected, another tap shows
                    // the toast and changes nothing else.
                    if(mFileModels.size() >= selMaxNum){
                        mImgCheck.setSelected(false);
                        ToastUtils.shortToastMessage(this, "最多选择" + selMaxNum + "照片或者视频");
                    } else {
                        String fileId = fileModel.getFileId();
                        fileStatus.put(fileId, 1);
                        mFileModels.add(fileModel);
                        if(mFileModels.size() > 0){
                            mBtnSelStatus.setVisibility(View.VISIBLE);
                        }else{
                            mBtnSelStatus.setVisibility(View.GONE);
                        }
                        EventBus.getDefault().post(new MediaEventData<>(fileModel, "FILE_DEL_CHANGE"));
                    }
                } else {
                    // Removal marks the id 0 and drops the matching entry, found by object or by
                    // id.
                    String fileId = fileModel.getFileId();
                    fileStatus.put(fileId, 0);
                    int selIndex = indexOfSelected(fileModel);
                    if(selIndex != -1){
                        FileModel fileModel1 = mFileModels.get(selIndex); //实际选中的【待预览】图片
                        mFileModels.remove(selIndex);
                    }
                    if(mFileModels.size() > 0){
                        mBtnSelStatus.setVisibility(View.VISIBLE);
                    }else{
                        mBtnSelStatus.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(new MediaEventData<>(fileModel, "FILE_DEL_CHANGE"));
                }
                int sourceNum = mFileModels.size();
                // The confirm button looks selected only while at least one item is picked.
                mBtnSelStatus.setSelected(sourceNum > 0);
                mBtnSelStatus.setText("确定" + "(" + sourceNum + "/" + selMaxNum + ")");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks for the model in mFileModels first with indexOf; if that fails and the id is
     * non-empty, it searches by equal file id, and it returns -1 when neither matches. The id
     * fallback matters because pages rebuilt from an album cursor are new FileModel objects that
     * may not compare equal.
     */
    private int indexOfSelected(FileModel fileModel){
        int index = mFileModels.indexOf(fileModel);
        if(index == -1 && !TextUtils.isEmpty(fileModel.getFileId())){
            for (int i = 0; i < mFileModels.size(); i++) {
                if(fileModel.getFileId().equals(mFileModels.get(i).getFileId())){
                    return i;
                }
            }
        }
        return index;
    }

    /**
     * Adapter callback that opens VideoPlayerActivity with the model's path and its name, or 视频播放
     * when it has no name; a null model does nothing.
     */
    @Override
    public void itemClick(FileModel model) {
        if(model != null){
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            String fileName = model.getFileName() == null ? "视频播放" : model.getFileName();
            intent.putExtra("VIDEO_NAME", fileName);
            intent.putExtra("VIDEO_URL", model.getFilePath());
            startActivity(intent);
        }
    }
}
