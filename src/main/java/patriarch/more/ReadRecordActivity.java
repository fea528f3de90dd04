/*
 * Shows the current user's reading records as a paged, pull-to-refresh list, fetched from the
 * server ten at a time. onCreate wires three list listeners and starts the first request. Reaching
 * the last item requests the next page, while pulling down resets the paging state and requests
 * page one again. Every request goes through getReadRecordList. The flags isOver, isLoading,
 * isFirst and isFristLoad are shared between the listeners and the request callbacks, and they
 * decide whether a response replaces or extends historyModels and whether the full-screen loading
 * animation appears.
 */
package patriarch.more;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.ReadRecordAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ReturnTitleToolbar;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.ReadRecordGroupModel;

/**
 * Use:阅读记录
 */
public class ReadRecordActivity extends BaseActivity {
    private PullToRefreshListView listView;//下拉刷新组件
    private LinearLayout llLoading;//底部加载框
    private TextView tvEmpty;//无数据显示
    /**
     * Feeds the "last updated" label in the pull header and is renewed only when a pull returns to
     * RESET.
     */
    long lastUpdateTime = System.currentTimeMillis();//最后刷新时间
    ReadRecordAdapter adapter;
    private ArrayList<ReadRecordGroupModel> historyModels;
    /**
     * Set when a page returns fewer than ONECE_LOAD_NUM records, and cleared only by
     * pull-to-refresh.
     */
    private boolean isOver = false;//标识数据是否无数据了（加载完）
    /**
     * While true, the next successful response replaces historyModels instead of appending to it.
     */
    private boolean isFirst = true;//标识是否第一次
    /**
     * Controls whether onStart shows the full-screen animation, so only the very first request
     * does.
     */
    private boolean isFristLoad = true;//标识是否第一次加载
    private boolean isLoading = false;//标识是否正在加载
    private final int ONECE_LOAD_NUM = 10;//一次加载多少条数据
    private final int START_NUM = 1;//起始加载条数
    /**
     * The requested range starts at position 1, so startNum..endNum spans ONECE_LOAD_NUM
     * positions.
     */
    private int startNum = START_NUM;//起始加载条数
    private int endNum = ONECE_LOAD_NUM;//结束加载条数
    private String userId;//用户编号
    private ImageView imgLoading;//正在加载
    private LinearLayout llImgLoading;//存放加载的线性布局
    private AnimationDrawable animationDrawable;//动画对象


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_record);

        ReturnTitleToolbar toolbar = (ReturnTitleToolbar) findViewById(R.id.toolbar);
        if (null != getTitle()) {
            toolbar.getTxtTitle().setText(getTitle().toString());
        }
        //获取控件信息
        listView = (PullToRefreshListView) findViewById(R.id.activity_read_record_plv);
        llLoading = (LinearLayout) findViewById(R.id.read_record_Loading);
        tvEmpty = (TextView) findViewById(R.id.tv_read_record_empty);
        llImgLoading = (LinearLayout) findViewById(R.id.ll_read_record_loading);
        imgLoading = (ImageView) findViewById(R.id.read_record_loading);
        historyModels = new ArrayList<>();
        //初始化数据
        adapter = new ReadRecordAdapter(this);
        listView.setAdapter(adapter);
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        // The list stays hidden until the first response, success or failure, makes it visible
        // again.
        listView.setVisibility(View.GONE);
        //添加底部滑到底事件
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                //数据加载完
                if (isOver) {
                    //隐藏进度条
                    llLoading.setVisibility(View.GONE);
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                }

                //没有加载完，且没有在加载数据
                if (!isOver && !isLoading) {
                    //显示进度条，并开始加载数据
                    isLoading = true;
                    llLoading.setVisibility(View.VISIBLE);
                    // With 10 records already held, the next request asks for positions 11 to 20.
                    startNum = historyModels.size() + 1;
                    endNum = historyModels.size() + ONECE_LOAD_NUM;
                    //拼装URL
                    String url = GrowingUrlMethod.getReadRecordListUrl(userId, startNum, endNum);
                    getReadRecordList(url);
                }
            }
        });
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime));
                // Because the time is stored only on RESET, the label shows the time since the
                // previous completed pull.
                if (state == PullToRefreshBase.State.RESET) {
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
        //下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Resetting isFirst makes the response replace the accumulated list. Clearing
                    // isFristLoad keeps the full-screen animation hidden, because the pull header
                    // already shows progress.
                    isOver = false;
                    isLoading = false;
                    isFirst = true;
                    isFristLoad = false;
                    startNum = START_NUM;
                    endNum = ONECE_LOAD_NUM;
                    //拼装URL
                    String url = GrowingUrlMethod.getReadRecordListUrl(userId, startNum, endNum);
                    getReadRecordList(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //第一次加载数据,拼装URL
        String url = GrowingUrlMethod.getReadRecordListUrl(userId, startNum, endNum);
        getReadRecordList(url);
    }

    /**
     * 获取阅读记录（家长成长记录）
     */
    private void getReadRecordList(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;
                // animationDrawable is assigned only here, and both outcome callbacks call stop on
                // it.
                if (isFristLoad) {
                    llImgLoading.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) imgLoading.getBackground();
                    animationDrawable.start();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The full-screen loader is dismissed before the response is parsed, whatever its
                // status turns out to be.
                llImgLoading.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                animationDrawable.stop();
                isLoading = false;
                //成功的时候执行
                String json = responseInfo.result.trim();
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(json);
                // Only status 1 is treated as success. Any other status shows a toast and leaves
                // the list unchanged.
                if (model.getResponseStatus() == 1) {
                    ArrayList<ReadRecordGroupModel> list = new Gson().fromJson(model.getData(), new TypeToken<ArrayList<ReadRecordGroupModel>>() {
                    }.getType());
                    if (null != list) {
                        // A first response, whether from the initial load or a refresh, replaces
                        // the old records. If that response is empty, tvEmpty becomes the list's
                        // empty view.
                        if (isFirst) {//如果是第一次加载则做一些设置
                            isFirst = false;
                            isFristLoad = false;
                            if (list.size() > 0) {
                                historyModels.clear();
                                historyModels.addAll(list);
                            } else {
                                historyModels.clear();
                                listView.setEmptyView(tvEmpty);
                            }
                        } else {
                            historyModels.addAll(list);
                        }
                        // The adapter gets the whole accumulated list after every page, not just
                        // the new records.
                        adapter.addModels(historyModels);
                        // A page of 7 marks the end. A full page of 10 allows another request, and
                        // if that one returns 0 records, it sets isOver.
                        if (list.size() < ONECE_LOAD_NUM) {
                            isOver = true;
                        }
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }

                // The footer and the refresh header are closed in every outcome, so neither stays
                // spinning after an error status.
                llLoading.setVisibility(View.GONE);
                if (listView != null) {
                    listView.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                //失败的时候执行
                isLoading = false;
                // After a failure, isFirst is false, so a later successful page is appended rather
                // than replacing the list.
                isFirst = false;
                isFristLoad = false;
                llLoading.setVisibility(View.GONE);
                //网络错误提示
                BaseApplication.showErrorNetworkToast();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                llImgLoading.setVisibility(View.GONE);
                // The list is shown even on failure, so a pull-to-refresh can still be used to
                // retry.
                listView.setVisibility(View.VISIBLE);
                animationDrawable.stop();
            }
        });
    }
}
