/*
 * Shows the current child's surveys as a paged, pull-to-refresh list on its own screen. The window
 * is made edge-to-edge with a transparent status bar, and the presenter is asked for the first
 * range of rows. Results come back through getSurveyList, which either replaces the adapter's data
 * or appends to it. A swipe down reloads every row already shown, a swipe up asks for the next 20
 * positions, and a "question_submit_change" event on the EventBus reloads the list the same way a
 * swipe down does. The start and end indexes are shared fields that each request path sets just
 * before calling the presenter.
 */
package patriarch.questionnaire.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.MVPBaseActivity;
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

/**
 * 问卷集合
 */
public class QuestionSetActivity extends MVPBaseActivity<IQuestionContract.IQuestionSetView, QuestionSetPresenter> implements View.OnClickListener, IQuestionContract.IQuestionSetView {

    private RecyclerView mRecyclerQuestionView;
    /**
     * 默认开始加载数值
     */
    private static final int DEFAULT_START_NUM = 1;
    /**
     * 加载区间的开始和结束数值
     */
    private int startIndex = DEFAULT_START_NUM;
    /**
     * The first request asks for positions 1 to 21; later requests overwrite both bounds before
     * each call.
     */
    private int endIndex = DEFAULT_START_NUM + 20;
    private SmartRefreshLayout mSmartRefreshLayout;
    private QuestionSetAdapter questionSetAdapter;
    /**
     * Read once from GlobalVariable in initView and passed unchanged to every survey-list request
     * made here.
     */
    private String currentChildId;
    /**
     * 当无资源时显示的view
     */
    private RelativeLayout mReNoSourceHint;
    private ImageView mImgEmpty;
    private TextView mTvEmptyHint;

    private RelativeLayout mReReturn;
    private TextView mTvTitle;
    private TextView mTvEdit;
    private ImageView mImgEdt;
    private RelativeLayout mReEdit;


    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, QuestionSetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏，内容延伸到状态栏下
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Only on API levels above M: the translucent flag is cleared and the status bar is
            // drawn transparent, so content shows under it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个flag才能设置状态栏颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // setSystemUiVisibility replaces the whole flag set, so on newer levels LAYOUT_STABLE from
        // the block above is dropped and LIGHT_STATUS_BAR asks for dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_question_set);
        // Registration here is paired with the unregister call in onDestroy, so events stop
        // reaching this activity once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
        // initView must run first: it reads currentChildId and creates questionSetAdapter, and
        // both are used by the request and by the result callback.
        initData();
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
        // After a survey is submitted, the list is reloaded in full as a replacement, so the rows
        // already loaded keep their count.
        if (eventModel.getType().equals("question_submit_change")) {//问卷提交成功后刷新问卷
            startIndex = DEFAULT_START_NUM;
            // With 35 rows in the adapter the range becomes 1 to 36.
            endIndex = DEFAULT_START_NUM + questionSetAdapter.getItemCount();
            mPresenter.getSurveyList(currentChildId, startIndex, endIndex, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {

        mPresenter.getSurveyList(currentChildId, startIndex, endIndex, false);

    }

    @Override
    protected QuestionSetPresenter createPresenter() {
        // The activity is passed both as the constructor argument and as the view that receives
        // results.
        QuestionSetPresenter presenter = new QuestionSetPresenter(this);
        presenter.attachView(this);
        return presenter;
    }

    private void initView() {
        mReReturn = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvEdit = (TextView) findViewById(com.melvelor.patriarch.R.id.tv_edit);
        mImgEdt = (ImageView) findViewById(com.melvelor.patriarch.R.id.img_edt);
        mReEdit = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_edit);
        mTvTitle.setText("问卷");
        mRecyclerQuestionView = (RecyclerView) findViewById(R.id.recycler_question_view);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout);
        currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();

        mRecyclerQuestionView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerQuestionView.setHasFixedSize(true);
        //初始化adapter
        questionSetAdapter = new QuestionSetAdapter(this);
        mRecyclerQuestionView.setAdapter(questionSetAdapter);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mSmartRefreshLayout.finishLoadMore();
                // The next page starts one past the rows already shown: with 20 rows the range is
                // 21 to 41.
                startIndex = questionSetAdapter.getItemCount() + DEFAULT_START_NUM;
                endIndex = startIndex + 20;
                mPresenter.getSurveyList(currentChildId, startIndex, endIndex, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, before the request is made, not when
                // its data arrives.
                mSmartRefreshLayout.finishRefresh();
                startIndex = DEFAULT_START_NUM;
                // Reloads the current row count from position 1; with an empty adapter this gives
                // the range 1 to 1.
                endIndex = startIndex + questionSetAdapter.getItemCount();
                mPresenter.getSurveyList(currentChildId, startIndex, endIndex, false);
            }
        });

        mImgEmpty = (ImageView) findViewById(R.id.img_empty);
        mTvEmptyHint = (TextView) findViewById(R.id.tv_empty_hint);
        mReNoSourceHint = (RelativeLayout) findViewById(com.melvelor.patriarch.R.id.re_no_source_hint);
        // The empty-state hint starts out visible and is hidden only once a full reload returns
        // rows.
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


    @Override
    public void onClick(View view) {
        if (view.getId() == com.melvelor.patriarch.R.id.re_return) {
            finish();
        }
    }

    /**
     * 问卷数据源
     *
     * @param surveyModelLst
     * @param isLoadMore     是否是加载更多
     */
    @Override
    public void getSurveyList(ArrayList<SurveyListModel> surveyModelLst, boolean isLoadMore) {
        // Appended pages return early, so the empty-state hint is never updated by a load-more
        // result.
        if (isLoadMore) {//加载更多 将原数据集和最新的数据集拼接起来
            questionSetAdapter.addDataModel(surveyModelLst);
            return;
        }
        questionSetAdapter.initMDatas(surveyModelLst);
        int count = questionSetAdapter.getItemCount();
        // A full reload of zero rows shows the hint; any rows hide it.
        mReNoSourceHint.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
