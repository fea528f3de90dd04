/*
 * Shows one feed post ("dynamic") with its author, text, tags, ratings, link, attachment and media
 * grid, and lists the post's comments beneath it in a pull-to-refresh list. initData picks one of
 * eight entry modes from the intent extras. Some modes build the shared static dynamicModel
 * locally; the others fetch it, and each fetch callback then runs loadComment, initFileLink and
 * getCommentList. Liking, commenting, replying, sorting, deleting and changing visibility each
 * send a signed HTTP request, and on success they update dynamicModel and broadcast change objects
 * over EventBus. The activity also listens on EventBus itself, from registration in getContentView
 * until unregistration in onDestroy.
 */
package patriarch.common.browse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.enclosure.AsyncTaskCallBack;
import com.melvelor.enclosure.AsyncTaskFileDownload;
import com.melvelor.enclosure.EnumFileType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eldevio.common.ItemClickListener;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.MenuPopWindow;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.CommentMainAdapter;
import patriarch.adapter.DynamicImageAdapter;
import patriarch.album.WhoCanSeeActivity;
import patriarch.album.entity.MoodIdEntity;
import patriarch.baby_center.dialog.DialogDeleteActivityBabyMyAlbumDetails;
import patriarch.baby_center.entity.BabyMyAlbumDeleteEntity;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.FlowLayout;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.OpenFileUtils;
import patriarch.common.ScreenUtils;
import patriarch.common.method.ClassNoticeMethod;
import patriarch.common.method.CommentMethod;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.common.method.HomePageMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.myview.MyCommentPullListView;
import patriarch.home.GoodListActivity;
import patriarch.home.PictureBookWebLoadingActivity;
import patriarch.home.util.DensityUtil;
import patriarch.home.util.JsonUtil;
import patriarch.interflow.ui.dialog.DynamicEditDialog;
import patriarch.model.AddCommentModel;
import patriarch.model.AddGoodModel;
import patriarch.model.AddNoticeViewModel;
import patriarch.model.CommentModel;
import patriarch.model.DynamicChangeModel;
import patriarch.model.DynamicDetailBean;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.EventCommonModel;
import patriarch.model.LevelModel;
import patriarch.model.LinkModel;
import patriarch.model.MyPhotoModel;
import patriarch.model.NoticeModel;
import patriarch.more.LinkWebActivity;
import patriarch.notice.mvp.NoticeDynamicMethod;
import patriarch.teachermanage.ShowMorePhotoActivity;
import patriarch.teachermanage.method.TeacherPlanMethod;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;

/**
 * Holds the views found in initView, the post being shown, and the reply state (userName,
 * commentParentId, replyId). That reply state is shared by the comment-tap subscriber, the input
 * key listener and the send button.
 */
public class CommentActivity extends VBaseActivity {


    /**
     * Pull-to-refresh list whose header exposes the post's views, such as imgHead, gvImages,
     * btnMore and tvSort. loadComment and setEvent write to these views directly.
     */
    MyCommentPullListView mListView;

    TextView btnSend;

    /**
     * Extras key under which callers pass a serialized DynamicModel for the class-notice and
     * default entry modes.
     */
    public static String OBJECT_MODEL ="object_model";

    public static String OBJECT_POSITION ="object_position";

    /**
     * Static, so one post is shared by every instance of this activity. initData sets it to null
     * before choosing an entry mode, and every other method reads the post from here.
     */
    static  DynamicModel dynamicModel;
    /**
     * Time of the previous pull gesture; the pull listener shows the gap since then and moves this
     * stamp to now.
     */
    Long lastUpdateTime = System.currentTimeMillis();


    private CommentMainAdapter mainAdapter;

    private EditText etContent;

    /**
     * Id of the shown post. It is the key for comment requests, the likers list and change events,
     * and it is set from extras or, after a fetch, from dynamicModel.
     */
    String objectId=null;

    private String userId;
    private String childId;
    private String commentParentId;

    private boolean isFromAlert;

    /**
     * Id of the comment being answered, sent with a reply alongside commentParentId.
     */
    private String replyId;


    DynamicImageAdapter adapter;
    LinearLayout llCommLayout;



    /**
     * 通过首页消息跳转
     */
    private boolean isFromAlertClass;
    /**
     * 通过首页消息跳转
     */
    private boolean isFromNotice;

    /**
     * 通知卡片
     */
    private boolean isCardNotice;

    /**
     * 班级通知
     */
    private boolean isClassNotice;

    /**
     * 推送-班级通知
     */
    private boolean isPushClassNotice;

    private String userName="";

    private RelativeLayout reReturn;
    private TextView tvTitle;

    private MenuPopWindow menuPopWindow;

    /**
     * File category chosen by linkOpenClick, read again when the download confirmation starts the
     * download.
     */
    private EnumFileType mEnumFileType;

    private boolean isGrowingDynamic=false;

    public static final String TYPE_FROM="TYPE_FROM";
    /**
     * Read from the TYPE_FROM extra; a value of 0 makes showActionSheet treat the post as type 0
     * whatever its own type.
     */
    private int typeFrom=-1;

    private DynamicEditDialog editDialog;
    private DialogDeleteActivityBabyMyAlbumDetails deleteActivityBabyMyAlbumDetails;
    //0:热门排序 1:时间正序 2:时间倒序 3:只看作者 4:只看自己
    private int orderType=2;

