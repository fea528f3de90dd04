/*
 * Hosts a ten-page activity record screen for the current child: a TabLayout of custom
 * radio-button tabs drives a ViewPager of page fragments, and a year and semester picker sets the
 * date range those pages query. On start it fetches the child's school years over HTTP, takes the
 * first entry as the default year, stores its range under the "SELECT_DATE" preference keys and
 * passes it through setListener to every refresh listener that is set. Picking a year or semester,
 * clearing the semester, or an EventSwitchChildTab event of type 1 repeats that
 * store-then-broadcast step with a new range. Tab and page selection are kept in step by hand, and
 * several pages show a count label fed both by their fragment's callback and by stored totals.
 */
package patriarch.growthrecord.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.growthrecord.pop.SemesterPopWindow;
import patriarch.growthrecord.pop.YearPopWindow;
import patriarch.model.YearAndSemesterEntity;
import patriarch.more.safecard.EventSwitchChildTab;
import patriarch.yearbook.adapter.ActivityFragmentPagerAdapter;

/**
 * 活动参与
 */
public class ActiveParFragmentContainer extends VBaseFragment implements
        View.OnClickListener,
        YearPopWindow.OnSelectYearListener,
        SemesterPopWindow.OnSelectSemesterListener {

    private TabLayout tabLayout;
    /**
     * Index of the tab whose radio button is checked; -1 only until initView builds the tabs and
     * checks the first one, after which it always holds a valid tab index and moves on each tab or
     * page selection.
     */
    private int prePos = -1;
    private ViewPager viewPager;

    /**
     * Page fragments in the same order as secondLevel, so position i here is tab i; cleared and
     * refilled in initView and handed to the pager adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView tvYear;
    private TextView tvSemester;
    private ImageView ivClose;
    /**
     * Last pop windows shown, kept so onDestroy can dismiss them; each click builds a new window
     * and replaces the reference.
     */
    private SemesterPopWindow semesterPopWindow;
    private YearPopWindow popupWindow;
    public static final String STUDENT_ID = "STUDENT_ID";
    /**
     * School years with their semesters from the server. Starts as an empty list and is replaced
     * by the parsed response, which can set it to null, hence the null checks before use.
     */
    private List<YearAndSemesterEntity.DataBean> data;
    /**
     * Year whose semesters the semester picker lists; null until the first response, a year pick
     * or a matching event, and the semester picker refuses to open while it is null.
     */
    private YearAndSemesterEntity.DataBean selYear;
    /**
     * One optional receiver per page kind; setListener notifies whichever are set, and each setter
     * keeps only the latest receiver.
     */
    private OnRefreshDataListener onRefreshDataListener;
    private OnRefreshActiveDataListener onRefreshActiveDataListener;
    private OnRefreshWorksDataListener onRefreshWorksDataListener;
    private OnRefreshFamilyTaskListener onRefreshFamilyTaskListener;
    private OnRefreshChildWorkListener onRefreshChildWorkListener;
    private OnRefreshPhotosListener onRefreshPhotosListener;
    private OnRefreshPhotosParListener onRefreshPhotosParListener;
    private OnRefreshCoreExperienceListener coreExperienceListener;

    //查询参数
    private String selectGradeId = "0";
    /**
     * Range last chosen through a year pick, a semester pick or an event, always cut to its first
     * ten characters.
     */
    private String startDate;
    private String endDate;
    /**
     * Range of the selected year alone, kept apart from startDate and endDate so clearing the
     * semester can fall back to it.
     */
    private String yearStartDate;
    private String yearEndDate;
    private TextView tvTotal;
    private RelativeLayout rlSelect;
    private TextView tvChild;
    private TextView tvChildPar;
    private TextView tvCoreExperience;
    private TextView tvAttri;
    private OnRefreshAttributeListener onRefreshAttributeListener;

    /**
     * An empty list rather than null, so tapping the year label before the request returns opens
     * an empty picker instead of doing nothing.
     */
    public ActiveParFragmentContainer() {
        data = new ArrayList<>();
    }

    public static ActiveParFragmentContainer create() {
        return new ActiveParFragmentContainer();
    }

    @Override
    public View getLayoutView() {
        // initView looks up every view through rootView, so it relies on this assignment having
        // run.
        rootView = getLayoutInflater().inflate(R.layout.fragment_active_participate_container, null);
        return rootView;
    }

    /**
     * Tab labels in display order. onPageSelected refers to pages by hard-coded positions (1 and 5
     * to 9), so reordering or inserting labels changes which page hides the picker and which count
     * label appears. The labels also choose each page fragment in initView.
     */
    private ArrayList<String> secondLevel = new ArrayList<>(Arrays.asList(
            "活动记录",
            "儿童发展",
            "教学目标",
            "观察记录",
            "活动延伸",
            "照片视频",
            "幼儿作品",
            "家长上传",
            "表征与分享",
            "核心经验"
    ));

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy; the isRegistered check keeps a repeated
        // initView from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabLayout = rootView.findViewById(R.id.tabLayout);
        rlSelect = rootView.findViewById(R.id.rl_select);
        viewPager = rootView.findViewById(R.id.participate_container_pager);
        tvYear = rootView.findViewById(R.id.tv_year);
        tvSemester = rootView.findViewById(R.id.tv_semester);
        ivClose = rootView.findViewById(R.id.iv_close);
        tvTotal = rootView.findViewById(R.id.tv_total);
        tvChild = rootView.findViewById(R.id.tv_child);
        tvChildPar = rootView.findViewById(R.id.tv_childPar);
        tvCoreExperience = rootView.findViewById(R.id.tvCoreExperience);
        tvAttri = rootView.findViewById(R.id.tvAttri);


        // Builds one tab per label with a custom view holding a RadioButton; only the first tab's
        // button starts checked, and prePos is set to 0 to match.
        int i = 0;
        for (String level : secondLevel) {
            TabLayout.Tab tab = tabLayout.newTab();
            // 自定义一个tab点
            View view = View.inflate(rootView.getContext(), R.layout.customer_tab, null);
            RadioButton textView = view.findViewById(R.id.is_gradle_item);
            // Not clickable, so a tap reaches the tab rather than toggling the button; its checked
            // state is set only by the two selection listeners below.
            textView.setClickable(false);
            textView.setText(level);
            if (i == 0) {
                prePos = 0;
                textView.setChecked(true);
            }
            tab.setCustomView(view);
            tabLayout.addTab(tab);
            i++;
        }

        // Hides the indicator line, leaving the checked RadioButton as the only mark of the
        // selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);

        // Cleared first so a second initView does not append a second set of pages.
        fragments.clear();
        // Chooses each page fragment by its label and adds it in label order, keeping fragment
        // index equal to tab index. Pages with a count label get a callback that writes the
        // reported number into that label, while onPageSelected decides which label is visible.
        for (int i1 = 0; i1 < secondLevel.size(); i1++) {
            switch (secondLevel.get(i1)) {
                case "照片视频":
                    PhotoAndVideoFragment fragment = new PhotoAndVideoFragment(0);
                    fragment.setOnGetPhotosNumListener(number -> {
                        tvTotal.setText(String.format("照片视频数量：%s", number));
                    });
                    fragments.add(fragment);
                    break;
                case "幼儿作品":
                    MessageChildFragment childFragment = MessageChildFragment.create();
                    childFragment.setOnGetWorksNumListener(number -> {
                        ZLog.e("Levion幼儿作品" + number);
                        tvChild.setText(String.format("幼儿作品数量：%s", number));
                    });
                    fragments.add(childFragment);
                    break;
                case "家长上传":
                    PhotoAndVideoParFragment parFragment = new PhotoAndVideoParFragment(1);
                    parFragment.setOnGetPhotosParNumListener(number -> tvChildPar.setText(String.format("照片视频数量：%s", number)));
                    fragments.add(parFragment);
                    break;
                case "活动延伸":
                    fragments.add(MessageFamilyTaskFragment.create());
                    break;
                case "表征与分享":
                    RepresentationFragment representationFragment = RepresentationFragment.create();
                    representationFragment.setOnGetAttributeNumListener(attributeNum -> {
                        tvAttri.setText(String.format("表征分享总数%s",attributeNum));
                    });

                    fragments.add(representationFragment);
                    break;
                case "教学目标":
                    fragments.add(TeachTargetFragment.create());
                    break;
                case "核心经验":
                    CoreExperienceFragment coreExperienceFragment = CoreExperienceFragment.create();
                    coreExperienceFragment.setOnGetCoreExperienceNumListener(coreExperienceNum -> {
                        ZLog.e("核心经验总数 "+coreExperienceNum);
                        tvCoreExperience.setText("核心经验总数："+coreExperienceNum);
                    });
                    fragments.add(coreExperienceFragment);
                    break;
                case "观察记录":
                    fragments.add(MessageObserveFragment.create());
                    break;
                case "儿童发展":
                    fragments.add(ChildDevelopFragment.create());
                    break;
                // 活动记录 falls through to default, so it and any label not listed above get an
                // ActiveParFragment.
                case "活动记录":

                default:
                    fragments.add(ActiveParFragment.create());
            }
        }

        // The child fragment manager ties the page fragments' lifetimes to this fragment.
        ActivityFragmentPagerAdapter pagerAdapter = new ActivityFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit counts pages on each side of the current one, so the list size keeps every
        // page alive while swiping across all ten.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab, then unchecks the button at prePos and checks
                // the new one. The pager's onPageSelected then runs for the new page and repeats
                // the radio steps, still leaving one button checked.
                viewPager.setCurrentItem(tab.getPosition());
                if (prePos != -1) {
                    // getTabAt(prePos) is not null here, since prePos only ever holds indices of
                    // the tabs added in initView.
                    View view = tabLayout.getTabAt(prePos).getCustomView();
                    if (view != null) {
                        RadioButton preRb = view.findViewById(R.id.is_gradle_item);

                        preRb.setChecked(false);
                    }
                    prePos = tab.getPosition();
                }

                View view = tabLayout.getTabAt(tab.getPosition()).getCustomView();
                if (view != null) {
                    RadioButton rb = view.findViewById(R.id.is_gradle_item);
                    rb.setChecked(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 1 (儿童发展) hides the year and semester bar; every other page shows it.
                if (i == 1) {
                    rlSelect.setVisibility(View.GONE);
                } else {
                    rlSelect.setVisibility(View.VISIBLE);
                }

                // Pages 5 to 9 each show one count label and hide the other four; pages 0 to 4
                // hide all five. Example: swiping to page 8 reads attriNum from the Total
                // preferences, writes it into tvAttri and makes only tvAttri visible.
                if (i == 5 || i == 6 || i == 7 || i == 8 || i == 9) {
                    if (i == 5) {
                        // Each count is read back from the "Total" preference group with 0 as
                        // default; the stored value has to be an Integer, since the cast to int
                        // unboxes it.
                        int total = (int) SPUtils.get(getActivity(), "Total", "photo", 0);
                        tvTotal.setText(String.format("照片视频数量：%s", total));
                        tvTotal.setVisibility(View.VISIBLE);
                        tvChild.setVisibility(View.GONE);
                        tvChildPar.setVisibility(View.GONE);
                        tvCoreExperience.setVisibility(View.GONE);
                        tvAttri.setVisibility(View.GONE);
                    } else if (i == 6){
                        int num = (int) SPUtils.get(getActivity(), "Total", "child", 0);
                        ZLog.e("Levionposition==6"+num);
                        tvChild.setText(String.format("幼儿作品数量：%s", num));
                        tvChild.setVisibility(View.VISIBLE);
                        tvTotal.setVisibility(View.GONE);
                        tvChildPar.setVisibility(View.GONE);
                        tvCoreExperience.setVisibility(View.GONE);
                        tvAttri.setVisibility(View.GONE);
                    }
                    else if (i == 9){
                        int coreNum = (int) SPUtils.get(getActivity(), "Total", "coreNum", 0);
                        ZLog.e("Levionposition==9"+coreNum);
                        tvCoreExperience.setText("核心经验总数："+coreNum);

                        tvChild.setVisibility(View.GONE);
                        tvTotal.setVisibility(View.GONE);
                        tvChildPar.setVisibility(View.GONE);
                        tvAttri.setVisibility(View.GONE);
                        tvCoreExperience.setVisibility(View.VISIBLE);
                    }else if (i == 8){
                        int number = (int) SPUtils.get(getActivity(), "Total", "attriNum", 0);
                        tvAttri.setText(String.format("表征分享总数：%s",number));

                        tvChild.setVisibility(View.GONE);
                        tvTotal.setVisibility(View.GONE);
                        tvChildPar.setVisibility(View.GONE);
                        tvCoreExperience.setVisibility(View.GONE);
                        tvAttri.setVisibility(View.VISIBLE);
                    }else {
                        // Only page 7, the parent upload page, reaches this branch, and it shows
                        // the photoPar total in tvChildPar.
                        int total = (int) SPUtils.get(getActivity(), "Total", "photoPar", 0);
                        tvChildPar.setText(String.format("照片视频数量：%s", total));
                        tvChildPar.setVisibility(View.VISIBLE);
                        tvTotal.setVisibility(View.GONE);
                        tvCoreExperience.setVisibility(View.GONE);
                        tvAttri.setVisibility(View.GONE);
                        tvChild.setVisibility(View.GONE);
                    }
                } else {
                    // Pages 0 to 4 have no count label.
                    tvTotal.setVisibility(View.GONE);
                    tvChild.setVisibility(View.GONE);
                    tvChildPar.setVisibility(View.GONE);
                    tvCoreExperience.setVisibility(View.GONE);
                    tvAttri.setVisibility(View.GONE);
                }

                // Moves the tab strip's scroll position and selects the matching tab. The
                // RadioButton states below are updated by hand.
                tabLayout.setScrollPosition(i, 0f, true);
                // After a tab tap this tab is already selected, so select() only reports a
                // reselect, which is ignored. After a swipe it fires onTabSelected, which updates
                // prePos and the buttons first; the steps below then uncheck and recheck the same
                // button, still leaving exactly one checked.
                tabLayout.getTabAt(i).select();
                if (prePos != -1) {
                    View view = tabLayout.getTabAt(prePos).getCustomView();
                    if (view != null) {
                        RadioButton preRb = view.findViewById(R.id.is_gradle_item);
                        preRb.setChecked(false);
                    }
                    prePos = i;
                }

                View view = tabLayout.getTabAt(i).getCustomView();
                if (view != null) {
                    RadioButton rb = view.findViewById(R.id.is_gradle_item);
                    rb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Started last, once the pages exist; its response broadcasts the default year range to
        // whichever listeners are set by then.
        getYearAndSemesterList();
    }

    @Override
    public void initLister() {
        super.initLister();
        // Taps on the year label, the semester label and the close icon all go to onClick.
        tvYear.setOnClickListener(this);
        tvSemester.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * Requests the current child's year list with the auth token. On success the first entry
     * becomes the default year: its dates go to the year fields and the SELECT_DATE preferences,
     * then out through setListener. These dates are passed on whole, without the ten-character cut
     * applied to later picks. A failure changes nothing, leaving data as it was.
     */
    private void getYearAndSemesterList() {
        String url = HomePageMethod.getYearAndSemesterList(((GlobalVariable.getGlobalVariable().getCurrentChildId())));
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.d("学年列表 -> " + result);
                YearAndSemesterEntity yearAndSemesterEntity = new Gson().fromJson(result, YearAndSemesterEntity.class);
                data = yearAndSemesterEntity.getData();
                // A response whose data is null or empty sets no default, and a null list also
                // keeps the year picker from opening.
                if (data != null) {
                    if (data.size() > 0) {
                        String startDate = data.get(0).getStartDate();
                        String endDate = data.get(0).getEndDate();
                        yearStartDate = startDate;
                        yearEndDate = endDate;
                        SPUtils.put(BaseApplication.getContext(), "SELECT_DATE", "START_DATE", startDate);
                        SPUtils.put(BaseApplication.getContext(), "SELECT_DATE", "END_DATE", endDate);
                        tvYear.setText(data.get(0).getYear());
                        // Set so the semester picker can open without a year having been picked by
                        // hand.
                        selYear = data.get(0);
                        setListener(startDate, endDate);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_year:
                // Opens the year picker whenever a list is present, even an empty one.
                if (data != null) {
                    showYearPop(tvYear, data);
                }
                break;
            case R.id.tv_semester:
                // Semesters come from the selected year, so a toast asks for a year first when
                // none is set.
                if (selYear == null) {
                    ToastUtils.shortToastMessage(getContext(), "请先选择学年");
                    return;
                }
                showSemesterPop(tvSemester, selYear.getSemesterList());
                break;
            case R.id.iv_close:
                // The close icon doubles as the semester dropdown: while the placeholder 选择学期 is
                // shown it opens the semester picker, otherwise it clears the chosen semester. The
                // placeholder must match the text set in onSelectYear and a few lines below.
                String semesterText = tvSemester.getText().toString();
                if (semesterText.equals("选择学期")) {
                    if (selYear == null) {
                        ToastUtils.shortToastMessage(getContext(), "请先选择学年");
                        return;
                    }
                    showSemesterPop(tvSemester, selYear.getSemesterList());
                    return;
                }
                // Clearing resets the label and icon, blanks the stored semester, then stores and
                // broadcasts the selected year's full range again.
                tvSemester.setText("选择学期");
                ivClose.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.pop_semester_down));
                // An empty string marks no stored semester, the same value onDestroy writes.
                SPUtils.put(getContext(), "SEMESTER_POP", "SELECT_SEMESTER", "");
                SPUtils.put(getContext(), "SELECT_DATE", "START_DATE", yearStartDate);
                SPUtils.put(getContext(), "SELECT_DATE", "END_DATE", yearEndDate);
                setListener(yearStartDate, yearEndDate);
                break;
        }
    }



    /**
     * Range of the selected year, ignoring any semester; null until the list loads or a year is
     * picked.
     */
    public String getYearStartDate() {
        return yearStartDate;
    }

    public String getYearEndDate() {
        return yearEndDate;
    }

    /**
     * Each call builds a new window over the given list and shows it 20 pixels below the anchor;
     * picks come back through onSelectYear.
     */
    private void showYearPop(View view, List<YearAndSemesterEntity.DataBean> data) {
        popupWindow = new YearPopWindow(getContext(), getActivity(), data);
        popupWindow.setOnSelectYearListener(this);
        popupWindow.showAsDropDown(view, 0, 20);
    }

    /**
     * Lists the selected year's semesters in a new window under tvSemester; picks come back
     * through onSelectSemester.
     */
    private void showSemesterPop(View view, List<YearAndSemesterEntity.DataBean.SemesterListBean> semesterList) {
        semesterPopWindow = new SemesterPopWindow(getContext(), getActivity(), semesterList);
        semesterPopWindow.setOnSelectSemesterListener(this);
        semesterPopWindow.showAsDropDown(tvSemester, 0, 20);
    }

    @Override
    public void onSelectYear(YearAndSemesterEntity.DataBean year) {
        if (year != null) {
            selYear = year;
            tvYear.setText(year.getYear());
            // Keeps the first ten characters of each date; a date string shorter than ten
            // characters makes substring throw StringIndexOutOfBoundsException.
            startDate = year.getStartDate().substring(0, 10);
            endDate = year.getEndDate().substring(0, 10);
            yearStartDate = startDate;
            yearEndDate = endDate;
            SPUtils.put(getContext(), "SELECT_DATE", "START_DATE", startDate);
            SPUtils.put(getContext(), "SELECT_DATE", "END_DATE", endDate);
            setListener(startDate, endDate);
            tvSemester.setText("选择学期");
            ivClose.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.pop_semester_down));
        }
    }

    @Override
    public void onSelectSemester(YearAndSemesterEntity.DataBean.SemesterListBean semesterListBean) {
        if (semesterListBean != null) {
            String semester = semesterListBean.getSemester();
            tvSemester.setText(semester);
            ivClose.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.pop_semester_close));
            startDate = semesterListBean.getStartDate().substring(0, 10);
            endDate = semesterListBean.getEndDate().substring(0, 10);
            SPUtils.put(getContext(), "SELECT_DATE", "START_DATE", startDate);
            SPUtils.put(getContext(), "SELECT_DATE", "END_DATE", endDate);
            setListener(startDate, endDate);
        }
    }

    /**
     * Passes one range to every listener that is set, in a fixed order, skipping null ones; with
     * none set it only returns. Every caller writes the same range to SELECT_DATE before calling,
     * so the preferences and the listeners agree on one range.
     */
    private void setListener(String startDate, String endDate) {
        if(onRefreshDataListener != null) onRefreshDataListener.onSelectedRefresh(startDate, endDate);
        if(onRefreshActiveDataListener != null) onRefreshActiveDataListener.onSelectedActiveRefresh(startDate, endDate);
        if(onRefreshWorksDataListener != null) onRefreshWorksDataListener.onSelectedWorksRefresh(startDate, endDate);
        if(onRefreshFamilyTaskListener != null) onRefreshFamilyTaskListener.onSelectedFamilyTaskRefresh(startDate, endDate);
        if(onRefreshChildWorkListener != null) onRefreshChildWorkListener.onSelectedChildWorkRefresh(startDate, endDate);
        if(onRefreshPhotosListener != null) onRefreshPhotosListener.onSelectedPhotosRefresh(startDate, endDate);
        if(onRefreshPhotosParListener != null) onRefreshPhotosParListener.onSelectedPhotosParRefresh(startDate, endDate);
        if(onRefreshAttributeListener != null) onRefreshAttributeListener.onRefreshAttribute(startDate, endDate);
        if(coreExperienceListener != null) {
            coreExperienceListener.onRefreshCoreExperience(startDate, endDate);
        }
    }

    /**
     * Runs on the main thread. Only type 1 is handled: the pager moves with animation to the given
     * index, then, if both ids are non-empty and the year list has loaded, the matching year and
     * semester become the selection, and both ids and the semester range are stored and broadcast.
     * A matching year with no matching semester still sets selYear and the year label.
     * yearStartDate and yearEndDate are left as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(EventSwitchChildTab eventSwitchChildTab) {
        if (eventSwitchChildTab.getType() == 1) {
            viewPager.setCurrentItem(eventSwitchChildTab.getChildTabIndex(),true);
            String yearId = eventSwitchChildTab.getYearId();
            String semesterId = eventSwitchChildTab.getSemesterId();
            if (!TextUtils.isEmpty(yearId) && !TextUtils.isEmpty(semesterId)) {
                // Ignored when the event arrives before the year list has loaded; the page switch
                // above has already happened.
                if (data == null || data.isEmpty()) return;
                for (YearAndSemesterEntity.DataBean dataBean : data) {
                    if (dataBean.getYearId().equals(yearId)) {
                        tvYear.setText(dataBean.getYear());
                        selYear = dataBean;
                        for (YearAndSemesterEntity.DataBean.SemesterListBean semesterListBean : dataBean.getSemesterList()) {
                            if (semesterListBean.getSemesterId().equals(semesterId)) {
                                tvSemester.setText(semesterListBean.getSemester());
                                startDate = semesterListBean.getStartDate().substring(0, 10);
                                endDate = semesterListBean.getEndDate().substring(0, 10);
                                SPUtils.put(getContext(), "SELECT_DATE", "START_DATE", startDate);
                                SPUtils.put(getContext(), "SELECT_DATE", "END_DATE", endDate);
                                // The ids are stored under the same keys that onDestroy resets.
                                SPUtils.put(getContext(), "SEMESTER_POP", "SELECT_SEMESTER", semesterId);
                                SPUtils.put(getContext(), "YEAR_POP", "SELECT_YEAR", yearId);
                                setListener(startDate, endDate);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (semesterPopWindow != null) {
            semesterPopWindow.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        SPUtils.put(getContext(), "YEAR_POP", "SELECT_YEAR", "");
        SPUtils.put(getContext(), "SEMESTER_POP", "SELECT_SEMESTER", "");
        SPUtils.put(getContext(), "YEAR_POP", "SELECT_YEAR_POSITION", -1);
    }

    /**
     * Each setter holds one receiver; a later call replaces the earlier one, and passing null
     * stops that kind of broadcast.
     */
    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    public void setOnRefreshActiveDataListener(OnRefreshActiveDataListener onRefreshActiveDataListener) {
        this.onRefreshActiveDataListener = onRefreshActiveDataListener;
    }

    public void setOnRefreshWorksDataListener(OnRefreshWorksDataListener onRefreshWorksDataListener) {
        this.onRefreshWorksDataListener = onRefreshWorksDataListener;
    }

    public void setOnRefreshFamilyTaskListener(OnRefreshFamilyTaskListener onRefreshFamilyTaskListener) {
        this.onRefreshFamilyTaskListener = onRefreshFamilyTaskListener;
    }

    public void setOnRefreshChildWorkListener(OnRefreshChildWorkListener onRefreshChildWorkListener) {
        this.onRefreshChildWorkListener = onRefreshChildWorkListener;
    }

    public void setOnRefreshPhotosListener(OnRefreshPhotosListener onRefreshPhotosListener) {
        this.onRefreshPhotosListener = onRefreshPhotosListener;
    }

    public void setOnRefreshPhotosParListener(OnRefreshPhotosParListener onRefreshPhotosParListener) {
        this.onRefreshPhotosParListener = onRefreshPhotosParListener;
    }

    public void setOnRefreshCoreExperienceListener(OnRefreshCoreExperienceListener coreExperienceListener) {
        this.coreExperienceListener = coreExperienceListener;
    }

    public void setOnRefreshAttributeListener(OnRefreshAttributeListener onRefreshAttributeListener) {
        this.onRefreshAttributeListener = onRefreshAttributeListener;
    }

    /**
     * Package-private callback types, one per page kind, each receiving the start and end of the
     * selected range; only classes in this package can implement them.
     */
    interface OnRefreshDataListener {
        void onSelectedRefresh(String startDate, String endDate);
    }



    interface OnRefreshActiveDataListener {
        void onSelectedActiveRefresh(String startDate, String endDate);
    }



    interface OnRefreshWorksDataListener {
        void onSelectedWorksRefresh(String startDate, String endDate);
    }



    interface OnRefreshFamilyTaskListener {
        void onSelectedFamilyTaskRefresh(String startDate, String endDate);
    }


    interface OnRefreshChildWorkListener {
        void onSelectedChildWorkRefresh(String startDate, String endDate);
    }


    interface OnRefreshPhotosListener {
        void onSelectedPhotosRefresh(String startDate, String endDate);
    }


    interface OnRefreshPhotosParListener {
        void onSelectedPhotosParRefresh(String startDate, String endDate);
    }


    /**
     * setListener calls this one last, after every other listener that is set.
     */
    interface OnRefreshCoreExperienceListener {
        void onRefreshCoreExperience(String startDate, String endDate);
    }

    /**
     * setListener calls this one second to last, just before the core experience listener.
     */
    interface OnRefreshAttributeListener {
        void onRefreshAttribute(String startDate, String endDate);
    }


}
