/*
 * Shows the current user's buy orders in a pull-to-refresh list, fetched in pages of 20. onCreate
 * requests rows 1 to 20. Pulling down resets the paging state and fetches the first page again.
 * Reaching the last visible item asks for the next range, which starts right after the rows
 * already held. getBuyOrderList sends a signed GET, and its callback either replaces or appends to
 * orderGroupModels and passes the whole list to the adapter. The flags isFirst, isLoading, isOver
 * and isFirstLoad are shared by the listeners and the callback: they stop overlapping load-more
 * requests and decide whether a response replaces or appends.
 */
package patriarch.more;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.BuyOrderAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ReturnTitleToolbar;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.BuyOrderGroupModel;

public class BuyOrderListActivity extends BaseActivity {

    private BuyOrderAdapter adapter;
    private ArrayList<BuyOrderGroupModel> orderGroupModels;
    /**
     * True until the first response after creation or after a refresh arrives; onSuccess uses it
     * to decide whether the rows are replaced or appended.
     */
    private boolean isFirst = true;
    /**
     * Both callbacks clear this and nothing sets it back, so the full-screen loading animation
     * appears only for the very first request, not for refreshes or load-more.
     */
    private boolean isFirstLoad = true; // 仅在第一页加载时的数据Loading显示
    private TextView tvEmpty;
    private PullToRefreshListView listView;
    /**
     * Time of the last pull reset; the pull header's "last updated" label is built from the gap
     * between now and this value.
     */
    private long lastUpdateTime = System.currentTimeMillis();

    private final int ONECE_LOAD_NUM = 20;//每次加载的数量
    private final int START_NUM = 1;//起始加载数据的起始数值

