/*
 * Lists the current child's growth stories with a total count label, an optional start and end
 * date filter, pull-to-refresh and load-more. Every load goes through getBlogData, which reads the
 * shared page, isRefresh, startDate and endDate fields. Callers set isRefresh and page first, so
 * the response either replaces the list (refresh, date change) or is appended (load-more). When a
 * load-more fails or returns nothing usable, the page counter is stepped back so the same page is
 * asked for again. Child-switch events and four EventBusModel types call autoRefresh, which
 * re-enters the refresh path.
 */
package patriarch.growthrecord.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.CustomDatePicker;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.method.MindMethod;
import patriarch.growthrecord.adapter.GrowingStoryAdapter;
import patriarch.growthrecord.bean.GrowingStoryEntity;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.EventBusModel;
import patriarch.model.UserStudentModel;

/**
 * 成长故事
 */
public class GrowingStoryFragment extends VBaseFragment {
    private final int ONCE_LOAD = 20;
    private int startNum = 1;
    private int endNum = 20;
    /**
     * Page size sent with every request. page is 1-based and is changed only by the refresh
     * listeners, the date picker and the rollback in getBlogData.
     */
    private int pageSize = 10;
    private int page = 1;

    private SmartRefreshLayout smartRefresh;
    private LinearLayout layoutNoData;
    private RecyclerView recyclerView;
    private GrowingStoryAdapter storyAdapter;
    private TextView tvStartDate, tvEndDate, tvTotal;

    /**
     * Chooses between setNewData and addData when a response arrives. It is read inside the
     * callback, not when the request is sent, so it must be set before getBlogData is called.
     */
    private boolean isRefresh = true;

    /**
     * Date filters in yyyy-MM-dd, sent with every request; they stay empty until the user picks a
     * date and a refresh does not clear them.
     */
    private String startDate = "";
    private String endDate = "";

    public static Fragment createFragment() {
        return new GrowingStoryFragment();
    }

    @Override
    public View getLayoutView() {
        rootView = getLayoutInflater().inflate(R.layout.fragment_growing_story, null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefresh = rootView.findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(com.eldevio.media.R.id.recyclerView);
        layoutNoData = rootView.findViewById(com.melvelor.patriarch.R.id.layoutNoData);

        tvStartDate = rootView.findViewById(R.id.tv_startDate);
        tvEndDate = rootView.findViewById(R.id.tv_endDate);
        tvTotal = rootView.findViewById(R.id.tv_total);
        smartRefresh.setRefreshHeader(new ClassicsHeader(activity));
        smartRefresh.setRefreshFooter(new ClassicsFooter(activity));

        storyAdapter = new GrowingStoryAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(activity));
        recyclerView.setAdapter(storyAdapter);

        // The first load runs with page 1, isRefresh true and empty date filters, so its result
        // replaces the empty adapter.
        getBlogData();

    }

    @Override
    public void initLister() {
        super.initLister();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // page is advanced before the request; getBlogData undoes this if the request
                // fails or the response is unusable.
                page++;
                getBlogData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                page = 1;
                getBlogData();
            }
        });

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBirthday(true, "开始日期");
            }
        });
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBirthday(false, "结束时间");
            }
        });

    }

    //切换孩子
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel model) {
        smartRefresh.autoRefresh();
    }


    /**
     * 获取成长故事列表
     */
    private void getBlogData() {
        String url = MindMethod.getMyBlogList(GlobalVariable.getGlobalVariable().getCurrentChildId(), page, pageSize, startDate, endDate);
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are closed on every response, since either the refresh or the
                // load-more path may have started this request.
                finishRefreshLayout();
                String result = responseInfo.result;
                GrowingStoryEntity entity = JsonUtil.fromJson(result, new GrowingStoryEntity(),url);
                // A null entity, a non-200 code or null data all fall to the else branch. The
                // total label is updated only when data is present.
                if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                    tvTotal.setText(String.format("故事总数：%d", entity.getData().getGrowthStoryNum()));
                    if (isRefresh) {
                        storyAdapter.setNewData(entity.getData().getGrowthStoryDateList());
                    } else {
                        storyAdapter.addData(entity.getData().getGrowthStoryDateList());
                    }

                } else if (!isRefresh) {
                    // Rolls back the increment from onLoadMore. Example: page becomes 3 after a
                    // swipe, the server answers with a non-200 code, page returns to 2, and the
                    // next swipe requests 3 again. On a refresh nothing is rolled back and the old
                    // rows stay.
                    page--;
                }
                // The empty state is decided from the adapter's item count after the update. A
                // refresh that returns an empty list shows layoutNoData, while a failed refresh
                // keeps showing the old rows.
                if (storyAdapter.getItemCount() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                ZLog.e("成长故事:" + result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("成长故事异常:" + e.toString());
                finishRefreshLayout();
                // Same rollback and empty-state handling as an unusable success response, so the
                // next load-more retries the failed page.
                if (!isRefresh) {
                    page--;
                }
                if (storyAdapter.getItemCount() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void finishRefreshLayout() {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowingStoryMsg(EventBusModel eventBusModel) {
        // Only these four event types reload the list; any other EventBusModel is ignored. The
        // reload goes through autoRefresh, so page returns to 1 and the list is replaced.
        if (eventBusModel.getType() == 20 || eventBusModel.getType() == 17 || eventBusModel.getType() == 18 || eventBusModel.getType() == 19)
            smartRefresh.autoRefresh();
    }

    /**
     * 选择日期
     */
    private void chooseBirthday(final boolean isStartDay, String text) {
        try {
            String nowDate = DateUtil.getCurrDate("yyyy-MM-dd");

            Date date = DateUtil.stringtoDate(nowDate, "yyyy-MM-dd");
            // The earliest selectable date is today shifted by nextMonth with -1200, and the
            // latest is today. Both are yyyy-MM-dd strings, the same format the picker is given.
            String preDate = DateUtil.dateToString(DateUtil.nextMonth(date, -1200), "yyyy-MM-dd");
            CustomDatePicker customDatePicker = new CustomDatePicker(getActivity(), text, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    // The chosen time is parsed and reformatted, so the stored filter and the
                    // label are both in yyyy-MM-dd.
                    Date date = DateUtil.stringtoDate(time, "yyyy-MM-dd");
                    String birthday = DateUtil.dateToString(date, "yyyy-MM-dd");
                    if (isStartDay) {
                        startDate = birthday;
                        tvStartDate.setText(birthday);
                    } else {
                        endDate = birthday;
                        tvEndDate.setText(birthday);
                    }
                    // A new date always reloads from page 1 and replaces the list, whichever of
                    // the two filters was changed.
                    isRefresh = true;
                    page = 1;
                    getBlogData();
                }
            }, preDate, nowDate, "yyyy-MM-dd");
            customDatePicker.setIsLoop(false);
            customDatePicker.show(nowDate);
            customDatePicker.showSpecificTime(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery, so no autoRefresh is started on this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


}
