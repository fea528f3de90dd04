/*
 * Shows a paged list of work-book date groups for the current child, optionally limited to a date
 * range, with a no-data view and a count passed to a listener. The view is inflated once and
 * reused. Its first setup registers with EventBus, wires refresh and load-more, and registers the
 * fragment with the parent container for date-range changes. The first load comes from
 * initLazyData. Pull-to-refresh, a UserStudentModel event and a new date range all restart from
 * page 1 with the rows cleared. getData reads the shared fields page, pageSize, isRefresh,
 * startDate and endDate, and isRefresh decides whether a response replaces or appends rows.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.BaseFragment;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.UserStudentModel;
import patriarch.more.adapter.MessageChildFourAdapter;
import patriarch.more.entity.MessageChildFourEntity;

public class MessageChildFragment extends BaseFragment  implements ActiveParFragmentContainer.OnRefreshChildWorkListener{

    public static final String STUDENT_ID = "STUDENT_ID";

    /**
     * Factory with no arguments, so the fragment starts with page 1, an empty date range and no
     * listener.
     */
    public static MessageChildFragment create() {
        return new MessageChildFragment();
    }

    private RecyclerView recyclerView;
    private LinearLayout layoutNoData;

    private SmartRefreshLayout refreshLayout;
    private MessageChildFourAdapter listAdapter;

    /**
     * True makes the next response replace the rows, and false appends them. Each trigger sets it
     * just before calling getData.
     */
    private boolean isRefresh = true;

    private View view;
    /**
     * 1-based page number, 20 rows per page. Refresh resets it to 1, and load-more advances it.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Optional. When null, the work-book count from a response is neither saved nor reported.
     */
    public OnGetWorksNumListener onGetWorksNumListener;
    /**
     * The range starts empty and is only replaced by onSelectedChildWorkRefresh, so early requests
     * send empty dates.
     */
    private String startDate = "";
    private String endDate = "";
    private ActiveParFragmentContainer parentFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up only once per fragment instance. Listener and EventBus
        // registration therefore happen once, and a recreated view keeps its rows.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_message_growing_store_task, container, false);
            initView(view);
        }

        // The cached view may still be attached to an earlier container, and a view with a parent
        // cannot be added to a new one, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView(View view) {
        // Registered once here and unregistered in onDestroy, which pairs with the once-only setup
        // above.
        EventBus.getDefault().register(this);

        layoutNoData = view.findViewById(R.id.layoutNoData);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView.setHasFixedSize(true);

        listAdapter = new MessageChildFourAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Same steps as onRefresh: replace mode, page 1 and cleared rows, so the no-data view
        // appears if the reload brings nothing.
        refreshLayout.setOnRefreshListener(refreshLayout ->
        {
            isRefresh = true;
            page = 1;
            listAdapter.setNewData(null);
            getData();
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // Incremented before the request. A failed or unusable response rolls it back.
                page++;
                getData();
            }
        });

        // The cast expects the parent to be ActiveParFragmentContainer. With no parent fragment,
        // date-range changes are never delivered.
        parentFragment = (ActiveParFragmentContainer) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setOnRefreshChildWorkListener(this);
        }
    }

    @Override
    protected void initLazyData() {
        // First load, using the field defaults: page 1, replace mode and an empty date range.
        getData();
    }

    private void getData() {
        String url = HomePageMethod.getStudentWorkbookFileList(GlobalVariable.getGlobalVariable().getCurrentChildId(), page, pageSize, startDate, endDate);
        ZLog.e("请求的接口:" + url);
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("请求成功:" + result);
                MessageChildFourEntity model = JsonUtil.fromJson(result, new MessageChildFourEntity(), url);
                // Any code-200 reply with data is accepted, even with an empty list. An empty
                // load-more page therefore appends nothing and leaves page advanced.
                if (model != null && model.getCode() == 200 && model.getData() != null) {

                    if (onGetWorksNumListener != null) {
                        // The count is saved through SPUtils and passed on as text, but only while
                        // a listener is set.
                        SPUtils.put(BaseApplication.getContext(), "Total", "child", model.getData().getWorkBookNum());
                        onGetWorksNumListener.onGetWorksNum(String.valueOf(model.getData().getWorkBookNum()));
                    }

                    if (isRefresh) {
                        listAdapter.setNewData(model.getData().getWorkBookDateList());
                    } else {
                        listAdapter.addData(model.getData().getWorkBookDateList());
                    }
                } else if (!isRefresh && page > 1) {
                    page--;
                }
                // Visibility follows the adapter's item count after the update. A failed load-more
                // keeps the list shown, while a failed refresh, whose rows were already cleared,
                // shows the no-data view.
                if (listAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }

                closeRefreshLayout();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("请求异常:" + e.toString());
                if (!isRefresh && page > 1) {
                    page--;
                }
                if (listAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }

                closeRefreshLayout();
            }
        });
    }

    /**
     * Both indicators are finished without checking which one started the request.
     */
    private void closeRefreshLayout() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Runs on the main thread and ignores the event's contents: any UserStudentModel posted
     * triggers a full reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel model) {
        onRefresh();
    }

    /**
     * Shared restart path. Rows are cleared before the request, so stale rows never stay visible
     * while the new data is awaited.
     */
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        listAdapter.setNewData(null);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSelectedChildWorkRefresh(String start, String end) {
        startDate = start;
        endDate = end;
        onRefresh();
    }

    /**
     * Receives the work-book count from each usable response as a string.
     */
    public interface OnGetWorksNumListener {
        void onGetWorksNum(String num);
    }

    public void setOnGetWorksNumListener(OnGetWorksNumListener onGetWorksNumListener) {
        this.onGetWorksNumListener = onGetWorksNumListener;
    }
}
