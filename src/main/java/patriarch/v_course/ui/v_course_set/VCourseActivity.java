/*
 * Hosts a screen with the user's study figures, a list of today's live lessons and a two-tab pager
 * holding a course fragment and a LiveFragment. onCreate builds the views and then asks the
 * presenter for the lesson index; getGetLessonIndex fills the figures and today's list.
 * Pull-to-refresh repeats that request and makes every pager fragment reload its first page
 * through initLazyData. While the activity is resumed, the app bar background colour follows its
 * expanded or collapsed state. Taps on today's lessons follow the same live-or-detail rule as
 * LiveFragment.
 */
package patriarch.v_course.ui.v_course_set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.eldevio.common.mvp.MVPBaseActivity;
import com.eldevio.common.widget.TabSelectedImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.adapter.AbFragmentPagerAdapter;
import patriarch.common.GlobalVariable;
import patriarch.v_course.adapter.VClassTheDayLiveAdapter;
import patriarch.v_course.mvp.model.LessonIndexModel;
import patriarch.v_course.mvp.model.LivingInfoModel;
import patriarch.v_course.mvp.presenter.IVCourseContract;
import patriarch.v_course.mvp.presenter.VCourseSetPresenter;
import patriarch.v_course.ui.v_course_detail.VCourseDetailActivity;

public class VCourseActivity extends MVPBaseActivity<IVCourseContract.IVCourseSetView, VCourseSetPresenter> implements IVCourseContract.IVCourseSetView, View.OnClickListener, VClassTheDayLiveAdapter.OnVClassLiveItemListener {
    private RelativeLayout mReReturn, mReEdit;
    private TextView mTvTitle, mTvLearningTime, mTvLearningTimeNum, mTvLearnTimeTag, mTvLearningCourse, mTvLearningSection, mTvEdit;
    private RecyclerView mRecyclerTheDayLiveView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    //当日直播的课程
    private VClassTheDayLiveAdapter vClassTheDayLiveAdapter;
    //ViewPage
    private AbFragmentPagerAdapter abFragmentPagerAdapter;
    private AppBarLayout mAppBar;
    private ImageView mImgEdt;
    private SmartRefreshLayout mSmartLayout;

    /**
     * This static entry point uses the caller's activity both as the intent context and to start
     * this screen.
     */
    public static void startAct(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, VCourseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcourse_set);
        // The bus subscription is registered here and unregistered in onDestroy, so it lasts for
        // the activity's whole lifetime.
        EventBus.getDefault().register(this);
        // initView must run first, because the lesson index result writes into the text views and
        // the adapter that initView looks up and creates.
        initView();
        initSeverData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected VCourseSetPresenter createPresenter() {
        VCourseSetPresenter vCourseSetPresenter = new VCourseSetPresenter(this);
        vCourseSetPresenter.attachView(this);
        return vCourseSetPresenter;
    }

    private void initSeverData() {
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        // The user id and the fixed 0 are passed unchanged to the presenter, which replies through
        // getGetLessonIndex.
        mPresenter.getGetLessonIndex(userId, 0);
    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String value) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void getGetLessonIndex(LessonIndexModel lessonIndex) {
        // lessonIndex is dereferenced without a check, so the presenter must deliver a non-null
        // model. The hour and lesson counts are shown as plain numbers through String.valueOf.
        mTvLearningTimeNum.setText(String.valueOf(lessonIndex.getStudyHours()));
        mTvLearningSection.setText(String.valueOf(lessonIndex.getStudyLessons()));
        // A missing today list returns early, after the counts above are already updated, and
        // leaves the previous rows in the adapter. An empty list still goes to the adapter and
        // replaces its data.
        if (lessonIndex.getTodayLivingList() == null) {
            return;
        }
        if (vClassTheDayLiveAdapter != null) {
            vClassTheDayLiveAdapter.initMDatas((ArrayList) lessonIndex.getTodayLivingList());
        }
    }

    private void initView() {
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvEdit = findViewById(com.melvelor.patriarch.R.id.tv_edit);
        mImgEdt = findViewById(com.melvelor.patriarch.R.id.img_edt);
        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);
        mTvLearningTime = findViewById(R.id.tv_learning_time);
        mTvLearningTimeNum = findViewById(R.id.tv_learning_time_num);
        mTvLearnTimeTag = findViewById(R.id.tv_learn_time_tag);
        mTvLearningCourse = findViewById(R.id.tv_learning_course);
        mTvLearningSection = findViewById(R.id.tv_learning_section);
        mRecyclerTheDayLiveView = findViewById(R.id.recycler_the_day_live_view);
        mTabLayout = findViewById(com.melvelor.patriarch.R.id.tab_layout);
        mAppBar = findViewById(R.id.app_bar);
        mViewPager = findViewById(com.melvelor.patriarch.R.id.view_pager);
        mReReturn.setOnClickListener(this);
        mTvTitle.setText("班级V课");


        // The tab and pager views are looked up above because initViewPage, called next, reads and
        // configures both.
        mTabLayout.addOnTabSelectedListener(new TabSelectedImpl());
        //初始化ViewPage 可以通过 changeViewPage() 刷新数据
        initViewPage();

