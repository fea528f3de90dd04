/*
 * Shows one student's goals in one activity so the current user can confirm them, with a radio
 * group switching between an observation list and a record list. startAct passes four launch
 * values as intent extras. initData reads them, fills the two header texts and calls
 * getSingleStudentSignList. That method installs a fresh adapter for the current mode, wires its
 * item click to build a confirm request for registerPush, and loads the list with a signed GET. A
 * confirmed submit reloads the list and posts an EventBus message, and the isObserve flag decides
 * both which request is sent and how the response is parsed.
 */
package patriarch.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.vov.vitamio.utils.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.home.adapter.ConventionTargetConfirmAdapter;
import patriarch.home.adapter.ConventionTargetObserveConfirmAdapter;
import patriarch.home.entity.ConfirmGoalModel;
import patriarch.home.entity.ConfirmRecordModel;
import patriarch.home.entity.GoalObserveModelBean;
import patriarch.home.entity.GoalRecordModelBean;
import patriarch.home.msg.ActRecordDetailsMsg;
import patriarch.home.util.JsonUtil;

/**
 * 目标确认Activity
 */
public class ConventionConfirmActivity extends VBaseActivity {

    /**
     * Intent extra keys that startAct writes and initData reads back.
     */
    public  static String ACTIVITY_ID = "ACTIVITY_ID";
    public  static String STUDENT_ID = "STUDENT_ID";
    public  static String ACTIVITY_DATE = "ACTIVITY_DATE";
    public  static String ACTIVITY_NAME = "ACTIVITY_NAME";
    private RelativeLayout reReturn;
    private TextView tvTitle;

    /**
     * Launch values copied from the intent in initData; they stay empty strings until then, and
     * getStringExtra yields null for a missing extra.
     */
    public String activityId = "";
    public String studentId = "";
    public String activityDate = "";
    public String activityName = "";
    private RadioGroup conventionGroup;
    private RecyclerView targetConfirmList;
    private ConventionTargetObserveConfirmAdapter targetObserveConfirmAdapter;
    private ConventionTargetConfirmAdapter targetConfirmAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView tvDate;
    private TextView tvName;
    /**
     * Current tab; it starts true, so the first load started by initData asks for the observation
     * list.
     */
    private Boolean isObserve = true;
    private TextView emptyView;

