/*
 * Shows one album's photos and videos grouped by month in a three-column grid, and lets the user
 * place a file into a yearbook page slot or take it out again. onCreate reads the book, album
 * label, counts, already-placed page files and target slot from the arguments. onCreateView builds
 * the view once, and lazyLoad fetches the album list, which setData turns into month groups for
 * the adapter. The adapter callbacks removeClick and addClick drive delYearbookFile and
 * addYearbookFileModel, which call the server and post EventBus events; onEventBusModel handles
 * those and other events on the main thread to keep the adapter's counts, selections and
 * placed-file map in step.
 */
package patriarch.yearbook.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.article.ui.BaseFragment;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.method.YearbookMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;
import patriarch.yearbook.adapter.PreselectionAdapter2;
import patriarch.yearbook.model.CustomFileModel;
import patriarch.yearbook.model.E_PageType;
import patriarch.yearbook.model.PageFileModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;
import patriarch.yearbook.utils.FileLintUtils;

public class PreSelectionFragment extends BaseFragment implements PreselectionAdapter2.onRemoveWorkClickListener, PreselectionAdapter2.onAddClickListener {

    /**
     * Argument keys; onCreate reads each of them from the fragment's Bundle, falling back to "", 0
     * or false when a key is absent.
     */
    public static final String BOOK_ID = "book_id";
    public static final String PAGER_CONTENT = "pager_content";
    public static final String MAX_COUNT = "max_count";
    public static final String ALREADY_ADD = "already_add";
    public static final String IS_FORM_ADD_FILE = "is_form_add_file";
    public static final String FILE_PAGER_MODELS = "file_pager_models";
    public static final String FILE_ADD_MODEL = "file_add_model";
    private String mBookId;
    private String mPagerContent;
    /**
     * The selection limit; it goes to the adapter together with the current count, both in
     * initView and whenever a count event arrives.
     */
    private int maxCount;
    private int alreadyAddNum;
    private boolean isFromAddFile;
    private ArrayList<PageFileModel> pagerModels;
    /**
     * The page slot that a chosen file is written into; when it is null, addClick does nothing for
     * an unselected file and the delete-then-add path skips the add.
     */
    private PageFileModel addModel;
    private FileLintUtils fileLintUtils;
    private View view;
    private RecyclerView mRecyclerView;
    private PreselectionAdapter2 adapter;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private boolean isRefresh;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ArrayList<YearbookFileModel> selectImage;
    private TextView emptyView;
    /**
     * Page files already on pages, keyed by source id, which equals the album file's id
     * (addYearbookFileModel sets it that way), so addClick and the removal event can look entries
     * up by file id.
     */
    private HashMap<String, PageFileModel> hashMapPager;

    private ProgressDialog mDialog;
    private myHandler mHandler = new myHandler(getActivity());
    private String titleId = "";

