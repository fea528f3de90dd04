/*
 * Shows the current child's year-book entries as a paged list, loaded through HttpUtil's token GET
 * request. Pull-to-refresh clears the adapter and asks for page 1. Load-more asks for the page
 * after the last one that returned rows. Both paths end in getYBList, which appends whatever a
 * successful response holds. EventBus events for a child switch or a year-book setting change call
 * autoRefresh, which leads into onRefresh.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.BaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.growthrecord.adapter.GrowingBookAdapter;
import patriarch.growthrecord.bean.YearBookListBean;
import patriarch.home.util.JsonUtil;
import patriarch.model.UserStudentModel;
import patriarch.yearbook.mvp.YbEventModel;

/**
 * 成长纪念册
 */
public class GrowingRecordFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView recordList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page that actually returned rows; getYBList only moves it forward on a non-empty
     * success. Example: page is 2, a load-more asking for 3 gets an empty list, page stays 2 and
     * the next load-more asks for 3 again.
     */
    private int page = 1;
    private int pageSize = 10;
    private GrowingBookAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.growing_record_fragment, container, false);
        recordList = view.findViewById(R.id.growing_record_list);
        refreshLayout = view.findViewById(R.id.smart_layout);
        // initData runs first because it creates the adapter and starts the first request;
        // initView then registers for EventBus and attaches the refresh listeners.
        initData();
        initView();
        return view;
    }

    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        recordList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new GrowingBookAdapter();
        recordList.setAdapter(adapter);
        // The adapter is bound to the RecyclerView before the empty view is set from a layout id,
        // since that overload inflates the layout against the bound view.
        adapter.bindToRecyclerView(recordList);
        adapter.setEmptyView(R.layout.year_book_empty);
        // The initial load uses page 1 and the child id held in GlobalVariable at this moment.
        getYBList(GlobalVariable.getGlobalVariable().getCurrentChildId(), page, pageSize);
    }


    /**
     * The page parameter shadows the field and is copied into it only when the response carries at
     * least one row. Results are always appended, so a caller that wants a fresh list must clear
     * the adapter first, as onRefresh does.
     */
    public void getYBList(String studentId, int page, int pageSize) {
        String url = CheckInOutDutyMethod.getYBList(studentId, page, pageSize);
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("成长纪念册:" + result);
                YearBookListBean bean = JsonUtil.fromJson(result,new YearBookListBean(),url);
                // Anything other than code 200 with a non-empty data list is dropped silently: no
                // rows are added, the page field stays, and the list keeps its current visibility.
                if (bean.getCode() == 200 && bean.getData() != null) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        recordList.setVisibility(View.VISIBLE);
                        adapter.addData(bean.getData());
                        GrowingRecordFragment.this.page = page;
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures only show a toast and log, leaving page unchanged, so the next
                // load-more requests the same page again.
                BaseApplication.showErrorNetworkToast();
                ZLog.e("成长纪念册异常:" + error.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check mirrors initView, so a fragment whose view was never created does not try to
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //切换孩子
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel model) {
        // The reload uses the child id now held in GlobalVariable; the event's own fields are not
        // read.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(YbEventModel model) {
        // Type 7 runs onRefresh, which resets to page 1 and clears the list before reloading.
        if (model.getType() == YbEventModel.ybEventType.CHANGE_YEAR_BOOK_SET) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page after the last successful one without touching the field; the
        // indicator is closed after 1000 ms whether or not the response has arrived.
        getYBList(GlobalVariable.getGlobalVariable().getCurrentChildId(), page + 1, pageSize);
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // The adapter's backing list is cleared in place and the view notified before the request,
        // so page-1 rows are appended to an empty list instead of after the old ones.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getYBList(GlobalVariable.getGlobalVariable().getCurrentChildId(), page, pageSize);
        refreshLayout.finishRefresh(1000);
    }


}
