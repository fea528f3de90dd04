/*
 * Shows one page of articles for a single type. On first view it requests ONECE_LOAD_NUM items.
 * When the last row comes into view it loads more, using the last item's activeDate as the cursor.
 * Pull-to-refresh resets the state and reloads the first batch. Three flags coordinate this:
 * isFrist makes the next reply replace the list instead of appending to it, isLoading blocks
 * overlapping loads, and isOver, set when a reply is short, stops further paging. Loading state
 * goes to the host through OnEducationListener, and NewsListModel events update comment counts in
 * the adapter.
 */
package patriarch.article.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.ArticlesAdapter;
import patriarch.article.mvp.ArticleUrlMethod;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.model.NewsListModel;

/**
 * 新闻资讯
 */
public class NewsFragment extends BaseFragment {


    PullToRefreshListView lv;
    View view;
    public ArticlesAdapter adapter;
    /**
     * Time the last-updated label counts from; it starts at construction and is reset whenever a
     * pull gesture returns to RESET.
     */
    long lastUpdateTime;
    ArrayList<NewsListModel> listModels;
    LinearLayout llLoading;
    String lasttime;
    Boolean isOver;
    Boolean isFrist;
    Boolean isLoading;
    private String titleId = "";
    private String childId;
    /**
     * Batch size: a reply with fewer items than this marks the end of the list.
     */
    private final int ONECE_LOAD_NUM = 20;
    /**
     * Only while this is true does a request show the host's loading image; after the first reply
     * the pull indicator or footer is used instead.
     */
    private boolean isFristLoad = true;
    private OnEducationListener onEducationListener;
    private LinearLayout emptyView;

    public void setOnEducationListener(OnEducationListener onEducationListener) {
        this.onEducationListener = onEducationListener;
    }

    public NewsFragment() {
        super();
        lastUpdateTime = System.currentTimeMillis();
        isOver = false;
        isFrist = true;
        isLoading = false;
    }

    /**
     * 创建Fragment时做一些初始化工作
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy.
        EventBus.getDefault().register(this);// 注册EventBus
        Bundle b = getArguments();
        titleId = b != null ? b.getString("titleId") : "";
        // The child id is read once, so a later change of child is not seen by this page instance.
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        super.onCreate(savedInstanceState);
    }

    /**
     * 当碎片创建视图时调用
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once and kept, so the list and its data survive view recreation, and
        // lazyLoad runs only on the first build.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_article_fragment1, container, false);
            lv = view.findViewById(R.id.activity_article_plv);
            llLoading = view.findViewById(R.id.activity_article_Loading);
            emptyView = view.findViewById(R.id.activity_article_empty);
            listModels = new ArrayList<NewsListModel>();
            adapter = new ArticlesAdapter(getActivity());
            lv.setAdapter(adapter);
            Drawable drawable = getResources().getDrawable(R.color.transparent);
            lv.getRefreshableView().setSelector(drawable);
            lazyLoad();
        }

        // A kept view may still be attached to its old container; it is detached here because a
        // view can have only one parent.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (null != vg) {
            vg.removeView(view);
        }
        return view;
    }


    /**
     * 当视图创建完成后调用
     */
    @Override
    protected void lazyLoad() {
        // The first batch is requested with a single space as the time cursor.
        String iMethodUrl = ArticleUrlMethod.getNewsListByType(titleId, childId, " ", ONECE_LOAD_NUM);
        getData(iMethodUrl);
        // The refresh listener keeps this first-batch URL, so a pull always reloads from the top.
        pullToRefresh(iMethodUrl);

    }

