/*
 * Shows the paged list of all courses for the current user inside the class V-course pager.
 * initLazyData, which VCourseFragment also calls on pull-to-refresh, requests page 1 with 20
 * items. Scrolling to the end asks for the next page through the load-more listener. The result
 * comes back through geLessonList, where the isLoadMore flag decides between appending items and
 * replacing them along with updating the empty hint. pageIndex is shared by these paths and by
 * onError, which steps it back after a failed load-more.
 */
package patriarch.v_course.ui.v_course_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.MVPBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.v_course.adapter.VCourseNewsAdapter;
import patriarch.v_course.mvp.model.LessonListModel;
import patriarch.v_course.mvp.presenter.IVCourseContract;
import patriarch.v_course.mvp.presenter.VCourseNewsFPresenter;
import patriarch.v_course.ui.v_course_detail.VCourseDetailActivity;

/**
 * Description 班级V课-全部课程
 */
public class VCourseNewsFragment extends MVPBaseFragment<IVCourseContract.IVCourseNewsView, VCourseNewsFPresenter>
        implements IVCourseContract.IVCourseNewsView, VCourseNewsAdapter.OnVCourseNewsItemListener {

    /**
     * Page size sent with every list request.
     */
    private final static int ONE_PAGE_NUM = 20;//一页20条数据
    /**
     * One-based page number: reset to 1 on each first load and raised by one before each load-more
     * with items present.
     */
    private int pageIndex = 1;//页码
    private RelativeLayout mReNoSourceHint;
    private RecyclerView mRecyclerVCourseSetView;
    private VCourseNewsAdapter vCourseNewsAdapter;
    private SmartRefreshLayout mSmartLayout;
    private int isEpidemic = 0;
    public static String IS_EPIDEMIC = "is_epidemic";

    /**
     * The flag is read back in onCreate and sent with each list request.
     */
    public static VCourseNewsFragment init(int isEpidemic) {
        VCourseNewsFragment vCourseNewsFragment = new VCourseNewsFragment();
        Bundle args = new Bundle();
        args.putInt(IS_EPIDEMIC, isEpidemic);
        vCourseNewsFragment.setArguments(args);
        return vCourseNewsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isEpidemic = arguments.getInt(IS_EPIDEMIC, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_v_course_set, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void initLazyData() {
        // Resetting the page here keeps a later load-more from continuing an earlier page count.
        pageIndex = 1;
        // false marks a first load, so geLessonList replaces the list instead of appending to it.
        mPresenter.geLessonList(GlobalVariable.getGlobalVariable().getCurrentUserId(), pageIndex, ONE_PAGE_NUM, false, isEpidemic);
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        mRecyclerVCourseSetView = view.findViewById(R.id.recycler_v_course_set_view);
        mReNoSourceHint = view.findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);
        mSmartLayout = view.findViewById(R.id.smart_layout);
        // Refresh is off here because the enclosing fragment owns pull-to-refresh. Load-more
        // starts enabled and is turned off when a first load returns no items.
        mSmartLayout.setEnableRefresh(false);
        mSmartLayout.setEnableLoadMore(true);
        mSmartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (vCourseNewsAdapter != null) {
                    int itemCount = vCourseNewsAdapter.getItemCount();
                    // With items present the next page is requested, so 20 items shown from page 1
                    // lead to a request for page 2. An empty adapter starts over at page 1.
                    if (itemCount > 0) { //不为零继续请求
                        pageIndex++;
                    } else {
                        pageIndex = 1;
                    }

                    // true marks the result as a load-more, so geLessonList appends it.
                    mPresenter.geLessonList(GlobalVariable.getGlobalVariable().getCurrentUserId(), pageIndex, ONE_PAGE_NUM, true, isEpidemic);
                }
            }
        });

        mRecyclerVCourseSetView.setHasFixedSize(true);
        mRecyclerVCourseSetView.setLayoutManager(new LinearLayoutManager(getActivity()));
        vCourseNewsAdapter = new VCourseNewsAdapter(getActivity());
        vCourseNewsAdapter.setOnVCourseNewsItemListener(this);
        mRecyclerVCourseSetView.setAdapter(vCourseNewsAdapter);
    }

    /**
     * 获取全部课程
     *
     * @param models 数据列表
     */
    @Override
    public void geLessonList(ArrayList<LessonListModel> models, boolean isLoadMore) { // 数据请求成功
        if (isLoadMore) {
            // The load-more indicator is closed only while a load-more is in progress.
            if (mSmartLayout != null && mSmartLayout.isLoading()) {
                mSmartLayout.finishLoadMore();
            }
            if (vCourseNewsAdapter != null) {
                vCourseNewsAdapter.addDataModel(models);
            }
        } else {
            if (vCourseNewsAdapter != null) {
                vCourseNewsAdapter.initMDatas(models);
            }
            // A null or empty first page shows the no-data hint, hides the list and turns off
            // load-more; a first page with any item reverses all three.
            mReNoSourceHint.setVisibility(models == null || models.size() == 0 ? View.VISIBLE : View.GONE);
            mRecyclerVCourseSetView.setVisibility(models == null || models.size() == 0 ? View.GONE : View.VISIBLE);
            mSmartLayout.setEnableLoadMore(models == null || models.size() == 0 ? false : true);
        }
    }

    /**
     * Presenter
     */
    @Override
    protected VCourseNewsFPresenter createPresenter() {
        VCourseNewsFPresenter vCourseNewsFPresenter = new VCourseNewsFPresenter(getActivity());
        vCourseNewsFPresenter.attachView(this);
        return vCourseNewsFPresenter;
    }

    /**
     * 课程Item点击，进入课程详情
     */
    @Override
    public void vCourseNewsItem(LessonListModel lessonListModel) {
        // Uses the same lesson_id extra key as the detail launch in VCourseFragment.
        startActivity(new Intent(getActivity(), VCourseDetailActivity.class).putExtra("lesson_id", lessonListModel.getId()));
    }


    @Override
    public void onError(String error) {
        // Only a failed load-more is undone. The indicator closes as failed and pageIndex drops
        // back, for example from 3 to 2, so the next scroll asks for the same page again; page 1
        // is never decremented. A failed first load changes nothing here.
        if (mSmartLayout != null && mSmartLayout.isLoading()) {
            mSmartLayout.finishLoadMore(false);
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String msg) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }
}
