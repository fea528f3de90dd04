/*
 * Shows a paged list of dynamic messages for the current user and child, fetched by a signed GET
 * request and shown in a RecyclerView inside a pull-to-refresh layout. initData reads the two ids
 * and calls autoRefresh, which reaches onRefresh through the listener registered in initLister.
 * onRefresh resets page to 1 and sets isRefresh so the response replaces the adapter's data, while
 * onLoadMore advances page so the response is appended. The fields page and isRefresh are shared
 * by both gestures and read again inside the request callbacks when the response arrives. Tapping
 * an item routes by its object type to a comment screen, an album screen or a toast.
 */
package patriarch.interflow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.browse.CommentActivity;
import patriarch.common.method.CommentMethod;
import patriarch.dynamic_album.DynamicAlbumInfoActivity;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.interflow.entity.DynamicMessageEntity;
import patriarch.interflow.ui.adapter.DynamicMessageAdapter;

public class DynamicMessageActivity extends VBaseActivity implements View.OnClickListener,
        OnRefreshLoadMoreListener,DynamicMessageAdapter.OnItemClickLister{


    private ImageView imgBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DynamicMessageAdapter messageAdapter;
    private LinearLayout layoutNoData;
    private String userId;
    private String studentId;
    /**
     * True when the pending request came from pull-to-refresh; it decides whether a success
     * replaces or appends data, and whether a failure rolls page back.
     */
    private boolean isRefresh = false;
    /**
     * One-based page index sent to the server. On a failed load-more it is decremented again: a
     * failed load of page 3 sets it back to 2, so the next load-more asks for 3 again.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Launches the screen with no extras, because the ids it needs are read from GlobalVariable in
     * initData.
     */
    public static void startAct(Activity context){
        Intent intent = new Intent(context,DynamicMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_dynamic_message;
    }

    @Override
    public void initView() {
        super.initView();

        imgBack = (ImageView)findViewById(R.id.imgBack);
        layoutNoData = findViewById(R.id.layoutNoData);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        messageAdapter = new DynamicMessageAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    public void initData() {
        super.initData();

        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();

        // The first page load runs through onRefresh, so page and isRefresh are set the same way
        // as for a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        messageAdapter.setClickLister(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.imgBack){
            finish();
        }
    }

    private void getDynamicMessage(){
        final String url = CommentMethod.getDynamicMessage(userId,studentId,page,pageSize);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are stopped whichever gesture started the request, since one
                // callback serves refresh and load-more.
                finishRefreshLayout();
                String result = responseInfo.result.trim();
                ZLog.e("动态消息请求成功:" + result);
                DynamicMessageEntity dynamicMessageEntity = JsonUtil.fromJson(result, new DynamicMessageEntity(), url);
                // The adapter changes only for a status of 1 with a non-empty list; any other
                // response leaves the existing items in place.
                if(dynamicMessageEntity != null && dynamicMessageEntity.getResponseStatus() == 1
                 && dynamicMessageEntity.getData() != null && dynamicMessageEntity.getData().size() > 0){
                    if(isRefresh){
                        messageAdapter.setNewData(dynamicMessageEntity.getData());
                    }else{
                        messageAdapter.addData(dynamicMessageEntity.getData());
                    }
                }
                // The empty-state view follows the adapter's item count after the update, not the
                // response, so it shows only when nothing at all is listed.
                if(messageAdapter.getItemCount() == 0){
                    layoutNoData.setVisibility(View.VISIBLE);
                }else{
                    layoutNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                finishRefreshLayout();
                // Only load-more moved page forward, so only that case is undone; a refresh keeps
                // page at 1.
                if(!isRefresh){
                    page--;
                }
                if(messageAdapter.getItemCount() == 0){
                    layoutNoData.setVisibility(View.VISIBLE);
                }else{
                    layoutNoData.setVisibility(View.GONE);
                }
                ZLog.e("动态消息请求异常:" + e.getMessage());
            }
        });
    }

    private void finishRefreshLayout(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Incremented before the request, so getDynamicMessage builds its URL with the next page
        // number.
        page++;
        getDynamicMessage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        // Resetting to 1 together with isRefresh makes the first page replace whatever was loaded
        // before.
        page = 1;
        getDynamicMessage();
    }

    @Override
    public void onItem(int position, DynamicMessageEntity.DataBean dataBean) {

        // Object types without a case do nothing; types 0, 1, 2, 5, 6, 9, 17 and 30 only show a
        // toast naming the type.
        switch (dataBean.getObjectType()){
            case 0://在成长公告
                ToastUtils.shortToastMessage(this, "在成长公告");
                break;
            case 1://幼儿园通知
                ToastUtils.shortToastMessage(this, "幼儿园通知");
                break;
            case 2://育儿文章
                ToastUtils.shortToastMessage(this, "育儿文章");
                break;
            case 4:
                // Type 4 opens CommentActivity with the clicked position, the object id under
                // "dynamic_id" and the "is_from_alert" flag set to true.
                Intent intent = new Intent(this, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(CommentActivity.OBJECT_POSITION, position);
                bundle.putString("dynamic_id", dataBean.getObjectId());
                bundle.putBoolean("is_from_alert", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 5://班级动态
                ToastUtils.shortToastMessage(this, "班级动态");
                break;
            case 6://课程信息
                ToastUtils.shortToastMessage(this, "课程信息");
                break;
            case 9://食谱
                ToastUtils.shortToastMessage(this, "食谱");
                break;
            case 16://相册
                // Type 16 opens the album detail screen for the item's object id.
                DynamicAlbumInfoActivity.startAct(this, dataBean.getObjectId());
                break;
            case 17://活动延伸
                ToastUtils.shortToastMessage(this, "活动延伸");
                break;
            case 30://成长故事
                ToastUtils.shortToastMessage(this, "成长故事");
                break;
        }
    }
}
