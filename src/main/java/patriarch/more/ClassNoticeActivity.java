/*
 * Shows the notices for the currently selected child in a pull-to-refresh list, with a looping
 * loading animation until the first response arrives. onCreate hides the list, starts the
 * animation and calls initData, which is also the refresh handler. Each response builds a fresh
 * adapter over the newly parsed list, so every refresh reloads everything rather than paging.
 * Tapping a row opens ClassNoticeInfoActivity and passes the row's date, content and sender as
 * string extras. lastUpdateTime is shared by the pull listener and the refresh cycle to label how
 * long ago the list was last refreshed.
 */
package patriarch.more;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.ClassNoticeAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ReturnTitleToolbar;
import patriarch.common.method.ClassNoticeMethod;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.ClassNoticeModel;

/**
 * 类说明：实现了通知公告的功能
 */
public class ClassNoticeActivity extends BaseActivity {
    /**
     * Recreated on every successful load instead of being updated in place.
     */
    ClassNoticeAdapter adapter;
    PullToRefreshListView classNotcieLv;
    private ImageView imgLoading;//等待加载动画
    AnimationDrawable animationDrawable; //加载图背景

    /**
     * Starts at activity creation and is reset each time the pull header returns to RESET, so the
     * label measures time since the last completed refresh.
     */
    long lastUpdateTime = System.currentTimeMillis(); //加载时间
    /**
     * Replaced, not appended to, by each parsed response; a null parse result is swapped for an
     * empty list, so it is non-null after any parsed response.
     */
    private ArrayList<ClassNoticeModel> classNoticeModelList;//通知公告接收接口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_notice_activity);
       ReturnTitleToolbar toolbar = (ReturnTitleToolbar) findViewById(R.id.toolbar);
        if (getTitle() != null) {//页面标题
            toolbar.getTxtTitle().setText(getTitle().toString());
        }
        classNotcieLv= (PullToRefreshListView) findViewById(R.id.class_notice_actitvity_plv);
        imgLoading = (ImageView) findViewById(R.id.class_notice_loading);
        // Until the first response only the animation is visible; the list is revealed in
        // onSuccess once it has an adapter.
        imgLoading.setVisibility(View.VISIBLE);
        classNotcieLv.setVisibility(View.GONE);
        // The cast requires the loading image's background in the layout to be an animation
        // drawable; any other drawable type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) imgLoading.getBackground();
        animationDrawable.start();
       initData();
        //加载时间
        classNotcieLv.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                //顶部刷新时显示加载文字
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime));
                // Only RESET moves the timestamp; other pull states just redraw the label from the
                // old value.
                if (state == PullToRefreshBase.State.RESET) {    //刷新完成归复时间
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
        //上下拉的刷新
        classNotcieLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from either end triggers the same full reload, with no paging by
                // direction.
                initData();
            }
        });
        //点击跳转详细
        classNotcieLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassNoticeModel item = (ClassNoticeModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(ClassNoticeActivity.this, ClassNoticeInfoActivity.class);
                // Every T in the date string becomes two spaces, splitting date and time for
                // display on the detail screen.
                intent.putExtra("addDate", item.getAddDate().replace("T","  "));//添加日期
                intent.putExtra("content", item.getContent());//详细内容
                // Class name and sender name are joined with two spaces into one extra, shown as a
                // single line on the detail screen.
                intent.putExtra("senderName", item.getClassName()+"  "+item.getSenderName());//教师姓名
                startActivity(intent);
            }
        });
    }
    // 根据url获取数据,并处理
    private void initData() {
        // The child id is read from GlobalVariable on each call, so every load and refresh uses
        // whichever child is current at that moment.
        HttpUtil httpUtils = new HttpUtil();
        httpUtils.sendSignGetAsyncRequest(ClassNoticeMethod.getClassNoticeListByStudentId(GlobalVariable
                        .getGlobalVariable().getCurrentChildId())
                , new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //关闭上下拉更新
                        classNotcieLv.onRefreshComplete();
                        //关闭动画加载
                        if(imgLoading.getVisibility()== View.VISIBLE) {
                            // The visibility check makes hide-and-stop happen once, on the first
                            // response; later refreshes find the animation already hidden.
                            imgLoading.setVisibility(View.GONE);
                            animationDrawable.stop();
                        }
                        if (responseInfo != null) {
                            // The trimmed body is unwrapped into the common result envelope; if
                            // that yields null, nothing else changes, and on the first load the
                            // list stays hidden.
                            HttpResultModel netRs = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                            if (netRs != null) {
                                Gson gson = new Gson();
                                classNoticeModelList= gson.fromJson(netRs.getData(), new TypeToken<ArrayList<ClassNoticeModel>>() {
                                }.getType());
                                // A missing or null data field makes Gson return null, which
                                // becomes an empty list so the adapter always gets a non-null
                                // list.
                                if (classNoticeModelList == null) {
                                    classNoticeModelList = new ArrayList<ClassNoticeModel>();
                                }
                                Log.i(">>>>>>>>>>>>>>>>",""+classNoticeModelList.size());
                                // A new adapter each time drops whatever the previous load showed.
                                adapter = new ClassNoticeAdapter(ClassNoticeActivity.this,classNoticeModelList);//设置适配器

                                classNotcieLv.setAdapter(adapter);
                                // Reveals the list after the first successful parse; later loads
                                // find it already visible.
                                if(classNotcieLv.getVisibility()==View.GONE) {
                                    classNotcieLv.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            // Reached only when the callback hands over no response object at all.
                            BaseApplication.showStringMsgToast("数据为空");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure any list already shown stays on screen; only the animation
                        // and the refresh header are closed.
                        BaseApplication.showErrorNetworkToast();
                        //关闭动画加载
                        if(imgLoading.getVisibility()== View.VISIBLE) {
                            imgLoading.setVisibility(View.GONE);
                            animationDrawable.stop();
                        }
                        classNotcieLv.onRefreshComplete();

                    }
                });
    }
}
