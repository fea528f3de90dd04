/*
 * Shows a paged list of items about the current child, grouped by age, and lets the user replace
 * the child's photo. Pull-to-refresh and load-more both go through getData, which sends a signed
 * GET for the current page. Each page is sorted, split into age groups by setRelatedToMyModels and
 * appended to the adapter. Tapping the adapter header starts a picker (FLAG_PHOTO), then a 1:1
 * crop (FLAG_CLIP), then an upload to the student photo folder. A successful upload fills
 * headerMap, and postUpdateStudentIcon sends both photo paths to the server. The page number,
 * headerMap, uploadHeaderUrl and resultUri are shared by these callbacks, so each step reads what
 * the one before it stored.
 */
package patriarch.more.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.StorageUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yalantis.ucrop.UCrop;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.StudentMethod;
import patriarch.model.MyPhotoModel;
import patriarch.model.UpdateStudentPhotoModel;
import patriarch.teachermanage.adapter.ClassRelatedToMyAdapter;
import patriarch.teachermanage.method.TeacherPlanMethod;
import patriarch.teachermanage.model.RelatedToMyAgeModel;
import patriarch.teachermanage.model.RelatedToMyModel;
import patriarch.teachermanage.widget.MyUCropActivity;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.xutilsupload.xUtilsUpload;

public class ClassRelatedToMyFragment extends BaseFragment implements OnRefreshListener, OnRefreshLoadMoreListener {
    /**
     * Cached so that onCreateView inflates and wires the layout only once; later calls return the
     * same view.
     */
    private View mView;
    private SmartRefreshLayout smartRefreshLayout;
    private ClassRelatedToMyAdapter adapter;
    ArrayList<RelatedToMyModel> relatedToMyModels;
    /**
     * Page numbers start at 1; each request asks for pageSize (20) items of that page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Request codes that tell onActivityResult whether the result is the picked file or the
     * cropped image.
     */
    private static final int FLAG_CLIP = 2, FLAG_PHOTO = 1;
    /**
     * Filled by initData from the current child id and sent as StudentId in the photo update.
     */
    private String mStudentId;

    /**
     * Static, so it is shared by every instance of the fragment; after a successful photo update
     * it receives a message with what = 0 and the cropped file path.
     */
    private static Handler cHandler;
    /**
     * Kept from the crop result so the update callback can still send its path to cHandler.
     */
    private Uri resultUri;

    //上传头像
    private ProgressDialog mDialog;

