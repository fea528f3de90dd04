/*
 * Runs the editing screen for one growth yearbook. It loads the book through the presenter, shows
 * its sections in a list with sticky headers, and keeps a side pool of pre-selected files that can
 * be dragged onto pages. Taps on the adapters reach the listener callbacks, and most of these open
 * a picker or dialog or send a presenter request. The presenter answers through the view
 * callbacks, which patch the adapters and call changeMakeProgress to refresh counts and the
 * progress banner. Picked local files are measured, scaled to the target slot, stored through the
 * two SQLite helpers and queued for HTTP upload, and upload progress comes back as EventBus
 * events. Shared state includes ybInfoModel, the target slot in boxFileId and boxRect, and the
 * pool list whose first item is a placeholder inserted on load.
 */
package patriarch.yearbook.ui;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.MVPBaseActivity;
import com.eldevio.common.utils.LogcatUtils;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.StickyHeaderDecoration;
import com.eldevio.common.widget.recyclerview.StickyRecyclerHeadersTouchListener;
import com.eldevio.common.widget.txt.CSSTextView;
import com.eldevio.media.LocalFileBundle;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.GrowingUtil;
import patriarch.common.INetWorkConnectListener;
import patriarch.common.MenuDAL;
import patriarch.common.NetWorkConnectHelper;
import patriarch.common.myview.MyActionSheet;
import patriarch.home.PictureBookWebLoadingActivity;
import patriarch.model.AddMoodModel;
import patriarch.model.MenuModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadEventData;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;
import patriarch.work_collection.workscamera.DisplayUtil;
import patriarch.yearbook.adapter.YBMakeAdapter;
import patriarch.yearbook.adapter.YBMakePreliminaryAdapter;
import patriarch.yearbook.callback.OnYbMakePageListener;
import patriarch.yearbook.model.E_PageType;
import patriarch.yearbook.mvp.IYearBookContract;
import patriarch.yearbook.mvp.MakeYBHelper;
import patriarch.yearbook.mvp.YbEventModel;
import patriarch.yearbook.mvp.YbSqLiteDAL;
import patriarch.yearbook.mvp.model.AddYBFileModel;
import patriarch.yearbook.mvp.model.CheckFaceModel;
import patriarch.yearbook.mvp.model.ExchangeFileModel;
import patriarch.yearbook.mvp.model.FileLayoutModel;
import patriarch.yearbook.mvp.model.MakeYbProgressModel;
import patriarch.yearbook.mvp.model.ParentNoteModel;
import patriarch.yearbook.mvp.model.UpdatePageIntroModel;
import patriarch.yearbook.mvp.model.UpdateYBChildInfoModel;
import patriarch.yearbook.mvp.model.YBAdapterModel;
import patriarch.yearbook.mvp.model.YBCompleteReturnModel;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.mvp.model.YBInfoModel;
import patriarch.yearbook.mvp.model.YBPageModel;
import patriarch.yearbook.mvp.model.YBTextModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;
import patriarch.yearbook.mvp.persenter.YearBookDetailPresenter;
import patriarch.yearbook.ui.alert.MakeYbDetermineDialog;
import patriarch.yearbook.ui.alert.MakeYbEditHWeightDialog;
import patriarch.yearbook.ui.alert.MakeYbEditPTextDialog;
import patriarch.yearbook.ui.alert.MakeYbLintYbFaceDialog;
import patriarch.yearbook.ui.alert.MakeYbPostSuccessDialog;
import patriarch.yearbook.ui.alert.MakeYbUploadFileProgressDialog;
import patriarch.yearbook.utils.FileLintUtils;
import patriarch.yearbook.zoom.YbZoom;

