/*
 * Shows the details of one course record: onCreate sets up the status bar, binds the widgets in
 * initView, then initData reads the course id from the intent extras and sends a signed GET
 * request. On success the response data is parsed with Gson into a CourseRecordDetailModel, and
 * initUI fills the header texts and builds each content section at runtime inside
 * mLlCourseResources, each headed by a title row from createCourseType. The grid adapters call
 * back into itemClick, which opens the video player, the embedded MusicPlayer or PhotoView
 * depending on the item. The lists kept in reArrayList, mCourseDraws and mRecordPhotos are stored
 * while the sections are built and read later by the click handlers, so those handlers only work
 * after a load has succeeded.
 */
package patriarch.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.txt.emoji.FaceHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;

import patriarch.R;
import patriarch.adapter.CourseSrcBehaveRecylcerview;
import patriarch.adapter.CourseSrcTypeRecyclerview;
import patriarch.common.BaseApplication;
import patriarch.common.ConvertDpAndPx;
import patriarch.common.DateUtil;
import patriarch.common.RecycleViewItemData;
import patriarch.common.ScreenUtils;
import patriarch.common.StartVideoUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.browse.PhotoView;
import patriarch.common.method.ClassScheduleMethod;
import patriarch.common.myview.CollapsibleTextView;
import patriarch.common.myview.MusicPlayer;
import patriarch.model.CourseAppraiseModel;
import patriarch.model.CourseRecordDetailModel;
import patriarch.model.CoursewareFileModel;
import patriarch.model.CoursewarePageModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.MyPhotoModel;
import patriarch.model.RecordVideoList;
import patriarch.model.VideoModel;
import patriarch.parentchildtask.model.PhotoModel;

/**
 * Implements CourseSrcTypeRecyclerview.ItemClickInterface, so every grid adapter built here with
 * setInterface(this) reports its taps to itemClick.
 */
