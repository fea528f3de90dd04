/*
 * Shows one parent-child task: reads task fields from the launching intent's extras, requests the
 * task's details from the server, then loads the task's web page in a WebView and sets the
 * check-in button's text and background from the sign state and whether the task belongs to the
 * current day. Control runs onCreate, initViews, initData, getTaskInformation, then asynchronously
 * initTask and lodingWeb. A button tap either posts a check-in through TaskSign or, when already
 * signed, closes this screen and opens ChildTaskShareActivity; the toolbar area opens the
 * OnekeyShare dialog. The task fields are shared state that the server response overwrites, so
 * what a tap does depends on whether that response has arrived.
 */
package patriarch.parentchildtask.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.BaseApplication;
import patriarch.common.DefaultWebViewClient;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.parentchildtask.model.AddTaskSign;
import patriarch.parentchildtask.model.TaskListModel;

public class ParentChildTaskDetailsActivity extends ToolBarActivity implements View.OnClickListener {
    private WebView mWebview;
    private ProgressBar mProgressBar;
    private String mTaskId, mTaskName, mTaskUrl, mTaskTitle, mTaskCoverImage;
    /**
     * Copy of the intent's task id, taken before initTask can overwrite mTaskId; it is the payload
     * of the EventBus event posted after a successful check-in.
     */
    private String mHintTaskId; //签到成功 发送到的model ID
    /**
     * Starts as the intent's sign id and is replaced by the random UUID sent with each check-in
     * attempt.
     */
    private String mSiginId;
    /**
     * taskCheckIN acts only on 0 or 1, and initTask changes the button only for these two values;
     * any other value leaves the button as initData set it and makes a tap do nothing.
     */
    private int mTaskSign;//0未签到  1签到
    private static final String TAG = ParentChildTaskDetailsActivity.class.getName();
    public static final String TASK_ID = "task_id";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_URL = "task_url";
    public static final String TASK_TITLE = "task_title";
    public static final String IS_FROM = "IS_FROM";
    public static final String TASK_IS_SIGN = "task_is_sign";
    public static final String TASK_COVER_IMAGE = "task_cover_image";
    public static final String TASK_SIGN_ID = "task_sign_id";
    public static final String TASK_IS_DAY = "task_is_day";
    private Button mBtnCheckIn;
    private TextView mTxtShareTask;
    /**
     * Taken from the IS_FROM extra, default 0; taskCheckIN has branches for 0 to 3, and any other
     * value makes a tap do nothing.
     */
    private int isFrom;
    /**
     * Defaults to true when the extra is missing; with mTaskSign it picks the button label in
     * initTask.
     */
    private boolean isDay=true;//是否当天的签到

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_task_details);
        // initViews must run first, because initData touches mBtnCheckIn, which is only looked up
        // there.
        initViews();
        initData();

    }

    private void initViews() {
        //初始化工具栏
        if (mTxtTitle != null) {
            // Falls back to a fixed label when the activity has no title.
            mTxtTitle.setText(getTitle() != null ? getTitle().toString() : "亲子任务");
        }
        if (mLlEdit != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTxtShareTask = new TextView(this);
            mTxtShareTask.setText("分享");
            mTxtShareTask.setTextColor(Color.parseColor("#333333"));
            mTxtShareTask.setTextSize(14);
            lp.gravity = Gravity.CENTER;
            mLlEdit.addView(mTxtShareTask);
            // The listener is set on the whole container, so onClick reaches share() only when
            // this container's id is R.id.ll_edit.
            mLlEdit.setOnClickListener(this);

        }
        mWebview = (WebView) findViewById(R.id.web_task);
        mProgressBar = (ProgressBar) findViewById(R.id.article_html_progress);
        mBtnCheckIn = (Button) findViewById(R.id.btn_task_check);
        // Every tap goes through onClick, which disables the button before acting.
        mBtnCheckIn.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    private void initData() {
        /**
         * 从浏览界面传来的数据
         * 待签到0  去签到
         * 已经签到1 进入分享界面
         */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFrom = bundle.getInt(IS_FROM, 0);
            mTaskId = bundle.getString(TASK_ID);
            mTaskSign = bundle.getInt(TASK_IS_SIGN, 0);
            mTaskUrl = bundle.getString(TASK_URL);
            mTaskName = bundle.getString(TASK_NAME);
            mTaskCoverImage = bundle.getString(TASK_COVER_IMAGE);
            mTaskTitle = bundle.getString(TASK_TITLE);
            mSiginId = bundle.getString(TASK_SIGN_ID);
             isDay = bundle.getBoolean(TASK_IS_DAY,true);
            // Kept apart from mTaskId because the server response may later replace mTaskId.
            mHintTaskId = mTaskId;
            // The request is asynchronous, so the button is given the unsigned look right away and
            // initTask may restyle it once the task arrives.
            getTaskInformation(mTaskId);
            mBtnCheckIn.setVisibility(View.VISIBLE);
            mBtnCheckIn.setText("签到");
            mBtnCheckIn.setBackgroundResource(R.drawable.task_check_in);



        }
    }

    /**
     * 开始加载网页
     */
    private void lodingWeb() {
        // This runs only from initTask, after the intent's URL has been overwritten with the
        // server's link, so a task with no link loads no page.
        if (mTaskUrl != null && !mTaskUrl.isEmpty()) {


            // KitKat and later get the fuller settings, older versions a minimal set; both
            // register AndroidJavaScriptObject under the name "growingjs".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                initWebViewSettings(mWebview);
            } else {
                initWebSettings();
            }
            mWebview.setWebViewClient(new DefaultWebViewClient());
            mWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgressBar.setProgress(newProgress);
                    // The bar is hidden at 100 and nothing in this class makes it visible again,
                    // so later navigations inside the page show no progress.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });

            mWebview.loadUrl(mTaskUrl);
        }
    }

    /**
     * 获取任务信息接口
     *
     * @param taskId 任务ID
     */
    private void getTaskInformation(String taskId) {
        // Each of the three early returns skips the request, which means initTask never runs and
        // no page is loaded.
        if (taskId == null || taskId.isEmpty()) {
            return;
        }
        String stuId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (stuId == null || stuId.isEmpty()) {
            return;
        }
        String taskUrl = ParentChildTaskMethod.getTaskInfo(taskId, stuId);
        if (taskUrl == null || taskUrl.isEmpty()) {
            return;
        }
        new HttpUtil().sendSignGetAsyncRequest(taskUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A null body or null data throws a NullPointerException that the catch below
                    // only logs.
                    String result = responseInfo.result.trim();
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                    // Status 1 means the data field holds the task as JSON, which Gson maps onto
                    // TaskListModel.
                    if (resultModel.getResponseStatus() == 1) //返回的 task 信息
                    {
                        TaskListModel taskListInfo = new Gson().fromJson(resultModel.getData(), TaskListModel.class);
                        initTask(taskListInfo);
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only shows a toast; the page is not loaded and the button keeps
                // its initData look.
                BaseApplication.showStringMsgToast("网络异常");
            }
        });

    }

    /**
     * 初始化 任务信息
     */
    private void initTask(TaskListModel taskModel) {
        if (taskModel == null) {
            return;
        }
        // These overwrite the intent values, including with null when the server omits a field.
        mTaskUrl = taskModel.getLinkUrl();
        mTaskId = taskModel.getId();
        mTaskTitle = taskModel.getTitle();
        mTaskName = taskModel.getTypeName();
        mTaskSign = taskModel.getIsSign();
        mTaskCoverImage = taskModel.getCoverImg();


        if (mTaskId != null) {

            // Four cases: same day and unsigned shows "签到", signed on any day shows "记录一下" on
            // blue, and an unsigned task from another day shows "补签" on yellow; for example isDay
            // false with mTaskSign 0 gives the yellow "补签" button.
            if (isDay && mTaskSign == 0) {///待签到
                mBtnCheckIn.setVisibility(View.VISIBLE);
                mBtnCheckIn.setText("签到");
                mBtnCheckIn.setBackgroundResource(R.drawable.task_check_in);

            } else if (isDay && mTaskSign == 1) { //已签到
                mBtnCheckIn.setVisibility(View.VISIBLE);
                mBtnCheckIn.setText("记录一下");
                mBtnCheckIn.setBackgroundResource(R.drawable.bg_blue);
            }else  if(!isDay  && mTaskSign == 1){
                mBtnCheckIn.setVisibility(View.VISIBLE);
                mBtnCheckIn.setText("记录一下");
                mBtnCheckIn.setBackgroundResource(R.drawable.bg_blue);
            } else if(!isDay   && mTaskSign == 0){
                mBtnCheckIn.setVisibility(View.VISIBLE);
                mBtnCheckIn.setText("补签");
                mBtnCheckIn.setBackgroundResource(R.drawable.bg_yellow);

            }

        }

        // Runs even when mTaskId is null, so the page can load while the button keeps its initial
        // look.
        lodingWeb();

    }

    private void initWebSettings() {
        //任务详情
        WebSettings settings = mWebview.getSettings();
        // LOAD_NO_CACHE makes every load fetch the task page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);// 在使用localStorage才会用到，一般都需要放开
        //添加Js接口
        mWebview.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
    }

    /**
     * 配置浏览器设置
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Gives the WebView focus on touch, so text fields inside the page can receive input.
        webView.requestFocusFromTouch();
        settings.setJavaScriptEnabled(true);
        //添加Js接口
        webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
        settings.setSavePassword(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // SINGLE_COLUMN layout together with wide viewport and overview mode fits the page to the
        // screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);
        // =============== 设置 cache 相关 ===============
        // 开启 DOM 缓存，关闭的话H5自己的缓存就没有了。
        settings.setDomStorageEnabled(true);
        // 开启 Database 缓存
        settings.setDatabaseEnabled(true);
        // 设置 Cache 模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 Application Caches 功能，HTML5 的新特性
        settings.setAppCacheEnabled(true);
        // 设置 Application Caches 缓存目录
        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        // =============== 设置 cache 相关 ===============
        // 不允许访问本地文件
        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            // Available from Lollipop; compatibility mode lets an https page load some http
            // resources such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_task_check:
                // Disabled to block a second submission while the request runs; TaskSign's
                // callbacks enable it again.
                mBtnCheckIn.setEnabled(false);
                taskCheckIN();
                break;
            case R.id.ll_edit:
                share();
                break;
            default:
                break;
        }

    }

    /**
     * 返回上一级
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //webView控件的 后退操作
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            // Back steps through the WebView's history first and leaves the activity only when
            // there is no page to return to.
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 分享
     */
    private void share() {
        // Sharing needs both a page URL and a cover image; with either missing the tap does
        // nothing.
        if (mTaskUrl == null || mTaskCoverImage == null) {
            return;
        }

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Null fields become empty strings, so the share dialog never gets null text.
        String title = mTaskName == null ? "" : mTaskName;
        //分享标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
        String url = mTaskUrl == null ? "" : mTaskUrl;
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        String shareText = mTaskTitle == null ? "" : mTaskTitle;
        oks.setText(shareText);


        String imgUrl = mTaskCoverImage == null ? "" : mTaskCoverImage;
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-in支持此字段
        oks.setImageUrl(imgUrl);
        String shareUrl = mTaskUrl == null ? "" : mTaskUrl;
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareUrl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(this.getString(R.string.app_name));

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 签到toast
     */
    private void showCheckInToast() {
        Toast toast = new Toast(this);
        toast.setView(View.inflate(this, R.layout.parent_child_task_check_in_toast, null));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 去任务分享
     */
    private void goToChildTaskShare() {
        if (mTaskId == null) {
            return;
        }
        // The share screen receives mTaskTitle under the TASK_NAME key, not mTaskName.
        Intent intent = new Intent(this, ChildTaskShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString(TASK_NAME, mTaskTitle);
        bundle.putString(TASK_ID, mTaskId);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 签到与分享
     */
    private void taskCheckIN() {
        // Sources 0, 1 and 3 share the same rule; source 2 also checks isDay, yet every one of its
        // branches ends the same way: unsigned posts a check-in, signed opens the share screen.
        if (isFrom == 0) {
            if (mTaskSign == 0) {//待签到
                TaskSign();
            } else if (mTaskSign == 1) {//已签到
                // finish only schedules this activity's end, so the following startActivity still
                // runs from this context.
                finish();
                goToChildTaskShare();
            }
        }  else if (isFrom == 2 ){
                if(isDay && mTaskSign==0){//当天任务，未签到
                    TaskSign();
                }else   if(isDay && mTaskSign==1){
                    finish();
                    goToChildTaskShare();
                } else   if(!isDay && mTaskSign==0){//不是当天任务，未签到
                    TaskSign();
                }else   if(!isDay && mTaskSign==1){
                    finish();
                    goToChildTaskShare();
                }
        } else if (isFrom == 3) {
            if (mTaskSign == 0) {//待签到
                TaskSign();
            } else if (mTaskSign == 1) {//已签到
                finish();
                goToChildTaskShare();
            }
        } else if (isFrom == 1) {
            if (mTaskSign == 0) {//待签到
                TaskSign();
            } else if (mTaskSign == 1) {//已签到
                finish();
                goToChildTaskShare();
            }
        }
    }

    /**
     * 任务签到接口
     */
    private void TaskSign() {
        // Without a task id nothing is posted.
        if (mTaskId == null) {
            return;
        }
        String postSign = ParentChildTaskMethod.postAddTaskSign();

        AddTaskSign sign = new AddTaskSign();
        sign.setTaskId(mTaskId);
        // A new UUID is made for each attempt, so a retry sends a different sign id.
        String recordId = UUID.randomUUID().toString();
        mSiginId = recordId;
        sign.setSignId(recordId);
        String stuId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        sign.setStudentId(stuId);
        sign.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        // The sign is sent as a JSON body in UTF-8; if the entity cannot be built, the request
        // goes out without a body.
        String signContent = new Gson().toJson(sign);
        StringEntity stringEntity = null;
        RequestParams params = new RequestParams();
        try {
            stringEntity = new StringEntity(signContent, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new HttpUtil().sendSignPostAsyncRequest(postSign, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
               // The loading dialog opens when the request starts and is closed in both the
               // success and failure callbacks.
               showLoadingDialog("正在提交请稍后");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoadingDialog();
                // Enabled again before parsing, so the user can retry if the answer is not a
                // success.
                mBtnCheckIn.setEnabled(true);
                try {
                    String result = responseInfo.result.trim();
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (resultModel.getResponseStatus() == 1) //返回发布成功的数据
                    {
                        // A check-in counts as done only when status is 1 and the data is exactly
                        // the string "true"; any other data shows the failure toast.
                        if (resultModel.getData().equals("true")) {//签到成功
                            // Posts the intent's task id with the tag "typeDelHomePromatBookEdit"
                            // to EventBus subscribers.
                            EventBus.getDefault().post(new EventData<>(mHintTaskId, "typeDelHomePromatBookEdit"));
                            BaseApplication.showStringMsgToast("签到成功");
                            showCheckInToast();
                            // On success this screen closes and the share screen opens with the
                            // current task id and title.
                            finish();
                            goToChildTaskShare();
                        } else {
                            BaseApplication.showStringMsgToast("签到失败请检查");
                        }
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + resultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeLoadingDialog();
                mBtnCheckIn.setEnabled(true);
                // A network failure is only logged; the user sees no message besides the closed
                // dialog.
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebview != null) {
            // Releases the WebView's resources when the activity is destroyed.
            mWebview.destroy();
        }

    }
}
