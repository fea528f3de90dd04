/*
 * Shows a parent's task alerts in a list, first paging through a known number of unread alerts and
 * then fetching further alerts by date. onCreate builds the views, reads the unread count from the
 * launching intent and, if it is positive, makes the first request through getUnredNews. Both
 * load-more paths (the swipe layout's pull-up and the adapter's own callback) call getUnredNews
 * until that count reaches zero. After that they ask for the page that follows the last loaded
 * alert's date. Tapping an alert of type 5 fetches that task's share record and opens the comment
 * screen with it converted into a DynamicModel.
 */
package patriarch.parentchildtask.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import patriarch.R;
import patriarch.alert.mvp.model.ParentChildTaskNewsModel;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.browse.CommentActivity;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicPhotoModel;
import patriarch.parentchildtask.adapter.ParentChildTaskNewsAdapter;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.parentchildtask.model.PhotoModel;
import patriarch.parentchildtask.model.TaskShareModel;
import patriarch.swipetoloadlibrary.OnLoadMoreListener;
import patriarch.swipetoloadlibrary.SwipeToLoadLayout;

/**
 * 任务消息列表
 */
public class ParentChildTaskNewsActivity extends ToolBarActivity implements OnLoadMoreListener, ParentChildTaskNewsAdapter.itemClickCallBackInterface {

