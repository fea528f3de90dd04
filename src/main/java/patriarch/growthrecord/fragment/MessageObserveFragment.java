/*
 * Shows a paged list of observation records for the current child and class, loaded from the
 * server into MessageObserveAdapter inside a SmartRefreshLayout. Pull-to-refresh, a date range
 * chosen in the parent fragment and a UserStudentModel event all clear the list and restart at
 * page 1, while load-more asks for the next page. The shared fields isRefresh and page tell the
 * async callback whether to replace or append, and page is stepped back when a load-more page
 * fails or comes back empty. The view is inflated once and reused each time onCreateView runs.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseFragment;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.growthrecord.adapter.MessageObserveAdapter;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.MessageObsRecordEntity;
import patriarch.model.UserStudentModel;

public class MessageObserveFragment extends BaseFragment implements ActiveParFragmentContainer.OnRefreshDataListener {

    private View view;
    private LinearLayout layoutNoData;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MessageObserveAdapter listAdapter;

    /**
     * True means the next response replaces the adapter contents, false means it is appended; it
     * must be set before getData because the callback reads it only when the response arrives.
     */
    private boolean isRefresh = true;
    /**
     * One-based page; load-more raises it before the request and the callback lowers it again on
     * failure or an empty page, so page 3 coming back empty returns it to 2 and the next load-more
     * asks for 3 again.
     */
    private int page = 1;
    private int pageSize = 10;

    private ActiveParFragmentContainer parentFragment;

    /**
     * Empty until the parent supplies a range; passed unchanged into the request URL.
     */
    private String startDate = "", endDate = "";

    public static MessageObserveFragment create() {
        return new MessageObserveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept; on later calls it is detached from its old parent
        // first, since a View with a parent cannot be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_observe_activity, container, false);
            initView(view);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView(View view) {
        // Runs only on the first inflation, so registration happens once per instance and pairs
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        layoutNoData = view.findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        recyclerView = view.findViewById(com.eldevio.media.R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView.setHasFixedSize(true);
        listAdapter = new MessageObserveAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(requireActivity());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            page = 1;
            // Clearing before the request means a refresh that fails or returns nothing ends with
            // the no-data layout showing.
            listAdapter.setNewData(null);
            getData();
        });
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            page++;
            getData();
        });

        // Date-range callbacks are wired only when a parent fragment exists.
        parentFragment = (ActiveParFragmentContainer) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setOnRefreshDataListener(this);
        }
    }

    @Override
    protected void initLazyData() {
        getData();
    }

    private void getData() {
        String FULL_URL = HomePageMethod.getObsRecordList(GlobalVariable.getGlobalVariable().getCurrentChildId(),
                page, pageSize, GlobalVariable.getGlobalVariable().getCurrentClassId(), startDate, endDate);
        ZLog.e("请求的接口:" + FULL_URL);
        new HttpUtil().sendSignGetAsyncRequest(FULL_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result.trim();
                ZLog.e("请求成功:" + json);
                MessageObsRecordEntity messageObsRecordEntity = JsonUtil.fromJson(json, new MessageObsRecordEntity(), FULL_URL);
                // Rows are accepted only when parsing succeeded, the code is 200 and the list is
                // non-empty; otherwise only a load-more rolls page back, because a refresh already
                // cleared the list.
                if (messageObsRecordEntity != null && messageObsRecordEntity.getCode() == 200 &&
                        messageObsRecordEntity.getData() != null && messageObsRecordEntity.getData().size() > 0) {
                    if (isRefresh) {
                        listAdapter.setNewData(messageObsRecordEntity.getData());
                    } else {
                        listAdapter.addData(messageObsRecordEntity.getData());
                    }
                } else if (!isRefresh) {
                    page--;
                }
                // Visibility follows the adapter's total item count, not this response, so an
                // empty or failed load-more keeps the rows already shown.
                if (listAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }
                closeRefreshLayout();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("请求异常:" + e.toString());
                if (!isRefresh) {
                    page--;
                }
                if (listAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }
                closeRefreshLayout();
            }
        });
    }

    /**
     * Both indicators are finished whichever one started the request.
     */
    private void closeRefreshLayout() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Shared entry point for the student-change event and date-range selection, always restarting
     * from an empty first page.
     */
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        listAdapter.setNewData(null);
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel model) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static final String STUDENT_ID = "STUDENT_ID";

    @Override
    public void onSelectedRefresh(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        onRefresh();
    }
}
