/*
 * Shows the current user's live lessons as a paged list in a RecyclerView inside a
 * SmartRefreshLayout. initLazyData requests page 1, and onLoadMore requests the next page. The
 * presenter answers through getIVCourseLivingSetView, whose isLoadingMore flag decides whether
 * rows replace or extend the adapter's data. pageIndex is the cursor shared by these calls, and
 * onError steps it back after a failed page. Row taps come back through vClassLiveCallBack, which
 * either asks the presenter for live info or opens the lesson detail screen.
 */
package patriarch.v_course.ui.v_course_set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.MVPBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.v_course.adapter.VClassTheDayLiveAdapter;
import patriarch.v_course.mvp.model.LivingInfoModel;
import patriarch.v_course.mvp.model.LivingListModel;
import patriarch.v_course.mvp.presenter.IVCourseContract;
import patriarch.v_course.mvp.presenter.LiveListPresenter;
import patriarch.v_course.ui.v_course_detail.VCourseDetailActivity;

/**
 * 直播
 */
public class LiveFragment extends MVPBaseFragment<IVCourseContract.IVCourseLivingSetView, LiveListPresenter>
        implements IVCourseContract.IVCourseLivingSetView, VClassTheDayLiveAdapter.OnVClassLiveItemListener {

    private RecyclerView mRecyclerLiveView;
    private SmartRefreshLayout mSmartLayout;
    //Adapter
    private VClassTheDayLiveAdapter liveAdapter;

    /**
     * 总共默认一页显示的数量
     */
    private static final int ONE_PAGE_NUM = 20;
    /**
     * 页码
     */
    private int pageIndex = 1;
    private TextView mTvEmptyHint;
    private ImageView mImgEmpty;
    private RelativeLayout mReNoSourceHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself; initView wires the list before the view is handed back.
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        //初始化布局
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerLiveView = view.findViewById(R.id.recycler_live_view);
        mImgEmpty = view.findViewById(R.id.img_empty);
        mTvEmptyHint = view.findViewById(R.id.tv_empty_hint);
        mReNoSourceHint = view.findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);
        mSmartLayout = view.findViewById(R.id.smart_layout);
        mSmartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing is requested until initView has created the adapter. A non-empty adapter
                // advances the page, so after 20 rows from page 1 the request asks for page 2. An
                // empty adapter restarts at page 1. The true flag makes the result append rather
                // than replace.
                if (liveAdapter != null) {
                    if (liveAdapter.getItemCount() > 0) {
                        pageIndex++;
                    } else {
                        pageIndex = 1;
                    }
                    //加载更多
                    mPresenter.getIVCourseLivingSetPresenter(GlobalVariable.getGlobalVariable().getCurrentUserId(),
                            pageIndex, ONE_PAGE_NUM, true);
                }
            }
        });
        mRecyclerLiveView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerLiveView.setLayoutManager(mLayoutManager);
        liveAdapter = new VClassTheDayLiveAdapter(getActivity());
        liveAdapter.setOnVClassLiveItemListener(this);
        mRecyclerLiveView.setAdapter(liveAdapter);
    }

    /**
     * 懒加载
     */
    @Override
    protected void initLazyData() {
        super.initLazyData();
        // Every lazy load restarts at page 1 and passes false, so its result replaces the list.
        // The host activity also calls this on pull-to-refresh to reload from the start.
        pageIndex = 1;
        mPresenter.getIVCourseLivingSetPresenter(GlobalVariable.getGlobalVariable().getCurrentUserId(),
                pageIndex, ONE_PAGE_NUM, false);
    }

    @Override
    protected LiveListPresenter createPresenter() {
        // The presenter is attached to this view before it is returned, so its results reach the
        // callbacks below.
        LiveListPresenter liveListPresenter = new LiveListPresenter(getContext());
        liveListPresenter.attachView(this);
        return liveListPresenter;
    }


    @Override
    public void getIVCourseLivingSetView(ArrayList<LivingListModel> ivCourseLivingList, boolean isLoadingMore) {
        // A load-more result is appended to the existing rows. A first-page result replaces them
        // and also decides the empty state.
        if (isLoadingMore) {
            // 加载结束
            if (mSmartLayout != null && mSmartLayout.isLoading()) {
                // The load-more indicator is stopped only if one is actually running.
                mSmartLayout.finishLoadMore();
            }
            if (liveAdapter != null) {
                liveAdapter.addDataModel(ivCourseLivingList);
            }
        } else {
            // A null or empty first page shows the no-source hint and disables load more. A
            // non-empty first page, for example 5 rows, hides the hint and enables load more, so
            // paging starts only once page 1 had data.
            if (liveAdapter != null) {
                liveAdapter.initMDatas(ivCourseLivingList);
            }
            //数量为0
            mReNoSourceHint.setVisibility(ivCourseLivingList != null && ivCourseLivingList.size() != 0 ? View.GONE : View.VISIBLE);
            //加载更多
            mSmartLayout.setEnableLoadMore(ivCourseLivingList != null && ivCourseLivingList.size() != 0);
        }
    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String value) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String s) {
        // Only a failed load-more is handled here; an error from a first-page request leaves the
        // index and layout untouched.
        if (mSmartLayout != null && mSmartLayout.isLoading()) {
            // A failed next page keeps the previous index so the same page is requested again.
            if (pageIndex > 1) {
                pageIndex--;
            }
            // Passing false ends the load-more indicator as unsuccessful.
            mSmartLayout.finishLoadMore(false);
        }
    }

    /**
     * 某一直播课程点击
     *
     * @param lessonId  课程id
     * @param liveType  直播方式
     * @param liveState 直播状态
     */
    @Override
    public void vClassLiveCallBack(String lessonId, int liveType, int liveState) {
        // Only a non-empty lesson id with live type 1 and live state 1 asks the presenter for live
        // info. Any other combination opens the detail screen with the id as given; for example,
        // type 1 with state 0 goes there.
        if (!TextUtils.isEmpty(lessonId) && liveType == 1 && liveState == 1) {
            //获取直播信息
            mPresenter.getLivingInfo(lessonId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        } else {
            //其他，进入课程详情页
            Intent intent = new Intent(getActivity(), VCourseDetailActivity.class);
            intent.putExtra("lesson_id",lessonId);
            startActivity(intent);
        }
    }

    @Override
    public void getLivingInfo(LivingInfoModel livingInfoModel) {

    }

}
