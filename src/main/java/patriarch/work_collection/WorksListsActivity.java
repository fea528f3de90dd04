/*
 * Lets the user pick a workbook for a local file, which arrives as a PhoneImageModel extra. It
 * loads the current child's workbooks in pages of PAGE_NUM through signed GET requests, and
 * appends the next page on load-more. A workbook with isComplete 0 gets a new file record, posted
 * as JSON; the screen closes when the server returns "true". A workbook with isComplete 1 asks for
 * confirmation, writes the local file into the existing file info and hands it to
 * AddWorksActivity.
 */
package patriarch.work_collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.model.AddWorkbookFileModel;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.model.WorkbookFileModel;
import patriarch.swipetoloadlibrary.OnLoadMoreListener;
import patriarch.swipetoloadlibrary.SwipeToLoadLayout;
import patriarch.work_collection.adapter.WorksListsAdapter;

/**
 * 选择作品集界面
 */

public class WorksListsActivity extends ToolBarActivity implements OnLoadMoreListener,WorksListsAdapter.itemClickInterface {

    /**
     * 获取传递过来的类型
     */
    public static final String TYPE_LOCAL_FILE_MODEL = "TYPE_LOCAL_FILE_MODEL";

    /**
     * Log tag for the request callbacks.
     */
    private static final String TAG = WorksListsActivity.class.getName();
    /**
     * Page size for each request; load-more only asks for another page after at least this many
     * rows are loaded.
     */
    private static final int PAGE_NUM = 20;
    private SwipeToLoadLayout mSwipeRefresh;
    private EmptyRecyclerView mEmptyRecyclerView;
    private RelativeLayout mReNoItem;
    private WorksListsAdapter mItemAdapter;
    /**
     * startNum and endNum form a 1-based inclusive range of rows; the first page is 1 to 20.
     */
    private int startNum = 1;
    private int endNum = 0;
    /**
     * 本地文件
     */
    private PhoneImageModel mPhoneImageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_works_list);

        initView();
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without a local file model the method returns before the adapter exists, so no list
            // loads, no item clicks arrive and onLoadMore does nothing.
            mPhoneImageModel = (PhoneImageModel) bundle.getSerializable(TYPE_LOCAL_FILE_MODEL);
            if(mPhoneImageModel == null){
                return;
            }
            mEmptyRecyclerView.setHasFixedSize(true);
            mEmptyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            //间隔
            mEmptyRecyclerView.addItemDecoration(new MyItemDecoration(0, 3));

            mItemAdapter = new WorksListsAdapter();
            mItemAdapter.setInterface(this);
            mEmptyRecyclerView.setAdapter(mItemAdapter);

            startNum = 1;
            // 1 + 20 - 1 = 20, so the first request covers rows 1 to 20.
            endNum = startNum + PAGE_NUM - 1;
            getWorksLists(startNum, endNum,false);
        }
    }


    /**
     * 获取作品集配置列表
     *
     * @param start 起始序号
     * @param end   结束序号
     * @param isLoadingMore    是否是加载更多
     */
    private void getWorksLists(int start, int end, final boolean isLoadingMore) {

        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        // With no current child no request is sent and the list stays empty.
        if(childId == null || TextUtils.isEmpty(childId)){
            return;
        }
        //获取作品集的URL
        String url = WorkBookMethod.getWorkbookList(childId, "", "" + start, "" + end);
        if(url == null || TextUtils.isEmpty(url)){
            return;
        }
        HttpUtil http = new HttpUtil();
        http.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (httpResultModel.getResponseStatus() == 1) {
                        String data = httpResultModel.getData();
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // StudentWorkbookInfoModel objects instead of plain maps.
                        ArrayList<StudentWorkbookInfoModel> infoModels = gson.fromJson(data, new TypeToken<ArrayList<StudentWorkbookInfoModel>>() {}.getType());
                        initStudentWorksbookInfoModel(infoModels,isLoadingMore);
                    } else {
                        Log.d(TAG, "onSuccess: 错误回调" + httpResultModel.getData().toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
            }
        });
    }

    /**
     * 初始化作品集列表数据
     *
     * @param infoModels       传入的集合数据
     * @param isLoadingMore 是否是加载更多
     */
    private void initStudentWorksbookInfoModel(ArrayList<StudentWorkbookInfoModel> infoModels, boolean isLoadingMore) {
        // There are four cases. An empty load-more shows an "all loaded" toast; a non-empty
        // load-more appends; a non-empty first load replaces the rows; an empty first load shows
        // the "no item" layout.
        if(isLoadingMore && (infoModels == null || infoModels.size() == 0)){
            BaseApplication.showStringMsgToast("已加载完毕");
        } else {
            if(isLoadingMore && infoModels != null && infoModels.size() > 0){
                if(mItemAdapter != null){
                    mItemAdapter.addModels(infoModels);
                }
            } else {
                if(!isLoadingMore && infoModels != null && infoModels.size() > 0){
                    if(mItemAdapter != null){
                        mItemAdapter.initModels(infoModels);
                    }
                } else {
                    if(!isLoadingMore && (infoModels == null || infoModels.size() == 0)){
                        // mReNoItem is registered as the list's empty view only when the first
                        // page returns nothing.
                        mEmptyRecyclerView.setEmptyView(mReNoItem);
                    }
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // mTxtTitle is not declared in this class and comes from the superclass, which is why it
        // is null-checked.
        if(mTxtTitle != null){
            mTxtTitle.setText("选择作品集");
        }
        mEmptyRecyclerView =  findViewById(R.id.swipe_target);
        mReNoItem = findViewById(R.id.re_no_item);

        mSwipeRefresh =  findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnLoadMoreListener(this);
    }
    @Override
    public void onLoadMore() {
        // The load-more indicator is closed before the request starts, so it does not wait for the
        // response.
        closeRefreshAndMore();//关闭加载更多
        if(mItemAdapter != null){
            int itemCount = mItemAdapter.getItemCount();
            //满足条件添加加载更多
            if(itemCount >= PAGE_NUM){
                startNum = itemCount + 1;
                endNum = startNum + PAGE_NUM - 1;
                getWorksLists(startNum, endNum,true);
            }
        }
    }

    /**
     * 关闭刷新
     */
    private void closeRefreshAndMore() {
        // Resets both the refresh state and the load-more state so that neither indicator stays
        // visible.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (mSwipeRefresh.isLoadingMore()) {
            mSwipeRefresh.setLoadingMore(false);
        }
    }

    /**
     *  条目点击事件
     * @param infoModel  当前条目的实体
     */
    @Override
    public void itemClick(final StudentWorkbookInfoModel infoModel) {
        if(infoModel == null){
            return;
        }
        //  0 添加  1 替换
        final int isComplete = infoModel.getIsComplete();
        final String bookId = infoModel.getBookId();
        final String bookIntro = infoModel.getBookIntro();
        if(isComplete == 0){
            //添加
            try {
                final AddWorkbookFileModel fileModel = new AddWorkbookFileModel();
                fileModel.setBookId(bookId);
                // mPhoneImageModel is non-null here, because the adapter that reports clicks is
                // created only after initData's null check.
                fileModel.setFileName(mPhoneImageModel.getName());
                fileModel.setFilePath(mPhoneImageModel.getPhotoPath());
                fileModel.setFileType(mPhoneImageModel.getFileType());
                fileModel.setIntro(bookIntro);
                fileModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                // The file record's id is generated on the device as a random UUID.
                fileModel.setId(UUID.randomUUID().toString());
                fileModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                //添加作品集文件
                postAlbumBookFile(fileModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if(isComplete == 1){
                //替换
                MyAlertDialog.showAlertDialog(this, "该作品集已上传了作品，是否替换", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //去替换
                        dialog.dismiss();
                        try {
                            // The workbook's existing file info is changed in place, so the
                            // infoModel passed on already carries the new path, thumbnail and
                            // type. A null file info throws here and is caught below.
                            WorkbookFileModel fileInfo = infoModel.getFileInfo();
                            fileInfo.setFilePath(mPhoneImageModel.getPhotoPath());
                            fileInfo.setThumbnail(mPhoneImageModel.getThumbnail());
                            fileInfo.setFileType(mPhoneImageModel.getFileType());
                            goToAddWorksFile(infoModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 添加作品集文件
     * @param fileModel AddWorkbookFile实体类
     */
    private void postAlbumBookFile(final AddWorkbookFileModel fileModel) {
        HttpUtil http = new HttpUtil();
        String apiUrl = WorkBookMethod.addWorkBookFile();
        RequestParams params = new RequestParams();
        //获取增加作品集文件所需的参数

        String jsonStr = new Gson().toJson(fileModel);
        try {
            params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        http.sendSignPostAsyncRequest(apiUrl, params, new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The loading dialog appears only after more than 100 bytes have been transferred,
                // so small requests can finish without showing it; both result callbacks still
                // close it.
                if(current > 100){
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeLoadingDialog();
                String result = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel.getResponseStatus() == 1) {
                    //返回状态OK
                    if (httpResultModel.getData().equals("true")) {
                        BaseApplication.showStringMsgToast("保存成功");
                        finish();
                    }
                } else {
                    BaseApplication.showStringMsgToast("保存失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeLoadingDialog();
                BaseApplication.showStringMsgToast("保存失败");
            }
        });
    }

    /**
     * 去往添加作品文件的Activity
     * @param infoModel 传递的实体
     */
    private void  goToAddWorksFile(StudentWorkbookInfoModel infoModel){
        Intent intent = new Intent(this,AddWorksActivity.class);
        Bundle bundle = new Bundle();
        // The value 2 and both key strings are what AddWorksActivity reads to tell this caller
        // apart and to get the workbook; they must match that activity.
        bundle.putInt("TYPE_IS_FROM_WHO",2);
        bundle.putSerializable("TYPE_WORKS_FILE_INFOR",infoModel);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing here means going back from AddWorksActivity skips this list.
        finish();
    }
}
