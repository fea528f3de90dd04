/*
 * Lists all home tasks for the current child in a paged list, with pull-to-refresh and load-more.
 * onCreate first sets up a transparent status bar with light-mode icons. It then creates the
 * views, the presenter and the adapter in that order, and initData triggers the first page.
 * Presenter results either replace or extend listModels, and a page shorter than ONE_PAGE_NUM
 * marks the list as fully loaded. Tapping an item opens the task detail screen.
 */
package patriarch.familytasks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.familytasks.adapter.FamilyMoreListAdapter;
import patriarch.familytasks.mvp.model.HomeworkListModel;
import patriarch.familytasks.mvp.presenter.FamilyTaskPresenter;
import patriarch.familytasks.mvp.view.FamilyTaskView;

/**
 * 获取家长在家任务活动列表
 */
public class MoreFamilyTaskActivity extends ToolBarActivity implements OnRefreshListener, OnLoadMoreListener,FamilyMoreListAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartLayout;
    private TextView mTvEmpty;
    /**
     * Holds every loaded item; its size sets the start number of the next page.
     */
    private ArrayList<HomeworkListModel> listModels;
    private FamilyMoreListAdapter adapter;
    private FamilyTaskPresenter familyTaskPresenter;
    private boolean isFirst = true;
    //  是否已全部加载
    private boolean isOver;
    //  每页的条数
    private final int ONE_PAGE_NUM = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 24 up, the status bar is made transparent and the layout is drawn behind it.
        // From API 23 up, the next call replaces those flags with light-status-bar plus fullscreen
        // layout, so LAYOUT_STABLE is not kept.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_more_family_task);
        initView();
        // The presenter has to exist before initData, whose first load calls it.
        initApiCallBack();
        initData();
    }

    private void initView() {
        mRecyclerView = findViewById(com.melvelor.patriarch.R.id.recycler_view);
        mSmartLayout = findViewById(R.id.smart_layout);
        mTxtTitle.setText("更多");
        mTvEmpty = findViewById(R.id.tv_empty);
    }

    private void initData() {
        listModels = new ArrayList<HomeworkListModel>();
        mSmartLayout.setOnRefreshListener(this);
        mSmartLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize 将提高性能
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FamilyMoreListAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        getData(false);
    }

    /**
     * Load more sends a start number and a second value derived from it: with 20 items loaded,
     * pageNum is 21 and pageSize is 21 + 20 = 41. A fresh load asks for 1 and 20. No request is
     * made when nothing is loaded yet.
     */
    private void getData(boolean isLoadMore) {
        String babyId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (isLoadMore) {
            if (listModels != null && listModels.size() > 0) {
                int pageNum = listModels.size() + 1;
                int pageSize = pageNum + ONE_PAGE_NUM;
                familyTaskPresenter.getHomeworkList(babyId,pageNum, pageSize, true);
            } else {
                closeRefresh();
            }

        } else {
            familyTaskPresenter.getHomeworkList(babyId,1, ONE_PAGE_NUM, false);
        }

    }


    private void initApiCallBack() {
        familyTaskPresenter = new FamilyTaskPresenter(this, new FamilyTaskView() {
            @Override
            public void showLoadingProgressDialog() {
                // Only the first request after creation reaches the inner call; later calls do
                // nothing.
                if (isFirst) {
                    isFirst = false;
                    showLoadingProgressDialog("正在加载……");
                }
            }

            @Override
            public void hideLoadingProgressDialog() {
                closeLoadingDialog();
            }

            @Override
            public void onError(String tips) {
                closeRefresh();
                BaseApplication.showStringMsgToast(tips);
                // The dialog is closed on error as well, so a failed load does not leave it
                // showing.
                closeLoadingDialog();
                isFirst = false;
            }
            @Override
            public void getHomeworkList(ArrayList<HomeworkListModel> list,boolean isLoadMore) {
                // Both the dialog and the spinner are closed before the page is applied.
                closeLoadingDialog();
                closeRefresh();

                if (!isLoadMore) {
                    // A non-empty first page replaces the list. An empty one hides the list and
                    // shows the placeholder, while the adapter keeps its old items.
                    if (list != null && list.size() > 0) {
                        listModels.clear();
                        listModels.addAll(list);
                        if (adapter != null) {
                            adapter.initMDatas(listModels);
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mTvEmpty.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mTvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        listModels.addAll(list);
                        if (adapter != null) {
                            adapter.initMDatas(listModels);
                        }

                    }
                }

                // With 20 per page, a page of 12 ends paging and a full page of 20 allows another;
                // a null or empty page leaves isOver unchanged.
                if (list != null && list.size() > 0) {
                    if (list.size() < ONE_PAGE_NUM) {
                        isOver = true;
                    } else {
                        isOver = false;
                    }
                }
            }

            @Override
            public void showLoadingProgressDialog(String tips) {
            }
        });
    }

    private void closeRefresh() {
        if (mSmartLayout != null) {
            if (mSmartLayout.isRefreshing()) {
                mSmartLayout.finishRefresh();
            }
            if (mSmartLayout.isLoading()) {
                mSmartLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After a short page no request is sent; the footer closes and a toast says everything is
        // loaded.
        if (isOver) {
            closeRefresh();
            BaseApplication.showStringMsgToast("全部加载完成");
        } else {
            getData(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Unlike load more, refresh keeps its spinner until the result or error callback closes
        // it.
        getData(false);
    }

    @Override
    public void itemClick(HomeworkListModel homeworkListModel) {
        // The item's id is passed as the work id to the detail screen.
        Intent intent = new Intent(MoreFamilyTaskActivity.this, FamilyTaskInfoActivity.class);
        intent.putExtra(FamilyTaskInfoActivity.WORK_ID,homeworkListModel.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
