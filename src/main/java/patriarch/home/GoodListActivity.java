/*
 * Shows a paged list of the users who liked a post, with pull-to-refresh and loading more at the
 * end of the list. The post id and like count come from intent extras. Each page is a signed GET
 * built by HomePageMethod.GetGoodList, using the addDate of the last loaded row as the cursor and
 * ONE_PAGE_NUM as the page size; the first load and each refresh pass an empty cursor. Three flags
 * decide what happens to a response: isFrist makes the next page replace the list, isLoading lets
 * a load-more page be appended, and a short page sets isOver, which stops further paging.
 */
package patriarch.home;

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
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.GoodListAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.method.HomePageMethod;
import patriarch.model.GoodListModel;

/**
 * 点赞列表
 */
public class GoodListActivity extends VBaseActivity {

    private PullToRefreshListView goodList;
    private LinearLayout llLoading;
    private ImageView imgLoading;
    private ImageView imgBack;
    private GoodListAdapter adapter;
    private AnimationDrawable animationDrawable;
    private TextView mTxtTitle;

    /**
     * 列表上次更新时间
     */
    private long lastUpdateTime = System.currentTimeMillis();

    /**
     * Holds every row loaded so far; its last element's addDate is the cursor for the next page,
     * and the whole list is handed to the adapter after each page.
     */
    private ArrayList<GoodListModel> goodListModels;
    /**
     * Set once a page holds fewer than ONE_PAGE_NUM rows; only a pull-to-refresh clears it.
     */
    private boolean isOver = false;
    /**
     * True until a successful response is parsed; a refresh sets it back so the next page replaces
     * the list.
     */
    private boolean isFrist = true;
    /**
     * True while a load-more request is running; it blocks duplicate requests and allows that
     * response to be appended.
     */
    private boolean isLoading = false;

    private String objectId;
    /**
     * Page size, and also the threshold for isOver: 20 rows back means more may follow, while 7
     * rows means the end has been reached.
     */
    private final int ONE_PAGE_NUM = 20;


    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_good;
    }

    @Override
    public void initView() {
        goodList = (PullToRefreshListView) findViewById(R.id.good_actitvity_plv);
        imgLoading = (ImageView) findViewById(R.id.good_list_loading);
        llLoading = (LinearLayout) findViewById(R.id.home_actitvity_good_Loading);
        mTxtTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        imgBack = findViewById(R.id.img_back);

        // The loading image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) imgLoading.getBackground();
        adapter = new GoodListAdapter(this);
        goodList.setAdapter(adapter);
        goodListModels = new ArrayList<>();

        showLoading();

        // Without extras, objectId stays null and the title keeps its layout text; a missing
        // goodCount reads as 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            objectId = bundle.getString("dynamic_id","");
            int num = bundle.getInt("goodCount");
            mTxtTitle.setText(num + "人觉得赞");
        }

        goodList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // At the end of the list, the "finished" toast appears each time the last item
                // becomes visible again.
                if (isOver) {//当收集的返回最下面提示用户该消息已经加载完毕
                    llLoading.setVisibility(View.GONE);
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                }
                // A non-empty list is required because the cursor comes from its last row;
                // isLoading keeps repeated scroll events from sending parallel requests.
                if (!isOver && !isLoading && goodListModels.size() > 0) {
                    GetGoodList(HomePageMethod.GetGoodList(objectId, goodListModels.get(goodListModels.size() - 1).getAddDate(), ONE_PAGE_NUM));
                    isLoading = true;
                    llLoading.setVisibility(View.VISIBLE);
                }
            }
        });

        goodList.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> listViewPullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
                // The label reflects the time since lastUpdateTime, and RESET stamps that time
                // when a pull ends, so the next pull shows the age of the last refresh.
                String label = BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime);
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                if (state == PullToRefreshBase.State.RESET) {
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });

        goodList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Clearing all three flags makes the response replace the list and allows paging
                // again after the end had been reached.
                isOver = false;
                isLoading = false;
                isFrist = true;
                GetGoodList(HomePageMethod.GetGoodList(objectId, "", ONE_PAGE_NUM));
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first page uses an empty cursor; isFrist starts true, so this response fills the
        // list.
        GetGoodList(HomePageMethod.GetGoodList(objectId, "", ONE_PAGE_NUM));

    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        imgLoading.setVisibility(View.VISIBLE);
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * 关闭加载动画
     */
    private void closeLoading() {
        imgLoading.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     *  获取点赞列表
     * @param path
     */
    void GetGoodList(String path) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(path, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hides the first-load spinner on success, on a failed status and on a network
                // failure alike.
                closeLoading();
                String json = responseInfo.result;
                HttpResultModel userInfoHttpResultModel = HttpResultInfo.strToHttpResultModel(json.trim());
                // Status 1 means success; the data string is parsed by Gson as a JSON array of
                // GoodListModel.
                if (userInfoHttpResultModel.getResponseStatus() == 1) {
                    ArrayList<GoodListModel> entities = new Gson().fromJson(userInfoHttpResultModel.getData(), new TypeToken<ArrayList<GoodListModel>>() {
                    }.getType());
                    // When the parse gives null, nothing below runs, so isLoading, the footer and
                    // the refresh indicator keep their current state.
                    if (entities != null) {
                        if (isFrist) {
                            isFrist = false;
                            goodListModels.clear();
                            goodListModels.addAll(entities);
                        } else {
                            // A page that is neither the first nor an expected load-more page is
                            // not added to the list.
                            if (isLoading)
                                goodListModels.addAll(entities);
                        }
                        // The adapter gets the full list built so far, not only the new page.
                        adapter.addModels(goodListModels);

                        // For example, a page of 12 rows is shorter than 20, so isOver is set and
                        // scrolling to the end then only shows the toast.
                        if(entities != null && entities.size() < ONE_PAGE_NUM)
                            isOver = true;
                        isLoading = false;
                        llLoading.setVisibility(View.GONE);
                        if (goodList != null)
                            goodList.onRefreshComplete();
                    }
                } else {
                    // On a non-success status, loading state is reset so a later scroll or pull
                    // can retry.
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    isLoading = false;
                    llLoading.setVisibility(View.GONE);
                    if (goodList != null)
                        goodList.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure, isLoading is cleared so that reaching the end of the list
                // again sends a new request.
                closeLoading();
                BaseApplication.showErrorNetworkToast();
                isLoading = false;
                llLoading.setVisibility(View.GONE);
                if (goodList != null)
                    goodList.onRefreshComplete();
            }
        });
    }
}
