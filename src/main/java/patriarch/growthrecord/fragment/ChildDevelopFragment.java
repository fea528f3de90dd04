/*
 * Shows a child's development statistics. A signed GET for the current child fills three count
 * fields, a radar chart of each field's share of goals, a horizontal bar chart of completed versus
 * goal counts per field, and a circular progress of overall completion. The request runs on lazy
 * load, on pull-to-refresh and whenever a UserStudentModel event arrives. The inflated view is
 * cached in a field, so initView, including EventBus registration, runs once per fragment
 * instance; onDestroy unregisters it.
 */
package patriarch.growthrecord.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseFragment;
import patriarch.common.GlobalVariable;
import patriarch.common.HorizontalChart;
import patriarch.common.RadarView;
import patriarch.common.SuperCircleView;
import patriarch.common.method.HomePageMethod;
import patriarch.home.util.JsonUtil;
import patriarch.model.MessageStudentDevEntity;
import patriarch.model.UserStudentModel;

/**
 * desc : 成长记录 -- 宝宝发育统计图表
 */
public class ChildDevelopFragment extends BaseFragment {

    public static final String STUDENT_ID = "STUDENT_ID";

    /**
     * Factory that passes no arguments; all data is fetched later from the current child id held
     * in GlobalVariable.
     */
    public static ChildDevelopFragment create() {
        return new ChildDevelopFragment();

    }

    private RadarView chart;

    private View view;
    private TextView tvPor;//百分比

    private TextView tvTips;//是否完成目标
    private TextView tvTipsTwo;
    private TextView childTwice;
    private TextView childOval;
    private TextView childTotal;

    private SmartRefreshLayout smartRefreshLayout;
    private SuperCircleView progressBarView;
    private String selectGradeName = "";
    private HorizontalChart horizontalChart;

    /**
     * Completed count per field as floats, in the same order as the field names; cleared and
     * refilled on each successful response and passed to the bar chart's SetDate.
     */
    private ArrayList<Float> monthCountList = new ArrayList<>();
    /**
     * Goal count per field, index-aligned with monthCountList, passed to the bar chart's
     * setRightMax.
     */
    private ArrayList<Integer> monthCountRightList = new ArrayList<>();

