/*
 * Lists the current school's equipment page by page, with pull-to-refresh and load-more on a
 * SmartRefreshLayout. The listener in initLister sets the shared page and isRefresh fields, then
 * calls getDataList. The callbacks read those same fields to decide whether to clear, replace or
 * append rows. Failures roll the page back, and both outcomes switch between the list and the
 * no-data text by the adapter's item count.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ToastUtils;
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
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.home.adapter.EquipmentManagerAdapter;
import patriarch.home.entity.AreaListModel;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;

/**
 * 器材管理
 */
public class EquipmentManagerActivity extends VBaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private RecyclerView equipmentList;
    private SmartRefreshLayout refreshLayout;
    private EquipmentManagerAdapter managerAdapter;
    private TextView tvNoData;

    /**
     * One-based page index sent to the query. isRefresh chooses between starting over from page 1
     * and appending the next page.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean isRefresh = true;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, EquipmentManagerActivity.class));
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.equipment_manager_activity;
    }

    @Override
    public void initView() {
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        equipmentList = findViewById(R.id.equipment_list);
        refreshLayout = findViewById(R.id.equipment_refresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        equipmentList.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        managerAdapter = new EquipmentManagerAdapter();
        equipmentList.setAdapter(managerAdapter);
        tvNoData = findViewById(R.id.tvNoData);
        // The first load runs from initView with the defaults, page 1 of 20 in refresh mode.
        getDataList();
    }

    private void getDataList() {
        String url = HomePageMethod.queryByCond(GlobalVariable.getGlobalVariable().getCurrentSchoolId(), page, pageSize);
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // On a refresh the rows are cleared when the request starts, so the list is empty
                // while waiting; a load-more keeps the rows already shown.
                super.onStart();
                if (isRefresh) {
                    managerAdapter.getData().clear();
                    managerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are closed whichever action started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                String resultString = responseInfo.result.trim();
                ZLog.e("获取场地器材:" + resultString);

                AreaListModel areaListModel = JsonUtil.fromJson(resultString, new AreaListModel(), url);
                // Rows change only for code 200 with non-empty data; otherwise the adapter keeps
                // what it had, so a refresh that returns nothing leaves the list cleared by
                // onStart.
                if (areaListModel != null && areaListModel.getCode() == 200
                        && areaListModel.getData() != null && !areaListModel.getData().isEmpty()) {
                    if (isRefresh) {
                        managerAdapter.setNewData(areaListModel.getData());
                    } else {
                        managerAdapter.addData(areaListModel.getData());
                    }
                }
                // Visibility follows the adapter after the update; for example, a refresh
                // returning no rows leaves 0 items and shows the no-data text.
                if (managerAdapter.getItemCount() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    equipmentList.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    equipmentList.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more undoes its increment, so page 3 failing drops back to 2 and
                // the next load-more asks for page 3 again.
                if (!isRefresh) {
                    page--;
                }
                if (managerAdapter.getItemCount() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    equipmentList.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    equipmentList.setVisibility(View.VISIBLE);
                }
                ToastUtils.shortToastMessage(EquipmentManagerActivity.this, "网络异常请稍后重试！！！");
                ZLog.e("获取场地器材:" + error.getMessage());
            }
        });
    }

    @Override
    public void initLister() {
        imgBack.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more appends the next page, while refresh resets to page 1 and replaces the
                // list; both set the fields before the request so the callbacks see the mode.
                isRefresh = false;
                page++;
                getDataList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                page = 1;
                getDataList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {
            finish();
        }
    }

}
