/*
 * Shows a child's attribute records as a paginated two-column list for a date range. initData
 * seeds the range from the SPUtils "SELECT_DATE" store and loads page 1. The parent
 * ActiveParFragmentContainer can push a new range through onRefreshAttribute, which reuses
 * onRefresh to clear the list and reload. getDateList only ever appends to the adapter, so
 * replacing the content relies on onRefresh clearing it first. Load-more advances page before
 * requesting, onFailure steps it back, and each successful response caches and reports the total
 * record count.
 */
package patriarch.growthrecord.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.VBaseFragment;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.growthrecord.adapter.AttributeAdapter;
import patriarch.growthrecord.bean.AttributeListBean;
import patriarch.home.util.JsonUtil;

public class RepresentationFragment extends VBaseFragment implements OnRefreshLoadMoreListener, ActiveParFragmentContainer.OnRefreshAttributeListener {

    private SmartRefreshLayout refreshLayout;


    private RecyclerView rvView;
    private AttributeAdapter mAdapter;

    /**
     * Page number of the most recent request, with 10 records per page.
     */
    private int page = 1;
    private int pageSize = 10;

    private String startDate = "";
    private String endDate = "";

    public static RepresentationFragment create(){
        return new RepresentationFragment();
    }

    @Override
    public View getLayoutView() {
        rootView = getLayoutInflater().inflate(R.layout.fragment_representation,null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = rootView.findViewById(R.id.srl_view);
        rvView = rootView.findViewById(R.id.rv_view);

        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new AttributeAdapter(getActivity());
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        rvView.setLayoutManager(manager);
        rvView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvView);
        mAdapter.setEmptyView(R.layout.no_source_hint);
        //监听父fragment刷新列表事件
        ActiveParFragmentContainer parFragmentContainer = (ActiveParFragmentContainer) getParentFragment();
        if (parFragmentContainer != null) {
            parFragmentContainer.setOnRefreshAttributeListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to "" when nothing is stored. Unlike the photo list, requests are still sent
        // when both dates are empty.
        startDate = (String) SPUtils.get(BaseApplication.getContext(), "SELECT_DATE", "START_DATE", "");
        endDate = (String) SPUtils.get(BaseApplication.getContext(), "SELECT_DATE", "END_DATE", "");
        getDateList();
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request, and the footer closes after a fixed 1000 ms
        // whatever the response.
        page++;
        getDateList();
        refreshLayout.finishLoadMore(1000);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list must be emptied here because getDateList only appends.
        page = 1;
        if (mAdapter != null) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        getDateList();
        refreshLayout.finishRefresh(1000);
    }

    /**
     * 获取学生表现列表
     */
    private void getDateList() {
        String url = HomePageMethod.getStudentAttributeList(GlobalVariable.getGlobalVariable().getCurrentChildId(), page, pageSize, startDate, endDate);
        // Remembers the page this request was sent for, so onFailure can tell whether page has
        // changed since.
        final int requestPage = page;
        ZLog.e("请求的接口:" + url);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result.trim();
                ZLog.e("请求成功:" + json);
                AttributeListBean dataBean = JsonUtil.fromJson(json, new AttributeListBean(), url);
                if (dataBean.getCode() == 200 && dataBean.getData() != null) {
                    // 缓存列表总数
                    SPUtils.put(BaseApplication.getContext(), "Total", "attriNum", dataBean.getPageInfo().getTotal());
                    // The total is reported as a string even when this page has no records.
                    if (onGetAttributeNumListener!=null) onGetAttributeNumListener.onAttributeNum(String.valueOf(dataBean.getPageInfo().getTotal()));
                    // An empty page leaves the list unchanged and page stays advanced.
                    if (dataBean.getData() != null&&dataBean.getData().size()>0){
                        List<AttributeListBean.DataBean> list = dataBean.getData();
                        mAdapter.addData(list);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Rolls back only if page still equals the requested page. For example, a
                // load-more to 3 fails and page returns to 2, so the next load-more retries 3. If
                // a refresh reset page to 1 in the meantime, nothing changes.
                if (page == requestPage && page > 1) page--;
            }
        });
    }

    /**
     * Stores the pushed range, then reuses onRefresh, which clears the list, reloads page 1 and
     * closes the header after 1000 ms.
     */
    @Override
    public void onRefreshAttribute(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        ZLog.d(startDate + "===" + endDate);
        onRefresh(refreshLayout);
    }

    public OnGetAttributeNumListener onGetAttributeNumListener;

    public void setOnGetAttributeNumListener(OnGetAttributeNumListener onGetAttributeNumListener) {
        this.onGetAttributeNumListener = onGetAttributeNumListener;
    }

    /**
     * Receives the total record count from each successful response.
     */
    public interface OnGetAttributeNumListener {
        void onAttributeNum(String onGetAttributeNumListener);
    }
}