    /**
     * Packs the four launch values under the key constants above and starts this activity from the
     * given context.
     */
    public static void startAct(Context context, String activityId, String studentId, String activityDate, String activityName) {
        Intent intent = new Intent(context, ConventionConfirmActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(ACTIVITY_DATE, activityDate);
        intent.putExtra(ACTIVITY_NAME, activityName);
        context.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_convention_confirm;
    }

    @Override
    public void initView() {
        reReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        tvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        conventionGroup = findViewById(R.id.convention_tab_container);
        tvTitle.setText("目标确认");
        refreshLayout = findViewById(R.id.smart_layout);
        targetConfirmList = findViewById(R.id.target_confirm_lst);
        targetConfirmList.setLayoutManager(new LinearLayoutManager(this));

        tvDate = findViewById(R.id.convention_confirm_name);
        tvName = findViewById(R.id.convention_confirm_time);
        emptyView = findViewById(R.id.empty_view);
    }

    /**
     * Serializes the request with Gson and sends it as a UTF-8 JSON body through a signed POST.
     * Only the two confirm model types are handled, and any other object leaves the body an empty
     * string.
     */
    public void registerPush(String url, Object object) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams requestParams = new RequestParams();
        Gson gson = new Gson();
        String jsonString = "";
        if(object instanceof ConfirmGoalModel){
            jsonString = gson.toJson((ConfirmGoalModel)object);
        } else if(object instanceof ConfirmRecordModel) {
            jsonString = gson.toJson((ConfirmRecordModel)object);
        }

        try {
            // The StringEntity constructor declares UnsupportedEncodingException, so the catch is
            // needed to compile; if it ran, the request would go out without the body set here.
            requestParams.setBodyEntity(new StringEntity(jsonString, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultString = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(resultString);
                // A response counts as confirmed only when the status is 1 and the data is exactly
                // "true". Status 1 with other data gives no message and no reload, while any other
                // status shows the network error toast.
                if (httpResultModel.getResponseStatus() == 1) {
                    String registerResultMsg = httpResultModel.getData();
                    if(registerResultMsg.equals("true")){
                        ToastUtils.shortToastMessage(ConventionConfirmActivity.this,"确认完成");
                        // Reloads with the activity and student fields, so the list reflects the
                        // new confirmation state; the event tells other screens that a record
                        // detail changed.
                        getSingleStudentSignList(activityId, studentId);
                        EventBus.getDefault().post(new ActRecordDetailsMsg(3));
                    }
                } else {
                    ToastUtils.shortToastMessage(ConventionConfirmActivity.this, "网络异常请稍后重试！");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortToastMessage(ConventionConfirmActivity.this, "网络异常请稍后重试！");
            }
        });
    }

    @Override
    public void initLister() {
        // The refresh indicator is closed at once rather than when the reload answers, so the list
        // may still be loading after the spinner is gone.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            if (refreshLayout1.isRefreshing()) {
                refreshLayout1.finishRefresh();
            }
            getSingleStudentSignList(activityId, studentId);
        });
        reReturn.setOnClickListener(v -> finish());
        // Switching tabs flips isObserve and reloads. A checked id that matches neither button
        // leaves the flag as it was but still reloads the current mode.
        conventionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.convention_observe_btn:
                        isObserve = true;
                        Log.d("sad","@观察");
                        break;
                    case R.id.convention_record_btn:
                        isObserve = false;
                        Log.d("sad","@记录");
                        break;
                }
                getSingleStudentSignList(activityId, studentId);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        activityId = getIntent().getStringExtra(ACTIVITY_ID);
        studentId = getIntent().getStringExtra(STUDENT_ID);
        activityDate = getIntent().getStringExtra(ACTIVITY_DATE);
        activityName = getIntent().getStringExtra(ACTIVITY_NAME);
        tvDate.setText(activityDate);
        tvName.setText(activityName);
        getSingleStudentSignList(activityId, studentId);
    }


    /**
     * Each call replaces the list's adapter with a new, empty one for the current mode, so old
     * rows vanish before the request returns. The click handlers capture this call's activityId
     * and studentId parameters.
     */
    public void getSingleStudentSignList(String activityId, String studentId) {

        String url;
        if(isObserve){
            targetObserveConfirmAdapter = new ConventionTargetObserveConfirmAdapter(this);
            targetConfirmList.setAdapter(targetObserveConfirmAdapter);
            targetObserveConfirmAdapter.setItemClick((baseModel) -> {
                // An observation confirm carries the clicked item, the current user id and the
                // activity and student ids.
                ConfirmGoalModel confirmRequest =
                        new ConfirmGoalModel(baseModel,
                                GlobalVariable.getGlobalVariable().getCurrentUserId(),
                                activityId, studentId);
                registerPush(CheckInOutDutyMethod.submitConfirm(), confirmRequest);
            });

            url = CheckInOutDutyMethod.getRegularActivityObsList(activityId,studentId,GlobalVariable.getGlobalVariable().getCurrentUserId());
        } else {
            targetConfirmAdapter = new ConventionTargetConfirmAdapter(this);
            targetConfirmList.setAdapter(targetConfirmAdapter);
            targetConfirmAdapter.setItemClick((model) -> {
                // A record confirm sends every recordId from the clicked item's student answers;
                // with a null or empty answer list an empty id list is still submitted.
                List<String> recordIdList = new ArrayList<>();
                if(model.getStudentAnswerList() != null  && model.getStudentAnswerList().size() > 0){
                    for(int i =0;i<model.getStudentAnswerList().size();i++){
                        recordIdList.add(model.getStudentAnswerList().get(i).getRecordId());
                    }
                }
                 ConfirmRecordModel confirmRecordModel = new ConfirmRecordModel(GlobalVariable.getGlobalVariable().getCurrentUserId(),recordIdList);
                registerPush(CheckInOutDutyMethod.submitConfirmForRecord(), confirmRecordModel);
            });
            url = CheckInOutDutyMethod.getRegularActivityRecordList(activityId,studentId,GlobalVariable.getGlobalVariable().getCurrentUserId());
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultString = responseInfo.result.trim();
                ZLog.e("目标确认:" + resultString);

                // isObserve is read again when the answer arrives, so the response is parsed for
                // whichever tab is selected at that moment.
                if(isObserve){
                    GoalObserveModelBean goalRecordModelBean = JsonUtil.fromJson(resultString,new GoalObserveModelBean(),url);
                    // The list is shown only for status 1 with non-empty data; anything else,
                    // including an empty page, shows the empty view.
                    if (goalRecordModelBean.getResponseStatus() == 1 && goalRecordModelBean.getData()!=null&&!goalRecordModelBean.getData().isEmpty()) {
                        targetConfirmList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        targetObserveConfirmAdapter.initMDatas(goalRecordModelBean.getData());
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        targetConfirmList.setVisibility(View.GONE);
                    }

                }else{
                    GoalRecordModelBean goalRecordModelBean = JsonUtil.fromJson(resultString,new GoalRecordModelBean(),url);
                    if (goalRecordModelBean.getResponseStatus() == 1 && goalRecordModelBean.getData()!=null&&!goalRecordModelBean.getData().isEmpty()) {
                        targetConfirmList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        targetConfirmAdapter.initMDatas(goalRecordModelBean.getData());
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        targetConfirmList.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the new empty adapter stays in place and visibility is not changed,
                // so the rows shown before the reload are not restored.
                BaseApplication.showErrorNetworkToast();
                ZLog.e("目标确认列表异常:" + error.getMessage());
            }
        });
    }


}
