/*
 * Shows the current child's works in a two-column grid grouped under class-name headers, with
 * pull-to-refresh, paged load-more and a popup that filters by class. onCreate registers for
 * EventBus events and then calls initView and initData. initData shows the locally cached list
 * first, then requests page 1 for all classes and the class list for the popup. Every server
 * result goes through initStduentWorkbookInfoModels, which builds header (type 0) and work (type
 * 1) rows for WorksItemAdapter. The fields page, WorksSize, isAllClass and mDicModel decide what
 * the next request fetches. Refresh, class selection and the add-file event each reset page to 1.
 */
package patriarch.work_collection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.patriarch.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.PopWindowItemAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.ConvertDpAndPx;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.MPopWindow;
import patriarch.common.RecycleViewItemData;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.model.AddWorkbookFileModel;
import patriarch.model.DicModel;
import patriarch.model.MyPhotoModel;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.sqlite.WorksSqliteDal;
import patriarch.swipetoloadlibrary.OnLoadMoreListener;
import patriarch.swipetoloadlibrary.OnRefreshListener;
import patriarch.swipetoloadlibrary.SwipeToLoadLayout;
import patriarch.work_collection.adapter.WorksItemAdapter;

/**
 * Implements the refresh, load-more, click and popup-item listeners itself, so this one object
 * receives all of those callbacks.
 */
public class WorkCollectionOldActivity extends ToolBarActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, PopWindowItemAdapter.itemClickInterface {

    private SwipeToLoadLayout mSwipeRefresh;
    private EmptyRecyclerView mEmptyRecyclerview;
    private WorksItemAdapter mWorksItemAdapter;

    private View mPopContentView;
    //pop
    private MPopWindow mPopWindow;
    /**
     * Tracks whether the class popup counts as open. onClick toggles it; the popup callback and
     * itemClick clear it.
     */
    private boolean isShowPop;
    private RecyclerView mPopRecyclerView;
    private PopWindowItemAdapter mPopWindowItemAdapter;
    /**
     * Number of works received since the last reset. onLoadMore pages only when it is at least 20,
     * and the add-file event reloads only when it is nonzero.
     */
    private int WorksSize;
    /**
     * Page size sent to the server with every list request.
     */
    private final int ONCE_LOAD_NUM = 20;
    private boolean isAllClass = true; // 是否全部班级
    private String bookId;
    private ImageView mImgBg;

    private WorksSqliteDal mDal;

    /*班级模型*/
    private ArrayList<DicModel> mDicModels;
    /**
     * Currently selected class, or null for all classes. Load-more and the add-file reload send
     * its id.
     */
    private DicModel mDicModel;

    /**
     * One-based page index. It is reset to 1 before every full reload and advanced only in
     * onLoadMore.
     */
    private int page = 1;

