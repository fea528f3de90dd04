/*
 * Shows a paged list of the current child's records, with two counters above it and a horizontal
 * row of category tabs that filter the list. onCreateView binds the views, initView sets up both
 * lists, the refresh/load-more listener and the tab click listener, and initData then asks for the
 * first page. Every request goes through getSingleStudentSignList, which reads the shared fields
 * startPage and fieldName. A successful non-empty response advances startPage and either replaces
 * or appends rows, depending on isLoad. Refresh and tab clicks reset startPage to 1 before
 * requesting, while load-more keeps the current startPage.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.BaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.growthrecord.adapter.HandInDateAdapter;
import patriarch.growthrecord.adapter.HandInTypeAdapter;
import patriarch.growthrecord.bean.StudentStudyRecord;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;

public class HandInFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView handInList;
    private HandInDateAdapter adapter;
    private RecyclerView recyclerViewType;
    private List<String> titleList=new ArrayList<>();
    private HandInTypeAdapter typeAdapter;
    private TextView totalCount;
    private TextView currentCount;
    /**
     * Page size sent with every request: 7 records per page, converted to a string at each call.
     */
    private final int startNum=7;
    /**
     * Next page to request, 1-based. It only advances after a non-empty successful response. For
     * example, the first load asks for page 1 and leaves startPage at 2, so the next load-more
     * asks for page 2.
     */
    private  int startPage=1;
    /**
     * Category filter sent with each request. The empty string is used for the first tab, so no
     * category is passed.
     */
    private  String fieldName="";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hand_in_fragment, container,false);
        refreshLayout = view.findViewById(R.id.smart_layout);
        handInList = view.findViewById(R.id.hand_in_list);
        recyclerViewType = view.findViewById(R.id.recycler_view_type);
        totalCount = view.findViewById(R.id.duty_day_total);
        currentCount = view.findViewById(R.id.duty_day_real);
        // initView runs before initData so that both adapters and listeners exist before the first
        // response can arrive.
        initView();
        initData();
        return view;
    }

    private void initData() {
        // The first load passes isLoad false, so its rows replace the adapter contents instead of
        // being appended.
        getSingleStudentSignList(GlobalVariable.getGlobalVariable().getCurrentChildId(), String.valueOf(startPage),String.valueOf(startNum),false);
    }

    private void initView() {
        handInList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new HandInDateAdapter(requireContext());
        handInList.setAdapter(adapter);
        typeAdapter = new HandInTypeAdapter();
        recyclerViewType.setLayoutManager(Constant.Method.getLinearLayoutManager(getActivity()
                ,RecyclerView.HORIZONTAL));
        recyclerViewType.setAdapter(typeAdapter);
        // The first title is the unfiltered tab, and the click handler maps it back to an empty
        // fieldName. The list order here decides which position each click reports.
        titleList.add("全部");
        titleList.add("健康");
        titleList.add("社会");
        titleList.add("语言");
        titleList.add("科学");
        titleList.add("艺术");
        typeAdapter.setNewData(titleList);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more passes isLoad true and does not touch startPage, so it asks for the
                // page after the last one that returned records.
                getSingleStudentSignList(GlobalVariable.getGlobalVariable().getCurrentChildId(), String.valueOf(startPage),String.valueOf(startNum),true);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so the reload starts over from page 1 and, with isLoad
                // false, replaces the rows.
                startPage=1;
                getSingleStudentSignList(GlobalVariable.getGlobalVariable().getCurrentChildId(), String.valueOf(startPage),String.valueOf(startNum),false);
            }
        });
        typeAdapter.setClickLister(new HandInTypeAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(int pos) {
                // The clicked title becomes the filter, and the first tab clears it to empty.
                // startPage is reset so the filtered first page replaces the rows of the old
                // filter.
                fieldName=titleList.get(pos);
                if (fieldName.contains("全部")){
                    fieldName="";
                }
                startPage=1;
                getSingleStudentSignList(GlobalVariable.getGlobalVariable().getCurrentChildId(), String.valueOf(startPage),String.valueOf(startNum),false);
            }
        });
    }
    /**
     * Counters and rows change when the record list is non-empty, or are cleared when a successful
     * first page (first load, refresh or new filter) has no records. Otherwise the current rows
     * stay and only a toast is shown.
     */
    public void getSingleStudentSignList(String studentId, String page,String pageSize,boolean isLoad) {
        // fieldName is read when the URL is built, so a filter change applies to this and every
        // later request.
        String url = CheckInOutDutyMethod.getActivityList(studentId, page,pageSize,fieldName,"","");
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String result = stringResponseInfo.result.trim();
                ZLog.e("活动参与:" + result);
                StudentStudyRecord model = JsonUtil.fromJson(result, new StudentStudyRecord(), url);
                // A response is used only with status 1 and a non-empty record list. An empty list
                // falls into the else branch and counts as no more data.
                if (model.getResponseStatus()==1
                        &&model.getData()!=null
                        &&model.getData().getListRecord()!=null
                        &&!model.getData().getListRecord().isEmpty())
                {
                        totalCount.setText(String.valueOf(model.getData().getAttendanceCount()));
                        currentCount.setText(String.valueOf(model.getData().getFinishGoalCount()));
                        // Advanced only here, so a failed or empty response leaves startPage
                        // unchanged and the same page is asked for again next time.
                        startPage++;
                        initDatas(model.getData().getListRecord(),isLoad);
                }else {
                    finishRefresh();
                    // Rows and counters are cleared only for a status-1 reply to a non-load
                    // request. For example, picking a tab with no records empties the list and
                    // shows 0/0, while an empty load-more keeps the existing rows.
                    if (!isLoad && model.getResponseStatus()==1) {
                        adapter.deleteMDatas();
                        totalCount.setText("0");
                        currentCount.setText("0");
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"暂无更多数据");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the rows, counters and startPage all stay as they were, and
                // only the indicator is stopped.
                finishRefresh();
                BaseApplication.showErrorNetworkToast();
                ZLog.e("活动参与列表异常:" + e.getMessage());
            }
        });
    }


    /**
     * Stops the indicator first, then appends for load-more or replaces for first load, refresh
     * and filter. The list is cast to ArrayList because the adapter methods take that type.
     */
    private void initDatas(List<StudentStudyRecord.StudentActivityContainer> list,boolean isLoad) {
        //页面数据
            finishRefresh();
            if (adapter != null) {
                if (isLoad)
                    adapter.addDataModel((ArrayList<StudentStudyRecord.StudentActivityContainer>) list);
                else
                    adapter.initMDatas((ArrayList<StudentStudyRecord.StudentActivityContainer>) list);
            }
    }
    /**
     * Ends whichever indicator is running. The state checks make the call harmless when neither is
     * active, as on the first load.
     */
    private void finishRefresh() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
}
