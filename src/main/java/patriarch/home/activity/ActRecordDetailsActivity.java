/*
 * Shows the detail page of one recorded class activity for a student. The student and activity ids
 * arrive as Intent extras, initData reads them and getDetailsData fetches the record together with
 * the current user's id. A parsed reply is kept in detailsEntity and drawn by updateUI into a
 * header and six lists; five of the lists sit in containers that are hidden when their adapter is
 * empty. The same fetch runs on pull-to-refresh and whenever an ActRecordDetailsMsg of type 1 to 4
 * arrives over EventBus, so screens opened from here can make this page reload. The click handlers
 * read detailsEntity, activityFlag and totalGuideListBean, which are filled only after a reply has
 * been parsed.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvelor.data.mmkv.LocalStorage;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.WebLoadingActivity;
import patriarch.familytasks.FamilyTaskInfoActivity;
import patriarch.home.adapter.ActRecordDetailsActRecordAdapter;
import patriarch.home.adapter.ActRecordDetailsHomeTaskAdapter;
import patriarch.home.adapter.ActRecordDetailsLearnAdapter;
import patriarch.home.adapter.ActRecordDetailsObserAdapter;
import patriarch.home.adapter.ActRecordDetailsPicAdapter;
import patriarch.home.adapter.ActRecordDetailsYourPicAdapter;
import patriarch.home.entity.ActRecordDetailsEntity;
import patriarch.home.msg.ActRecordDetailsMsg;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.notice.mvp.NoticeDynamicMethod;

/**
 * 活动纪实详情
 */
public class ActRecordDetailsActivity extends VBaseActivity implements View.OnClickListener, OnRefreshListener {

    private ImageView imgBack;
    /**
     * Intent extra key for the student id; startAct writes it and initData reads it back.
     */
    public static String STUDENT_ID = "STUDENT_ID";
    /**
     * Intent extra key for the activity id, used the same way as STUDENT_ID.
     */
    public static String ACTIVITY_ID = "ACTIVITY_ID";
    private String studentId;
    private String activityId;
    /**
     * Stays -1 until a reply sets it in updateUI. The tvLearnConfirm click treats every value
     * other than 0 alike, so before any load it opens TargetConfirmActivity.
     */
    private int activityFlag = -1;
    private ConstraintLayout layoutTitleBottom;
    private TextView tvActName;
    private TextView tvActTime;
    private TextView tvCourseName;
    private TextView tvAreaName;
    private TextView tvCourseOther;

    private LinearLayout layoutLearn;
    private LinearLayout layoutObser;
    private LinearLayout layoutHomeTask;
    private LinearLayout layoutActRecord;
    private LinearLayout layoutYouerPic;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerViewLearn;
    private RecyclerView recyclerViewObser;
    private RecyclerView recyclerViewHomeTask;
    private RecyclerView recyclerViewActRecord;
    private RecyclerView recyclerViewActPic;
    private RecyclerView recyclerViewYourPic;
    private ActRecordDetailsLearnAdapter learnAdapter;
    private ActRecordDetailsObserAdapter obserAdapter;
    private TextView tvQueryCourse;
    private LinearLayout layoutRecordNoData;
    private NestedScrollView scrollView;
    private ActRecordDetailsHomeTaskAdapter homeTaskAdapter;
    private ActRecordDetailsYourPicAdapter yourPicAdapter;
    private ActRecordDetailsActRecordAdapter actAdapter;
    private ActRecordDetailsPicAdapter picAdapter;
    private TextView tvLearnConfirm;
    private ImageView imgActCover;
    private TextView tvGuideTeacher;
    /**
     * Shown only when the guide list has three or more records. Tapping it hides the button and
     * swaps the learn list from its first three items to the full totalGuideListBean.
     */
    private ImageView target_confirm_bg;//三张以上目标确认

    private ImageView imgTemporaryActivityCover;
    private View viewTopLine;
    private TextView tvAddPhoto;
    //活动详情数据
    private ActRecordDetailsEntity detailsEntity;

    /**
     * Builds the launch Intent with both ids under STUDENT_ID and ACTIVITY_ID; initData reads them
     * back under the same keys.
     */
    public static void startAct(Activity mActivity, String studentId, String activityId) {
        Intent intent = new Intent(mActivity, ActRecordDetailsActivity.class);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(ACTIVITY_ID, activityId);
        mActivity.startActivity(intent);
    }