    private RelativeLayout mReNoItem;
    /**
     * Flat row list mirroring the adapter's rows. The span lookup indexes it by adapter position,
     * so it must stay in step with what the adapter shows.
     */
    private ArrayList<RecycleViewItemData> mReItemModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData configures the recycler views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_works_collection_old);
        initView();
        initData();
    }

    private void initData() {
        mDal = new WorksSqliteDal(this);
        mEmptyRecyclerview.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mReItemModels = new ArrayList<>();
        // Header rows (type 0) fill both spans; work rows take one, so works sit two per line
        // under their class name.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 班级标题占满一行
                return mReItemModels != null && mReItemModels.get(position).getItemType() == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        mEmptyRecyclerview.setLayoutManager(gridLayoutManager);

        mWorksItemAdapter = new WorksItemAdapter(this);
        // An empty class id stands for "all classes" in the adapter.
        mWorksItemAdapter.setClassId("");
        mEmptyRecyclerview.setAdapter(mWorksItemAdapter);

        mPopRecyclerView.setHasFixedSize(true);
        mPopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPopWindowItemAdapter = new PopWindowItemAdapter();
        mPopWindowItemAdapter.setInterface(this);
        mPopRecyclerView.setAdapter(mPopWindowItemAdapter);

        //拉取本地缓存数据
        if (null != mDal) {
            // Cached works are shown at once through the refresh path, which also writes them back
            // to the cache and adds them to WorksSize.
            ArrayList<StudentWorkbookInfoModel> models = mDal.getLocalStudentWorkbookInforModels();
            if (null != models && models.size() > 0) initStduentWorkbookInfoModels(models, false);
        }
        // Resets the counters after the cached display, so cached rows do not count toward paging
        // before the server answers.
        WorksSize = 0;
        page = 1;
        // The class list is requested alongside the works so the popup can be filled.
        getWorkbookList(false, "");
        getStudentClassList();
    }

    /**
     * 当前学期未缴费，暂无法使用作品集功能，是否前往缴费？
     */
    private void showPayDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("当前学期未缴费，暂无法使用作品集功能，是否前往缴费？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(WorkCollectionOldActivity.this, WXPayEntryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /*获取作品集列表信息*/
    private void getWorkbookList(final boolean isLoadingMore, String classId) {
        String playId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        // With no current child, nothing is requested and the list keeps whatever the cache
        // showed.
        if (null == playId || TextUtils.isEmpty(playId)) return;
        //page从1开始
        String url = WorkBookMethod.getWorkbookList(playId, classId, page, ONCE_LOAD_NUM);
        if (null == url || TextUtils.isEmpty(url)) return;
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result.trim();
                ZLog.e("老的作品集请求结果:" + json);
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(json);
                // A status of 1 means success; any other status only shows a failure toast and
                // leaves the list unchanged.
                if (1 == resultModel.getResponseStatus()) {
                    Gson gson = new Gson();
                    ArrayList<StudentWorkbookInfoModel> models = gson.fromJson(resultModel.getData(), new TypeToken<ArrayList<StudentWorkbookInfoModel>>() {}.getType());
                    initStduentWorkbookInfoModels(models, isLoadingMore);
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Chooses one of four cases from isLoadingMore and whether models is empty. Each case appends
     * to, rebuilds or clears the rows and the adapter.
     */
    private void initStduentWorkbookInfoModels(ArrayList<StudentWorkbookInfoModel> models, boolean isLoadingMore) {
        /*加载更多有数据则追加，加载更多没数据则提示已加载完毕；刷新有数据则重置列表，刷新没数据则清空*/
        if (isLoadingMore && (null == models || models.size() == 0)) {
            BaseApplication.showStringMsgToast("已加载完毕");
        } else if (isLoadingMore && null != models && models.size() > 0) {
            WorksSize += models.size();
            if (isAllClass) {
                if (null != mWorksItemAdapter) {
                    /*全部班级*/
                    ArrayList<StudentWorkbookInfoModel> models1 = mWorksItemAdapter.getWorkInfroModels();
                    if (models1.size() > 0) mReItemModels.clear();
                    models.addAll(0, models1);
                }
                // 排序班级
                Collections.sort(models, new Comparator<StudentWorkbookInfoModel>() {
                    @Override
                    public int compare(StudentWorkbookInfoModel baokeModel, StudentWorkbookInfoModel baokeModel2) {
                        String name1 = baokeModel.getClassName();
                        String name2 = baokeModel2.getClassName();
                        return name2.compareTo(name1);
                    }
                });
                // Adds a header whenever the class id differs from the previous kept work. For
                // example, ids A, A, B give header A, work, work, header B, work.
                String lastId = "";
                for (int i = 0; i < models.size(); i++) {
                    String currentId = models.get(i).getClassId();
                    // Works with an empty class id are dropped and do not update lastId.
                    if (TextUtils.isEmpty(currentId)) continue;

                    // lastId is still empty for the first kept work, so that work always gets a
                    // header.
                    if (!TextUtils.isEmpty(lastId)) {
                        if (currentId.equals(lastId)) {
                            mReItemModels.add(new RecycleViewItemData(models.get(i), 1));
                        } else {
                            mReItemModels.add(new RecycleViewItemData(models.get(i).getClassName(), 0));
                            mReItemModels.add(new RecycleViewItemData(models.get(i), 1));
                        }
                    } else {
                        mReItemModels.add(new RecycleViewItemData(models.get(i).getClassName(), 0));
                        mReItemModels.add(new RecycleViewItemData(models.get(i), 1));
                    }
                    lastId = currentId;
                }
                // Replaces the adapter contents with the regrouped rows.
                mWorksItemAdapter.initItemModels(mReItemModels);
            } else {
                // Single-class mode has no headers. datas holds only the new rows for
                // addItemModels, while mReItemModels gets matching rows so span lookups stay
                // aligned.
                ArrayList<RecycleViewItemData> datas = new ArrayList<>();
                for (int i = 0; i < models.size(); i++) {
                    datas.add(new RecycleViewItemData(models.get(i), 1));
                    mReItemModels.add(new RecycleViewItemData(models.get(i), 1));
                }
                mWorksItemAdapter.addItemModels(datas);
            }
        } else if (!isLoadingMore && null != models && models.size() > 0) {
            // A refresh replaces everything and stores the result in the local cache, whatever
            // class filter was used.
            WorksSize += models.size();
            mReItemModels.clear();
            if (null != mDal) mDal.addStudentWorkbookInforModels(models);

            // Unlike load-more, this path does not sort, so a class gets a single header only if
            // the server returns its works next to each other.
            String lastId = "";
            for (int i = 0; i < models.size(); i++) {
                String currentId = models.get(i).getClassId();
                if (TextUtils.isEmpty(currentId)) continue;

                if (!TextUtils.isEmpty(lastId)) {
                    if (currentId.equals(lastId)) {
                        mReItemModels.add(new RecycleViewItemData(models.get(i), 1));
                    } else {
                        mReItemModels.add(new RecycleViewItemData(models.get(i).getClassName(), 0));
                        mReItemModels.add(new RecycleViewItemData(models.get(i), 1));
                    }
                } else {
                    mReItemModels.add(new RecycleViewItemData(models.get(i).getClassName(), 0));
                    mReItemModels.add(new RecycleViewItemData(models.get(i), 1));
                }
                lastId = currentId;
            }
            mWorksItemAdapter.initItemModels(mReItemModels);
        } else if (!isLoadingMore && (null == models || models.size() == 0)) {
            //请求数据没数据，清空adapter
            if (null != mWorksItemAdapter) {
                // An empty refresh clears the adapter and shows the "no items" view in its place.
                mWorksItemAdapter.removeItems();
                mEmptyRecyclerview.setEmptyView(mReNoItem);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddWorkbookFileModel(ArrayList<AddWorkbookFileModel> fileModels) {
        // When files are added, reloads page 1 of the current filter, but only after something has
        // already been loaded.
        if (null != mWorksItemAdapter && WorksSize != 0) {
            page = 1;
            getWorkbookList(false, null != mDicModel ? mDicModel.getId() : "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyPhotoModel(MyPhotoModel myPhotoModel) {
        int type = myPhotoModel.type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(EventData<String> result) {
        if (null == result) return;
        // Events are told apart by a string key. For a works-file deletion the payload is the id
        // that the adapter should mark as deleted.
        switch (result.getStrNet()) {
            case "TYPE_DEL_WORKS_FILE":
                String id = result.getT();
                if (null != mWorksItemAdapter) mWorksItemAdapter.changeItemFileDel(id);
                break;
        }
    }

    private void initView() {
        mEmptyRecyclerview = findViewById(R.id.swipe_target);
        if (null != mTxtTitle) mTxtTitle.setText("作品集");
        // Adds a filter icon to the toolbar slot. Its clicks reach onClick under the ll_edit id.
        if (null != mLlEdit) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.screen);
            layoutParams.gravity = Gravity.CENTER;
            mLlEdit.addView(imageView);
            mLlEdit.setVisibility(View.VISIBLE);
            mLlEdit.setOnClickListener(this);
        }

        // The popup content is inflated once and reused, because a new popup window is built every
        // time it opens.
        mPopContentView = View.inflate(this, R.layout.popwindow_bg, null);
        mPopRecyclerView = (RecyclerView) mPopContentView.findViewById(R.id.recyclerview);

        // This activity handles both the pull-down and pull-up gestures.
        mSwipeRefresh = (SwipeToLoadLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setOnLoadMoreListener(this);

        mImgBg = (ImageView) findViewById(R.id.img_bg);
        mReNoItem = findViewById(R.id.re_no_item);
    }

    /*下拉刷新*/
    @Override
    public void onRefresh() {
        //重置
        closeRefreshAndMore();
        // A refresh drops any class filter, reloads page 1 for all classes and fetches the class
        // list again.
        WorksSize = 0;
        page = 1;
        isAllClass = true;
        mDicModel = null;
        if (null != mWorksItemAdapter) mWorksItemAdapter.setClassId("");
        getWorkbookList(false, "");
        getStudentClassList();
    }

    /*上拉加载*/
    @Override
    public void onLoadMore() {
        //重置
        closeRefreshAndMore();
        // Pages only after at least 20 works have arrived. For example, if the first page returned
        // 12 works, no second page is requested.
        if (null != mWorksItemAdapter && WorksSize >= 20) {
            page += 1;
            getWorkbookList(true, null != mDicModel ? mDicModel.getId() : "");
        }
    }

    /**
     * Stops both indicators at once, before any request is sent, so the spinners do not wait for
     * the network.
     */
    private void closeRefreshAndMore() {
        if (mSwipeRefresh.isRefreshing()) mSwipeRefresh.setRefreshing(false);
        if (mSwipeRefresh.isLoadingMore()) mSwipeRefresh.setLoadingMore(false);
    }

    /*popwindow显示班级选择*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit:
                // Works as a toggle: the first click builds and shows a popup, and the next click
                // dismisses it.
                if (!isShowPop) {
                    if (null == mPopWindow) {
                        // The popup is 152dp wide, converted to pixels. Its callback clears the
                        // popup state when the popup reports a click.
                        mPopWindow = new MPopWindow.Builder()
                                .setContentView(mPopContentView)
                                .setContext(this)
                                .setViewBackGround(mImgBg)
                                .setViewWidth(ConvertDpAndPx.Dp2Px(this, 152.0F))
                                .setClickCallBack(new MPopWindow.popClickCallBack() {
                                    @Override
                                    public void itemCallBack() {
                                        mPopWindow = null;
                                        isShowPop = false;
                                    }
                                }).build().showAsPopWindow(v);
                        isShowPop = true;
                    }
                } else {
                    // Closing drops the window, so the next open builds a fresh one with the same
                    // content view.
                    if (null != mPopWindow && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                        mPopWindow = null;
                    }
                    isShowPop = false;
                }
                break;
        }
    }

    /*获取班级列表*/
    public void getStudentClassList() {
        String playId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (TextUtils.isEmpty(playId)) return;
        String url = WorkBookMethod.getStudentClassList(playId);
        if (TextUtils.isEmpty(url)) return;
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parse errors and null data are only logged, so the popup keeps whatever list it
                // had before.
                try {
                    String result = responseInfo.result.trim();
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (1 == resultModel.getResponseStatus()) {
                        Gson gson = new Gson();
                        mDicModels = gson.fromJson(resultModel.getData(), new TypeToken<ArrayList<DicModel>>() {}.getType());
                        initDicModels();
                    } else {
                        Log.d("getStudentClassList", "onSuccess: 错误回调" + resultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("getStudentClassList", "onFailure: Error" + e.toString() + "  " + s.toString());
            }
        });
    }

    private void initDicModels() {
        if (null != mDicModels && mDicModels.size() != 0) {
            /*添加全部班级,首位添加*/
            if (mDicModels.size() >= 1) {
                // The "全部班级" entry has no id and starts selected. It is inserted at index 0 so it
                // is listed first.
                DicModel dicModel = new DicModel();
                dicModel.setDicName("全部班级");
                dicModel.setSel(true);
                mDicModels.add(0, dicModel);
            }
            if (null != mPopWindowItemAdapter) mPopWindowItemAdapter.addModels(mDicModels);
        }
    }

    @Override
    public void itemClick(DicModel dicModel) {
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        isShowPop = false;
        if (null != dicModel) {
            /*更新班级的选中状态*/
            if (null != mDicModels && mDicModels.size() > 0) {
                for (DicModel dicModel1 : mDicModels) {
                    // Choosing "全部班级" selects only entries with that name. Otherwise the "全部班级"
                    // entry is handled by name first, because it has no id, and the other entries
                    // are matched by id.
                    if (dicModel.getDicName().equals("全部班级")) {
                        if (dicModel.getDicName().equals(dicModel1.getDicName())) {
                            dicModel1.setSel(true);
                        } else {
                            dicModel1.setSel(false);
                        }

                    } else {
                        if (dicModel1.getDicName().equals("全部班级")) {
                            dicModel1.setSel(false);
                        } else {
                            if (dicModel.getId().equals(dicModel1.getId())) {
                                dicModel1.setSel(true);
                            } else {
                                dicModel1.setSel(false);
                            }
                        }
                    }
                }
            }
            if (null != mPopWindowItemAdapter) mPopWindowItemAdapter.addModels(mDicModels);
            if (null != dicModel) {
                // The all-classes path needs both the "全部班级" name and a null id; any other entry
                // is treated as a single class.
                if (dicModel.getDicName().equals("全部班级") && (null == dicModel.getId())) {
                    isAllClass = true;
                    mDicModel = null;
                    WorksSize = 0;
                    page = 1;
                    getWorkbookList(false, "");
                } else {
                    isAllClass = false;
                    mDicModel = dicModel;
                    WorksSize = 0;
                    page = 1;
                    getWorkbookList(false, dicModel.getId());
                }
            }
            // Keeps the adapter's class id in step with the filter, using "" for all classes.
            if (null != mWorksItemAdapter)
                mWorksItemAdapter.setClassId(null != dicModel.getId() ? dicModel.getId() : "");
        }
    }

}
