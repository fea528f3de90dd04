/*
 * Shows a child's photos and videos as a paginated three-column grid, filtered by a type picker
 * and by a date range that the parent ActiveParFragmentContainer supplies. Every load goes through
 * getFieldPhotoAndVideo, which builds its request from shared fields: startPage, startNum,
 * selectGradeName, startDate and endDate. It sends nothing while both dates are empty, so loads
 * only start once onSelectedPhotosParRefresh has supplied a range. Pull-to-refresh, a filter
 * change, a date change and a UserStudentModel event all reload from page 1 and replace the list,
 * while load-more appends the page that startPage points to. Each successful response caches the
 * total file count in SPUtils and reports it to onGetPhotosParNumListener.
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

public class PhotoAndVideoParFragment extends BaseFragment implements ActiveParFragmentContainer.OnRefreshPhotosParListener {

    private ActiveParFragmentContainer parentFragment;

    private RecyclerView videoList;

    private SmartRefreshLayout refreshLayout;

    private PhotoVideoListAdapter listAdapter;

    /**
     * Fixed page size sent as pageSize, not a starting index.
     */
    private final int startNum = 20;
    /**
     * Next page to request. It only advances after a non-empty page arrives, so an empty or failed
     * load-more asks for the same page again next time.
     */
    private int startPage = 1;

    private TextView emptyView;

    /**
     * Chooses the endpoint: 0 uses getFieldPhotoAndVideo and any other value uses
     * getActivityUserUpload. The adapter also receives it.
     */
    private int currentNum = 0;

    private LinearLayout screenContainer;

    private TextView screenTxt;

    private SpinnerDialog spinnerDialog;
    private GradeRecyclerviewAdapter gradeRecyclerviewAdapter;
    /**
     * Holds the selected filter's id, not its display name, and is sent as fileType. "" means all
     * types.
     */
    private String selectGradeName = "";
    private List<DicModel> statusListModels = new ArrayList<>();
    private String statusId = "";

    public PhotoAndVideoParFragment(int currentNum) {
        this.currentNum = currentNum;
    }

    /**
     * Both dates stay empty until the parent supplies a range, and while both are empty no request
     * is sent.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View binding = inflater.inflate(R.layout.photo_video_fragment, container, false);
        refreshLayout = binding.findViewById(R.id.smart_layout);
        videoList = binding.findViewById(R.id.photo_video_list);
        emptyView = binding.findViewById(R.id.photo_video_empty);
        screenTxt = binding.findViewById(R.id.video_fragment_screen_txt);
        screenContainer = binding.findViewById(R.id.video_fragment_screen);
        initView();
        initData();
        return binding;
    }

    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化筛选弹窗
        {
            // Clearing first keeps the list at three entries if the view is created again. The ids
            // are "" for all, "1" for video and "0" for photo, and only the first entry starts
            // selected.
            statusListModels.clear();
            statusListModels.add(new DicModel("", "全部", "1", true));
            statusListModels.add(new DicModel("1", "视频", "1", false));
            statusListModels.add(new DicModel("0", "照片", "1", false));
            gradeRecyclerviewAdapter = new GradeRecyclerviewAdapter(requireContext());
            spinnerDialog = new SpinnerDialog(requireContext());
            spinnerDialog.getCurrentSpinnerContainer().setAdapter(gradeRecyclerviewAdapter);
            gradeRecyclerviewAdapter.initMDatas((ArrayList) statusListModels);
            // Picking a type closes the dialog, stores its id, shows its name, sets the selection
            // flag on the matching entry only, and reloads page 1 as a replacing load.
            gradeRecyclerviewAdapter.setOnGradeClickListener(model -> {
                spinnerDialog.dismiss();
                statusId = model.getId();
                selectGradeName = model.getId();
                screenTxt.setText(model.getDisplayName());
                for (int i = 0; i < statusListModels.size(); i++) {
                    statusListModels.get(i).setSel(Objects.equals(statusListModels.get(i).getId(), model.getId()));
                }
                startPage = 1;
                getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), false);
            });
        }

        screenContainer.setOnClickListener(v -> {
            spinnerDialog.show();
            // Feeding the list back in on each open lets the adapter show the flags changed by the
            // last pick.
            gradeRecyclerviewAdapter.initMDatas((ArrayList) statusListModels);
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // startPage already points past the last page that loaded, so this requests the
                // following page and appends it.
                getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startPage = 1;
                getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), false);
            }
        });

        // The cast expects an ActiveParFragmentContainer parent. If there is no parent fragment,
        // nothing ever sets the dates and every load returns early.
        parentFragment = (ActiveParFragmentContainer) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setOnRefreshPhotosParListener(this);
        }
    }

    private void initData() {
        videoList.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        listAdapter = new PhotoVideoListAdapter(requireContext(), currentNum);
        videoList.setAdapter(listAdapter);
        // This returns without a request if the parent has not supplied dates yet.
        getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), false);
    }

    public OnGetPhotosParNumListener onGetPhotosParNumListener;

    /**
     * 按类型分页获取照片和视频，未选择日期时不请求
     */
    public void getFieldPhotoAndVideo(String getCurrentChildId, String fileType, String pageNum, String pageSize, boolean isLoadMore) {
        // One non-empty date is enough to send a request. The early return leaves the views and
        // refresh indicators untouched.
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) return;
        String url = "";
        if (currentNum == 0) {
            url = CheckInOutDutyMethod.getFieldPhotoAndVideo(getCurrentChildId, fileType, pageNum, pageSize, startDate, endDate);
        } else {
            url = CheckInOutDutyMethod.getActivityUserUpload(getCurrentChildId, fileType, pageNum, pageSize, startDate, endDate);
        }

        HttpUtil httpUtil = new HttpUtil();
        // Effectively-final copy so the anonymous callback can pass the URL to JsonUtil.fromJson.
        String finalUrl = url;
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("照片和视频:" + result);
                StudentVideoBean dateBean = JsonUtil.fromJson(result, new StudentVideoBean(), finalUrl);
                // Only code 200 with non-null data counts as success. The total is cached under
                // "Total"/"photoPar" and sent to the listener as a string, even when the page
                // itself is empty.
                if (dateBean.getCode() == 200 && dateBean.getData() != null) {
                    SPUtils.put(BaseApplication.getContext(), "Total", "photoPar", dateBean.getData().getFileNum());
                    if (onGetPhotosParNumListener != null)
                        onGetPhotosParNumListener.onGetPhotosParNum(String.valueOf(dateBean.getData().getFileNum()));
                    // A non-empty page shows the grid and advances the page. For example, a
                    // refresh loads page 1 and sets startPage to 2; the next load-more requests 2
                    // and leaves it at 3.
                    if (dateBean.getData().getFileList().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        videoList.setVisibility(View.VISIBLE);
                        startPage++;
                        initDatas(dateBean.getData().getFileList(), isLoadMore);
                    } else {
                        // An empty page only shows the empty view when startPage is still 1, so an
                        // empty load-more keeps the items already shown.
                        finishRefresh();
                        if (startPage == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            videoList.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // For a bad code or missing data, only a first-page load switches to the empty
                    // view; a load-more keeps the current list.
                    finishRefresh();
                    if (!isLoadMore) {
                        emptyView.setVisibility(View.VISIBLE);
                        videoList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the list and startPage stay unchanged, so the same page is
                // retried.
                finishRefresh();
                ZLog.e("照片和视频异常:" + e.getMessage());
            }
        });
    }

    /**
     * Receives isLoadMore: true appends to the adapter and false replaces its contents.
     */
    private void initDatas(ArrayList<StudentVideoBean.DataBean.FileListBean> fileList, boolean isRefresh) {
        finishRefresh();
        if (isRefresh) {
            listAdapter.addDataModel(fileList);
        } else {
            listAdapter.initMDatas(fileList);
        }
    }


    /**
     * Stops whichever indicator is running and does nothing when neither is active.
     */
    private void finishRefresh() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The payload is ignored. autoRefresh fires onRefresh, which reloads page 1 for the child
     * currently held in GlobalVariable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel mTeacherModel) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in initView, which is guarded by isRegistered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onSelectedPhotosParRefresh(String startDate, String endDate) {
        // Stores the new range, then reloads page 1 and replaces the list.
        this.startDate = startDate;
        this.endDate = endDate;
        startPage = 1;
        getFieldPhotoAndVideo(GlobalVariable.getGlobalVariable().getCurrentChildId(), selectGradeName, String.valueOf(startPage), String.valueOf(startNum), false);
    }

    public void setOnGetPhotosParNumListener(OnGetPhotosParNumListener onGetPhotosParNumListener) {
        this.onGetPhotosParNumListener = onGetPhotosParNumListener;
    }

    /**
     * Receives the total file count from each successful response.
     */
    public interface OnGetPhotosParNumListener {
        void onGetPhotosParNum(String onGetPhotosParNum);
    }
}
