/*
 * Builds the shared course detail screen: a video player on top, and below it either a tab strip
 * with an intro page and a comment page, or a single comment page under a fixed header. onCreate
 * sets the subclass's layout, finds the views in initView, then calls initData, where a subclass
 * sets up the pages with initViewPage and the player with initVideoPager. Comment fragments report
 * their count back through commentNum, which rewrites the comment tab or header title. A click on
 * the comment bar is passed to the comment fragment on the current page.
 */
package patriarch.v_course.ui.v_course_detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.MVPBaseActivity;
import com.eldevio.common.mvp.view.IBaseLoadingView;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.AbFragmentPagerAdapter;
import patriarch.v_course.VCourseVideoPlayer;

/**
 * Base activity for course detail screens. It handles the comment bar's clicks itself, and it is
 * the ICommentNumListener given to each comment fragment it creates.
 */
public abstract class BaseCourseActivity<V extends IBaseLoadingView, T extends BasePresenter<V>> extends MVPBaseActivity<V, T> implements View.OnClickListener, ICommentNumListener {

    /**
     * Subclasses reach the player through this field, and initVideoPager configures it.
     */
    protected VCourseVideoPlayer mVCourseVideoPlayer;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout mLlCommentBar;

    protected OrientationUtils mOrientationUtils;

    /**
     * Stays null until initViewPage builds it, so onClick and commentNum return early before the
     * pages exist. getPageTitleView reads it without a check, so it must only be called after this
     * is assigned.
     */
    private AbFragmentPagerAdapter pagerAdapter;