    /**
     * Start and end of the range passed to the URL builder; both are 1-based and cover
     * ONECE_LOAD_NUM rows per request.
     */
    private int startNum = START_NUM;
    private int endNum = ONECE_LOAD_NUM;//本次刷新总体最后一条数据的ID
    private boolean isOver = false;//是否加载完毕
    private boolean isFrist = true;
    /**
     * Stops a second load-more request while one is in flight. onLastItemVisible sets it, and both
     * callbacks clear it.
     */
    private boolean isLoading = false;
    private boolean isFristLoad = true;
    /**
     * Footer shown only while a load-more request runs.
     */
    private LinearLayout llLoadingMore;
    private ImageView imgLoading;
    /**
     * Full-screen loading area that holds imgLoading, whose background animation plays during the
     * first load and when the adapter's messages ask for it.
     */
    private LinearLayout llImgLoading;
    private AnimationDrawable animationDrawable;
    private String buyOrderListUrl;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_order_list);
        ReturnTitleToolbar toolbar = (ReturnTitleToolbar) findViewById(R.id.toolbar);
        if (getTitle() != null) {
            toolbar.getTxtTitle().setText(getTitle().toString());
        }
        listView = (PullToRefreshListView) findViewById(R.id.activity_buy_order_plv);
        imgLoading = (ImageView) findViewById(R.id.buy_order_list_loading);
        llImgLoading = (LinearLayout) findViewById(R.id.ll_order_list_loading);
        tvEmpty = (TextView) findViewById(R.id.tv_purchasing_empty);
        llLoadingMore = (LinearLayout) findViewById(R.id.order_list_Loading);
        // The adapter gets handler, so its messages 0, 1 and 2 can show or hide the loading
        // animation.
        adapter = new BuyOrderAdapter(this, handler);
        listView.setAdapter(adapter);
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        // The first request covers rows 1 to 20.
        buyOrderListUrl = GrowingUrlMethod.getBuyOrderListUrl(userId, startNum, endNum);
        getBuyOrderList(buyOrderListUrl);
        orderGroupModels = new ArrayList<BuyOrderGroupModel>();

        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // The label is rebuilt on every pull event from the stored time. A RESET event
                // stamps the current time, so the next pull shows the time elapsed since then.
                String label = BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (state == PullToRefreshBase.State.RESET)
                    lastUpdateTime = System.currentTimeMillis();
            }

        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Every paging flag is reset, so the next response counts as a first page and
                    // replaces the rows, and load-more is allowed again.
                    isOver = false;
                    isLoading = false;
                    isFirst = true;
                    isFristLoad = false;
                    startNum = START_NUM;
                    endNum = ONECE_LOAD_NUM;
                    buyOrderListUrl = GrowingUrlMethod.getBuyOrderListUrl(userId, startNum, endNum);
                    getBuyOrderList(buyOrderListUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Once the last page has arrived, reaching the bottom only hides the footer and
                // shows a toast; no further request is sent.
                if (isOver) {
                    llLoadingMore.setVisibility(View.GONE);
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                }
                if (!isOver && !isLoading) {
                    isLoading = true;
                    llLoadingMore.setVisibility(View.VISIBLE);
                    // The next range follows the rows already held. For example, with 40 rows the
                    // request asks for 41 to 60.
                    startNum = orderGroupModels.size() + 1;
                    endNum = orderGroupModels.size() + ONECE_LOAD_NUM;
                    buyOrderListUrl = GrowingUrlMethod.getBuyOrderListUrl(userId, startNum, endNum);
                    getBuyOrderList(buyOrderListUrl);
                }
            }
        });
    }

    private void getBuyOrderList(String buyOrderListUrl) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(buyOrderListUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the very first request shows the animation. A refresh shows the pull header
                // and load-more shows the footer instead.
                if (isFirstLoad) {
                    llImgLoading.setVisibility(View.VISIBLE);
                    // animationDrawable is assigned only here. The stop() calls in both callbacks
                    // and in handler rely on this first onStart having run.
                    animationDrawable = ((AnimationDrawable) imgLoading.getBackground());
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                llImgLoading.setVisibility(View.GONE);
                isFirstLoad = false;
                isLoading = false;
                animationDrawable.stop();
                // Ends the pull-to-refresh header animation whether or not this request came from
                // a pull.
                if (listView != null)
                    listView.onRefreshComplete();
                String result = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                // Status 1 means the server returned data. Any other status shows a toast and
                // leaves the rows unchanged.
                if (resultModel.getResponseStatus() == 1) {
                    Type type = new TypeToken<ArrayList<BuyOrderGroupModel>>() {
                    }.getType();
                    ArrayList<BuyOrderGroupModel> list = new Gson().fromJson(resultModel.getData(), type);
                    if (list != null) {
                        // This is the first response after creation or refresh. An empty first
                        // page clears earlier rows and sets the empty view.
                        if (isFirst) {
                            isFirst = false;
                            if (list.size() > 0) {
                                orderGroupModels.clear();
                                orderGroupModels.addAll(list);
                            } else {
                                orderGroupModels.clear();
                                listView.setEmptyView(tvEmpty);
                            }
                        } else {
                            orderGroupModels.addAll(list);
                        }
                        // A short page marks the end. For example, 13 rows (fewer than 20) set
                        // isOver. A full 20 leaves isOver false, so an empty next page is what
                        // sets it.
                        if (list.size() < ONECE_LOAD_NUM) {
                            isOver = true;
                        }
                        // The whole accumulated list is passed each time, not just the new page.
                        adapter.addOrderModels(orderGroupModels);
                    }
                    llLoadingMore.setVisibility(View.GONE);
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure also clears isFirst, so the next successful response is appended instead
                // of being treated as a first page. Clearing isLoading lets load-more try again.
                isFirst = false;
                isFirstLoad = false;
                isLoading = false;
                llLoadingMore.setVisibility(View.GONE);
                llImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                if (listView != null)
                    listView.onRefreshComplete();
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Receives messages from the adapter: 0 shows the loading animation, while 1 and 2 both hide
     * and stop it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    llImgLoading.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    break;
                case 1:
                    llImgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();
                    break;
                case 2:
                    llImgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();
                    break;
            }
        }
    };
}
