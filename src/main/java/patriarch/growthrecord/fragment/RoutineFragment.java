/*
 * Shows a student's development records for one business type as a tabbed, paged list. initView
 * reads the business type, wires the adapter and refresh views, then getTitleData fetches the
 * record categories; its callback fills two parallel lists of ids and display names, and initTab
 * builds one custom tab per name. Selecting a tab resets paging, sets typeId from typeIdList and
 * calls getRoutineRecordListInfo, which pull-to-refresh and load-more also call after adjusting
 * page and isRefresh. The fields page, isRefresh, typeId and prePos are shared by these callbacks
 * and decide which page is requested and whether results replace or extend the rows.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.eldevio.common.base.VBaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomePageMethod;
import patriarch.growthrecord.adapter.RoutineRecordAdapter;
import patriarch.growthrecord.bean.RoutineRecordEntity;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.StudentDevelopTypeListModel;

public class RoutineFragment extends VBaseFragment {
    public static final String CLASS_ID = "CLASS_ID";
    public static final String STUDENT_ID = "STUDENT_ID";

    private TabLayout tabLayout;
    /**
     * Index of the tab currently drawn as checked; -1 means no tabs have been built yet, and
     * onTabSelected reads it both to uncheck the old tab and to pick the category id.
     */
    private int prePos = -1;
    private RoutineRecordAdapter mRoutineRecordAdapter;
    private RecyclerView routineRv;
    private SmartRefreshLayout mRefresh;
    private View mNoDataView;
    private TextView tvNoData;

    //分页
    private int page = 1;
    /**
     * True when the next response should replace the adapter's rows, false when it should be
     * appended after the rows already shown.
     */
    private boolean isRefresh = true;
    private static final int PAGE_SIZE = 20;
    /**
     * Category id sent with each record request; it stays empty until the category list arrives
     * and is then set to the first id.
     */
    private String typeId = "";

    /**
     * 0 selects the behaviour-habit empty text below and any other value the motor-development
     * text; it is also sent with both requests.
     */
    private int businessType = 0;
    /**
     * Filled in the same order as typeNameList, so tab position i maps to typeIdList.get(i).
     */
    private List<String> typeIdList = new ArrayList<>();
    private List<String> typeNameList = new ArrayList<>();


    /**
     * Puts businessType in the arguments bundle under the key initView reads back, so the value is
     * kept when the system recreates the fragment.
     */
    public static  RoutineFragment create(int businessType){
        RoutineFragment routineFragment = new RoutineFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("businessType",businessType);
        routineFragment.setArguments(bundle);
        return  routineFragment;
    }


    @Override
    public View getLayoutView() {
        setTitleBackground(BG_BLACK);
        rootView = getLayoutInflater().inflate(R.layout.fragment_record_routine_container, null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        // getArguments is null for an instance not built through create, so this line throws in
        // that case.
        businessType  = getArguments().getInt("businessType");

        tabLayout = rootView.findViewById(R.id.tl_top_list);
        routineRv = rootView.findViewById(R.id.rv_item_record_routine);
        mRefresh = rootView.findViewById(R.id.srl_routine);

        mNoDataView = rootView.findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        tvNoData = rootView.findViewById(R.id.tvNoData);


        mRoutineRecordAdapter = new RoutineRecordAdapter();
        mRoutineRecordAdapter.setBusinessType(businessType);


        routineRv.setLayoutManager(Constant.Method.getLinearLayoutManager(getContext()));
        routineRv.setAdapter(mRoutineRecordAdapter);




        if(businessType == 0){
            tvNoData.setText("暂无行为习惯");
        } else {
            tvNoData.setText("暂无动作发展");
        }


        mRefresh.setRefreshHeader(new ClassicsHeader(activity));
        mRefresh.setRefreshFooter(new ClassicsFooter(activity));

        // Only the category list is requested here; record rows are loaded later, when a tab
        // becomes selected.
        getTitleData();
    }

    /**
     * 获取行为习惯/动作发展的分类
     */
    private void getTitleData() {
        HttpUtil httpUtil = new HttpUtil();
        String getStudentDevelopTypeList = HomePageMethod.
                getStudentDevelopTypeList(GlobalVariable.getGlobalVariable().getCurrentChildId(), businessType);
        httpUtil.sendTokenGetAsyncRequest(getStudentDevelopTypeList, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        ZLog.e("获取分类数据 "+result);
                        StudentDevelopTypeListModel bean =
                                JsonUtil.fromJson(result, new StudentDevelopTypeListModel(), getStudentDevelopTypeList);
                        // A non-null body with code 200 and a data list counts as success; both
                        // lists are cleared first so they hold only this response's categories.
                        if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                            typeIdList.clear();
                            typeNameList.clear();
                            for (StudentDevelopTypeListModel.DataBean dataBean : bean.getData()) {
                                typeIdList.add(dataBean.getId());
                                typeNameList.add(dataBean.getDisplayName());
                            }
                            // With at least one category, the first becomes typeId and the tabs
                            // are built; with none, no tabs are made and the views keep their
                            // current visibility.
                            if (!typeIdList.isEmpty()) {
                                mNoDataView.setVisibility(View.GONE);
                                typeId = typeIdList.get(0);
                                initTab(typeNameList);
                            }
                        } else {
                            // Reached for a null body, a non-200 code or missing data, all of
                            // which show the no-data view instead of the list.
                            routineRv.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ZLog.e("分类数据获取异常 " + e.getMessage() + " " + getStudentDevelopTypeList);
                        routineRv.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Builds one tab per name, in list order, each with a custom view whose radio button check
     * state mirrors the tab's selection.
     */
    private void initTab(List<String> tabDataList) {
        for (int i = 0; i < tabDataList.size(); i++) {
            //新建一个选项
            TabLayout.Tab tab = tabLayout.newTab();
            View viewContent = View.inflate(rootView.getContext(), R.layout.record_routine_tab, null);
            RadioButton rbGradeItem = viewContent.findViewById(R.id.rb_gradle_item);

            RelativeLayout layoutRoot = viewContent.findViewById(R.id.layoutRoot);

            // setPadding takes pixels, so each tab gets 20 pixels on the left and right regardless
            // of screen density.
            layoutRoot.setPadding(20,0,20,0);

            //单选按钮不可点击，选中状态由选项切换控制
            rbGradeItem.setClickable(false);

            //设置动态内容 如RadioButton的内容
            rbGradeItem.setText(tabDataList.get(i));

            // The first tab is drawn checked and prePos set to 0 up front, so the first selection
            // change has a previous tab to uncheck.
            if (i == 0) {
                prePos = 0;
                rbGradeItem.setChecked(true);
                layoutRoot.setSelected(true);
            }
            tab.setCustomView(viewContent);
            tabLayout.addTab(tab);

        }
        // A zero-height indicator hides the standard underline, leaving the custom view's checked
        // and selected state as the only marker.
        tabLayout.setSelectedTabIndicatorHeight(0);

    }


    @Override
    public void initLister() {
        super.initLister();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving from tab 0 to tab 2, for example, unchecks tab 0's view and then sets
                // prePos to 2; while prePos is still -1 nothing is unchecked and prePos is not
                // updated.
                if (prePos != -1) {
                    View preView = tabLayout.getTabAt(prePos).getCustomView();
                    if (preView != null) {
                        RadioButton rb_gradle_item = preView.findViewById(R.id.rb_gradle_item);
                        RelativeLayout layoutRoot = preView.findViewById(R.id.layoutRoot);


                        rb_gradle_item.setChecked(false);
                        layoutRoot.setSelected(false);
                    }
                    prePos = tab.getPosition();
                }
                View view = tabLayout.getTabAt(tab.getPosition()).getCustomView();
                if (view != null) {
                    RadioButton rb_gradle_item = view.findViewById(R.id.rb_gradle_item);
                    RelativeLayout layoutRoot = view.findViewById(R.id.layoutRoot);


                    rb_gradle_item.setChecked(true);
                    layoutRoot.setSelected(true);
                }
                // Clearing rows before the request means that if the new category returns nothing,
                // the item count is 0 and the no-data view shows instead of the previous
                // category's rows.
                mRoutineRecordAdapter.getData().clear();
                mRoutineRecordAdapter.notifyDataSetChanged();
                // prePos now holds the selected position, so this takes the matching category id
                // from the parallel list.
                typeId = typeIdList.get(prePos);

                isRefresh = true;
                page = 1;
                getRoutineRecordListInfo();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Pull-to-refresh reloads page 1 of the current category and replaces the rows.
        mRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            isRefresh = true;
            getRoutineRecordListInfo();

        });
        // Load-more advances the page before requesting, so going from page 1 to 2 asks for rows
        // 21 to 40 with PAGE_SIZE 20; the failure callback steps it back.
        mRefresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            isRefresh = false;
            getRoutineRecordListInfo();
        });

    }

    //关闭刷新
    private void closeRefresh() {
        // Finishes only whichever animation is running, so both the refresh and load-more paths
        // can call it after their response.
        if (mRefresh != null && mRefresh.isRefreshing()) {
            mRefresh.finishRefresh();
        }
        if (mRefresh != null && mRefresh.isLoading()) {
            mRefresh.finishLoadMore();
        }
    }

    private void getRoutineRecordListInfo() {
        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String classId = GlobalVariable.getGlobalVariable().getCurrentClassId();

        // The child and class ids are read from GlobalVariable on every call, so each request
        // follows the currently selected child.
        String getGrowthRecordListAll = HomePageMethod.getStudentDevelopRecordList(childId, classId, typeId,businessType, page, PAGE_SIZE);
        ZLog.e("行为习惯 url:" + getGrowthRecordListAll);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(getGrowthRecordListAll, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                routineRv.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
                String result = responseInfo.result.trim();
                ZLog.e("行为习惯:" + result);
                RoutineRecordEntity bean = JsonUtil.fromJson(result, new RoutineRecordEntity(), getGrowthRecordListAll);
                // Only a 200 response with data changes the rows: a refresh replaces them with
                // setNewData, a load-more appends with addData.
                if (bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        if (isRefresh) {
                            mRoutineRecordAdapter.setNewData(bean.getData());
                        } else {
                            mRoutineRecordAdapter.addData(bean.getData());
                        }
                    }
                }
                // Visibility follows the adapter's total row count rather than this response, so
                // an empty later page keeps the earlier rows on screen.
                if (mRoutineRecordAdapter.getItemCount() == 0) {
                    routineRv.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    routineRv.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                }
                closeRefresh();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("获取行为习惯异常:" + e.getMessage());
                // Undoes the page++ from load-more so the next attempt asks for the same page; a
                // failed request for page 2 leaves page at 1, and the next load-more retries page
                // 2.
                if (!isRefresh) {
                    page--;
                }
                closeRefresh();

                if (mRoutineRecordAdapter.getItemCount() == 0) {
                    routineRv.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    routineRv.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                }
            }
        });
    }

}
