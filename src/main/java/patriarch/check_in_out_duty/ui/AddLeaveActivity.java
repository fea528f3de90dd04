/*
 * Lets the user file a leave request for the child held in GlobalVariable: choose personal or sick
 * leave, tap a reason chip, pick start and end dates each with a morning or afternoon half, add an
 * optional description, and post it all as JSON. initView wires the views and sets both dates to
 * today, running from morning to afternoon. initData shows the child's header and name and loads
 * reason chips for the current leave type. Switching the type reloads the chips, and a new
 * non-empty list clears leaveReson. The submit tap checks the dates and reason, fills
 * AddStudentLeaveModel from the fields and global ids, posts it, and turns the server's code
 * string into a toast.
 */
package patriarch.check_in_out_duty.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frmanba.dingdingcalendarview.DingCalendarViewDialogFragment;
import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.FlowLayout;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.speech.recognition.DisplayUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.check_in_out_duty.mvp.model.AddStudentLeaveModel;
import patriarch.check_in_out_duty.mvp.model.DicModel;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.myview.ImageViewPlus;
import patriarch.home.util.JsonUtil;
import patriarch.work_collection.workscamera.DisplayUtil;

/**
 * Description:     新增请假
 */
public class AddLeaveActivity extends VBaseActivity implements View.OnClickListener {

    private RelativeLayout mReReturn;
    private TextView mTvTitle;
    private TextView mTvEdit;
    private RelativeLayout mReEdit;

    //开始时间
    private TextView mTvStartDate;
    /**
     * Tapping this row opens the calendar dialog, and so does mReEndDate for the end. The TextView
     * above it only shows the chosen day plus 上午 or 下午.
     */
    private RelativeLayout mReStartDate;

    //结束时间
    private TextView mTvEndDate;
    private RelativeLayout mReEndDate;

    private ImageViewPlus mImgStudentHeader;
    private TextView mTvStudentName;

    /**
     * The two buttons act as a pair: onClick selects one, deselects the other, and sets leaveType
     * to match.
     */
    private Button mBtnThingsLeave;//事假
    private Button mBtnSickLeave;//病假

    /**
     * Holds one TextView chip per reason returned by the server. Each chip's tag is its display
     * name, which the click handler uses to find the chip to select.
     */
    private FlowLayout mFlowLayoutLeaveType;//请假类型

    private EditText mEditLeaveTime;//请假时长
    private EditText mEditLeaveIntro;//请假简介

    /**
     * Used twice: as the "0" or "1" query value for the reason list, and as the model's leaveType
     * on submit.
     */
    private int leaveType = 0;//假类型：0事假，1病假
    /**
     * Kept in yyyy/MM/dd form, the form sent to the server and parsed again when the calendar
     * reopens.
     */
    private String startDate;//开始的日期
    private String endDate;//结束的日期
    /**
     * Null until a reason chip is tapped or a "其他" chip is preselected. It is reset to null
     * whenever a fresh non-empty list replaces the chips, and submit is refused while it is empty.
     */
    private String leaveReson;//请假原因
    /**
     * Half-day flag passed to and returned from the calendar dialog's typePm. With endTime it
     * defaults to a full day, from a morning start to an afternoon end.
     */
    private int startTime;//0上午 1下午
    private int endTime;//0上午 1下午

    /**
     * Reads mImgStudentHeader and mTvStudentName, so it depends on initView having found those
     * views first.
     */
    @Override
    public void initData() {
        super.initData();

        String headUrl = GlobalVariable.getGlobalVariable().getCurrentChildHeader();//头像地址

        // With no header URL the default drawable is shown instead of trying to load an empty
        // address.
        if(!TextUtils.isEmpty(headUrl)){
            ImageLoaderEngine.getInstance().displayImage(headUrl, mImgStudentHeader);
        }else{
            mImgStudentHeader.setImageResource(R.drawable.icon_login_default_header);
        }

        //学生姓名
        String userName = GlobalVariable.getGlobalVariable().getCurrentChildName();
        mTvStudentName.setText(TextUtils.isEmpty(userName) ? "" : userName);

        // Loads reasons for the initial leaveType 0, so personal-leave chips appear before any
        // button is tapped.
        getLeaveReasonData(GlobalVariable.getGlobalVariable().getCurrentSchoolId(), leaveType + "");
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_add_duty_leave;
    }

