/*
 * Full-screen screen that shows one web page in a WebLoadingView, set up entirely from intent
 * extras. onCreate removes the title feature before setContentView, then initView looks up the
 * views that initData needs. initData posts the task id on the default EventBus, applies the
 * orientation and title-bar options, and starts loading the URL. The back key and the return
 * button first step back through the page history and close the activity only when there is none;
 * in landscape the page can also close it through the exit callback.
 */
package patriarch.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldevio.common.utils.ZLog;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;

public class WebLoadingActivity extends AppCompatActivity implements View.OnClickListener, WebLoadingView.OnExitCoursePreviewListener {

    public static final String IS_LAND = "IS_LAND";
    private WebLoadingView mWebLoading;
    public static final String TYPE_WEB_PATH = "TYPE_WEB_PATH";
    public static final String TYPE_WEB_NAME = "TYPE_WEB_NAME";
    private LinearLayout mLlRetrun;
    private TextView mLlText;
    private String mTypeWebLoadingPath;
    private LinearLayout mLlEdit;
    private boolean isHiddenTitleBar = true;
    public static final String FLAG_HIDDEN_TITLE_BAR = "FLAG_HIDDEN_TITLE_BAR";
    private boolean isShow = false;
    public static final String TASK_ID = "TASK_ID";
    private String taskId;
    private boolean isLand = false;
    private RelativeLayout mReTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web_view_loading_ui);
        initView();
        initData();

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 任务ID
            taskId = bundle.getString(TASK_ID, "");
            // This is posted whenever any extras exist, even with an empty id, and before the
            // other extras are read.
            EventBus.getDefault().post(new EventData<>(taskId, "typeDelHomePromatBookEdit"));
            // 地址
            mTypeWebLoadingPath = bundle.getString(TYPE_WEB_PATH, "");
            // 是否横向
            isLand = bundle.getBoolean(IS_LAND, false);
            // 是否隐藏标题栏
            isHiddenTitleBar = bundle.getBoolean(FLAG_HIDDEN_TITLE_BAR, true);
            //课程名称
            String mStringExtra = bundle.getString(TYPE_WEB_NAME,"");
            if(!TextUtils.isEmpty(mStringExtra) && mLlText != null){
                mLlText.setText(mStringExtra == null ? "" : mStringExtra);
            }
            // Landscape pages get the exit callback so page script can close this screen. Portrait
            // shows the title bar; landscape leaves it as the layout defines it.
            if (isLand) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mWebLoading.setOnExitCoursePreviewListener(this);
            } else {
                mReTitle.setVisibility(View.VISIBLE);
            }
            //判断是否有地址，如果有地址的话，就开始加载地址
            if (!TextUtils.isEmpty(mTypeWebLoadingPath)) {
                mWebLoading.loadUrl(mTypeWebLoadingPath);
                // The title bar stays visible while the page loads and is hidden once progress
                // reports 100, so a page that never finishes keeps it.
                if (isHiddenTitleBar) {
                    mWebLoading.setOnWebStatusListener(new WebLoadingView.onWebStatusListener() {
                        @Override
                        public void webLoading(int num) {
                            if (num == 100) {
                                mReTitle.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Must run before initData, which uses mWebLoading, mLlText and mReTitle without a null check
     * on the first and last.
     */
    private void initView() {
        //界面加载控件
        mWebLoading = (WebLoadingView) findViewById(R.id.web_loading);
        //返回界面控件
        mLlRetrun = (LinearLayout) findViewById(R.id.ll_retrun);
        //标题下面的文字控件
        mLlText = (TextView) findViewById(R.id.ll_text);
        //完成控件
        mLlEdit = (LinearLayout) findViewById(R.id.ll_edit);
        //标题栏返回控件监听
        mLlRetrun.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears the WebView down after the activity's own onDestroy; only its in-memory cache is
        // cleared first.
        mWebLoading.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebLoading.mWebView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //回退上一页，如果没有页面可以返回 直接关闭页面
            if (mWebLoading == null || !mWebLoading.canGoBack()) {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_retrun) {
            if (mWebLoading == null || !mWebLoading.canGoBack()) {
                finish();
            }
        }
    }

    @Override
    public void exit() {
        ZLog.d("webview==exit");
        finish();
    }
}
