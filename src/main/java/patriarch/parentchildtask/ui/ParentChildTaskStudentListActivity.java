/*
 * Lists the children who signed a given task, twenty rows at a time, with a toggle between all
 * classes and the child's own class. initData reads the task id, name and finished count from the
 * intent and makes the first request. Refresh, load-more and the class buttons all go through
 * getTaskSginList, which reads the shared startNum, endNum and isClassmate fields. Replies are
 * posted to MyHandler, which calls initTaskSginList for a first load or class switch and
 * initTaskSginChangeList for a refresh or next page. taskSignModels keeps the last batch, and its
 * size decides whether another page is requested.
 */
package patriarch.parentchildtask.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.parentchildtask.adapter.ChildTaskStudentListAdapter;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.parentchildtask.model.TaskSignListModel;
import patriarch.swipetoloadlibrary.OnLoadMoreListener;
import patriarch.swipetoloadlibrary.OnRefreshListener;
import patriarch.swipetoloadlibrary.SwipeToLoadLayout;

/**
 * 学生列表
 */
public class ParentChildTaskStudentListActivity extends ToolBarActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private static final String TAG = ParentChildTaskStudentListActivity.class.getName();
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecylcerTaskList;
    /**
     * Shows the finished count passed in the intent.
     */
    private TextView mTxtTaskNum;
    private TextView mTxtAllClass;
    private TextView mTxtSameClass;
    private String mTaskId;
    private ChildTaskStudentListAdapter mStudentListAdapter;
    private int isClassmate = 0;//isClassmat是否只看同班（0否，1是）
    /**
     * Holds only the last batch received, not the whole list; onLoadMore uses its size to decide
     * whether a full page came back.
     */
    ArrayList<TaskSignListModel> taskSignModels = new ArrayList<>();
    /**
     * Intent extra keys; initData reads TASK_NAME and TASK_ID through string literals that have
     * the same values.
     */
    public static final String TASK_NAME = "TASK_NAME";
    public static final String TASK_ID = "taskId";
    public static final String TASK_CHILD_NUM = "TASK_CHILD_NUM";

    /**
     * Holds the activity weakly so queued messages don't keep a closed screen alive. Message 0
     * fills the list after a first load; message 1 passes a refresh or next page on to
     * initTaskSginChangeList.
     */
    private static class MyHandler extends Handler {

        /**
         * Weak, so the handler does not keep the activity reachable; once the activity is
         * collected, get() returns null.
         */
        private WeakReference<Context> mReference;

        public MyHandler(Activity activity) {
            mReference = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the list built in getTaskSginList, and the unchecked cast relies on only
            // those lists being sent.
            final ParentChildTaskStudentListActivity activity = (ParentChildTaskStudentListActivity) mReference.get();
            switch (msg.what) {
                case 0:
                    activity.initTaskSginList((ArrayList<TaskSignListModel>) msg.obj);
                    break;

                case 1:
                    activity.initTaskSginChangeList((ArrayList<TaskSignListModel>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built while the activity is constructed, so the no-argument Handler constructor binds it to
     * that thread's looper. List updates are queued and run there later, not inside the network
     * callback.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_task_student_list);
        // initView runs first, because initData writes to the views it finds.
        initView();
        initData();
    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            String name = bundle.getString("TASK_NAME");
            // A missing name gives an empty title instead of passing null to setText.
            if (name == null) {
                name = "";
            }
            mTxtTitle.setText(name);
            int childNum = bundle.getInt(TASK_CHILD_NUM, 0);
            // A count of 0, or no count extra at all, leaves the count text as the layout set it.
            if (childNum != 0) {
                mTxtTaskNum.setText(childNum + "人已完成");
            }
            // Without a task id the list never gets an adapter and no request is made.
            if (mTaskId == null || mTaskId.isEmpty()) {
                return;
            }
            mRecylcerTaskList.setHasFixedSize(true);
            mRecylcerTaskList.setLayoutManager(new LinearLayoutManager(this));
            mRecylcerTaskList.addItemDecoration(new MyItemDecoration(0, 3));
            mStudentListAdapter = new ChildTaskStudentListAdapter();
            mRecylcerTaskList.setAdapter(mStudentListAdapter);
            // isChange false sends the reply through message 0 and initTaskSginList.
            getTaskSginList(mTaskId, false, 0 + "");
        }

    }

    @Override
    public void onLoadMore() {
        // Only the last batch is checked: an empty batch, or one with fewer than 20 rows, is taken
        // as the end, and the spinner is stopped without a request.
        if (taskSignModels == null || taskSignModels.size() == 0) {//数据空，不让刷新
            closeRefreshAndMore();
            return;
        }
        if (taskSignModels.size() < 20) {//个数少于一页时不让加载
            closeRefreshAndMore();
            return;
        } else {
            if (mTaskId == null || mTaskId.isEmpty()) {
                return;
            }
            // Moves the window past the previous end. Worked example: from 0 and 20 with a full
            // batch of 20, startNum becomes 21 and endNum 20 + 20 + 1 = 41. The next full batch
            // gives 42 and 62.
            startNum = endNum + 1;
            endNum = endNum + taskSignModels.size();
            endNum += 1;

            // isChange true means an empty reply only shows the no-more-data toast. Otherwise
            // message 1 appends the rows through addChangeModels, because startNum is no longer 0.
            getTaskSginList(mTaskId, true, startNum + "");
        }

    }

    /**
     * 关闭刷新和加载更多
     */
    private void closeRefreshAndMore() {
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Resets the window to the first page; isChange true sends the reply through message 1,
        // where startNum 0 selects addModels.
        startNum = 0;
        endNum = 20;
        getTaskSginList(mTaskId, true, startNum + "");
    }

    /**
     * 根据模型数据刷新页面
     *
     * @param models
     */
    private void initTaskSginChangeList(ArrayList<TaskSignListModel> models) {
        if (models == null || models.size() == 0) {
            return;
        }
        // An empty batch is ignored, so taskSignModels keeps the previous batch. A refresh
        // (window back at 0) replaces the rows shown; a next page is added below them.
        taskSignModels = models;
        if (startNum == 0) {
            mStudentListAdapter.addModels(models);
        } else {
            mStudentListAdapter.addChangeModels(models);
        }
    }

    /**
     * 根据模型数据初始化页面
     *
     * @param models
     */
    private void initTaskSginList(ArrayList<TaskSignListModel> models) {
        // A null list is ignored, but an empty list still replaces taskSignModels, so the next
        // load-more stops at once.
        if (models == null) {
            return;
        }
        taskSignModels = models;
        mStudentListAdapter.addModels(models);
    }

    /**
     * Row window sent with each request: startNum is passed in as an argument, while endNum is
     * read from the field. Refresh and both class buttons reset the pair to 0 and 20, and
     * onLoadMore advances it.
     */
    private int startNum = 0;
    private int endNum = 20;

    private void getTaskSginList(String taskId, boolean isChange, String startNum) {
        // The startNum parameter shadows the field. The child id comes from the shared
        // GlobalVariable state, and isClassmate is read when the URL is built, so callers must set
        // it first.
        String url = ParentChildTaskMethod.getTaskSignUserList(taskId, GlobalVariable.getGlobalVariable().getCurrentChildId(), isClassmate + "", startNum, endNum + "");
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A null result or null data raises NullPointerException, which is caught
                    // below together with malformed JSON, and the list stays unchanged.
                    HttpResultModel info = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());

                    if (info.getResponseStatus() == 1) {//成功
                        ArrayList<TaskSignListModel> models = new Gson().fromJson(info.getData(), new TypeToken<ArrayList<TaskSignListModel>>() {
                        }.getType());
                        // Refresh and next-page replies stop the spinner on both branches.
                        if (isChange) {//刷新
                            if (models == null || models.size() == 0) {//数据加载完了
                                BaseApplication.showStringMsgToast("没有更多数据了");
                                closeRefreshAndMore();
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = models;
                                mHandler.sendMessage(message);
                                closeRefreshAndMore();
                            }
                        } else {
                            // A first load posts even a null or empty list, and initTaskSginList
                            // handles both cases.
                            Message message = new Message();
                            message.what = 0;
                            message.obj = models;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + info.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the spinner is stopped, and the window fields keep whatever values
                // onLoadMore already gave them.
                closeRefreshAndMore();
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Each button highlights itself, dims the other and sets isClassmate (0 for all
            // classes, 1 for same class). It also resets the window to 0 and 20 before requesting,
            // since getTaskSginList reads those fields. The reply then goes through
            // initTaskSginList like a first load.
            case R.id.btn_all_class:
                mTxtAllClass.setTextColor(Color.parseColor("#ffffff"));
                mTxtSameClass.setTextColor(Color.parseColor("#000000"));
                mTxtAllClass.setBackgroundResource(R.drawable.read_all_pre);
                mTxtSameClass.setBackgroundResource(R.drawable.read_class);
                isClassmate = 0;
                startNum = 0;
                endNum = 20;
                // Without a task id only the styling and the fields change, and no request is
                // made.
                if (mTaskId == null || mTaskId.isEmpty()) {
                    return;
                }
                getTaskSginList(mTaskId, false, startNum + "");
                break;
            case R.id.btn_same_class:
                startNum = 0;
                endNum = 20;
                mTxtAllClass.setTextColor(Color.parseColor("#000000"));
                mTxtSameClass.setTextColor(Color.parseColor("#ffffff"));
                mTxtAllClass.setBackgroundResource(R.drawable.read_all);
                mTxtSameClass.setBackgroundResource(R.drawable.read_class_pre);
                isClassmate = 1;
                if (mTaskId == null || mTaskId.isEmpty()) {
                    return;
                }
                getTaskSginList(mTaskId, false, 0 + "");
                break;
            default:
                break;

        }
    }

    private void initView() {
        if (mTxtTitle != null) {
            String title = getTitle() != null ? getTitle().toString() : "";
            mTxtTitle.setText(title);
        }
        mTxtTaskNum = (TextView) findViewById(R.id.txt_task_num);
        mTxtAllClass = (TextView) findViewById(R.id.btn_all_class);
        mTxtAllClass.setOnClickListener(this);
        mTxtSameClass = (TextView) findViewById(R.id.btn_same_class);
        mTxtSameClass.setOnClickListener(this);
        mRecylcerTaskList = (RecyclerView) findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.class_blog_swipeToLoadLayout);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mRecylcerTaskList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops and the list cannot move further down (direction 1), the
                // swipe layout is switched into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(mRecylcerTaskList, 1)) {//到底部了让它加载更多
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

    }
}
