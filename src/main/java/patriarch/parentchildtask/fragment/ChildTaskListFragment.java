/*
 * Shows a paged list of task-share items for the current child, fetched with a signed GET request
 * 20 items at a time. onCreateView inflates the views and calls lazyLoad, which runs initData at
 * most once per view and only when the fragment is prepared and visible. initData sets up the
 * adapter and scroll listener and asks for the first page. Each page is appended to shareModels,
 * and the whole list is handed to the adapter. Deletion goes from an action sheet to a
 * confirmation dialog to a POST, and the adapter drops the item when the server confirms. An
 * EventBus refresh event makes the handler reload the first page.
 */
package patriarch.parentchildtask.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.article.ui.BaseFragment;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.MenuDAL;
import patriarch.common.MySetColorActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.common.recyclerview.ReOnScollListener;
import patriarch.model.MenuModel;
import patriarch.parentchildtask.ItemLocationLinstener;
import patriarch.parentchildtask.adapter.ChildDynamicTaskAdpater;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.parentchildtask.model.TaskShareModel;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;

/**
 * Acts as the action-sheet listener for the delete menu and as the adapter's listener, so item
 * delete requests come back through delDynamicItem.
 */
public class ChildTaskListFragment extends BaseFragment implements MySetColorActionSheet.ActionSheetListener, ChildDynamicTaskAdpater.DynamicChildTaskLinstencer {
    private static final String TAG = ChildTaskListFragment.class.getName();
    /**
     * Defaults to 1 and is replaced by the "TYPE" argument. It is sent as the type parameter of
     * every list request.
     */
    private int mType = 1;
    private EmptyRecyclerView mRecyclerView;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private ChildDynamicTaskAdpater mItemAdapter;
    private boolean isRefresh;
    /**
     * Starts true, so scroll paging is ignored until the first response arrives. getChildTaskList
     * sets it true again for each request, and both callbacks clear it.
     */
    private boolean isLoding = true;
    /**
     * After the first successful load, initTaskList makes this the same list object as
     * shareModels, so its size is the total count loaded so far.
     */
    private ArrayList<TaskShareModel> mTaskShareModels;
    private RelativeLayout mRe_no_item;
    /**
     * Holds all loaded pages. It is cleared when a first page arrives and appended to when more
     * pages arrive.
     */
    private ArrayList<TaskShareModel> shareModels = new ArrayList<>();
    private LinearLayout mLlMore;
    /**
     * Keeps the id chosen in delDynamicItem until the delete is confirmed in the dialog.
     */
    private String mShareId;
    private ItemLocationLinstener mLinstener;
    /**
     * Receives the refresh message posted by onEventBusModel.
     */
    private myHandler mHandler = new myHandler(getActivity());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //注册EventBus
        EventBus.getDefault().register(this);
        // Arguments come from getIntensce. If the bundle exists but has no "TYPE" key,
        // Bundle.getInt returns 0 and replaces the default.
        Bundle extras = getArguments();
        if (extras != null) {
            mType = extras.getInt("TYPE");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the event bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(getContext(), R.layout.parent_child_task_list_fragment_vg, null);
        if (inflate != null) {
            mRecyclerView = (EmptyRecyclerView) inflate.findViewById(R.id.swipe_target);
            mRe_no_item = (RelativeLayout) inflate.findViewById(R.id.re_no_item);
            TextView txt_no_item = (TextView) inflate.findViewById(R.id.txt_no_item);
            txt_no_item.setText("暂无数据");
            mLlMore = (LinearLayout) inflate.findViewById(R.id.ll_add_more);
            // isPrepared must be set before lazyLoad, which only calls initData once the views
            // exist and isVisible is true. mHasLoadedOnce limits this to one run per view.
            mHasLoadedOnce = false;
            isPrepared = true;
            lazyLoad();
        }
        // removeView runs only when the view already has a parent, so the returned view can be
        // attached by the fragment manager.
        ViewGroup parent = (ViewGroup) inflate.getParent();
        if (parent != null) {
            parent.removeView(inflate);
        }
        return inflate;
    }

    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new MyItemDecoration(0, 3));
        mItemAdapter = new ChildDynamicTaskAdpater(getActivity(), this);
        mItemAdapter.setLinstencer(this);
        mRecyclerView.setAdapter(mItemAdapter);
        //添加滑动翻页
        mRecyclerView.addOnScrollListener(new ReOnScollListener() {
            @Override
            protected void onScrolledToTop() { // 到达顶部
                // Stops a second page request from starting while one is still running.
                if (isLoding) return;
                // Shows the "load more" footer. The response callbacks and addLastData hide it
                // again.
                mLlMore.setVisibility(View.VISIBLE);
                addLastData();
            }

            @Override
            protected void findFirstCompletelyVisibleItemPosition() {
                // These two callbacks pass scroll position changes to the listener set through
                // setItemIndex, if one is set.
                if (mLinstener != null) mLinstener.isItemIndexOne();
            }

            @Override
            protected void CompletelyVisibleItemPosition() {
                if (mLinstener != null) mLinstener.itemIndexMore();
            }
        });
        //默认加载为第一页
        isRefresh = true;
        // Empty addDate and hotScore ask for the first page, and isLoadmore false makes the
        // response replace shareModels.
        getChildTaskList(GlobalVariable.getGlobalVariable().getCurrentChildId(), mType, "", "", false);

    }


    @Override
    protected void lazyLoad() {
        // Both flags are needed: isPrepared means the views exist, and isVisible means the page is
        // shown. mHasLoadedOnce stops initData, and its decoration and scroll listener, from being
        // added twice.
        if (isPrepared && isVisible) {
            if (!mHasLoadedOnce) {
                if (!mHasLoadedOnce) {
                    initData();
                }
                mHasLoadedOnce = true;
            }
        }
    }

    //上滑加载更多
    private void addLastData() {
        String currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        // The next page is requested only when at least 20 items are loaded. With 15 items the
        // footer is hidden and no request is made. With 40 items, item 39's add date and hot score
        // are the cursor for the next request.
        if (mTaskShareModels != null && mTaskShareModels.size() > 0) {
            if (mTaskShareModels.size() >= 20) {
                TaskShareModel taskShareModel = mTaskShareModels.get(mTaskShareModels.size() - 1);
                String addDate = taskShareModel.getAddDate();
                String hotScore = taskShareModel.getHotScore();
                getChildTaskList(currentChildId, mType, addDate, hotScore, true);
            } else {
                mLlMore.setVisibility(View.GONE);
            }
        } else {
            mLlMore.setVisibility(View.GONE);
        }
    }

    private void getChildTaskList(String childId, int type, String addDate, String hotScore, boolean isLoadmore) {
        // Page size "20" matches the threshold in addLastData. The current user id and child id
        // come from GlobalVariable each time.
        String url = ParentChildTaskMethod.getTaskShareList(GlobalVariable.getGlobalVariable().getCurrentUserId(), childId, type + "", addDate, hotScore, "20");
        isLoding = true;
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Cleared before parsing, so a parse error does not stop later scroll paging.
                isLoding = false;
                try {
                    mLlMore.setVisibility(View.GONE);
                    HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    ArrayList<TaskShareModel> taskShareModels = null;
                    // Only status 1 is treated as success. Any other status is just logged, and
                    // the list is left as it was.
                    if (model.getResponseStatus() == 1) {
                        Gson gson = new Gson();
                        taskShareModels = gson.fromJson(model.getData(), new TypeToken<ArrayList<TaskShareModel>>() {
                        }.getType());
                        // A first page clears shareModels and shows the empty view if nothing came
                        // back. A load-more page appends, or shows a "no more data" toast when it
                        // is empty.
                        if (!isLoadmore) {
                            shareModels.clear();
                            if (taskShareModels != null && taskShareModels.size() > 0) {
                                shareModels.addAll(taskShareModels);
                            } else {
                                mRecyclerView.setEmptyView(mRe_no_item);
                            }
                        } else {
                            if (taskShareModels != null && taskShareModels.size() > 0) {
                                shareModels.addAll(taskShareModels);
                            } else {
                                BaseApplication.showStringMsgToast("没有更多数据");
                            }
                        }
                        // Passes the full list built up so far, not just the new page.
                        initTaskList(shareModels);
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + model.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mLlMore.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mLlMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isLoding = false;
                mLlMore.setVisibility(View.GONE);
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
            }
        });
    }

    private void initTaskList(ArrayList<TaskShareModel> taskShareModels) {
        // Keeping this reference gives addLastData the last item to use as the paging cursor.
        mTaskShareModels = taskShareModels;
        mItemAdapter.addModels(taskShareModels);
    }

    /**
     * Factory method that stores the list type in the arguments, which onCreate reads.
     */
    public static ChildTaskListFragment getIntensce(int type) {
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        ChildTaskListFragment kindergartenFragment = new ChildTaskListFragment();
        kindergartenFragment.setArguments(args);
        return kindergartenFragment;
    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet mySetColorActionSheet, MenuModel actionSheetModel) {
        // Only the menu entry whose MenuIcon is 0 opens the delete confirmation. Other entries do
        // nothing here.
        if (actionSheetModel.MenuIcon == 0) {
            MyAlertDialog myAlertDialog = new MyAlertDialog();
            myAlertDialog.showAlertDialog(getActivity(), "删除", "确认删除该条信息？", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delShareItem(mShareId);
                    // Cleared after the request starts, so a later confirmation cannot reuse an
                    // old id.
                    mShareId = null;
                }
            }).show();
        }
    }

    @Override
    public void onDismiss(MySetColorActionSheet mySetColorActionSheet, boolean isCancel) {
    }

    //添加菜单
    private void showArlet() {
        // The menu entries come from MenuDAL. The sheet calls back onOtherButtonClick and
        // onDismiss on this fragment.
        ArrayList<MenuModel> list = MenuDAL.getChildListModle();
        MySetColorActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(list)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void delDynamicItem(String shareId) {
        // A null id clears any pending selection and does not open the menu.
        if (shareId == null) {
            mShareId = null;
            return;
        }
        mShareId = shareId;

        showArlet();
    }

    public void delShareItem(final String shareId) {
        if (shareId == null) {
            return;
        }
        String url = ParentChildTaskMethod.postDelTaskShare(shareId);
        new HttpUtil().sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (model.getResponseStatus() == 1) {
                        String flag = model.getData();
                        // The item is removed only when the data string is exactly "true". Any
                        // other value means nothing is shown or changed.
                        if ("true".equals(flag)) {
                            BaseApplication.showStringMsgToast("删除成功");
                            if (mItemAdapter != null) {
                                // Removes the item from the adapter locally; the list is not
                                // reloaded from the server.
                                mItemAdapter.delShareItem(shareId);
                            }
                        }
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + model.getData());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
            }
        });

    }

    public void setItemIndex(ItemLocationLinstener listener) {
        mLinstener = listener;
    }

    /**
     * 更新点赞/评论数量
     */
    public void changeModel(String shareId, int index) {
        // Each of these update methods does nothing before initData has created the adapter, that
        // is, before the first visible load.
        if (mItemAdapter == null) return;
        mItemAdapter.changeModel(shareId, index);
    }

    /**
     * 更新点赞，赞
     */
    public void changeLickeModel(String shareId, int type, ArrayList<String> models) {
        if (mItemAdapter == null) return;
        mItemAdapter.changeLickeModel(shareId, type, models);
    }

    /**
     * 删除指定父任务下的指定图片
     */
    public void removePhoto(String shareId, String photoId) {
        if (mItemAdapter == null) return;
        mItemAdapter.removePhoto(shareId, photoId);
    }

    //删除指定文件
    public void delShareFileItem(String shareId, String attachId) {
        if (mItemAdapter == null) return;
        mItemAdapter.delShareFileItem(shareId, attachId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 101 and RESULT_OK whose "OBJECTE_ID" extra is set deletes
        // that share without asking for confirmation.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (data != null) {
                String objectid = data.getStringExtra("OBJECTE_ID");
                if (objectid != null) {
                    delShareItem(objectid);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // The event type is an int compared with the enum constant's ordinal. Other event types
        // are ignored.
        if (model.getType() == E_Eventbus_Type.亲子任务下拉刷新.ordinal()) {
            mHandler.sendEmptyMessage(0);
        }
    }

    private class myHandler extends Handler {
        private WeakReference<Context> reference;

        myHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 reloads the first page, with empty cursor values, for the current child.
            // The response replaces everything in shareModels.
            if (msg.what == 0) {
                isRefresh = true;
                String currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
                getChildTaskList(currentChildId, mType, "", "", false);
            }
        }
    }
}
