/*
 * Shows one student leave request and lets the user call the requester, play the teacher's voice
 * note and delete the request. initData reads the leave id from the intent and asks the presenter
 * for the record. The presenter answers through getStudentLeaveRecordDetail, which fills the views
 * and stores the id, phone number and audio model that the click handlers use later. Deleting
 * passes through a confirmation dialog to the presenter, whose answer arrives in
 * postDelStudentLeave. Voice playback uses a lazily made ItemVoicePlay whose callbacks start and
 * stop the play icon's frame animation, and it is stopped when the screen pauses or is destroyed.
 */
package patriarch.check_in_out_duty.ui;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.ItemClickListener;
import com.eldevio.common.phone.PhoneCallUtils;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.MenuPopWindow;
import com.eldevio.common.widget.MyAlertDialog;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.ItemVoicePlay;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.check_in_out_duty.common.MVPVBaseActivity;
import patriarch.check_in_out_duty.mvp.model.DelModel;
import patriarch.check_in_out_duty.mvp.model.StudentLeaveRecordDetailModel;
import patriarch.check_in_out_duty.mvp.model.TeacherAudioModel;
import patriarch.check_in_out_duty.mvp.presenter.ICheckInOutDutyContract;
import patriarch.check_in_out_duty.mvp.presenter.LeaveDetailPresenter;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.myview.ImageViewPlus;

/**
 * Description：请假详情
 */