    //删除评论后更新评论数
    Handler delHandler = new Handler() {
        // Runs on the thread that created the handler, which is the thread that built the
        // activity, so views and the model are touched here on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 acts. The comment count drops by one (e.g. 5 becomes 4), the input is
            // cleared, and the new count is broadcast twice: as a type 1 DynamicChangeModel and
            // through sendCommentEventBus.
            if (msg.what == 0) {
                int commentNum = dynamicModel.getCommentNum() - 1;
                dynamicModel.setCommentNum(commentNum);
                if (etContent != null) {
                    etContent.setText("");
                }
                DynamicChangeModel model = new DynamicChangeModel();
                model.setCommentNum(commentNum);
                model.setType(1);
                model.setObjectId(dynamicModel.getDynamicId());
                EventBus.getDefault().post(model);
                sendCommentEventBus();
            }
        }
    };

    /**
     * Registers with EventBus before the layout id is returned, so the subscribers below are live
     * until onDestroy unregisters them. A second register call on the same instance would make
     * EventBus throw.
     */
    @Override
    protected Integer getContentView() {
        EventBus.getDefault().register(this);
        setTitleBackground(BG_BLACK);
        return R.layout.comment_activity;
    }

    int screenWidth;
    /**
     * Needs mListView, etContent and btnSend already found by initView. The flags are tested in a
     * fixed order and the first true one wins: with both is_from_alert_class and is_from_alert
     * set, only the class album request is made. Without extras nothing is loaded, and setEvent
     * still wires the listeners.
     */
    @Override
    public void initData() {
        mainAdapter = new CommentMainAdapter(this);
        mListView.setAdapter(mainAdapter);
        screenWidth=ScreenUtils.getScreenWidth(this);
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        userId=GlobalVariable.getGlobalVariable().getCurrentUserId();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            isFromAlert=bundle.getBoolean("is_from_alert",false);
            isFromAlertClass=bundle.getBoolean("is_from_alert_class",false);
            isFromNotice=bundle.getBoolean("is_from_notice",false);
            isCardNotice = bundle.getBoolean("is_from_card_notice",false);
            isClassNotice=bundle.getBoolean("is_from_class_notice",false);
            isPushClassNotice =bundle.getBoolean("is_from_push_class_notice",false);
            isGrowingDynamic=bundle.getBoolean("is_growing_dynamic",false);
            typeFrom = bundle.getInt(TYPE_FROM,-1);
            // Cleared because the field is static, so a post left over from an earlier instance
            // does not render while a remote fetch is pending.
            dynamicModel = null;
            // Class album alert: fetches the post using the current child's id, and the callback
            // renders it.
            if(isFromAlertClass){
                objectId = bundle.getString("dynamic_id");
                showLoadingDialog();
                getSingleHomeAlbumDynamic(HomePageMethod.getClassAlbumDynamicInfo(objectId,userId,GlobalVariable.getGlobalVariable().getCurrentChildId()));
            }else if(isFromAlert){
                objectId = bundle.getString("dynamic_id");
                showLoadingDialog();
                getSingleHomeAlbumDynamic(HomePageMethod.getSingleHomeAlbumDynamic(objectId,userId));
            }else if(isFromNotice){
                int type = bundle.getInt("dynamicType");
                NoticeModel noticeModel = (NoticeModel)bundle.getSerializable("notice_model");
                DynamicModel model = new DynamicModel();
                model.setAddDate(noticeModel.getAddDate());
                model.setCommentNum(noticeModel.getCommentNum());
                model.setContent(noticeModel.getContent());
                model.setDynamicId(noticeModel.getNoticeId());
                model.setDynamicTitle(noticeModel.getTitle());
                model.setDynamicType(type);
                model.setImageList(noticeModel.getPhotoList());
                model.setIsAllowComment(noticeModel.getIsAllowComment());
                model.setIsManage(0);
                model.setIsPraise(noticeModel.getIsGood());
                model.setLink(noticeModel.getLink());
                model.setPraiseCount(noticeModel.getGoodNum());
                model.setPraiseUserNameList(noticeModel.getGoodList());
                model.setSenderId(noticeModel.getSenderId());
                model.setSenderName(noticeModel.getSenderName());
                model.setSenderPhoto(noticeModel.getSenderPhoto());
                model.setFileLink(noticeModel.getFileLink());
                // A single notice video, if any, is wrapped in a one-item list so the grid code
                // can treat it like any video list.
                if (noticeModel.getVideo()!=null){
                    ArrayList<DynamicVideoModel> list =new ArrayList<>();
                    list.add(noticeModel.getVideo());
                    model.setVideoList(list);
                }
                mListView.btnMore.setVisibility(View.GONE);
                dynamicModel = model;
                objectId = dynamicModel.getDynamicId();
            }else if(isCardNotice){
                objectId = bundle.getString("dynamic_id");
                getSingleCardNotice(ClassNoticeMethod.getSingleSchoolNotice(objectId,userId));
            }else if(isClassNotice){
                // Class notice: the post comes ready from extras and is not refetched; the more
                // button is hidden.
                dynamicModel = (DynamicModel) bundle.getSerializable(OBJECT_MODEL);
                objectId = dynamicModel.getDynamicId();
                mListView.btnMore.setVisibility(View.GONE);
            }else if(isPushClassNotice){
                objectId = bundle.getString("dynamic_id");
                String childId = bundle.getString("student_id");
                showLoadingDialog();
                getSingleHomeAlbumDynamic(TeacherPlanMethod.getClassRecordInfo(objectId,childId));
            }else if (isGrowingDynamic){
                objectId = bundle.getString("dynamic_id");
                String studentId = bundle.getString("student_id");
                showLoadingDialog();
                getSingleHomeAlbumDynamic(NoticeDynamicMethod.getSingleHomeAlbumDynamic(objectId,studentId));
            } else{
                dynamicModel = (DynamicModel) bundle.getSerializable(OBJECT_MODEL);
                objectId = dynamicModel.getDynamicId();
                getSingleHomeAlbumDynamic(TeacherPlanMethod.getClassRecordInfo(objectId,GlobalVariable.getGlobalVariable().getCurrentChildId()));
                if(dynamicModel.getIsManage()==1){
                    mListView.btnMore.setVisibility(View.VISIBLE);
                }else{
                    mListView.btnMore.setVisibility(View.GONE);
                }
            }
            // The locally built models are ready at this point. On the remote paths, dynamicModel
            // stays unset until the fetch returns; the fetch
            // callback then runs initFileLink, loadComment and getCommentList again.
            try {
                // initFileLink may throw; catching the exception here lets loadComment and
                // getCommentList still run.
                initFileLink();
            }catch (Exception e){
                e.printStackTrace();
            }
            // loadComment and getCommentList run on every path that has extras. On remote paths
            // loadComment returns early on the null model, and the comment request uses the id
            // taken from the extras.
            loadComment();

            getCommentList();
        }
        // Runs even without extras, so the listeners are always attached.
        setEvent();
    }

    /**
     * 通知卡片
     * @param getCardNoticeUrl
     */
    private void getSingleCardNotice(String getCardNoticeUrl) {
        // Fetches one school notice card. On status 1 the data is parsed as a DynamicModel and
        // rendered, its id becomes objectId, the more button shows only for isManage 1, and then
        // the attachment and the comments are loaded.
        new HttpUtil().sendSignGetAsyncRequest(getCardNoticeUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoadingDialog();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus()==1) {
                    Gson gson = new Gson();
                    dynamicModel = gson.fromJson(resultModel.getData(), new TypeToken<DynamicModel>() {
                    }.getType());
                    if (dynamicModel == null)
                        return;
                    // loadComment reads only dynamicModel, so rendering before objectId is
                    // replaced is fine; getCommentList, which uses objectId, runs after the
                    // replacement.
                    loadComment();
                    objectId = dynamicModel.getDynamicId();
                    if (dynamicModel.getIsManage() == 1) {
                        mListView.btnMore.setVisibility(View.VISIBLE);
                    } else {
                        mListView.btnMore.setVisibility(View.GONE);
                    }
                    try {
                        initFileLink();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    getCommentList();
                } else {
                    // Any status other than 1 shows a fetch-failure toast and leaves the previous
                    // view as it was.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
                if (null != mListView) {
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                if (null != mListView) {
                    mListView.onRefreshComplete();
                    closeLoadingDialog();
                }
            }
        });
    }

    /**
     * Shows or hides the attachment row and, for post types 0, 1 and 2, records a view of the post
     * on the server. Returns at once when no post is loaded.
     */
    private void initFileLink() throws Exception{
        if (dynamicModel ==null) return;
        LinkModel fileLink = dynamicModel.getFileLink();
        if (fileLink != null) {
            mListView.llFileLink.setVisibility(View.VISIBLE);
            // The name is set only when a URL exists; with a size it reads title(size kb ), e.g.
            // title "plan.pdf" and size "120" give "plan.pdf(120kb )". Without a URL the row stays
            // visible with whatever text it had.
            if (!TextUtils.isEmpty(fileLink.getLinkUrl())) {
                if (!TextUtils.isEmpty(fileLink.getFileSize())) {
                    mListView.txtFileLinkName.setText(fileLink.getLinkTitle() + "(" + fileLink.getFileSize() + "kb )");
                }else{
                    mListView.txtFileLinkName.setText(fileLink.getLinkTitle());
                }
            }
            // The listener captures this fileLink, so the next render replaces it with the new
            // post's link.
            mListView.llFileLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linkOpenClick(fileLink);
                }
            });
        }else{
            mListView.llFileLink.setVisibility(View.GONE);
        }

        int dynamicType = dynamicModel.getDynamicType();
        // Only types 0, 1 and 2 send a view record. Its user and student ids come straight from
        // the global current user and child.
        if(dynamicType==0||dynamicType==1||dynamicType==2){
            AddNoticeViewModel addNoticeViewModel = new AddNoticeViewModel();
            addNoticeViewModel.setNoticeId(dynamicModel.getDynamicId());
            addNoticeViewModel.setNoticeType(dynamicModel.getDynamicType());
            addNoticeViewModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
            addNoticeViewModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
            postAddNoticeView(addNoticeViewModel);
        }
    }


    /**
     * Posts the view record as a UTF-8 JSON body. When the server answers status 1 with data
     * "true", it broadcasts an EventData carrying objectId and a fixed tag. Failures are ignored
     * without a message.
     */
    private void postAddNoticeView(AddNoticeViewModel model) {
        if (model == null) return;
        try {
            HttpUtil httpUtil = new HttpUtil();
            Gson gson = new Gson();
            String json = gson.toJson(model);
            final RequestParams params = new RequestParams();
            String url = ClassNoticeMethod.postAddNoticeView();
            try {
                StringEntity entity = new StringEntity(json, "UTF-8");
                params.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result.trim();
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (resultModel != null) {
                        if (resultModel.getResponseStatus() == 1) {
                            String data = resultModel.getData();
                            if (data.equals("true")) {
                                EventData event = new EventData<String>(objectId, "typeDelHomePromatBookEdit");
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a post's attachment. It derives a local path and a category from the link title, opens
     * the file if it already exists at that path, and otherwise asks before downloading. An empty
     * URL or empty path ends without action, and any exception is printed and swallowed.
     */
    private void linkOpenClick(LinkModel file) {
        if (file != null) {
            try {
                String url = file.getLinkUrl();
                String size = file.getFileSize();
                if (TextUtils.isEmpty(url)) return;
                String fileName = file.getLinkTitle();
                final String path = OpenFileUtils.getOutputFileName(fileName);
                String fileType = OpenFileUtils.fileType(fileName);
                mEnumFileType = null;
                // Maps the category label from OpenFileUtils.fileType to an EnumFileType; video
                // and unknown labels fall to OTHER, so they open through the generic file intent.
                switch (fileType) {
                    case "图片": {
                        mEnumFileType = EnumFileType.IMAGE;
                        break;
                    }
                    case "文档": {
                        mEnumFileType = EnumFileType.WORD;
                        break;
                    }
                    case "视频": {
                        mEnumFileType = EnumFileType.OTHER;
                        break;
                    }
                    case "音乐": {
                        mEnumFileType = EnumFileType.MP3;
                        break;
                    }
                    case "其他": {
                        mEnumFileType = EnumFileType.OTHER;
                        break;
                    }
                    default: {
                        mEnumFileType = EnumFileType.OTHER;
                        break;
                    }
                }
                if (TextUtils.isEmpty(path)) return;
                final File pathFile = new File(path);
                // Only the existence of a file at the derived path is checked, so an earlier file
                // with the same title is opened instead of downloading.
                if (pathFile.exists()) {
                    openFile(pathFile, mEnumFileType);
                } else {
                    // The confirmation text embeds the raw size string, e.g. size "120" reads as
                    // 120 kb. The left button only closes the dialog.
                    MyAlertDialog.showAlertDialog(this, "文件大小" + size + "kb 下载后查看", "暂不下载", "确定下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The download runs in AsyncTaskFileDownload. Its callback toasts the
                            // saved path and opens the file with the category the task reports; a
                            // null file ends silently.
                            new AsyncTaskFileDownload(new AsyncTaskCallBack<File>() {
                                @Override
                                public void onSuccess(File file, EnumFileType enumClass) {
                                    if (file == null) return;
                                    BaseApplication.showStringMsgToast("文件已下载到: " + file.getPath());
                                    openFile(file, enumClass);
                                }
                            }, mEnumFileType).execute(url);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts the viewer intent that matches the category; a category without a case here starts
     * nothing.
     */
    private void openFile(File file, EnumFileType enumFileType) {
        switch (enumFileType) {
            case MP3: {
                startActivity(OpenFileUtils.getAudioFileIntent(file));
                break;
            }
            case WORD: {
                startActivity(OpenFileUtils.getWordFileIntent(file));
                break;
            }
            case XLS: {
                startActivity(OpenFileUtils.getExcelFileIntent(file));
                break;
            }
            case PPT: {
                startActivity(OpenFileUtils.getPPTFileIntent(file));
                break;
            }
            case IMAGE: {
                startActivity(OpenFileUtils.getImageFileIntent(file));
                break;
            }
            case VIDEO: {
                startActivity(OpenFileUtils.getVideoFileIntent(file));
                break;
            }
            case OTHER: {
                startActivity(OpenFileUtils.getOtherFileIntent(file));
                break;
            }
        }
    }

    /**
     * Finds the views and wires back navigation. The title is fixed text whatever the post type,
     * and the two header ids come from a separate R class.
     */
    @Override
    public void initView() {
        mListView = (MyCommentPullListView) findViewById(R.id.comment_main_listview);
        btnSend = (TextView) findViewById(R.id.img_comment_send);
        etContent = (EditText) findViewById(R.id.et_comment_content);
        llCommLayout = (LinearLayout) findViewById(R.id.comment_main_ll);
        tvTitle = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_title);

        reReturn = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_return);
        reReturn.setOnClickListener((view) -> {
            finish();
        });

        tvTitle.setText("动态详情");
    }

    /**
     * 评论
     *
     * @param commentData
     */
    private void replayComment(CommentModel commentData){
        // Replaces any draft with the "@name:" prefix, e.g. sender "Ann" gives "@Ann:". Because
        // the input was just emptied, the following append leaves only the prefix in the input.
        etContent.setText("");
        userName="@"+commentData.getSenderName()+":";

        etContent.setText(userName+etContent.getText().toString());
        // Focus is forced and the keyboard is shown with SHOW_FORCED so that a tap on a comment
        // leads straight to typing. The caret is then placed after the prefix.
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        etContent.findFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
        etContent.setSelection(etContent.getText().length());
        etContent.setTextColor(getResources().getColor(R.color.dyanmic_item_title));
    }

    /**
     * Fills the list header from dynamicModel: avatar, text with emoji faces, author, date, like
     * icon, location, liker names, tags, ratings, web link and media grid. Returns at once when no
     * post is loaded. It is called again after each refetch; each section sets its own visibility,
     * and the tag and rating containers are cleared before they are refilled.
     */
    public void loadComment() {
        if(dynamicModel==null) return;
        //用户头像
        ImageLoaderEngine.getInstance().displayImage(dynamicModel.getSenderPhoto(), mListView.imgHead);
        //动态内容
        if(dynamicModel.getContent()!=null&&!dynamicModel.getContent().isEmpty()){
            SpannableString spannableString = FaceHelper.getDynamicTextAndFace(dynamicModel.getContent(), this);
            mListView.tvContent.setDesc(spannableString);
            mListView.tvContent.setVisibility(View.VISIBLE);
        }else{
            mListView.tvContent.setVisibility(View.GONE);
        }
        //发表者
        mListView.tvUserName.setText(dynamicModel.getSenderName());
        // A null date leaves the previous date text in place.
        if(dynamicModel.getAddDate()!=null){
            mListView.tvDate.setText(dynamicModel.getAddDate());
        }

        //设置点赞
        if (dynamicModel.getIsPraise() == 1) {
            mListView.imgGood.setImageResource(R.drawable.icon_already_good_four);
        } else {
            mListView.imgGood.setImageResource(R.drawable.icon_good_four);
        }

        if(TextUtils.isEmpty(dynamicModel.getLocation())){
            mListView.tvAddress.setVisibility(View.GONE);
        }else{
            mListView.tvAddress.setVisibility(View.VISIBLE);
            mListView.tvAddress.setText(dynamicModel.getLocation());
        }

        setGoodList(dynamicModel);
        //标签

        ArrayList<String> list = dynamicModel.getTagList();
        // Tags are shown only for a non-empty list; otherwise the flow layout is hidden.
        if(list!=null&&list.size()>0){
            initFollowView(mListView.flowLayout,list);
            mListView.flowLayout.setVisibility(View.VISIBLE);
        }else{
            mListView.flowLayout.setVisibility(View.GONE);
        }

        //评价
        ArrayList<LevelModel> comimentList = dynamicModel.getAppraiseList();
        // Ratings fill llAddComment but toggle the visibility of llCommentList.
        if(comimentList!=null&&comimentList.size()>0){
            initComment(mListView.llAddComment,comimentList);
            mListView.llCommentList.setVisibility(View.VISIBLE);
        }else{
            mListView.llCommentList.setVisibility(View.GONE);
        }


        //网页链接
        if (dynamicModel!=null){
            // Types 5 and 7 never show the web-link row; for type 7 the grid click opens the link
            // instead.
            if (dynamicModel.getDynamicType() == 5||dynamicModel.getDynamicType() == 7) {
                mListView.rtLink.setVisibility(View.GONE);
            } else {
                if (dynamicModel.getLink() != null&& dynamicModel.getLink().getLinkUrl() != null) {
                    if (!dynamicModel.getLink().getLinkUrl().isEmpty()) {
                        if (dynamicModel.getLink() != null) {
                            mListView.llImages.setVisibility(View.VISIBLE);
                            mListView.rtLink.setVisibility(View.VISIBLE);
                            mListView.tvLinkTitle.setText(dynamicModel.getLink().getLinkTitle());
                            ImageLoaderEngine.getInstance().displayImage(dynamicModel.getLink().getLinkLogo(), mListView.imgLink);
                            mListView.rtLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads dynamicModel when the click happens, not when the
                                    // listener was set. The title passed on is the text between 《
                                    // and 》 in the link title: "Read 《Moon》 now" gives start 6 and
                                    // end 10, so the title is "Moon". An empty link title sends an
                                    // empty title.
                                    String title="";
                                    if(!TextUtils.isEmpty(dynamicModel.getLink().getLinkTitle())){
                                        int startIndex= dynamicModel.getLink().getLinkTitle().indexOf("《")+1;
                                        int endIndex= dynamicModel.getLink().getLinkTitle().indexOf("》");
                                        ZLog.e("startIndex:"+startIndex);
                                        ZLog.e("endIndex:"+endIndex);
                                        if(startIndex!=-1&&endIndex!=-1){
                                            title= dynamicModel.getLink().getLinkTitle().substring(startIndex,endIndex);
                                        }
                                    }
                                    Intent intent = new Intent(CommentActivity.this, LinkWebActivity.class);
                                    intent.putExtra(LinkWebActivity.LINK_HTML_URL,dynamicModel.getLink().getLinkUrl());
                                    intent.putExtra(LinkWebActivity.LINK_TITLE,title);
                                    startActivity(intent);
                                }
                            });
                        }

                    } else {
                        mListView.rtLink.setVisibility(View.GONE);
                    }
                } else {
                    mListView.rtLink.setVisibility(View.GONE);
                }
            }
        }


        //动态图片
        int count=0;
        // count is images plus videos, e.g. 4 photos and 1 video give 5; it drives the column
        // choice below.
        if(dynamicModel.getImageList()!=null){
            count=dynamicModel.getImageList().size();
        }
        if(dynamicModel.getVideoList()!=null){
            count=count+dynamicModel.getVideoList().size();
        }
        // Videos are appended after the images as DynamicPhotoModel entries whose photo path is
        // the MP4 URL. Grid positions therefore cover all photos first and then all videos, the
        // same order the grid click handler uses to build the viewer list.
        if(dynamicModel.getImageList()!=null||dynamicModel.getVideoList()!=null){
            ArrayList<DynamicPhotoModel> allList =new ArrayList<>();
            if(dynamicModel.getImageList()!=null){
                allList.addAll(dynamicModel.getImageList());
            }

            if(dynamicModel.getVideoList()!=null){
                for (DynamicVideoModel videoModel:
                        dynamicModel.getVideoList()) {
                    DynamicPhotoModel dynamicPhotoModel = new DynamicPhotoModel();
                    dynamicPhotoModel.setId(videoModel.getId());
                    dynamicPhotoModel.setAddDate(videoModel.getAddDate());
                    dynamicPhotoModel.setPhotoName(videoModel.getVideoName());
                    dynamicPhotoModel.setPhotoPath(videoModel.getMp4Url());
                    dynamicPhotoModel.setHeight(videoModel.getHeight());
                    dynamicPhotoModel.setWidth(videoModel.getWidth());
                    dynamicPhotoModel.setAdderId(videoModel.getAdderId());
                    dynamicPhotoModel.setDes(videoModel.getDes());
                    dynamicPhotoModel.setIsFavorite(videoModel.getIsFavorite());
                    dynamicPhotoModel.setIsManage(videoModel.getIsManage());
                    dynamicPhotoModel.setThumbnail(videoModel.getThumbnail());
                    allList.add(dynamicPhotoModel);
                }
            }


            mListView.llImages.setVisibility(View.VISIBLE);
            // A single item gets one column. For example, count 4 fails the first test (4 % 8 is
            // 4) and the second, so it gets three columns.
            int numColumns = 1;
            if (count == 1) {
                numColumns = 1;
            } else {
                if (count % 8 == 0) {
                    numColumns = 3;
                } else if (count % 4 != 0 && count % 2 == 0 && count % 3 != 0 && count % 4 == 0) {
                    numColumns = 2;
                } else {
                    numColumns = 3;
                }
            }
            mListView.gvImages.setNumColumns(numColumns);
            // The cell side in pixels is the screen width less fixed margins, divided by the
            // column count. At 1080 px width, if 84 dp converts to 252 px, three columns give
            // (1080 - 252) / 3 = 276. One column, with 66 dp as 198 px, gives 882. Width and
            // height get the same value, so cells are square.
            int height = 0;
            if (numColumns >=3) {
                height = (screenWidth - DensityUtil.dip2px(this, 84)) / 3;
            } else if (numColumns == 2) {
                height = (screenWidth - DensityUtil.dip2px(this, 76)) / 2;
            } else if (numColumns == 1) {
                height = screenWidth - DensityUtil.dip2px(this, 66);
            }
            if (dynamicModel.getDynamicType() != 2&&dynamicModel.getDynamicType()!=11) {
                adapter = new DynamicImageAdapter(this, height, height,dynamicModel.getDynamicType(),dynamicModel.getDynamicTitle());
            } else {
                adapter = new DynamicImageAdapter(this, height, height,dynamicModel.getDynamicType(),dynamicModel.getDynamicTitle());
            }
            // The merged list is handed to the adapter with setMax9(false); how many cells it
            // draws is up to DynamicImageAdapter.
            adapter.setMax9(false);
            adapter.loadList(allList);
            mListView.gvImages.setAdapter(adapter);
        }
    }

    /**
     * 添加评价
     * @param llCommentList
     * @param list
     */
    private void initComment(LinearLayout llCommentList, ArrayList<LevelModel> list) {
        // Cleared first so a repeated loadComment does not stack rows. Null entries are skipped,
        // and a null level name shows as empty text.
        llCommentList.removeAllViews();
        for (int i=0;i<list.size();i++){
            LevelModel model = list.get(i);
            if(model!=null){
                View mView = LayoutInflater.from(this).inflate(R.layout.comment_item, llCommentList, false);
                TextView tvContent =(TextView) mView.findViewById(R.id.tv_comment_content);
                tvContent.setText((TextUtils.isEmpty(model.getLevelName())?"":model.getLevelName()));
                llCommentList.addView(mView);
            }
        }
    }

    /**
     * Adds one label view per tag string after clearing the flow layout, so the labels shown match
     * the list exactly.
     */
    private void initFollowView(FlowLayout vgWatchLabel, ArrayList<String> list) {
        vgWatchLabel.removeAllViews();
        for (int i=0;i<list.size();i++){
            String model = list.get(i);
            View mView = LayoutInflater.from(this).inflate(R.layout.add_label_item, vgWatchLabel, false);
            TextView tvTitle = mView.findViewById(R.id.tv_label_name);
            tvTitle.setText(model);
            vgWatchLabel.addView(mView);
        }
    }

    /**
     * 显示点赞人员
     * @param dynamicModel
     */
    private void setGoodList(DynamicModel dynamicModel) {
        // Names show only when the list has entries. The count in the text is praiseCount, not the
        // list size, so the two can differ. With more than three names, only the first three are
        // joined by 、 and 等 is added: names A, B, C, D with count 4 give "A、B、C等4人觉得赞".
        if (dynamicModel.getPraiseUserNameList() != null&&dynamicModel.getPraiseUserNameList().size()>0) {
            mListView.tvGoodCount.setVisibility(View.VISIBLE);
            StringBuilder sb =new StringBuilder();
            ArrayList<String> goodList = dynamicModel.getPraiseUserNameList();
            if(goodList.size()>3){
                for (int i=0;i<3;i++){
                    sb.append(goodList.get(i));
                    if(i!=2){
                        sb.append("、");
                    }
                }
            }else{
                for (int i=0;i<goodList.size();i++){
                sb.append(goodList.get(i));
                    if(i!=goodList.size()-1){
                        sb.append("、");
                    }
                }
            }
            if(goodList.size()>3) {
                mListView.tvGoodCount.setText(sb+ "等" + dynamicModel.getPraiseCount() + "人觉得赞");
            }else{
                mListView.tvGoodCount.setText(sb.toString() + dynamicModel.getPraiseCount() + "人觉得赞");
            }
        }else{
            mListView.tvGoodCount.setVisibility(View.GONE);
        }
    }

    /**
     * 获取评论
     */
    private void getCommentList() {

        // Requests the post's comments by objectId and user, with orderType as the sort code and a
        // fixed "20". The response is added to the adapter, so callers that refresh clear the
        // adapter first.
        String url = NoticeDynamicMethod.getCommentList(objectId,userId,String.valueOf(orderType),"","20");
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("评论列表:" + result);
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                if (resultModel.getResponseStatus() == 1) {
                   Gson gson =new Gson();
                    ArrayList<CommentModel> list = gson.fromJson(
                            resultModel.getData(), new TypeToken<ArrayList<CommentModel>>() {
                            }.getType());
                    // Each nested reply gets its top-level comment's id as parentId; e.g. every
                    // child of comment c1 gets parent c1. onEventCommentModel later uses that
                    // value as the parent for a reply.
                    if(list!=null&&list.size()>0){
                        for (int i=0;i<list.size();i++){
                            ArrayList<CommentModel> childrenList = list.get(i).getChildComment();
                            if(childrenList!=null&&childrenList.size()>0){
                                for (int j=0;j<childrenList.size();j++){
                                    childrenList.get(j).setParentId(list.get(i).getCommentId());
                                }
                            }
                        }
                        // The broadcast count is the number of top-level comments in this
                        // response, replies not included. Nothing is posted for an empty response.
                        mainAdapter.addModels(list);
                        DynamicChangeModel model = new DynamicChangeModel();
                        model.setCommentNum(list.size());
                        model.setType(1);
                        model.setObjectId(objectId);
                        EventBus.getDefault().post(model);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
                // After the refresh indicator is reset, the empty-state layout is shown when the
                // adapter holds no comments and hidden otherwise.
                if (null != mListView) {
                    mListView.onRefreshComplete();
                }
                if (mainAdapter == null && !mainAdapter.getList().isEmpty()) {
                    mListView.layoutNoData.setVisibility(View.VISIBLE);
                } else if (mainAdapter.getList().size() == 0) {
                    mListView.layoutNoData.setVisibility(View.VISIBLE);
                }else{
                    mListView.layoutNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the error toast is shown, the indicator is reset, and the same
                // empty-state rule applies.
                BaseApplication.showErrorNetworkToast();
                    if (null != mListView) {
                        mListView.onRefreshComplete();
                    }
                if (mainAdapter == null && !mainAdapter.getList().isEmpty()) {
                    mListView.layoutNoData.setVisibility(View.VISIBLE);
                } else if (mainAdapter.getList().size() == 0) {
                    mListView.layoutNoData.setVisibility(View.VISIBLE);
                }else{
                    mListView.layoutNoData.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 获取单条动态详情
     *
     * @param getSingleHomeAlbumDynamicUrl
     */
    private void getSingleHomeAlbumDynamic(String getSingleHomeAlbumDynamicUrl) {
        // Fetches one post. On status 1 it replaces dynamicModel, renders it, updates objectId and
        // the more button, loads the attachment, and then loads the comments. Any other status
        // only resets the refresh indicator, leaving the old view without a message.
        new HttpUtil().sendSignGetAsyncRequest(getSingleHomeAlbumDynamicUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoadingDialog();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    // The URL decides the response shape. A URL containing "javaApi" returns a
                    // DynamicDetailBean that is copied field by field into a new DynamicModel. Any
                    // other URL returns a DynamicModel directly.
                    if (!getSingleHomeAlbumDynamicUrl.contains("javaApi"))
                        dynamicModel = gson.fromJson(resultModel.getData(), new TypeToken<DynamicModel>() {
                        }.getType());
                    else {
                        DynamicDetailBean detailBean = gson.fromJson(resultModel.getData(), new TypeToken<DynamicDetailBean>() {
                        }.getType());
                        // A null bean leaves dynamicModel unchanged and returns before anything is
                        // rendered.
                        if (null == detailBean) {
                            return;
                        } else {
                            dynamicModel = new DynamicModel();
                            dynamicModel.setDynamicId(detailBean.getDynamicId());
                            dynamicModel.setDynamicType(detailBean.getDynamicType());
                            dynamicModel.setDynamicTitle(detailBean.getDynamicTitle());
                            dynamicModel.setContent(detailBean.getContent());
                            dynamicModel.setSenderId(detailBean.getSenderId());
                            dynamicModel.setSenderName(detailBean.getSenderName());
                            dynamicModel.setSenderPhoto(detailBean.getSenderPhoto());
                            dynamicModel.setAddDate(detailBean.getAddDate());
                            if (null != detailBean.getPhotoList() && !detailBean.getPhotoList().isEmpty()) {
                                ArrayList<DynamicPhotoModel> mPhotoList = new ArrayList<>();
                                // Photos and videos arrive as the same bean type and are told
                                // apart only by which list they came in.
                                for (DynamicDetailBean.PhotoListBean photo : detailBean.getPhotoList()) {
                                    DynamicPhotoModel photoModel = getDynamicPhotoModel(photo);
                                    mPhotoList.add(photoModel);
                                }
                                dynamicModel.setImageList(mPhotoList);
                            }
                            if (null != detailBean.getVideoList() && !detailBean.getVideoList().isEmpty()) {
                                ArrayList<DynamicVideoModel> mVideoList = new ArrayList<>();
                                for (DynamicDetailBean.PhotoListBean video : detailBean.getVideoList()) {
                                    DynamicVideoModel videoModel = getDynamicVideoModel(video);
                                    mVideoList.add(videoModel);
                                }
                                dynamicModel.setVideoList(mVideoList);
                            }
                            // Boolean flags become ints, e.g. isAllowComment true becomes 1 and
                            // false becomes 0; isManage and isPraise are mapped the same way.
                            if (detailBean.isAllowComment()) {
                                dynamicModel.setIsAllowComment(1);
                            } else {
                                dynamicModel.setIsAllowComment(0);
                            }
                            if (detailBean.isManage()) {
                                dynamicModel.setIsManage(1);
                            } else {
                                dynamicModel.setIsManage(0);
                            }
                            if (detailBean.isPraise()) {
                                dynamicModel.setIsPraise(1);
                            } else {
                                dynamicModel.setIsPraise(0);
                            }
                            dynamicModel.setCommentNum(detailBean.getCommentNum());
                            dynamicModel.setPraiseCount(detailBean.getPraiseNum());
                            dynamicModel.setPraiseUserNameList(detailBean.getPraiseUserNameList());
                            dynamicModel.setShowStatus(detailBean.getShowState());
                        }
                    }
                    loadComment();
                    // objectId keeps its old value when the fetched post has no id, so the comment
                    // request still uses the id from the extras.
                    if (dynamicModel != null && !TextUtils.isEmpty(dynamicModel.getDynamicId())) {
                        objectId = dynamicModel.getDynamicId();
                    }
                    if (dynamicModel != null && dynamicModel.getIsManage() == 1) {
                        mListView.btnMore.setVisibility(View.VISIBLE);
                    } else {
                        mListView.btnMore.setVisibility(View.GONE);
                    }
                    try {
                        initFileLink();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    getCommentList();
                }
                if (null != mListView) {
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                    if (null != mListView) {
                        mListView.onRefreshComplete();
                        closeLoadingDialog();
                    }
            }
        });
    }

    /**
     * 获取图片地址
     *
     * @param photoListBean
     * @return
     */
    private static DynamicPhotoModel getDynamicPhotoModel(DynamicDetailBean.PhotoListBean photoListBean) {
        // Copies one photo bean into a DynamicPhotoModel. The bean's path becomes the photo path,
        // and its favorite and manage flags become 1 or 0.
        DynamicPhotoModel photoModel = new DynamicPhotoModel();
        photoModel.setDes(photoListBean.getDes());
        photoModel.setAddDate(photoListBean.getAddDate());
        photoModel.setPhotoName(photoListBean.getPhotoOrVideoName());
        photoModel.setId(photoListBean.getId());
        photoModel.setPhotoPath(photoListBean.getPhotoOrdVideoPath());
        photoModel.setThumbnail(photoListBean.getThumbnail());
        if (photoListBean.isFavorite()) {
            photoModel.setIsFavorite(1);
        } else {
            photoModel.setIsFavorite(0);
        }
        if (photoListBean.isManage()) {
            photoModel.setIsManage(1);
        } else {
            photoModel.setIsManage(0);
        }
        photoModel.setAdderId(photoListBean.getAdderId());
        photoModel.setWidth(photoListBean.getWidth());
        photoModel.setHeight(photoListBean.getHeight());
        return photoModel;
    }


    /**
     * 获取视频地址
     *
     * @param videoModel
     * @return
     */
    private static DynamicVideoModel getDynamicVideoModel(DynamicDetailBean.PhotoListBean videoModel) {
        // Does the same copy into a DynamicVideoModel, with the bean's path as the MP4 URL.
        DynamicVideoModel dynamicVideoModel = new DynamicVideoModel();
        dynamicVideoModel.setDes(videoModel.getDes());
        dynamicVideoModel.setAddDate(videoModel.getAddDate());
        dynamicVideoModel.setVideoName(videoModel.getPhotoOrVideoName());
        dynamicVideoModel.setId(videoModel.getId());
        dynamicVideoModel.setMp4Url(videoModel.getPhotoOrdVideoPath());
        dynamicVideoModel.setThumbnail(videoModel.getThumbnail());
        if (videoModel.isFavorite()) {
            dynamicVideoModel.setIsFavorite(1);
        } else {
            dynamicVideoModel.setIsFavorite(0);
        }
        if (videoModel.isManage()) {
            dynamicVideoModel.setIsManage(1);
        } else {
            dynamicVideoModel.setIsManage(0);
        }
        dynamicVideoModel.setAdderId(videoModel.getAdderId());
        dynamicVideoModel.setWidth(videoModel.getWidth());
        dynamicVideoModel.setHeight(videoModel.getHeight());
        return dynamicVideoModel;
    }



    /**
     * Wires every listener on the header, the input and the send button; called at the end of
     * initData. The listeners read dynamicModel when an event fires, so they act on whatever post
     * the latest fetch stored.
     */
    private void setEvent() {

        //点赞列表
        mListView.tvGoodCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the likers list with objectId and the current praise count.
                // FLAG_ACTIVITY_SINGLE_TOP reuses the screen if it is already on top instead of
                // adding a second copy.
                Intent intent = new Intent(CommentActivity.this, GoodListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("dynamic_id",objectId);
                intent.putExtra("goodCount",dynamicModel.getPraiseCount());
                startActivity(intent);
            }
        });

        mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Sets the label to the gap between now and lastUpdateTime as formatted by
                // BaseApplication.getLastUpdateTime, then moves the stamp to now.
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(),lastUpdateTime));
                lastUpdateTime=System.currentTimeMillis();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The two alert modes refetch the whole post, and that callback reloads the
                // comments. Every other mode clears the adapter and reloads only the comments, so
                // the header is not refreshed.
                if(isFromAlert){
                    getSingleHomeAlbumDynamic(HomePageMethod.getSingleHomeAlbumDynamic(objectId,userId));
                }else if(isFromAlertClass){
                    getSingleHomeAlbumDynamic(HomePageMethod.getClassAlbumDynamicInfo(objectId,userId,GlobalVariable.getGlobalVariable().getCurrentChildId()));
                }else{
                    mainAdapter.deleteAll();
                    getCommentList();
                }
            }
        });

        //更多操作
        mListView.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.this.showActionSheet();
            }
        });

        // Touch turns focus back on and returns false, so the EditText still handles the touch
        // itself.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                return false;
            }
        });

        etContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Treats the "@name:" prefix as one unit: a DEL key-down with the caret inside or
                // at the end of the prefix clears the whole input. For example, prefix "@Ann:" has
                // length 5, so a caret at 5 triggers the clear. userName stays set until a comment
                // is posted, and returning false lets the key be processed normally as well.
                if(userName.length()!=0){
                    if (etContent.getText().toString().contains(userName)) {
                        if (keyCode == KeyEvent.KEYCODE_DEL
                                && event.getAction() == KeyEvent.ACTION_DOWN
                                && etContent.getSelectionStart() <= userName.length()) {
                            etContent.setText("");
                        }
                    }
                }
                return false;
            }
        });


        mListView.llImgGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops rapid repeat taps, so like and unlike requests are not
                // fired back to back. The icon switches before the request; the model's count
                // changes only after the server confirms.
                if(!ClickUtils.isFastDoubleClick()){
                    try{
                        // isPraise other than 1 means not yet liked, so a like goes to
                        // HomePageMethod.addGood. Otherwise an unlike with the same body goes to
                        // CheckInOutDutyMethod.delGood. The child and user ids come from initData.
                        if (dynamicModel.getIsPraise() != 1) {
                            mListView.imgGood.setImageResource(R.drawable.icon_already_good_four);
                            AddGoodModel addGoodModel=new AddGoodModel();
                            addGoodModel.setDynamicType(dynamicModel.getDynamicType());
                            addGoodModel.setObjectId(dynamicModel.getDynamicId());
                            addGoodModel.setObjectSenderId(dynamicModel.getSenderId());
                            addGoodModel.setStudentId(childId);
                            addGoodModel.setUserId(userId);
                            addGood(HomePageMethod.addGood(),addGoodModel,true);
                        } else {
                            mListView.imgGood.setImageResource(R.drawable.icon_good_four);
                            AddGoodModel addGoodModel=new AddGoodModel();
                            addGoodModel.setDynamicType(dynamicModel.getDynamicType());
                            addGoodModel.setObjectId(dynamicModel.getDynamicId());
                            addGoodModel.setObjectSenderId(dynamicModel.getSenderId());
                            addGoodModel.setStudentId(childId);
                            addGoodModel.setUserId(userId);
                            addGood(CheckInOutDutyMethod.delGood(),addGoodModel,false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });

        //发布评论
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input decides the case. Empty shows a toast; exactly the prefix asks
                // for reply text; anything else builds either a reply or a top-level comment.
                String content = etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    if (content.equals(userName)) {
                        BaseApplication.showStringMsgToast("添加回复内容");
                    } else {
                        AddCommentModel addCommentModel = new AddCommentModel();
                        // A reply needs a non-empty prefix that still appears in the input; the
                        // first userName.length() characters are dropped. For example,
                        // "@Ann:thanks" with prefix "@Ann:" sends "thanks", together with the
                        // stored parent and reply ids.
                        if(userName.length()!=0&&content.contains(userName)) {
                            String replayContent = content.substring(userName.length());
                            // Each comment gets a new random UUID as its id on the client.
                            addCommentModel.setCommentId(UUID.randomUUID().toString());
                            addCommentModel.setContent(replayContent);
                            addCommentModel.setDynamicType(dynamicModel.getDynamicType());
                            addCommentModel.setObjectId(objectId);
                            addCommentModel.setObjectSenderId(dynamicModel.getSenderId());
                            addCommentModel.setParentId(commentParentId);
                            addCommentModel.setStudentId(childId);
                            addCommentModel.setUserId(userId);
                            addCommentModel.setReplyId(replyId);
                        }else{
                            // Top-level comments send empty parent and reply ids.
                            addCommentModel.setCommentId(UUID.randomUUID().toString());
                            addCommentModel.setContent(content);
                            addCommentModel.setDynamicType(dynamicModel.getDynamicType());
                            addCommentModel.setObjectId(objectId);
                            addCommentModel.setObjectSenderId(dynamicModel.getSenderId());
                            addCommentModel.setParentId("");
                            addCommentModel.setReplyId("");
                            addCommentModel.setStudentId(childId);
                            addCommentModel.setUserId(userId);
                        }
                        addComment(CommentMethod.addComment(),addCommentModel);
                        // Stays disabled until addComment's callback re-enables it, so a second
                        // tap cannot resend the same text while the request is in flight.
                        btnSend.setEnabled(false);
                    }
                } else {
                    //评论内容
                    BaseApplication.showStringMsgToast("评论内容不能空");
                }
            }
        });

        mListView.gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before a post is loaded are ignored.
                if(dynamicModel==null) return;
                if (!ClickUtils.isFastDoubleClick()) {
                    // Type 7 posts open their link as a picture book instead of the photo viewer.
                    if(dynamicModel.getDynamicType()==7){
                        goToPictureBook(dynamicModel);
                    }else {
                        ArrayList<DynamicPhotoModel> mList = dynamicModel.getImageList();
                        if (mList != null&&mList.size()>0) {
                            //大于9张
                            if(mList!=null&&mList.size()>9){
                                if(position==8){
                                    Intent intent = new Intent(CommentActivity.this, ShowMorePhotoActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("img_photos", mList);
                                    bundle.putString("dynamic_id", dynamicModel.getDynamicId());
                                    int isCollection = 1;
                                    //成长记录相册特写 不能收藏
                                    if (dynamicModel.getDynamicType() == 5) {
                                        isCollection = 2;
                                    } else {
                                        isCollection = 1;
                                    }
                                    bundle.putInt("dynamic_type", dynamicModel.getDynamicType());
                                    bundle.putInt("dynamic_collection", isCollection);
                                    intent.putExtras(bundle);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                        // The viewer list follows the grid order, photos first and then videos, so
                        // position points at the same item. Photos whose path contains ".mp4" get
                        // file type 1 and the rest get 0. Manage is forced to 0.
                        ArrayList<MyPhotoModel> photoList = new ArrayList<>();
                        if (dynamicModel.getImageList() != null || dynamicModel.getVideoList() != null) {
                            if (dynamicModel.getImageList() != null) {
                                for (DynamicPhotoModel model : dynamicModel.getImageList()) {
                                    MyPhotoModel photoModel = new MyPhotoModel();
                                    photoModel.addDate = model.getAddDate();
                                    photoModel.adderId = model.getAdderId();
                                    photoModel.des = model.getDes();
                                    photoModel.id = model.getId();
                                    if (model.getPhotoPath().contains(".mp4"))
                                        photoModel.isFileType = 1;
                                    else
                                        photoModel.isFileType = 0;
                                    photoModel.isFavorite = model.getIsFavorite();
                                    photoModel.isManage = 0;
                                    photoModel.photoName = model.getPhotoName();
                                    photoModel.photoPath = model.getPhotoPath();
                                    photoModel.thumbnail = model.getThumbnail();
                                    photoModel.dynamicId = objectId;
                                    photoList.add(photoModel);
                                }
                            }
                            if (dynamicModel.getVideoList() != null) {
                                for (DynamicVideoModel model : dynamicModel.getVideoList()) {
                                    MyPhotoModel photoModel = new MyPhotoModel();
                                    photoModel.addDate = model.getAddDate();
                                    photoModel.adderId = model.getAdderId();
                                    photoModel.des = model.getDes();
                                    photoModel.id = model.getId();
                                    photoModel.isFavorite = model.getIsFavorite();
                                    photoModel.isManage = 0;
                                    photoModel.photoName = model.getVideoName();
                                    photoModel.photoPath = model.getMp4Url();
                                    photoModel.thumbnail = model.getThumbnail();
                                    photoModel.isFileType = 1;
                                    photoModel.dynamicId = objectId;
                                    photoList.add(photoModel);
                                }
                            }
                            // Type 5 sets collection code 2 and the works-file flag; other types
                            // pass 1. IS_FROM is always 0.
                            int IsCollection = 1;
                            Intent intent = new Intent(CommentActivity.this, PhotoView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("photo_list_model", photoList);
                            bundle.putInt("ImagePosition", position);
                            //成长记录相册特写 不能收藏
                            if (dynamicModel.getDynamicType() == 5) {
                                bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
                                IsCollection = 2;
                            }
                            bundle.putInt("ImageCollection", IsCollection);
                            bundle.putInt("IS_FROM", 0);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                }
            }
        });


        mListView.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the menu is open only closes it. Otherwise a new menu is built on
                // each tap with the five sort labels and sizes of 90 and 190 dp.
                if (menuPopWindow != null && menuPopWindow.isShowing()) {
                    menuPopWindow.dismiss();
                    return;
                }
                menuPopWindow = new MenuPopWindow(CommentActivity.this, CommentActivity.this, new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String obj) {
                        menuPopWindow.dismiss();
                        orderTypePost(obj);
                    }
                }, DisplayUtils.dp2px(CommentActivity.this,90), DisplayUtils.dp2px(CommentActivity.this,190),
                        new String[]{"热门排序", "时间正序", "时间倒序", "只看作者", "只看自己"});
                menuPopWindow.showNougatApp(v, v,30);
            }
        });


    }

    /**
     * Maps a menu label to orderType and reloads; e.g. "只看作者" gives type 3, so orderType becomes
     * 3. The literals 01 to 04 are octal in Java but equal 1 to 4. An unknown label keeps the
     * previous orderType but is still set as the sort text and still triggers the reload.
     */
    private void orderTypePost(String content) {
        int type=-1;
        switch (content){
            case "热门排序":type=0;
                break;
            case "时间正序":type=01;
                break;
            case "时间倒序":type=02;
                break;
            case "只看作者":type=03;
                break;
            case "只看自己":type=04;
                break;
            default:
                break;
        }
        switch (type){
            case 0:orderType=0;
                break;
            case 01:orderType=1;
                break;
            case 02:orderType=2;
                break;
            case 03:orderType=3;
                break;
            case 04:orderType=4;
                break;
            default:
                break;
        }
        // The list is cleared before the request because getCommentList adds to the adapter.
        mListView.tvSort.setText(content);
        if(mainAdapter!=null){
            mainAdapter.deleteAll();
        }
        getCommentList();

    }

    /**
     * Opens the picture-book web screen with the post's link URL; without a link nothing happens.
     */
    private void goToPictureBook(DynamicModel dynamicModel) {
        if(dynamicModel.getLink()!=null){
            Intent intent = new Intent(CommentActivity.this, PictureBookWebLoadingActivity.class);
            intent.putExtra(LinkWebActivity.LINK_HTML_URL,dynamicModel.getLink().getLinkUrl());
            startActivity(intent);
        }
    }

    /**
     * 添加点赞
     */
    protected void addGood(String addGoodUrl, AddGoodModel addGoodModel, boolean isAddGood) {
        // Posts the like or unlike as UTF-8 JSON to the given URL. isAddGood tells which one it is
        // and decides how the model changes once the server returns data "true"; any other data
        // leaves the model and the icon as they are.
        HttpUtil httpUtil = new HttpUtil();
        Gson gson =new Gson();
        String json = gson.toJson(addGoodModel);
        RequestParams params = new RequestParams();
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(addGoodUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                if (resultModel.getResponseStatus() == 1) {
                    String data = resultModel.getData();
                    if (data != null && !data.isEmpty()) {
                        if (data.equals("true")) {
                            // The count moves by one (e.g. 2 becomes 3 on a like, or 1 on an
                            // unlike), and isPraise is set to match.
                            if(isAddGood){
                                dynamicModel.setPraiseCount(dynamicModel.getPraiseCount()+1);
                                dynamicModel.setIsPraise(1);
                            }else{
                                dynamicModel.setPraiseCount(dynamicModel.getPraiseCount()-1);
                                dynamicModel.setIsPraise(0);

                            }
                            // The likers line is hidden when the count reaches zero.
                            if(dynamicModel.getPraiseCount()==0){
                                mListView.tvGoodCount.setVisibility(View.GONE);
                            }else{
                                mListView.tvGoodCount.setVisibility(View.VISIBLE);
                            }
                            // Builds a new name list. A like puts the current relation name first,
                            // so [B, C] becomes [me, B, C]. An unlike removes one occurrence of
                            // that name from the stored list and copies the rest.
                            ArrayList<String> list = new ArrayList<>();
                            String cuReName = GlobalVariable.getGlobalVariable().getCurrentRelationName();
                            if(isAddGood){
                                list.add(cuReName);
                                if(dynamicModel.getPraiseUserNameList()!=null)
                                    list.addAll(dynamicModel.getPraiseUserNameList());
                            }else{
                                if(dynamicModel.getPraiseUserNameList()!=null){
                                    dynamicModel.getPraiseUserNameList().remove(cuReName);
                                    list.addAll(dynamicModel.getPraiseUserNameList());
                                }
                            }
                            dynamicModel.setPraiseUserNameList(list);
                            // Two broadcasts follow. The first is an EventBusModel of the
                            // like-success kind carrying the whole post. The second is a type 2
                            // DynamicChangeModel with the like state, names and count. setGoodList
                            // redraws the line between the two.
                            EventBusModel model = new EventBusModel();
                            model.setType(E_Eventbus_Type.点赞成功.ordinal());
                            model.setDynamicModel(dynamicModel);
                            model.setId(dynamicModel.getDynamicId());
                            EventBus.getDefault().post(model);
                            setGoodList(dynamicModel);

                            DynamicChangeModel mModel = new DynamicChangeModel();
                            mModel.setIsGood(isAddGood?1:0);
                            mModel.setType(2);
                            mModel.setObjectId(objectId);
                            mModel.setUserNameList(dynamicModel.getPraiseUserNameList());
                            mModel.setPraiseCount(dynamicModel.getPraiseCount());
                            EventBus.getDefault().post(mModel);
                        }
                    }
                } else {
                    // A status other than 1 shows the network error toast; the icon keeps its
                    // optimistic state.
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }


    /**
     * 添加评论
     */
    protected void addComment(String addCommentUrl, AddCommentModel addCommentModel) {
        // Sends the comment as UTF-8 JSON and logs the body. The send button is re-enabled on both
        // success and failure.
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String json = gson.toJson(addCommentModel);
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
        }
        ZLog.e("添加评论内容:" + json);
        new HttpUtil().sendSignPostAsyncRequest(addCommentUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                btnSend.setEnabled(true);
                String result = responseInfo.result.trim();
                ZLog.e("添加评论结果:" + result);
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                if (resultModel.getResponseStatus() == 1) {
                    // Reloads the comments after a successful post.
                    getCommentList();
                    // Only a top-level comment raises the count. The input still holds the sent
                    // text at this point, so a reply (prefix present) is detected before the input
                    // is cleared below. For example, a count of 4 becomes 5, is broadcast as a
                    // DynamicChangeModel and through sendCommentEventBus, and the list scrolls.
                    if(userName.length()==0||!etContent.getText().toString().contains(userName)){
                        dynamicModel.setCommentNum(dynamicModel.getCommentNum()+1);
                        DynamicChangeModel model = new DynamicChangeModel();
                        model.setObjectId(dynamicModel.getDynamicId());
                        model.setCommentNum(dynamicModel.getCommentNum());
                        EventBus.getDefault().post(model);
                        mListView.setSelection(mListView.getTop());
                        sendCommentEventBus();
                    }
                    // Closing the keyboard and clearing both the input and userName ends reply
                    // mode, so the next send is top-level unless a comment is tapped again.
                    KeyBoardUtils.closeKeybord(etContent, CommentActivity.this);
                    etContent.setText("");
                    userName="";
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                btnSend.setEnabled(true);
            }
        });
    }


    /**
     * Broadcasts the add-or-delete-comment kind with the post id and its current comment count;
     * callers update commentNum before calling this.
     */
    private void sendCommentEventBus() {
        EventBusModel model = new EventBusModel();
        model.setType(E_Eventbus_Type.添加或删除评论成功.ordinal());
        model.setId(dynamicModel.getDynamicId());
        model.setCount(dynamicModel.getCommentNum());
        EventBus.getDefault().post(model);
    }


    /**
     * Exposes delHandler. A Message with what 0 sent to it lowers the comment count and broadcasts
     * the new count on the handler's thread.
     */
    public Handler getHandler() {
        return delHandler;
    }


    /**
     * Shows the edit sheet for the post, replacing any sheet already open. The type is forced to 0
     * when typeFrom is 0. Delete asks for confirmation in a second dialog before calling
     * delDynamic. The private option opens WhoCanSeeActivity with the post id and the current
     * privacy flag.
     */
    public void showActionSheet() {
        if (null != editDialog) {
            editDialog.dismiss();
            editDialog = null;
        }
        int dynamicType = typeFrom == 0 ? 0 : dynamicModel.getDynamicType();
        editDialog = new DynamicEditDialog(this).setDynamicType(dynamicType).setIsPrivate(dynamicModel.getIsPrivate()).setClickLister(new DynamicEditDialog.OnDialogClickLister() {
            @Override
            public void onDelete() {
                if (null != deleteActivityBabyMyAlbumDetails) {
                    deleteActivityBabyMyAlbumDetails.dismiss();
                    deleteActivityBabyMyAlbumDetails = null;
                }
                deleteActivityBabyMyAlbumDetails = new DialogDeleteActivityBabyMyAlbumDetails(CommentActivity.this)
                        .setLeft("取消").setRight("确认").setTitle("删除").setMsg("是否删除该条动态?").setActionLister(new DialogDeleteActivityBabyMyAlbumDetails.ActionLister() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                                delDynamic(dynamicModel.getDynamicId());
                            }
                        });
                deleteActivityBabyMyAlbumDetails.show();
            }

            @Override
            public void onPrivate() {
                WhoCanSeeActivity.Companion.startAct(CommentActivity.this, dynamicModel.getDynamicId(), true, dynamicModel.getIsPrivate());
            }
        });
        editDialog.show();
    }


    /**
     * 删除动态
     *
     * @param dynamicId
     */
    private void delDynamic(String dynamicId) {
        // Asks the server to delete the post by id on behalf of the current user. Success needs
        // status 1 and a true data flag; then a type 3 DynamicChangeModel is broadcast and the
        // activity finishes. Any other answer shows a failure toast and stays on the screen.
        MoodIdEntity moodIdEntity = new MoodIdEntity();
        moodIdEntity.setObjectId(dynamicId);
        moodIdEntity.setDelById(GlobalVariable.getGlobalVariable().getCurrentUserId());
        Gson gson = new Gson();
        String data = gson.toJson(moodIdEntity);
        RequestParams params = new RequestParams();
        try {
            StringEntity entity = new StringEntity(data, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = DynamicAlbumMethod.delDynamicItem();
        new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BabyMyAlbumDeleteEntity result = JsonUtil.fromJson(responseInfo.result.trim(), new BabyMyAlbumDeleteEntity(), url);
                if (result.getResponseStatus() == 1 && result.isData()) {
                    ToastUtils.shortToastMessage(CommentActivity.this, "删除成功");
                    DynamicChangeModel mModel = new DynamicChangeModel();
                    mModel.setType(3);
                    mModel.setObjectId(dynamicId);
                    EventBus.getDefault().post(mModel);
                    finish();
                } else {
                    ToastUtils.shortToastMessage(CommentActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("用户删除异常:" + e.getMessage());
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Runs on the main thread when a CommentModel is posted. Type 1 uses the tapped comment's own
     * id as the parent; other types use its parentId; the tapped id always becomes replyId. For
     * example, tapping reply r2 under c1 gives parent c1 and reply r2, and tapping c1 itself gives
     * parent c1 and reply c1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentModel(CommentModel model) {
         if(model.getType()==1){
             commentParentId=model.getCommentId();
         }else{
             commentParentId =model.getParentId();
         }
         replyId= model.getCommentId();
         replayComment(model);
    }

    /**
     * Only type 4 acts, copying the privacy flag into the post so showActionSheet passes it next
     * time. This activity also receives its own type 1, 2 and 3 broadcasts, and this handler
     * ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicChangeModel(DynamicChangeModel model) {
         if(model.getType()==4){
             dynamicModel.setIsPrivate(model.getIsPrivate());
         }
    }

    /**
     * A type 5 EventCommonModel triggers a reload of the comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEventCommonModel(EventCommonModel model){
        if(model.getType()==5){
            getCommentList();
        }
    }

    /**
     * A type 1 MyPhotoModel removes the photo with the same id from the post and reloads the grid
     * with the remaining photos. Removing the last photo finishes the activity. Nothing happens
     * before the grid adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyPhotoModel(MyPhotoModel model){
         if(model.type==1){
             if(adapter!=null){
                 if(dynamicModel!=null){
                     if(dynamicModel.getImageList()!=null&&dynamicModel.getImageList().size()>0) {
                         for (int i = 0; i < dynamicModel.getImageList().size(); i++) {
                             if (model.id.equals(dynamicModel.getImageList().get(i).getId())) {
                                 dynamicModel.getImageList().remove(i);
                                 if (dynamicModel.getImageList().size() == 0) {
                                     this.finish();
                                 }
                                 adapter.loadList(dynamicModel.getImageList());
                                 adapter.notifyDataSetChanged();
                             }
                         }
                     }
                 }
             }
         }
    }


    /**
     * Dismisses any open sheet, sort menu or delete dialog, unregisters from EventBus to match the
     * register in getContentView, and hides the keyboard.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != editDialog) {
            editDialog.dismiss();
            editDialog = null;
        }
        if (null != menuPopWindow) {
            menuPopWindow.dismiss();
            menuPopWindow = null;
        }
        if (null != deleteActivityBabyMyAlbumDetails) {
            deleteActivityBabyMyAlbumDetails.dismiss();
            deleteActivityBabyMyAlbumDetails = null;
        }
        EventBus.getDefault().unregister(this);
        KeyBoardUtils.closeKeybord(etContent, this);
    }

}
