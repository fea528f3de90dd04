/*
 * Puts the same paged, pull-to-refresh survey list into a fragment, with the same request and
 * reload logic. onCreateView inflates the layout, subscribes to the EventBus and makes the first
 * request for positions 1 to 21. Results from the presenter come back through getSurveyList, which
 * replaces or appends the adapter data. A swipe down or a "question_submit_change" event
 * re-requests every row already shown, and a swipe up requests the next 20. The start and end
 * indexes are shared fields that each path sets before calling the presenter.
 */
package patriarch.questionnaire.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.MVPBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.questionnaire.adapter.QuestionSetAdapter;
import patriarch.questionnaire.mvp.QuestionEvent;
import patriarch.questionnaire.mvp.model.SurveyListModel;
import patriarch.questionnaire.mvp.presenter.IQuestionContract;
import patriarch.questionnaire.mvp.presenter.QuestionSetPresenter;

public class QuestionSetFragment extends MVPBaseFragment<IQuestionContract.IQuestionSetView, QuestionSetPresenter> implements View.OnClickListener, IQuestionContract.IQuestionSetView {

    private RecyclerView mRecyclerQuestionView;
    /**
     * 默认开始加载数值
     */
    private static final int DEFAULT_START_NUM = 1;
    /**
     * 加载区间的开始和结束数值
     */
    private int startIndex = DEFAULT_START_NUM;
    private int endIndex = DEFAULT_START_NUM + 20;
    private SmartRefreshLayout mSmartRefreshLayout;
    private QuestionSetAdapter questionSetAdapter;
    private String currentChildId;
    /**
     * 当无资源时显示的view
     */
    private RelativeLayout mReNoSourceHint;
    private ImageView mImgEmpty;
    private TextView mTvEmptyHint;

    private RelativeLayout mReEdit;


    /**
     * A fragment is no activity: this opens QuestionSetActivity, the screen that shows the same
     * survey list on its own.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, QuestionSetActivity.class);
        activity.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_set, container, false);
        // onCreateView can run again on the same fragment instance when its view is rebuilt, so
        // the check keeps the fragment from being registered twice; it is unregistered only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // Runs after initView, which sets currentChildId and the adapter that the request and its
        // callback rely on.
        initData();
        return view;
    }

    /**
     * 处理事件
     *
     * @param eventModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQuestion(QuestionEvent eventModel) {
        if (eventModel == null) {
            return;
        }
        // Reloads from position 1 through the current row count, replacing the list: with 12 rows
        // the range is 1 to 13.
        if (eventModel.getType().equals("question_submit_change")) {//问卷提交成功后刷新问卷
            startIndex = DEFAULT_START_NUM;
            endIndex = DEFAULT_START_NUM + questionSetAdapter.getItemCount();
            mPresenter.getSurveyList(currentChildId, startIndex, endIndex, false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {

        mPresenter.getSurveyList(currentChildId, startIndex, endIndex, false);

    }

    @Override
    protected QuestionSetPresenter createPresenter() {
        // The hosting activity is the presenter's constructor argument, while the fragment itself
        // is attached as the view.
        QuestionSetPresenter presenter = new QuestionSetPresenter(getActivity());
        presenter.attachView(this);
        return presenter;
    }

    private void initView(View view) {

        mRecyclerQuestionView = (RecyclerView) view.findViewById(R.id.recycler_question_view);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout);
        // Read once here; every request this fragment makes passes this same child id.
        currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();

        mRecyclerQuestionView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerQuestionView.setHasFixedSize(true);
        //初始化adapter
        questionSetAdapter = new QuestionSetAdapter(getActivity());
        mRecyclerQuestionView.setAdapter(questionSetAdapter);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mSmartRefreshLayout.finishLoadMore();
                // Continues one past the current rows: with 40 rows the range is 41 to 61.
                startIndex = questionSetAdapter.getItemCount() + DEFAULT_START_NUM;
                endIndex = startIndex + 20;
                mPresenter.getSurveyList(currentChildId, startIndex, endIndex, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both swipe handlers close their indicator before making the request, so it does
                // not stay shown while data loads.
                mSmartRefreshLayout.finishRefresh();
                startIndex = DEFAULT_START_NUM;
                endIndex = startIndex + questionSetAdapter.getItemCount();
                mPresenter.getSurveyList(currentChildId, startIndex, endIndex, false);
            }
        });

        mImgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        mTvEmptyHint = (TextView) view.findViewById(R.id.tv_empty_hint);
        mReNoSourceHint = (RelativeLayout) view.findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);
        // Stays visible until a full reload brings back at least one row.
        mReNoSourceHint.setVisibility(View.VISIBLE);


    }

    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String progressMsg) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String errorMsg) {

    }


    /**
     * No click listener is set in this fragment, so this handler does nothing.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * 问卷数据源
     *
     * @param surveyModelLst
     * @param isLoadMore     是否是加载更多
     */
    @Override
    public void getSurveyList(ArrayList<SurveyListModel> surveyModelLst, boolean isLoadMore) {
        // Appended pages return before the empty-state check, so only a full reload updates the
        // hint.
        if (isLoadMore) {//加载更多 将原数据集和最新的数据集拼接起来
            questionSetAdapter.addDataModel(surveyModelLst);
            return;
        }
        questionSetAdapter.initMDatas(surveyModelLst);
        int count = questionSetAdapter.getItemCount();
        // Zero rows after a full reload show the hint; one or more hide it.
        mReNoSourceHint.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