    /**
     * Filled with five colours in initView; since initView runs only once per instance, the list
     * never gains duplicates.
     */
    private List<Integer> colors = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and initialises only the first time, so a recreated view keeps the same widgets
        // and the data last shown.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_active_child, container, false);
            initView(view);
        }
        //处理切换 fragment 显示异常
        ViewGroup parent = (ViewGroup) view.getParent();
        // The cached view can still be attached to the container from an earlier onCreateView;
        // detaching it first avoids the "child already has a parent" error when the new container
        // adds it.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private void initView(View view) {
        // Runs once per instance because initView is reached only when the view is null; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        childTwice = (TextView) view.findViewById(R.id.active_child_twice);
        childOval = (TextView) view.findViewById(R.id.child_active_oval);
        childTotal = (TextView) view.findViewById(R.id.child_active_total);

        progressBarView = (SuperCircleView) view.findViewById(R.id.score_superview);
        tvPor = (TextView) view.findViewById(R.id.tv_progress);
        chart = (RadarView) view.findViewById(R.id.chart1);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        tvTipsTwo = (TextView) view.findViewById(R.id.tv_tips_two);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.active_refresh);

        smartRefreshLayout.setEnableRefresh(true);//启用刷新
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(requireActivity()));//经典刷新头
        // Pull-down goes through onRefresh to getData, and closeRefreshLayout stops the animation
        // when the response arrives.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());

        colors.add(Color.parseColor("#98B63E"));
        colors.add(Color.parseColor("#5DCFDC"));
        colors.add(Color.parseColor("#F0BF34"));
        colors.add(Color.parseColor("#B98EEB"));
        colors.add(Color.parseColor("#EE8696"));
        chart.setColors(colors);

    }

    /**
     * Turns each field's goal count into a whole-number percentage of all goals and draws the
     * radar chart. The map is iterated in the same order the caller used to build
     * goalFieldNameList, so the values and titles line up.
     */
    private void setData(Map<String, MessageStudentDevEntity.DataBean.AdditionalPropBean> goalFieldStatistics, List<String> goalFieldNameList) {
        // With no field names, the radar chart is left as it was.
        if (goalFieldNameList.size() == 0) {
            return;
        }
        //各领域目标数及总数
        List<Integer> goalCountList = new ArrayList<>();
        int totalCount = 0;
        if (goalFieldStatistics != null && !goalFieldStatistics.isEmpty()) {
            Iterator<Map.Entry<String, MessageStudentDevEntity.DataBean.AdditionalPropBean>> iterator = goalFieldStatistics.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MessageStudentDevEntity.DataBean.AdditionalPropBean> entry = iterator.next();
                totalCount += entry.getValue().getGoalCount();
                goalCountList.add(entry.getValue().getGoalCount());
            }
        }

        //计算每个占比
        List<Integer> percentageList = new ArrayList<>();
        for (int i = 0; i < goalCountList.size(); i++) {
            if (totalCount > 0) {
                // Example: goal counts 3, 5 and 2 give a total of 10, so the shares are 30, 50 and
                // 20; rounding can make the sum differ from 100, for example 1, 1 and 1 give 33
                // each.
                percentageList.add(Math.round(goalCountList.get(i) * 100.0f / totalCount));
            } else {
                // A total of 0 means every count is zero, so every share is set to 0 without
                // dividing.
                percentageList.add(0);
            }
        }

        chart.setCount(percentageList.size());
        // Only an odd number of vertices gets the -18 degree rotation, applied to the whole chart
        // view.
        if (percentageList.size() % 2 != 0) {
            chart.setRotation(-18f);//多角形水平旋正
        }
        chart.setData(percentageList);
        chart.setTitles(goalFieldNameList);
        chart.setMainPaintColor(Color.parseColor("#E5E6EB"));
        // Forces a redraw with the new count, data and titles.
        chart.invalidate();
    }


    @Override
    protected void initLazyData() {
        // The first load happens here, not in onCreateView.
        getData();
    }

    private void getData() {

        HttpUtil httpUtil = new HttpUtil();
        if (selectGradeName.equals("全部")) {
            selectGradeName = "";
        }
        // The URL depends only on the current child id, read at the moment of each request.
        String url = HomePageMethod.getStudentDevelopStatistics(GlobalVariable.getGlobalVariable().getCurrentChildId());
        ZLog.e("请求的接口:" + url);

        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("请求成功:" + result);
                MessageStudentDevEntity messageStudentDevEntity = JsonUtil.fromJson(result, new MessageStudentDevEntity(), url);
                // The UI is updated only for code 200 with non-null data; otherwise every widget
                // keeps its previous values, but the refresh animation is still closed.
                if (messageStudentDevEntity != null && messageStudentDevEntity.getCode() == 200 && messageStudentDevEntity.getData() != null) {
                    childTwice.setText(String.valueOf(messageStudentDevEntity.getData().getActivityAttendCount()));
                    childOval.setText(String.valueOf(messageStudentDevEntity.getData().getCompleteGoalTotalCount()));
                    childTotal.setText(String.valueOf(messageStudentDevEntity.getData().getGoalTotalCount()));

                    // The server's balance flag picks the tip; when it is false, the tip names the
                    // field returned as lowest.
                    if (messageStudentDevEntity.getData().isCompleteGoalFieldIsBalance()) {//目标完成情况是否均衡
                        tvTipsTwo.setText("目标完成占比均衡，请持续关注哟！");
                    } else {
                        //完成数量最少的领域
                        tvTipsTwo.setText(String.format("目标完成领域比例略有偏差，请注意%s领域", messageStudentDevEntity.getData().getLowestFieldName()));
                    }

                    List<String> goalFieldNameList = new ArrayList<>();//标题
                    List<Integer> goalCompleteList = new ArrayList<>();
                    List<Integer> goalCountList = new ArrayList<>();//目标
                    // Without field statistics, the method returns here, leaving both charts and
                    // the overall progress as they were.
                    if (messageStudentDevEntity.getData().getGoalFieldStatistics() == null) return;
                    //遍历集合
                    int maxCount = 0;
                    Map<String, MessageStudentDevEntity.DataBean.AdditionalPropBean> goalFieldStatistics = messageStudentDevEntity.getData().getGoalFieldStatistics();
                    for (Map.Entry<String, MessageStudentDevEntity.DataBean.AdditionalPropBean> entry : goalFieldStatistics.entrySet()) {
                        MessageStudentDevEntity.DataBean.AdditionalPropBean additionalPropBean = entry.getValue();
                        goalFieldNameList.add(entry.getKey());

                        maxCount = Math.max(maxCount, additionalPropBean.getGoalCount());
                        goalCompleteList.add(additionalPropBean.getCompleteCount());//完成数量
                        goalCountList.add(additionalPropBean.getGoalCount());//目标总数
                    }
                    // Receives the same map that goalFieldNameList was built from, so the radar
                    // titles match the order of the percentages.
                    setData(goalFieldStatistics, goalFieldNameList);
                    horizontalChart = view.findViewById(R.id.startHorizontal);
                    monthCountList.clear();
                    monthCountRightList.clear();
                    // All three lists are filled in one loop, so index i pairs field i's completed
                    // count with its goal count.
                    if (!goalCompleteList.isEmpty()) {
                        for (int i = 0; i < goalCompleteList.size(); i++) {
                            monthCountList.add(goalCompleteList.get(i).floatValue());
                            monthCountRightList.add(goalCountList.get(i));
                        }
                    }
                    // Names, scale, per-row goals and the refresh flag are set before SetDate
                    // supplies the completed counts, and the chart is then redrawn and laid out
                    // again.
                    horizontalChart.setEventText(goalFieldNameList);
                    horizontalChart.setMax(maxCount);
                    horizontalChart.setRightMax(monthCountRightList);
                    horizontalChart.setRefresh(true);
                    horizontalChart.SetDate(monthCountList);
                    horizontalChart.invalidate();
                    horizontalChart.requestLayout();


                    // A zero goal total skips the division; the ring is reset to 0 while the
                    // percentage and tip texts keep their old values.
                    if (messageStudentDevEntity.getData().getGoalTotalCount() != 0) {
                        // Example: 7 completed out of 9 gives 77.78, rounded to 78, which is below
                        // 80 and so shows the warning tip; 8 out of 10 gives exactly 80 and shows
                        // the normal tip.
                        long round = Math.round(messageStudentDevEntity.getData().getCompleteGoalTotalCount() * 100.0 / messageStudentDevEntity.getData().getGoalTotalCount());
                        int percent = (int) round;
                        tvPor.setText(percent + "");
                        if (percent < 80) {
                            tvTips.setText("整体活动目标完成情况仍存在差距，请加强注意哦!");
                        } else {
                            tvTips.setText("整体活动目标完成情况正常，请继续保持!");
                        }
                        // The rounded percentage is converted to degrees: 78 gives 0.78 * 360 =
                        // 280.8, truncated to 280.
                        float ratio = (float) round / 100f;
                        int angle = (int) (ratio * 360);
                        progressBarView.setSelect(angle);

                    } else {
                        progressBarView.setSelect(0);
                    }


                }
                closeRefreshLayout();
            }


            @Override
            public void onFailure(HttpException e, String s) {
                // On failure, only the refresh animation is stopped, and the views keep the last
                // data.
                closeRefreshLayout();

            }
        });
    }


    public void onRefresh() {
        getData();
    }

    private void closeRefreshLayout() {
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Any UserStudentModel event, whatever its content, triggers a reload on the main thread,
     * using whichever child is current at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel userStudentModel) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