    /**
     * Items of this view type span a full grid row in the SpanSizeLookup; all other items take one
     * of the three columns.
     */
    private final int VIEW_TYPE_ONE = 1;//只创建第一种样式
    private final int VIEW_TYPE_TWO = 2;//只创建第二种样式
    /**
     * Ids of files to show as preselected; setData flags matching files, and the single-removal
     * event deletes entries from it.
     */
    private HashMap<String, PageFileModel> hashMapPrePager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before the view exists so events that arrive early are still delivered;
        // onCreateView registers again only if onDestroyView has unregistered it.
        EventBus.getDefault().register(this);
        hashMapPager = new HashMap<>();
        hashMapPrePager = new HashMap<>();
        Bundle bundle = getArguments();
        // Without arguments the strings stay null, and getData then sends no request because
        // TextUtils.isEmpty(null) is true.
        if (bundle != null) {
            mBookId = bundle.getString(BOOK_ID, "");
            mPagerContent = bundle.getString(PAGER_CONTENT, "");
            maxCount = bundle.getInt(MAX_COUNT, 0);
            alreadyAddNum = bundle.getInt(ALREADY_ADD, 0);
            isFromAddFile = bundle.getBoolean(IS_FORM_ADD_FILE, false);
            pagerModels = bundle.getParcelableArrayList(FILE_PAGER_MODELS);
            addModel = bundle.getParcelable(FILE_ADD_MODEL);
            // When two page files share a source id, the later one overwrites the earlier one in
            // the map.
            if (pagerModels != null && pagerModels.size() > 0) {
                for (PageFileModel model :
                        pagerModels) {
                    hashMapPager.put(model.getSourceId(), model);
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field, so initView and the first load happen once per
        // fragment instance, even if the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.preselection_fragment2, container, false);
            initView(view);
            isPrepared = true;
            lazyLoad();
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Registers again because onDestroyView unregisters, and the reused view would otherwise
        // get no events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        mSmartRefreshLayout = view.findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout);
        emptyView = view.findViewById(R.id.tv_empty);
        // The adapter receives the same map object that onEventBusModel later edits.
        adapter = new PreselectionAdapter2(getActivity(), mHandler, isFromAddFile);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 3, a full-width item fills a whole row, while ordinary
                // items sit three to a row.
                return adapter.getItemViewType(position) == VIEW_TYPE_ONE ? layoutManager.getSpanCount() : 1;
            }
        });
        // 子项是否等宽等高
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Seeds the adapter with the counts from the arguments; a later count event replaces them.
        adapter.setWorkNum(alreadyAddNum, maxCount);
        adapter.setRemoveWorkClickListener(this);
        adapter.setAddClickListener(this);
        adapter.setHashMap(hashMapPager);
        // Pull-to-refresh and load-more are both turned off, so the listener below runs only if
        // refresh is enabled somewhere else.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        selectImage = new ArrayList<>();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isRefresh stops getYearbookWorkbookFile from also showing the progress dialog on
                // top of the refresh spinner.
                isRefresh = true;
                getData();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // isVisible is inherited from BaseFragment; the load waits until the view is built and the
        // fragment is visible, and the check at 181 keeps it to a single load.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (mHasLoadedOnce) {
            return;
        }

        if (!mHasLoadedOnce) {
            getData();
        }

        mHasLoadedOnce = true;
    }

    private void getData() {
        String url = "";
        // The album label from the arguments picks which of the three list endpoints to query.
        if (!TextUtils.isEmpty(mPagerContent)) {
            if (mPagerContent.equals("收藏相册")) {
                url = YearbookMethod.getCollectFileList(mBookId);
            } else if (mPagerContent.equals("班级相册")) {
                url = YearbookMethod.getClassFileList(mBookId);
            } else if (mPagerContent.equals("成长相册")) {
                url = YearbookMethod.getHomeFileList(mBookId);
            }
            getYearbookWorkbookFile(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void removeClick(YearbookFileModel model, int position, String pageId) {
        // Removal always asks for confirmation first, because the file is already placed on a
        // page.
        String msg = "检测到该图片/视频已插入到页面，确定移除？";
        showDelParentPhotDialog(msg, pageId, position,model);
    }

    private void showDelParentPhotDialog(String msg, String mPageId, int position, YearbookFileModel model) {
        new MyAlertDialog().showAlertDialog(
                getActivity(),
                "",
                msg,
                "移除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isNeedAdd is false here, so a successful delete updates the adapter and
                        // posts the removal event instead of re-adding the file.
                        delYearbookFile(mPageId, position, false, false,model);
                    }
                }).show();
    }

    @Override
    public void addClick(YearbookFileModel model, int position, boolean isSelect) {
        // isSelect means the file is already placed: its page entry, found by file id, is deleted
        // and then re-added into addModel's slot. An unselected file is added directly. A selected
        // file with no map entry is ignored.
        if (isSelect) {
            PageFileModel m = hashMapPager.get(model.getId());
            if (m != null) {
                delYearbookFile(m.getId(), position, true, isSelect,model);
            }
        } else {
            if (addModel == null) {
                return;
            }
            addYearbookFileModel(model, addModel,isSelect);
        }
    }

    /**
     * mPageId is the page-file id to delete, not the album file id. With isNeedAdd the file is
     * re-added after the delete succeeds; otherwise the adapter item at position is updated and
     * the removal is broadcast.
     */
    protected void delYearbookFile(String mPageId, int position, boolean isNeedAdd, boolean isExistence, YearbookFileModel model) {
        String deleteUrl = YearbookMethod.delYearbookFile(mPageId);
        HttpUtil util = new HttpUtil();
        util.sendToKenPostAsyncRequest(deleteUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                closeDialog();

                HttpResultModel m = HttpResultInfo.strToHttpResultModel(info.result.trim());
                // Only responseStatus 1 together with data exactly "true" counts as success; any
                // other reply shows the failure toast.
                if (m.getResponseStatus() == 1) {
                    if (m.getData().equals("true")) {
                        if (isNeedAdd) {
                            if (addModel != null) {
                                addYearbookFileModel(model, addModel,isExistence);
                            }
                        } else {
                            if (adapter != null) {
                                adapter.changeModel(position);
                            }
                            // This fragment is itself subscribed, so onEventBusModel receives this
                            // event and clears the entry from hashMapPager and the adapter's
                            // selection.
                            EventBusModel model1 = new EventBusModel();
                            model1.setType(E_Eventbus_Type.从选择页面移除内页成功.ordinal());
                            model1.setId(model.getId());
                            EventBus.getDefault().post(model1);
                            BaseApplication.showStringMsgToast("删除成功");
                        }
                    } else {
                        BaseApplication.showStringMsgToast("删除失败");
                    }
                } else {
                    BaseApplication.showStringMsgToast("删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeDialog();
            }
        });
    }

    /**
     * Builds one page entry that copies the target slot's id, aspect scale, page number and order
     * number from model1, and the file's name, path, thumbnail and id (as source id) from model.
     * This places the file into that slot on the server.
     */
    private void addYearbookFileModel(YearbookFileModel model, PageFileModel model1, boolean isExistence) {
        if (model == null) {
            return;
        }
        PageFileModel modelAdd = new PageFileModel();
        modelAdd.setId(model1.getId());
        modelAdd.setBookId(mBookId);
        modelAdd.setPageType(E_PageType.内页照片视频.ordinal());
        modelAdd.setFileName(model.getFileName());
        // isVideo 1 maps to file type 2 (video); every other value maps to 1.
        if (model.getIsVideo() == 1) {
            modelAdd.setFileType(2);//视频
        } else {
            modelAdd.setFileType(1);
        }

        modelAdd.setFilePath(model.getFilePath());
        modelAdd.setThumbnail(model.getThumbnail());
        modelAdd.setSourceId(model.getId());
        modelAdd.setWHScale(model1.getWHScale());
        modelAdd.setPageNum(model1.getPageNum());
        modelAdd.setOrderNum(model1.getOrderNum());
        modelAdd.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        ArrayList<PageFileModel> modelList = new ArrayList<>();
        modelList.add(modelAdd);
        addYearbookFile(modelList,isExistence);
    }

    /**
     * 添加照片或视频到页面
     *
     * @param pageFileModels 要添加的页面文件
     */
    private void addYearbookFile(ArrayList<PageFileModel> pageFileModels,boolean isExistence) {
        String addUrl = YearbookMethod.addYearbookFile();
        if (addUrl == null) {
            return;
        }
        //JSON对象
        Gson gson = new Gson();
        // The body is a JSON array, even when it holds a single entry.
        String pagerContent = gson.toJson(pageFileModels);
        RequestParams params = new RequestParams();
        try {
            // The JDK guarantees that UTF-8 is supported, so the catch is not expected to run.
            params.setBodyEntity(new StringEntity(pagerContent, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtil util = new HttpUtil();
        util.sendToKenPostAsyncRequest(addUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                closeDialog();

                String result = info.result.trim().toString();
                if (result != null) {
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    // Success posts an event so other screens can refresh; a negative server reply
                    // shows nothing to the user.
                    if (httpResultModel != null && httpResultModel.getResponseStatus() == 1)
                        if (httpResultModel.getData().equals("true")) {
                            //刷新数据
                            EventBusModel model = new EventBusModel();
                            model.setType(E_Eventbus_Type.单个添加成长记录成功.ordinal());
                            EventBus.getDefault().post(model);
                        }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeDialog();
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    private void setDateModel(ArrayList<CustomFileModel> customFileModels, YearbookFileModel model) {
    }

    private void getYearbookWorkbookFile(String url) {
        HttpUtil util = new HttpUtil();
        util.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // A pull-to-refresh already shows its own spinner, so the progress dialog is used
                // only for the first load.
                if (!isRefresh) {
                    showDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                closeDialog();
                closeRefreshAndMore();
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(info.result.trim().toString());
                if (model.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<ArrayList<YearbookFileModel>>() {
                    }.getType();
                    // data holds a JSON array of album files, which Gson reads through the
                    // TypeToken because ArrayList<YearbookFileModel> loses its element type at
                    // runtime.
                    ArrayList<YearbookFileModel> datas = gson.fromJson(model.getData(), resultType);
                    if (datas != null && datas.size() > 0) {
                        setData(datas);
                    } else {
                        // An empty or null list hides the grid and shows the empty-state text;
                        // setData restores them on the next non-empty load.
                        mSmartRefreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    BaseApplication.showStringMsgToast("加载数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
                closeRefreshAndMore();
            }
        });
    }

    private void setData(ArrayList<YearbookFileModel> fileModels) {
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Files whose id is in hashMapPrePager are marked selected before grouping, so the adapter
        // draws them as preselected.
        if (hashMapPrePager != null && hashMapPrePager.size() > 0) {
            for (int i = 0; i < fileModels.size(); i++) {
                YearbookFileModel m = fileModels.get(i);
                if (m != null && !TextUtils.isEmpty(m.getId()) && hashMapPrePager.containsKey(m.getId())) {
                    m.setSelect(true);
                }
            }
        }
        // 按月份分组，每组一个日期头
        String monthKey = "";
        ArrayList<CustomFileModel> customFileModels = new ArrayList<>();
        // Consumes fileModels from the front, so the list is empty on return. Only consecutive
        // files of the same month share a group, so the input should already be ordered by date.
        // Example: months A, A, B. The first pass takes both A files, meets B, stores the header
        // holding two files, resets monthKey and breaks. The second pass starts a new header for
        // B, takes it, finds the list empty and stores a second header holding one file. The
        // caller only passes non-empty lists, so the first get(0) is safe.
        do {
            ArrayList<YearbookFileModel> dateModels = new ArrayList<>();
            CustomFileModel dateHeadModel = new CustomFileModel();
            // The counter only caps the number of iterations; each step always reads index 0
            // because the previous file has just been removed.
            for (int i = fileModels.size(); i > 0; i--) {
                YearbookFileModel model = fileModels.get(0);
                if (TextUtils.isEmpty(monthKey)) {
                    monthKey = DateUtil.getConversionTime(model.getFileDate(), "yyyy年MM月");
                    // Each header takes the date of the first file in its month and starts out
                    // expanded.
                    dateHeadModel.setFileDate(model.getFileDate());
                    dateHeadModel.setExpand(true);
                }
                if (monthKey.equals(DateUtil.getConversionTime(model.getFileDate(), "yyyy年MM月"))) {
                    model.setParentName(model.getFileDate());
                    dateModels.add(model);
                    fileModels.remove(0);
                    // The last group has no following month to trigger the else branch, so it is
                    // stored here once the list runs out.
                    if (fileModels.size() == 0) {
                        dateHeadModel.setFileModels(dateModels);
                        customFileModels.add(dateHeadModel);
                    }
                } else {
                    dateHeadModel.setFileModels(dateModels);
                    customFileModels.add(dateHeadModel);
                    monthKey = "";
                    break;
                }
            }
        } while (fileModels.size() > 0);
        if (adapter != null) {
            adapter.addDataModel(customFileModels);
        }
    }

    private void showDialog() {
        // Nothing is shown or dismissed once the host activity is gone or finishing, which avoids
        // using a window that no longer exists.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The dialog is reused if it still exists; closeDialog sets the field to null, so the
            // next request creates a fresh one.
            if (mDialog == null) {
                mDialog = new ProgressDialog(getActivity());
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
            mDialog.setCanceledOnTouchOutside(false); // 设置是否可以通过点击Dialog外区域取消Dialog。默认可以
            mDialog.setMessage("正在加载请稍后..."); // 设置提示信息
            mDialog.setCancelable(true); // 设置是否可以通过点击Back键取消
            mDialog.show();
        }
    }

    private void closeDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    //结束正在进行的下拉刷新
    private void closeRefreshAndMore() {
        // Does nothing unless a refresh is actually running, so it can be called after every
        // response.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the check in onCreateView, which registers again when the cached view is
        // returned later.
        EventBus.getDefault().unregister(this);
    }

    private class myHandler extends Handler {
        private WeakReference<Context> reference;

        myHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectWorkActivity activity = (SelectWorkActivity) reference.get();
            int what = msg.what;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Count update: stores the new selected count against the fixed maxCount from the
        // arguments, plus the count already placed.
        if (model.getType() == E_Eventbus_Type.已经选择成长纪录数量图片或视频.ordinal()) {
            int count = model.getCount();
            int alreadyCurrentCount = model.getAlreadyCurrentCount();
            if (adapter != null) {
                adapter.setWorkNum(count, maxCount);
                adapter.setAlreadyCount(alreadyCurrentCount);
            }
        } else if (model.getType() == E_Eventbus_Type.添加预选成功后清除其他选择项.ordinal()) {
            if (adapter != null) {
                adapter.clearSelectModels();
            }
        } else if (model.getType() == E_Eventbus_Type.移除选择的单个成长纪念图片或视频.ordinal()) {
            if (adapter != null) {
                adapter.changeSelectModel(model.getId());
            }
            if (hashMapPrePager != null && hashMapPrePager.size() > 0) {
                hashMapPrePager.remove(model.getId());
            }
        } else if (model.getType() == E_Eventbus_Type.从选择页面移除内页成功.ordinal()) {
            // The id is the album file id, which is also the source id used as the map key, so the
            // same value finds the page entry and the adapter item.
            String sourceId = model.getId();
            if (!TextUtils.isEmpty(sourceId)) {
                if(hashMapPager!=null && hashMapPager.size()>0){
                    PageFileModel m = hashMapPager.get(sourceId);
                    if(m!=null){
                        if(adapter!=null){
                            adapter.changeSelectModel(m.getSourceId());
                        }
                    }
                    hashMapPager.remove(sourceId);
                }
            }
        }
    }
}