    private static final String TAG = ParentChildTaskNewsActivity.class.getName();
    private SwipeToLoadLayout mSwipe;
    private EmptyRecyclerView mRecylcerviewTaskNews;
    /**
     * Page size sent with every alert request. getUnredNews lowers it to the last few unread
     * alerts, and both load-more paths set it back to 10 once the unread count is used up.
     */
    private int one_page_num = 10;
    /**
     * Intent extra key for the number of unread alerts; it is read with getInt, so a missing key
     * gives 0 and no list is set up.
     */
    public static final String TYPE_NEWS_CONT = "TYPE_NEWS_CONT";
    /**
     * Unread alerts not yet requested; each unread page subtracts its own size, so from any
     * positive start it counts down to exactly 0.
     */
    private int mTypeNewsCont;
    /**
     * Stays null when the unread count is not positive, which makes both load-more paths return at
     * once.
     */
    private ParentChildTaskNewsAdapter mTaskNewsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_child_task_news);
        // initView must run first, because initData uses the recycler view it looks up.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTypeNewsCont = bundle.getInt(TYPE_NEWS_CONT);
            // With no unread alerts nothing is configured and no request is sent, so the screen
            // stays empty.
            if (mTypeNewsCont > 0) {
                mRecylcerviewTaskNews.setHasFixedSize(true);
                mRecylcerviewTaskNews.setLayoutManager(new LinearLayoutManager(ParentChildTaskNewsActivity.this));
                mRecylcerviewTaskNews.addItemDecoration(new MyItemDecoration(0, 12));
                mTaskNewsAdapter = new ParentChildTaskNewsAdapter(this);
                mTaskNewsAdapter.setInterface(this);
                mRecylcerviewTaskNews.setAdapter(mTaskNewsAdapter);
                // An empty date means these first pages are the unread alerts counted by the
                // extra, not pages after a date.
                getUnredNews("");
            }
        }
    }

    /**
     * 获取未读消息列表
     *
     * @return true 已请求未读消息 false 未读消息已全部取完
     */
    private boolean getUnredNews(String alertDate) {
        // Returns false only when the unread count is used up, which tells both callers to switch
        // to date-based paging.
        if (mTypeNewsCont == 0) {
            return false;
        }
        // Worked example with 23 unread: 10 are requested leaving 13, then 10 leaving 3, then the
        // page size becomes 3 leaving 0, and a fourth call returns false. The page size has to be
        // set before the request below, because the URL reads one_page_num.
        if (mTypeNewsCont < 10) {
            one_page_num = mTypeNewsCont;
            mTypeNewsCont -= mTypeNewsCont;
        } else {
            mTypeNewsCont -= one_page_num;
        }
        // Unread pages always pass isPullNew 0 and isLoadingMore false, so each of their results
        // goes to initModels, not addModels.
        getNetTaskAlertList(alertDate, 0, false);
        return true;
    }

    /**
     * 根据传入的时间获取网络的消息
     *
     * @param alertDate
     */
    private void getNetTaskAlertList(String alertDate, int isPullNew, boolean isLoadingMore) {
        // Both ids come from the shared GlobalVariable state; if either is missing the request is
        // skipped without any message to the user.
        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        if (childId == null || childId.isEmpty() || userId == null || userId.isEmpty()) {
            return;
        }
        // All numbers are sent as strings, and one_page_num is read here at call time rather than
        // when the page was planned.
        String url = ParentChildTaskMethod.getTaskAlertList(userId, childId, isPullNew + "", alertDate, one_page_num + "");
        if (url == null || url.isEmpty()) {
            return;
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A null result or missing data shows up as NullPointerException and is caught
                    // below together with malformed JSON, so a bad response leaves the list as it
                    // was.
                    HttpResultModel info = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    // Status 1 is the only value treated as success; any other status is logged
                    // with its data.
                    if (info.getResponseStatus() == 1) {//成功
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // ParentChildTaskNewsModel items instead of plain maps.
                        ArrayList<ParentChildTaskNewsModel> models = new Gson().fromJson(info.getData(), new TypeToken<ArrayList<ParentChildTaskNewsModel>>() {
                        }.getType());
                        initAlertModels(models, isLoadingMore);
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
                // Failures are only logged; no toast is shown and no field is changed back.
                Log.d(TAG, "onFailure: Error" + e + "  " + s);
            }
        });
    }

    /**
     * 把网络下来的消息放入adapter中
     *
     * @param models
     */
    private void initAlertModels(ArrayList<ParentChildTaskNewsModel> models, boolean isLoadingMore) {
        // Load-more results are appended, and an empty page is reported with a no-more-data toast.
        // First-load results go through initModels, and an empty first load is ignored without a
        // message.
        if (isLoadingMore) {
            if (models == null || models.size() == 0) {
                BaseApplication.showStringMsgToast("没有更多数据");
            } else {
                if (mTaskNewsAdapter != null) {
                    mTaskNewsAdapter.addModels(models);
                }
            }
        } else {
            if (models != null && models.size() > 0) {
                if (mTaskNewsAdapter != null) {
                    mTaskNewsAdapter.initModels(models);
                }
            }
        }
    }

    private void initView() {
        // mTxtTitle is inherited from ToolBarActivity and is checked for null before use.
        if (mTxtTitle != null) {
            mTxtTitle.setText("消息列表");
        }
        mRecylcerviewTaskNews = (EmptyRecyclerView) findViewById(R.id.swipe_target);
        mSwipe = (SwipeToLoadLayout) findViewById(R.id.swipe);
        // Only load-more is wired here; no refresh listener is set on this layout.
        mSwipe.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        // The spinner is closed before anything else, so it stops even when the method returns
        // early or no request is made.
        closeRefreshAndMore();
        if (mTaskNewsAdapter == null) {
            return;
        }
        // True means an unread page was just requested, so the date-based fetch is skipped this
        // time.
        boolean isComplete = getUnredNews("");
        if (isComplete) {//消息未读取完成
            return;
        }
        // Restores the normal page size, since the last unread page may have shrunk it.
        one_page_num = 10;
        ArrayList<ParentChildTaskNewsModel> models = mTaskNewsAdapter.getAlertModels();
        if (models == null || models.size() <= 0) {
            return;
        }
        // The last loaded alert's date becomes the cursor for the next page; with nothing loaded
        // there is no cursor and nothing is fetched.
        ParentChildTaskNewsModel task = models.get(models.size() - 1);
        String alertDate = task.getAlertDate();
        // isPullNew 1 and isLoadingMore true make the result go through addModels, appending below
        // the rows already shown.
        getNetTaskAlertList(alertDate, 1, true);

    }

    /**
     * 关闭刷新和加载更多
     */
    private void closeRefreshAndMore() {
        if (mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(false);
        }
        if (mSwipe.isLoadingMore()) {
            mSwipe.setLoadingMore(false);
        }
    }

    @Override
    public void ClickCallBack(ParentChildTaskNewsModel model) {
        // Only alerts of type 5 that have a non-empty id open anything; every other tap does
        // nothing.
        int type = model.getAlertType();
        String id = model.getAlertId();
        if (type != 5) {//不是任务
            return;
        }
        if (id == null || id.isEmpty()) {
            return;
        }
        getSingleTaskShare(id);
    }

    /**
     * Called from the adapter; it follows the same paging steps as onLoadMore but never touches
     * the swipe layout's spinner.
     */
    @Override
    public void loadingMore() {
        if (mTaskNewsAdapter == null) {
            return;
        }
        boolean isComplete = getUnredNews("");
        if (isComplete) {//消息未读取完成
            return;
        }
        one_page_num = 10;
        ArrayList<ParentChildTaskNewsModel> models = mTaskNewsAdapter.getAlertModels();
        if (models == null || models.size() <= 0) {
            return;
        }
        ParentChildTaskNewsModel task = models.get(models.size() - 1);
        String alertDate = task.getAlertDate();
        getNetTaskAlertList(alertDate, 1, true);
    }

    private void getSingleTaskShare(String alertId) {
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        // Needs only the user id, unlike the alert list request, which also needs the current
        // child id.
        if (userId == null || userId.isEmpty()) {
            return;
        }
        String url = ParentChildTaskMethod.getSingleTaskShare(alertId, userId);
        if (url == null || url.isEmpty()) {
            return;
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    HttpResultModel info = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (info.getResponseStatus() == 1) {//成功
                        // The data is parsed as one object, and a null result opens nothing.
                        TaskShareModel shareModel = new Gson().fromJson(info.getData(), TaskShareModel.class);
                        if (shareModel != null) {
                            goToComment(shareModel);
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
                Log.d(TAG, "onFailure: Error" + e + "  " + s);
            }
        });
    }

    /**
     * 跳转评论
     *
     * @param shareModel
     */
    private void goToComment(TaskShareModel shareModel) {
        // Any exception while copying fields or starting the screen, including the raw cast of the
        // praise-name list, is printed, and the comment screen is then not opened.
        try {
            // CommentActivity takes a DynamicModel, so the task share is mapped field by field,
            // and the share's task name becomes the dynamic title.
            DynamicModel dynamicModel = new DynamicModel();
            dynamicModel.setDynamicId(shareModel.getShareId());
            dynamicModel.setCommentNum(shareModel.getCommentNum());
            dynamicModel.setIsManage(shareModel.getIsManage());
            dynamicModel.setIsPraise(shareModel.getIsPraise());
            dynamicModel.setPraiseCount(shareModel.getPraiseNum());
            dynamicModel.setAddDate(shareModel.getAddDate());

            dynamicModel.setDynamicTitle(shareModel.getTaskName());
            dynamicModel.setContent(shareModel.getContent());
            dynamicModel.setSenderId(shareModel.getSenderId());
            dynamicModel.setSenderName(shareModel.getSenderName());
            dynamicModel.setSenderPhoto(shareModel.getSenderPhoto());
            dynamicModel.setPraiseUserNameList((ArrayList) shareModel.getPraiseUserNameList());
            ArrayList<DynamicPhotoModel> photoModels = new ArrayList<>();
            DynamicPhotoModel dynamicPhotoModel;
            // The image list is set only when the share has images; otherwise the DynamicModel
            // keeps whatever it starts with.
            if (shareModel.getImageList() != null && shareModel.getImageList().size() > 0) {
                int len = shareModel.getImageList().size();
                // Each PhotoModel becomes a new DynamicPhotoModel with the same nine fields
                // copied, in the original order.
                for (int i = 0; i < len; i++) {
                    PhotoModel photoModel = shareModel.getImageList().get(i);
                    dynamicPhotoModel = new DynamicPhotoModel();
                    dynamicPhotoModel.setId(photoModel.getId());
                    dynamicPhotoModel.setAddDate(photoModel.getAddDate());
                    dynamicPhotoModel.setAdderId(photoModel.getAdderId());
                    dynamicPhotoModel.setDes(photoModel.getDes());
                    dynamicPhotoModel.setIsFavorite(photoModel.getIsFavorite());
                    dynamicPhotoModel.setIsManage(photoModel.getIsManage());
                    dynamicPhotoModel.setPhotoName(photoModel.getPhotoName());
                    dynamicPhotoModel.setPhotoPath(photoModel.getPhotoPath());
                    dynamicPhotoModel.setThumbnail(photoModel.getThumbnail());
                    photoModels.add(dynamicPhotoModel);
                }
                dynamicModel.setImageList(photoModels);
            }


            Intent intent = new Intent(this, CommentActivity.class);
            Bundle mBundleAdd = new Bundle();
            // The whole model travels as one Serializable extra under
            // CommentActivity.OBJECT_MODEL.
            mBundleAdd.putSerializable(CommentActivity.OBJECT_MODEL, dynamicModel);
            intent.putExtras(mBundleAdd);
            // With SINGLE_TOP, a CommentActivity already at the top of the task is reused instead
            // of a second copy being stacked on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
