/*
 * Lists the service records for the current child and offers a button to start payment. onCreate
 * styles the status bar, then initView shows or hides the pay prompt from GlobalVariable's paid
 * flag. initData wires pull-to-refresh, attaches the adapter and starts the first load under a
 * progress dialog. Each load sends a signed GET for the child's pay list and parses the data with
 * Gson into PayListModel items for the adapter. Success and failure both end the refresh and close
 * the dialog.
 */
package patriarch.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.patriarch.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.PayInfoAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.SettingMethod;
import patriarch.model.PayListModel;

public class PayInfoActivity extends ToolBarActivity implements View.OnClickListener {

    private PullToRefreshListView mListView;
    private PayInfoAdapter mAdapter;
    /**
     * Start of the interval shown in the pull header's "last updated" label. It is reset whenever
     * the list returns to its resting state.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    private ProgressDialog mDialog;
    private RelativeLayout rtShowPay;
    private TextView mClickPay,tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only above API 23. The next block also runs at API 23, and on newer versions it
        // runs after this one, so its visibility flags are the ones applied last.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //高于6.0时修改状态栏
            Window window = getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //直接设置背景为浅色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_pay_info);
        initView();
        initData();
    }

    private void initView() {
        rtShowPay = findViewById(R.id.rt_no_pay_info_show);
        mClickPay = findViewById(R.id.tv_pay_info_click);
        mListView = findViewById(R.id.activity_pay_info_list);
        tvEmpty = findViewById(R.id.tv_pay_info_empty);
        //设置标题名称
        mTxtTitle.setText("开通情况");
        //如果购买了开通情况就隐藏点击开通按钮
        if(GlobalVariable.getGlobalVariable().getIsPay()){
            rtShowPay.setVisibility(View.GONE);
        }else {
            rtShowPay.setVisibility(View.VISIBLE);
        }

        mClickPay.setOnClickListener(this);

    }

    private void initData() {
        mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // The label is computed from the current time and lastUpdateTime on every pull
                // event, before any reset.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime));
                // RESET is the idle state after a refresh completes, so the next pull measures
                // from that moment.
                if (state == PullToRefreshBase.State.RESET) {
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getPayListData();
            }
        });
        mAdapter = new PayInfoAdapter(this);
        mListView.setAdapter(mAdapter);
        // The request is asynchronous; the dialog shown next is closed by its success or failure
        // callback.
        getPayListData();
        showProgressDialog();

    }

    /**
     * 获取支付列表数据
     */
    private void getPayListData() {
        // Always requests the list for the currently selected child in GlobalVariable.
        String url = SettingMethod.getPayList(GlobalVariable.getGlobalVariable().getCurrentChildId());
        getPayList(url);

    }

    public void getPayList(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body is trimmed before conversion. Any responseStatus other than 1 leaves
                // the list untouched.
                String str = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(str);
                try {
                    if (resultModel.getResponseStatus() == 1) {//请求成功
                        // The anonymous TypeToken captures ArrayList<PayListModel>, so Gson knows
                        // the element type; a plain ArrayList class would lose it.
                        ArrayList<PayListModel> mList = new Gson().fromJson(resultModel.getData(), new TypeToken<ArrayList<PayListModel>>() {
                        }.getType());
                        if (mList != null) {//解析成功
                            if(mList.size()>0) {
                                mAdapter.addModel(mList);
                            }else {
                                // An empty list shows tvEmpty through the list view instead of
                                // rows.
                                mListView.setEmptyView(tvEmpty);
                            }

                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed data payload is only logged; the refresh and dialog cleanup
                    // below still run.
                    e.printStackTrace();
                }
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                closeProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
              BaseApplication.showErrorNetworkToast();
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                closeProgressDialog();
            }
        });
    }

    /**
     * 显示加载对话框
     */
    public void showProgressDialog() {
        // Skipped once the activity is finishing. The same dialog instance is reused across calls.
        if (!isFinishing()) {
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的样式
            // Taps outside the dialog do not dismiss it, but Back does.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("正在加载请稍后...");
            mDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
            mDialog.show();
        }

    }

    /**
     * 关闭加载对话框
     */
    private void closeProgressDialog() {
        if (!isFinishing()) {
            // Only dismisses a dialog that exists and is showing, so repeated calls do nothing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay_info_click) {//点击开通
            // SINGLE_TOP avoids opening a duplicate WXPayEntryActivity if one is already on top.
            Intent intent = new Intent(PayInfoActivity.this, WXPayEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

}
