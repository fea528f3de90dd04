/*
 * Shows a child's teaching-goal list with pull-to-refresh and paging, filtered by an optional date
 * range. The view is inflated once and reused; initView wires the adapter and refresh callbacks,
 * registers on EventBus and hands itself to the parent container as its date-range listener. Every
 * load goes through getData, which reads page, isRefresh, startDate and endDate. onRefresh, a
 * child-switch event and a new date range all reset to page 1 and clear the rows before calling
 * it.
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
import patriarch.growthrecord.adapter.TeachTargetAdapter;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.MessageTeachTargetEntity;
import patriarch.model.UserStudentModel;

public class TeachTargetFragment extends BaseFragment implements ActiveParFragmentContainer.OnRefreshWorksDataListener {
    public static final String STUDENT_ID = "STUDENT_ID";

    private View view;
    private LinearLayout layoutNoData;
    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;
    private TeachTargetAdapter listAdapter;

    private ActiveParFragmentContainer parentFragment;

    //分页
    private boolean isRefresh = true;
    private int page = 1;
    /**
     * Rows per request, so a load-more for page 3 asks for rows 21 to 30.
     */
    private int pageSize = 10;

    /**
     * Empty until the parent fragment passes a range through onSelectedWorksRefresh; sent with
     * every request.
     */
    private String startDate = "";
    private String endDate = "";

    public static TeachTargetFragment create() {
        return new TeachTargetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in a field so a repeated onCreateView reuses it, and initView, with
        // its EventBus registration, runs only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_teach_target, container, false);
            initView(view);
        }
        //让view与原父布局脱离关系
        ViewGroup parent = (ViewGroup) view.getParent();
        // A View that still has a parent cannot be added to another one, so the cached view is
        // detached before it is returned.
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView(View view) {
        EventBus.getDefault().register(this);
        layoutNoData = view.findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        recyclerView = view.findViewById(com.eldevio.media.R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView.setHasFixedSize(true);
        listAdapter = new TeachTargetAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireActivity()));
        // Clearing the rows first makes an empty first page show the no-data view rather than
        // stale rows.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            page = 1;
            listAdapter.setNewData(null);
            getData();
        });

        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            page++;
            getData();
        });

        // getParentFragment is null when there is no parent, and then no date-range listener is
        // attached.
        parentFragment=(ActiveParFragmentContainer)getParentFragment();
        if(parentFragment!=null){
            parentFragment.setOnRefreshWorksDataListener(this);

        }


    }

    /**
     * 懒加载时进行网络请求
     */
    @Override
    protected void initLazyData() {
        getData();
    }

    /**
     * 网络请求获取数据
     */
    private void getData() {
        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String classId = GlobalVariable.getGlobalVariable().getCurrentClassId();

        String url = HomePageMethod.getTeachGoalList(childId, page, pageSize, classId, startDate, endDate);
        ZLog.e("请求的接口:" + url);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("请求成功:" + result);
                MessageTeachTargetEntity bean = JsonUtil.fromJson(result, new MessageTeachTargetEntity(), url);
                // Empty or failed responses leave the rows untouched; because every refresh path
                // clears them first, a refresh with no results ends with zero items.
                if (bean != null && bean.getCode() == 200 && bean.getData() != null && bean.getData().size() > 0) {
                    if (isRefresh) {
                        listAdapter.setNewData(bean.getData());
                    } else {
                        listAdapter.addData(bean.getData());
                    }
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

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("请求异常:" + e.toString());
                // Steps back a failed load-more page; the page > 1 check keeps the counter from
                // dropping below 1.
                if (!isRefresh && page > 1) {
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

    //EventBus 接收孩子切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel event) {
        // getData reads the child id from GlobalVariable on each call, so this reload from page 1
        // shows the newly current child's goals.
        onRefresh();
    }

    private void closeRefreshLayout() {
        // Both finish calls are made every time, whichever gesture started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    public void onRefresh() {
        isRefresh = true;
        page = 1;
        listAdapter.setNewData(null);

        getData();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSelectedWorksRefresh(String startDate, String endDate) {
        // The range is stored before onRefresh so the reload already sends the new dates.
        this.startDate=startDate;
        this.endDate=endDate;
        onRefresh();

    }
}
