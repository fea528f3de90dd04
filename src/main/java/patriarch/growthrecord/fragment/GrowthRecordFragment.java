/*
 * Hosts seven record tabs in a ViewPager under a header showing the current child's photo, name,
 * school and class. loadInfo fills the header from GlobalVariable and HomeFragment each time the
 * page becomes visible and on certain EventBus types. On a child switch, the header is filled
 * directly from the event's fields instead. Tapping the header opens the student switcher. An
 * EventSwitchParentTab event selects a tab and, one second later, posts an EventSwitchChildTab for
 * the selected page's inner tab; pending posts are dropped in onDestroy.
 */
package patriarch.growthrecord.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.eldevio.common.base.VBaseFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.check_in_out_duty.ui.CheckDutyDayFragment;
import patriarch.common.GlobalVariable;
import patriarch.growthrecord.adapter.AbFragmentStatePagerAdapter;
import patriarch.home.HomeFragment;
import patriarch.home.SwitchStudentActivity;
import patriarch.model.EventBusModel;
import patriarch.model.EventCommonModel;
import patriarch.model.UserStudentModel;
import patriarch.more.safecard.EventSwitchChildTab;
import patriarch.more.safecard.EventSwitchParentTab;

/**
 * 成长记录
 */

public class GrowthRecordFragment extends VBaseFragment {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private RelativeLayout layoutTop;

    //tab标题等信息
    private final ArrayList<String> titles = new ArrayList<>(Arrays.asList("出勤", "活动参与", GlobalVariable.getGlobalVariable().getStudentDevelopHabit(), GlobalVariable.getGlobalVariable().getStudentDevelopMotorDevelopment(), "成长故事", "幼儿体检", "成长纪念册"));
    private RoundedImageView imgUserHead;
    private TextView userName, schoolAndClass;
    /**
     * Created with the fragment, so it posts to the thread that constructed it. It is used only
     * for the delayed child-tab event and is cleared in onDestroy.
     */
    private Handler handler = new Handler();

    public static Fragment createFragment() {
        return new GrowthRecordFragment();
    }

