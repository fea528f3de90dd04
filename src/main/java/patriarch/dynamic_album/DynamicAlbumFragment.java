/*
 * Shows the same dynamic album list as a single-column fragment, paged from a signed asynchronous
 * GET. onCreateView binds views, sets listeners and, through initData, sends the first request and
 * shows the loading dialog. Refresh, load-more, scroll-to-bottom and EventBus events of types 1, 2
 * and 4 all route through getData and getDynamicAlbumList. The fields isFirst, isRefresh and
 * isOver carry state from each gesture to its asynchronous response: isRefresh picks replace or
 * append, and isOver blocks load-more after a short page.
 */
package patriarch.dynamic_album;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import patriarch.common.BaseApplication;
import patriarch.common.BaseFragment;
import patriarch.common.GlobalVariable;
import patriarch.common.LoadingDilaog;
import patriarch.common.ScreenUtils;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.dynamic_album.adapter.DynamicAlbumRecyclerAdapter;
import patriarch.dynamic_album.model.DynamicAlbumListModel;
import patriarch.model.EventCommonModel;
import patriarch.swipetoloadlibrary.OnLoadMoreListener;
import patriarch.swipetoloadlibrary.OnRefreshListener;
import patriarch.swipetoloadlibrary.SwipeToLoadLayout;

