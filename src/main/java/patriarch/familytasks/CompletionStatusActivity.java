/*
 * Shows which students completed one task. The task id comes from the launching intent and the
 * child id from the global state; both go to the presenter, whose callback fills the adapter and
 * the count text. Pull-to-refresh repeats the same request, and closeRefresh settles the refresh
 * layout on both success and error. onCreate must build the presenter before initData, because
 * initData ends by sending the first request.
 */
package patriarch.familytasks;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarDefaultActivity;
import patriarch.familytasks.adapter.CompletionStatusListAdapter;
import patriarch.familytasks.mvp.model.SignStudentListModel;
import patriarch.familytasks.mvp.presenter.FamilyTaskPresenter;
import patriarch.familytasks.mvp.view.FamilyTaskView;

/**
 * @desc：完成情况
 */
public class CompletionStatusActivity extends ToolBarDefaultActivity implements OnRefreshListener {

    /**
     * Extra key the launcher uses for the task id; initData reads it with an empty-string default.
     */
    public static final String WORK_ID = "work_id";

    private SmartRefreshLayout mSmartLayout;
    private RecyclerView mRecyclerView;
    private CompletionStatusListAdapter adapter;
    private TextView mTvCompleteNum;

    private String workId;
    private FamilyTaskPresenter familyTaskPresenter;
    /**
     * Lets the no-argument loading callback forward to the tip overload only on the first request;
     * onError also clears it.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_status);
        initView();
        initApiCallBack();
        initData();
    }

    private void initView() {
        mRecyclerView = findViewById(com.melvelor.patriarch.R.id.recycler_view);
        mSmartLayout = findViewById(R.id.smart_layout);
        mTvCompleteNum = findViewById(R.id.tv_complete_num);
        mTxtTitle.setText("完成情况");
    }

    private void initData() {
        mSmartLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new CompletionStatusListAdapter(this);
        mRecyclerView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        // Without extras, workId stays null and is sent as null; with extras but no such key, it
        // becomes the empty string.
        if (extras != null) {
            workId = extras.getString(WORK_ID, "");
        }

        getData();
    }

    private void getData() {
        String currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        familyTaskPresenter.getSignStudentList(workId, currentChildId);
    }

    private void initApiCallBack() {
        familyTaskPresenter = new FamilyTaskPresenter(this, new FamilyTaskView() {
            @Override
            public void showLoadingProgressDialog() {
                if (isFirst) {
                    isFirst = false;
                    this.showLoadingProgressDialog("正在加载……");
                }
            }

            @Override
            public void showLoadingProgressDialog(String tip) {
            }

            @Override
            public void hideLoadingProgressDialog() {
                closeLoadingDialog();
            }

            @Override
            public void onError(String msg) {
                closeRefresh();
                BaseApplication.showStringMsgToast(msg);
                closeLoadingDialog();
                isFirst = false;
            }

            @Override
            public void getSignStudentList(ArrayList<SignStudentListModel> list) {
                closeRefresh();
                closeLoadingDialog();
                // A null or empty result changes nothing, so the previous count text and rows stay
                // on screen. Example: three models give the text "3人已完成" and three rows.
                if (null != list && list.size() > 0) {
                    mTvCompleteNum.setText(String.valueOf(list.size()) + "人已完成");
                    if (adapter != null) {
                        adapter.initMDatas(list);
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新、上拉加载完成后refreshLayout归位
     */
    private void closeRefresh() {
        // Null guard; each check finishes only the gesture that is active, so calling this when
        // neither is active does nothing.
        if (mSmartLayout == null) {
            return;
        }
        if (mSmartLayout.isRefreshing()) {
            mSmartLayout.finishRefresh();
        }
        if (mSmartLayout.isLoading()) {
            mSmartLayout.finishLoadMore();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Re-sends the same task and child ids; the callback then finishes the refresh animation.
        getData();
    }
}