    @Override
    public View getLayoutView() {
        setTitleBackground(BG_BLACK);
        rootView = getLayoutInflater().inflate(R.layout.fragment_growth_record, null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        layoutTop = rootView.findViewById(R.id.layoutTop);

        mTabLayout = rootView.findViewById(R.id.tableLayout_growth);
        mViewPager = rootView.findViewById(R.id.v_pager_growth);
        imgUserHead = rootView.findViewById(R.id.imgUserHead);
        schoolAndClass = rootView.findViewById(R.id.imgUserSchoolAndClass);
        userName = rootView.findViewById(R.id.imgUserName);
        //初始化tab
        initTab();
        // The tabs are built before the header is filled; loadInfo runs again in onSupportVisible.
        loadInfo();
    }

    @Override
    public void initLister() {
        super.initLister();
        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换学生
                Intent intent = new Intent(getActivity(), SwitchStudentActivity.class);
                // SINGLE_TOP reuses the switcher if it is already on top instead of stacking a
                // second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示信息
     */
    private void loadInfo() {
        if (imgUserHead != null) {
            Glide.with(activity).load(GlobalVariable.getGlobalVariable().getCurrentChildHeader())
                    .placeholder(R.drawable.icon_login_default_header)
                    .error(R.drawable.icon_login_default_header)
                    .into(imgUserHead);
        }
        if (userName != null) {
            userName.setText(GlobalVariable.getGlobalVariable().getCurrentChildName());
        }

        if (schoolAndClass != null) {
            // The label is blank only when both parts are empty. If just one is empty the
            // separator still shows; for example, school "A" with no class gives "A | ".
            if (TextUtils.isEmpty(getSchoolName()) && TextUtils.isEmpty(getClassName())) {
                schoolAndClass.setText("");
            } else {
                schoolAndClass.setText(getSchoolName() + " | " + getClassName());
            }
        }
    }

    /**
     * 获取学校名称
     */
    private String getSchoolName() {
        // Reads a static field on HomeFragment, so the value is whatever was last stored there;
        // null or empty becomes an empty string.
        if (TextUtils.isEmpty(HomeFragment.schoolName)) {
            return "";
        }
        return HomeFragment.schoolName;
    }

    /**
     * 获取班级名称
     */
    private String getClassName() {
        // The literal string "null" is treated like an empty class name, so it never reaches the
        // header.
        if (TextUtils.isEmpty(GlobalVariable.getGlobalVariable().getCurrentClassName()) || GlobalVariable.getGlobalVariable().getCurrentClassName().equals("null")) {
            return "";
        }
        return GlobalVariable.getGlobalVariable().getCurrentClassName();
    }


    /**
     * 初始化Tablayout
     */
    private void initTab() {

        ArrayList<Fragment> fragments = new ArrayList<>();
        // One page is built per title, and the two middle titles are read from GlobalVariable
        // once, when the fragment is constructed. With the seven titles, indices 0 to 6 each hit a
        // case; the default branch is reached only if the list grows.
        for (int i = 0; i < titles.size(); i++) {
            switch (i) {
                case 0:
                    //出勤
                    fragments.add(new CheckDutyDayFragment());
                    break;
                case 1:
                    //活动参与
                    fragments.add(new ActiveParFragmentContainer());
                    break;
                case 2:
                    //性格与习惯
                    fragments.add(RoutineFragment.create(0));
                    break;
                case 3:
                    //动作发展 追踪
                    fragments.add(RoutineFragment.create(1));
                    break;
                case 4:
                    //成长故事
                    fragments.add(GrowingStoryFragment.createFragment());
                    break;
                case 5:
                    //幼儿体检页面
                    fragments.add(new ChildMedicalFragment());
                    break;
                case 6:
                    //成长纪念册
                    fragments.add(new GrowingRecordFragment());
                    break;
                default:
                    //出勤
                    fragments.add(new AttendanceFragment());
                    break;
            }
        }
        // activity is cast to FragmentActivity to get its support FragmentManager. The titles list
        // is passed in the same order as the fragments, so tab labels match pages.
        AbFragmentStatePagerAdapter adapter = new AbFragmentStatePagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), fragments, titles);

        mViewPager.setAdapter(adapter);
        // The limit equals the page count, so every tab stays alive once created instead of being
        // destroyed when it scrolls far off-screen.
        mViewPager.setOffscreenPageLimit(titles.size());
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel eventBusModel) {
        // Only types 21 and 22 reload the header from the global state; other EventBusModel types
        // are ignored here.
        if (eventBusModel.getType() == 21 || eventBusModel.getType() == 22) {
            loadInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(EventCommonModel eventCommonModel) {
        // Type 7 of EventCommonModel also reloads the header.
        if (eventCommonModel.getType() == 7) {
            loadInfo();
        }
    }

    //切换孩子
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel model) {
        // On a child switch the header comes from the event itself rather than GlobalVariable.
        // Unlike loadInfo, school and class are joined with no empty-value handling.
        if (imgUserHead != null) {
            Glide.with(activity).load(model.getStudentHeaderPhoto())
                    .placeholder(R.drawable.icon_login_default_header)
                    .error(R.drawable.icon_login_default_header)
                    .into(imgUserHead);
        }
        if (userName != null) {
            userName.setText(model.getStudentName());
        }
        if (schoolAndClass != null) {
            schoolAndClass.setText(model.getSchoolName() + " | " + model.getClassName());
        }
    }

    /**
     * 跳转到指定的tab，并延时通知子页面切换tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(EventSwitchParentTab model) {
        // Only type 1 is handled. The pager first switches with smooth scrolling, and the child
        // event is posted 1000 ms later.
        if (model.getType() == 1) {
            mViewPager.setCurrentItem(model.getTabIndex(), true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventSwitchChildTab eventSwitchChildTab = null;
                    // Year and semester ids are passed on only when a year id is present;
                    // otherwise the shorter constructor is used.
                    if (!TextUtils.isEmpty(model.getYearId())) {
                        eventSwitchChildTab = new EventSwitchChildTab(model.getType(), model.getTabIndex(), model.getChildTabIndex(), model.getYearId(), model.getSemesterId());
                    } else {
                        eventSwitchChildTab = new EventSwitchChildTab(model.getType(), model.getTabIndex(), model.getChildTabIndex());
                    }
                    EventBus.getDefault().post(eventSwitchChildTab);
                }
            }, 1000);

        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads the header every time this fragment becomes visible, so changes made elsewhere
        // to the global child info show up on return.
        loadInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Removes any pending child-tab post so it cannot fire after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