/**动感影集fragment*/
public class DynamicAlbumFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener,// 刷新监听
        OnLoadMoreListener// 加载更多监听
{

    private SwipeToLoadLayout mSwipeToLoadLayout;// 刷新布局
    private RecyclerView mRecyclerView;
    private DynamicAlbumRecyclerAdapter mAdapter;

    /**
     * Page size used both for the requested range and to detect the final, partly filled page.
     */
    private final int ONCE_LOAD = 20;//每次加载数据的条数
    /**
     * getData recomputes both bounds before each request, so these starting values are not what is
     * sent.
     */
    private int startNum = 1;//起始位置
    private int endNum = 20;//结束位置
    private boolean isFirst = true;//是否第一次加载

    /**
     * Set when a response held fewer than ONCE_LOAD items; onLoadMore then only shows a toast and
     * ends the indicator.
     */
    private boolean isOver = false;//是否加载完成

    private TextView tvEmpty; //数据为空时显示界面
    /**
     * Decides both the range computed in getData and whether the callback replaces or appends
     * items.
     */
    private boolean isRefresh; //是否刷新

    private LoadingDilaog pDialog; //加载进度框


    /**
     * Registration is guarded because onCreateView can run again when the view is recreated while
     * unregistration happens only in onDestroy, and EventBus rejects registering the same
     * subscriber twice.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dynamic_album,container,false);
        //订阅事件注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        initSetListener();
        initData();
        return view;
    }

    private void initData() {
        // requireContext throws if the fragment is not attached; the adapter must exist before
        // getData reads its models.
        mAdapter = new DynamicAlbumRecyclerAdapter(getActivity(), ScreenUtils.getScreenWidth(requireContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        //第一次获取数据
        getData();
        //显示加载弹窗
        showDialog();
    }

    //每次刷新数据时都重新获取数据
    private void getData() {
        ArrayList<DynamicAlbumListModel> models = mAdapter.getModels();
        // Example: after 40 items without refresh the request covers 41 to 61; on refresh or with
        // an empty adapter it covers 0 to 20.
        if (models != null && models.size() > 0) {//集合中有元素
            if (isRefresh) {//若为刷新
                startNum = 0;
                endNum = ONCE_LOAD;
            } else {//每页展示结束位置+1
                startNum = models.size()+1;
                endNum = startNum + ONCE_LOAD;
            }
        } else {
            startNum = 0;
            endNum = ONCE_LOAD;
        }

        // The range is tied to the current user and child from GlobalVariable, read at the time of
        // each request.
        String myChildrenUrl = DynamicAlbumMethod.getDynamicAlbumList(GlobalVariable.getGlobalVariable().getCurrentUserId(),
                GlobalVariable.getGlobalVariable().getCurrentChildId(),startNum,endNum);
        getDynamicAlbumList(myChildrenUrl);
    }

    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        tvEmpty = view.findViewById(R.id.tv_swipe_empty);
    }



    private void initSetListener() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

        // Once scrolling settles at the bottom, the load-more state starts without a pull gesture,
        // which leads on to the next page.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(mRecyclerView, 1)) {//无法下滑
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.ll_edit){
            Intent intent = new Intent(getActivity(), DynamicAlbumTemplateListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // isRefresh must be set before getData so both the range and the callback treat this as a
        // full reload.
        isRefresh = true;
        getData();
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        isRefresh = false;
        // After a short page, load-more gestures end immediately instead of sending another
        // request.
        if(isOver){//加载完成
            BaseApplication.showStringMsgToast("数据全部加载完成");
            closeRefreshAndMore();//关闭刷新状态和加载状态
        }else{
            getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeRefreshAndMore();
    }

    //关闭刷新状态和加载状态
    private void closeRefreshAndMore(){
        if(mSwipeToLoadLayout.isRefreshing()){
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if(mSwipeToLoadLayout.isLoadingMore()){
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }


    private void getDynamicAlbumList(String url){
        // The callbacks run after the request completes and read isFirst and isRefresh as they are
        // at that moment.
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();//关闭加载弹窗
                String result= responseInfo.result.trim().toString();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                // Only status 1 is applied; any other status shows a failure toast and leaves the
                // list as it was.
                if(httpResultModel.getResponseStatus() == 1){

                    ArrayList<DynamicAlbumListModel> list = new Gson().fromJson(httpResultModel.getData(),
                            new TypeToken<ArrayList<DynamicAlbumListModel>>(){}.getType());
                    // The first successful response replaces the adapter's data with initMDatas
                    // and clears isFirst, so later responses take the refresh or load-more
                    // branches.
                    if (isFirst){
                        isFirst = false;
                        if (list != null && list.size() > 0) {//有数据
                            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                            mAdapter.initMDatas(list);
                        } else {//无数据
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                            tvEmpty.setTextColor(Color.parseColor("#5AC56C"));
                            tvEmpty.setText("~空空如也~\n赶快新建一个吧");
                        }

                    }else {
                        // A refresh replaces everything, and an empty result hides the list and
                        // shows the empty-state message.
                        if(isRefresh){//是否是刷新
                            if (list != null && list.size() > 0) {//有数据
                                mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                tvEmpty.setVisibility(View.GONE);
                                mAdapter.initMDatas(list);
                            } else {//无数据
                                mSwipeToLoadLayout.setVisibility(View.GONE);
                                tvEmpty.setVisibility(View.VISIBLE);
                                tvEmpty.setTextColor(Color.parseColor("#5AC56C"));
                                tvEmpty.setText("~空空如也~\n赶快新建一个吧");
                            }
                        }else{
                            // Load-more appends only a non-empty page; an empty one changes
                            // nothing, and isOver below stops further requests.
                            if(list != null && list.size() > 0){
                                mAdapter.addDataModel(list);
                            }
                        }
                    }

                    // Example: 7 items set isOver, 20 items clear it, and a null list also clears
                    // it.
                    if(list != null && list.size() < ONCE_LOAD){//最后一页，未充满一页
                        isOver = true;
                    }else{
                        isOver = false;
                    }

                }else{
                    BaseApplication.showStringMsgToast("加载数据失败");
                }
                // Runs after every successful callback, including a failed status, so neither
                // indicator stays active.
                closeRefreshAndMore();//关闭刷新状态和加载状态
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeRefreshAndMore();//关闭刷新状态和加载状态
                closeDialog();//关闭加载弹窗
            }
        });
    }

    /** 显示加载弹窗 */
    private void showDialog() {
        // The dialog is created once from requireContext and then reused for later calls.
        if(pDialog == null){
            pDialog = new LoadingDilaog(requireContext(), R.style.dialogP);
        }
        pDialog.show();
        pDialog.setCanceledOnTouchOutside(false);
    }

    /** 关闭加载弹窗 */
    private void closeDialog() {
        if(pDialog != null){
            pDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //订阅事件注销
        EventBus.getDefault().unregister(this);
    }

    //订阅事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(EventCommonModel event) {
        int type = event.getType();
        // Types 1, 2 and 4 reload from position 0 as a refresh; all other event types are ignored.
        switch (type){
            case 1:
            case 2:
            case 4:
                isRefresh = true;
                getData();
                break;
        }
    }


}
