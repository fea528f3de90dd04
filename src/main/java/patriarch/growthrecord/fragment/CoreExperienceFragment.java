/*
 * Pages through a child's core-experience records within a date range. The parent
 * ActiveParFragmentContainer supplies a default one-year range and pushes new ranges through a
 * listener. Each range change or pull-down resets to page 1 and replaces the adapter contents,
 * while load-more moves to the next page and appends. A successful response also stores the record
 * total through SPUtils and reports it to experienceNumListener. After any response, success or
 * failure, the no-data layout is shown when the adapter is empty.
 */
package patriarch.growthrecord.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.growthrecord.adapter.CoreExperienceAdapter;
import patriarch.growthrecord.bean.StudentCoreExperienceRecordListModel;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;

/**
 * desc : 核心经验
 */
public class CoreExperienceFragment extends VBaseFragment implements OnRefreshLoadMoreListener {


    public static CoreExperienceFragment create(){
        return new CoreExperienceFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout layoutNoData;

    private CoreExperienceAdapter experienceAdapter;

    /**
     * Set just before each request and read in onSuccess to choose between replacing and appending
     * the list.
     */
    private boolean isRefresh = true;

    /**
     * Page numbers start at 1, and each request asks for pageSize items, fixed at 20.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * 开始时间
     */
    private String startDate = "";
    /**
     * 结束时间
     */
    private String endDate = "";

    /**
     * Null when the fragment is not nested in a parent fragment; in that case no range listener is
     * set and no initial load is made.
     */
    private ActiveParFragmentContainer parentFragment;

    @Override public View getLayoutView() {/*加载布局*/
        // Stores the inflated layout in rootView, which initView then searches for its widgets; it
        // is inflated without a parent.
        return rootView = getLayoutInflater().inflate(R.layout.fragment_core_experience, null);
    }

    @Override public void initView() { /*处理相关业务,加载视图后进行*/
        super.initView();

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(com.eldevio.media.R.id.recyclerView);
        layoutNoData = (LinearLayout) rootView.findViewById(com.melvelor.patriarch.R.id.layoutNoData);

        experienceAdapter = new CoreExperienceAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(activity, false));
        recyclerView.setAdapter(experienceAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        //加载界面后,加载数据
        parentFragment = (ActiveParFragmentContainer) getParentFragment();
        // The cast throws if the parent fragment is of another type.
        if (parentFragment != null) {
            parentFragment.setOnRefreshCoreExperienceListener(new ActiveParFragmentContainer.OnRefreshCoreExperienceListener() {
                @Override
                public void onRefreshCoreExperience(String beginDate, String finishDate) {
                    // A new range from the parent always restarts from page 1 through refreshData.
                    startDate = beginDate;
                    endDate = finishDate;
                    refreshData();
                }
            });

            //默认请求最近 1年 的数据
            startDate = parentFragment.getYearStartDate();
            endDate = parentFragment.getYearEndDate();
            refreshData();
        }
    }

    @Override public void initLister() { /*注册监听事件*/
        super.initLister();

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Example: after page 1 has loaded, load-more requests page 2 and appends it to the list.
     */
    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        page += 1;
        getData();
    }

    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Resets paging so that the response replaces the whole list.
     */
    private void refreshData() {
        isRefresh = true;
        page = 1;
        getData();
    }

    private void getData() {
        HttpUtil httpUtil = new HttpUtil();
        String url = HomePageMethod.getStudentCoreExperienceRecordList(GlobalVariable.getGlobalVariable().getCurrentChildId(),
                startDate,endDate,page,pageSize);
        ZLog.e("请求核心经验列表 "+url);

        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both finish calls run whichever gesture started the request, so neither
                // animation is left running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                String result = responseInfo.result;
                ZLog.e("核心经验列表 "+result);
                StudentCoreExperienceRecordListModel model = JsonUtil.fromJson(result, new StudentCoreExperienceRecordListModel(), url);
                // A non-200 code or missing data leaves the adapter unchanged, and only the
                // visibility check below runs.
                if (model != null && model.getCode() == 200 && model.getData()!= null){

                    if (isRefresh) {
                        experienceAdapter.setNewData(model.getData());
                    } else{
                        experienceAdapter.addData(model.getData());
                    }

                    if (model.getPageInfo() != null) {
                        // Saves the total record count under the "coreNum" key before passing it
                        // as a string to the listener.
                        SPUtils.put(BaseApplication.getContext(), "Total", "coreNum", model.getPageInfo().getTotal());

                        if (experienceNumListener != null) {
                            experienceNumListener.onCoreExperienceNum(model.getPageInfo().getTotal()+"");
                        }
                    }
                }


                // Visibility follows the adapter's count after the replace or append, not the size
                // of the latest page.
                if (experienceAdapter.getItemCount() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more steps the page back so the next attempt asks for the same
                // page again: if page 3 fails, page returns to 2 and the next load-more requests
                // 3.
                if (!isRefresh && page > 1) {
                    page -= 1;
                }

                ZLog.e("核心经验列表 "+e.getMessage());

                if (experienceAdapter.getItemCount() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * Set through setOnGetCoreExperienceNumListener; while it is null, totals are still stored but
     * no one is notified.
     */
    public OnGetCoreExperienceNumListener experienceNumListener;

    public interface OnGetCoreExperienceNumListener{
        void onCoreExperienceNum(String num);
    }

    public void setOnGetCoreExperienceNumListener(OnGetCoreExperienceNumListener listener) {
        this.experienceNumListener = listener;
    }
}
