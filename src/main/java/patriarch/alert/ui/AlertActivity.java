/*
 * Shows the current user's message notifications in a paged list with pull-to-refresh and
 * load-more. initView wires the views and adapter, then requests the first page. onRefresh and
 * onLoadMore set the shared page and isRefresh fields before calling getListData. Its asynchronous
 * callback reads those same fields to decide whether to replace or append the adapter's items and,
 * on failure, whether to step the page back. After every response, success or failure, the list or
 * the empty-data layout is shown depending on whether the adapter holds any items.
 */
package patriarch.alert.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import patriarch.R;
import patriarch.alert.adapter.AlertAdapter;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.home.entity.AlertEntity;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;

/**
 * 消息通知界面
 */
public class AlertActivity extends VBaseActivity implements OnRefreshLoadMoreListener {

    private ImageView imgBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout layoutNoData;

    private AlertAdapter alertAdapter;
    /**
     * The callback reads this when the response arrives, not when the request is sent: true
     * replaces the list with the result, false appends to it.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent with each request; it starts at 1, is reset to 1 on refresh and goes up by
     * one on load-more.
     */
    private int page = 1;

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_alert;
    }

    @Override
    public void initView() {
        super.initView();

        imgBack = findViewById(R.id.img_back);
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(com.eldevio.media.R.id.recyclerView);
        layoutNoData = findViewById(com.melvelor.patriarch.R.id.layoutNoData);

        alertAdapter = new AlertAdapter();

        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        recyclerView.setAdapter(alertAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // The first load runs with the initial values isRefresh = true and page = 1, so its result
        // goes in through setNewData.
        getListData();
    }

    @Override
    public void initLister() {
        super.initLister();

        imgBack.setOnClickListener(v -> finish());
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number goes up before the request is sent. If this request fails, it is
        // stepped back, so the next load-more asks for the same page again.
        isRefresh = false;
        page = page + 1;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        getListData();
    }

    private void getListData() {
        // The URL is built from the current user, child and class ids held in GlobalVariable, plus
        // the page number and a fixed page size of 20.
        String getAllMessageListUrl = HomePageMethod.getAllMessageList(GlobalVariable.getGlobalVariable().getCurrentUserId(),
                GlobalVariable.getGlobalVariable().getCurrentChildId(), GlobalVariable.getGlobalVariable().getCurrentClassId(),
                page, 20);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(getAllMessageListUrl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both finish calls are made whichever gesture started the request, so the header
                // or footer animation stops either way.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                String result = responseInfo.result;
                ZLog.e("消息列表 " + result);
                AlertEntity data = JsonUtil.fromJson(result, new AlertEntity(), getAllMessageListUrl);
                // Items change only when the status is 1 and the list is non-empty; any other
                // response leaves the adapter as it was, so a refresh that returns nothing keeps
                // showing the earlier items.
                if (data != null && data.getResponseStatus() == 1 && data.getData() != null && data.getData().size() > 0) {
                    if (isRefresh) {
                        alertAdapter.setNewData(data.getData());
                    } else {
                        alertAdapter.addData(data.getData());
                    }
                }

                // Example: a first load that returns status 1 with no items leaves the adapter at
                // 0 items, so the list is hidden and the empty-data layout is shown.
                if (alertAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ZLog.e("消息列表获取异常 " + e.getMessage());
                // Only a load-more moves the page forward before sending, so only a load-more is
                // undone here; a failed refresh keeps page at 1.
                if (!isRefresh) {
                    page = page - 1;
                }

                if (alertAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }
            }
        });
    }
}
