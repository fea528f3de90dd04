/*
 * Shows one page of a student's workbook inside a pager: it either fetches the workbook by id from
 * the server or takes a model passed in its arguments, then fills in the cover, intro, file
 * thumbnail, and the teacher's text and voice comment. An integer type argument decides which of
 * three layouts (template, content, last page) is visible. EventBus events carrying a book id
 * drive a loading overlay while a submission runs, and trigger a reload when it finishes.
 * Long-pressing the file thumbnail opens an action sheet to edit, download or delete the file. A
 * successful delete resets the page to its no-file look and posts its own event.
 */
package patriarch.work_collection.workscamera;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvelor.patriarch.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.ConvertDpAndPx;
import patriarch.common.DateUtil;
import patriarch.common.DelVerificationDialogFragment;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.MenuDAL;
import patriarch.common.NetConnectUtils;
import patriarch.common.PlayerUtils;
import patriarch.common.StartVideoUtils;
import patriarch.common.browse.PhotoView;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.myview.ExpandableTextView;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.download.DownloadFileDal;
import patriarch.listen.WorksChildCallBackInterface;
import patriarch.model.MenuModel;
import patriarch.model.MyPhotoModel;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.model.WorkbookCommentModel;
import patriarch.model.WorkbookFileModel;
import patriarch.work_collection.AddWorksActivity;
import patriarch.work_collection.WorksCollectionDetailsActivity;

/**作品集 作品信息显示界面
 * 有两种状态，一种是node节点，一种是item 节点
 * 1，item节点
 *    1.1 教师点评是语音，则播放语音，否则不显示
 *    1.2 作品集是视频 则播放视频，否则显示图片
 * 2，node节点
 * */
public class WorkInformationFragment extends Fragment implements View.OnClickListener , MyActionSheet.ActionSheetListener{

    /**
     * Log tag built from the class's fully qualified name.
     */
    private static final String TAG = WorkInformationFragment.class.getName();

    /**
     * Set in onCreate so setUserVisibleHint can ignore calls that arrive before the fragment is
     * created.
     */
    private boolean isCreated = false;
    //初始话控件
    private  ImageView mImgWorkSrcCover;  //作品封面
    /**
     * Despite their names, mTxtTheacherName shows the workbook name, mTxtAddTime shows the book
     * date and mTxtAddHuman shows the participant count.
     */
    private TextView mTxtAddMan , mTxtWorksName , mTxtWorksType ,mTxtWorksCreateTime , mTxtTheacherName , mTxtSubWorks
            ,mTxtAddTime , mTxtAddHuman;
    private  ExpandableTextView mTxtFileIntro;
    private RelativeLayout mReWorksIntro  ,mReWorksLastPage;
    private LinearLayout  mLlWorksItem;
    /**
     * mImgTheacherHeader holds the workbook cover as a circular image, or a default icon when
     * there is no cover. mImgVideoPlay is the play badge shown over video thumbnails.
     */
    private ImageView mImgTheacherHeader ,mImgVideoPlay;
    private TextView mTxtVoiceTime ,mTxtCommentTeacherName;
    private RelativeLayout mReStartVoice;
    private ImageView  mImgStartVoice;
    /**
     * mReNoSubmit is visible only when the book has no file. mReLoadingMore is the overlay shown
     * while a submission runs. mReWorkCover's height switches between 285dp (file present) and
     * 200dp (no file).
     */
    private RelativeLayout mReNoSubmit  ,mReWorksInfor  ,mReLoadingMore ,mReWorkCover;
    /**
     * Frame animation taken from mImgStartVoice's drawable in showAnimation. The player's end and
     * error callbacks stop it.
     */
    private AnimationDrawable voiceAnimation;
    private ExpandableTextView mTxtWorksIntro;
    private LinearLayout mLlStartVoice  ,mLlFragmentChild;

    /**
     * Last model shown on this page, null until data arrives. onClick, the action sheet and
     * delWorksFile all read it.
     */
    private StudentWorkbookInfoModel mWorkbookInfoModel; //学生作品bean

