/*
 * Lists the goals a student has in an activity and lets the current user confirm each one.
 * initData reads the activity and student ids from the Intent and loads the list; tapping a goal
 * in the adapter builds a ConfirmGoalModel and posts it as JSON through registerPush. A successful
 * confirm posts an ActRecordDetailsMsg on the EventBus and calls autoRefresh, whose listener
 * reloads the list, so the goals are fetched again after each confirm. activityId and studentId
 * are fields shared by the click handler, the refresh listener and the loader, and they hold the
 * Intent values only once initData has run.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.home.adapter.TargetConfirmAdapter;
import patriarch.home.entity.ConfirmGoalModel;
import patriarch.home.entity.GoalModelBean;
import patriarch.home.msg.ActRecordDetailsMsg;
import patriarch.home.util.JsonUtil;

/**
 * @描述 目标确认
 */
public class TargetConfirmActivity extends VBaseActivity {

    private RelativeLayout reReturn;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView targetConfirmList;
    private TargetConfirmAdapter targetConfirmAdapter;
    public static String ACTIVITY_ID = "ACTIVITY_ID";
    public static String STUDENT_ID = "STUDENT_ID";
    /**
     * Start as empty strings and are overwritten in initData, with null if an extra is missing.
     */
    public String activityId = "";
    public String studentId = "";
    private TextView emptyView;


    public static void startAct(Activity activity, String activityId, String studentId) {
        Intent intent = new Intent(activity, TargetConfirmActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        intent.putExtra(STUDENT_ID, studentId);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_target_confirm;
    }

    @Override
    public void initView() {
        // The return button and title use ids from another R class, so the layout must contain
        // views with those ids.
        reReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        tvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        tvTitle.setText("目标确认");
        refreshLayout = findViewById(R.id.smart_layout);
        targetConfirmList = findViewById(R.id.target_confirm_lst);
        targetConfirmList.setLayoutManager(new LinearLayoutManager(this));
        targetConfirmAdapter = new TargetConfirmAdapter(this);
        targetConfirmList.setAdapter(targetConfirmAdapter);
        // Each tap submits at once; the goal id comes from the adapter, the activity and student
        // ids are read from the fields at tap time, and the user id comes from GlobalVariable.
        targetConfirmAdapter.setItemClick(goalId -> {
            // 提交记录
            ConfirmGoalModel model = new ConfirmGoalModel(goalId, GlobalVariable.getGlobalVariable().getCurrentUserId(), activityId, studentId);
            registerPush(CheckInOutDutyMethod.submitConfirm(), model);
        });
        emptyView = findViewById(R.id.empty_view);
    }

    // 提交目标确认
    public void registerPush(String url, ConfirmGoalModel model) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        String json = new Gson().toJson(model);
        try {
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                // Parsed with strToHttpResultModel, and the data is compared as the string "true".
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData().equals("true")) {
                        ToastUtils.shortToastMessage(TargetConfirmActivity.this, "确认完成");
                        // Posts an ActRecordDetailsMsg built with 3 to the default EventBus, then
                        // autoRefresh fires the refresh listener set in initLister, which reloads
                        // the goals.
                        EventBus.getDefault().post(new ActRecordDetailsMsg(3));
                        refreshLayout.autoRefresh();
                    }
                } else {
                    ToastUtils.shortToastMessage(TargetConfirmActivity.this, "网络异常请稍后重试！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortToastMessage(TargetConfirmActivity.this, "网络异常请稍后重试！");
            }
        });
    }

    @Override
    public void initLister() {
        // The listener ends the refresh animation at once if it is running and then starts the
        // reload, so the spinner does not wait for the response.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            getSingleStudentSignList(activityId, studentId);
        });
        reReturn.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Replaces the empty-string defaults before the first load.
        activityId = getIntent().getStringExtra(ACTIVITY_ID);
        studentId = getIntent().getStringExtra(STUDENT_ID);
        getSingleStudentSignList(activityId, studentId);
    }

    /**
     * 获取目标确认列表
     */
    public void getSingleStudentSignList(String activityId, String studentId) {
        // The URL includes the current user's id, so the list depends on the viewer as well as on
        // the activity and student.
        final String url = CheckInOutDutyMethod.getActivityGoalList(activityId, studentId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("目标确认:" + result);
                GoalModelBean bean = JsonUtil.fromJson(result, new GoalModelBean(), url);
                // The list is shown only for status 1 with a non-empty data list; initMDatas
                // receives that list, and every other case hides the list behind the empty view.
                if (bean.getResponseStatus() == 1 && bean.getData() != null && !bean.getData().isEmpty()) {
                    targetConfirmList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    targetConfirmAdapter.initMDatas(bean.getData());
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    targetConfirmList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure only shows a toast and logs, leaving the list and empty view as they
                // were.
                BaseApplication.showErrorNetworkToast();
                ZLog.e("目标确认列表异常:" + e.getMessage());
            }
        });
    }

}