    //获取请假原因
    public void getLeaveReasonData(String schoolId, String leaveType) {
        // School id and type string go into the request URL. The callback runs asynchronously and
        // fills the chips only when parsing succeeds with status 1.
        String url = CheckInOutDutyMethod.getLeaveReasonList(schoolId, leaveType);
        final HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("获取请假类型:" + result);
                DicModel dicModel = JsonUtil.fromJson(result, new DicModel(), url);

                // A null parse result or any status other than 1 is ignored silently, so the
                // previous chips stay in place.
                if (dicModel != null && dicModel.getResponseStatus() == 1) {
                    initLeaveType(dicModel.getData());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                ZLog.e("获取请假类型:" + error.getMessage());
            }
        });
    }

    /**
     * Serialises the model with Gson and posts it. The loading dialog opened by the submit tap is
     * closed first in both callbacks.
     */
    public void postAddStudentLeave(AddStudentLeaveModel model) {
        Gson gson = new Gson();
        if (model == null) return;
        String url = CheckInOutDutyMethod.postAddStudentLeave();
        final HttpUtil httpUtil = new HttpUtil();
        String jsonString = gson.toJson(model);

        RequestParams params = new RequestParams();
        StringEntity entity;
        try {
            // The JSON goes in the raw body rather than in form fields, encoded as UTF-8 so the
            // Chinese reason and description text are carried intact.
            entity = new StringEntity(jsonString, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoadingDialog();

                String result = responseInfo.result.trim();
                ZLog.e("新增签到:" + result);

                // The wrapper's data field carries the result code string that the String overload
                // below handles. A null wrapper closes the dialog with no message at all.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel != null) {
                    // Status 1 only means the call went through; the real outcome is in data. For
                    // example, "2" becomes the 重复请假 toast.
                    if (httpResultModel.getResponseStatus() == 1) {
                        //数据解析
                        postAddStudentLeave(httpResultModel.getData());
                    } else {
                        ToastUtils.shortToastMessage(AddLeaveActivity.this, "数据异常");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeLoadingDialog();
                BaseApplication.showErrorNetworkToast();
                ZLog.e("新增签到:" + error.getMessage());
            }
        });
    }

    //根据服务端返回码提示提交结果
    public void postAddStudentLeave(String code) {
        // The value -1 marks any code outside "0" to "4". Such codes match no case in either
        // switch, so nothing is shown and the screen stays open.
        int i = -1;
        switch (code) {
            case "0":
                i = 0;
                break;
            case "1":
                i = 1;
                break;
            case "2":
                i = 2;
                break;
            case "3":
                i = 3;
                break;
            case "4":
                i = 4;
                break;
        }

        switch (i) {
            case 0:
                ToastUtils.shortToastMessage(AddLeaveActivity.this, "提交成功");
                // Posted before finish() so that subscribers to this event type hear of the new
                // leave even though this screen closes.
                EventBus.getDefault().post(new EventData<>("TYPE_CHECK_DUTY_ADD_LEAVE"));
                finish();
                break;
            // Codes 1 to 4 only show a toast and keep the form open, so the user can change the
            // dates or retry.
            case 1:
                ToastUtils.shortToastMessage(AddLeaveActivity.this, "开始日期大于结束日期");
                break;
            case 2:
                ToastUtils.shortToastMessage(AddLeaveActivity.this, "重复请假");
                break;
            case 3:
                ToastUtils.shortToastMessage(AddLeaveActivity.this, "开始时间大于结束时间");
                break;
            case 4:
                ToastUtils.shortToastMessage(AddLeaveActivity.this, "稍后重试");
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Title bar views are resolved through com.melvelor.patriarch.R, while the rest use
        // patriarch.R. The onClick cases must use the same R class for each id.
        mReReturn = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvTitle.setText("请假");

        mTvEdit = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_edit);
        mTvEdit.setText("提交");
        mTvEdit.setTextColor(getResources().getColor(R.color.Color_8BC126));
        mReEdit = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_edit);
        // The edit slot of the shared title bar is made visible and relabelled 提交 so it serves as
        // the submit button.
        mReEdit.setVisibility(View.VISIBLE);
        mReEdit.setOnClickListener(this);

        //开始时间
        mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
        //结束时间
        mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
        mImgStudentHeader = (ImageViewPlus) findViewById(R.id.img_student_header);
        mTvStudentName = (TextView) findViewById(R.id.tv_student_name);

        mBtnThingsLeave = (Button) findViewById(R.id.btn_things_leave);//事假
        mBtnThingsLeave.setOnClickListener(this);

        mBtnSickLeave = (Button) findViewById(R.id.btn_sick_leave);//病假
        mBtnSickLeave.setOnClickListener(this);

        // Personal leave starts selected, matching leaveType's initial value of 0.
        mBtnThingsLeave.setSelected(true);
        mBtnSickLeave.setSelected(false);

        mFlowLayoutLeaveType = (FlowLayout) this.findViewById(R.id.flow_layout_leave_type);//请假类型
        mEditLeaveTime = (EditText) this.findViewById(R.id.edit_leave_time);//请假时长
        mEditLeaveIntro = (EditText) this.findViewById(R.id.edit_leave_intro);//请假简介

        //时间选择
        mReStartDate = (RelativeLayout) findViewById(R.id.re_start_date);
        mReStartDate.setOnClickListener(this);

        mReEndDate = (RelativeLayout) findViewById(R.id.re_end_date);
        mReEndDate.setOnClickListener(this);

        //设置初始化时间
        startDate = DateUtil.getCurrDate("yyyy/MM/dd");
        // The stored value uses yyyy/MM/dd for the request, while the label uses the yyyy年MM月dd日
        // form. Both must change together, as the pickers below do.
        mTvStartDate.setText(DateUtil.getCurrDate("yyyy年MM月dd日") + " 上午");

        startTime = 0;//0上午 1下午

        endDate = DateUtil.getCurrDate("yyyy/MM/dd");
        mTvEndDate.setText(DateUtil.getCurrDate("yyyy年MM月dd日") + " 下午");

        endTime = 1;//0上午 1下午
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.melvelor.patriarch.R.id.re_return:
                finish();
                break;
            case R.id.btn_things_leave://事假
                //0 事假
                //1 病假

                leaveType = 0;
                mBtnThingsLeave.setSelected(true);
                mBtnSickLeave.setSelected(false);

                // Reloads the chips for the new type. The previous reason stays in leaveReson
                // until a non-empty list arrives and resets it.
                getLeaveReasonData(GlobalVariable.getGlobalVariable().getCurrentSchoolId(), leaveType + "");
                break;
            case R.id.btn_sick_leave://病假

                leaveType = 1;
                mBtnThingsLeave.setSelected(false);
                mBtnSickLeave.setSelected(true);

                getLeaveReasonData(GlobalVariable.getGlobalVariable().getCurrentSchoolId(), leaveType + "");
                break;
            case com.melvelor.patriarch.R.id.re_edit://提交
                // Taps that ClickUtils reports as a fast double click are ignored, which guards
                // against posting the same leave twice.
                if (!ClickUtils.isFastDoubleClick()) {
                    // Both dates are set in initView, so these checks fail only if a later
                    // assignment has emptied them.
                    if (TextUtils.isEmpty(startDate)) {
                        ToastUtils.shortToastMessage(AddLeaveActivity.this, "请选择开始时间");
                        return;
                    }
                    if (TextUtils.isEmpty(endDate)) {
                        ToastUtils.shortToastMessage(AddLeaveActivity.this, "请选择结束时间");
                        return;
                    }

                    // The description has no check and is sent even when empty.
                    String leaveIntro = mEditLeaveIntro.getText().toString();

                    if (TextUtils.isEmpty(leaveReson)) {
                        ToastUtils.shortToastMessage(AddLeaveActivity.this, "请选择请假类型");
                        return;
                    }
                    // Every early return above happens before this dialog opens. Once shown, it is
                    // closed only in postAddStudentLeave's callbacks.
                    showLoadingDialog("正在提交....");
                    AddStudentLeaveModel addStudentLeaveModel = new AddStudentLeaveModel();

                    // Each submit, including a retry after an error toast, carries a new random
                    // id.
                    String uuid = UUID.randomUUID().toString();
                    addStudentLeaveModel.setId(uuid);
                    addStudentLeaveModel.setLeaveDes(leaveIntro);
                    addStudentLeaveModel.setLeaveType(leaveType);//0：事假 1：病假
                    addStudentLeaveModel.setLeaveReason(leaveReson);
                    addStudentLeaveModel.setStartDate(startDate);

                    addStudentLeaveModel.setEndDate(endDate);

                    // School, child, class and user ids are read from GlobalVariable at submit
                    // time, not taken from this screen.
                    addStudentLeaveModel.setSchoolId(GlobalVariable.getGlobalVariable().getCurrentSchoolId());
                    addStudentLeaveModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());

                    addStudentLeaveModel.setClassId(GlobalVariable.getGlobalVariable().getCurrentClassId());
                    addStudentLeaveModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());

                    addStudentLeaveModel.setStartTime(startTime);
                    addStudentLeaveModel.setEndTime(endTime);

                    postAddStudentLeave(addStudentLeaveModel);
                }
                break;

            //开始时间选择
            case R.id.re_start_date:
                selStartTime();
                break;
            case R.id.re_end_date:
                selEndTime();
                break;
        }
    }

    //开始时间选择
    private void selStartTime() {
        DingCalendarViewDialogFragment dialogFragment = new DingCalendarViewDialogFragment();
        // The stored yyyy/MM/dd string is parsed back so the calendar opens on the current choice.
        Date date = DateUtil.stringtoDate(startDate, "yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, DateUtil.getYear(date));//年
        // Calendar.MONTH is zero-based, so one is subtracted from DateUtil's month value.
        calendar.set(Calendar.MONTH, DateUtil.getMonth(date) - 1);//月
        calendar.set(Calendar.DAY_OF_MONTH, DateUtil.getDay(date));//日
        //日历类
        dialogFragment.setSelectedCalender(calendar);
        // Preselects the stored half-day, so reopening the dialog keeps 上午 or 下午.
        dialogFragment.setTypePm(startTime);
        dialogFragment.setSelTimeListener(new DingCalendarViewDialogFragment.OnSelTimeListener() {
            @Override
            public void selTimeCallBack(String selTime, int typePam) {

                startTime = typePam;

                // Turns the dialog's yyyy年MM月dd日 text into yyyy/MM/dd by replacing 年 and 月 with
                // slashes and dropping 日. Start and end order is not compared here; the server
                // reports it through codes 1 and 3.
                startDate = selTime.replace("年", "/").replace("月", "/").replace("日", "");

                // Parsing and then reformatting gives the label the same yyyy年MM月dd日 pattern that
                // initView uses.
                Date selDate = DateUtil.stringtoDate(selTime, "yyyy年MM月dd日");

                String str = DateUtil.dateToString(selDate, "yyyy年MM月dd日");

                mTvStartDate.setText(str + "" + (startTime == 1 ? "下午" : "上午"));
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    //结束时间选择
    private void selEndTime() {
        // Any exception while building or showing the dialog is printed, and the tap then has no
        // further effect.
        try {
            DingCalendarViewDialogFragment dialogFragment = new DingCalendarViewDialogFragment();
            Date date = DateUtil.stringtoDate(endDate, "yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, DateUtil.getYear(date));//年
            calendar.set(Calendar.MONTH, DateUtil.getMonth(date) - 1);//月
            calendar.set(Calendar.DAY_OF_MONTH, DateUtil.getDay(date));//日
            //日历类
            dialogFragment.setSelectedCalender(calendar);
            dialogFragment.setTypePm(endTime);
            dialogFragment.setSelTimeListener(new DingCalendarViewDialogFragment.OnSelTimeListener() {
                @Override
                public void selTimeCallBack(String selTime, int typePam) {

                    // Same conversion as the start picker, but it writes endTime, endDate and the
                    // end label.
                    endTime = typePam;

                    endDate = selTime.replace("年", "/").replace("月", "/").replace("日", "");

                    Date selDate = DateUtil.stringtoDate(selTime, "yyyy年MM月dd日");

                    String str = DateUtil.dateToString(selDate, "yyyy年MM月dd日");

                    mTvEndDate.setText(str + "" + (endTime == 1 ? "下午" : "上午"));
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initLeaveType(List<DicModel.DataBean> data) {
        // A null or empty list returns before anything is cleared, so the old chips and leaveReson
        // remain.
        if (null == data || data.size() <= 0) {
            return;
        }
        mFlowLayoutLeaveType.removeAllViews();
        // Clearing here keeps a reason from the other leave type from being submitted with the new
        // list.
        leaveReson = null;
        mFlowLayoutLeaveType.setmHorizontalSpacing(DisplayUtils.Dp2Px(this, 6));
        mFlowLayoutLeaveType.setmVerticalSpacing(DisplayUtils.Dp2Px(this, 5));
        // One shared params object is used for every chip: the width wraps the text and the height
        // is fixed at 25dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.Dp2Px(this, 25));
        for (int i = 0; i < data.size(); i++) {
            DicModel.DataBean dataBean = data.get(i);

            String disPlayName = dataBean.getDisplayName();
            final TextView tv = new TextView(this);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setPadding(DisplayUtil.dip2px(this, 6), DisplayUtil.dip2px(this, 4), DisplayUtil.dip2px(this, 6), DisplayUtil.dip2px(this, 4));
            tv.setBackgroundResource(R.drawable.selector_check_duty_add_leave_type_status);

            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            tv.setText(disPlayName);
            // The tag equals the display name, and the click handler matches on it. Chips that
            // share a name would therefore be selected together.
            tv.setTag(disPlayName);
            mFlowLayoutLeaveType.addView(tv, layoutParams);
            // "其他" is preselected and also fills leaveReson, so submitting works without tapping a
            // reason. If the list has no "其他", leaveReson stays empty until the user taps a
            // chip.
            if("其他".equals(disPlayName)){
                tv.setSelected(true);
                tv.setTextColor(Color.parseColor("#ffffff"));
                leaveReson = tv.getText().toString();
            }
            // Each chip's listener walks every chip and leaves only the matching one selected. It
            // also sets the text colour to match: white when selected, #333333 otherwise.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //选中被点击的类型，其余取消选中
                    String tag = tv.getText().toString();

                    int childCount = mFlowLayoutLeaveType.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        TextView textView = (TextView) mFlowLayoutLeaveType.getChildAt(i);
                        Object tagObj = textView.getTag();
                        // Children without a String tag are skipped and keep their current state.
                        if (tagObj instanceof String) {
                            String tagString = (String) tagObj;
                            if (tagString.equals(tag)) {
                                textView.setSelected(true);
                                textView.setTextColor(Color.parseColor("#ffffff"));
                                leaveReson = textView.getText().toString();
                            } else {
                                textView.setSelected(false);
                                textView.setTextColor(Color.parseColor("#333333"));
                            }
                        }
                    }
                }
            });
        }
    }
}
