/*
 * Shows the details of one behavioral-habit item for the current child and class by chaining three
 * GET requests: the item detail, then the activity-extension (homework) list, then the class album
 * list. The item id comes from the intent extra under BEHAVIORAL_HABIT; pull-to-refresh reruns the
 * whole chain, and an EventBus event reruns only the last two requests. The detail fills the
 * header views and, once tvContent has been laid out, sets the height of the top block from its
 * line count. The last request chooses which of the task, photo, bottom and no-data layouts are
 * shown, using the item counts of both adapters. The activity registers with EventBus in initView
 * and unregisters in onDestroy.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpManager;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.home.adapter.BehavioralHabitDetailsPhotoAdapter;
import patriarch.home.adapter.BehavioralHabitDetailsTaskAdapter;
import patriarch.home.util.Constant;
import patriarch.home.util.DensityUtil;
import patriarch.home.util.JsonUtil;
import patriarch.model.ClassAlbumMoodListModel;
import patriarch.model.StudentDevelopHomeworkListModel;
import patriarch.model.StudentDevelopItemDetailModel;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;

/**
 * @说明： 行为习惯详情
 */

public class BehavioralHabitDetailsActivity extends VBaseActivity implements View.OnClickListener, OnRefreshListener {
    /**
     * Intent extra key. Its value is read in initData as the item id and goes into every request
     * URL and into the photo detail screen.
     */
    public static final String BEHAVIORAL_HABIT = "BEHAVIORAL_HABIT";
    private ImageView imgBack;    // 返回
    private SmartRefreshLayout refreshLayout;
    private TextView tvTitle;
    private RecyclerView recyclerViewTask;
    private RecyclerView recyclerViewPhoto;
    private TextView tvContent;    // 内容
    private TextView tvShowTime;    // 时间
    private ImageView imgStandard;    // 已完成或进行中图标
    private TextView tvStandard;    // 已完成或进行中显示内容
    private BehavioralHabitDetailsTaskAdapter taskAdapter;
    private BehavioralHabitDetailsPhotoAdapter photoAdapter;
    private LinearLayout layoutActRelevance;    // 活动关联
    private TextView tvActivityName;     // 活动名称
    private TextView tvAreaName;
    private LinearLayout layoutItemTop;
    private LinearLayout layoutBottom;    // 底部布局
    private LinearLayout layoutTask;    // 活动延伸
    private LinearLayout layoutPhoto;    // 相册
    private LinearLayout layoutNoData;    // 无数据
    private LinearLayout layoutAct;
    private LinearLayout layoutArea;
    /**
     * Replaced in initData by the intent extra. If the intent lacks the extra, getStringExtra
     * returns null, and that null replaces this empty default.
     */
    private String behavioralId = "";    // 行为习惯id
    /**
     * Written only inside the layout callback in updateUI. It is the number of text lines used to
     * compute the top block's height.
     */
    private int contentLine = 0;    // 内容的行数

