/*
 * Shows a paged, two-column grid of albums for the current child, loading them from one of two
 * list URLs chosen by titleType. Pull-to-refresh resets the page to 1 and clears the adapter, and
 * load-more advances the page. Both gestures call getData, which builds the URL for getClassAlbum.
 * getClassAlbum's callback reads isRefresh to choose between replacing and appending the rows, and
 * rolls the page back when a load-more request fails. Tapping an album opens
 * OwnGradlePhotoSetActivity with that album and the titleType.
 */
package patriarch.more.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.model.AlbumBean;
import patriarch.more.activity.OwnGradlePhotoSetActivity;
import patriarch.more.adapter.CheckDutyMoreAdapter;
import patriarch.teachermanage.method.TeacherPlanMethod;

/**
 * 检查评估管理
 */
public class CheckDutyMoreChildFragment extends VBaseFragment {

    /**
     * Argument key under which createFragment stores titleType and initView reads it back.
     */
    public static final String TITLE_TYPE = "TITLE_TYPE";

    private int titleType = 1; //1：教师上传，2：幼儿上传

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noData;

    private CheckDutyMoreAdapter checkDutyMoreAdapter;

    /**
     * Set by the refresh and load-more callbacks before each request; the response handler reads
     * it to choose setNewData over addData.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number sent with each request; refresh resets it to 1 and load-more adds 1
     * before fetching.
     */
    private int page = 1;
    private int pageSize = 20;
    private String childId;

    /**
     * Passes titleType through the arguments Bundle rather than a constructor, so it is read back
     * in initView.
     */
    public static CheckDutyMoreChildFragment createFragment(int titleType) {
        CheckDutyMoreChildFragment teacherMoreChildFragment = new CheckDutyMoreChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE_TYPE, titleType);
        teacherMoreChildFragment.setArguments(bundle);
        return teacherMoreChildFragment;
    }

    @Override
    public View getLayoutView() {
        rootView = getLayoutInflater().inflate(R.layout.fragment_check_more_child, null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        // getArguments() is only set by createFragment; a fragment built any other way has no
        // arguments, so this call throws.
        titleType = getArguments().getInt(TITLE_TYPE);
        // Read once here, so every page requested by this fragment uses the child that was current
        // when the view was built.
        childId=GlobalVariable.getGlobalVariable().getCurrentChildId();

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        noData = rootView.findViewById(R.id.layout_no_data);

        // Two albums per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        checkDutyMoreAdapter = new CheckDutyMoreAdapter();
        recyclerView.setAdapter(checkDutyMoreAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // Starts a refresh, which reaches getData through the onRefresh callback registered in
        // initLister, so no separate first load is made.
        refreshLayout.autoRefresh();
        if (titleType == 1) {
            refreshLayout.setEnableLoadMore(true);//教师上传
        } else if (titleType == 2) {
            refreshLayout.setEnableLoadMore(true);//幼儿上传
        }
    }

    /**
     * titleType 1 uses the record-type list URL and 2 the user record-type list URL, both built
     * from childId, page and pageSize; any other value sends no request.
     */
    private void getData() {
        if (titleType == 1) {
            getClassAlbum(TeacherPlanMethod.getRecordTypeList(childId,page, pageSize));
        } else if (titleType == 2) {
            getClassAlbum(TeacherPlanMethod.getUserRecordTypeList(childId,page, pageSize));
        }
    }

    @Override
    public void initLister() {
        super.initLister();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // Example: on page 2, a load-more asks for page 3 with 20 items; if that request
                // fails, onFailure sets the page back to 2.
                page += 1;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                page = 1;
                if (checkDutyMoreAdapter != null)
                    checkDutyMoreAdapter.setNewData(null);
                getData();
            }
        });

        checkDutyMoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, OwnGradlePhotoSetActivity.class);
                // The cast requires AlbumBean to be Serializable, or putExtra throws
                // ClassCastException; the album name goes along as "tag" and titleType as "type".
                intent.putExtra("data", (Serializable) checkDutyMoreAdapter.getData().get(position));
                intent.putExtra("tag", checkDutyMoreAdapter.getData().get(position).getAlbumName());
                intent.putExtra("type", titleType);
                activity.startActivity(intent);

            }
        });
    }


    /**
     * 相册列表
     */
    private void getClassAlbum(String url) {
        HttpUtil http = new HttpUtil();
        http.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh and load-more indicators stop before the body is parsed, so they
                // stop even when the status is not 200.
                finishRefreshLayout();
                String result = responseInfo.result.trim();
                ZLog.d("结果==" + result);
                HttpResultModel resultModel = HttpResultInfo.strToHttpCodeData(result);
                // Only status 200 updates the list; any other status leaves the rows as they are
                // and only updates the empty view.
                if (resultModel.getResponseStatus() == 200) {
                    Gson gson = new Gson();
                    List<AlbumBean> dataList = gson.fromJson(resultModel.getData(),
                            new TypeToken<ArrayList<AlbumBean>>() {
                            }.getType());
                    // A refresh replaces the rows with the new page and a load-more appends them,
                    // so page 1 starts fresh and later pages accumulate.
                    if (isRefresh) {
                        checkDutyMoreAdapter.setNewData(dataList);
                    } else {
                        checkDutyMoreAdapter.addData(dataList);
                    }
                    // The empty view shows only when the adapter has no items after this response,
                    // for example when the first page comes back with an empty list.
                    if (checkDutyMoreAdapter.getItemCount() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    if (checkDutyMoreAdapter.getItemCount() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (checkDutyMoreAdapter.getItemCount() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                BaseApplication.showErrorNetworkToast();
                // Undoes the page increment from onLoadMore, so the next load-more asks for the
                // same page again; a refresh already starts at page 1.
                if (!isRefresh) {
                    page -= 1;
                }
                finishRefreshLayout();
            }
        });
    }

    /**
     * Stops both indicators without checking isRefresh, so whichever gesture started the request,
     * its indicator ends.
     */
    private void finishRefreshLayout() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