        //RecyclerView 当日直播
        RecyclerView.LayoutManager classManage = new LinearLayoutManager(this);
        mRecyclerTheDayLiveView.setLayoutManager(classManage);
        // Today's lessons reuse the same adapter type as LiveFragment, and this activity receives
        // the row taps.
        vClassTheDayLiveAdapter = new VClassTheDayLiveAdapter(this);
        vClassTheDayLiveAdapter.setOnVClassLiveItemListener(this);
        mRecyclerTheDayLiveView.setAdapter(vClassTheDayLiveAdapter);
        //下拉刷新监听
        mSmartLayout = findViewById(R.id.smart_layout);
        // Only pull-to-refresh is enabled on this layout; paging of the live list happens inside
        // LiveFragment.
        mSmartLayout.setEnableRefresh(true);
        //不加载更多
        mSmartLayout.setEnableLoadMore(false);
        mSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新结束
                if (mSmartLayout.isRefreshing()) {
                    // The indicator is closed at once, before the requests are sent, so it never
                    // waits for their replies.
                    mSmartLayout.finishRefresh();
                }
                //调用接口
                initSeverData();
                //刷新viewPage 数据
                changeViewPage();

            }
        });
    }

    /**
     * 修改ViewPage 数据刷新
     */
    private void changeViewPage() {
        //ViewPage 没有初始化
        if (abFragmentPagerAdapter == null) {
            // The pager is built on first use if it has not been set up yet.
            initViewPage();
        } else {
            //遍历所有的fragment
            int count = abFragmentPagerAdapter.getCount();
            // Each fragment the adapter returns is told to reload from its first page; fragments
            // of any other type are skipped.
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    Fragment fragment = abFragmentPagerAdapter.getItem(index);
                    if (fragment instanceof VCourseNewsFragment) {
                        ((VCourseNewsFragment) fragment).initLazyData();
                    }
                    if (fragment instanceof LiveFragment) {
                        ((LiveFragment) fragment).initLazyData();
                    }
                }
            }
        }
    }

    /**
     * 初始化ViewPage
     */
    private void initViewPage() {
        //当前viewPage 下标
        int viewPageCurrentIndex = mViewPager.getCurrentItem();
        // The current page is read before a new adapter replaces the old one, so a rebuild returns
        // to the same tab. On the first build the pager has no adapter and reports 0, which is the
        // course tab.
        ArrayList<Fragment> fragments = new ArrayList<>();
        //课程
        VCourseNewsFragment vCourseNewsFragment = new VCourseNewsFragment();
        fragments.add(vCourseNewsFragment);
        //直播
        LiveFragment liveFragment = new LiveFragment();
        fragments.add(liveFragment);

        // Titles are given in the same order as the fragments, so index 0 is the course tab and
        // index 1 the live tab.
        abFragmentPagerAdapter = new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"课程", "直播"});
        mViewPager.setAdapter(abFragmentPagerAdapter);
        //使用 TabLayout 和 ViewPager 相关联
        mTabLayout.setupWithViewPager(mViewPager);
        //设置viewPage 被选中（显示内容）
        mViewPager.setCurrentItem(viewPageCurrentIndex, true);
    }

    /**
     * 监听appBar 滑动结束事件
     */
    private final AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener() {
        // This listener is active only between onResume and onPause. The expanded and collapsed
        // states each set their own background colour, and intermediate offsets keep whichever
        // colour was set last.
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            switch (state) {
                case EXPANDED:
                    //已经展开
                    mAppBar.setBackgroundColor(Color.parseColor("#F6F6F6"));
                    break;
                case COLLAPSED:
                    //已经折叠
                    mAppBar.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case IDLE:
                    //中间 不做处理
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        //返回
        if (view.getId() == com.melvelor.patriarch.R.id.re_return) {
            // Only the return button is given this listener in initView, so any other id is
            // ignored.
            finish();
        }
    }

    @Override
    public void onResume() {
        // The offset listener is added on each resume and removed on each pause, so it is
        // registered at most once while the screen is visible.
        super.onResume();
        //监听appBar 滑动
        mAppBar.addOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        //移除监听
        mAppBar.removeOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    /**
     * 某一直播课程点击
     *
     * @param lessonId  课程id
     * @param liveType  直播方式
     * @param liveState 直播状态
     */
    @Override
    public void vClassLiveCallBack(String lessonId, int liveType, int liveState) {
        // Only a non-empty id with live type 1 and live state 1 requests live info. For example,
        // type 2 with state 1 opens the detail screen, passing the id under the key lesson_id.
        if (!TextUtils.isEmpty(lessonId) && liveType == 1 && liveState == 1) {
            //获取直播信息
            mPresenter.getLivingInfo(lessonId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        } else {
            //其他，进入课程详情页
            Intent intent = new Intent(VCourseActivity.this, VCourseDetailActivity.class);
            intent.putExtra("lesson_id", lessonId);
            startActivity(intent);
        }
    }

    @Override
    public void getLivingInfo(LivingInfoModel livingInfoModel) {

    }
}