public class LeaveDetailActivity extends MVPVBaseActivity<ICheckInOutDutyContract.ICheckDutyLeaveDetailView, LeaveDetailPresenter>
        implements View.OnClickListener, ICheckInOutDutyContract.ICheckDutyLeaveDetailView, ItemVoicePlay.onItemVoicePlayListener {

    /**
     * Intent extra key under which callers pass the leave id read in initData.
     */
    public static final String LEAVE_ID = "LEAVE_ID";

    private RelativeLayout mReReturn;                           // 返回按钮
    private TextView mTvTitle;                                  // 标题
    private ImageView mImgEdit;
    private TextView tvEdit;
    private RelativeLayout mReEdit;                             // 编辑

    private MenuPopWindow menuPopWindow;

    private ImageViewPlus mImgStudentHeader;                    // 头像
    private TextView mTvStudentName;                            // 学生名称
    private TextView mTvStartDate;                              // 开始时间
    private LinearLayout mLlSelStartDate;
    private TextView mTvEndDate;                                // 结束时间
    private LinearLayout mLlEndDate;
    private TextView mTvLeaveTime;                              // 假期时长
    private TextView mTvLeaveType;                              // 假期类型
    private TextView mTvLeaveName;                              // 请假人名称
    private TextView mTvLeavePhone;                             // 请假人手机号
    private TextView tvApprovalPeople;
    private LinearLayout mLlLeaveManPhone;
    private ImageView mImgCallPhoneType;
    private LinearLayout mLlLeaveIntro;                         // 请假原因布局
    private TextView mTvLeaveIntro;                             // 请假原因
    private TextView mTvVoiceTime;
    private ImageView mImgStartVoice;                           // 播放/暂停
    private LinearLayout mLlTeacherWarn;
    private RelativeLayout mReVoiceWidget;                      // 语音播放布局
    private ImageView mImgDel;                                  // 删除语音

    /**
     * Starts as the intent extra and is replaced by the id returned with the record. The delete
     * request uses whichever value is current.
     */
    private String leaveId;                                     // 请假主键Id
    /**
     * Set only from the loaded record. While it is null or empty, taps on the call row do nothing.
     */
    private String phoneNumber;                                 // 请假人电话

    /**
     * Null until the record arrives, or when the record has no teacher audio. The voice click does
     * nothing while it is null.
     */
    private TeacherAudioModel teacherAudioModel;

    private ItemVoicePlay itemVoicePlay;                        // 语音播放控制


    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_check_duty_leave_detail;
    }

    @Override
    protected LeaveDetailPresenter createPresenter() {
        // The view is attached before the presenter is returned, so results of the request made in
        // initData can reach this activity.
        LeaveDetailPresenter presenter = new LeaveDetailPresenter(this);
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();

        // Without extras, leaveId stays null, and the request is still sent with that null.
        if (null != bundle) {
            leaveId = bundle.getString(LEAVE_ID, "");
        }
        mPresenter.getStudentLeaveRecordDetail(leaveId);
    }

    @Override
    public void initView() {
        super.initView();

        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);

        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvTitle.setText("请假详情页");
        mImgEdit = findViewById(com.melvelor.patriarch.R.id.img_edt);
        mImgEdit.setImageResource(R.drawable.icon_black_edit);
        mImgEdit.setVisibility(View.VISIBLE);
        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);
        tvEdit = findViewById(com.melvelor.patriarch.R.id.tv_edit);
        // The edit slot shows only the pencil icon, with its text label hidden.
        tvEdit.setVisibility(View.GONE);
        mReEdit.setVisibility(View.VISIBLE);
        mReEdit.setOnClickListener(this);


        mImgStudentHeader = findViewById(R.id.img_student_header);
        mTvStudentName = findViewById(R.id.tv_student_name);
        mTvStartDate = findViewById(R.id.tv_start_date);
        mLlSelStartDate = findViewById(R.id.ll_sel_start_date);
        mTvEndDate = findViewById(R.id.tv_end_date);
        mLlEndDate = findViewById(R.id.ll_end_date);
        mTvLeaveTime = findViewById(R.id.tv_leave_time);
        mTvLeaveType = findViewById(R.id.tv_leave_type);
        mTvLeaveName = findViewById(R.id.tv_leave_name);
        mTvLeavePhone = findViewById(R.id.tv_leave_phone);
        tvApprovalPeople = findViewById(R.id.tv_approval_type);
        mLlLeaveManPhone = findViewById(R.id.ll_leave_man_phone);
        mTvLeaveIntro = findViewById(R.id.tv_leave_intro);
        mImgStartVoice = findViewById(R.id.img_start_voice);
        mTvVoiceTime = findViewById(R.id.tv_voice_time);
        mImgDel = findViewById(R.id.img_del);
        mLlLeaveManPhone.setOnClickListener(this);
        mImgCallPhoneType = findViewById(R.id.img_call_phone_type);
        mLlLeaveIntro = findViewById(R.id.ll_leave_intro);
        mLlTeacherWarn = findViewById(R.id.ll_teacher_warn);
        mReVoiceWidget = findViewById(R.id.re_voice_widget);
        mReVoiceWidget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.melvelor.patriarch.R.id.re_return:
                finish();
                break;
            case com.melvelor.patriarch.R.id.re_edit:
                // A second tap while the menu is open only closes it. Otherwise a fresh menu is
                // built on each tap.
                if (null != menuPopWindow && menuPopWindow.isShowing()) {
                    menuPopWindow.dismiss();
                    return;
                }
                // The menu is 90dp wide and -2 high, which is WRAP_CONTENT. Its single item, 删除假条,
                // closes the menu and starts the delete confirmation.
                menuPopWindow = new MenuPopWindow(this, this, new ItemClickListener<String>() {
                    @Override
                    public void itemClick(String data) {
                        menuPopWindow.dismiss();
                        delLeave();
                    }
                }, DisplayUtils.dp2px(this, 90), -2, "删除假条");
                menuPopWindow.showNougatApp(v, v, 30);
                break;
            case R.id.ll_leave_man_phone:
                // isFastDoubleClick filters repeated taps on this row, and an empty number is
                // skipped, so nothing is dialled before the record has loaded.
                if (!ClickUtils.isFastDoubleClick(R.id.ll_leave_man_phone) && !TextUtils.isEmpty(phoneNumber)) {
                    PhoneCallUtils.callPhone(this, phoneNumber);
                }
                break;

            case R.id.re_voice_widget:
                if (null != teacherAudioModel) {
                    // The player is made once and keeps this activity as its listener. On every
                    // tap its id, URL and play flag are refreshed from the current audio model
                    // before voicePlay runs.
                    if (null == itemVoicePlay) {
                        itemVoicePlay = new ItemVoicePlay();
                        itemVoicePlay.setItemVoicePlayListener(this);
                        itemVoicePlay.setSourceId(teacherAudioModel.getId());
                        itemVoicePlay.setSourceUrl(teacherAudioModel.getFilePath());
                        itemVoicePlay.setVoicePlay(teacherAudioModel.isVoicePlay());
                    } else {
                        itemVoicePlay.setSourceId(teacherAudioModel.getId());
                        itemVoicePlay.setSourceUrl(teacherAudioModel.getFilePath());
                        itemVoicePlay.setVoicePlay(teacherAudioModel.isVoicePlay());
                    }
                    itemVoicePlay.voicePlay();
                }

                break;
        }
    }

    /**
     * 删除请假
     */
    private void delLeave() {
        MyAlertDialog.showAlertDialog(this, "提示：",
                "确认删除该假条？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // Runs only after the user confirms. The request carries the leave id and
                        // the current user's id as the deleting user.
                        DelModel delModel = new DelModel();
                        delModel.setObjectId(leaveId);
                        delModel.setDelById(GlobalVariable.getGlobalVariable().getCurrentUserId());
                        mPresenter.postDelStudentLeave(delModel);
                    }
                }).show();
    }

    @Override
    public void getStudentLeaveRecordDetail(StudentLeaveRecordDetailModel detailModel) {
        if (null != detailModel) {

            // 用户头像
            String headPhoto = detailModel.getHeadPhoto();
            ImageLoaderEngine.getInstance().displayImage(headPhoto, mImgStudentHeader);

            // 请假Id
            leaveId = detailModel.getLeaveId();

            // 学生名称
            String studentName = detailModel.getStudentName();

            // A null or empty name is shown as empty text.
            mTvStudentName.setText(TextUtils.isEmpty(studentName) ? "" : studentName);

            // 开始时间
            mTvStartDate.setText(!TextUtils.isEmpty(detailModel.getStartDate()) ? detailModel.getStartDate() : "");

            // 结束时间
            mTvEndDate.setText(!TextUtils.isEmpty(detailModel.getEndDate()) ? detailModel.getEndDate() : "");

            // 假期时长
            String leaveTime;
            // Whole day counts drop the decimal part. For 2.0, the int is 2, the difference is 0,
            // and the label reads 2天. For 1.5, the double is kept and the label reads 1.5天.
            double dayCount = detailModel.getDayCount();
            int integer = (int) dayCount;
            if (dayCount - integer == 0) {
                leaveTime = String.valueOf(integer);
            } else {
                leaveTime = String.valueOf(dayCount);
            }
            mTvLeaveTime.setText(leaveTime);
            mTvLeaveTime.append("天");

            // 请假类型
            String leaveType = detailModel.getLeaveType();

            // 请假原因
            String leaveIntroReason = detailModel.getLeaveReason();
            // Type and reason share one label, shown as type: reason.
            mTvLeaveType.setText(leaveType + ": " + leaveIntroReason);

            //审批人
            String confirmTeacherName = detailModel.getConfirmTeacherName();
            tvApprovalPeople.setText(confirmTeacherName);

            String leaveName = detailModel.getRelationName();

            // 请假人电话
            phoneNumber = detailModel.getPhoneNumber();

            // The call icon shows only when there is a number, matching the check in the click
            // handler.
            if (!TextUtils.isEmpty(phoneNumber)) {
                mImgCallPhoneType.setVisibility(View.VISIBLE);
            } else {
                mImgCallPhoneType.setVisibility(View.GONE);
            }

            mTvLeaveName.setText(TextUtils.isEmpty(leaveName) ? "" : leaveName);
            mTvLeavePhone.setText(!TextUtils.isEmpty(phoneNumber) ? phoneNumber : "");

            // 请假原因
            if (!TextUtils.isEmpty(detailModel.getLeaveDes())) {
                // The description row is shown only when the record has a description; otherwise
                // the whole row is gone.
                mLlLeaveIntro.setVisibility(View.VISIBLE);
                mTvLeaveIntro.setText(!TextUtils.isEmpty(detailModel.getLeaveDes()) ? detailModel.getLeaveDes() : "");
            } else {
                mLlLeaveIntro.setVisibility(View.GONE);
            }
            // 班主任留言
            teacherAudioModel = detailModel.getTeacherAudio();
            // With no teacher audio, the message row is hidden, so its voice widget cannot be
            // tapped. Otherwise the length is shown in seconds, for example 12 as 12s.
            if (null != teacherAudioModel) {
                mLlTeacherWarn.setVisibility(View.VISIBLE);
                int fileSecond = teacherAudioModel.getFileSecond();
                mTvVoiceTime.setText(fileSecond + "s");
            } else {
                mLlTeacherWarn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void postDelStudentLeave(boolean result, String objectId) {
        // On success, other screens are told through EventBus with the deleted id and the type
        // TYPE_CHECK_DUTY_DEL_LEAVE, and then this screen closes. On failure it stays open.
        if (result) {
            ToastUtils.shortToastMessage(this, "删除成功");
            // 发送EventBus 通知假条已删除
            EventBus.getDefault().post(new EventData<String>(objectId,
                    "TYPE_CHECK_DUTY_DEL_LEAVE"));
            finish();
        } else {
            ToastUtils.shortToastMessage(this, "删除失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, and the player is kept for
        // reuse.
        if (null != itemVoicePlay) {
            itemVoicePlay.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and dropped here, so it no longer holds this activity as its
        // listener.
        if (null != itemVoicePlay) {
            itemVoicePlay.stop();
            itemVoicePlay = null;
        }
    }

    @Override
    public void startVoicePlay(String sourceId) {
        // The animation runs only if the play icon's background is an AnimationDrawable. Any other
        // background leaves the icon still.
        if (mImgStartVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mImgStartVoice.getBackground();
            if (null != animationDrawable) {
                animationDrawable.start();
            }
        }
    }

    @Override
    public void stopVoicePlay(String sourceId) {
        // Stops the same frame animation. The sourceId is not checked, since this screen plays
        // only the one audio model.
        if (mImgStartVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mImgStartVoice.getBackground();
            if (null != animationDrawable) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    public void onPlayError(String sourceId) {
        // The error toast shows first, and then the animation stops as in stopVoicePlay.
        ToastUtils.shortToastMessage(this, "播放错误");

        if (mImgStartVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mImgStartVoice.getBackground();
            if (null != animationDrawable) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    public void clearAllVoicePlay() {
    }

    /**
     * The presenter's loading and error callbacks do nothing on this screen. A failed load shows
     * no message and leaves the views as the layout set them.
     */
    @Override
    public void hideLoadingProgressDialog() {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void showLoadingProgressDialog() {
    }

    @Override
    public void showLoadingProgressDialog(String message) {
    }
}
