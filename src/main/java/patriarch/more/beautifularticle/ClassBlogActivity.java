/*
 * Shows a paged list of blog entries fetched from the server: either the current class's list or,
 * when the IS_ADD_BLOG extra is true, the current user's and child's own list with an add button
 * in the toolbar. onCreate sets up the views and listeners, then initData sends the first request.
 * Pull-to-refresh, load-more and reaching the bottom of the list all go through getData, which
 * works out the start and end range from the flags and the current list size before
 * getClassBlogList sends a signed GET. The response callback uses isFirst, isRefresh and isOver to
 * decide whether to replace or extend mBlogListModels and whether more pages exist, then passes
 * the whole list to the adapter. EventBus events posted elsewhere update counts, drop entries or
 * trigger a refresh.
 */
package patriarch.more.beautifularticle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.MindMethod;
import patriarch.model.BlogListModel;
import patriarch.model.EventBusModel;
import patriarch.more.beautifularticle.adapter.BlogItemAdapter;
import patriarch.swipetoloadlibrary.OnLoadMoreListener;
import patriarch.swipetoloadlibrary.OnRefreshListener;
import patriarch.swipetoloadlibrary.SwipeToLoadLayout;

/**
 * 班级事记
 */
public class ClassBlogActivity extends ToolBarActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private TextView tvEmpty;
    private BlogItemAdapter mAdapter;
    private ArrayList<BlogListModel> mBlogListModels;
    private SweetAlertDialog pDialog;
    /**
     * Page size: each request asks for a range this wide, and a response shorter than this marks
     * the end of the data.
     */
    private final int ONCE_LOAD = 20;
    /**
     * getData reassigns startNum and endNum before every request, so these starting values are
     * never sent.
     */
    private int startNum = 1;//开始的位置
    private int endNum = ONCE_LOAD;//结束的位置
    /**
     * Cleared by the first successful response; until then, a response replaces the list whatever
     * isRefresh holds.
     */
    private boolean isFirst = true;//是否是首次进来
    private boolean isRefresh; //是否是刷新(false -加载更多)
    /**
     * Set after each successful response; onLoadMore checks it to skip the request and only show a
     * toast.
     */
    private boolean isOver = false;//是否没有更多数据
    private boolean isShowAdd;//是否显示添加按钮，默认false
    /**
     * Intent extra key read in initViews; its value selects the child's own list, the add button
     * and an editable adapter.
     */
    public static final String IS_ADD_BLOG = "is_add_blog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventBusModel receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_class_blog);
        initViews();
        initSetListener();
        initData();
    }

    private void initViews() {
        if (mTxtTitle != null) {
            mTxtTitle.setText("班级事记");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        tvEmpty = (TextView) findViewById(R.id.tv_swipe_empty);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isShowAdd = bundle.getBoolean(IS_ADD_BLOG, false);
        }
        // mLlEdit and mTxtTitle come from ToolBarActivity; the toolbar edit area's existing
        // children are replaced by a single add icon whose click reaches onClick.
        if (isShowAdd && mLlEdit != null) {
            mLlEdit.removeAllViews();
            ImageView imgEdit = new ImageView(this);
            imgEdit.setImageResource(R.drawable.home_add);
            mLlEdit.addView(imgEdit);
            mLlEdit.setGravity(Gravity.CENTER);
            mLlEdit.setOnClickListener(this);
            mTxtTitle.setText("成长故事");
        }
    }

    private void initSetListener() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The layout is put into its load-more state only when scrolling stops and the
                // list cannot move further down (direction 1), so reaching the bottom acts like a
                // pull-up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(mRecyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    private void initData() {
        mBlogListModels = new ArrayList<>();
        mAdapter = new BlogItemAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must come before setAdapter, which registers an observer; calling setHasStableIds
        // afterwards throws IllegalStateException.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        //根据是否显示添加按钮来设置是否可编辑
        mAdapter.setIsEdit(isShowAdd);
        getData();
        // The request is asynchronous, so the progress dialog shown here is already up when the
        // callback dismisses it.
        showDialog();
    }

    /**
     * 获取班级事记
     */
    private void getData() {
        String currentClassId = GlobalVariable.getGlobalVariable().getCurrentClassId();
        // With items already loaded, a refresh requests 0 to 20 again, while load-more continues
        // after the last item: with 20 items held, startNum becomes 21 and endNum 41. An empty
        // list always requests 0 to 20, whatever isRefresh holds.
        if (mBlogListModels.size() > 0) {
            if (isRefresh) {//刷新
                startNum = 0;
                endNum = ONCE_LOAD;
            } else {//加载更多
                startNum = mBlogListModels.size() + 1;
                endNum = startNum + ONCE_LOAD;
            }
        } else {
            startNum = 0;
            endNum = ONCE_LOAD;
        }
        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String mUrl;
        // isShowAdd selects the endpoint: the user and child ids for the own list, or the class
        // and user ids for the class list; both take the same range.
        if (isShowAdd) {
            String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            mUrl = MindMethod.getMyBlogList(currentUserId, childId, startNum, endNum);
        } else {
            mUrl = MindMethod.getClassBlogList(currentClassId, currentUserId, startNum, endNum);
        }
        getClassBlogList(mUrl);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getData();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // When the last page was short, no request is sent, and the indicators are closed so the
        // layout does not stay in its loading state.
        if (isOver) {
            BaseApplication.showStringMsgToast("没有更多数据了");
            closeRefreshAndMore();
        } else {
            getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any refresh or load-more indicator when the activity leaves the foreground.
        closeRefreshAndMore();
    }

    private void closeRefreshAndMore() {
        // Each state is turned off only if it is active, so every response path can call this.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 获取事记列表
     */
    private void getClassBlogList(String mUrl) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(mUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed on every successful HTTP response, before the body is
                // checked.
                closeDialog();
                String json = responseInfo.result.trim().toString();
                if (json != null) {
                    HttpResultModel mModel = HttpResultInfo.strToHttpResultModel(json);
                    if (mModel != null) {
                        int mStatus = mModel.getResponseStatus();
                        // Only status 1 counts as success; any other status shows a toast and
                        // leaves the list, the flags and the adapter untouched.
                        if (mStatus == 1) {//成功
                            String mData = mModel.getData();
                            Gson gson = new Gson();
                            ArrayList<BlogListModel> mList = gson.fromJson(mData, new TypeToken<ArrayList<BlogListModel>>() {
                            }.getType());
                            // The first response and a refresh both replace the list and switch
                            // between the list layout and the empty text; load-more only appends,
                            // so an empty page leaves the current list on screen.
                            if (isFirst) {//首次进入页面
                                isFirst = false;
                                mBlogListModels.clear();
                                if (mList != null && mList.size() > 0) {
                                    mBlogListModels.addAll(mList);
                                    mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                    tvEmpty.setVisibility(View.GONE);
                                } else {
                                    mSwipeToLoadLayout.setVisibility(View.GONE);
                                    tvEmpty.setVisibility(View.VISIBLE);
                                    tvEmpty.setText("暂无事记");
                                }
                            } else {//刷新或者加载完成
                                if (isRefresh) {//刷新
                                    mBlogListModels.clear();
                                    if (mList != null && mList.size() > 0) {
                                        mBlogListModels.addAll(mList);//添加事记
                                        mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                        tvEmpty.setVisibility(View.GONE);
                                    } else {
                                        mSwipeToLoadLayout.setVisibility(View.GONE);
                                        tvEmpty.setVisibility(View.VISIBLE);
                                        tvEmpty.setText("暂无事记");
                                    }
                                } else {//加载更多
                                    if (mList != null && mList.size() > 0) {
                                        mBlogListModels.addAll(mList);//添加事记
                                    }
                                }
                            }
                            //不足一页则没有更多数据
                            isOver = mList == null || mList.size() >= ONCE_LOAD ? false : true;
                            // isOver was just set: a null page or one of at least 20 items means
                            // more may exist, while a page of, say, 12 items sets it to true. The
                            // adapter receives the whole accumulated list, not just the new page.
                            mAdapter.addModels(mBlogListModels);
                        } else {//失败
                            BaseApplication.showStringMsgToast("加载数据失败");
                        }
                    }
                }
                // Runs after success and after a non-success status alike, ending the pull gesture
                // that started the request.
                closeRefreshAndMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the list and the flags stay as they were, so the next pull
                // requests the same range.
                BaseApplication.showErrorNetworkToast();
                closeRefreshAndMore();
                closeDialog();
            }
        });
    }

    private void showDialog() {
        // The dialog is built once and kept in pDialog, so later calls only show it again.
        if (!isFinishing() && pDialog == null) {
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"));
            pDialog.setContentText("正在加载...");
            pDialog.setCanceledOnTouchOutside(false);
        }
        pDialog.show();
    }

    private void closeDialog() {
        // Nothing is dismissed while the activity is finishing or before the dialog exists.
        if (!isFinishing() && pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call no further events reach onEventBusModel.
        EventBus.getDefault().unregister(this);
        closeDialog();
    }

    /**
     * Delivered on the main thread, so the adapter and list changes here run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Types 16 and 15 pass the entry position and new count to the adapter for comments and
        // likes; type 20 removes the entry.
        if (model.getType() == 16) {//评论数变化
            mAdapter.changeCommentModel(model.getIndex(), model.getCount());
        } else if (model.getType() == 15) {//点赞数变化
            mAdapter.changeGoodModel(model.getIndex(), model.getCount());
        } else if (model.getType() == 20) {//删除了博客
            mAdapter.removeGoodModel(model.getIndex());
            // The size check keeps remove from throwing when the index is past the local list; for
            // example, index 5 with 5 items is skipped.
            if (mBlogListModels != null && mBlogListModels.size() > model.getIndex()) {
                mBlogListModels.remove(model.getIndex());
            }
        } else if (model.getType() == 19
                || model.getType() == 18
                || model.getType() == 17) {
            // Types 17 to 19 reload the first page through the refresh path, so the callback
            // replaces the list instead of appending to it.
            isRefresh = true; //刷新列表
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit:
                // Starts the media loader with loader type 0, a selection count of 30 and the
                // EditMindActivity intent action as its destination.
                new LocalFileBundle.LocalFileBundleBuilder()
                        .setContext(this)
                        .setLoaderType(0)
                        .setIntentAction("patriarch.pictorial_notes.EditMindActivity")//设置跳转的Action
                        .setSelFileNum(30)
                        .build()
                        .start();
                break;
        }
    }
}