public class CourseDetailsActivity extends ToolBarActivity implements CourseSrcTypeRecyclerview.ItemClickInterface {
    /**
     * Extra key that callers must use to pass the course record id; initData reads it back with
     * getString.
     */
    public static final String COURSE_ID = "courseId";
    /**
     * Set in initData; it is later used as the adder id on video models and passed on when opening
     * the resources screen.
     */
    private String courseId;
    /**
     * Created on the first showDialog call and reused for later requests.
     */
    private ProgressDialog dialog;
    private TextView mTxtCourseName, mTxtAddTime, mTxtClassType, mTxtNum;
    private ImageView mImgOpen,mImgPageItem, mImgDel;
    private CollapsibleTextView mTxtCourseInto;
    private RelativeLayout mReCourseSrc;
    private LinearLayout mLlCourseResources, mLlCourseInfor;
    //多媒体播放
    private MusicPlayer mCourseMusic;//音频播放
    private RelativeLayout mReCoursePlayMusic;
    /**
     * Courseware file list of the resource section; audio clicks scan it for every fileType 3
     * entry to build the player's playlist.
     */
    private ArrayList<CoursewareFileModel> reArrayList;
    private ArrayList<CoursewareFileModel> resListModels;
    private CourseRecordDetailModel coDetailModels;
    /**
     * Created on demand by itemClick on the first video tap, with mode 2, then reused.
     */
    private StartVideoUtils mStartVideoUtils;
    /**
     * Quarter of the screen width after subtracting 60, e.g. a 1080 px wide screen gives (1080 -
     * 60) / 4 = 255.
     */
    private int width;
    /**
     * Full list of class photos, kept so the viewer can page through all of them, not just the
     * tapped one.
     */
    private ArrayList<PhotoModel> mRecordPhotos;
    /**
     * Full list of drawboard images, kept for the same paging in itemClick case 1.
     */
    private ArrayList<PhotoModel> mCourseDraws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setSystemUiVisibility replaces the whole flag value. The first block therefore only
        // matters for its window flags, because the second block, which also runs on these
        // versions, overwrites the UI flags.
        super.onCreate(savedInstanceState);
        // Only above M: drops the translucent status flag and lets the window draw its own status
        // bar background with a transparent color, so content can sit under the bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // From M on: content is laid out behind the status bar and the bar uses dark icons for a
        // light background; LAYOUT_STABLE from the block above is not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The layout must be set before initView looks up widgets, and initView must run before
        // initData, because the request callback writes straight into those widgets.
        setContentView(R.layout.activity_course_details_ui);
        initView();
        initData();
        setClick();
    }

    private void setClick() {
        mImgDel.setOnClickListener(onClickListener);
    }

    private void initData() {
        // Without extras no request is sent, and the screen keeps the layout's default content.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseId=bundle.getString(COURSE_ID);
            getCourseInfor(courseId);
        }

        width = (ScreenUtils.getScreenWidth(this) - 60) / 4;
    }

    private void getCourseInfor(String id){
        // The URL is built from the record id. Its callbacks show the dialog at start and close it
        // on both success and failure.
        String url = ClassScheduleMethod.getGetSingleRecord(id);
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                if (null != responseInfo) {//请求成功
                    // The body is trimmed and wrapped in an HttpResultModel. Only status 1 moves
                    // on to parsing; any other status leaves the screen unchanged and shows no
                    // message.
                    String result = responseInfo.result.trim();
                    HttpResultModel hrm = HttpResultInfo.strToHttpResultModel(result);
                    if (hrm.getResponseStatus() == 1) {
                        Gson g = new Gson();
                        // The TypeToken maps the data payload onto CourseRecordDetailModel; the
                        // result is kept in the field and rendered right away.
                        coDetailModels = g.fromJson(hrm.getData(), new TypeToken<CourseRecordDetailModel>() {
                        }.getType());
                        initUI(coDetailModels);
                    }
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                closeDialog();
                // A network failure only shows a toast; the screen keeps whatever it displayed
                // before.
                BaseApplication.showStringMsgToast("请求网络数据失败");
            }
        });
    }

    /**
     * Fills the header texts, then clears and rebuilds every section in a fixed order: resources,
     * drawboard, appraisals, then class photos and videos. A null model does nothing.
     */
    private void initUI(CourseRecordDetailModel coDetailModels){
        if(null == coDetailModels){
            return;
        }
        String courseName = coDetailModels.getCourseName();
        String courseAddingTime = coDetailModels.getCourseRecordDate();
        String courseClass = coDetailModels.getSubjectName();
        String schoolYearName = coDetailModels.getGradeName();
        coDetailModels.getThemePath();
        String courseInto = coDetailModels.getCourseSummary();
        ArrayList<CoursewarePageModel> pageList = coDetailModels.getPageList();
        mTxtCourseName.setText(courseName == null ? "" : courseName);
        // The record date separates date and time with "T". After it is swapped for a space,
        // parsing with the "yyyy-MM-dd" pattern keeps only the date part, which is formatted back
        // and followed by its weekday from DateUtil.getWeek.
        String dateStr=courseAddingTime.replace("T", " ");
        Date date = DateUtil.stringtoDate(dateStr, "yyyy-MM-dd");
        String time = DateUtil.dateToString(date, "yyyy-MM-dd");
        time = time+" "+ DateUtil.getWeek(DateUtil.stringtoDate(time, "yyyy-MM-dd"));
        mTxtAddTime.setText(time == null ? "" : time);
        // A null summary hides the collapsible view. Otherwise the text goes through FaceHelper
        // into a SpannableString before it is shown.
        if (courseInto == null) {
            mTxtCourseInto.setVisibility(View.GONE);
        } else {
            mTxtCourseInto.setVisibility(View.VISIBLE);
            SpannableString spannableString = FaceHelper
                    .getDynamicTextAndFace(courseInto, this);
            mTxtCourseInto.setDesc(spannableString);
        }
        // The grade name and two spaces come first, then the subject is appended to whatever text
        // the view holds: grade "G" and subject "S" give "G  S". With no grade, the subject is
        // appended to the layout's existing text.
        if(schoolYearName != null){
            mTxtClassType.setText(schoolYearName + "  ");
        }
        if(courseClass != null){
            mTxtClassType.setText(mTxtClassType.getText() + courseClass);
        }
        // Only when pages exist: the first page's cover thumbnail and the page count are shown,
        // and tapping the block opens CourseResourcesInformationActivity for this course. With no
        // pages the block keeps its layout visibility.
        if (pageList != null && pageList.size() > 0){
            int pageNum = pageList.size();
            CoursewarePageModel page = pageList.get(0);
            mReCourseSrc.setVisibility(View.VISIBLE);
            String imgUrl = page.getCoverThumbnail();
            ImageLoaderEngine.getInstance().displayImage(imgUrl, mImgPageItem);
            mTxtNum.setText("共" + pageNum +"张图片");
            mReCourseSrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseResourcesInformationActivity.startAct(CourseDetailsActivity.this, courseId);
                }
            });
        }
        // Clearing first keeps a repeated load from stacking duplicate sections.
        mLlCourseResources.removeAllViews();
        mLlCourseResources.setVisibility(View.VISIBLE);
        if(coDetailModels.getResList() != null && coDetailModels.getResList().size() > 0){
            addCourseChildUi(coDetailModels.getResList());
        }
        if (coDetailModels.getDrawboardList() != null && coDetailModels.getDrawboardList().size() > 0){
            addDrawboardList(coDetailModels.getDrawboardList());
        }
        if(coDetailModels.getAppraiseList() != null && coDetailModels.getAppraiseList().size() > 0){
            addAppraiseList(coDetailModels.getAppraiseList());
        }
        // Builds one mixed list for the class section: every photo with view type 0, then every
        // video with type 1. The order matters in itemClick: with 3 photos and 2 videos, photos
        // sit at positions 0 to 2 and videos at 3 and 4.
        ArrayList<RecycleViewItemData> list = new ArrayList<>();
        if(coDetailModels.getRecordPhotoList() != null && coDetailModels.getRecordPhotoList().size() > 0){
            // Kept only when the list is non-empty; itemClick case 2 pages through this list.
            mRecordPhotos = coDetailModels.getRecordPhotoList();
            for (PhotoModel photoModel: coDetailModels.getRecordPhotoList()) {
                RecycleViewItemData<PhotoModel> itemData = new RecycleViewItemData(photoModel,0);
                list.add(itemData);
            }
        }
        if(coDetailModels.getRecordVideoList() != null && coDetailModels.getRecordVideoList().size() > 0){
            for (RecordVideoList recordVideo: coDetailModels.getRecordVideoList()) {
                RecycleViewItemData<RecordVideoList> itemData = new RecycleViewItemData(recordVideo,1);
                list.add(itemData);
            }
        }
        // The section is added only if there is at least one photo or video.
        if(list.size() > 0){
            addCourseClassNow(list);
        }

    }

    /**
     * Three-column grid whose cells are 80 x 55 dp. A 20 dp gap sits above the grid, and a 1 dp
     * divider with a 15 dp top margin follows it.
     */
    private void addCourseClassNow(ArrayList<RecycleViewItemData> list){
        mLlCourseResources.addView(createCourseType("我们在上课"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ConvertDpAndPx.Dp2Px(this, 20), 0, 0);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setHasFixedSize(true);
        // Three items per row, so the items in the mixed list fill rows left to right.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter reports taps to this activity's itemClick with the tapped object and its
        // adapter position.
        CourseSrcTypeRecyclerview<RecycleViewItemData> clearCache = new CourseSrcTypeRecyclerview<>(ConvertDpAndPx.Dp2Px(this, 80),
                ConvertDpAndPx.Dp2Px(this, 55), list).setInterface(this);
        recyclerView.setAdapter(clearCache);
        mLlCourseResources.addView(recyclerView, layoutParams);
        // The divider is a blank TextView, 1 dp tall and the full width, whose background color
        // forms the line.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertDpAndPx.Dp2Px(this, 1));
        layoutParams1.setMargins(0, ConvertDpAndPx.Dp2Px(this, 15), 0, 0);
        TextView line2 = new TextView(this);
        line2.setBackgroundColor(Color.parseColor("#d7d7d7"));
        mLlCourseResources.addView(line2, layoutParams1);
    }

    /**
     * Appraisals are shown as a plain vertical list with no click callback and no divider after
     * it, since this section is added before the class section.
     */
    private void addAppraiseList(ArrayList<CourseAppraiseModel> list){
        mLlCourseResources.addView(createCourseType("课堂表现"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ConvertDpAndPx.Dp2Px(this, 20), 0, 0);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CourseSrcBehaveRecylcerview<CourseAppraiseModel> clearCache = new CourseSrcBehaveRecylcerview<>(list);
        recyclerView.setAdapter(clearCache);
        mLlCourseResources.addView(recyclerView, layoutParams);
    }

    /**
     * Stores the list in mCourseDraws before building the grid, so a tap can open the viewer over
     * the same list. Each adapter position then equals the index in that list.
     */
    private void addDrawboardList(ArrayList<PhotoModel> list){
        mCourseDraws = list;
        mLlCourseResources.addView(createCourseType("课堂涂鸦"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ConvertDpAndPx.Dp2Px(this, 20), 0, 0);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        CourseSrcTypeRecyclerview<PhotoModel> clearCache = new CourseSrcTypeRecyclerview<>(ConvertDpAndPx.Dp2Px(this, 80),
                ConvertDpAndPx.Dp2Px(this, 55), list).setInterface(this);
        recyclerView.setAdapter(clearCache);
        mLlCourseResources.addView(recyclerView, layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertDpAndPx.Dp2Px(this, 1));
        layoutParams1.setMargins(0, ConvertDpAndPx.Dp2Px(this, 15), 0, 0);
        TextView line2 = new TextView(this);
        line2.setBackgroundColor(Color.parseColor("#d7d7d7"));
        mLlCourseResources.addView(line2, layoutParams1);
    }

    /**
     * Four-column grid whose cells keep their content size. The list is kept in reArrayList so an
     * audio tap can build a playlist from every audio file in it.
     */
    private void addCourseChildUi(ArrayList<CoursewareFileModel> list){
        reArrayList = list;
        mLlCourseResources.addView(createCourseType("课程资源"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ConvertDpAndPx.Dp2Px(this, 20), 0, 0);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        CourseSrcTypeRecyclerview<CoursewareFileModel> clearCache = new CourseSrcTypeRecyclerview(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, list).setInterface(this);
        recyclerView.setAdapter(clearCache);
        mLlCourseResources.addView(recyclerView, layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertDpAndPx.Dp2Px(this, 1));
        layoutParams1.setMargins(0, ConvertDpAndPx.Dp2Px(this, 15), 0, 0);
        TextView line2 = new TextView(this);
        line2.setBackgroundColor(Color.parseColor("#d7d7d7"));
        mLlCourseResources.addView(line2, layoutParams1);
    }

    /**
     * Builds a section title row: a 2 x 14 dp green bar, then the 15 sp title 10 dp to its right,
     * both centered, with a 15 dp gap above the row.
     */
    private LinearLayout createCourseType(String str) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ConvertDpAndPx.Dp2Px(this, 15), 0, 0);
        LinearLayout clearCacheLineout = new LinearLayout(this);
        clearCacheLineout.setOrientation(LinearLayout.HORIZONTAL);
        clearCacheLineout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams clearCacheLeftImgParam = new LinearLayout.LayoutParams(ConvertDpAndPx.Dp2Px(this, 2),
                ConvertDpAndPx.Dp2Px(this, 14));
        clearCacheLeftImgParam.gravity = Gravity.CENTER;
        TextView leftTextview = new TextView(this);
        leftTextview.setBackgroundColor(Color.parseColor("#5ac56c"));
        leftTextview.setLayoutParams(clearCacheLeftImgParam);
        clearCacheLineout.addView(leftTextview, clearCacheLeftImgParam);
        LinearLayout.LayoutParams clearCacheTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        clearCacheTextParam.setMargins(ConvertDpAndPx.Dp2Px(this, 10), 0, 0, 0);
        clearCacheTextParam.gravity = Gravity.CENTER;
        TextView clearCacheTextview = new TextView(this);
        clearCacheTextview.setTextSize(15);
        clearCacheTextview.setTextColor(Color.parseColor("#333333"));
        clearCacheTextview.setText(str);
        clearCacheLineout.addView(clearCacheTextview, clearCacheTextParam);
        return clearCacheLineout;
    }

    /**
     * Turns each courseware file into a MyPhotoModel, using the file path as the full image and
     * keeping the thumbnail. It then opens PhotoView at index i with the collection and download
     * options off.
     */
    private void goToPhotoView(ArrayList<CoursewareFileModel> list, int i) {
        Intent intent = new Intent(this, PhotoView.class);
        ArrayList<MyPhotoModel> myPhotoList = new ArrayList<MyPhotoModel>();
        for (CoursewareFileModel coursewareFileModel : list) {
            MyPhotoModel myPhotoModel = new MyPhotoModel();
            myPhotoModel.id = coursewareFileModel.getId();
            myPhotoModel.photoPath = coursewareFileModel.getFilePath();//大图地址
            myPhotoModel.thumbnail = coursewareFileModel.getThumbnail();
            myPhotoList.add(myPhotoModel);

        }
        Bundle b = new Bundle();
        b.putSerializable("photo_list_model", myPhotoList);// models
        // The same index goes in under both position keys that PhotoView reads.
        b.putInt("ImagePosition", i);// onclick position
        b.putInt("dymaic_position", i);// set dymaic_position
        b.putBoolean("is_show_collection_download", false);

        intent.putExtras(b);
        // SINGLE_TOP reuses a PhotoView already at the top of the task instead of stacking
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    /**
     * mTxtTitle comes from ToolBarActivity and must already exist here. The other widgets are
     * looked up in the layout set by onCreate.
     */
    private void initView() {
        mTxtTitle.setTextSize(16);
        mTxtTitle.setText("课程详情");
        mTxtTitle.setTextColor(Color.parseColor("#333333"));
        mTxtCourseName = (TextView) findViewById(R.id.txt_course_name);
        mTxtAddTime = (TextView) findViewById(R.id.txt_add_time);
        mTxtNum = (TextView) findViewById(R.id.txt_num);
        mImgOpen = (ImageView) findViewById(R.id.img_open);
        mReCourseSrc = (RelativeLayout) findViewById(R.id.re_course_src);
        mLlCourseResources = (LinearLayout) findViewById(R.id.ll_course_resources);
        mLlCourseInfor = (LinearLayout) findViewById(R.id.ll_course_infor);
        mCourseMusic = (MusicPlayer) findViewById(R.id.course_music);
        mImgDel = (ImageView) findViewById(R.id.img_del);
        mImgDel.setOnClickListener(onClickListener);
        mReCoursePlayMusic=(RelativeLayout)findViewById(R.id.re_course_play_music);
        mTxtClassType=(TextView)findViewById(R.id.txt_class_type);
        mTxtCourseInto=(CollapsibleTextView)findViewById(R.id.txt_course_into);
        mImgPageItem=(ImageView)findViewById(R.id.img_page_item);
    }

    //课程资源
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Treats the item as a courseware file. fileType 1 plays as video, but only if
            // mStartVideoUtils was already created; fileType 3 plays as audio; other types are
            // ignored.
            CoursewareFileModel wrkFile = (CoursewareFileModel) parent.getItemAtPosition(position);
            int fileType = wrkFile.getFileType();
            switch (fileType) {
                case 1:
                    // Stops any visible audio panel before a video starts, so both don't play at
                    // once.
                    if (mReCoursePlayMusic.getVisibility() == View.VISIBLE) {
                        mReCoursePlayMusic.setVisibility(View.INVISIBLE);
                        mCourseMusic.reset();
                    }
                    String videoTitle = wrkFile.getFileName();
                    String biggerUrl = wrkFile.getFilePath();
                    String id1 = wrkFile.getId();
                    if (biggerUrl != null && !biggerUrl.isEmpty()) {
                        DynamicVideoModel dvm = new DynamicVideoModel();
                        dvm.setMp4Url(biggerUrl);
                        dvm.setVideoName(videoTitle);
                        dvm.setId(id1);
                        dvm.setAdderId(courseId);
                        if (mStartVideoUtils != null) {
                            mStartVideoUtils.startVideo(dvm);
                        }
                    }
                    break;
                case 3:
                    // The playlist is rebuilt from scratch with every type-3 file in reArrayList,
                    // in list order. playUrl then runs on a new background thread with the tapped
                    // file.
                    mCourseMusic.listFile.clear();
                    if (reArrayList.size() > 0) {
                        for (CoursewareFileModel childcourse : reArrayList) {
                            int fileType1 = childcourse.getFileType();
                            if (fileType1 == 3) {
                                VideoModel video = new VideoModel();
                                video.setId(childcourse.getId());
                                video.setMp4Url(childcourse.getFilePath());
                                System.out.println("...................." + childcourse.getFilePath());
                                video.setVideoName(childcourse.getFileName());
                                mCourseMusic.listFile.add(video);
                            }
                        }
                    }
                    mCourseMusic.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mCourseMusic.playUrl(wrkFile);
                        }
                    }).start();
                    break;
            }
        }
    };
    /**
     * Opens the photo viewer at the tapped position over resListModels, and only when that list
     * has items.
     */
    AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(resListModels.size() > 0){
                goToPhotoView(resListModels, position);
            }

        }
    };
    /**
     * The delete icon hides the audio panel and resets the player.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_del:
                    mReCoursePlayMusic.setVisibility(View.INVISIBLE);
                    mCourseMusic.reset();
                    break;
            }
        }
    };

    /**
     * Any tap first stops a visible audio panel. The case then depends on checkBoxPosition and the
     * object type: 0 handles courseware files, 1 handles drawboard photos from mCourseDraws, and 2
     * handles class photos from mRecordPhotos or class videos.
     */
    @Override
    public void itemClick(View view, Object object, int checkBoxPosition, int position) {
        if (mReCoursePlayMusic.getVisibility() == View.VISIBLE) {
            mReCoursePlayMusic.setVisibility(View.INVISIBLE);
            mCourseMusic.reset();
        }
        // A null item is ignored, but only after the audio has already been stopped above.
        if(null == object){
            return;
        }
        switch (checkBoxPosition){
            case 0 :
                if(object instanceof CoursewareFileModel){
                    final CoursewareFileModel fileModel =(CoursewareFileModel)object ;
                    String fileName = fileModel.getFileName();
                    int fileType = fileModel.getFileType();
                    String filePath = fileModel.getFilePath();
                    String id = fileModel.getId();
                    // Type 1 plays as video if the path is non-empty, creating StartVideoUtils on
                    // first use. Type 3 plays as audio. Other file types do nothing.
                    switch (fileType) {
                        case 1:
                            if (filePath != null && !filePath.isEmpty()) {
                                DynamicVideoModel dvm = new DynamicVideoModel();
                                dvm.setMp4Url(filePath);
                                dvm.setVideoName(fileName);
                                dvm.setId(id);
                                dvm.setAdderId(courseId);
                                if (mStartVideoUtils == null) {
                                    mStartVideoUtils = new StartVideoUtils(this, 2);
                                }
                                mStartVideoUtils.startVideo(dvm);
                            }
                            break;
                        // Shows the audio panel and rebuilds the playlist from every type-3 file
                        // in reArrayList. The Handler posts playUrl with the tapped file to run 10
                        // ms later, after this click handling has returned.
                        case 3:
                            mReCoursePlayMusic.setVisibility(View.VISIBLE);
                            mCourseMusic.listFile.clear();
                            if (reArrayList != null && reArrayList.size() > 0) {
                                for (CoursewareFileModel childcourse : reArrayList) {
                                    int fileType1 = childcourse.getFileType();
                                    if (fileType1 == 3) {
                                        VideoModel video = new VideoModel();
                                        video.setId(childcourse.getId());
                                        video.setMp4Url(childcourse.getFilePath());
                                        System.out.println("...................." + childcourse.getFilePath());
                                        video.setVideoName(childcourse.getFileName());
                                        mCourseMusic.listFile.add(video);
                                    }
                                }
                            }
                            mCourseMusic.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCourseMusic.playUrl(fileModel);
                                }
                            }, 10);

                            break;
                    }
                }

                break;

            case 1 :
                if(object instanceof PhotoModel){
                    // position is the tap's index in the drawboard grid, which was built from the
                    // same mCourseDraws list, so it points at the same image in the viewer.
                    if(mCourseDraws != null && mCourseDraws.size() > 0){
                        Intent intent=new Intent(this, PhotoView.class);
                        ArrayList<MyPhotoModel> myPhotoList = new ArrayList();
                        for (PhotoModel bl : mCourseDraws) {
                            MyPhotoModel myPhotoModel = new MyPhotoModel();
                            myPhotoModel.id = bl.getId();
                            myPhotoModel.photoName = bl.getPhotoName();
                            myPhotoModel.photoPath = bl.getPhotoPath();
                            myPhotoModel.thumbnail = bl.getThumbnail();
                            myPhotoList.add(myPhotoModel);
                        }
                        Bundle b = new Bundle();
                        b.putSerializable("photo_list_model", myPhotoList);
                        b.putInt("ImagePosition", position);
                        b.putInt("dymaic_position", position);
                        b.putBoolean("is_show_collection_download", false);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
                break;
            case 2 :
                if(object instanceof PhotoModel){
                    // The class grid lists photos before videos, so a photo's position in the
                    // mixed list equals its index in mRecordPhotos. Five photos give photo
                    // positions 0 to 4 in both lists.
                    if(mRecordPhotos != null && mRecordPhotos.size() > 0){
                        Intent intent = new Intent(this, PhotoView.class);
                        ArrayList<MyPhotoModel> myPhotoList = new ArrayList();
                        for (PhotoModel bl : mRecordPhotos) {
                            MyPhotoModel myPhotoModel = new MyPhotoModel();
                            myPhotoModel.id = bl.getId();
                            myPhotoModel.photoName = bl.getPhotoName();
                            myPhotoModel.photoPath = bl.getPhotoPath();
                            myPhotoModel.thumbnail = bl.getThumbnail();
                            myPhotoList.add(myPhotoModel);
                        }
                        Bundle b = new Bundle();
                        b.putSerializable("photo_list_model", myPhotoList);
                        b.putInt("ImagePosition", position);
                        b.putInt("dymaic_position", position);
                        b.putBoolean("is_show_collection_download", false);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }else if(object instanceof RecordVideoList){
                    // A video tap plays its mp4 URL with an empty title, creating StartVideoUtils
                    // with mode 2 on first use.
                    String url = "";
                    RecordVideoList recordVideoList = (RecordVideoList)object;
                    if(null != recordVideoList){
                        url = recordVideoList.getMp4Url();
                    }
                    if(mStartVideoUtils != null){
                        mStartVideoUtils.startVideo("", url);
                    }else{
                        mStartVideoUtils = new StartVideoUtils(this, 2);
                        mStartVideoUtils.startVideo("", url);
                    }

                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReCoursePlayMusic.setVisibility(View.INVISIBLE);
        mCourseMusic.reset();
        mCourseMusic.removeCallbacks();
    }
    /**
     * Skipped while the activity is finishing. One dialog instance is reused, and its message is
     * set again on each call.
     */
    private void showDialog() {
        if (!isFinishing()) {
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setMessage("正在加载请稍后...");
            dialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and nothing while the activity is finishing, so a
     * late callback is a no-op.
     */
    private void closeDialog() {
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

}