public class MakeYearBookActivity extends MVPBaseActivity<IYearBookContract.IYearBookDetailView, YearBookDetailPresenter>
        implements IYearBookContract.IYearBookDetailView, View.OnClickListener, YBMakeAdapter.OnMakeYbItemHeaderClickListener,
        OnYbMakePageListener, YBMakeAdapter.onMakeYbItemChildVideoClickListener, MyActionSheet.ActionSheetListener,
        YBMakePreliminaryAdapter.OnYbMakePreliminaryListener, YBMakeAdapter.OnMakeYbItemFileListener {

    /**
     * Intent extra keys. BOOK_ID and FROM_TYPE are read in initData, and IS_SELECT_WORK_IMAGE
     * names the list the work picker returns.
     */
    public static final String BOOK_ID = "book_id";
    public static final String FROM_TYPE = "from_type";
    public static final String IS_SELECT_WORK_IMAGE = "is_select_work_image";

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. 101 adds local photos
     * as the 作品集 type and 102 adds a video as the 幼儿留言 type. 103 returns picked works, 104 returns
     * pre-selected files, and 105 to 107 fill the cover, title or family slot.
     */
    private static final int FLAG_SEL_LOCAL_PHOTO = 101;
    private static final int FLAG_SEL_LOCAL_VIDEO = 102;

    private static final int FLAG_SELECT_WORK = 103;
    private static final int FLAG_SELECT_PRELIMINARY_FOR_LINE = 104;

    private static final int FLAG_SELECT_COVER_FOR_LOCAL = 105;
    private static final int FLAG_SELECT_TITLE_FOR_LOCAL = 106;
    private static final int FLAG_SELECT_FAMILY_FOR_LOCAL = 107;


    private RelativeLayout mReReturn;//返回
    private TextView mTvTitle;//标题
    private LinearLayout mReEdit;//编辑

    private RecyclerView recyclerYBView;
    private ConstraintLayout mCTitle;
    private ConstraintLayout mCDragWidget;
    private SmartRefreshLayout smartRefreshLayout;

    private YBMakeAdapter ybMakeAdapter;
    private StickyHeaderDecoration stickyHeaderDecoration;
    private StickyRecyclerHeadersTouchListener touchListener;

    private ImageView imgProgress;//制作进度
    private TextView mTvMakeProgress;
    private CSSTextView mTvMakeEndDay;//制作剩余天数
    private ConstraintLayout mCMakeYBProgress;//制作进度布局

    private TextView mTvPreview;
    private TextView mTvPrinting;//打印

    private LinearLayout mCPreliminaryLayout;
    private TextView mTvSelFileTag;
    private ImageView mImgClose;
    private RecyclerView mRecyclerSelFileView;//布局
    private TextView tvPreFileNum;

    private ImageView mImgTypesetting;//正在排版
    private ConstraintLayout mCYBTypesetting;

    /**
     * True while the pool grid is in its four-column vertical form; flipped by the img_down click.
     */
    private boolean isPreWidgetShow;//预选微件是否展开
    private ImageView imgDown;


    private YBMakePreliminaryAdapter preliminaryAdapter;

    private String bookId;
    /**
     * Read from FROM_TYPE; when it is 1, onDestroy posts a CHANGE_YEAR_BOOK_SET event.
     */
    private int fromType;//页面来源

    /**
     * Last book returned by getYBInfo. It is null until the first load finishes, and several
     * handlers return early while it is null.
     */
    private YBInfoModel ybInfoModel;

    /**
     * Pending items rebuilt in changeMakeProgress. An empty list means nothing is left to do; item
     * 0 is the text the banner shows and the position the banner click scrolls to.
     */
    private ArrayList<MakeYbProgressModel> makeYbProgressModels;//制作进度

    /**
     * When this is 1, submitting asks for print confirmation first; when it is 0, the book is
     * marked complete at once. It also picks the submit button label and the banner's final
     * prompt.
     */
    private int isAllowPrint;//是否打印
    /**
     * Total file count from the book info, passed to MakeYBHelper.makeV2Progress when the progress
     * list is rebuilt.
     */
    private int fileNum;//制作总数


    /**
     * Set while FileLintUtils measures a file and cleared by its completion callback. It is
     * volatile because the callback and the polling loop can run on different threads.
     */
    private volatile boolean fileLoading = false;
    private FileLintUtils fileLintUtils;
    /**
     * Marks that a measurement request is already out, so the polling loop sends only one request
     * per file.
     */
    private volatile boolean isLint = false;
    /**
     * Worker thread created on the first call to lintYearbookPreFile and quit in onDestroy;
     * workHandler delivers messages to its looper.
     */
    private HandlerThread lineFileThread;
    private Handler workHandler;
    /**
     * The activity is constructed on the main thread, so this handler runs posted work on the main
     * looper. The worker uses it to hand measured files back.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Page size from the book info. It goes to the adapter and sets the pixel offset used when
     * scrolling into the page list.
     */
    private float pageWidth, pageHeight;

    private UploadSqliteDAL uploadSqliteDAL;
    private YbSqLiteDAL ybSqLiteDal;

    /**
     * Id and layout rect of the slot the next picked file fills. They are set before a picker
     * opens and read when its result returns, so a second launch before the first result
     * overwrites them.
     */
    private String boxFileId;//封面封底边框id
    private List<Integer> boxRect;//边框大小

    /**
     * Holds at most one upload progress dialog; closeDialog dismisses it and clears the reference.
     */
    private MakeYbUploadFileProgressDialog progressDialog;
    /**
     * Face check dialog opened from the submit button. postCheckYBFace dismisses it on success or
     * passes it the pages that failed.
     */
    private MakeYbLintYbFaceDialog ybFaceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_make_year_book_new);

        // initView has to run before initData, because the load reply writes into the adapters and
        // views that initView creates.
        initView();
        initData();
    }

    /**
     * Applies a parent note edited elsewhere. The note's three strings overwrite text entries 0, 1
     * and 2 of the family page, the same indexes editFamilyTv reads when it opens the editor, and
     * then the adapter copy and the progress banner are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventParentNoteModel(ParentNoteModel parentNoteModel) {
        if (parentNoteModel == null) {
            return;
        }
        // Events that arrive before the first load finishes are dropped, since there is no family
        // page yet to update.
        if (ybInfoModel == null) {
            return;
        }

        YBPageModel ybFamilyModel = ybInfoModel.getFamilyInfo();
        YBTextModel toUserItemModel = ybFamilyModel.getTextList().get(0);
        toUserItemModel.setContent(parentNoteModel.getToUser());

        YBTextModel contentItemModel = ybFamilyModel.getTextList().get(1);
        contentItemModel.setContent(parentNoteModel.getContent());

        YBTextModel fromUserItemModel = ybFamilyModel.getTextList().get(2);
        fromUserItemModel.setContent(parentNoteModel.getFromUser());

        ybMakeAdapter.changeFamilyModel(parentNoteModel);

        changeMakeProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventYbEventModel(YbEventModel model) {
        if (model == null) {
            return;
        }
        try {
            // Finished uploads and video cover changes replace the matching file in the page
            // adapter, and an upload error only closes the progress dialog. A pool delete becomes
            // a presenter request with type 6, and finished local pool uploads are inserted at
            // index 1, right after the placeholder.
            if (model.getType() == YbEventModel.ybEventType.UPLOAD_PRE_FILE || model.getType() == YbEventModel.ybEventType.MODIFY_YB_VIDEO_COVER_SUCCESS) {
                closeDialog();
                YBFileModel ybFileModel = (YBFileModel) model.getO();
                ybMakeAdapter.changeYbFileModel(ybFileModel);

                changeMakeProgress();
            } else if (model.getType() == YbEventModel.ybEventType.UPLOAD_PRE_FILE_ERROR) {
                closeDialog();
            } else if (model.getType() == YbEventModel.ybEventType.DEL_PRE_YB_FILE) {
                // The reply reaches postDelYBFile, whose type 6 branch removes the item from the
                // pool list.
                String fileId = (String) model.getO();
                mPresenter.postDelYBFile(fileId, 6);
            } else if (model.getType() == YbEventModel.ybEventType.UPLOAD_LOCAL_PRE_FILE) {
                closeDialog();
                ArrayList<YBFileModel> ybFileModels = (ArrayList<YBFileModel>) model.getO();
                preliminaryAdapter.addDataModelIndex(ybFileModels, 1);
                // The count leaves out the placeholder at index 0; a placeholder plus three files
                // gives 4 - 1 = 3.
                int itemCount = preliminaryAdapter.getItemCount() - 1;
                tvPreFileNum.setText(String.valueOf(itemCount));
            }
        } catch (Exception e) {
            // A bad cast or adapter error is printed, and the rest of that event's steps are
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * Takes a file's new crop after zooming. Sizes are rounded to whole pixels, so a width of
     * 412.6 becomes 413. The request goes to the server while the adapter is updated at once,
     * without waiting for the reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFileLayoutModel(FileLayoutModel model) {
        if (model == null) {
            return;
        }

        // Rounding happens before the sign flip: a left of 12.6 becomes -13, and -7.4 becomes 7.
        model.setLeftX(-Math.round(model.getLeftX())); // X轴进行取反
        model.setTopY(-Math.round(model.getTopY())); // Y轴进行取反

        model.setFileWidth(Math.round(model.getFileWidth()));
        model.setFileHeight(Math.round(model.getFileHeight()));

        mPresenter.postChangeYBFileLayout(model);

        ybMakeAdapter.changePageFile(model);
    }

    /**
     * Turns upload progress into dialog text for the two yearbook upload types only; uploads of
     * other types on the same bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadEventData(UploadEventData uploadEventData) {
        if (uploadEventData == null) {
            return;
        }
        UploadFileModel uploadFileModel = uploadEventData.getUploadFileModel();
        int uploadType = uploadFileModel.getUploadType();

        UploadState uploadState = uploadFileModel.getUploadState();

        if (uploadType == UploadResourcesType.成长纪念册预选.ordinal() || uploadType == UploadResourcesType.成长纪念册.ordinal()) {
            int progress = 0;//进度
            if (uploadFileModel.length() > 0) {
                // Multiplying by 100L before dividing keeps the math in long and avoids truncating
                // to 0: 512 of 2048 bytes gives 51200 / 2048 = 25. A zero total leaves progress at
                // 0, which is shown as an empty string.
                progress = (int) ((uploadFileModel.getProgressLength() * 100L) / uploadFileModel.length());
            }

            String progressInfo = progress > 0 ? progress + "%" : "";
            // The conversion and processing states replace the percentage text. A failed upload
            // removes its batch from the upload manager, shows a toast and closes the dialog
            // without updating the text.
            if (uploadState.ordinal() == UploadState.正在转换.ordinal()) {//更新提醒显示：正在转换，请稍后
                progressInfo = "正在转换，请稍后";
            } else if (uploadState.ordinal() == UploadState.文件处理中.ordinal()) {
                progressInfo = "文件优化处理中...";
            } else if (uploadState.ordinal() == UploadState.上传失败.ordinal()) {
                HttpUploadManage.getInstance(this).removeUploadThread(uploadFileModel.getBatchdId(), false);
                ToastUtils.shortToastMessage(this, "上传失败，请重新上传");
                closeDialog();
                return;
            }
            changeProgressDialogInfo(progressInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen was opened with FROM_TYPE 1, leaving it posts CHANGE_YEAR_BOOK_SET to
        // subscribers. The dialog is then closed, the bus subscription ends, and the measuring
        // thread is quit if it was ever started.
        if (fromType == 1) {
            EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.CHANGE_YEAR_BOOK_SET));
        }
        closeDialog();
        EventBus.getDefault().unregister(this);
        if (lineFileThread != null) {
            lineFileThread.quit();
        }
    }

    private void initView() {
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);

        mCTitle = findViewById(R.id.c_title);
        mTvTitle.setText("成长纪念册");

        mTvPreview = findViewById(R.id.tv_preview);
        mTvPreview.setText("预览");
        mTvPreview.setOnClickListener(this);
        mTvPrinting = findViewById(R.id.tv_printing);
        mTvPrinting.setOnClickListener(this);

        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);

        imgProgress = findViewById(R.id.img_y_b_status);
        mTvMakeProgress = findViewById(R.id.tv_make_progress);
        mTvMakeEndDay = findViewById(R.id.tv_make_end_day);
        mCMakeYBProgress = findViewById(R.id.c_make_y_b_progress);
        mCMakeYBProgress.setOnClickListener(this);

        smartRefreshLayout = findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        smartRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能

        // Pull to refresh ends the spinner right away and reloads the whole book; the new data
        // arrives later in getYBInfo.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartRefreshLayout.finishRefresh();
                initData();
            }
        });

        recyclerYBView = findViewById(R.id.recycler_y_b_view);
        recyclerYBView.setLayoutManager(new LinearLayoutManager(this));
        //初始化成长纪念册主界面显示
        ybMakeAdapter = new YBMakeAdapter(this);
        ybMakeAdapter.setOnMakeYbItemHeaderClickListener(this);
        ybMakeAdapter.setOnYbMakePageListener(this);
        ybMakeAdapter.setOnMakeYbItemChildVideoClickListener(this);
        ybMakeAdapter.setOnMakeYbItemFileListener(this);
        //头部悬浮框架
        stickyHeaderDecoration = new StickyHeaderDecoration(ybMakeAdapter);
        recyclerYBView.addItemDecoration(stickyHeaderDecoration);
        //头部悬浮框事件处理
        touchListener = new StickyRecyclerHeadersTouchListener(recyclerYBView, stickyHeaderDecoration);
        recyclerYBView.addOnItemTouchListener(touchListener);
        recyclerYBView.setAdapter(ybMakeAdapter);

        //预选
        mTvSelFileTag = findViewById(R.id.tv_sel_file_tag);

        mImgClose = findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
        mRecyclerSelFileView = findViewById(R.id.recycler_sel_file_view);
        mCPreliminaryLayout = findViewById(R.id.c_preliminary_layout);

        imgDown = findViewById(R.id.img_down);
        imgDown.setOnClickListener(this);

        tvPreFileNum = findViewById(R.id.tv_file_num);
        tvPreFileNum.setText("0");

        mCDragWidget = findViewById(R.id.c_drag_widget);

        // The pool list starts as one horizontal row; the img_down toggle switches it to a
        // four-column vertical grid and back.
        GridLayoutManager preSelectGridLayoutManager = new GridLayoutManager(this, 1);
        preSelectGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerSelFileView.setLayoutManager(preSelectGridLayoutManager);


        preliminaryAdapter = new YBMakePreliminaryAdapter(this);
        preliminaryAdapter.setOnYbMakePreliminaryListener(this);
        mRecyclerSelFileView.setAdapter(preliminaryAdapter);

        mImgTypesetting = findViewById(R.id.img_typesetting);
        mCYBTypesetting = findViewById(R.id.c_y_b_typesetting);

        ImageLoaderEngine engine = ImageLoaderEngine.getInstance();
        engine.displayDrawable(R.drawable.icon_y_b_typesetting, mImgTypesetting);

        fileLintUtils = new FileLintUtils(this);
        // The drag widget is the drop zone for moving a file off a page back into the pool.
        // Hovering selects it as a highlight, leaving or ending the drag clears that, and a drop
        // from a page, family or title page source starts an exchange.
        mCDragWidget.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                LogcatUtils.getInstance().logI("EventAction:  " + event.getAction());
                int action = event.getAction();
                if (action == DragEvent.ACTION_DRAG_LOCATION) {
                    mCDragWidget.setSelected(true);
                } else if (action == DragEvent.ACTION_DRAG_ENDED || action == DragEvent.ACTION_DRAG_EXITED) {
                    mCDragWidget.setSelected(false);
                } else if (action == DragEvent.ACTION_DROP) {//抬起
                    View view = (View) event.getLocalState();
                    // The clip label tells where the drag began. Only FROM_PAGE, FROM_FAMILY and
                    // FROM_TITLE_PAGE drops are acted on, and the dragged view's tag must hold its
                    // YBFileModel.
                    String label = event.getClipDescription().getLabel().toString();
                    if (label.equals("FROM_PAGE") ||
                            label.equals("FROM_FAMILY") ||
                            label.equals("FROM_TITLE_PAGE")) {
                        YBFileModel fromFileModel = (YBFileModel) view.getTag();
                        //替换
                        String fromFileId = fromFileModel.getFileId();

                        // A copy with a fresh random id stands for the file once it is back in the
                        // pool. It keeps the original's paths, type, rects, rotation and content.
                        YBFileModel fileModel = new YBFileModel();
                        fileModel.setFileId(UUID.randomUUID().toString());
                        fileModel.setPhotoPath(fromFileModel.getPhotoPath());
                        fileModel.setVideoPath(fromFileModel.getVideoPath());
                        fileModel.setFileType(fromFileModel.getFileType());
                        fileModel.setLayoutRect(fromFileModel.getLayoutRect());
                        fileModel.setPhotoRect(fromFileModel.getPhotoRect());
                        fileModel.setRotate(fromFileModel.getRotate());
                        fileModel.setContent(fromFileModel.getContent());

                        ExchangeFileModel exchangeFileModel = new ExchangeFileModel();

                        exchangeFileModel.setFirstFileId(fromFileId);
                        exchangeFileModel.setSecondFileId(fileModel.getFileId());

                        // The first side is the file leaving the page, so its rect is sent as
                        // zeros. The second side takes the copy's photo rect as left, top, width
                        // and height, but only when all four values are present.
                        exchangeFileModel.setFirstHeight(0);
                        exchangeFileModel.setFirstWidth(0);
                        exchangeFileModel.setFirstTopY(0);
                        exchangeFileModel.setFirstLeftX(0);

                        List<Integer> secondRect = fileModel.getPhotoRect();
                        if (secondRect != null && secondRect.size() >= 4) {
                            exchangeFileModel.setSecondLeftX(secondRect.get(0));
                            exchangeFileModel.setSecondTopY(secondRect.get(1));
                            exchangeFileModel.setSecondWidth(secondRect.get(2));
                            exchangeFileModel.setSecondHeight(secondRect.get(3));
                        }

                        // Type 4 sends the reply to the branch of postExchangeFile that inserts
                        // the copy at pool index 1 and removes the original id from the pages.
                        mPresenter.postExchangeFile(exchangeFileModel, fileModel, 4);
                    }
                }
                // Returning true for every event keeps this widget receiving the rest of the drag,
                // including the drop.
                return true;
            }
        });

        recyclerYBView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // When the last visible position is below 5, only the top sections are in
                    // view, and the pool panel is collapsed.
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastPosition < 5) {
                        closePreBottom();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    private boolean isSet = false;

    /**
     * Shares the finished book using the title, image and link from the server reply. Null fields
     * become empty strings before they reach OnekeyShare, and the site name is the app name.
     */
    private void share(YBCompleteReturnModel model) {
        String shareTitle = model.getShareTitle();
        String shareImage = model.getShareImage();
        String shareUrl = model.getShareUrl();

        OnekeyShare shareSDK = new OnekeyShare();
        shareSDK.disableSSOWhenAuthorize();
        shareSDK.setTitle(shareTitle == null ? "" : shareTitle);  //分享标题
        shareSDK.setTitleUrl(shareUrl == null ? "" : shareUrl); //分享的网址
        shareSDK.setText("");   //分享文本
        shareSDK.setImageUrl(shareImage == null ? "" : shareImage);
        shareSDK.setUrl(shareUrl == null ? "" : shareUrl);
        shareSDK.setSite(getString(R.string.app_name)); //发布分享的网站名称
        shareSDK.show(this);
    }

    /**
     * Refreshes every count after a change. The pool count leaves out the placeholder at index 0,
     * the adapter and headers are redrawn, and the progress list is rebuilt from scratch by
     * MakeYBHelper.
     */
    private void changeMakeProgress() {
        int itemCount = preliminaryAdapter.getItemCount() - 1;
        tvPreFileNum.setText(String.valueOf(itemCount));

        ybMakeAdapter.changeGrowthRecord();
        ybMakeAdapter.changePreNum("预选 " + itemCount);

        stickyHeaderDecoration.changeHeaderInfo();
        ybMakeAdapter.notifyDataSetChanged();

        if (makeYbProgressModels == null) {
            makeYbProgressModels = new ArrayList<>();
        }

        // The list object is reused, so it is emptied before makeV2Progress gets it; otherwise
        // items from an earlier run would remain when it is read just after.
        makeYbProgressModels.clear();
        MakeYBHelper.makeV2Progress(fileNum, ybMakeAdapter, makeYbProgressModels);

        // Any pending item means work remains: item 0's text is shown in orange with a warning
        // icon. An empty list shows the success icon and a green prompt naming the apply or
        // complete button, chosen by whether isAllowPrint is 1.
        if (makeYbProgressModels != null && makeYbProgressModels.size() > 0) {
            MakeYbProgressModel makeYbProgressModel = makeYbProgressModels.get(0);
            String makeInfo = makeYbProgressModel.getMakeItemStr();
            imgProgress.setImageResource(R.drawable.icon_y_b_warning_slices);
            mTvMakeProgress.setText(makeInfo);
            mTvMakeProgress.setTextColor(Color.parseColor("#F19A1E"));
        } else {
            imgProgress.setImageResource(R.drawable.icon_y_b_success_slices);
            String makeInfo = "全部完成，请点击" + (isAllowPrint == 1 ? "申请" : "完成") + "打印按钮";
            mTvMakeProgress.setText(makeInfo);
            mTvMakeProgress.setTextColor(Color.parseColor("#5AC46C"));
        }
    }

    private void initData() {
        // Reads the book id and source from the launch extras and asks the presenter for the book.
        // Refresh, a successful background change and several add, delete and exchange replies
        // call this again, and the answer arrives in getYBInfo.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getString(BOOK_ID, "");
            fromType = bundle.getInt(FROM_TYPE, 0);
        }
        mPresenter.getYBInfo(bookId);
    }

    @Override
    protected YearBookDetailPresenter createPresenter() {
        // Attaching this activity as the view sends the presenter's replies back to the
        // IYearBookDetailView methods below.
        YearBookDetailPresenter presenter = new YearBookDetailPresenter(this);
        presenter.attachView(this);
        return presenter;
    }

    private void showDialog() {
        // Only one progress dialog is kept at a time. A call while one is showing does nothing, so
        // back-to-back uploads share one dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new MakeYbUploadFileProgressDialog(this, R.style.MyDialogStyle);
        progressDialog.show();
    }

    private void closeDialog() {
        // Clearing the reference after dismissing lets the next showDialog build a new dialog, and
        // it makes progress text updates do nothing while no dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void changeProgressDialogInfo(String progressInfo) {
        if (progressDialog != null) {
            progressDialog.changeUploadProgress(progressInfo);
        }
    }


    @Override
    public void onError(String message) {
        // On a presenter error the typesetting overlay and the progress dialog are both closed, so
        // neither stays over the screen.
        mCYBTypesetting.setVisibility(View.GONE);
        closeDialog();
    }

    @Override
    public void showLoadingProgressDialog(String message) {

    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void getYBInfo(YBInfoModel ybInfoModel) {
        // Rebuilds the whole screen from a new copy of the book: banner date, submit label,
        // adapter page settings, the six sections and the pool, and finally the progress banner.
        this.ybInfoModel = ybInfoModel;

        fileNum = ybInfoModel.getFileNum();

        String limitDate = ybInfoModel.getLimitDate();
        // A missing deadline shows a fixed ended text in place of the date.
        if (!TextUtils.isEmpty(limitDate)) {
            mTvMakeEndDay.setText(limitDate);
            mTvMakeEndDay.setTextArrColor(String.valueOf(limitDate), Color.parseColor("#333333"));
        } else {
            mTvMakeEndDay.setText("制作已结束");
        }

        isAllowPrint = ybInfoModel.getIsAllowPrint();
        mTvPrinting.setText(isAllowPrint == 0 ? "确认完成" : "申请打印");

        int isSetWorkbookBg = ybInfoModel.getIsSetWorkbookBg();
        ybMakeAdapter.setSetWorkbookBg(isSetWorkbookBg == 1);
        // Page and workbook file limits are all reset to 0 on every load.
        ybMakeAdapter.setMaxWorkbookFileNum(0);
        ybMakeAdapter.setMinWorkbookFileNum(0);
        ybMakeAdapter.setMinPageNum(0);
        ybMakeAdapter.setMaxPageNum(0);
        pageWidth = ybInfoModel.getPageWidth();
        pageHeight = ybInfoModel.getPageHeight();
        ybMakeAdapter.setPageWidth((int) pageWidth);
        ybMakeAdapter.setPageHeight((int) pageHeight);

        // Sections are added in a fixed order as indexes 0 to 5: cover, title page, family note,
        // child video, workbook and page list. Other handlers use these positions, such as
        // editFamilyTv acting only on 2 and the cover change branch on 0 and 1.
        ArrayList<YBAdapterModel> mDatas = new ArrayList<>();
        //封面
        mDatas.add(new YBAdapterModel(ybInfoModel.getCoverPage(), 0));
        //扉页
        mDatas.add(new YBAdapterModel(ybInfoModel.getTitlePage(), 1));
        //来自家长的话
        mDatas.add(new YBAdapterModel(ybInfoModel.getFamilyInfo(), 2));
        //浓情宝贝
        mDatas.add(new YBAdapterModel(ybInfoModel.getChildVideo(), 3));
        //作品
        mDatas.add(new YBAdapterModel(ybInfoModel.getWorkbook(), 4));
        //成长纪念册
        mDatas.add(new YBAdapterModel(ybInfoModel.getPageList(), 5));
        ybMakeAdapter.initMDatas(mDatas);

        ybMakeAdapter.changeGrowthRecord();

        List<YBFileModel> preFileList = ybInfoModel.getPreFileList();
        if (preFileList == null) {
            preFileList = new ArrayList<>();
        }

        // The count is taken before the placeholder is added, so an empty pool shows 0. The type 2
        // item then goes in at index 0, which is why later counts subtract one and new files are
        // inserted at index 1.
        int preSize = preFileList.size();
        tvPreFileNum.setText(String.valueOf(preSize));
        preFileList.add(0, new YBFileModel(2));
        preliminaryAdapter.initMDatas((ArrayList<YBFileModel>) preFileList);
        changeMakeProgress();
    }

    @Override
    public void postAutoCreatePage(boolean isSuccess) {
        mCYBTypesetting.setVisibility(View.GONE);
    }

    @Override
    public void postUpdatePageIntro(boolean isSuccess, UpdatePageIntroModel updatePageIntroModel, int ybType) {
        // On success the edited text is written into the adapter by its text id and section type,
        // and the banner is refreshed; a failure only shows a toast.
        if (isSuccess) {
            ToastUtils.shortToastMessage(this, "更新成功");
            String textId = updatePageIntroModel.getId();
            String textContent = updatePageIntroModel.getContent();

            ybMakeAdapter.changePageYbText(textId, textContent, ybType);

            changeMakeProgress();
        } else {
            ToastUtils.shortToastMessage(this, "更新失败");
        }
    }

    @Override
    public void postUpdateYBFile(boolean isSuccess) {
    }

    @Override
    public void postSetWorkbookBg(boolean isSuccess) {
        // The background flag was written to ybInfoModel before the request was sent, so on
        // success the adapter reads it from there and then the book is reloaded.
        if (isSuccess) {
            ybMakeAdapter.setSetWorkbookBg(ybInfoModel.getIsSetWorkbookBg() == 1);
            stickyHeaderDecoration.changeHeaderInfo();
            ybMakeAdapter.notifyDataSetChanged();
            initData();
        }
    }


    @Override
    public void postUpdateChildInfo(boolean isSuccess, UpdateYBChildInfoModel updateYBChildInfoModel) {
        // On success the new height and weight strings, unit suffixes included, go into the
        // adapter and the banner is refreshed; a failure only shows a toast.
        if (isSuccess) {
            ToastUtils.shortToastMessage(this, "更新成功");
            String height = updateYBChildInfoModel.getBodyHeight();
            String weight = updateYBChildInfoModel.getBodyWeight();

            ybMakeAdapter.changeChildInfo(height, weight);

            changeMakeProgress();
        }else{
            ToastUtils.shortToastMessage(this, "更新失败");
        }
    }

    @Override
    public void postAddYBFile(YBFileModel ybFileModel, int ybType) {
        // Puts the returned file into its slot and closes the upload dialog; type 4 also reloads
        // the whole book.
        try {
            ybMakeAdapter.changeYbFileModel(ybFileModel);
            closeDialog();

            if (ybType == 4) {
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postDelYBFile(boolean isSuccess, String fileId, int ybType) {
        // The type tells where the file was removed from. Type 3 clears the child video, 6 removes
        // it from the pool without a toast, and 2 or 4 remove it from the pages with a toast, with
        // 4 also reloading the book. Other types are ignored.
        if (ybType == 3) {
            if (isSuccess) {
                ToastUtils.shortToastMessage(this, "移除成功");
                ybMakeAdapter.delChildVideo();
                changeMakeProgress();
            } else {
                ToastUtils.shortToastMessage(this, "移除失败");
            }
        } else if (ybType == 6) {
            if (isSuccess) {
                preliminaryAdapter.delItem(fileId);
                changeMakeProgress();
            }
        } else if (ybType == 4 || ybType == 2) {
            if (isSuccess) {
                ToastUtils.shortToastMessage(this, "移除成功");
                ybMakeAdapter.delPageYbFileModel(fileId);
                changeMakeProgress();
                if (ybType == 4) {
                    initData();
                }
            } else {
                ToastUtils.shortToastMessage(this, "移除失败");
            }
        }
    }

    @Override
    public void postAddYBPreFile(ArrayList<YBFileModel> ybFileModels) {
        // Inserts the new pool files after the placeholder and refreshes the counts and headers,
        // without rebuilding the progress list.
        closeDialog();
        preliminaryAdapter.addDataModelIndex(ybFileModels, 1);
        int itemCount = preliminaryAdapter.getItemCount() - 1;
        tvPreFileNum.setText(String.valueOf(itemCount));

        ybMakeAdapter.changePreNum("预选 " + itemCount);
        stickyHeaderDecoration.changeHeaderInfo();
        ybMakeAdapter.notifyDataSetChanged();
    }

    @Override
    public void postExchangeFile(boolean isSuccess, String fileId, YBFileModel ybFileModel, int ybType) {
        // Type 4 is the drop onto the drag widget: the copy built there joins the pool at index 1,
        // and the original id leaves the pages. Type 3 reloads the book; other types and failures
        // change nothing here.
        if (isSuccess) {
            if (ybType == 4) {
                preliminaryAdapter.addDataModelIndex(ybFileModel, 1);
                ybMakeAdapter.delPageYbFileModel(fileId);

                changeMakeProgress();
            } else if (ybType == 3) {
                initData();
            }
        }
    }


    @Override
    public void postChangeYBFileLayout(boolean isSuccess) {

    }


    @Override
    public void postSetYearbookComplete(YBCompleteReturnModel returnModel) {
        // A null reply and an unsuccessful one both show the failure toast. On success,
        // subscribers are notified over EventBus and a dialog offers to share or to close the
        // screen.
        if (returnModel == null) {
            ToastUtils.shortToastMessage(this, "提交失败");
            return;
        }
        boolean result = returnModel.isIsSuccess();
        if (result) {
            ToastUtils.shortToastMessage(this, "提交成功");

            EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.CHANGE_YEAR_BOOK_SET));

            new MakeYbPostSuccessDialog(this, R.style.MyDialogStyle, new MakeYbPostSuccessDialog.OnYbPostSuccessListener() {
                @Override
                public void onShare() {
                    share(returnModel);
                }

                @Override
                public void onBlack() {
                    finish();
                }
            }).show();
        } else {
            ToastUtils.shortToastMessage(this, "提交失败");
        }
    }

    @Override
    public void postCheckYBFace(CheckFaceModel checkFaceModel) {
        // Second half of the submit flow started by the tv_printing click. A passing check closes
        // the check dialog and then asks for print confirmation when isAllowPrint is 1, or submits
        // at once. A failing check passes its message and page list to the dialog if it is still
        // showing.
        if (checkFaceModel == null) {
            return;
        }

        boolean result = checkFaceModel.isResult();
        if (result) {
            if (ybFaceDialog != null) {
                if (ybFaceDialog.isShowing()) {
                    ybFaceDialog.dismiss();
                    ybFaceDialog = null;
                }
            }

            if (isAllowPrint == 1) {//申请打印
                applyForPrinting();
            } else {//确认完成
                if (ybInfoModel != null) {
                    mPresenter.postSetYearbookComplete(ybInfoModel.getBookId());
                }
            }

        } else {
            if (ybFaceDialog != null) {
                if (ybFaceDialog.isShowing()) {
                    ybFaceDialog.changeYbFaceResult(checkFaceModel.getAlertText(), checkFaceModel.getPageList());
                }
            }
        }
    }

    private void applyForPrinting(){
        // Asks for confirmation before submitting; the from value the dialog reports is not used,
        // and the same completion request as the direct path is sent.
        MakeYbDetermineDialog makeYbDetermineDialog = new MakeYbDetermineDialog(this, R.style.MyDialogStyle);
        makeYbDetermineDialog.setFromType(1);
        makeYbDetermineDialog.setOnMakeYbDetermineListener(new MakeYbDetermineDialog.OnMakeYbDetermineListener() {
            @Override
            public void determine(int from) {
                if (ybInfoModel != null) {
                    mPresenter.postSetYearbookComplete(ybInfoModel.getBookId());
                }
            }
        });
        makeYbDetermineDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id: back, preview, submit, pool close, progress banner and the
        // pool expand toggle.
        if (v.getId() == com.melvelor.patriarch.R.id.re_return) {
            finish();
        } else if (v.getId() == R.id.tv_preview) {
            if (ybInfoModel != null) {
                // Preview opens the book's web address in the picture book web screen with
                // FROM_TYPE 2.
                String shareUrl = ybInfoModel.getBookUrl();

                startActivity(new Intent(this, PictureBookWebLoadingActivity.class)
                        .putExtra("FROM_TYPE", 2)
                        .putExtra(PictureBookWebLoadingActivity.LINK_HTML_URL, shareUrl));
            }
        } else if (v.getId() == R.id.tv_printing) {//申请打印

            // ybInfoModel is only set in getYBInfo, which also runs changeMakeProgress, so the
            // progress list is already filled when it is read below.
            if (ybInfoModel == null) {
                return;
            }

            int isAdd = ybInfoModel.getIsAllowPrint();
            // Below 100 the user only sees a notice. At 100 the face check is requested and its
            // dialog is shown at once; the result comes later in postCheckYBFace.
            int progress = MakeYBHelper.makeProgress(ybMakeAdapter, makeYbProgressModels);

            if (progress < 100) {
                MyAlertDialog.showDetermineAlertDialog(this,
                        "提醒", "有部分页面尚未完成制作，暂时不能" + (isAdd == 1 ? "提交打印" : "提交"), "确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                mPresenter.postCheckYBFace(bookId);
                ybFaceDialog = new MakeYbLintYbFaceDialog(this, R.style.MyDialogStyle, new MakeYbLintYbFaceDialog.OnMakeYbLintFaceListener() {
                    @Override
                    public void modifyPage(List<Integer> modifyPageIndexList) {
                        if (modifyPageIndexList == null || modifyPageIndexList.size() == 0) {
                            return;
                        }
                        // Only the first flagged entry is used, and it is treated as an adapter
                        // position.
                        int firstModifyPage = modifyPageIndexList.get(0);

                        try {
                            recyclerYBView.scrollToPosition(firstModifyPage);

                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerYBView.getLayoutManager();
                            if (layoutManager != null) {
                                // From position 8 an extra offset of minus (pageNum - 1) page
                                // heights is applied, so makeV2PageIndex returning 3 gives minus
                                // two page heights. Below 8 the row is scrolled to the top with no
                                // offset.
                                if (firstModifyPage >= 8) {
                                    //这里通过循环获取实际页数
                                    int pageNum = MakeYBHelper.makeV2PageIndex(ybMakeAdapter);
                                    pageNum = pageNum > 0 ? (pageNum - 1) : 0;

                                    float offset = pageNum > 0 ?
                                            -pageNum * MakeYBHelper.getPageHeight(MakeYearBookActivity.this, pageWidth, pageHeight) : 0;
                                    layoutManager.scrollToPositionWithOffset(firstModifyPage, (int) offset);
                                } else {
                                    layoutManager.scrollToPositionWithOffset(firstModifyPage, 0);
                                }
                            }

                            stickyHeaderDecoration.changeHeaderInfo();
                            ybMakeAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ybFaceDialog.show();
            }
        } else if (v.getId() == R.id.img_close) {
            closePreBottom();
        } else if (v.getId() == R.id.c_make_y_b_progress) {
            // The banner jumps to the first pending item; with none pending the tap does nothing.
            if (makeYbProgressModels == null || makeYbProgressModels.size() <= 0) {
                return;
            }
            MakeYbProgressModel makeYbProgressModel = makeYbProgressModels.get(0);
            int position = makeYbProgressModel.getPosition();

            try {
                recyclerYBView.scrollToPosition(position);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerYBView.getLayoutManager();
                if (layoutManager != null) {
                    // Positions 5 and up use the same page offset as the face check jump, so a
                    // page index of 3 gives minus two page heights. Lower positions close the pool
                    // panel and scroll with no offset.
                    if (position >= 5) {
                        //这里通过循环获取实际页数
                        int pageNum = MakeYBHelper.makeV2PageIndex(ybMakeAdapter);

                        pageNum = pageNum > 0 ? (pageNum - 1) : 0;
                        float offset = pageNum > 0 ?
                                -pageNum * MakeYBHelper.getPageHeight(MakeYearBookActivity.this, pageWidth, pageHeight) : 0;
                        layoutManager.scrollToPositionWithOffset(position, (int) offset);
                    } else {
                        closePreBottom();
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }

                // The position passed to the header lookup is capped at 5, the last section index,
                // before the headers and list are redrawn.
                stickyHeaderDecoration.getHeader(recyclerYBView, Math.min(position, 5));
                stickyHeaderDecoration.changeHeaderInfo();
                ybMakeAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.img_down) {
            // A 20 ms animation turns the arrow between 0 and 180 degrees. Collapsed shows one
            // horizontal row and expanded a four-column vertical grid; the flag flips after the
            // new layout manager is set.
            GridLayoutManager preSelectGridLayoutManager;
            if (isPreWidgetShow) {//展开->关闭
                ObjectAnimator oa = ObjectAnimator.ofFloat(imgDown, "rotation",
                        new float[]{180f, 0f});
                oa.setDuration(20);
                oa.start();

                preSelectGridLayoutManager = new GridLayoutManager(this, 1);
                preSelectGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            } else {
                ObjectAnimator oa = ObjectAnimator.ofFloat(imgDown, "rotation",
                        new float[]{0f, 180f});
                oa.setDuration(20);
                oa.start();

                preSelectGridLayoutManager = new GridLayoutManager(this, 4);
                preSelectGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            }
            mRecyclerSelFileView.setLayoutManager(preSelectGridLayoutManager);

            isPreWidgetShow = !isPreWidgetShow;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Handles taps inside section rows; the position is compared with the section order set in
        // getYBInfo.
        if (view.getId() == R.id.tv_change_style) {

        } else if (view.getId() == R.id.type_sel_preselection) {
            mCPreliminaryLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.tv_h_weight) {//身高-体重
            if (ybInfoModel == null) {
                return;
            }
            String height = "", weight = "";
            // Height and weight are the last two text entries of the title page, stored with a
            // two-character unit. "110cm" becomes "110" and "18kg" becomes "18" before they fill
            // the dialog.
            YBPageModel titlePageModel = ybInfoModel.getTitlePage();
            String id = titlePageModel.getPageId();
            try {
                List<YBTextModel> textList = titlePageModel.getTextList();
                if (textList != null && textList.size() >= 2) {
                    height = textList.get(textList.size() - 2).getContent();
                    if (!TextUtils.isEmpty(height)) {
                        height = height.substring(0, height.length() - 2);
                    }

                    weight = textList.get(textList.size() - 1).getContent();
                    if (!TextUtils.isEmpty(weight)) {
                        weight = weight.substring(0, weight.length() - 2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String pageId = id;
            MakeYbEditHWeightDialog makeYbEditHWeightDialog = new MakeYbEditHWeightDialog();
            makeYbEditHWeightDialog.setHeight(height);
            makeYbEditHWeightDialog.setWeight(weight);
            makeYbEditHWeightDialog.setOnMakeYbEditHWeightListener(new MakeYbEditHWeightDialog.OnMakeYbEditHWeightListener() {
                @Override
                public void makeYbEditHWeight(String heightStr, String weightStr) {
                    UpdateYBChildInfoModel updateYBChildInfoModel = new UpdateYBChildInfoModel();

                    updateYBChildInfoModel.setPageId(pageId);
                    // Empty input is sent as an empty string; otherwise cm or kg is appended,
                    // which matches the two characters stripped when the dialog was filled.
                    updateYBChildInfoModel.setBodyHeight(TextUtils.isEmpty(heightStr) ? "" : heightStr + "cm");
                    updateYBChildInfoModel.setBodyWeight(TextUtils.isEmpty(weightStr) ? "" : weightStr + "kg");

                    mPresenter.postUpdateChildInfo(updateYBChildInfoModel);
                }
            });
            makeYbEditHWeightDialog.show(getSupportFragmentManager(), "");
        } else if (view.getId() == R.id.tv_read_message) {
            editFamilyTv(position);
        } else if (view.getId() == R.id.tv_change_cover) {

            // Changing the cover or title image hides the pool and stores the slot's first file id
            // and layout rect for the result. It then opens a one-file picker with loader type 1.
            // An empty id stops here, and an empty file list throws, which the catch prints.
            mCPreliminaryLayout.setVisibility(View.GONE);

            if (position == 0) {//封面
                try {
                    boxFileId = ybInfoModel.getCoverPage().getFileList().get(0).getFileId();
                    boxRect = ybInfoModel.getCoverPage().getFileList().get(0).getLayoutRect();
                    if (TextUtils.isEmpty(boxFileId)) {
                        return;
                    }
                    new LocalFileBundle.LocalFileBundleBuilder()
                            .setActivity(this)
                            .setLoaderType(1)
                            .setSelFileNum(1)
                            .setRequestCode(MakeYearBookActivity.FLAG_SELECT_COVER_FOR_LOCAL)
                            .build()
                            .startActivityForResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 1) {
                try {
                    boxFileId = ybInfoModel.getTitlePage().getFileList().get(0).getFileId();
                    boxRect = ybInfoModel.getTitlePage().getFileList().get(0).getLayoutRect();
                    if (TextUtils.isEmpty(boxFileId)) {
                        return;
                    }
                    new LocalFileBundle.LocalFileBundleBuilder()
                            .setActivity(this)
                            .setLoaderType(1)
                            .setSelFileNum(1)
                            .setRequestCode(MakeYearBookActivity.FLAG_SELECT_TITLE_FOR_LOCAL)
                            .build()
                            .startActivityForResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.tv_w_bg || view.getId() == R.id.img_w_bg) {
            if (ybInfoModel == null) {
                return;
            }
            // The tapped view's tag carries the target state: true sets works as every page's
            // background, false restores the default. The model is updated before the request so
            // that postSetWorkbookBg can read it.
            final boolean isSetWorkbookBg = (boolean) view.getTag();
            MyAlertDialog.showAlertDialog(this, "提醒",
                    isSetWorkbookBg ? "确定要将幼儿作品设置为所有页面背景吗?" : "确定要恢复为默认页面背景吗?",
                    "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            ybInfoModel.setIsSetWorkbookBg(isSetWorkbookBg ? 1 : 0);
                            mPresenter.postSetWorkbookBg(bookId, ybInfoModel.getIsSetWorkbookBg());
                        }
                    }).show();
        }
    }

    /**
     * Opens the parent note editor, for the family section only, with the current to, content and
     * from texts and their limits. Per-row length is maximum length divided by maximum lines, so
     * 120 characters over 6 lines gives 20. A zero line count throws ArithmeticException, which
     * the catch prints, and nothing opens.
     */
    private void editFamilyTv(int position) {
        if (position == 2) {
            try {
                YBPageModel ybFamilyModel = ybInfoModel.getFamilyInfo();

                YBTextModel toUserItemModel = ybFamilyModel.getTextList().get(0);//to

                YBTextModel contentItemModel = ybFamilyModel.getTextList().get(1);//content

                YBTextModel fromUserItemModel = ybFamilyModel.getTextList().get(2);//from

                String pageId = ybFamilyModel.getPageId();

                ParentNoteModel parentNoteModel = new ParentNoteModel();

                parentNoteModel.setPageId(pageId);
                // The id of the from entry travels as the note's adder id.
                parentNoteModel.setAdderId(fromUserItemModel.getId());

                parentNoteModel.setToUser(toUserItemModel.getContent());
                parentNoteModel.setContent(contentItemModel.getContent());
                parentNoteModel.setFromUser(fromUserItemModel.getContent());

                parentNoteModel.setRowNum(contentItemModel.getMaxLine());
                parentNoteModel.setRowWordLength(contentItemModel.getMaxLength() / contentItemModel.getMaxLine());
                parentNoteModel.setWordLength(contentItemModel.getMaxLength());
                parentNoteModel.setToRowNum(toUserItemModel.getMaxLine());
                parentNoteModel.setToRowWordLength(toUserItemModel.getMaxLength() / toUserItemModel.getMaxLine());
                parentNoteModel.setToWordLength(toUserItemModel.getMaxLength());
                parentNoteModel.setFromRowNum(fromUserItemModel.getMaxLine());
                parentNoteModel.setFromRowWordLength(fromUserItemModel.getMaxLength() / fromUserItemModel.getMaxLine());
                parentNoteModel.setFromWordLength(fromUserItemModel.getMaxLength());

                Intent intent = new Intent(this, ParentMessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("YEAR_BOOK_NOTE_MODEL", parentNoteModel);
                bundle.putBoolean("is_open_keyboard", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showTypesettingDownTimer() {
        CountDownTimer typesettingDownTimer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mCYBTypesetting.setVisibility(View.GONE);
            }
        };
        typesettingDownTimer.start();
    }

    @Override
    public void onEditYbText(View view, YBTextModel ybTextModel, final int ybType) {
        // Opens the editor for one page text. The edited content is sent with the current user as
        // adder, and the reply reaches postUpdatePageIntro with the same section type.
        MakeYbEditPTextDialog makeYbEditPTextDialog = new MakeYbEditPTextDialog();
        makeYbEditPTextDialog.setYbTextModel(ybTextModel);
        makeYbEditPTextDialog.setOnYbEditTextListener(new MakeYbEditPTextDialog.OnYbEditTextListener() {
            @Override
            public void ybEditText(String textId, String description) {
                UpdatePageIntroModel updatePageIntroModel = new UpdatePageIntroModel();
                updatePageIntroModel.setContent(description);
                updatePageIntroModel.setId(textId);
                updatePageIntroModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());

                mPresenter.postUpdatePageIntro(updatePageIntroModel, ybType);
            }
        });
        makeYbEditPTextDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onEditFile(View view, boolean isVideo) {
        // Editing a file shows the pool with its list and hides the drop zone; for a video the
        // main list is laid out from its end, as in moveFileNotice.
        mCPreliminaryLayout.setVisibility(View.VISIBLE);
        mCDragWidget.setVisibility(View.GONE);
        if (isVideo) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerYBView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setStackFromEnd(true);
            }
        }
    }

    @Override
    public void cancelMoveFileNotice() {
        // Ends a drag notice: if the pool panel is open, its list comes back and the drop zone is
        // hidden.
        if (mCPreliminaryLayout.getVisibility() == View.VISIBLE) {
            mCPreliminaryLayout.setVisibility(View.VISIBLE);
            mRecyclerSelFileView.setVisibility(View.VISIBLE);
            mCDragWidget.setVisibility(View.GONE);
        }
    }

    @Override
    public void zoomFile(View view, int position, int superIndex) {
        // Opens the zoom and crop screen for one file. Section indexes 0, 1, 2 and 4 pass through
        // and any other becomes 5, so 3 gives 5. Photo rect entries 0 to 3 are the crop's left,
        // top, width and height, and layout rect entries 2 and 3 give the slot size for aspect
        // ratio and output size; both lists need those entries.
        YBFileModel ybFileModel = (YBFileModel) view.getTag();
        int pageFlag;
        if (superIndex == 1) {
            pageFlag = 1;
        } else if (superIndex == 2) {
            pageFlag = 2;
        } else if (superIndex == 0) {
            pageFlag = 0;
        } else if (superIndex == 4) {
            pageFlag = 4;
        } else {
            pageFlag = 5;
        }
        YbZoom.Options options = new YbZoom.Options();
        options.setMaxScaleMultiplier(4);
        options.setRotate(ybFileModel.getRotate());

        YbZoom.of(ybFileModel.getPhotoPath())
                .withSourceVideoUrl(TextUtils.isEmpty(ybFileModel.getVideoUrl()) ? "" :
                        ybFileModel.getVideoUrl())
                .withSourceId(ybFileModel.getFileId())
                .withSourceIndex(position)
                .withSourceSuperIndex(pageFlag)
                .withOffSetX(Math.round((ybFileModel.getPhotoRect().get(0))))
                .withOffSetY(Math.round((ybFileModel.getPhotoRect().get(1))))
                .withOutWidth(Math.round((ybFileModel.getPhotoRect().get(2))))
                .withOutHeight(Math.round((ybFileModel.getPhotoRect().get(3))))
                .withAspectRatio(ybFileModel.getLayoutRect().get(2), ybFileModel.getLayoutRect().get(3))
                .withMaxResultSize(ybFileModel.getLayoutRect().get(2), ybFileModel.getLayoutRect().get(3))
                .withOptions(options)
                .start(this);
    }

    @Override
    public void replaceFile(YBFileModel fromFileModel, YBFileModel toFileModel, int superIndex) {
        // Builds a swap between two files. Type 0 moves a pool file into a slot: it leaves the
        // pool at once and its rect is sent as zeros. Type 1 updates the pool item and sends both
        // rects, and other types send both rects. A rect is copied only when it has at least four
        // values, and the reply reaches postExchangeFile with the same type.
        ExchangeFileModel exchangeFileModel = new ExchangeFileModel();
        exchangeFileModel.setFirstFileId(fromFileModel.getFileId());
        exchangeFileModel.setSecondFileId(toFileModel.getFileId());

        if (superIndex == 0) {//替换 预选->到作品集
            preliminaryAdapter.delItem(fromFileModel.getFileId());
            exchangeFileModel.setFirstLeftX(0);
            exchangeFileModel.setFirstTopY(0);
            exchangeFileModel.setFirstWidth(0);
            exchangeFileModel.setFirstHeight(0);
            if (toFileModel.getPhotoRect() != null && toFileModel.getPhotoRect().size() >= 4) {
                exchangeFileModel.setSecondLeftX((toFileModel.getPhotoRect().get(0)));
                exchangeFileModel.setSecondTopY((toFileModel.getPhotoRect().get(1)));
                exchangeFileModel.setSecondWidth((toFileModel.getPhotoRect().get(2)));
                exchangeFileModel.setSecondHeight((toFileModel.getPhotoRect().get(3)));
            }

            changeMakeProgress();
        } else if (superIndex == 1) {
            preliminaryAdapter.changeItem(fromFileModel);
            if (fromFileModel.getPhotoRect() != null && fromFileModel.getPhotoRect().size() >= 4) {
                exchangeFileModel.setFirstLeftX((fromFileModel.getPhotoRect().get(0)));
                exchangeFileModel.setFirstTopY((fromFileModel.getPhotoRect().get(1)));
                exchangeFileModel.setFirstWidth((fromFileModel.getPhotoRect().get(2)));
                exchangeFileModel.setFirstHeight((fromFileModel.getPhotoRect().get(3)));
            }
            if (toFileModel.getPhotoRect() != null && toFileModel.getPhotoRect().size() >= 4) {
                exchangeFileModel.setSecondLeftX((toFileModel.getPhotoRect().get(0)));
                exchangeFileModel.setSecondTopY((toFileModel.getPhotoRect().get(1)));
                exchangeFileModel.setSecondWidth((toFileModel.getPhotoRect().get(2)));
                exchangeFileModel.setSecondHeight((toFileModel.getPhotoRect().get(3)));
            }

            changeMakeProgress();
        } else {
            if (fromFileModel.getPhotoRect() != null && fromFileModel.getPhotoRect().size() >= 4) {
                exchangeFileModel.setFirstLeftX((fromFileModel.getPhotoRect().get(0)));
                exchangeFileModel.setFirstTopY((fromFileModel.getPhotoRect().get(1)));
                exchangeFileModel.setFirstWidth((fromFileModel.getPhotoRect().get(2)));
                exchangeFileModel.setFirstHeight((fromFileModel.getPhotoRect().get(3)));
            }
            if (toFileModel.getPhotoRect() != null && toFileModel.getPhotoRect().size() >= 4) {
                exchangeFileModel.setSecondLeftX((toFileModel.getPhotoRect().get(0)));
                exchangeFileModel.setSecondTopY((toFileModel.getPhotoRect().get(1)));
                exchangeFileModel.setSecondWidth((toFileModel.getPhotoRect().get(2)));
                exchangeFileModel.setSecondHeight((toFileModel.getPhotoRect().get(3)));
            }
        }

        mPresenter.postExchangeFile(exchangeFileModel, null, superIndex);
    }

    @Override
    public void moveFileNotice(boolean isVideo) {
        // Starts a drag: the pool panel opens with its list invisible, so it still takes up space,
        // and the drop zone is shown. For a video the main list is laid out from its end.
        mCPreliminaryLayout.setVisibility(View.VISIBLE);
        mRecyclerSelFileView.setVisibility(View.INVISIBLE);
        mCDragWidget.setVisibility(View.VISIBLE);
        if (isVideo) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerYBView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setStackFromEnd(true);
            }
        }
    }

    @Override
    public void onSelFile(View view, YBFileModel ybFileModel) {
        // Stores the slot being filled and shows the source menu; the chosen entry arrives in
        // onOtherButtonClick.
        boxFileId = ybFileModel.fileId();
        boxRect = ybFileModel.getLayoutRect();
        showActionSheet();
    }

    @Override
    public void makeYbItemChildVideo(View view, YBFileModel ybFileModel) {
        if (ybFileModel == null) {
            return;
        }
        // Replacing the child video stores the slot id and opens a one-file picker with loader
        // type 2; the result returns under FLAG_SEL_LOCAL_VIDEO.
        boxFileId = ybFileModel.getFileId();
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setLoaderType(2)
                .setSelFileNum(1)
                .setRequestCode(MakeYearBookActivity.FLAG_SEL_LOCAL_VIDEO)
                .build()
                .startActivityForResult();
    }

    @Override
    public void makeYbItemDelChildVideo(final String fileId) {
        // After confirmation the video is deleted with type 3, which the first branch of
        // postDelYBFile handles.
        MyAlertDialog.showAlertDialog(this, "移除提醒",
                "确定要移除该视频吗?",
                "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        mPresenter.postDelYBFile(fileId, 3);
                    }
                }).show();
    }

    @Override
    public void workChangeAllData() {
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and a missing intent or missing extras ends the
        // call. Local picks pass the network check before upload, the three slot codes share
        // selFileForLocal, and pre-selected files are measured on the worker thread.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_SEL_LOCAL_PHOTO: {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    final ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                    if (fileModels != null && fileModels.size() > 0) {
                        //网络连接
                        NetWorkConnectHelper.judgmentOrSetNetwork(this, new INetWorkConnectListener() {
                            @Override
                            public void netWorkConnect() {
                                // Photos picked here are added as the 作品集 type into the slot in
                                // boxFileId.
                                addYearbookFile(fileModels, E_PageType.作品集.ordinal());
                            }
                        });
                    }
                    break;
                }
                case FLAG_SEL_LOCAL_VIDEO: {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    //本地选中文件并上传
                    final ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                    if (fileModels != null && fileModels.size() > 0) {
                        //网络连接
                        NetWorkConnectHelper.judgmentOrSetNetwork(this, new INetWorkConnectListener() {
                            @Override
                            public void netWorkConnect() {
                                // A video picked here is added as the 幼儿留言 type into the slot in
                                // boxFileId.
                                addYearbookFile(fileModels, E_PageType.幼儿留言.ordinal());
                            }
                        });
                    }
                    break;
                }
                case FLAG_SELECT_COVER_FOR_LOCAL:
                    selFileForLocal(data, 0);
                    break;
                case FLAG_SELECT_TITLE_FOR_LOCAL:
                    selFileForLocal(data, 1);
                    break;
                case FLAG_SELECT_FAMILY_FOR_LOCAL:
                    selFileForLocal(data, 2);
                    break;
                case FLAG_SELECT_WORK: {
                    if (data==null) {
                        return;
                    }
                    Bundle workBundle = data.getExtras();
                    if (workBundle==null) {
                        return;
                    }
                    ArrayList<YearbookFileModel> yearbookFileModels = workBundle.getParcelableArrayList(IS_SELECT_WORK_IMAGE);
                    if (null != yearbookFileModels && yearbookFileModels.size() > 0) {
                        AddYBFileModel mAddYBFileModel = new AddYBFileModel();
                        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                        for (YearbookFileModel yearbookFileModel : yearbookFileModels) {
                            mAddYBFileModel.setFileId(boxFileId);
                            mAddYBFileModel.setSourceId(yearbookFileModel.getId());
                            mAddYBFileModel.setBookId(bookId);
                            mAddYBFileModel.setFilePath(yearbookFileModel.getFilePath());
                            mAddYBFileModel.setFileName(yearbookFileModel.getFileName());
                            mAddYBFileModel.setFileType(yearbookFileModel.getIsVideo());
                            mAddYBFileModel.setAdderId(userId);
                            mAddYBFileModel.setContent(yearbookFileModel.getContent());

                            //获取文件宽高
                            fileLoading = false;

                            if (yearbookFileModel.getFileWidth() == 0 || yearbookFileModel.getFileHeight() == 0) {
                                fileLoading = true;
                                while (fileLoading) {
                                    if (!isLint) {
                                        isLint = true;
                                        fileLintUtils.lineYearBookFileModelXYTwo(yearbookFileModel, new FileLintUtils.OnLintFileListener() {
                                            @Override
                                            public void lineFileComplete() {
                                                fileLoading = false;
                                                isLint = false;
                                            }
                                        });
                                    }
                                }
                            }

                            // Scales the work to cover the slot. The zoom is the smaller of the
                            // width and height ratios, so the scaled size is at least the slot
                            // size on both sides, and the overflow is split into a negative
                            // offset. A 4000x3000 file in a 400x400 slot gives zoom 7.5, size
                            // 533x400 and offsets -66 and 0.
                            if (boxRect != null && boxRect.size() >= 4) {
                                //进行缩放
                                float pageZoom = Math.min((float) yearbookFileModel.getFileWidth() / boxRect.get(2),
                                        (float) yearbookFileModel.getFileHeight() / boxRect.get(3));
                                float pageWidth = yearbookFileModel.getFileWidth() / pageZoom;
                                float pageHeight = yearbookFileModel.getFileHeight() / pageZoom;

                                float offsetX = (pageWidth - boxRect.get(2)) / 2;
                                float offsetY = (pageHeight - boxRect.get(3)) / 2;
                                offsetX = offsetX > 0 ? -offsetX : offsetX;
                                offsetY = offsetY > 0 ? -offsetY : offsetY;

                                mAddYBFileModel.setLeftX((int) offsetX);
                                mAddYBFileModel.setTopY((int) offsetY);

                                mAddYBFileModel.setFileWidth(Math.round(pageWidth));
                                mAddYBFileModel.setFileHeight(Math.round(pageHeight));
                            }

                        }
                        showDialog();
                        mPresenter.postAddYBFile(mAddYBFileModel, E_PageType.作品集.ordinal());
                    }
                    break;
                }
                case FLAG_SELECT_PRELIMINARY_FOR_LINE: {
                    if (data == null)
                        return;

                    if (data.getExtras() == null) {
                        return;
                    }

                    // Pre-selected files come back under SEL_PRELIMINARY_FILE and are measured
                    // only after the network check passes.
                    ArrayList<YearbookFileModel> yearbookFileModels = data.getExtras().getParcelableArrayList("SEL_PRELIMINARY_FILE");
                    if (yearbookFileModels != null && yearbookFileModels.size() > 0) {
                        NetWorkConnectHelper.judgmentOrSetNetwork(this, new INetWorkConnectListener() {
                            @Override
                            public void netWorkConnect() {
                                lintYearbookPreFile(yearbookFileModels);
                            }
                        });
                    }
                    break;
                }
            }
        }

    }

    /**
     * Maps a slot pick to its page type (cover 0, title 1, family 2) and adds the files after the
     * network check; other indexes and an empty pick do nothing.
     */
    private void selFileForLocal(Intent data, int superIndex) {
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        //本地选中文件并上传
        final ArrayList<FileModel> selFileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
        if (selFileModels != null && selFileModels.size() > 0) {
            if (superIndex == 1) {
                NetWorkConnectHelper.judgmentOrSetNetwork(this, new INetWorkConnectListener() {
                    @Override
                    public void netWorkConnect() {
                        addYearbookFile(selFileModels, E_PageType.扉页.ordinal());
                    }
                });
            } else if (superIndex == 2) {
                NetWorkConnectHelper.judgmentOrSetNetwork(this, new INetWorkConnectListener() {
                    @Override
                    public void netWorkConnect() {
                        addYearbookFile(selFileModels, E_PageType.全家福.ordinal());
                    }
                });
            } else if (superIndex == 0) {
                NetWorkConnectHelper.judgmentOrSetNetwork(this, new INetWorkConnectListener() {
                    @Override
                    public void netWorkConnect() {
                        addYearbookFile(selFileModels, E_PageType.封面.ordinal());
                    }
                });
            }
        }
    }

    /**
     * Uploads local files into a slot. Each file gets a new UUID, an upload entry under one new
     * mood, and an AddYBFileModel whose path is the server folder plus id and extension. Sizes
     * come from the picker or are read from the file, swapped for rotation and scaled to cover
     * boxRect. The rows and the mood are stored, the dialog shown and the HTTP upload queued.
     */
    private void addYearbookFile(ArrayList<FileModel> selFileModels, int ybType) {//添加成长纪念册
        int fileType = 0;
        //获取第一个文件的文件类型
        if (selFileModels != null && selFileModels.size() > 0) {
            // The batch type comes from the first file alone: if it is a video (type 1), every
            // file in the batch is uploaded as video.
            fileType = selFileModels.get(0).getFileType() == 1 ? 1 : 0;
        }
        if (selFileModels != null && selFileModels.size() > 0) {
            ArrayList<AddYBFileModel> addYBFileModels = new ArrayList<>();
            AddMoodModel mAddMoodModel = new AddMoodModel();
            mAddMoodModel.albumId = "";
            mAddMoodModel.content = "";
            mAddMoodModel.moodId = UUID.randomUUID().toString();
            mAddMoodModel.studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            mAddMoodModel.userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
            mAddMoodModel.classId = GlobalVariable.getGlobalVariable().getCurrentClassId();
            // addType 19 is used for slot uploads; pool uploads in addYearbookPreFile use 18.
            mAddMoodModel.addType = 19;

            for (int i = 0; i < selFileModels.size(); i++) {
                FileModel fileModel = selFileModels.get(i);
                SocketUploadFileModel fileUpload = new SocketUploadFileModel();
                String fileId = UUID.randomUUID().toString();
                String pathName = GrowingUtil.getExtensionFile(fileModel.getFilePath());
                pathName = "." + pathName;

                fileUpload.localpath = fileModel.getFilePath();
                fileUpload.moodid = mAddMoodModel.moodId;
                fileUpload.fileId = fileId;
                // The server name joins the new id and the extension read from the local path, so
                // id abc with a jpg file gives abc.jpg.
                fileUpload.serverName = fileId + pathName;
                fileUpload.fileName = fileId + pathName;
                fileUpload.shootDate = fileModel.getShootDate();//拍摄时间

                if (fileType == 1) {//视频
                    fileUpload.uploadtype = 6;
                    fileUpload.uploadFileType = 1;
                    fileUpload.serverpath = UploadFileServerPath.pathYearBookVideo;
                } else { //照片
                    fileUpload.uploadtype = 15;
                    fileUpload.uploadFileType = 0;
                    fileUpload.serverpath = UploadFileServerPath.pathYearBookPhoto;
                }
                fileUpload.fileSeize = 0;//文件大小(基本没什么用)
                mAddMoodModel.fileList.put(fileUpload.fileId, fileUpload);
                String filePath = fileUpload.serverpath + fileUpload.fileName;

                AddYBFileModel addYBFileModel = new AddYBFileModel();
                addYBFileModel.setSourceId(fileId);
                addYBFileModel.setBookId(bookId);

                //获取到宽高
                addYBFileModel.setFileHeight(fileModel.getHeight());
                addYBFileModel.setFileWidth(fileModel.getWidth());
                // For a video with no size from the picker, the size is read from the retriever
                // metadata; a value that is not a number is printed and skipped.
                if (fileType == 1) {
                    // 生成MediaMetadataRetriever对象
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // 设置数据源
                    mmr.setDataSource(fileModel.getFilePath().replace("file://", ""));

                    //旋转角度
                    String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                    try {
                        if (fileModel.getWidth() == 0 || fileModel.getHeight() == 0) {
                            //宽度
                            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            //高度
                            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            addYBFileModel.setFileWidth(Integer.parseInt(width));
                            addYBFileModel.setFileHeight(Integer.parseInt(height));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // A non-zero rotation, such as 90, swaps the FileModel's width and height, and
                    // the scaling below reads those FileModel values.
                    int rotate = Integer.parseInt(rotation);

                    int width = fileModel.getWidth();
                    int height = fileModel.getHeight();

                    if (rotate != 0) {
                        fileModel.setWidth(height);
                        fileModel.setHeight(width);
                    } else {
                        fileModel.setWidth(width);
                        fileModel.setHeight(height);
                    }
                } else {
                    // A photo with no size from the picker is decoded once to read it, and the
                    // bitmap is recycled right away; a file that fails to decode keeps the zero
                    // size.
                    if (fileModel.getWidth() == 0 || fileModel.getHeight() == 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(fileModel.getFilePath().replace("file://", ""));
                        if (bitmap != null) {
                            fileModel.setWidth(bitmap.getWidth());
                            fileModel.setHeight(bitmap.getHeight());
                            bitmap.recycle();
                        }
                    }

                    try {
                        ExifInterface exif = new ExifInterface(fileModel.getFilePath().replace("file://", ""));
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);

                        int width = fileModel.getWidth();
                        int height = fileModel.getHeight();
                        // EXIF 90 and 270 swap the stored width and height. Every other
                        // orientation, including 180 and undefined, keeps them as they are.
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            fileModel.setWidth(height);
                            fileModel.setHeight(width);
                        } else {
                            fileModel.setWidth(width);
                            fileModel.setHeight(height);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                float pageWidth, pageHeight;

                // Same cover scaling as for works: a 1080x1920 photo in a 300x300 slot gives zoom
                // 3.6, size 300x533 and offsets 0 and -116. Without four rect values, the size set
                // earlier is kept and no offset is set.
                if (boxRect != null && boxRect.size() >= 4) {
                    //进行缩放
                    float pageZoom = Math.min((float) fileModel.getWidth() / boxRect.get(2),
                            (float) fileModel.getHeight() / boxRect.get(3));
                    pageWidth = fileModel.getWidth() / pageZoom;
                    pageHeight = fileModel.getHeight() / pageZoom;

                    float offsetX = (pageWidth - boxRect.get(2)) / 2;
                    float offsetY = (pageHeight - boxRect.get(3)) / 2;
                    offsetX = offsetX > 0 ? -offsetX : offsetX;
                    offsetY = offsetY > 0 ? -offsetY : offsetY;

                    addYBFileModel.setLeftX((int) offsetX);
                    addYBFileModel.setTopY((int) offsetY);

                    addYBFileModel.setFileWidth(Math.round(pageWidth));
                    addYBFileModel.setFileHeight(Math.round(pageHeight));
                }

                addYBFileModel.setOrderNum(i);
                // Cover and title slots force the photo type, the 幼儿留言 slot forces video, and 作品集
                // and 全家福 keep the batch type and clear the source id. Each of these branches uses
                // the slot id in boxFileId as the file id.
                if (ybType == E_PageType.封面.ordinal() || ybType == E_PageType.扉页.ordinal()) {
                    addYBFileModel.setFileType(0);
                    addYBFileModel.setFileId(boxFileId);
                } else if (ybType == E_PageType.幼儿留言.ordinal()) {
                    addYBFileModel.setFileType(1);
                    addYBFileModel.setFileId(boxFileId);
                } else if (ybType == E_PageType.作品集.ordinal() || ybType == E_PageType.全家福.ordinal()) {
                    addYBFileModel.setFileType(fileType);
                    addYBFileModel.setFileId(boxFileId);
                    addYBFileModel.setSourceId("");
                }

                addYBFileModel.setFilePath(filePath);
                addYBFileModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());//添加人id
                addYBFileModels.add(addYBFileModel);
            }
            // Every file added an entry under its own new id, so the count equals the number of
            // files.
            mAddMoodModel.fileCount = mAddMoodModel.fileList.size();

            if (ybSqLiteDal == null) {
                ybSqLiteDal = new YbSqLiteDAL(this);
            }

            // The slot rows are stored under the mood id and the mood itself is stored before the
            // dialog opens and the upload is queued; progress for this upload type is shown by
            // onEventUploadEventData.
            ybSqLiteDal.addYbFileModel(addYBFileModels, mAddMoodModel.moodId);

            if (uploadSqliteDAL == null) {
                uploadSqliteDAL = new UploadSqliteDAL(this);
            }

            uploadSqliteDAL.addMoodInfo(mAddMoodModel);
            showDialog();
            HttpUploadDAL.addUploadMoodInfo(this, mAddMoodModel, UploadResourcesType.成长纪念册, 3000, 3000);
        }
    }


    private float getPageZoom() {
        //按屏宽(减去左右边距)和屏高计算页面缩放比例，取较小值
        float screenWidth = ScreenUtils.getScreenWidth(this);//屏宽
        float screenHeight = ScreenUtils.getScreenHeight(this);//屏高

        return Math.min((screenWidth - DisplayUtil.dip2px(this, 28)) / pageWidth,
                screenHeight / pageHeight);
    }


    /**
     * Measures pre-selected files on a worker thread and then hands them to addYearbookPreFile on
     * the main thread. The thread and its handler are created on the first call only and then
     * reused, so batches are handled one after another in the order they are sent.
     */
    private void lintYearbookPreFile(ArrayList<YearbookFileModel> selFileModels) {

        if (selFileModels == null || selFileModels.size() <= 0) {
            return;
        }

        if (lineFileThread == null) {
            lineFileThread = new HandlerThread("lineFileThread");
            lineFileThread.start();
            workHandler = new Handler(lineFileThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The batch arrives as an array built from the caller's list, so later changes
                    // to that list do not reach the worker.
                    YearbookFileModel[] arrays = (YearbookFileModel[]) msg.obj;
                    if (arrays == null || arrays.length == 0) {
                        // An empty batch is consumed without posting anything back.
                        return true;
                    }
                    ArrayList<YearbookFileModel> yearbookFileModels = new ArrayList<>(Arrays.asList(arrays));
                    for (int i = 0; i < yearbookFileModels.size(); i++) {
                        YearbookFileModel fileModel = yearbookFileModels.get(i);
                        // Local videos take their size from retriever metadata; local photos are
                        // decoded when the size is missing.
                        if (fileModel.isLocal()) {//本地文件
                            if (fileModel.getIsVideo() == 1) {
                                // 生成MediaMetadataRetriever对象
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                // 设置数据源
                                mmr.setDataSource(fileModel.getFilePath().replace("file://", ""));

                                //旋转角度
                                String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                                try {
                                    if (fileModel.getFileWidth() == 0 || fileModel.getFileHeight() == 0) {
                                        //宽度
                                        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                        //高度
                                        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                        fileModel.setFileWidth(Integer.parseInt(width));
                                        fileModel.setFileHeight(Integer.parseInt(height));
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // Any non-zero rotation swaps the measured width and height.
                                int rotate = Integer.parseInt(rotation);

                                if (rotate != 0) {
                                    int width = fileModel.getFileHeight();
                                    int height = fileModel.getFileWidth();
                                    fileModel.setFileWidth(width);
                                    fileModel.setFileHeight(height);
                                } else {
                                    fileModel.setFileWidth(fileModel.getFileWidth());
                                    fileModel.setFileHeight(fileModel.getFileHeight());
                                }
                            } else {
                                if (fileModel.getFileWidth() == 0 || fileModel.getFileHeight() == 0) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(fileModel.getFilePath().replace("file://", ""));
                                    if (bitmap != null) {
                                        fileModel.setFileWidth(bitmap.getWidth());
                                        fileModel.setFileHeight(bitmap.getHeight());
                                        bitmap.recycle();
                                    }
                                }

                                try {
                                    androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(fileModel.getFilePath().replace("file://", ""));
                                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                            ExifInterface.ORIENTATION_UNDEFINED);

                                    // EXIF orientation 90 or 270 swaps the measured size; other
                                    // orientations keep it.
                                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                        int width = fileModel.getFileHeight();
                                        int height = fileModel.getFileWidth();
                                        fileModel.setFileWidth(width);
                                        fileModel.setFileHeight(height);
                                    } else {
                                        fileModel.setFileWidth(fileModel.getFileWidth());
                                        fileModel.setFileHeight(fileModel.getFileHeight());
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A remote file without a size is measured by FileLintUtils. The loop
                            // polls until the callback clears fileLoading, and isLint keeps one
                            // request out at a time.
                            fileLoading = false;
                            if (fileModel.getFileWidth() == 0 || fileModel.getFileHeight() == 0) {
                                fileLoading = true;
                                while (fileLoading) {
                                    if (!isLint) {
                                        isLint = true;
                                        fileLintUtils.lineYearBookFileModelXY(fileModel, new FileLintUtils.OnLintFileListener() {
                                            @Override
                                            public void lineFileComplete() {
                                                fileLoading = false;
                                                isLint = false;
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    // Adding and uploading run back on the main thread through mainHandler.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            addYearbookPreFile(yearbookFileModels);
                        }
                    });

                    return true;
                }
            });

        }

        Message message = new Message();
        message.obj = selFileModels.toArray(new YearbookFileModel[0]);
        workHandler.sendMessage(message);
    }

    /**
     * Adds measured files to the pool. Local files get a new id, an upload entry and a server path
     * as in the slot upload, but with zero offsets; remote ones point to their source id and keep
     * their path and content. If any file is local, the batch is stored and queued for upload with
     * addType 18; if none is, the presenter adds them directly and the reply reaches
     * postAddYBPreFile.
     */
    private void addYearbookPreFile(ArrayList<YearbookFileModel> selFileModels) {
        if (selFileModels != null && selFileModels.size() > 0) {
            ArrayList<AddYBFileModel> addYBFileModels = new ArrayList<>();
            AddMoodModel mAddMoodModel = new AddMoodModel();

            mAddMoodModel.addType = 18;
            mAddMoodModel.albumId = "";
            mAddMoodModel.content = "";
            mAddMoodModel.moodId = UUID.randomUUID().toString();
            mAddMoodModel.studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            mAddMoodModel.userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
            mAddMoodModel.classId = GlobalVariable.getGlobalVariable().getCurrentClassId();

            for (int i = 0; i < selFileModels.size(); i++) {
                YearbookFileModel fileModel = selFileModels.get(i);

                String fileId = UUID.randomUUID().toString();

                if (fileModel.isLocal()) {
                    SocketUploadFileModel fileUpload = new SocketUploadFileModel();
                    String pathName = GrowingUtil.getExtensionFile(fileModel.getFilePath());
                    pathName = "." + pathName;

                    fileUpload.localpath = fileModel.getFilePath();
                    fileUpload.moodid = mAddMoodModel.moodId;
                    fileUpload.fileId = fileId;
                    fileUpload.serverName = fileId + pathName;
                    fileUpload.fileName = fileId + pathName;
                    if (fileModel.getIsVideo() == 1) {//视频
                        fileUpload.uploadtype = 6;
                        fileUpload.uploadFileType = 1;
                        fileUpload.serverpath = UploadFileServerPath.pathYearBookVideo;
                    } else { //照片
                        fileUpload.uploadtype = 15;
                        fileUpload.uploadFileType = 0;
                        fileUpload.serverpath = UploadFileServerPath.pathYearBookPhoto;
                    }
                    fileUpload.fileSeize = 0;//文件大小(基本没什么用)
                    mAddMoodModel.fileList.put(fileUpload.fileId, fileUpload);
                    String filePath = fileUpload.serverpath + fileUpload.fileName;

                    AddYBFileModel addYBFileModel = new AddYBFileModel();
                    // This branch runs only when isLocal is true, so the source id set here is
                    // empty.
                    addYBFileModel.setSourceId(fileModel.isLocal() ? "" : fileModel.getId());
                    addYBFileModel.setFileName(fileModel.getFileName());
                    addYBFileModel.setFileId(fileId);
                    addYBFileModel.setBookId(bookId);
                    //获取到宽高
                    addYBFileModel.setLeftX(0);
                    addYBFileModel.setTopY(0);
                    addYBFileModel.setFileWidth(fileModel.getFileWidth());
                    addYBFileModel.setFileHeight(fileModel.getFileHeight());

                    addYBFileModel.setOrderNum(i);
                    addYBFileModel.setFileType(fileModel.getIsVideo() == 1 ? 1 : 0);

                    addYBFileModel.setFilePath(filePath);
                    addYBFileModel.setContent("");
                    addYBFileModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());//添加人id
                    addYBFileModels.add(addYBFileModel);
                } else {
                    AddYBFileModel addYBFileModel = new AddYBFileModel();
                    addYBFileModel.setSourceId(fileModel.getId());
                    addYBFileModel.setFileName(fileModel.getFileName());
                    addYBFileModel.setFileId(fileId);
                    addYBFileModel.setBookId(bookId);
                    addYBFileModel.setLeftX(0);
                    addYBFileModel.setTopY(0);
                    addYBFileModel.setFileWidth(fileModel.getFileWidth());
                    addYBFileModel.setFileHeight(fileModel.getFileHeight());

                    addYBFileModel.setContent(TextUtils.isEmpty(fileModel.getContent()) ? "" : fileModel.getContent());
                    addYBFileModel.setOrderNum(i);
                    addYBFileModel.setFileType(fileModel.getIsVideo() == 1 ? 1 : 0);
                    addYBFileModel.setFilePath(fileModel.getFilePath());
                    addYBFileModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());//添加人id
                    addYBFileModels.add(addYBFileModel);
                }
            }
            mAddMoodModel.fileCount = mAddMoodModel.fileList.size();
            if (mAddMoodModel.fileCount > 0) {
                if (ybSqLiteDal == null) {
                    ybSqLiteDal = new YbSqLiteDAL(this);
                }
                ybSqLiteDal.addYbFileModel(addYBFileModels, mAddMoodModel.moodId);
                if (uploadSqliteDAL == null) {
                    uploadSqliteDAL = new UploadSqliteDAL(this);
                }
                uploadSqliteDAL.addMoodInfo(mAddMoodModel);

                HttpUploadDAL.addUploadMoodInfo(this, mAddMoodModel, UploadResourcesType.成长纪念册预选, 3000, 3000);
                showDialog();
            } else {
                showDialog();
                mPresenter.postAddYBPreFile(addYBFileModels);
            }
        }
    }

    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel item) {
        // Menu entries are matched by MenuIcon. 0 opens the pre-selection screen, 1 picks up to
        // nine photos and 5 picks one, both under FLAG_SEL_LOCAL_PHOTO, and 4 opens the work
        // picker. Other values do nothing.
        switch (item.MenuIcon) {
            case 0:
                Intent intent = new Intent(this, PreselectionActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("is_form_add_file", false);

                startActivityForResult(intent, FLAG_SELECT_PRELIMINARY_FOR_LINE);
                break;
            case 1: //选择图片
                new LocalFileBundle.LocalFileBundleBuilder()
                        .setActivity(this)
                        .setLoaderType(0)
                        .setSelFileNum(9)
                        .setRequestCode(MakeYearBookActivity.FLAG_SEL_LOCAL_PHOTO)
                        .build()
                        .startActivityForResult();
                break;
            case 4:
                gotoSelectWork();
                break;
            case 5:
                new LocalFileBundle.LocalFileBundleBuilder()
                        .setActivity(this)
                        .setLoaderType(0)
                        .setSelFileNum(1)
                        .setRequestCode(MakeYearBookActivity.FLAG_SEL_LOCAL_PHOTO)
                        .build()
                        .startActivityForResult();
                break;
            default:
                break;
        }
    }

    private void gotoSelectWork() {
        // Opens the work picker for one file with the single top flag; results come back under
        // FLAG_SELECT_WORK.
        Intent selectWork = new Intent(this, SelectWorkActivity.class);
        selectWork.putExtra("book_id", bookId);
        selectWork.putExtra("work_file_num", 1);
        selectWork.putExtra("work_num", 0);
        selectWork.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(selectWork, FLAG_SELECT_WORK);
    }

    public void showActionSheet() {
        // Shows the source menu built from MenuDAL.getChildWord, then collapses the pool panel.
        ArrayList<MenuModel> menuModels = MenuDAL.getChildWord();
        MyActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(menuModels)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        //此处可定义一个actionSheet的统一样式
        setTheme(R.style.ActionSheetStyleIOS7);//直接写在主题中

        closePreBottom();
    }

    private void closePreBottom() {
        // Collapsing hides the panel, turns the arrow back and restores the single horizontal row.
        if (mCPreliminaryLayout.getVisibility() == View.VISIBLE) {
            mCPreliminaryLayout.setVisibility(View.GONE);
            ObjectAnimator oa = ObjectAnimator.ofFloat(imgDown, "rotation",
                    new float[]{180f, 0f});
            oa.setDuration(20);
            oa.start();

            GridLayoutManager preSelectGridLayoutManager = new GridLayoutManager(this, 1);
            preSelectGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerSelFileView.setLayoutManager(preSelectGridLayoutManager);
        }
    }


    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void preliminaryFile(View view) {
        // Opens the pre-selection screen from the pool's add item; picked files come back under
        // FLAG_SELECT_PRELIMINARY_FOR_LINE.
        Intent intent = new Intent(this, PreselectionActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("is_form_add_file", false);

        startActivityForResult(intent, FLAG_SELECT_PRELIMINARY_FOR_LINE);
    }

    @Override
    public void addYbItemFile(String boxFileId, ArrayList<Integer> boxRect, int superIndex) {
        // Fills an empty slot. The slot id and rect are kept for the result, and section 0, 1 or 2
        // picks the cover, title or family request code; any other index leaves the code at 0. The
        // picker uses loader type 0 for the family slot and 1 otherwise, and an empty slot id
        // stops before the picker opens.
        this.boxFileId = boxFileId;
        this.boxRect = boxRect;

        int superIndexFlag = 0;
        if (superIndex == 0) {
            superIndexFlag = MakeYearBookActivity.FLAG_SELECT_COVER_FOR_LOCAL;
        } else if (superIndex == 1) {
            superIndexFlag = MakeYearBookActivity.FLAG_SELECT_TITLE_FOR_LOCAL;
        } else if (superIndex == 2) {
            superIndexFlag = MakeYearBookActivity.FLAG_SELECT_FAMILY_FOR_LOCAL;
        }

        try {
            if (TextUtils.isEmpty(this.boxFileId)) {
                return;
            }
            new LocalFileBundle.LocalFileBundleBuilder()
                    .setActivity(this)
                    .setLoaderType(superIndexFlag != MakeYearBookActivity.FLAG_SELECT_FAMILY_FOR_LOCAL ? 1 : 0)
                    .setSelFileNum(1)
                    .setRequestCode(superIndexFlag)
                    .build()
                    .startActivityForResult();
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delYbFile(YBFileModel fileModel, final int superIndex) {
        // Confirms removal, naming a video for file type 1 and a photo otherwise, then deletes
        // with the section index as the type that postDelYBFile reads.
        MyAlertDialog.showAlertDialog(this, "移除提醒",
                "确定要移除该" + (fileModel.getFileType() == 1 ? "视频" : "照片") + "吗?",
                "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                        mPresenter.postDelYBFile(fileModel.getFileId(), superIndex);
                    }
                }).show();
    }

    @Override
    public void changeFamilyTv() {
        // Lets the adapter reopen the parent note editor for section 2.
        editFamilyTv(2);
    }

}
