/*
 * Shows one family task: it loads the task's link into a web view, sets the toolbar title and
 * decides whether the check-in area is shown, all from extras read once at creation. Its "点我打卡"
 * button opens FamilyTaskAddRecordActivity with the task's title, id, date and activity type id.
 * While alive it is registered on the default EventBus, and a "TYPE_UPDATE_FAMILY_RECORD" event
 * closes it.
 */
package patriarch.parentchildtask.familytask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.WebLoadingView;

public class FamilyTaskDetailsActivity
        extends ToolBarActivity
        implements View.OnClickListener {

    /**
     * Extra keys a caller puts in the starting intent's bundle; initData reads each one by these
     * names.
     */
    public static final String TASK_ID = "TASK_ID";
    public static final String LINK_URL = "LINK_URL";
    public static final String TASK_IS_SIGN = "TASK_IS_SIGN";
    public static final String TASK_TITLE = "TASK_TITLE";
    public static final String TASK_DATE = "TASK_DATE";
    public static final String TASK_ACTIVITY_TYPE_ID = "TASK_ACTIVITY_TYPE_ID";
    public static final String FROM_TYPE = "FROM_TYPE";

    private WebLoadingView mWebview;
    private Button mBtnTaskCheck;
    private TextView mTxtShareTask;
    private RelativeLayout mReSign;

    private String taskId; //任务Id
    private String linkUrl; //任务链接
    private int isSign; //任务是否打卡 1表示已经签了 0表示未签（未签时显示打卡按钮）
    private String taskTitle; //任务名称
    private String taskDate; //任务时间 格式yyyy-MM-dd
    private String taskActivityTypeId; //活动类型id
    private int fromType; //判断是从哪儿跳转过来的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; events posted in between are
        // delivered on the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_family_tsak_details);
        // initView must run first: initData uses mWebview and mReSign, which stay null until they
        // are found there.
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataModel(EventData<String> eventData) {
        if(eventData == null) return;
        String strNet = eventData.getStrNet();
        switch (strNet){
            // Any other event string is ignored.
            case "TYPE_UPDATE_FAMILY_RECORD": //更新家庭record记录
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // With no extras nothing is loaded, and the title stays at the default set by initView.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            taskId = bundle.getString(TASK_ID, "");
            linkUrl = bundle.getString(LINK_URL, "");
            isSign = bundle.getInt(TASK_IS_SIGN, 0);
            taskTitle = bundle.getString(TASK_TITLE,"");
            taskDate = bundle.getString(TASK_DATE,"");
            taskActivityTypeId = bundle.getString(TASK_ACTIVITY_TYPE_ID, "");
            fromType = bundle.getInt(FROM_TYPE,0);
            mWebview.loadUrl(linkUrl);
            editTitle(taskTitle);
            // If the application-wide update map holds this task id, the check-in area is hidden
            // whatever isSign says. Otherwise it shows only when isSign is 0, which is also the
            // default when the key is missing.
            if (BaseApplication.getmUpdateMap().containsKey(taskId)){
                mReSign.setVisibility(View.GONE);
            }else {
                mReSign.setVisibility(isSign == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void initView() {
        editTitle("活动延伸");
        mWebview = (WebLoadingView) findViewById(R.id.webview);
        mBtnTaskCheck = (Button) findViewById(R.id.btn_task_check);
        mBtnTaskCheck.setOnClickListener(this);
        mReSign = (RelativeLayout) findViewById(R.id.re_sign);
    }

    private void editTitle(String editTitle){
        // mTxtTitle comes from the superclass; when it is null the title is left as it was.
        if (mTxtTitle != null){
            mTxtTitle.setText(editTitle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_task_check: //点我打卡
                goAddRecord();
                break;
        }
    }


    private void goAddRecord(){
        try {
            Intent intent = new Intent(this, FamilyTaskAddRecordActivity.class);
            // With SINGLE_TOP, an instance already at the top of the stack receives the intent
            // instead of a new one being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            // The title travels under "TASK_NAME", not under the TASK_TITLE key this screen reads;
            // the other three keys equal this class's constants by value.
            bundle.putString("TASK_NAME", taskTitle);
            bundle.putString("TASK_ID", taskId);
            bundle.putString("TASK_DATE", taskDate);
            bundle.putString("TASK_ACTIVITY_TYPE_ID", taskActivityTypeId);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
