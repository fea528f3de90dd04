/*
 * An Android screen that shows how one class is doing on a single lesson: a circular progress
 * ring, counts of students who have and have not finished, a top-three podium and a scrolling
 * student list. onCreate binds every view first and then reads lesson_id and lesson_type from the
 * intent extras. With those and the current user id it asks the presenter for the lesson's student
 * data. The presenter answers through getLessonStudentList, which fills all the views from one
 * LessonStudyModel. Pull-to-refresh sends the same request again, so the same callback repaints
 * the screen.
 */
package patriarch.v_course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.MVPBaseActivity;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.SuperCircleView;
import patriarch.v_course.adapter.VCourseByClassLearningAdapter;
import patriarch.v_course.mvp.model.LessonStudentListModel;
import patriarch.v_course.mvp.model.LessonStudyModel;
import patriarch.v_course.mvp.presenter.IVCourseContract;
import patriarch.v_course.mvp.presenter.VCourseByClassLearningPresenter;

/**
 *@Description: 本班完成情况
 */
public class VCourseByClassLearningActivity extends MVPBaseActivity<IVCourseContract.IVCourseClassLearningView, VCourseByClassLearningPresenter>
        implements IVCourseContract.IVCourseClassLearningView, View.OnClickListener {

    private TextView mTvEdit, mTvTitle, mTvLearningProgress, mTvLearningInfo,
             mTvOneUserName, mTvTwoUserName, mTvThreeUserName;
    private RelativeLayout mReReturn, mReEdit;
    // 学习进度进度条
    private SuperCircleView mSuperCVLearningProgress;
    private ConstraintLayout mConstraintLearningProgress,mConstraintOneWidget,mConstraintTwoWidget,mConstraintThreeWidget;
    private ImageView mImgEdt,mImgOne,mImgTwo,mImgThree,mImgOneHeader,mImgTwoHeader,mImgThreeHeader;
    private Group mGroupOneWidgetNoInfo,mGroupTwoWidgetNoInfo,mGroupTwoWidgetInfo,mGroupOneWidgetInfo,
            mGroupThreeWidgetNoInfo,mGroupThreeWidgetInfo;
    private RecyclerView mRecyclerClassLearningView;
    private VCourseByClassLearningAdapter learningAdapter;
    private SmartRefreshLayout mSmartLayout;

    /**
     * Stays null when the intent has no extras and becomes "" when the extra is missing; either
     * way no request is sent.
     */
    private String lessonId;
    /**
     * Defaults to 0 when the extra is absent and is passed to the presenter unchanged.
     */
    private int lessonType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_course_by_class_learning);
        // Views must be bound before initData, because initData may start a request whose callback
        // writes into these fields.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            lessonId = bundle.getString("lesson_id", "");
            lessonType = bundle.getInt("lesson_type", 0);
        }
        // An empty or missing lesson id sends no request, so the screen keeps the layout's default
        // content.
        if (!TextUtils.isEmpty(lessonId)) {
            mPresenter.getLessonStudentList(lessonId, lessonType, GlobalVariable.getGlobalVariable().getCurrentUserId());
        }
    }

    @Override
    protected VCourseByClassLearningPresenter createPresenter() {
        VCourseByClassLearningPresenter presenter = new VCourseByClassLearningPresenter(this);
        // The presenter is attached to this view before it is returned, so its callbacks can reach
        // getLessonStudentList.
        presenter.attachView(this);
        return presenter;
    }

    private void initView(){
        // Title-bar ids come from com.melvelor.patriarch.R, not this module's R; onClick compares
        // against the same class, so both must change together.
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);

        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvTitle.setText("本班完成情况");

        mTvEdit = findViewById(com.melvelor.patriarch.R.id.tv_edit);

        mImgEdt = findViewById(com.melvelor.patriarch.R.id.img_edt);

        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);

        mSuperCVLearningProgress = findViewById(R.id.super_c_v_learning_progress);

        mTvLearningProgress = findViewById(R.id.tv_learning_progress);

        mConstraintLearningProgress = findViewById(R.id.constraint_learning_progress);

        mTvLearningInfo = findViewById(R.id.tv_learning_info);

        mImgOne = findViewById(R.id.img_one);
        mImgOneHeader = findViewById(R.id.img_one_header);
        mConstraintOneWidget = findViewById(R.id.constraint_one_widget);

        mImgTwo = findViewById(R.id.img_two);
        mImgTwoHeader = findViewById(R.id.img_two_header);
        mConstraintTwoWidget = findViewById(R.id.constraint_two_widget);

        mImgThree = findViewById(R.id.img_three);
        mImgThreeHeader = findViewById(R.id.img_three_header);
        mConstraintThreeWidget = findViewById(R.id.constraint_three_widget);

        mRecyclerClassLearningView = findViewById(R.id.recycler_class_learning_view);

        mTvOneUserName = findViewById(R.id.tv_one_user_name);
        mTvTwoUserName = findViewById(R.id.tv_two_user_name);
        mTvThreeUserName = findViewById(R.id.tv_three_user_name);

        mGroupOneWidgetNoInfo = findViewById(R.id.group_one_widget_no_info);
        mGroupTwoWidgetNoInfo = findViewById(R.id.group_two_widget_no_info);
        mGroupTwoWidgetInfo = findViewById(R.id.group_two_widget_info);
        mGroupOneWidgetInfo = findViewById(R.id.group_one_widget_info);
        mGroupThreeWidgetNoInfo = findViewById(R.id.group_three_widget_no_info);
        mGroupThreeWidgetInfo = findViewById(R.id.group_three_widget_info);

        // The list's size does not depend on its adapter's contents, which lets RecyclerView skip
        // relayout when rows change.
        mRecyclerClassLearningView.setHasFixedSize(true);
        mRecyclerClassLearningView.setLayoutManager(new LinearLayoutManager(this));
        learningAdapter = new VCourseByClassLearningAdapter(this);
        mRecyclerClassLearningView.setAdapter(learningAdapter);

        mSmartLayout = findViewById(R.id.smart_layout);
        mSmartLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mSmartLayout.setEnableLoadMore(true);//是否启用上拉加载功能

        mSmartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(lessonId)) {
                    // Refresh repeats exactly the request from initData, and the reply repaints
                    // the ring, counts, podium and list.
                    mPresenter.getLessonStudentList(lessonId, lessonType, GlobalVariable.getGlobalVariable().getCurrentUserId());
                }
                // The refresh indicator closes as soon as the request is issued, not when the
                // response arrives.
                if (mSmartLayout.isRefreshing()) {
                    mSmartLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void getLessonStudentList(LessonStudyModel lessonStudyModel) {
        // A null model leaves every view as it was.
        if (lessonStudyModel == null)
            return;

        // 圆形 渲染
        float max, progress; // 最大和当前进度
        // The ring's full range is all students in the class, finished plus unfinished; progress
        // is the finished count.
        max = lessonStudyModel.getCompleteNum()+lessonStudyModel.getUnCompleteNum();
        progress = lessonStudyModel.getCompleteNum();
        float scheduleRate;
        // With zero students, 0*100/0 would give NaN and new BigDecimal would throw, so the ring
        // is set to empty instead.
        if (max != 0) {
            // Percentage rounded half-up to two decimals; for example 3 finished of 8 gives
            // 3*100/8 = 37.5, which stays 37.5.
            scheduleRate = new BigDecimal(progress * 100 / max).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Converts the percentage to degrees of the circle: 37.5 / 100 * 360 = 135, truncated
            // to an int, so select runs from 0 to 360.
            int select = (int) (scheduleRate / 100.0f * 360);

            mSuperCVLearningProgress.setSelect(select); // 设置选中多少
        } else {
            mSuperCVLearningProgress.setSelect(0); // 设置选中多少
        }
        // The text comes from the server's completeRate string, not from the scheduleRate computed
        // above; an empty or null value shows "0%".
        mTvLearningProgress.setText(TextUtils.isEmpty(lessonStudyModel.getCompleteRate()) ? "0%" : lessonStudyModel.getCompleteRate()); // 设置百分比
        // 学习完成信息
        int completeNum = lessonStudyModel.getCompleteNum();
        int unCompleteNum = lessonStudyModel.getUnCompleteNum();
        // Built straight from the two counts, e.g. 3 and 5 become "3人已学完，5未学完".
        mTvLearningInfo.setText(completeNum + "人已学完，" + unCompleteNum + "未学完");
        // top3 数据
        List<LessonStudentListModel> topThree = lessonStudyModel.getTopThree();
        // 设置top3数据
        if (topThree != null && topThree.size() > 0) {
            // Sizes 1, 2 and 3 fill that many podium slots in order. A list longer than three
            // matches no branch and leaves the podium untouched. Each filled slot shows its info
            // group and hides its placeholder group, while unfilled slots keep whatever visibility
            // they already had.
            if (topThree.size() == 1) {
                // 第一名数据
                LessonStudentListModel lessonStudentListModel = topThree.get(0);
                mGroupOneWidgetInfo.setVisibility(View.VISIBLE);
                mGroupOneWidgetNoInfo.setVisibility(View.GONE);
                // The head photo URL is drawn as a circular image in the first-place slot.
                ImageLoaderEngine.getInstance().displayCircularImage(lessonStudentListModel.getHeadPhoto(), mImgOneHeader);
                // A null or empty name is shown as an empty string rather than being passed to
                // setText.
                mTvOneUserName.setText(TextUtils.isEmpty(lessonStudentListModel.getStudentName()) ? "" : lessonStudentListModel.getStudentName());
            } else if (topThree.size() == 2) {
                // 第一名数据
                LessonStudentListModel lessonStudentListModel = topThree.get(0);
                mGroupOneWidgetInfo.setVisibility(View.VISIBLE);
                mGroupOneWidgetNoInfo.setVisibility(View.GONE);
                ImageLoaderEngine.getInstance().displayCircularImage(lessonStudentListModel.getHeadPhoto(), mImgOneHeader);
                mTvOneUserName.setText(TextUtils.isEmpty(lessonStudentListModel.getStudentName()) ? "" : lessonStudentListModel.getStudentName());
                // 第二名数据
                LessonStudentListModel twoStudentListModel = topThree.get(1);
                mGroupTwoWidgetInfo.setVisibility(View.VISIBLE);
                mGroupTwoWidgetNoInfo.setVisibility(View.GONE);
                // The second entry always goes to the second slot, so the list's order from the
                // presenter decides the ranking shown.
                ImageLoaderEngine.getInstance().displayCircularImage(twoStudentListModel.getHeadPhoto(), mImgTwoHeader);
                mTvTwoUserName.setText(TextUtils.isEmpty(twoStudentListModel.getStudentName()) ? "" : twoStudentListModel.getStudentName());
            } else if (topThree.size() == 3) {
                // 第一名数据
                LessonStudentListModel lessonStudentListModel = topThree.get(0);
                mGroupOneWidgetInfo.setVisibility(View.VISIBLE);
                mGroupOneWidgetNoInfo.setVisibility(View.GONE);
                ImageLoaderEngine.getInstance().displayCircularImage(lessonStudentListModel.getHeadPhoto(), mImgOneHeader);
                mTvOneUserName.setText(TextUtils.isEmpty(lessonStudentListModel.getStudentName()) ? "" : lessonStudentListModel.getStudentName());
                // 第二名数据
                LessonStudentListModel twoStudentListModel = topThree.get(1);
                mGroupTwoWidgetInfo.setVisibility(View.VISIBLE);
                mGroupTwoWidgetNoInfo.setVisibility(View.GONE);
                ImageLoaderEngine.getInstance().displayCircularImage(twoStudentListModel.getHeadPhoto(), mImgTwoHeader);
                mTvTwoUserName.setText(TextUtils.isEmpty(twoStudentListModel.getStudentName()) ? "" : twoStudentListModel.getStudentName());
                // 第三名数据
                LessonStudentListModel threeStudentListModel = topThree.get(2);
                // The third slot is only touched when exactly three entries arrive.
                mGroupThreeWidgetInfo.setVisibility(View.VISIBLE);
                mGroupThreeWidgetNoInfo.setVisibility(View.GONE);
                ImageLoaderEngine.getInstance().displayCircularImage(threeStudentListModel.getHeadPhoto(), mImgThreeHeader);
                mTvThreeUserName.setText(TextUtils.isEmpty(threeStudentListModel.getStudentName()) ? "" : threeStudentListModel.getStudentName());
            }
        }
        // 学生数据
        List<LessonStudentListModel> studentList = lessonStudyModel.getStudentList();
        // A null or empty student list keeps the rows the adapter already holds, so a refresh that
        // returns no students does not clear the list.
        if (studentList != null && studentList.size() > 0 && learningAdapter != null) {
            // The cast requires the model to return an ArrayList; any other List implementation
            // would throw ClassCastException here.
            learningAdapter.initMDatas((ArrayList<LessonStudentListModel>) studentList);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's return button is handled; it closes this screen and returns to the
        // previous one.
        if (v.getId() == com.melvelor.patriarch.R.id.re_return) {
            finish();
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void showLoadingProgressDialog(String msg) {

    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }
}
