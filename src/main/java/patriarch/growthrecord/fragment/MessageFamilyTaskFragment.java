/*
 * Shows a paged list of the current child's tasks within the current class, optionally limited to
 * a date range, with a no-data view when the list is empty. The view is inflated and set up once.
 * Setup registers with EventBus, wires refresh and load-more, and registers the fragment with the
 * parent container for date-range changes. The first load comes from initLazyData.
 * Pull-to-refresh, a UserStudentModel event and a new date range all restart from page 1 with
 * cleared rows. getData reads page, pageSize, isRefresh and the date fields, and isRefresh chooses
 * between replacing and appending rows.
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
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseFragment;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.growthrecord.adapter.MessageFamilyAdapter;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.MessageFamilyEntity;
import patriarch.model.UserStudentModel;

/**
 * 亲子任务
 */
public class MessageFamilyTaskFragment extends BaseFragment implements ActiveParFragmentContainer.OnRefreshFamilyTaskListener  {
    public static final String STUDENT_ID = "STUDENT_ID";

    /**
     * Factory with no arguments, so each instance starts at page 1 with an empty date range.
     */
    public static MessageFamilyTaskFragment create() {
        return new MessageFamilyTaskFragment();
    }

    private RecyclerView recyclerView;
    private LinearLayout layoutNoData;
    private SmartRefreshLayout refreshLayout;
    private MessageFamilyAdapter listAdapter;

    /**
     * True makes the next response replace rows, and false appends. It is set by the action that
     * starts each request.
     */
    private boolean isRefresh = true;
    /**
     * The range starts empty and is only replaced by onSelectedFamilyTaskRefresh.
     */
    private String startDate = "";
    private String endDate = "";

    private View view;
    /**
     * 1-based page number with 10 rows per page. Refresh sets it to 1, and load-more advances it
     * before requesting.
     */
    private int page = 1;
    private int pageSize = 10;
    private ActiveParFragmentContainer parentFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and setting up only once keeps listener and EventBus registration single, and
        // keeps loaded rows across view recreation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_message_family_task, container, false);
            initView(view);
        }

        // A view can have only one parent, so the cached view is removed from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView(View view) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        layoutNoData = view.findViewById(R.id.layoutNoData);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView.setHasFixedSize(true);

        listAdapter = new MessageFamilyAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireActivity()));
        // Same reset as onRefresh: the rows are cleared first, so a failed reload shows the
        // no-data view.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            page = 1;
            listAdapter.setNewData(null);
            getData();
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            // Incremented before the request; the callbacks revert it if nothing is loaded.
            page++;
            getData();
        });
        // Expects an ActiveParFragmentContainer parent. Without a parent fragment, no date-range
        // callbacks arrive.
        parentFragment = (ActiveParFragmentContainer) getParentFragment();
        if (parentFragment != null){
            parentFragment.setOnRefreshFamilyTaskListener(this);
        }

    }

    @Override
    protected void initLazyData() {
        getData();
    }

    private void getData() {
        // The request also carries the current class id and the date range as they stand at call
        // time.
        String url = HomePageMethod.getJoinHomeworkList(GlobalVariable.getGlobalVariable().getCurrentChildId(), page, pageSize, GlobalVariable.getGlobalVariable().getCurrentClassId(), startDate, endDate);
        ZLog.e("请求的接口:" + url);
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("请求成功:" + result);
                MessageFamilyEntity model = JsonUtil.fromJson(result, new MessageFamilyEntity(), url);
                // Unlike an empty-but-valid reply elsewhere, an empty list here counts as
                // unusable. For example, a load-more that moves page to 4 but returns no tasks
                // drops page back to 3.
                if (model != null && model.getCode() == 200
                        && model.getData() != null
                        && model.getData().size() > 0) {

                    if (isRefresh) {
                        listAdapter.setNewData(model.getData());
                    } else {
                        listAdapter.addData(model.getData());
                    }
                } else if (!isRefresh && page > 1) {
                    page--;
                }
                // The view is chosen from the adapter's count after the update, so a failed
                // load-more keeps the list that is already shown.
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
                // Only load-more requests are rolled back. The page > 1 check keeps page from
                // dropping below 1.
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
     * Finishes both indicators without checking which one is active.
     */
    private void closeRefreshLayout() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel model) {
        onRefresh();
    }

    /**
     * Shared restart: replace mode, page 1 and cleared rows, followed by one request.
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
    public void onSelectedFamilyTaskRefresh(String start, String end) {
        startDate = start;
        endDate = end;
        onRefresh();
    }
}