    /**
     * Same extras as the Activity overload, for callers that hold only a Context.
     */
    public static void startAct(Context context, String studentId, String activityId) {
        Intent intent = new Intent(context, ActRecordDetailsActivity.class);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(ACTIVITY_ID, activityId);
        context.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_act_record_details;
    }

    @Override
    public void initView() {
        super.initView();

        // Registered here and unregistered in onDestroy; the two calls must stay paired so the bus
        // keeps no reference to a finished page.
        EventBus.getDefault().register(this);

        // This id comes from a different R class than the other views, and onClick compares
        // against that same class, so both places must change together.
        imgBack = (ImageView) findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvActTime = findViewById(R.id.tvActTime);
        tvActName = findViewById(R.id.tvActName);
        tvAreaName = findViewById(R.id.tvAreaName);
        tvCourseName = findViewById(R.id.tvCourseName);
        tvCourseOther = findViewById(R.id.tvCourseOther);
        tvLearnConfirm = findViewById(R.id.tvLearnConfirm);
        tvGuideTeacher = findViewById(R.id.tvGuideTeacher);
        imgActCover = findViewById(R.id.imgActCover);
        imgTemporaryActivityCover = findViewById(R.id.imgTemporaryActivityCover);
        viewTopLine = findViewById(R.id.viewTopLine);

        layoutTitleBottom = findViewById(R.id.layoutTitleBottom);
        tvQueryCourse = findViewById(R.id.tvQueryCourse);
        tvAddPhoto = findViewById(R.id.tvAddPhoto);

        layoutRecordNoData = findViewById(R.id.layoutRecordNoData);
        scrollView = findViewById(R.id.scrollView);
        recyclerViewLearn = findViewById(R.id.recyclerViewLearn);
        recyclerViewActPic = findViewById(R.id.recyclerViewActPic);
        recyclerViewActRecord = findViewById(R.id.recyclerViewActRecord);
        recyclerViewObser = findViewById(R.id.recyclerViewObser);
        recyclerViewHomeTask = findViewById(R.id.recyclerViewHomeTask);
        recyclerViewYourPic = findViewById(R.id.recyclerViewYourPic);
        refreshLayout = findViewById(R.id.refreshLayout);
        layoutLearn = findViewById(R.id.layoutLearn);
        layoutObser = findViewById(R.id.layoutObser);
        layoutHomeTask = findViewById(R.id.layoutHomeTask);
        layoutActRecord = findViewById(R.id.layoutActRecord);
        layoutYouerPic = findViewById(R.id.layoutYouerPic);

        // The cast requires tvAddPhoto's background to be a GradientDrawable; any other drawable
        // type in the layout throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) tvAddPhoto.getBackground();
        drawable.setColor(Color.parseColor("#00C8FF"));

        target_confirm_bg = findViewById(R.id.target_confirm_bg);
        // Hidden until updateUI finds at least three guide records.
        target_confirm_bg.setVisibility(View.GONE);
        target_confirm_bg.setOnClickListener(this);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-to-refresh is used: the whole record comes back in one reply, so there is
        // nothing to page.
        refreshLayout.setEnableLoadMore(false);

        //学有所习
        learnAdapter = new ActRecordDetailsLearnAdapter();
        recyclerViewLearn.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewLearn.setAdapter(learnAdapter);

        //观课记录
        obserAdapter = new ActRecordDetailsObserAdapter();
        recyclerViewObser.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewObser.setAdapter(obserAdapter);

        //家庭任务
        homeTaskAdapter = new ActRecordDetailsHomeTaskAdapter();
        recyclerViewHomeTask.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewHomeTask.setAdapter(homeTaskAdapter);

        //幼儿相册
        picAdapter = new ActRecordDetailsPicAdapter();
        recyclerViewActPic.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewActPic.setAdapter(picAdapter);

        //活动纪实
        actAdapter = new ActRecordDetailsActRecordAdapter();
        recyclerViewActRecord.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewActRecord.setAdapter(actAdapter);

        //幼儿作品
        yourPicAdapter = new ActRecordDetailsYourPicAdapter();
        recyclerViewYourPic.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewYourPic.setAdapter(yourPicAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Either id is null if the page was started without the extras; the value is passed on to
        // the URL builder unchanged.
        studentId = getIntent().getStringExtra(STUDENT_ID);
        activityId = getIntent().getStringExtra(ACTIVITY_ID);
        ZLog.e("studentId -> " + studentId);
        ZLog.e("activityId -> " + activityId);
        // First load. Later loads come from onRefresh and onActRecordDetailsMsg and all go through
        // the same method.
        getDetailsData();

    }

    /**
     * 结束下拉刷新
     */
    private void finishRefreshLayout() {
        // Called in both the success and failure callbacks, so the header stops even when the
        // first load finishes while no refresh is running.
        refreshLayout.finishRefresh();
    }

    /**
     * 获取数据
     */
    private void getDetailsData() {
        // The URL combines the two ids with the current user id. It is also passed to
        // JsonUtil.fromJson along with the reply text.
        String url = NoticeDynamicMethod.getActDetails(studentId, activityId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                finishRefreshLayout();
                String result = responseInfo.result.trim();
                ZLog.e("活动详情获取成功：" + result);

                // Every successful reply replaces the field, including one that then leads to the
                // empty view. That is why each click handler checks it and its data again for
                // null.
                detailsEntity = JsonUtil.fromJson(result, new ActRecordDetailsEntity(), url);
                // Only responseStatus 1 with non-null data counts as content. Any other reply
                // swaps the scroll view for the no-data layout.
                if (detailsEntity != null && (detailsEntity.getResponseStatus() == 1) && (detailsEntity.getData() != null)) {
                    layoutRecordNoData.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);

                    //界面展示
                    updateUI(detailsEntity);
                } else {
                    layoutRecordNoData.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure shows the no-data layout even if earlier data was on screen,
                // while detailsEntity keeps its last parsed value.
                ZLog.e("活动详情获取异常：" + error.getMessage());
                BaseApplication.showErrorNetworkToast();
                finishRefreshLayout();
                layoutRecordNoData.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the full guide list so the expand tap can restore every item after updateUI shows only
     * the first three. It stays an empty list until a reply carries a guide list.
     */
    private List<ActRecordDetailsEntity.DataBean.GuidRecordListBean> totalGuideListBean = new ArrayList<>();

    /**
     * 界面UI更新
     */
    private void updateUI(ActRecordDetailsEntity detailsEntity) {
        // The only caller already checks both conditions, so this branch runs only if updateUI is
        // called from somewhere new; it then hides the five list containers.
        if (detailsEntity == null || detailsEntity.getData() == null) {
            layoutLearn.setVisibility(View.GONE);
            layoutObser.setVisibility(View.GONE);
            layoutHomeTask.setVisibility(View.GONE);
            layoutActRecord.setVisibility(View.GONE);
            layoutYouerPic.setVisibility(View.GONE);
            return;
        }
        ActRecordDetailsEntity.DataBean dataBean = detailsEntity.getData();

        //是否显示课件查看按钮
        if (dataBean.isCanViewCourseware()) {
            tvQueryCourse.setVisibility(View.VISIBLE);
        } else {
            tvQueryCourse.setVisibility(View.GONE);
        }

        // Stored for onClick, which picks the confirmation screen from it.
        activityFlag = dataBean.getActivityFlag();

        //学有所习
        if (dataBean.getGuidRecordList() != null) {
            // When the reply has no guide list, this block is skipped. The learn adapter and
            // totalGuideListBean then keep whatever an earlier load put there, and the visibility
            // check below follows that kept data.
            totalGuideListBean = dataBean.getGuidRecordList();
            //三条及以上的数据只先显示前三条
            if (dataBean.getGuidRecordList().size() >= 3) {
                target_confirm_bg.setVisibility(View.VISIBLE);
                // subList is a view over the reply's list rather than a copy, and
                // totalGuideListBean points to that same list.
                learnAdapter.setNewData(dataBean.getGuidRecordList().subList(0, 3));
            } else {
                target_confirm_bg.setVisibility(View.GONE);
                learnAdapter.setNewData(dataBean.getGuidRecordList());
            }
        }
        // Visibility is taken from the adapter's count rather than from the reply, so data kept
        // from an earlier load still shows its section.
        if (learnAdapter.getItemCount() > 0) {
            layoutLearn.setVisibility(View.VISIBLE);
        } else {
            layoutLearn.setVisibility(View.GONE);
        }

        //观课记录
        if (dataBean.getObsList() != null) {
            obserAdapter.setNewData(dataBean.getObsList());
        }
        //观课记录
        if (obserAdapter.getItemCount() > 0) {
            layoutObser.setVisibility(View.VISIBLE);
        } else {
            layoutObser.setVisibility(View.GONE);
        }

        //家庭任务
        if (dataBean.getHomeworkList() != null) {
            homeTaskAdapter.setNewData(dataBean.getHomeworkList());
        }
        //家庭任务
        if (homeTaskAdapter.getItemCount() > 0) {
            layoutHomeTask.setVisibility(View.VISIBLE);
        } else {
            layoutHomeTask.setVisibility(View.GONE);
        }

        //活动纪实
        if (dataBean.getTeacherPhotoVideoList() != null) {
            actAdapter.setActivityName(dataBean.getActivityName());
            actAdapter.setNewData(dataBean.getTeacherPhotoVideoList());
        }
        //活动纪实
        if (actAdapter.getItemCount() > 0) {
            layoutActRecord.setVisibility(View.VISIBLE);
        } else {
            layoutActRecord.setVisibility(View.GONE);
        }

        //幼儿照片
        if (dataBean.getChildPhotoVideoList() != null) {
            // This method never changes the visibility of the album list's section; it comes only
            // from the layout.
            picAdapter.setNewData(dataBean.getChildPhotoVideoList());
        }

        //你的作品
        if (dataBean.getStudentWorksList() != null) {
            yourPicAdapter.setActivityName(dataBean.getActivityName());
            // The reply holds a single works object. Wrapping it in a one-item list gives the
            // adapter one row, so the section shows whenever the object is present.
            List<ActRecordDetailsEntity.DataBean.StudentWorksListBean> studentWorksList = new ArrayList<>();
            studentWorksList.add(dataBean.getStudentWorksList());
            yourPicAdapter.setNewData(studentWorksList);
        }
        //你的作品
        if (yourPicAdapter.getItemCount() > 0) {
            layoutYouerPic.setVisibility(View.VISIBLE);
        } else {
            layoutYouerPic.setVisibility(View.GONE);
        }

        // Flag 1 shows the title block and loads the cover into imgActCover. Flag 0 hides the top
        // line, the title block and the second cover. Flag 2 and every other value hide the title
        // block and show imgTemporaryActivityCover; those two branches run the same code.
        if (dataBean.getActivityFlag() == 1) {
            imgTemporaryActivityCover.setVisibility(View.GONE);
            layoutTitleBottom.setVisibility(View.VISIBLE);
            // Glide refuses to start a load for a destroyed activity; the reply can arrive after
            // the page was left.
            if (!isDestroyed()) Glide.with(this).load(dataBean.getCoverImg())
                    .error(R.drawable.icon_v_course_cover_default).placeholder(R.drawable.icon_v_course_cover_default)
                    .into(imgActCover);
        } else if (dataBean.getActivityFlag() == 0) {
            viewTopLine.setVisibility(View.GONE);
            imgTemporaryActivityCover.setVisibility(View.GONE);
            layoutTitleBottom.setVisibility(View.GONE);
        } else if (dataBean.getActivityFlag() == 2) {
            layoutTitleBottom.setVisibility(View.GONE);
            imgTemporaryActivityCover.setVisibility(View.VISIBLE);
            // Loading through the application context does not tie the request to this page's
            // lifecycle, which is why this branch has no isDestroyed check.
            Glide.with(BaseApplication.getContext()).load(dataBean.getCoverImg())
                    .placeholder(R.drawable.icon_v_course_cover_default).error(R.drawable.icon_v_course_cover_default)
                    .into(imgTemporaryActivityCover);
        } else {
            layoutTitleBottom.setVisibility(View.GONE);
            imgTemporaryActivityCover.setVisibility(View.VISIBLE);
            Glide.with(BaseApplication.getContext()).load(dataBean.getCoverImg())
                    .placeholder(R.drawable.icon_v_course_cover_default).error(R.drawable.icon_v_course_cover_default)
                    .into(imgTemporaryActivityCover);
        }

        //活动名称
        tvActName.setText(dataBean.getActivityName());
        tvCourseName.setText(dataBean.getActivityName());
        try {
            // Keeps the first ten characters, the date part of a timestamp. A shorter string
            // throws StringIndexOutOfBoundsException and a null throws NullPointerException; both
            // are caught, and the raw value is shown instead, which is empty for null.
            tvActTime.setText(dataBean.getActivityDate().substring(0, 10));
        } catch (Exception e) {
            tvActTime.setText(dataBean.getActivityDate());
        }

        //区域
        if (TextUtils.isEmpty(dataBean.getAreaName())) {
            tvAreaName.setText("区域:暂无");
        } else {
            tvAreaName.setText("区域:" + dataBean.getAreaName());
        }

        if (TextUtils.isEmpty(dataBean.getAuthorName())) {
            tvCourseOther.setText("课程作者:暂无");
        } else {
            tvCourseOther.setText("课程作者:" + dataBean.getAuthorName());
        }

        //目标确认
        if (dataBean.getGuidRecordList() != null && dataBean.getGuidRecordList().size() > 0) {
            // Counts records whose isObsState() is true and whose getIsConfirm() is 0. For
            // example, four records with two matches set the text "目标待确认(2/4)>>".
            int confirmCount = 0;
            int totalCount = dataBean.getGuidRecordList().size();
            for (ActRecordDetailsEntity.DataBean.GuidRecordListBean guidRecordListBean : dataBean.getGuidRecordList()) {
                if (guidRecordListBean.isObsState() && guidRecordListBean.getIsConfirm() == 0) {
                    confirmCount++;
                }
            }
            if (totalCount == 0) {
                tvLearnConfirm.setVisibility(View.GONE);
            } else {
                tvLearnConfirm.setVisibility(View.VISIBLE);
                tvLearnConfirm.setText("目标待确认(" + confirmCount + "/" + totalCount + ")" + ">>");
            }
        } else {
            tvLearnConfirm.setVisibility(View.GONE);
        }

        // Joins the names with a full-width comma and adds none after the last one, so names A and
        // B give "指导老师:A，B". A null or empty list gives the placeholder text.
        StringBuilder teacherName = new StringBuilder();
        if (dataBean.getTeacherNameList() != null && dataBean.getTeacherNameList().size() > 0) {
            teacherName.append("指导老师:");
            int index = 0;
            for (String str : dataBean.getTeacherNameList()) {
                teacherName.append(str);
                if (index < dataBean.getTeacherNameList().size() - 1) {
                    teacherName.append("，");
                }
                index++;
            }
        }else {
            teacherName.append("指导老师:暂无");
        }
        tvGuideTeacher.setText(teacherName.toString());

        StringBuilder conventionName = new StringBuilder();
        if (TextUtils.isEmpty(dataBean.getThemeName())) {
            conventionName.append(dataBean.getGradeName() + "-无主题" + "\n");
        } else {
            conventionName.append(dataBean.getGradeName() + "-" + dataBean.getThemeName() + "\n");
        }
        conventionName.append(dataBean.getSemesterTypeName() + "-" + dataBean.getSubjectName() + "\n");
        if (dataBean.getGuidDetailList() != null && dataBean.getGuidDetailList().size() > 0) {
            conventionName.append("指南关联：");
            for (String str : detailsEntity.getData().getGuidDetailList()) {
                conventionName.append(str + "、");
            }
        }

    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        tvQueryCourse.setOnClickListener(this);
        tvLearnConfirm.setOnClickListener(this);
        tvAddPhoto.setOnClickListener(this);
        // Opens the observation detail with the two ids from the Intent plus the tapped item's
        // obsId.
        obserAdapter.setClickLister(new ActRecordDetailsObserAdapter.OnItemClickLister() {
            @Override
            public void onItem(ActRecordDetailsEntity.DataBean.ObsListBean bean) {
                //跳转到观课详情
                ObserDetailsActivity.startAct(ActRecordDetailsActivity.this, activityId, studentId, bean.getObsId());
            }
        });

        homeTaskAdapter.setClickLister(new ActRecordDetailsHomeTaskAdapter.OnItemClickLister() {
            @Override
            public void onItem(ActRecordDetailsEntity.DataBean.HomeworkListBean bean) {
                //跳转到家庭任务详情
                FamilyTaskInfoActivity.startAct(ActRecordDetailsActivity.this, bean.getId());
            }
        });

        // Uses the activity id from the parsed reply rather than from the Intent, so the handler
        // does nothing until a reply has been kept.
        yourPicAdapter.setClickLister(new ActRecordDetailsYourPicAdapter.OnItemClickLister() {
            @Override
            public void onItem(ActRecordDetailsEntity.DataBean.StudentWorksListBean bean, int position) {
                //跳转到幼儿作品详情
                if (detailsEntity != null && detailsEntity.getData() != null) {
                    ChildrenWorksCommentActivity.startAct(ActRecordDetailsActivity.this, detailsEntity.getData().getActivityId(), studentId, GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentClassId());
                }
            }
        });

        // Teacher records and the child album open the same detail screen. The boolean is true
        // here and false for the album.
        actAdapter.setClickLister(new ActRecordDetailsActRecordAdapter.OnItemClickLister() {
            @Override
            public void onItem(ActRecordDetailsEntity.DataBean.TeacherPhotoVideoListBean bean) {
                //跳转到活动纪实详情
                VideoAndPhotoDetailsActivity.startAct(ActRecordDetailsActivity.this, bean.getMoodId(), true);
            }
        });

        picAdapter.setClickLister(new ActRecordDetailsPicAdapter.OnItemClickLister() {
            @Override
            public void onItem(ActRecordDetailsEntity.DataBean.ChildPhotoVideoListBean bean) {
                //跳转到幼儿相册详情
                VideoAndPhotoDetailsActivity.startAct(ActRecordDetailsActivity.this, bean.getMoodId(), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compared against the same R class that was used to look up imgBack in initView.
        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.tvQueryCourse) {
            if (detailsEntity != null && detailsEntity.getData() != null) {
                Intent web = new Intent(this, WebLoadingActivity.class);
                // The query carries the course id, a fixed Mobile=1, the stored token and a
                // fromType marker. It is then encoded as URL-safe Base64 and sent as the fromType
                // parameter of the preview URL.
                String query = "coursewareId=" + detailsEntity.getData().getCourseId() +
                        "&Mobile=" + 1 +
                        "&Token=" + LocalStorage.getToken() +
                        "&fromType=NewPreview";
                byte[] bytes = query.getBytes();

                // java.util.Base64 exists only from API 26 (Android O), so older devices get a
                // toast instead of the preview.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String fromType = Base64.getUrlEncoder().encodeToString(bytes);
                    String url = SoftMethod.getCoursePreviewUrl() + "/NewPreview?fromType=" + fromType;
                    web.putExtra("TYPE_WEB_PATH", url);
                    web.putExtra("IS_LAND", true);
                    startActivity(web);
                } else {
                    ToastUtils.shortToastMessage(this, "系统版本过低，无法加载");
                }
            }
        } else if (v.getId() == R.id.tvLearnConfirm) {
            // Flag 0 opens ConventionConfirmActivity and passes the name and date as currently
            // shown in the header. Any other flag opens TargetConfirmActivity.
            if (activityFlag == 0) {
                ConventionConfirmActivity.startAct(this, activityId, studentId, tvActName.getText().toString(), tvActTime.getText().toString());
            } else {
                TargetConfirmActivity.startAct(this, activityId, studentId);
            }
        } else if (v.getId() == R.id.target_confirm_bg) {
            // Shows every guide record. The button does not come back until a later reply with
            // three or more records runs updateUI again.
            target_confirm_bg.setVisibility(View.GONE);
            learnAdapter.setNewData(totalGuideListBean);
        } else if (v.getId() == R.id.tvAddPhoto) {
            if (detailsEntity != null && detailsEntity.getData() != null) {
                // The first argument is true when the reply has a non-empty moodId. The name, date
                // and ids are all taken from the parsed reply.
                AddPhotoVideoActivity.startAct(ActRecordDetailsActivity.this, !TextUtils.isEmpty(detailsEntity.getData().getMoodId()), detailsEntity.getData().getActivityName(), detailsEntity.getData().getActivityDate(), detailsEntity.getData().getActivityId(), detailsEntity.getData().getMoodId());
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Fetches the record again; both callbacks stop the refresh header.
        getDetailsData();
    }

    /**
     * Delivered on the main thread, so the fetch it starts and the later view updates both begin
     * there. Types 1 to 4 reload the record and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActRecordDetailsMsg(ActRecordDetailsMsg msg) {
        int type = msg.getType();
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            //重新刷新数据
            getDetailsData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView, so no more messages reach this page after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
