/*
 * Lists, for one family task on one date, the students of the current class and how many of them
 * have completed it. The task id, date and name arrive as intent extras. The name becomes the
 * toolbar title, and the id and date with the current class id build a signed GET request. The
 * returned list fills the adapter, and a count of entries with a non-zero sign flag is written
 * into a summary line.
 */
package patriarch.parentchildtask.familytask;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.parentchildtask.adapter.FamilyTaskRecordStudentListAdapter;
import patriarch.parentchildtask.method.FamilyTaskMethod;
import patriarch.parentchildtask.model.TaskSignListModel;

public class FamilyTaskSignStudentListActivity extends ToolBarActivity {

    /**
     * Extras keys that a launching intent must set. Without an id and a date nothing is fetched.
     */
    public static final String TASK_ID = "TASK_ID";
    public static final String TASK_DATE = "TASK_DATE";
    public static final String TASK_NAME = "TASK_NAME";
    private String taskId, taskDate, mTaskName;

    private RecyclerView mRecyclerView;
    private FamilyTaskRecordStudentListAdapter mRecordStudentListAdapter;
    private TextView mTxtSignNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which sets up mRecyclerView as soon as extras are
        // present.
        setContentView(R.layout.activity_family_task_sign_student_list);
        initView();
        initData();

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // If the activity is started without extras, the list stays unconfigured, no request is
        // made and the title is left unchanged.
        if (bundle != null) {
            taskId = bundle.getString(TASK_ID, "");
            taskDate = bundle.getString(TASK_DATE, "");
            mTaskName = bundle.getString(TASK_NAME, "");
            if (mTxtTitle != null){
                mTxtTitle.setText(TextUtils.isEmpty(mTaskName)?"":mTaskName);
            }
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecordStudentListAdapter = new FamilyTaskRecordStudentListAdapter(this);
            mRecyclerView.setAdapter(mRecordStudentListAdapter);
            getTaskSignList();
        }
    }

    private void getTaskSignList() {
        // Each extra defaults to an empty string, so a missing id or date ends here without a
        // request.
        if (TextUtils.isEmpty(taskDate) || TextUtils.isEmpty(taskId))
            return;
        String HomeUrl = FamilyTaskMethod.getHomeTaskSignList(taskId, GlobalVariable.getGlobalVariable().getCurrentClassId(), taskDate);
        new HttpUtil().sendSignGetAsyncRequest(HomeUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a status of 1 is parsed. On failure the server message is shown as a toast
                // and the list stays empty.
                HttpResultModel resultMode = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                if (resultMode != null && resultMode.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    ArrayList<TaskSignListModel> dynamicModels = gson.fromJson(resultMode.getData(), new TypeToken<ArrayList<TaskSignListModel>>() {
                    }.getType());
                    initTaskSignListModels(dynamicModels);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showStringMsgToast(s);
            }
        });
    }

    private void initTaskSignListModels(ArrayList<TaskSignListModel> dynamicModels) {
        int signNum = 0;
        // An empty or null result returns before the adapter or the count text is touched, so both
        // keep their earlier contents.
        if (dynamicModels == null || dynamicModels.size() == 0)
            return;
        if (mRecordStudentListAdapter != null)
            mRecordStudentListAdapter.initDataModels(dynamicModels);
        // Counts every entry whose sign flag is not zero. For flags 1, 0 and 2, signNum ends at 2
        // and the text reads "2人已完成".
        for (TaskSignListModel model : dynamicModels) {
            if (model.getIsSign() != 0) {
                signNum += 1;
            }
        }
        mTxtSignNum.setText(signNum + "人已完成");
    }

    private void initView() {
        mTxtSignNum = (TextView) findViewById(R.id.txt_sign_num);
        mRecyclerView = (RecyclerView) findViewById(com.melvelor.patriarch.R.id.recycler_view);
    }
}