    /**
     * Server save path of the upload started last; callBack reads it once the upload has finished.
     */
    private String uploadHeaderUrl = "";
    /**
     * Key 0 holds the head photo path and key 1 the full photo path; one successful upload fills
     * both with the same path, and the map is cleared once the update request ends.
     */
    private HashMap<Integer, String> headerMap = new HashMap<Integer, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //注册eventBus订阅消息
        EventBus.getDefault().register(this);
        // The registration is undone in onDestroy.
        super.onCreate(savedInstanceState);
    }

    /**
     * @param rammInfo 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyPhotoModel rammInfo) {
        // The event's content is not read; any non-null MyPhotoModel reloads the list from page 1.
        if (rammInfo != null) {
            onRefresh(smartRefreshLayout);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_related_to_my, container, false);
            initView(mView);
        }
        return mView;
    }

    /**
     * Only sets mStudentId; the list request reads the child id from GlobalVariable itself, so it
     * does not depend on this having run.
     */
    @Override
    protected void initLazyData() {
        initData();
    }

    private void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.x_recycler_view);
        // The refresh layout's id is taken from a different R class than the recycler view's.
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(com.melvelor.patriarch.R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        adapter = new ClassRelatedToMyAdapter(getActivity());
        adapter.setOnClassRelatedToMyListener(new ClassRelatedToMyAdapter.OnClassRelatedToMyListener() {
            @Override
            public void headerClick() {
                int fromType = 1;
                //选择照片的个数
                int selFileNum = 1;
                int loaderType = 1;
                // One file is requested with FLAG_PHOTO, and the fragment is passed in, so the
                // result comes back to this fragment's onActivityResult.
                LocalFileBundle bundle = new LocalFileBundle.LocalFileBundleBuilder()
                        .setFragment(ClassRelatedToMyFragment.this)
                        .setActivity(getActivity())
                        .setLoaderType(loaderType)
                        .setSelFileNum(selFileNum) //选择文件个数
                        .setFromType(fromType)
                        .setRequestCode(FLAG_PHOTO)
                        .build();
                bundle.startFragmentForResult();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The first page is requested as soon as the view is built.
        getData();
    }

    private void initData() {
        mStudentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
    }

    private void getData() {
        // The child id is read at request time, so after the current child changes, the next
        // refresh loads that child's list.
        String relativeMyStr = TeacherPlanMethod.getClassRelateToMyList(GlobalVariable.getGlobalVariable().getCurrentChildId(), page, pageSize);
        getRelatedToMyList(relativeMyStr);
    }

    private void getRelatedToMyList(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseStr = responseInfo.result.trim();
                ZLog.d("与我相关=" + responseStr);
                HttpResultModel resultModel = HttpResultInfo.strToHttpCodeData(responseStr);
                // The list endpoint reports success as status 200, while the upload and update
                // callbacks below check for 1.
                if (resultModel.getResponseStatus() == 200) {
                    Gson gson = new Gson();
                    relatedToMyModels = gson.fromJson(resultModel.getData(), new TypeToken<ArrayList<RelatedToMyModel>>() {
                    }.getType());

                    // Appends to whatever the adapter already holds; onRefresh empties it first,
                    // so a refresh replaces the list.
                    setRelatedToMyModels(relatedToMyModels);
                } else {
                    BaseApplication.showStringMsgToast("加载数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                // Rolls back the increment made in onLoadMore, but never below page 1.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }

    /**
     * A null or empty page changes nothing, so an empty last page leaves the shown list as it is.
     */
    public void setRelatedToMyModels(ArrayList<RelatedToMyModel> relatedToMyModels) {
        if (relatedToMyModels != null && !relatedToMyModels.isEmpty() && adapter != null) {
            ArrayList<RelatedToMyAgeModel> mDatas = new ArrayList<>();
            //按年龄排序
            // Ages keep the order in which they first come (the server sends the newest first), and
            // the sort is stable, so the items of one age keep their order too.
            final List<String> ages = new ArrayList<>();
            for (RelatedToMyModel data : relatedToMyModels) {
                if (!ages.contains(data.age)) {
                    ages.add(data.age);
                }
            }
            // Orders items by where their age first appears. For ages arriving B, A, B, the list
            // ages is [B, A], the indexes are 0, 1, 0, and the result is B, B, A.
            Collections.sort(relatedToMyModels, new Comparator<RelatedToMyModel>() {
                @Override
                public int compare(RelatedToMyModel o1, RelatedToMyModel o2) {
                    return ages.indexOf(o1.age) - ages.indexOf(o2.age);
                }
            });
            //按年龄分组
            List<RelatedToMyModel> list = new ArrayList<>();
            // The first group is seeded with the first item's age, and the loop below then adds
            // that first item to it. Grouping only covers the list passed in, so an age that spans
            // two pages gets a group from each call.
            String string = relatedToMyModels.get(0).age;
            RelatedToMyAgeModel model = new RelatedToMyAgeModel();
            model.setAge(string);
            model.setRelatedArrayList(list);
            mDatas.add(model);
            // Groups are built from runs of equal age. The sort made equal ages adjacent, so ages
            // A, B, A give two groups: [A, A], [B]. Every age must be non-null, or equals throws.
            for (RelatedToMyModel data : relatedToMyModels) {
                if (data.age.equals(string)) {
                    list.add(data);
                } else {
                    string = data.age;
                    list = new ArrayList<>();
                    RelatedToMyAgeModel model1 = new RelatedToMyAgeModel();
                    model1.setAge(string);
                    model1.setRelatedArrayList(list);
                    list.add(data);
                    mDatas.add(model1);
                }
            }

            // Each call hands the adapter only the groups built from this one page.
            adapter.addDataModel(mDatas);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回0就是没有返回数据
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case FLAG_PHOTO:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The picker returns the chosen files as a parcelable list under the key
                        // "SEL_FILE_MODEL"; only the first entry is used.
                        ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                        if (fileModels != null && fileModels.size() > 0) {
                            //只取第一个
                            FileModel model = fileModels.get(0);
                            if (model != null) {
                                // Only a file of type 0 goes on to cropping; for any other type
                                // nothing further happens.
                                if (model.getFileType() == 0) {
                                    String fileName = model.getFileName();
                                    //没有后缀时默认用.jpg
                                    String sub = ".jpg";
                                    if (!TextUtils.isEmpty(fileName)) {
                                        //截取文件后缀
                                        int point = fileName.lastIndexOf(".");
                                        if (point != -1) {
                                            // The suffix keeps its dot: "a.png" gives ".png", and
                                            // a name without a dot keeps the ".jpg" default.
                                            sub = fileName.substring(point, fileName.length());
                                        }
                                    }
                                    UCrop.Options options = new UCrop.Options();
                                    options.setHideBottomControls(true);
                                    options.setFreeStyleCropEnabled(false);
                                    // The crop is written to the local photo folder under the
                                    // current time in milliseconds plus the source suffix, so each
                                    // crop gets its own file.
                                    UCrop uCrop = UCrop.of(Uri.parse(model.getFilePath())
                                            , Uri.parse(StorageUtils.getLocalPhotoFolderUrl(getActivity()) + System.currentTimeMillis() + sub));
                                    //设置宽高比(这里为 1:1)
                                    uCrop.withAspectRatio(1f, 1f);
                                    //设置剪裁最大宽高(800*800)
                                    uCrop.withMaxResultSize(800, 800);
                                    uCrop.withOptions(options);
                                    //自定义样式
                                    Intent intent = uCrop.getIntent(getActivity());
                                    // Only the target class changes to MyUCropActivity; the extras
                                    // UCrop put into the intent (source, destination, ratio, size,
                                    // options) stay as they are.
                                    intent.setClass(getActivity(), MyUCropActivity.class);
                                    startActivityForResult(intent, FLAG_CLIP);
                                }
                            } else {
                                ToastUtils.shortToastMessage(getActivity(), "Cannot retrieve selected image");
                            }
                        } else {
                            ToastUtils.shortToastMessage(getActivity(), "fileModels无数据");
                        }
                    }
                    break;
                case FLAG_CLIP:
                    if (data != null) {
                        resultUri = UCrop.getOutput(data);
                        if (resultUri != null) {
                            // The local path of the crop output becomes the source file for the
                            // upload.
                            getImageToView(resultUri.getPath());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Static, so the handler set here is seen by every instance and by later ones too.
     */
    public static void setHandler(Handler handler) {
        cHandler = handler;
    }

    /**
     * 上传裁剪之后的头像
     *
     * @param relativePath
     */
    private synchronized void getImageToView(final String relativePath) {
        showLoadingDialog("头像上传中...");
        String pathStudentPhoto = UploadFileServerPath.pathStudentPhoto;
        UploadFileModel uploadModel = new UploadFileModel(relativePath);
        uploadModel.setServerId(UUID.randomUUID().toString());
        uploadModel.setServerName(uploadModel.getServerId() + "." + uploadModel.getExtensionFile());
        uploadModel.setServerSavePath(pathStudentPhoto + uploadModel.getServerName());
        uploadHeaderUrl = uploadModel.getServerSavePath();
        xUtilsUpload xUtilsUpload = new xUtilsUpload(uploadModel, callBack);
        xUtilsUpload.xUtilsUploadFile();
    }

    /**
     * 解析返回的格式对象
     */
    private RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JSONObject obj;
            try {
                obj = new JSONObject(responseInfo.result);
                String sInfo = obj.getString("ResponseStatus");
                // The upload response carries its status as the string "1", unlike the numeric
                // checks used elsewhere.
                if (sInfo.equals("1")) {
                    String sMsg = obj.getString("Data");
                    Gson gson = new Gson();
                    UploadJsonDataModel uploadJsonDataModel = gson.fromJson(sMsg, UploadJsonDataModel.class);
                    if (uploadJsonDataModel != null) {
                        if (uploadJsonDataModel.getIsSuccess()) {
                            // An existing entry is never replaced, so if the map was not cleared
                            // since an earlier upload, the earlier path is the one sent.
                            if (!headerMap.containsKey(0)) {
                                headerMap.put(0, uploadHeaderUrl);
                            }

                            if (!headerMap.containsKey(1)) {
                                headerMap.put(1, uploadHeaderUrl);
                            }

                            // After the two puts above, the map always holds both keys, so this
                            // holds for every successful upload.
                            if (headerMap.size() == 2) {
                                ToolBarActivity activity = new ToolBarActivity();
                                // This closes the dialog of a new ToolBarActivity, not mDialog;
                                // the fragment's own dialog is closed by postUpdateStudentIcon's
                                // callbacks.
                                activity.closeLoadingDialog();
                                UpdateStudentPhotoModel model = new UpdateStudentPhotoModel();
                                model.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                                model.setStudentId(mStudentId);
                                model.setFullPhoto(headerMap.get(1));
                                model.setHeadPhoto(headerMap.get(0));
                                postUpdateStudentIcon(model);
                            }
                        } else {
                            closeLoadingDialog();
                            BaseApplication.showStringMsgToast("保存失败");
                        }
                    }
                } else {
                    closeLoadingDialog();
                    BaseApplication.showStringMsgToast("保存失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Log.d("UpdateHeader", "onFailure  msg:" + msg);
            closeLoadingDialog();
            BaseApplication.showErrorNetworkToast();
        }
    };

    /**
     * 修改头像
     *
     * @param model
     */
    private void postUpdateStudentIcon(UpdateStudentPhotoModel model) {
        // Without a model nothing is sent, but the loading dialog is still closed.
        if (model == null) {
            closeLoadingDialog();
            return;
        }
        String postUrl = StudentMethod.postUpdateStudentPhoto();
        Gson gson = new Gson();
        String jsonDataStr = gson.toJson(model);
        RequestParams params = new RequestParams();
        try {
            // The model is sent as a UTF-8 JSON body.
            StringEntity stringEntity = new StringEntity(jsonDataStr, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // Because it runs in finally, the request is sent even if building the entity failed,
            // and then it goes without a body.
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendToKenPostAsyncRequest(postUrl, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String modifyJson = responseInfo.result.trim();
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(modifyJson);
                    // Cleared on success and on failure, so the next upload starts with an empty
                    // map and both keys take its path.
                    headerMap.clear();
                    closeLoadingDialog();
                    // Only status 1 shows a toast; any other status just clears the map and closes
                    // the dialog.
                    if (resultModel.getResponseStatus() == 1) {
                        if (resultModel.getData() != null) {
                            //修改当前学生头像信息
                            GlobalVariable.getGlobalVariable().setCurrentChildHeader(resultModel.getData());
                            adapter.notifyDataSetChanged();
                            if (cHandler != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                // The message carries the local path of the cropped file, not the
                                // server path.
                                msg.obj = resultUri.getPath();
                                cHandler.sendMessage(msg);
                            }
                            BaseApplication.showStringMsgToast("上传成功");
                        } else {
                            BaseApplication.showStringMsgToast("上传失败");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    BaseApplication.showErrorNetworkToast();
                    headerMap.clear();
                    closeLoadingDialog();
                }

            });
        }
    }

    public void showLoadingDialog(String msg) {
        // A dialog that still exists is reused; after closeLoadingDialog a new one is made for the
        // current activity.
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
        }
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(msg);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    public void closeLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Set to null so that the next showLoadingDialog builds a new dialog.
            mDialog = null;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The load-more spinner is stopped at once instead of waiting for the response.
        smartRefreshLayout.finishLoadMore();
        // The page number advances before the request. A failed request rolls it back, so the
        // next load asks for the same page again.
        page += 1;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner is stopped at once. Resetting the page and emptying the adapter before the
        // request makes page 1 replace the list instead of being added to it.
        smartRefreshLayout.finishRefresh();
        page = 1;
        if (adapter != null) {
            adapter.deleteMDatas();
        }
        getData();
    }
}