    /**
     * Besides showing the fixed header, its visibility serves as the single-comment flag that
     * commentNum reads; singleComment is what makes it visible.
     */
    private RelativeLayout reTab;
    private TextView tvTitle, tvTitleIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there searches it.
        setContentView(getLayoutId());
        initView();
        // Runs after initView, so a subclass can call initViewPage and initVideoPager, which use
        // the fields found there, from its initData.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    // 對View初始化
    protected void initView() {
        // 播放器控制類
        mVCourseVideoPlayer = (VCourseVideoPlayer) findViewById(R.id.v_course_video_player);
        mTabLayout = (TabLayout) findViewById(com.melvelor.patriarch.R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(com.melvelor.patriarch.R.id.view_pager);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        mLlCommentBar = (LinearLayout) findViewById(R.id.ll_comment_bar);
        mLlCommentBar.setOnClickListener(this);
        reTab = findViewById(R.id.re_tab);
        tvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        tvTitleIntro = findViewById(R.id.tv_title_intro);
        // Styling follows selection: a selected tab's title and intro turn teal and fake bold, and
        // an unselected tab goes back to a dark title and grey intro. Tabs without a custom view
        // are skipped, so only tabs built by getPageTitleView are restyled.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) return;
                TextView tvTab = customView.findViewById(com.melvelor.patriarch.R.id.tv_title);
                tvTab.setTextColor(Color.parseColor("#38C1BA"));
                tvTab.getPaint().setFakeBoldText(true);
                TextView tvTabIntro = customView.findViewById(R.id.tv_title_intro);
                tvTabIntro.setTextColor(Color.parseColor("#38C1BA"));
                tvTabIntro.getPaint().setFakeBoldText(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) return;
                TextView tvTab = customView.findViewById(com.melvelor.patriarch.R.id.tv_title);
                tvTab.setTextColor(Color.parseColor("#333333"));
                tvTab.getPaint().setFakeBoldText(false);
                TextView tvTabIntro = customView.findViewById(R.id.tv_title_intro);
                tvTabIntro.setTextColor(Color.parseColor("#999999"));
                tvTabIntro.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * tabs are the page titles given to the adapter; id goes to the comment fragment and intro
     * goes to the intro fragment. If the first title is "评论" there is one comment page. Otherwise
     * there is an intro page, plus a comment page when two or more titles are given; for example
     * {"简介", "评论"} puts the intro at index 0 and comments at index 1.
     */
    protected void initViewPage(String id, String intro, String... tabs) {
        // Null or empty tabs leave the views untouched, and pagerAdapter stays null.
        if (tabs == null || tabs.length == 0) return;
        // 顯示控件
        mTabLayout.setVisibility(View.VISIBLE);
        int tabNum = tabs.length;
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // In this branch singleComment swaps the tab strip for the fixed header, and that visible
        // header later marks single-comment mode.
        if (tabs[0].equals("评论")) {
            mLlCommentBar.setVisibility(View.VISIBLE);
            VCourseDetailCommentFragment courseCommentFragment = VCourseDetailCommentFragment.getInstance(id);
            courseCommentFragment.setCommentNumListener(this);
            fragmentList.add(courseCommentFragment);
            singleComment();
        } else {
            // 默認第一個分類
            VCourseDetailIntroFragment introFragment = VCourseDetailIntroFragment.getInstance(intro);
            fragmentList.add(introFragment);
            // With a single title, only the intro page is created and the comment bar keeps
            // whatever visibility the layout gave it.
            if (tabNum > 1) {
                mLlCommentBar.setVisibility(View.VISIBLE);
                VCourseDetailCommentFragment courseCommentFragment = VCourseDetailCommentFragment.getInstance(id);
                courseCommentFragment.setCommentNumListener(this);
                fragmentList.add(courseCommentFragment);
            }
        }

        // 設置ViewPager適配器
        pagerAdapter = new AbFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabs);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's titles, so the custom views can
        // only be attached after this; each one reads its title back from pagerAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) tab.setCustomView(getPageTitleView(this, i));
        }
        // The custom views are attached after the tabs already exist, so the first tab is
        // highlighted here by hand. It uses a green that differs from the teal applied on later
        // selections.
        TabLayout.Tab firstTab = mTabLayout.getTabAt(0);
        if (firstTab == null) return;
        View customView = firstTab.getCustomView();
        if (customView == null) return;
        TextView tvTab = customView.findViewById(com.melvelor.patriarch.R.id.tv_title);
        TextView tvTabIntro = customView.findViewById(R.id.tv_title_intro);
        tvTab.setTextColor(Color.parseColor("#5AC46C"));
        tvTab.getPaint().setFakeBoldText(true);
        tvTabIntro.setTextColor(Color.parseColor("#5AC46C"));
        tvTabIntro.getPaint().setFakeBoldText(true);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Shows the comment bar only while index 1 is selected, which is the comment page in the
        // two-page layout; every other page hides it.
        @Override
        public void onPageSelected(int position) {
            // 僅在第二頁時顯示評論欄
            mLlCommentBar.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Inflates one tab label whose title comes from pagerAdapter at the same index, styled in the
     * unselected colours at 16sp.
     */
    public View getPageTitleView(Context context, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_v_course_tab, null);
        TextView tvTab = (TextView) view.findViewById(com.melvelor.patriarch.R.id.tv_title);
        TextView tvTabIntro = (TextView) view.findViewById(R.id.tv_title_intro);
        tvTab.setText(pagerAdapter.getPageTitle(index));
        tvTab.setTextColor(Color.parseColor("#333333"));
        tvTab.setTextSize(16);
        tvTabIntro.setTextColor(Color.parseColor("#999999"));
        tvTabIntro.setTextSize(16);
        return view;
    }

    /**
     * Sets up the single-comment header: the tab strip is hidden, the fixed header shows "评论", and
     * tvTitleIntro is made visible for the count that commentNum writes.
     */
    private void singleComment() {
        reTab.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
        tvTitle.setText("评论");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(16);
        tvTitleIntro.setTextSize(16);
        tvTitleIntro.setTextColor(Color.parseColor("#999999"));
        tvTitleIntro.setVisibility(View.VISIBLE);
    }

    protected abstract void initData();

    /**
     * 初始化设置播放器，设置视频播放信息
     */
    protected void initVideoPager(String name, String poster, String videoUrl, int endTime,
                                  GSYSampleCallBack callBack, GSYVideoProgressListener progressListener, boolean isPlay) {
        // 封面图
        ImageView imageView = new ImageView(this);
        // The cover image fills the player area, is cropped to fit, and is passed to the player as
        // its thumbnail.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderEngine.getInstance().displayImage(poster, imageView);
        // 视频时长
        mVCourseVideoPlayer.getTotalTimeTextView().setText(CommonUtil.stringForTime(endTime * 1000));

        // 初始化-设置播放参数
        GSYVideoHelper.GSYVideoHelperBuilder builder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // endTime is in seconds and was multiplied by 1000 above for CommonUtil.stringForTime, so
        // 125 is displayed as two minutes five seconds. A null or empty name becomes an empty
        // title.
        builder.setVideoTitle(TextUtils.isEmpty(name) ? "" : name)
                .setUrl(videoUrl)
                .setThumbImageView(imageView)
                .setRotateWithSystem(false)//不跟随系统方向
                .setSeekRatio(2)//进度条滑动系数
                .setSeekOnStart(getLastStudyProgress() * 1000)//上次播放位置（秒转毫秒）
                .setNeedLockFull(true)//锁定屏幕后全屏幕播放
                .setCacheWithPlay(false)//是否边播放边缓存
                .setShowFullAnimation(false)//关闭全屏动画
                .setRotateViewAuto(false)//关闭自动旋转
                .setShrinkImageRes(R.drawable.icon_video_full_screen)
                .setEnlargeImageRes(R.drawable.icon_video_full_screen)
                .setLockLand(true)//全屏时锁定横屏
                .setVideoAllCallBack(callBack)
                .setGSYVideoProgressListener(progressListener)//进度回调
                .build(mVCourseVideoPlayer);

        // When isPlay is false, the player is only configured and waits for the user to start it.
        if (isPlay) {
            // 直接启动播放，该方法和点击播放按钮效果一样
            mVCourseVideoPlayer.startPlayLogic();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The input opens only when the current page is a comment fragment; on any other page the
        // click does nothing. Exceptions thrown while looking up the page are caught and printed.
        if (id == R.id.ll_comment_bar) {
            // 發表評論
            try {
                int currentItem = mViewPager.getCurrentItem();
                if (pagerAdapter != null) {
                    Fragment item = pagerAdapter.getItem(currentItem);
                    if (item instanceof VCourseDetailCommentFragment){
                        ((VCourseDetailCommentFragment)item).showInput();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void commentNum(int num) {
        // Counts that arrive before initViewPage has built the pages are ignored.
        if (pagerAdapter == null) return;
        // The comment fragment is the only page in single-comment mode, otherwise the second page.
        int currentItem = reTab.getVisibility() == View.VISIBLE ? 0 : 1;
        // Once a count has been written, the stored title carries it, as in "评论(5)", so the
        // branches below use contains rather than equals.
        CharSequence pageTitle = pagerAdapter.getPageTitle(currentItem);
        if (pageTitle == null) return;
        String pageStr = pageTitle.toString();
        if (num > 0) {
            // The count replaces pageStr and is capped for display: 5 gives "(5)" and 150 gives
            // "(99+)".
            if (pageStr.contains("评论")) pageStr = "(" + (num > 99 ? "99+" : num) + ")";
            // In single-comment mode only the header's intro text changes, and the adapter titles
            // stay as they were.
            if (reTab.getVisibility() == View.VISIBLE) tvTitleIntro.setText(pageStr);
            else {
                // With tabs, the stored title becomes "评论" plus the count, e.g. "评论(5)", so the
                // next call finds and replaces it. The tab's intro view shows the bracketed count.
                String[] titles = pagerAdapter.getTitles();
                titles[currentItem] = "评论" + pageStr;
                pagerAdapter.changeTitle(titles);
                TabLayout.Tab tab = mTabLayout.getTabAt(currentItem);
                if (tab == null) return;
                View customView = tab.getCustomView();
                if (customView == null) return;
                TextView tvTabIntro = customView.findViewById(R.id.tv_title_intro);
                tvTabIntro.setVisibility(View.VISIBLE);
                tvTabIntro.setText(pageStr);
            }
        } else if (pageStr.contains("评论") && pageStr.length() > 2) {
            // Reached for a zero or negative count only when the stored title is longer than the
            // bare "评论", meaning a count was shown earlier. In single-comment mode the header's
            // count is cleared; with tabs, the title is reset to "评论" and the intro view is
            // hidden.
            if (reTab.getVisibility() == View.VISIBLE) tvTitleIntro.setText("");
            else {
                String[] titles = pagerAdapter.getTitles();
                titles[currentItem] = "评论";
                pagerAdapter.changeTitle(titles);
                TabLayout.Tab tab = mTabLayout.getTabAt(currentItem);
                if (tab == null) return;
                View customView = tab.getCustomView();
                if (customView == null) return;
                TextView tvTabIntro = (TextView) customView.findViewById(R.id.tv_title_intro);
                tvTabIntro.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the last watched position in seconds; initVideoPager converts it to milliseconds for
     * the starting seek.
     */
    protected abstract long getLastStudyProgress();
}
