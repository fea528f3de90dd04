/*
 * Lists the current user's feedback entries ten at a time. It loads the next ten when the last row
 * becomes visible, and restarts from the first ten on pull-to-refresh or when the add-feedback
 * screen returns RESULT_OK. The first load, both reset paths and the paging path all call
 * getSuggestList with a URL built from userId, startNum and endNum. Its callback merges the
 * results into suggestModels according to the isFirst, isLoading and isOver flags. onCreate must
 * run initViews, initData and setEvent in that order, because setEvent fires the first request
 * using the views, adapter, userId and list set up by the first two. A phone icon in the toolbar
 * opens an action sheet that can start the dialer.
 */
package patriarch.more;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import patriarch.adapter.FeedbackAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.MenuDAL;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.SettingMethod;
import patriarch.common.myview.MyActionSheet;
import patriarch.model.MenuModel;
import patriarch.model.SuggestModel;

/**
 * 类说明：反馈信息列表
 */
public class FeedbackActivity extends ToolBarActivity implements MyActionSheet.ActionSheetListener {
    private FeedbackAdapter adapter;
    private ArrayList<SuggestModel> suggestModels;
    private ImageView imgLoading;//等待加载动画
    private AnimationDrawable animationDrawable; //加载图背景
    //是否已加载完成
    Boolean isOver = false;
    //是否为第一次加载
    Boolean isFirst = true;
    /**
     * Only the first request's onStart shows the full-screen animation; any response or failure
     * clears this flag, so refreshes and page loads rely on the pull header and llLoading instead.
     */
    boolean isFirstLoad = true;
    //是否正在加载
    Boolean isLoading = false;
    //其他对象
    LinearLayout llLoading;
    PullToRefreshListView listView;
    private long lastUpdateTime = System.currentTimeMillis();
    private LinearLayout llAddFeedback;
    //参数
    private int startNum = 1;
    private int endNum = 10;
    /**
     * Page size; a response shorter than this marks the list as fully loaded.
     */
    private int loadOnceNum = 10;
    private String userId;//用户id
    private  TextView tvEmpty;//没有意见反馈
    /**
     * Request code that onActivityResult matches to reload after feedback has been added.
     */
    private final int REQUESTCODE=110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // 透明状态栏
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // On M and above this call replaces the flags set above, keeping the fullscreen layout and
        // switching to a light status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_feedback);
        initViews();
        initData();
        setEvent();

    }

    private void setEvent() {
        llAddFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, AddFeedBackActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        // The first page request fires here, after initData has set userId and the list.
        String url = SettingMethod.getSuggestList(userId, startNum, endNum);
        getSuggestList(url);
        //下拉事件
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                //顶部刷新时显示加载文字
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(BaseApplication.getLastUpdateTime(System.currentTimeMillis(), lastUpdateTime));
                if (state == PullToRefreshBase.State.RESET) {    //刷新完成归复时间
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
        //上下拉的刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets the paging state to the first ten, so the next response replaces the list
                // instead of appending to it.
                isOver = false;
                isLoading = false;
                isFirst = true;
                startNum = 1;
                endNum = 10;
                String url = SettingMethod.getSuggestList(userId, startNum, endNum);
                getSuggestList(url);
            }
        });
        //监听是否到最后一条
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                //判断滑动到最后最后一条,自动刷新
                if (isOver) {
                    // Once isOver is set, reaching the end only hides the footer and shows a
                    // finished toast.
                    llLoading.setVisibility(View.GONE);
                    BaseApplication.showResIdMsgToast(R.string.title_loading_finished);
                }
                if (!isOver && !isLoading) {
                    // With an empty list nothing is requested, so paging only starts after a
                    // non-empty first page.
                    if (suggestModels.size() > 0) {
                        // The next page is computed from how many entries are held; for example,
                        // 10 held gives startNum 11 and endNum 20.
                        startNum = suggestModels.size() + 1;
                        endNum = suggestModels.size() + loadOnceNum;
                        String url = SettingMethod.getSuggestList(userId, startNum, endNum);
                        getSuggestList(url);
                        // isLoading blocks repeat requests while this page is in flight, and it
                        // tells the callback to append the result.
                        isLoading = true;
                        llLoading.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    private void initData() {
        // The adapter starts empty; getSuggestList pushes data into it through addModels.
        adapter=new FeedbackAdapter(FeedbackActivity.this);
        listView.setAdapter(adapter);
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        suggestModels = new ArrayList<>();
    }

    private void initViews() {
        if (getTitle() != null) {
            mTxtTitle.setText(getTitle().toString());
        }
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.white_phone);//自定义右上角操作
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // mLlEdit comes from ToolBarActivity; the icon is given the container's full height.
        mLlEdit.addView(img, params);

        imgLoading = (ImageView) findViewById(R.id.img_feedback_loading);
        listView = (PullToRefreshListView) findViewById(R.id.feedback_actitvity_plv);
        llAddFeedback = (LinearLayout) findViewById(R.id.ll_add_feedback);
        llLoading = (LinearLayout) findViewById(R.id.feedback_Loading);
        tvEmpty=(TextView)findViewById(R.id.tv_no_feedback_empty);
        animationDrawable = (AnimationDrawable) imgLoading.getBackground();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen reloads; any other result leaves the list as
        // it is.
        if(requestCode==REQUESTCODE && resultCode==RESULT_OK){
            isOver = false;
            isLoading = false;
            isFirst = true;
            startNum = 1;
            endNum = 10;
            String url = SettingMethod.getSuggestList(GlobalVariable.getGlobalVariable().getCurrentUserId(), startNum, endNum);
            getSuggestList(url);
        }
    }

    private void showLoading() {
        imgLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    private void closeLoading() {
        imgLoading.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    void getSuggestList(final String url) {
        HttpUtil httpUtils = new HttpUtil();
        httpUtils.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full-screen animation appears only for this activity's first request.
                if (isFirstLoad)
                    showLoading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                isFirstLoad = false;
                closeLoading();
                HttpResultModel netRs = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (netRs.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    ArrayList<SuggestModel> modelist = gson.fromJson(netRs.getData(),
                            new TypeToken<ArrayList<SuggestModel>>() {
                            }.getType());
                    if (modelist != null) {
                        // In first-page mode a non-empty page replaces the list and leaves
                        // first-page mode. An empty page clears the list, shows the empty view and
                        // stays in first-page mode, so the next pull still replaces the list.
                        if (isFirst) {
                            if (modelist.size() > 0) {
                                isFirst = false;
                                suggestModels.clear();
                                suggestModels.addAll(modelist);
                            } else {
                                suggestModels.clear();
                                listView.setEmptyView(tvEmpty);
                            }
                        } else {
                            // Later pages are appended only when a paging request has set
                            // isLoading; for example, holding 10 and receiving 4 gives 14.
                            if (isLoading) {
                                suggestModels.addAll(modelist);
                            }
                        }
                        // The whole accumulated list is handed to the adapter each time, not just
                        // the new page.
                        adapter.addModels(suggestModels);
                        // A page shorter than loadOnceNum ends paging, so 4 returned against 10
                        // sets isOver. A completely full last page leaves isOver false, and one
                        // more request then returns an empty page and sets it.
                        if (modelist != null && modelist.size() < loadOnceNum) {//如果小于十条就是加载完
                            isOver = true;
                        }
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
                //刷新完成
                isLoading = false;
                // Runs for every status, so the footer and refresh header close once a parsed
                // response arrives.
                llLoading.setVisibility(View.GONE);

                if (listView != null)
                    listView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure keeps the held list; clearing isLoading lets the next scroll to the end
                // recompute and retry the same page.
                isFirstLoad = false;
                BaseApplication.showErrorNetworkToast();
                isLoading = false;
                closeLoading();
                llLoading.setVisibility(View.GONE);
                if (listView != null)
                    listView.onRefreshComplete();

            }
        });
    }
    public void showActionSheet() {
        // Menu entries come from MenuDAL, and onOtherButtonClick reacts only to the entry whose
        // MenuIcon is 0.
        ArrayList<MenuModel> mMenuItems = MenuDAL.getPhone();
        MyActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(mMenuItems)
                .setCancelableOnTouchOutside(true).setListener(this).show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancle) {
    }

    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel menuModel) {
        // That entry opens the dialer prefilled with a number from resources; ACTION_DIAL only
        // fills in the number and needs no call permission.
        if (menuModel.MenuIcon==0) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:"+getResources().getString(R.string.about_growing_phone_num)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
