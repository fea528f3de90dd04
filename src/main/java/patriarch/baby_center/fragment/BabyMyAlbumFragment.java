/*
 * Shows a student's growth albums in a two-column grid and reloads them from the server on first
 * load, on pull-to-refresh, and on album events. The student id comes in through the arguments
 * that createFragment sets. initView reads it, and every request and every detail screen opened
 * from the grid reuses it. getAlbumGrow is the only loading path: its callbacks stop the refresh
 * animation, replace the adapter data on a good reply, and show or hide the empty view from the
 * adapter's item count. EventBus registration in initView is undone in onDestroy.
 */
package patriarch.baby_center.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.album.msg.BabyMyAlbumMsg;
import patriarch.baby_center.adapter.BabyMyAlbumGrowAdapter;
import patriarch.baby_center.entity.BabyMyAlbumGrowEntity;
import patriarch.baby_center.ui.activity.BabyMyAlbumDetailsActivity;
import patriarch.common.BaseApplication;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;

/**
 * 宝宝相册Fragment
 */
public class BabyMyAlbumFragment extends VBaseFragment {

    /**
     * Argument key under which createFragment stores the student id and initView reads it back.
     */
    public static String STUDENT_ID = "STUDENT_ID";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout layoutNoData;
    private TabLayout tabLayout;

    private BabyMyAlbumGrowAdapter growAdapter;

    private String studentId;

    /**
     * Create the fragment through this factory: initView calls getString on getArguments(), which
     * needs the Bundle attached here.
     */
    public static BabyMyAlbumFragment createFragment(String studentId){
        BabyMyAlbumFragment babyMyAlbumFragment = new BabyMyAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STUDENT_ID,studentId);
        babyMyAlbumFragment.setArguments(bundle);
        return babyMyAlbumFragment;
    }

    @Override
    public View getLayoutView() {
        rootView = getLayoutInflater().inflate(R.layout.fragment_baby_myalbum, null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();

        // Paired with the unregister in onDestroy, so onBabyMyAlbumMsg stops receiving events once
        // the fragment is destroyed.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        studentId = bundle.getString(STUDENT_ID);

        recyclerView = rootView.findViewById(com.eldevio.media.R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        layoutNoData = rootView.findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        tabLayout = rootView.findViewById(R.id.tabLayout);

        recyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(activity,2));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        // Only pull-to-refresh is used; the whole album list comes in one request with no paging.
        refreshLayout.setEnableLoadMore(false);
        growAdapter = new BabyMyAlbumGrowAdapter();
        recyclerView.setAdapter(growAdapter);

        //初始化加载
        getAlbumGrow();
    }

    /**
     * 获取成长相册信息
     */
    private void getAlbumGrow(){
        String url = HomeAlbumMethod.getHomeAlbumList(studentId);

        ZLog.i("获取成长相册:" + url);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh animation is stopped first so it ends whatever the reply contains.
                refreshLayout.finishRefresh();

                String result = responseInfo.result.trim();

                ZLog.e("相册获取成功:" + result);

                // Parsing can return null, and then the adapter keeps the items it already had.
                Object object = JsonUtil.fromJson(result,new BabyMyAlbumGrowEntity(),url);
                if(object != null){
                    BabyMyAlbumGrowEntity entity = ((BabyMyAlbumGrowEntity) object);
                    // Data is replaced only for code 200 with a non-empty list; an empty list or
                    // any other code leaves the previous albums on screen.
                    if(entity.getCode() == 200 && entity.getData() != null && entity.getData().size() > 0){
                        growAdapter.setNewData(entity.getData());
                    }
                }

                // The empty view follows the adapter, not this reply: it shows at 0 items and
                // hides otherwise.
                if(growAdapter.getItemCount() == 0){
                    layoutNoData.setVisibility(View.VISIBLE);
                }else {
                    layoutNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request keeps the existing items; the empty view appears only when
                // nothing is loaded yet.
                refreshLayout.finishRefresh();

                BaseApplication.showErrorNetworkToast();

                layoutNoData.setVisibility(growAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                ZLog.e("相册获取异常:" + e.getMessage());
            }
        });
    }

    @Override
    public void initLister() {
        super.initLister();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getAlbumGrow();
            }
        });

        growAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the list last set by getAlbumGrow; that album's id, name and
                // description go to the detail screen with this fragment's student id.
                BabyMyAlbumGrowEntity.DataBean dataBean = growAdapter.getData().get(position);
                BabyMyAlbumDetailsActivity.startAct(activity,studentId,dataBean.getAlbumId(),dataBean.getAlbumName(),dataBean.getDes());
            }
        });
    }

    /**
     * Types 0 and 1 both trigger a full reload; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyMyAlbumMsg(BabyMyAlbumMsg msg){
        if(msg.getType() == 0){
            getAlbumGrow();
        }
        if(msg.getType() == 1){
            getAlbumGrow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
