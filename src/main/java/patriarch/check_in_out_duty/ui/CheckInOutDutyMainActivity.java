/*
 * Hosts the attendance statistics screen: a title bar whose edit slot opens the leave form, and
 * two tabs that swap a day-attendance fragment and a leave fragment inside one container. initView
 * finds the views and opens the first tab, and initLister wires the clicks. Every tab click goes
 * through setSelect, which keeps the two fragment fields and the selected state of the tab icons
 * and labels in step.
 */
package patriarch.check_in_out_duty.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melvelor.patriarch.R;
import com.eldevio.common.base.VBaseActivity;

/**
 * Description：出勤统计首页
 */
public class CheckInOutDutyMainActivity extends VBaseActivity implements View.OnClickListener {

    private RelativeLayout imgBack;
    private TextView mTvTitle;
    private TextView mTvEdit;
    private RelativeLayout reEdit;

    private ImageView mImgDayDuty;
    private TextView mTvCheckDutyDay;
    private RelativeLayout mReCheckDutyDay;

    private ImageView mImgLeaveManage;
    private TextView mTvCheckDutyLeave;
    private RelativeLayout mReCheckDutyLeave;

    /**
     * Each fragment is created the first time its tab is selected and kept afterwards. A null
     * field means that tab has never been opened, so hideFragment skips it.
     */
    private Fragment checkDutyDayFragment;
    private Fragment checkDutyLeaveFragment;

    private ConstraintLayout titleBar;

    /**
     * 启动当前页面
     *
     * @param activity Activity
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, CheckInOutDutyMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        imgBack = findViewById(R.id.re_return);
        mTvTitle = findViewById(R.id.tv_title);
        mTvEdit = findViewById(R.id.tv_edit);
        reEdit = findViewById(R.id.re_edit);

        // The shared edit slot is reused as the leave entry, labelled 请假, and is made visible
        // here.
        reEdit.setVisibility(View.VISIBLE);
        mTvTitle.setText("出勤统计");
        mTvEdit.setText("请假");

        mImgDayDuty = findViewById(patriarch.R.id.img_day_duty);
        mTvCheckDutyDay = findViewById(patriarch.R.id.tv_check_duty_day);
        mReCheckDutyDay = findViewById(patriarch.R.id.re_check_duty_day);

        mImgLeaveManage = findViewById(patriarch.R.id.img_leave_manage);
        mTvCheckDutyLeave = findViewById(patriarch.R.id.tv_check_duty_leave);
        mReCheckDutyLeave = findViewById(patriarch.R.id.re_check_duty_leave);

        titleBar = findViewById(patriarch.R.id.titleBar);

        // Opens the day-attendance tab at start. This must run after the tab views are found,
        // because resetImg and the selection code use them.
        setSelect(0);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return patriarch.R.layout.activity_check_in_out_duty_main;
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        mReCheckDutyLeave.setOnClickListener(this);
        mReCheckDutyDay.setOnClickListener(this);
        reEdit.setOnClickListener(this);
    }

    /**
     * 设置选择的条目
     *
     * @param index 0 为日考勤，1 为请假管理
     */
    public void setSelect(int index) {
        // One transaction hides both fragments, then adds or shows only the chosen one, so at most
        // one is visible after the commit. Any index other than 0 or 1 leaves both hidden and no
        // tab marked.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        resetImg();

        if (index == 0) {
            if (checkDutyDayFragment == null) {
                checkDutyDayFragment = new CheckDutyDayFragment();
                // A fragment is added only once. Later selections call show, so its view and state
                // survive tab switches.
                fragmentTransaction.add(patriarch.R.id.frame_widget, checkDutyDayFragment);
            } else {
                fragmentTransaction.show(checkDutyDayFragment);
            }
            mImgDayDuty.setSelected(true);
            mTvCheckDutyDay.setSelected(true);
        } else if (index == 1) {
            // 学生请假页面
            if (checkDutyLeaveFragment == null) {
                checkDutyLeaveFragment = new CheckDutyLeaveFragment();
                fragmentTransaction.add(patriarch.R.id.frame_widget, checkDutyLeaveFragment);
            } else {
                fragmentTransaction.show(checkDutyLeaveFragment);
            }
            mImgLeaveManage.setSelected(true);
            mTvCheckDutyLeave.setSelected(true);
        }

        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // this switch may be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 重置背景图
     */
    private void resetImg() {
        // Clears the selected flag on both tabs' icon and label, so their selectors draw them
        // unselected before setSelect marks one again.
        mImgDayDuty.setSelected(false);
        mTvCheckDutyDay.setSelected(false);
        mImgLeaveManage.setSelected(false);
        mTvCheckDutyLeave.setSelected(false);
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param fragmentTransaction FragmentTransaction
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (checkDutyDayFragment != null) {
            fragmentTransaction.hide(checkDutyDayFragment);
        }

        if (checkDutyLeaveFragment != null) {
            fragmentTransaction.hide(checkDutyLeaveFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar ids come from com.melvelor.patriarch.R and the tab ids come from
        // patriarch.R. Each case must use the class its view was found with.
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
            case patriarch.R.id.re_check_duty_day:
                setSelect(0);
                break;
            case patriarch.R.id.re_check_duty_leave:
                setSelect(1);
                break;
            case R.id.re_edit:
                // Opens the leave form without finishing this screen, so back returns to the tabs.
                startActivity(new Intent(CheckInOutDutyMainActivity.this, AddLeaveActivity.class));
                break;
        }
    }
}