    /**
     * 启动本Activity
     */
    public static void startAct(Activity currContext, String behavior) {
        // The string passed here is not parsed. It reaches the request URLs as the item id, so
        // callers must pass the id itself.
        Intent intent = new Intent(currContext, BehavioralHabitDetailsActivity.class);

        intent.putExtra(BEHAVIORAL_HABIT, behavior);

        currContext.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_behavioral_habit_details;
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy. EventBus requires at least one @Subscribe
        // method on this class, or register throws.
        EventBus.getDefault().register(this);
        // imgBack, tvTitle and layoutNoData are resolved through R classes of other packages.
        // Those views must exist in the inflated hierarchy, or later calls on them fail with a
        // null reference.
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvTitle = findViewById(com.eldevio.media.R.id.tvTitle);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvContent = findViewById(R.id.tvContent);
        tvShowTime = findViewById(R.id.tvShowTime);
        imgStandard = findViewById(R.id.imgStandard);
        tvStandard = findViewById(R.id.tvStandard);

        recyclerViewTask = findViewById(R.id.recyclerViewTask);
        recyclerViewPhoto = findViewById(R.id.recyclerViewPhoto);
        layoutActRelevance = findViewById(R.id.layoutActRelevance);
        tvActivityName = findViewById(R.id.tvActivityName);
        tvAreaName = findViewById(R.id.tvAreaName);
        layoutItemTop = findViewById(R.id.layoutItemTop);
        layoutBottom = findViewById(R.id.layoutBottom);
        layoutTask = findViewById(R.id.layoutTask);
        layoutPhoto = findViewById(R.id.layoutPhoto);
        layoutNoData = findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        layoutAct = findViewById(R.id.layoutAct);
        layoutArea = findViewById(R.id.layoutArea);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Load-more is off because each request replaces its whole list through setNewData instead
        // of appending pages.
        refreshLayout.setEnableLoadMore(false);    // 不需要加载更多

        taskAdapter = new BehavioralHabitDetailsTaskAdapter();
        recyclerViewTask.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        recyclerViewTask.setAdapter(taskAdapter);

        photoAdapter = new BehavioralHabitDetailsPhotoAdapter();
        recyclerViewPhoto.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        recyclerViewPhoto.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Must run before getData, because all three request URLs embed this id.
        behavioralId = getIntent().getStringExtra(BEHAVIORAL_HABIT);    // 获取行为习惯id
        getData();
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);    //添加下拉刷新监听
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click opens the media screen for the whole item. The clicked position
                // is ignored.
                VideoAndPhotoDetailsActivity.startBehavioral(BehavioralHabitDetailsActivity.this, behavioralId, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {    // 返回
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {    //下拉刷新会触发的方法
        // Reruns the full chain from the detail request, so the header, the task list and the
        // photos are all reloaded.
        getData();
    }

    /**
     * 网络请求数据
     */
    private void getData() {
        // The child and class ids are read from global state at call time, so a refresh uses
        // whatever child and class are current then. This builder takes child before class; the
        // homework builder below takes class before child.
        final String url = HomePageMethod.getStudentDevelopItemDetail(behavioralId, GlobalVariable.getGlobalVariable().getCurrentChildId(),
                GlobalVariable.getGlobalVariable().getCurrentClassId());
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                ZLog.e("行为习惯详情数据 " + response);
                StudentDevelopItemDetailModel model = JsonUtil.fromJson(response, new StudentDevelopItemDetailModel(), url);
                // The chain continues only for a parsed model with code 200 and non-null data.
                // Otherwise the task list, the photos and the visibility of the layouts keep their
                // previous state.
                if (model != null && model.getCode() == 200 && model.getData() != null) {
                    updateUI(model.getData());
                    getHomeWorkData();    // 作业活动延伸数据
                }
            }

            @Override
            public void onError(int error_code, String ex) {
                ZLog.e("行为习惯详情数据 " + ex);
                // On failure a toast is shown and the later requests are not started.
                ToastUtils.showErrorToast(BehavioralHabitDetailsActivity.this);
            }

            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();    //结束刷新
            }
        });
    }

    /**
     * 作业活动延伸数据
     */
    private void getHomeWorkData() {
        // Also called on its own from onEventBusModel, which reloads the task list and then the
        // photos without touching the header.
        final String url = HomePageMethod.getStudentDevelopHomeworkList(behavioralId, GlobalVariable.getGlobalVariable().getCurrentClassId(),
                GlobalVariable.getGlobalVariable().getCurrentChildId());
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                ZLog.e("行为习惯详情活动延伸数据 " + response);
                StudentDevelopHomeworkListModel model = JsonUtil.fromJson(response, new StudentDevelopHomeworkListModel(), url);
                if (model != null && model.getCode() == 200 && model.getData() != null) {
                    // setNewData replaces the list. On a non-200 or unparsable reply the previous
                    // tasks stay in the adapter.
                    taskAdapter.setNewData(model.getData());
                }
                // The photo request runs whether or not this reply parsed, and also on error
                // below. Visibility is therefore always decided after both lists have had a chance
                // to load.
                getPhotoData();    // 照片视频数据
            }

            @Override
            public void onError(int error_code, String ex) {
                ZLog.e("行为习惯详情活动延伸数据 " + ex);
                getPhotoData();    // 照片视频数据
            }

            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();    //结束刷新
            }
        });
    }

    /**
     * 照片视频数据
     */
    private void getPhotoData() {
        final String url = HomePageMethod.getClassAlbumMoodList(GlobalVariable.getGlobalVariable().getCurrentClassId(), behavioralId, "1");
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                ZLog.e("行为习惯详情照片视频数据 " + response);
                ClassAlbumMoodListModel model = JsonUtil.fromJson(response, new ClassAlbumMoodListModel(), url);
                if (model != null && model.getCode() == 200 && model.getData() != null) {
                    photoAdapter.setNewData(model.getData());
                }

                // Visibility follows both counts. With 0 tasks and 3 photos, the task and no-data
                // layouts are hidden and the photo and bottom layouts shown. With 2 tasks and 0
                // photos, the task and bottom layouts are shown and the photo layout hidden. With
                // both at 0, only the no-data layout is shown.
                if (taskAdapter.getItemCount() == 0) {    // 无活动延伸的信息
                    layoutTask.setVisibility(View.GONE);

                    if (photoAdapter.getItemCount() == 0) {    // 相册无数据
                        layoutNoData.setVisibility(View.VISIBLE);
                        layoutPhoto.setVisibility(View.GONE);
                        layoutBottom.setVisibility(View.GONE);
                    } else {
                        layoutNoData.setVisibility(View.GONE);
                        layoutPhoto.setVisibility(View.VISIBLE);
                        layoutBottom.setVisibility(View.VISIBLE);
                    }
                } else {    // 有活动延伸信息
                    layoutNoData.setVisibility(View.GONE);
                    layoutTask.setVisibility(View.VISIBLE);
                    layoutBottom.setVisibility(View.VISIBLE);

                    if (photoAdapter.getItemCount() == 0) {    // 相册无数据
                        layoutPhoto.setVisibility(View.GONE);
                    } else {
                        layoutPhoto.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int error_code, String ex) {
                ZLog.e("行为习惯详情照片视频数据 " + ex);
                // The same table is applied on error, using whatever the adapters already hold.
                // Photos from an earlier successful load therefore stay visible.
                if (taskAdapter.getItemCount() == 0) {    // 无活动延伸的信息
                    layoutTask.setVisibility(View.GONE);

                    if (photoAdapter.getItemCount() == 0) {    // 相册无数据
                        layoutNoData.setVisibility(View.VISIBLE);
                        layoutPhoto.setVisibility(View.GONE);
                        layoutBottom.setVisibility(View.GONE);
                    } else {
                        layoutNoData.setVisibility(View.GONE);
                        layoutPhoto.setVisibility(View.VISIBLE);
                        layoutBottom.setVisibility(View.VISIBLE);
                    }
                } else {    // 有活动延伸信息
                    layoutNoData.setVisibility(View.GONE);
                    layoutTask.setVisibility(View.VISIBLE);
                    layoutBottom.setVisibility(View.VISIBLE);

                    if (photoAdapter.getItemCount() == 0) {    // 相册无数据
                        layoutPhoto.setVisibility(View.GONE);
                    } else {
                        layoutPhoto.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();    //结束刷新
            }
        });
    }

    /**
     * 更新界面
     */
    private void updateUI(final StudentDevelopItemDetailModel.DataBean d) {
        // An empty or null type name falls back to a generic details title.
        if (!TextUtils.isEmpty(d.getTypeName())) {
            tvTitle.setText(d.getTypeName());
        } else {
            tvTitle.setText("详情");
        }

        // An empty content or date leaves the TextView's current text, so after a refresh the
        // previous value can remain.
        if (!TextUtils.isEmpty(d.getContent())) {
            tvContent.setText(d.getContent());    // 内容
        }

        if (!TextUtils.isEmpty(d.getCompletedDate())) {
            tvShowTime.setText(d.getCompletedDate());
        }

        // Only status 1 counts as completed. Any other value, including 0, shows the in-progress
        // icon, text and color.
        if (d.getCompleteStatus() == 1) {
            imgStandard.setImageResource(R.drawable.icon_home_itemtype_59_select);
            tvStandard.setText("已完成");
            tvStandard.setTextColor(Color.parseColor("#FF00B578"));
        } else {
            imgStandard.setImageResource(R.drawable.icon_home_itemtype_59_unselect);
            tvStandard.setText("进行中");
            tvStandard.setTextColor(Color.parseColor("#FFEE6F61"));
        }

        // getLineCount is only meaningful after layout, so the height work waits for a global
        // layout pass. A new listener is added on every updateUI call.
        tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLine = tvContent.getLineCount();
                // 获取完行数后remove掉OnGlobalLayoutListener
                if (tvContent.getLineCount() > 0) {
                    tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The cast assumes layoutItemTop sits inside a LinearLayout, otherwise it throws
                // ClassCastException. The params object is changed in place.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutItemTop.getLayoutParams(); //取layoutItemTop当前的布局参数
                // Only business type 1 uses the activity and area rows. When both rows are shown,
                // the height stays WRAP_CONTENT from the next line.
                if (d.getBusinessType() == 1) {
                    linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int currentLine = 0;
                    layoutActRelevance.setVisibility(View.VISIBLE);    // 显示活动关联布局

                    if (!TextUtils.isEmpty(d.getActivityName())) {    // 活动名称
                        layoutAct.setVisibility(View.VISIBLE);
                        tvActivityName.setText(d.getActivityName());
                        currentLine++;
                    } else {
                        layoutAct.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(d.getAreaName())) {    // 区域名称
                        layoutArea.setVisibility(View.VISIBLE);
                        tvAreaName.setText(d.getAreaName());
                        currentLine++;
                    } else {
                        layoutArea.setVisibility(View.GONE);
                    }

                    // Example: if dip2px gives 570 px for 190 dp, the line height is 40 px and
                    // there are 3 content lines, the height is 570 + 120 = 690 px.
                    if (currentLine == 1) {    // 只显示一行活动或区域
                        linearParams.height = DensityUtil.dip2px(BehavioralHabitDetailsActivity.this, 190) + (tvContent.getLineHeight() * contentLine);
                    }

                    // With neither row present, the smaller 130 dp base is used and the whole
                    // relevance block is hidden.
                    if (currentLine == 0) {    // 两行都不显示
                        linearParams.height = DensityUtil.dip2px(BehavioralHabitDetailsActivity.this, 130) + (tvContent.getLineHeight() * contentLine);
                        layoutActRelevance.setVisibility(View.GONE);
                    }

                    // Checked last, so 7 or more content lines override any fixed height computed
                    // above.
                    if (contentLine >= 7) {    // 内容达到7行，高度自适应
                        linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    // Other business types use the same 130 dp base plus content height and never
                    // show the relevance block.
                    linearParams.height = DensityUtil.dip2px(BehavioralHabitDetailsActivity.this, 130) + (tvContent.getLineHeight() * contentLine);
                    if (contentLine >= 7) {    // 内容达到7行，高度自适应
                        linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    layoutActRelevance.setVisibility(View.GONE);
                }
                // Needed because the params were changed in place. Without it the new height is
                // not applied until some other layout pass.
                layoutItemTop.requestLayout();    // 重新设置控件的布局参数
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel event) {
        // The int type is compared with an enum ordinal, so reordering E_Eventbus_Type would
        // change which events match. MAIN thread mode lets the adapters and views be touched
        // directly.
        if (event.getType() == E_Eventbus_Type.添加活动延伸成功.ordinal()) {    // 添加活动延伸成功
            getHomeWorkData();    // 作业活动延伸数据
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops events from reaching this activity after it is destroyed, and lets
        // EventBus drop its reference to it.
        EventBus.getDefault().unregister(this);
    }
}