    /**
     * Starts as the "bookId" argument and is overwritten with the model's id in
     * initWrokBookInfoModel. The event handlers compare incoming ids against it.
     */
    private String mBookId;  // 获取学生作品的id

    private View view;

    /**
     * Created on the first tap on the voice comment and reused after that. Visibility changes and
     * onDestroy stop it.
     */
    private PlayerUtils mPlayerUtils;

    /**
     * Supplied by the parent. It is used only when the submit text is tapped.
     */
    private WorksChildCallBackInterface backInterface; //回调父类数据

    /**
     * Made true by a TYPE_LOADING_MORE event for this book and false by TYPE_SUBMIT_WORK_FILE.
     * While it is true, submit taps are ignored and the overlay is restored whenever the page
     * becomes visible.
     */
    private boolean  isSubmitWorkFile = false; // 作品集是否正在提交中

    /**
     * Set to true only after a delete succeeds, and set back to false when a new file is shown.
     * While true, taps on the cover open neither video nor picture.
     */
    private boolean isDelFile = false;

    public WorksChildCallBackInterface getBackInterface() {
        return backInterface;
    }

    public void setBackInterface(WorksChildCallBackInterface backInterface) {
        this.backInterface = backInterface;
    }

    /**
     * EventBus registration lasts from here until onDestroy, so submit events for this book can
     * reach the page while it is off screen in the pager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on every visibility change, whether shown or hidden. It stops any voice playback and
     * re-syncs the loading overlay with isSubmitWorkFile.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before onCreate, when nothing has been set up yet.
        if (!isCreated) {
            return;
        }
        if (mPlayerUtils != null){
            mPlayerUtils.stop();
        }
        if (isSubmitWorkFile){
            mReLoadingMore.setVisibility(View.VISIBLE);
        }else {
            mReLoadingMore.setVisibility(View.GONE);
        }

    }

    /**
     * Delivered on the main thread because both cases change views. Only two event names are
     * handled; any other is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData<String> eventData){
        if (eventData == null){
            return;
        }
        String typeStr = eventData.getStrNet();
        switch (typeStr){
            case "TYPE_SUBMIT_WORK_FILE": //检测到提交完成的作品集id，自动刷新
                String  bookId = eventData.getT();
                if (TextUtils.isEmpty(bookId)){
                    return;
                }
                // Events for other books are dropped, so only the page whose book finished
                // submitting reacts.
                if (!bookId.equals(mBookId)){
                     return;
                }
                isSubmitWorkFile = false;
                mReLoadingMore.setVisibility(View.GONE);
                //发送事件， 用于刷新， 删除首页的布置的作品集传入
                EventBus.getDefault().post( new EventData<>(bookId, "typeDelHomePromatBookEdit"));
                // Reloads from the server so the newly submitted file replaces the empty layout.
                getStudentWorksInformation(mBookId);
                break;

            // Posted when a submission for a book starts. It shows the overlay and blocks further
            // submit taps for that book.
            case "TYPE_LOADING_MORE":
                String  bookIdLoading = eventData.getT();
                if (!TextUtils.isEmpty(bookIdLoading) && bookIdLoading.equals(mBookId)){
                    isSubmitWorkFile = true;
                    mReLoadingMore.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Stops playback and unregisters, mirroring the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerUtils != null) {
            mPlayerUtils.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates without attaching to the container, binds the views and then loads data. initData
     * must run after initView because it changes visibility of the bound views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_works_item_information  , container,false);

        initView(view);
        initData();

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null){
            parent.removeView(view);
        }
        initView(view);
        return view;
    }

    /**
     * With no arguments nothing is filled in. A type of -1 (missing) matches no case in
     * initViewUi, so the layout keeps its XML visibility. An empty bookId falls through to the
     * serialized model.
     */
    private void initData(){
        Bundle bundle = getArguments();
        if (bundle == null){
            return;
        }
        mBookId = bundle.getString("bookId" , "");
        int type = bundle.getInt("type" , -1);
        initViewUi(type);
        if (!TextUtils.isEmpty(mBookId)){
            // The request is asynchronous; initWrokBookInfoModel runs later in the callback.
            getStudentWorksInformation(mBookId); //根据学生id和作品集id 获取作品集信息
        }else {
            //直接显示
            StudentWorkbookInfoModel workbookInfoModel = (StudentWorkbookInfoModel) bundle.getSerializable("workbookInfoModel");
            initWrokBookInfoModel(workbookInfoModel);
        }
    }

