/*
 * Builds the class V-course screen: a header with study hours and lesson counts, a list of today's
 * live lessons, and a tabbed pager that holds one course-list page. When the view is created it
 * finds the views and builds the pager and the live-list adapter, then asks the presenter for the
 * lesson index of the current user. The result comes back through getGetLessonIndex, which fills
 * the header and the live list. Pull-to-refresh repeats that request and asks each pager page to
 * reload its own data. While the fragment is resumed, a listener on the app bar switches the bar's
 * background color as it expands or collapses.
 */
package patriarch.v_course.ui.v_course_set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.eldevio.common.mvp.MVPBaseFragment;
import com.eldevio.common.widget.TabSelectedImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.AbFragmentPagerAdapter;
import patriarch.common.GlobalVariable;
import patriarch.v_course.adapter.VClassTheDayLiveAdapter;
import patriarch.v_course.mvp.model.LessonIndexModel;
import patriarch.v_course.mvp.model.LivingInfoModel;
import patriarch.v_course.mvp.presenter.IVCourseContract;
import patriarch.v_course.mvp.presenter.VCourseSetPresenter;
import patriarch.v_course.ui.v_course_detail.VCourseDetailActivity;

/**
 * Description 班级V课
 */
public class VCourseFragment extends MVPBaseFragment<IVCourseContract.IVCourseSetView, VCourseSetPresenter>
        implements IVCourseContract.IVCourseSetView, View.OnClickListener, VClassTheDayLiveAdapter.OnVClassLiveItemListener {

    private TextView mTvLearningTime, mTvLearningTimeNum, mTvLearnTimeTag, mTvLearningCourse, mTvLearningSection;
    private RecyclerView mRecyclerTheDayLiveView;
    private RelativeLayout mReReturn, mReEdit;
    private TextView mTvTitle, mTvEdit;
    private ImageView mImgEdt;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private SmartRefreshLayout mSmartLayout;
    private AppBarLayout mAppBar;

    private AbFragmentPagerAdapter abFragmentPagerAdapter;
    private VClassTheDayLiveAdapter vClassTheDayLiveAdapter;
    /**
     * Argument key for the flag that is passed down to the course-list page; VCourseNewsFragment
     * declares the same key text.
     */
    public static String IS_EPIDEMIC = "is_epidemic";
    /**
     * Read from the arguments in onCreate: 0 when there are no arguments, 1 when the fragment was
     * built through init(). initViewPage passes it unchanged to VCourseNewsFragment.init.
     */
    private int isEpidemic = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A fragment made with the no-argument constructor instead of init() has no arguments, so
        // isEpidemic stays 0.
        if (arguments != null) {
            isEpidemic = arguments.getInt(IS_EPIDEMIC, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_vcourse_set, container, false);
        // initView runs before the request so that the header views and the live-list adapter that
        // the lesson-index result writes to already exist.
        initView(view);
        initSeverData();
        return view;
    }

    /**
     * A fragment is no activity: this opens VCourseActivity, the screen that shows the same class
     * V-course page on its own.
     */
    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, VCourseActivity.class));
    }

    /**
     * Sets the flag to 1, so the course-list page built in initViewPage also gets 1.
     */
    public static VCourseFragment init() {
        VCourseFragment vCourseFragment = new VCourseFragment();
        Bundle args = new Bundle();
        args.putInt(IS_EPIDEMIC, 1);
        vCourseFragment.setArguments(args);
        return vCourseFragment;
    }

    @Override
    protected VCourseSetPresenter createPresenter() {
        VCourseSetPresenter vCourseSetPresenter = new VCourseSetPresenter(getActivity());
        // Attaching this fragment as the view lets the presenter's results reach the
        // IVCourseSetView methods implemented here.
        vCourseSetPresenter.attachView(this);
        return vCourseSetPresenter;
    }

    private void initSeverData() {
        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        // Sends the current user id from the global state with a fixed 0 as the second argument.
        mPresenter.getGetLessonIndex(currentUserId, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state listener is added in onResume and removed in onPause, so it runs only while
        // the fragment is resumed and is never registered twice.
        mAppBar.addOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    @Override
    public void getGetLessonIndex(LessonIndexModel lessonIndexModel) { // 请求成功
        // The header numbers are written before the null check, so they are updated even when the
        // live list is missing.
        mTvLearningTimeNum.setText(String.valueOf(lessonIndexModel.getStudyHours()));
        mTvLearningSection.setText(String.valueOf(lessonIndexModel.getStudyLessons()));
        // A null live list leaves the adapter's current items in place; an empty list is still
        // passed on to the adapter.
        if (lessonIndexModel.getTodayLivingList() == null) {
            return;
        }
        if (vClassTheDayLiveAdapter != null) {
            vClassTheDayLiveAdapter.initMDatas((ArrayList) lessonIndexModel.getTodayLivingList());
        }
    }

    @Override
    public void getLivingInfo(LivingInfoModel livingInfoModel) {

    }


    @Override
    public void onError(String error) {

    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String msg) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化VIew
     *
     * @param view
     */
    private void initView(View view) {
        /**
         * 返回，标题，编辑
         * */
        view.findViewById(R.id.c_title_bar).setVisibility(View.GONE);
        mReReturn = view.findViewById(com.melvelor.patriarch.R.id.re_return);
        mTvTitle = view.findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvEdit = view.findViewById(com.melvelor.patriarch.R.id.tv_edit);
        mImgEdt = view.findViewById(com.melvelor.patriarch.R.id.img_edt);
        mReEdit = view.findViewById(com.melvelor.patriarch.R.id.re_edit);

        /**
         * 学习时长，已学课程，学习节数
         * */
        mTvLearningTime = view.findViewById(R.id.tv_learning_time);
        mTvLearningTimeNum = view.findViewById(R.id.tv_learning_time_num);
        mTvLearnTimeTag = view.findViewById(R.id.tv_learn_time_tag);
        mTvLearningCourse = view.findViewById(R.id.tv_learning_course);
        mTvLearningSection = view.findViewById(R.id.tv_learning_section);
        /**
         * 今日直播
         * */
        mRecyclerTheDayLiveView = view.findViewById(R.id.recycler_the_day_live_view);
        // The tab, pager and title-bar ids come from com.melvelor.patriarch.R, while the other ids
        // come from patriarch.R.
        mTabLayout = view.findViewById(com.melvelor.patriarch.R.id.tab_layout);

        mAppBar = view.findViewById(R.id.app_bar);

        mViewPager = view.findViewById(com.melvelor.patriarch.R.id.view_pager);

        mReReturn.setOnClickListener(this);
        mTvTitle.setText("班级V课");
        mTabLayout.addOnTabSelectedListener(new TabSelectedImpl());
        // Needs mViewPager and mTabLayout, which are found above. It must run here because
        // changeViewPage only rebuilds the pager when no adapter exists yet.
        initViewPage();

        mRecyclerTheDayLiveView.setLayoutManager(new LinearLayoutManager(getActivity()));
        vClassTheDayLiveAdapter = new VClassTheDayLiveAdapter(getActivity());
        // Taps on today's live items come back to vClassLiveCallBack.
        vClassTheDayLiveAdapter.setOnVClassLiveItemListener(this);
        mRecyclerTheDayLiveView.setAdapter(vClassTheDayLiveAdapter);

        mSmartLayout = view.findViewById(R.id.smart_layout);
        // Only pull-down refresh is enabled here; paging happens inside the course-list page,
        // which turns on its own load-more.
        mSmartLayout.setEnableRefresh(true);
        mSmartLayout.setEnableLoadMore(false);
        mSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once rather than after the new data arrives.
                if (mSmartLayout.isRefreshing()) {
                    mSmartLayout.finishRefresh();
                }
                /**
                 * 重新请求数据
                 * */
                initSeverData();
                // Reloads the existing pager pages in place and keeps their adapter.
                changeViewPage();
            }
        });

    }

    /**
     * 刷新重新加载数据
     */
    private void changeViewPage() {
        // Builds the pager only if none exists yet; otherwise each page of a known type is asked
        // to reload. With the single page that initViewPage adds, itemCount is 1 and only the
        // VCourseNewsFragment branch runs.
        if (abFragmentPagerAdapter == null) {
            initViewPage();
        } else {
            int itemCount = abFragmentPagerAdapter.getCount();
            if (itemCount > 0) {
                for (int i = 0; i < itemCount; i++) {
                    Fragment vf = abFragmentPagerAdapter.getItem(i);
                    if (vf instanceof VCourseNewsFragment) {
                        ((VCourseNewsFragment) vf).initLazyData();
                    }
                    if (vf instanceof LiveFragment) {
                        ((LiveFragment) vf).initLazyData();
                    }
                }
            }
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPage() {
        // The current page index is read before the adapter is replaced and restored afterwards,
        // so a rebuild keeps the selected tab. On the first build it is 0.
        int viewPagerPosition = mViewPager.getCurrentItem();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(VCourseNewsFragment.init(isEpidemic));
        // One fragment with one title, so the tab strip shows a single tab.
        abFragmentPagerAdapter = new AbFragmentPagerAdapter(getChildFragmentManager(), fragments, new String[]{"课程"});
        mViewPager.setAdapter(abFragmentPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(viewPagerPosition, true);
    }

    /**
     * 今日直播Item回调
     *
     * @param id             课程id
     * @param lessonType     1，课程类型
     * @param lessonRelation 1，关联直播类型
     *                       调用直播地址接口
     */
    @Override
    public void vClassLiveCallBack(String id, final int lessonType, int lessonRelation) {
        // Only a non-empty id with lessonType 1 and lessonRelation 1 asks the presenter for live
        // info. Every other case, including a null id, opens the detail screen with the id as
        // lesson_id. For example, id "42" with lessonType 1 and lessonRelation 2 opens the detail
        // screen.
        if (!TextUtils.isEmpty(id) && lessonType == 1 && lessonRelation == 1) {
            mPresenter.getLivingInfo(id, GlobalVariable.getGlobalVariable().getCurrentUserId());
        } else {/*课程详情*/
            startActivity(new Intent(getActivity(), VCourseDetailActivity.class).putExtra("lesson_id", id));
        }
    }

    /**
     * 滚动状态监听
     */
    private final AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            // Expanded gives a light grey background and collapsed gives white; any other state
            // keeps the current color.
            switch (state) {
                case EXPANDED:
                    mAppBar.setBackgroundColor(Color.parseColor("#F6F6F6"));
                    break;
                case COLLAPSED:
                    mAppBar.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    break;
            }
        }
    };
}