    public void pullToRefresh(final String iMethodUrl) {
        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Once the list is over, every time the last row comes into view the footer is
                // hidden and the finished toast is shown again.
                if (isOver) {
                    llLoading.setVisibility(View.GONE);
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                }
                if (!isOver && !isLoading && listModels.size() > 0) {
                    // Set before the request, so further last-row events during scrolling do not
                    // start a second load.
                    isLoading = true;
                    lasttime = listModels.get(listModels.size() - 1).getActiveDate();
                    // The first 'T' in activeDate is replaced by a space, turning an ISO-style
                    // date-T-time value into date-space-time for the query.
                    String times = lasttime.replaceFirst("T", " ");
                    String parms = ArticleUrlMethod.getNewsListByType(titleId, childId, times, ONECE_LOAD_NUM);
                    Log.v("NewsFragment", times);
                    Log.v("NewsFragment", parms);
                    getData(parms);
                    llLoading.setVisibility(View.VISIBLE);
                }
            }
        });

        lv.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // The label shows the time elapsed since lastUpdateTime.
                String label = BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (state == PullToRefreshBase.State.RESET) {
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });

        // 下拉刷新
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Resetting isFrist makes the reply replace the list. Clearing isFristLoad
                    // keeps the host's loading image hidden, because the pull indicator shows
                    // progress.
                    isOver = false;
                    isLoading = false;
                    isFrist = true;
                    isFristLoad = false;
                    getData(iMethodUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (lv != null) {
                        lv.onRefreshComplete();
                    }
                }
            }
        });


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                NewsListModel model = (NewsListModel) parent.getItemAtPosition(i);
                Intent intent = new Intent(getActivity(), ArticleHtmlActivity.class);
                // The news id is passed on, and the flag reuses the article screen if it is
                // already on top.
                intent.putExtra("growingNewsId", model.getNewsId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    private void getData(String parms) {
        new HttpUtil().sendTokenGetAsyncRequest(parms, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;
                // The host's loading image appears only for the first load, not for paging or
                // refresh.
                if (isFristLoad && onEducationListener != null) {
                    onEducationListener.changeLoading(0);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //加载完成
                if (onEducationListener != null) {
                    // Every reply with a body hides the host's loading image and ends the pull
                    // indicator, whatever its status.
                    onEducationListener.changeLoading(1);
                }
                if (lv != null) {
                    lv.onRefreshComplete();
                }
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (httpResultModel.getResponseStatus() == 1) {
                    ArrayList<NewsListModel> newsListModels = (ArrayList<NewsListModel>) new Gson().fromJson(httpResultModel.getData(), new TypeToken<ArrayList<NewsListModel>>() {
                    }.getType());

                    if (newsListModels != null) {
                        // The first reply after creation or refresh replaces the list; an empty
                        // one clears it and shows the empty view. Later replies are appended.
                        if (isFrist) {
                            isFrist = false;
                            isFristLoad = false;
                            if (newsListModels.size() > 0) {
                                listModels.clear();
                                listModels.addAll(newsListModels);
                            } else {
                                listModels.clear();
                                lv.setEmptyView(emptyView);
                            }
                        } else {
                            listModels.addAll(newsListModels);
                        }
                    } else {
                        lv.setEmptyView(emptyView);
                        return;
                    }
                    adapter.setModels(listModels);
                    // For example, if 20 items are requested and 7 come back, isOver becomes true.
                    // If exactly 20 come back, paging continues until a shorter reply arrives.
                    if (newsListModels != null && newsListModels.size() < ONECE_LOAD_NUM) {
                        isOver = true;
                    }
                    isLoading = false;
                    llLoading.setVisibility(View.GONE);
                } else {
                    // On a server error, the loaded items stay in place and only the loading
                    // indicators are cleared.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    isLoading = false;
                    llLoading.setVisibility(View.GONE);
                    if (onEducationListener != null) {
                        onEducationListener.changeLoading(1);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                if (lv != null) {
                    lv.onRefreshComplete();
                }
                isLoading = false;
                // Clearing isFrist here means only a pull-to-refresh sets it again; after a failed
                // first load the list stays empty, so no last-row load can start.
                isFrist = false;
                isFristLoad = false;
                llLoading.setVisibility(View.GONE);
                if (onEducationListener != null) {
                    onEducationListener.changeLoading(1);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsListModel(NewsListModel newsListModel) {
        // Finds the item by news id and updates its comment count; nothing happens until the view
        // has been built.
        if (adapter != null) {
            adapter.changeCommentNumModel(newsListModel.getNewsId(), newsListModel.getCommentNum());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 解注册EventBus
    }
}