    /**
     * Factory for pages that fetch their data: only the id and the layout type are stored.
     */
    public static  WorkInformationFragment getIntanse(String  bookId , int type){
        WorkInformationFragment fragment = new WorkInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId" , bookId);
        bundle.putInt("type" , type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for pages shown from a model already in hand. There is no "bookId" key, so initData
     * reads "" and shows the model without a request.
     */
    public static  WorkInformationFragment getIntanse(StudentWorkbookInfoModel  model , int type) {
        WorkInformationFragment fragment = new WorkInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("workbookInfoModel", model);
        bundle.putInt("type" , type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the submit text and the workbook info area get click listeners here. Cover and voice
     * listeners are attached later in initWrokBookInfoModel, once the file data is known.
     */
    private void initView(View view){
        mImgWorkSrcCover = (ImageView) view.findViewById(R.id.img_work_src_cover);
        mImgVideoPlay = (ImageView) view.findViewById(R.id.img_video_play);
        mTxtAddMan = (TextView) view.findViewById(R.id.txt_add_man);
        mTxtWorksName = (TextView) view.findViewById(R.id.txt_works_name);
        mTxtWorksType = (TextView) view.findViewById(R.id.txt_works_type);
        mTxtWorksCreateTime = (TextView) view.findViewById(R.id.txt_works_create_time);

        mReWorksIntro = (RelativeLayout) view.findViewById(R.id.re_works_intro);
        mImgTheacherHeader = (ImageView) view.findViewById(R.id.img_theacher_header);
        mTxtTheacherName = (TextView) view.findViewById(R.id.txt_theacher_name);

        mLlWorksItem = (LinearLayout) view.findViewById(R.id.ll_works_item);
        mReWorksLastPage = (RelativeLayout) view.findViewById(R.id.re_works_last_page);
        mTxtSubWorks = (TextView) view.findViewById(R.id.txt_sub_works);
        mTxtSubWorks.setOnClickListener(this);
        mReNoSubmit = (RelativeLayout) view.findViewById(R.id.re_no_submit);
        mTxtAddTime = (TextView) view.findViewById(R.id.txt_add_time);
        mTxtAddHuman = (TextView) view.findViewById(R.id.txt_add_human);
        mReWorksInfor = (RelativeLayout) view.findViewById(R.id.re_works_infor);
        mReWorksInfor.setOnClickListener(this);
        mTxtWorksIntro = (ExpandableTextView) view.findViewById(R.id.txt_works_intro);
        mImgStartVoice = (ImageView) view.findViewById(R.id.img_start_voice);
        mReStartVoice = (RelativeLayout) view.findViewById(R.id.re_start_voice);
        mTxtVoiceTime = (TextView) view.findViewById(R.id.txt_voice_time);

        mLlStartVoice = (LinearLayout) view.findViewById(R.id.ll_start_voice);
        mTxtCommentTeacherName = (TextView) view.findViewById(R.id.txt_comment_teacher_name);
        mReLoadingMore = (RelativeLayout) view.findViewById(R.id.re_loading_more);
        mReWorkCover = (RelativeLayout) view.findViewById(R.id.re_work_cover);
        mTxtFileIntro = (ExpandableTextView) view.findViewById(R.id.txt_file_intro);
        mLlFragmentChild = (LinearLayout) view.findViewById(R.id.ll_fragment_child);
    }

    /**界面的ui显示进行调整
     * 0 模版， 1 作品内容， 2 作品集末页
     * */
    private void initViewUi(int typeUi){
        // Values other than 0, 1 and 2 leave all three sections as they are.
        switch (typeUi){
            case 2: //显示作品集末页
                mReWorksIntro.setVisibility(View.GONE);
                mLlWorksItem.setVisibility(View.GONE);
                mReWorksLastPage.setVisibility(View.VISIBLE);
                break;
            case 1: //显示作品内容
                mReWorksIntro.setVisibility(View.GONE);
                mLlWorksItem.setVisibility(View.VISIBLE);
                mReWorksLastPage.setVisibility(View.GONE);
                break;
            case 0: //显示模版内容
                mReWorksIntro.setVisibility(View.VISIBLE);
                mLlWorksItem.setVisibility(View.GONE);
                mReWorksLastPage.setVisibility(View.GONE);
                 break;
        }
    }

    /**
     * 获取学生作品集信息
    * */
    private void getStudentWorksInformation(String bookId) {
        // The request needs the current child id from global state. Without it the method returns
        // and the page stays blank.
        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (TextUtils.isEmpty(childId)) {
            return;    //学生id不能为空
        }

        // The URL is built from the child id and the book id. An empty result aborts the request.
        String  getSingleStudentWorkBookUrl = WorkBookMethod.getSingleStudentWorkbook(childId , bookId); //url 不能为空
        if (TextUtils.isEmpty(getSingleStudentWorkBookUrl))return;

        HttpUtil httpUtil = new HttpUtil();

        final RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The trimmed body is parsed into a wrapper whose status 1 means success. Its
                    // data is then parsed by Gson into the workbook model.
                    HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (model.getResponseStatus() == 1) {
                        Gson gson = new Gson();
                        mWorkbookInfoModel = gson.fromJson(model.getData(), StudentWorkbookInfoModel.class);
                        if (mWorkbookInfoModel != null){
                            initWrokBookInfoModel(mWorkbookInfoModel);
                        }
                    } else {
                        // Any other status is only logged, and the page keeps what it showed
                        // before.
                        Log.d(TAG, "onSuccess: 错误回调" + model.getData().toString());
                    }
                } catch (JsonSyntaxException jsonSyntaxException) {
                    jsonSyntaxException.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures are only logged; nothing retries.
                Log.d(TAG, "onFailure: Error" + error.toString() + "  " + msg.toString());

            }
        };
        // Sent as a signed asynchronous GET; the callback above handles the reply.
        httpUtil.sendSignGetAsyncRequest(getSingleStudentWorkBookUrl, callBack);
    }

    /** 根据信息进行数据填充,并且改变一定的ui显示
     * */
    private void initWrokBookInfoModel(StudentWorkbookInfoModel workbookInfoModel){

        // Also stores the model and adopts its book id, so later events match even when the page
        // was built from a model.
        if (workbookInfoModel == null) return;
        mWorkbookInfoModel = workbookInfoModel;  //不为空
        mBookId = workbookInfoModel.getBookId();
        mReWorksInfor.setVisibility(View.VISIBLE);
        String bookName = workbookInfoModel.getBookName(); //作品集名
        int  attendNum = workbookInfoModel.getAttendNum(); //参与人数
        String dateStr = workbookInfoModel.getBookDate();
        // Round-trips the book date through the yyyy-MM-dd pattern so the label shows only that
        // form.
        dateStr = DateUtil.dateToString(DateUtil.stringtoDate(dateStr , "yyyy-MM-dd") ,"yyyy-MM-dd");
        String  bookCoverImg = workbookInfoModel.getBookCoverImg(); //作品集封面
        String  bookIntro = workbookInfoModel.getBookIntro();//作品集描述， 作品集文件没有时显示
        if (!TextUtils.isEmpty(bookCoverImg)){
            ImageLoaderEngine.getInstance().displayCircularImage(bookCoverImg , mImgTheacherHeader);
        }else {
            mImgTheacherHeader.setImageResource(R.drawable.work_min_cover_icon);
        }
        mTxtTheacherName.setText(bookName == null ? "" : bookName);
        mTxtAddTime.setText(dateStr == null  ? "" : dateStr);
        // Shows the count followed by the participant suffix, e.g. 12 becomes "12人参与".
        mTxtAddHuman.setText(attendNum + "人参与");

        //显示作品集
        //添加作品集文件
        WorkbookFileModel workbookFileModel = workbookInfoModel.getFileInfo();
        // With a file, isDelFile is reset so cover taps work again, the cover area grows to 285dp,
        // and the no-submit panel is hidden.
        if (workbookFileModel != null){
            isDelFile = false;
            final  ViewGroup.LayoutParams layoutParams = mReWorkCover.getLayoutParams();
            layoutParams.height = ConvertDpAndPx.Dp2Px(getContext(), 285);
            mReWorkCover.setLayoutParams(layoutParams);
            mReNoSubmit.setVisibility(View.GONE);

            // fileType is 0 for a picture and 1 for a video. It and filePath are final because the
            // click listener below captures them.
            final  int fileType = workbookFileModel.getFileType();
            workbookFileModel.getSourceType();
            final  String   filePath = workbookFileModel.getFilePath();
            String  fileIntro = workbookFileModel.getFileIntro();
            if (!TextUtils.isEmpty(fileIntro)){
                mTxtFileIntro.setText(fileIntro == null ? "" : fileIntro);
                mTxtFileIntro.setVisibility(View.VISIBLE);
            }else {
                mTxtFileIntro.setVisibility(View.GONE);
            }

            String thumbnail = workbookFileModel.getThumbnail(); //缩略图
            // The click and long-press listeners are attached only when there is a thumbnail to
            // show.
            if (!TextUtils.isEmpty(thumbnail)){
                ImageLoaderEngine.getInstance().displayImage(thumbnail ,mImgWorkSrcCover);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                mImgWorkSrcCover.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showActionSheet();
                        return true;
                    }
                });
                // The play badge shows only for videos. Other fileType values leave its visibility
                // unchanged.
                if (fileType == 0){ //图片
                    mImgVideoPlay.setVisibility(View.GONE);
                }else if (fileType == 1){ //视频
                    mImgVideoPlay.setVisibility(View.VISIBLE);
                }

                mImgWorkSrcCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isDelFile is read at tap time, so a delete that succeeds after binding
                        // stops both the video and the picture preview from opening.
                        if (fileType == 1 && !isDelFile){ //视频
                            StartVideoUtils  startVideoUtils = new StartVideoUtils(getActivity() , -2);
                            startVideoUtils.startVideo("", filePath);
                        }else if (fileType == 0 && !isDelFile){//图片
                            previewPicture(filePath);
                        }
                    }
                });
            }

            //设置文件评论
            WorkbookCommentModel workbookCommentModel = workbookFileModel.getCommentInfo();
            if (workbookCommentModel != null){
                String txtTeacherName = workbookCommentModel.getTeacherName();
                String content = workbookCommentModel.getContent();
                // The text is prefixed with the teacher's name when one exists, e.g. "T" and "Good
                // work" give "T: Good work".
                if (!TextUtils.isEmpty(content)){
                    mTxtWorksIntro.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(txtTeacherName)){
                        content = txtTeacherName+ ": " + content;
                        mTxtWorksIntro.setText(content);
                    }else {
                        mTxtWorksIntro.setText(content);
                    }
                }else {
                    mTxtWorksIntro.setVisibility(View.GONE);
                }
                //设置评论语音
                final String  voicePath = workbookCommentModel.getVoicePath();
                int voiceSecond = workbookCommentModel.getVoiceSecond();
                // The voice row shows only when the path is non-null and the length is not zero.
                // An empty path string still passes this check.
                if (voicePath != null && voiceSecond != 0){ //语音不为空
                    mLlStartVoice.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(txtTeacherName)){
                        mTxtCommentTeacherName.setText(txtTeacherName);
                    }
                    ViewGroup.LayoutParams params = mReStartVoice.getLayoutParams();
                    // Widths by length: 20s or more gives 300dp, 15–19 gives 250, 10–14 gives 200,
                    // 5–9 gives 150, and under 5 gives 100. For example, 12 seconds gives a 200dp
                    // bar.
                    if (voiceSecond >= 20 ){
                        params.width = ConvertDpAndPx.Dp2Px(getContext(), 300);
                    }else if (voiceSecond < 20 && voiceSecond >= 15 ){
                        params.width = ConvertDpAndPx.Dp2Px(getContext(), 250);
                    }else if (voiceSecond < 15 && voiceSecond >= 10 ){
                        params.width = ConvertDpAndPx.Dp2Px(getContext(), 200);
                    }else if (voiceSecond < 10 && voiceSecond >= 5 ){
                        params.width = ConvertDpAndPx.Dp2Px(getContext(), 150);
                    }else if (voiceSecond < 5 ){
                        params.width = ConvertDpAndPx.Dp2Px(getContext(), 100);
                    }

                    mReStartVoice.setLayoutParams(params);
                    // Length is shown with two apostrophes, e.g. 12 becomes "12''".
                    mTxtVoiceTime.setText(voiceSecond + "''");
                    mLlStartVoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              // Each tap restarts playback of this path on the shared player,
                              // restarts the animation and re-sets the callback.
                              if (mPlayerUtils == null){
                                  mPlayerUtils = new PlayerUtils();
                              }
                            mPlayerUtils.playUrl(voicePath);
                            showAnimation(mImgStartVoice);
                            mPlayerUtils.setPlayerCallBack(new PlayerUtils.PlayerCallBack() {
                                @Override
                                public void playerend() {
                                    if (voiceAnimation != null){
                                        voiceAnimation.stop();
                                    }
                                    mImgStartVoice.setImageResource(R.drawable.voice_playing_white_3);
                                }

                                @Override
                                public void onError() {
                                    if (voiceAnimation != null){
                                        voiceAnimation.stop();
                                    }
                                    mImgStartVoice.setImageResource(R.drawable.voice_playing_white_3);
                                }
                            });
                        }
                    });
                }else {
                    mLlStartVoice.setVisibility(View.GONE);
                }
            }else {
                mTxtWorksIntro.setVisibility(View.GONE);
            }

        }else { //没有作品集文件，显示默认布局

            // With no file, the book's own intro takes the file intro's place. The cover shrinks
            // to 200dp and shows the placeholder, and the no-submit panel appears.
            if (!TextUtils.isEmpty(bookIntro)){
                bookIntro = bookIntro == null ? "" : bookIntro;
                mTxtFileIntro.setText(bookIntro);
                mTxtFileIntro.setVisibility(View.VISIBLE);
            }else {
                mTxtFileIntro.setVisibility(View.GONE);
            }

            final  ViewGroup.LayoutParams layoutParams = mReWorkCover.getLayoutParams();
            layoutParams.height = ConvertDpAndPx.Dp2Px(getContext(), 200);
            mReWorkCover.setLayoutParams(layoutParams);
            mImgWorkSrcCover.setImageResource(R.drawable.works_no_src);
            mReNoSubmit.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 预览图片
     */
    private void previewPicture(String photoPath) {
        // An empty path does nothing. Otherwise the viewer gets a one-item list using the same URL
        // for the full image and the thumbnail, opened at position 0.
        if (TextUtils.isEmpty(photoPath)) return;

        ArrayList<MyPhotoModel> photoAllList = new ArrayList<>();

        MyPhotoModel myPhotoModel = new MyPhotoModel();
        myPhotoModel.photoPath = photoPath;
        myPhotoModel.thumbnail = photoPath;
        photoAllList.add(myPhotoModel);

        Intent intent = new Intent(getActivity(), PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", photoAllList);
        bundle.putInt("ImagePosition", 0);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The icon is first switched to the animated resource, because the cast below needs the
     * ImageView to hold an AnimationDrawable. The field keeps it so the player callbacks can stop
     * it.
     */
    private void showAnimation(final ImageView imgStartVoice) {

        imgStartVoice.setImageResource(R.drawable.voice_playing_icon);
        //播放动画
        voiceAnimation = (AnimationDrawable) imgStartVoice.getDrawable();

        voiceAnimation.start();//播放动画
    }

    /**
     * Handles the two views registered in initView.
     */
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case  R.id.txt_sub_works: //提交作品集
               //判断是模版还是无作品集状态
               if (backInterface != null && !isSubmitWorkFile){
                   if (mWorkbookInfoModel != null){
                       backInterface.showActionSheet(mWorkbookInfoModel);
                   }
               }

               break;

           case  R.id.re_works_infor: //点击作品集 跳转至作品集详情页面
               if (mWorkbookInfoModel != null){
                   //判断作品集是否已经购买
                   int  isPay = mWorkbookInfoModel.getIsPay();  // 0:未支付 1：已支付

                   if (isPay == 0){ // 未购买则跳转至购买界面
                       MyAlertDialog.showAlertDialog(getActivity(), "当前未缴费暂时无法查看作品集，是否前往缴费？", "暂不缴费", "立即前往", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                           }
                       }, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               // The payment screen opens only when connected; otherwise the
                               // network-error toast is shown.
                               if (NetConnectUtils.isConnected(getActivity())) {
                                   Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                                   intent.putExtra("is_from_works_list", true);
                                   intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                   startActivity(intent);
                               } else {
                                   BaseApplication.showErrorNetworkToast();
                               }
                           }
                       });
                   }else if (isPay == 1){ //已经购买则进入
                        Intent intent = new Intent(getActivity() , WorksCollectionDetailsActivity.class);
                         // The details screen receives the book id under the key "worksId".
                         intent.putExtra("worksId" , mWorkbookInfoModel.getBookId());
                         intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                         startActivity(intent);
                   }
               }

               break;
       }
    }


    /**
     * 创建并显示 actionSheet
     */
    public void showActionSheet() {

        // Menu items come from MenuDAL. Each item's MenuIcon value later chooses the action in
        // onOtherButtonClick, and this fragment is the sheet's listener.
        ArrayList<MenuModel> menuSheetList = MenuDAL.getWorkInfromationEdit();
        MyActionSheet.createBuilder(getActivity(), getFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(menuSheetList)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**点击的进行编辑、下载和删除
     * */
    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel menuItem) {

        // MenuIcon is used as an action code: 0 edits, 1 downloads, 2 deletes. Other values are
        // ignored.
        int index = menuItem.MenuIcon;
        switch (index){
            case 0://编辑
                if (mWorkbookInfoModel != null){
                    Intent intent = new Intent(getContext(), AddWorksActivity.class);
                    Bundle bundle = new Bundle();
                    // The editor is opened with source flag 1 and the whole current model.
                    bundle.putInt("TYPE_IS_FROM_WHO", 1);
                    bundle.putSerializable("TYPE_WORKS_FILE_INFOR", mWorkbookInfoModel);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;

            case 1: //下载
                if (mWorkbookInfoModel != null){
                    WorkbookFileModel workbookFileModel = mWorkbookInfoModel.getFileInfo();
                    if (workbookFileModel != null){
                        String downLoadUrl = workbookFileModel.getFilePath();
                        int fileType = workbookFileModel.getFileType();
                        // The download kind follows fileType: 0 downloads as an image, 1 as a
                        // video. Other values download nothing.
                        if (fileType == 0){ //图片
                            new DownloadFileDal(getActivity()).DownlodFile(downLoadUrl, null, DownloadFileDal.DOWNLOAD_IMAGE);
                        }else if (fileType == 1){ //视频
                            new DownloadFileDal(getActivity()).DownlodFile(downLoadUrl, null, DownloadFileDal.DOWNLOAD_VIDEO);
                        }

                    }
                }
                break;

            case 2: //删除
                if (mWorkbookInfoModel != null){
                    WorkbookFileModel workbookFileModel = mWorkbookInfoModel.getFileInfo();

                   if (workbookFileModel != null){
                       // sourceType picks the confirmation: 0 shows a plain yes/no dialog and 1
                       // shows the verification dialog fragment. Other values never delete.
                       int sourceType = workbookFileModel.getSourceType();
                       switch (sourceType){
                           case  0://删除提示弹框
                               MyAlertDialog.showAlertDialog(getActivity(), "是否删除此作品",  new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       dialog.dismiss();
                                   }
                               }, new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                         dialog.dismiss();
                                         // The delete request is sent only after the positive
                                         // choice.
                                         delWorksFile();
                                   }
                               });

                               break;

                           case  1 : //删除验证弹出框
                               new DelVerificationDialogFragment().setInterface(new DelVerificationDialogFragment.TypeItemClickInterface() {
                                   @Override
                                   public void itemClick() {
                                        delWorksFile();
                                   }
                               }).show(getFragmentManager(), "dialogShowDownload");

                               break;
                       }
                   }
                }
                break;

        }
    }

    /**删除作品集文件
     * 删除后，将原来的框进行加载
     *
     * */
    private void delWorksFile(){
        // Needs a model, a file, a non-empty file id and a non-empty URL; if any is missing it
        // returns silently. bookId is captured now for the event posted on success.
        if (mWorkbookInfoModel == null) return;
        WorkbookFileModel workbookFileModel = mWorkbookInfoModel.getFileInfo();
        final String  bookId = mWorkbookInfoModel.getBookId();

        if (workbookFileModel == null) return;
        String  fileId  = workbookFileModel.getFileId();
        if (TextUtils.isEmpty(fileId)) return; //不为空
        String delWorkbookFileUrl = WorkBookMethod.delWorkBookFile(fileId); //地址不能为空
        if (TextUtils.isEmpty(delWorkbookFileUrl)) return;

        HttpUtil httpUtil = new HttpUtil();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    // Success needs both status 1 and data equal to the string "true". Other data
                    // shows a failure toast, and other statuses are only logged.
                    HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());

                    if (model.getResponseStatus() == 1) {
                      if (model.getData().equals("true")){
                          // mWorkbookInfoModel keeps its file info after the delete, so this flag
                          // is what stops cover taps from using the removed file's path.
                          isDelFile = true;
                          BaseApplication.showStringMsgToast("删除成功");
                          // Resets the page to the same look as the no-file branch of
                          // initWrokBookInfoModel: 200dp cover, no-submit panel and the book
                          // intro.
                          final ViewGroup.LayoutParams layoutParams = mReWorkCover.getLayoutParams();
                          layoutParams.height = ConvertDpAndPx.Dp2Px(getContext(), 200);
                          mReWorkCover.setLayoutParams(layoutParams);
                          mReNoSubmit.setVisibility(View.VISIBLE);

                          if (mWorkbookInfoModel != null){
                              String  introStr  = mWorkbookInfoModel.getBookIntro();
                              if (!TextUtils.isEmpty(introStr)){
                                  mTxtFileIntro.setText(introStr);
                              }else {
                                  mTxtFileIntro.setText("");
                              }
                          }

                          //去掉评论
                          mTxtWorksIntro.setText("");
                          mTxtWorksIntro.setVisibility(View.GONE);
                          mLlStartVoice.setVisibility(View.GONE);

                          //还原作品封面的显示
                        mImgWorkSrcCover.setImageResource(R.drawable.works_no_src);
                          mImgVideoPlay.setVisibility(View.GONE);
                          // Tells other listeners which book lost its file.
                          EventBus.getDefault().post(new EventData<>(bookId ,"TYPE_DEL_WORKS_FILE" ));
                      }else {
                          BaseApplication.showStringMsgToast("删除失败");
                      }
                    }else {
                        Log.d(TAG, "onSuccess: 错误回调" + model.getData().toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d(TAG, "onFailure: Error" + error.toString() + "  " + msg.toString());

            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // Sent as a signed asynchronous POST with no body parameters.
        httpUtil.sendSignPostNoParamsAsyncRequest(delWorkbookFileUrl , callBack);
    }

    /**
     * 隐藏ActionSheet回掉
     * @param actionSheet
     * @param isCancle
     */
    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancle) {

    }

}
