/*
 * Shows a child's activity records as a paged list, filtered by a horizontal row of six area tabs
 * and by a date range pushed in from the parent container. Pull to refresh, a tab tap, a posted
 * UserStudentModel event and a new date range all set isRefresh, reset page to 1, clear the list
 * and call getData; load-more keeps the rows and advances page. getData builds the URL from the
 * current dates, child id, page and filter, and its callback replaces or appends rows, toggles the
 * empty view and stops the refresh indicator.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseFragment;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.growthrecord.adapter.ActiveParListAdapter;
import patriarch.growthrecord.adapter.ActivityRecordAdapter;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.ActiveParticipateEntity;
import patriarch.model.UserStudentModel;
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DicModel;

public class ActiveParFragment extends BaseFragment implements ActiveParFragmentContainer.OnRefreshActiveDataListener {
    public static final String STUDENT_ID = "STUDENT_ID";
    /**
     * Inflated once and kept for the fragment's life, so initView runs once per instance even when
     * the view is recreated.
     */
    private View view;
    private RecyclerView videoType, recyclerView;
    private ActiveParListAdapter listAdapter;
    private ActivityRecordAdapter typeAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Tells the response handler whether to replace rows (true) or append them (false); set just
     * before each getData call.
     */
    private boolean isRefresh = true;
    private ActiveParFragmentContainer parentFragment;
    private TextView tvTips;//无数据或加载数据的提示
    private LinearLayout layoutNoData;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Incremented by each getData call; a response whose number is no longer current is ignored.
     */
    private int requestSeq = 0;
    /**
     * Display name of the chosen tab, sent as the filter, except that 全部 is turned into an empty
     * string before the URL is built.
     */
    private String selectGradeName = "";
    private ArrayList<DicModel> dicModels;
    private ArrayList<String> titles = new ArrayList<>(Arrays.asList("全部", "健康", "社会", "语言", "科学", "艺术"));
    /**
     * Starts as 0 to match the id of the first tab, which is preselected, so tapping that tab
     * first does nothing.
     */
    private String selectGradeId = "0";

    public static ActiveParFragment create() {
        return new ActiveParFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_active_participate, container, false);
            initView(view);
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view) {
        // Registered here, once per instance because initView runs once, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        layoutNoData = view.findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        recyclerView = view.findViewById(com.eldevio.media.R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        videoType = view.findViewById(R.id.participate_list);
        tvTips = view.findViewById(R.id.tv_tips);
        recyclerView.setHasFixedSize(true);
        listAdapter = new ActiveParListAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        //list 刷新
        refreshLayout.setOnRefreshListener(v -> {
            isRefresh = true;
            page = 1;
            // Clearing before the request means a failed or empty reload leaves the no-data view
            // showing rather than old rows.
            listAdapter.setNewData(null);
            getData();
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // Advanced before the request; onFailure steps it back so the same page is asked
                // for next time.
                page++;
                getData();
            }
        });

        dicModels = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoType.setLayoutManager(linearLayoutManager);
        typeAdapter = new ActivityRecordAdapter(requireContext());
        videoType.setAdapter(typeAdapter);
        typeAdapter.setItemClick(new ActivityRecordAdapter.itemClickListener() {
            @Override
            public void itemClick(DicModel model) {
                if (selectGradeId.equals(model.getId())) {
                    return;
                }
                selectGradeId = model.getId();
                selectGradeName = model.getDisplayName();
                typeAdapter.changeStatus(model);
                isRefresh = true;
                page = 1;
                listAdapter.setNewData(null);
                getData();
            }
        });
        // Each tab's id is its index as a string, 0 to 5, and only index 0 starts selected.
        for (int i = 0; i < titles.size(); i++) {
            DicModel dicModel = new DicModel();
            dicModel.setId(String.valueOf(i));
            dicModel.setDisplayName(titles.get(i));
            dicModel.setSel(i == 0 ? true : false);
            dicModels.add(dicModel);
        }
        typeAdapter.initMDatas(dicModels);

        // When there is no parent fragment, date changes never reach this fragment and the dates
        // stay empty.
        parentFragment = (ActiveParFragmentContainer) getParentFragment();
        if (null != parentFragment) {
            parentFragment.setOnRefreshActiveDataListener(this);
        }
    }

    @Override
    protected void initLazyData() {
        this.getData();
    }


    private void getData() {
        tvTips.setText("数据加载中...");
        // Normalises the all-areas tab to an empty filter; the field itself is overwritten, so
        // later calls also send empty until another tab is chosen.
        if (selectGradeName.equals("全部")) {
            selectGradeName = "";
        }
        // The child id is read at call time from GlobalVariable, so an event-triggered reload
        // picks up a newly selected child.
        String url = HomePageMethod.getActivityRecordList(startDate,endDate,GlobalVariable.getGlobalVariable().getCurrentChildId(),page, pageSize,selectGradeName);
        // Example: tab A sends seq 1, then tab B sends seq 2; if seq 1 answers last it is dropped,
        // so A's rows never mix into B's list.
        final int seq = ++requestSeq;
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (seq != requestSeq) {
                    return;
                }
                String backJson = responseInfo.result.trim();
                ZLog.e("请求成功:" + backJson);
                ActiveParticipateEntity entity = JsonUtil.fromJson(backJson, new ActiveParticipateEntity(), url);
                // Rows change only on a code 200 reply with a non-empty list; otherwise the list
                // is left as it is, which after a cleared refresh means empty.
                if (null != entity && 200 == entity.getCode() && null != entity.getData() && entity.getData().size() > 0) {
                    if (isRefresh) {
                        listAdapter.setNewData(entity.getData());
                    } else {
                        listAdapter.addData(entity.getData());
                    }
                }
                // Visibility follows the adapter's total count, not this page, so an empty later
                // page keeps the existing rows on screen.
                if (listAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    tvTips.setText("暂无记录哦~");
                    layoutNoData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }
                closeRefreshLayout();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (seq != requestSeq) {
                    return;
                }
                // Example: load-more from page 2 sets page to 3; if that fails page returns to 2,
                // so the next pull asks for 3 again. Refresh failures leave page at 1.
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
                tvTips.setText("数据加载失败");
                closeRefreshLayout();
            }
        });
    }

    private void closeRefreshLayout() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    public void onRefresh() {
        isRefresh = true;
        page = 1;
        listAdapter.setNewData(null);
        getData();
    }

    /**
     * Any posted UserStudentModel reloads from page 1 on the main thread; the payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel model) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty until the parent container supplies a range, so loads before that send empty dates.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    public void onSelectedActiveRefresh(String selectStartDate, String selectEndDate) {
        this.startDate = selectStartDate;
        this.endDate = selectEndDate;
        onRefresh();
    }
}
