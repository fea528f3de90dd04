/*
 * Shows the current child's photos and videos in a three-column grid, twenty files per page, with
 * a spinner dialog that filters by all, video or photo. Every load goes through
 * getFieldPhotoAndVideo, which sends nothing until the parent fragment has supplied a date range
 * through onSelectedPhotosRefresh. startPage is shared by all paths: refresh, filter change and
 * date change reset it to 1, and each non-empty page received advances it so the next load-more
 * asks for the following page. The server's total file count is passed to an optional
 * OnGetPhotosNumListener and saved with SPUtils, and a UserStudentModel event starts a
 * pull-to-refresh.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.BaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.growthrecord.adapter.PhotoVideoListAdapter;
import patriarch.growthrecord.bean.StudentVideoBean;
import patriarch.home.util.JsonUtil;
import patriarch.model.UserStudentModel;
import patriarch.notice.SpinnerDialog;
import patriarch.notice.adapter.GradeRecyclerviewAdapter;
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DicModel;

public class PhotoAndVideoFragment extends BaseFragment implements ActiveParFragmentContainer.OnRefreshPhotosListener {
    /**
     * Page size sent with every request.
     */
    private final int startNum = 20;
    /**
     * Holds the chosen filter's id, not its display name, and is sent as the gradeName parameter;
     * empty means all files.
     */
    private String selectGradeName = "";
    /**
     * Next page to request, one-based; advanced only after a non-empty page has arrived.
     */
    private int startPage = 1;
    /**
     * Handed unchanged to the adapter constructor.
     */
    private int currentNum = 0;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView videoList;
    private TextView emptyView, screenTxt;
    private LinearLayout screenContainer;
    private ActiveParFragmentContainer parentFragment;

    private PhotoVideoListAdapter listAdapter;
    private SpinnerDialog spinnerDialog;
    private List<DicModel> statusListModels = new ArrayList<>();
    private GradeRecyclerviewAdapter gradeRecyclerviewAdapter;
    public OnGetPhotosNumListener onGetPhotosNumListener;
    /**
     * While both dates are empty, getFieldPhotoAndVideo returns without sending a request.
     */
    private String statusId = "", startDate = "", endDate = "";

    public PhotoAndVideoFragment(int currentNum) {
        this.currentNum = currentNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_video_fragment, container, false);
        refreshLayout = view.findViewById(R.id.smart_layout);
        videoList = view.findViewById(R.id.photo_video_list);
        emptyView = view.findViewById(R.id.photo_video_empty);
        screenTxt = view.findViewById(R.id.video_fragment_screen_txt);
        screenContainer = view.findViewById(R.id.video_fragment_screen);
        initView();
        initData();
        return view;
    }

    private void initView() {
        // Guarded because onCreateView runs initView again whenever the view is rebuilt, while
        // onDestroy unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The options are rebuilt on every view creation, so the list is cleared first; the entry
        // with the empty id (all) starts selected, "1" is video and "0" is photo.
        statusListModels.clear();
        statusListModels.add(new DicModel("", "全部", "1", true));
        statusListModels.add(new DicModel("1", "视频", "1", false));
        statusListModels.add(new DicModel("0", "照片", "1", false));
        gradeRecyclerviewAdapter = new GradeRecyclerviewAdapter(requireContext());
        spinnerDialog = new SpinnerDialog(requireContext());
        spinnerDialog.getCurrentSpinnerContainer().setAdapter(gradeRecyclerviewAdapter);
        // The cast holds because statusListModels is created as an ArrayList.
        gradeRecyclerviewAdapter.initMDatas((ArrayList<DicModel>) statusListModels);
        gradeRecyclerviewAdapter.setOnGradeClickListener(dicModel -> {
            spinnerDialog.dismiss();
            statusId = dicModel.getId();
            selectGradeName = dicModel.getId();
            screenTxt.setText(dicModel.getDisplayName());
            // Marks only the entry whose id matches the choice, so the dialog highlights it when
            // reopened.
            for (int i = 0; i < statusListModels.size(); i++) {
                statusListModels.get(i).setSel(Objects.equals(statusListModels.get(i).getId(), dicModel.getId()));
            }
            // A new filter reloads from page 1 and replaces the grid.
            startPage = 1;
            getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), false);
        });
        screenContainer.setOnClickListener(view -> {
            spinnerDialog.show();
            // Feeds the list again after showing so the dialog reflects the current selection
            // flags.
            gradeRecyclerviewAdapter.initMDatas((ArrayList<DicModel>) statusListModels);
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer is closed after one second whatever happens, and finishRefresh in the
                // callback closes it sooner if the response arrives first; startPage already
                // points at the next page, so it is sent as is.
                refreshLayout.finishLoadMore(1000);
                getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                startPage = 1;
                getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), false);
            }
        });
        parentFragment = (ActiveParFragmentContainer) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setOnRefreshPhotosListener(this);
        }
    }

    private void initData() {
        videoList.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        listAdapter = new PhotoVideoListAdapter(requireContext(), currentNum);
        videoList.setAdapter(listAdapter);
        getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), false);
    }

    /**
     * isLoadMore picks appending over replacing and also decides whether an error response may
     * hide the grid.
     */
    public void getFieldPhotoAndVideo(String id, String gradeName, String pageIndex, String pageSize, boolean isLoadMore) {

        // One date is enough to proceed; with neither, no callback runs and the refresh indicator
        // closes only through its delayed finish.
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            return;
        }

        String FULL_URL = CheckInOutDutyMethod.getFieldPhotoAndVideo(id, gradeName, pageIndex, pageSize, startDate, endDate);
        new HttpUtil().sendSignGetAsyncRequest(FULL_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result.trim();
                ZLog.e("照片和视频:" + json);
                StudentVideoBean studentVideoBean = JsonUtil.fromJson(json, new StudentVideoBean(), FULL_URL);
                if (studentVideoBean.getCode() == 200 && studentVideoBean.getData() != null) {
                    int totalMax = 0;
                    // The total is read, stored and reported only when a listener is set.
                    if (onGetPhotosNumListener != null) {
                        totalMax = studentVideoBean.getData().getFileNum();
                        SPUtils.put(BaseApplication.getContext(), "Total", "photo", studentVideoBean.getData().getFileNum());
                        onGetPhotosNumListener.onGetPhotosNum(String.valueOf(totalMax));
                    }
                    // A first page of 20 files moves startPage from 1 to 2 and replaces the grid;
                    // the next load-more then requests page 2.
                    if (studentVideoBean.getData().getFileList().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        videoList.setVisibility(View.VISIBLE);
                        startPage++;
                        initDatas(studentVideoBean.getData().getFileList(), isLoadMore);
                    } else {
                        finishRefresh();
                        // An empty page shows the empty state only while startPage is still 1, so
                        // running past the last page keeps the files already shown.
                        if (startPage == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            videoList.setVisibility(View.GONE);
                        }
                    }
                } else {
                    finishRefresh();
                    // On a non-200 code or missing data only a fresh load hides the grid; a failed
                    // load-more leaves it.
                    if (!isLoadMore) {
                        emptyView.setVisibility(View.VISIBLE);
                        videoList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Views and startPage stay unchanged, so a later load-more retries the same page.
                finishRefresh();
                ZLog.e("照片和视频异常:" + e.getMessage());
            }
        });
    }

    private void initDatas(ArrayList<StudentVideoBean.DataBean.FileListBean> fileListBeans, boolean isLoadMore) {
        finishRefresh();
        if (isLoadMore) {
            listAdapter.addDataModel(fileListBeans);
        } else {
            listAdapter.initMDatas(fileListBeans);
        }
    }

    private void finishRefresh() {
        // Each indicator is finished only if it is still active.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel userStudentModel) {
        // autoRefresh runs the onRefresh handler above, reloading page 1 with the current filter
        // and dates.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSelectedPhotosRefresh(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        // A new range restarts at page 1 and replaces the grid; it is also what unblocks the first
        // request.
        startPage = 1;
        getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), false);
    }

    /**
     * The field is public too, so it can be assigned directly as well as through this setter.
     */
    public void setOnGetPhotosNumListener(OnGetPhotosNumListener onGetPhotosNumListener) {
        this.onGetPhotosNumListener = onGetPhotosNumListener;
    }

    public interface OnGetPhotosNumListener {
        void onGetPhotosNum(String photosNum);
    }
}
