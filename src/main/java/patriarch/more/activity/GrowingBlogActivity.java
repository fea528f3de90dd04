/*
 * Shows a paged list of class dynamics for the current child, with pull-to-refresh, load-more, a
 * like button, an item tap that opens CommentActivity and a picture tap that opens PhotoView. A
 * refresh resets page to 1 and empties models, while load-more raises page. Both then go through
 * getDynamicData to getRecordList, whose shared callbacks read isRefresh to decide whether the
 * response replaces or extends the adapter, and whether page must be rolled back. addGood updates
 * the tapped row in place instead of reloading. A DynamicChangeModel event received through
 * EventBus triggers the same reload as a refresh.
 */
package patriarch.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.browse.CommentActivity;
import patriarch.common.browse.PhotoView;
import patriarch.common.method.HomePageMethod;
import patriarch.home.entity.HomeWorkTaskDetailsEntity;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.AddGoodModel;
import patriarch.model.DynamicChangeModel;
import patriarch.model.DynamicClassModel;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.MyPhotoModel;
import patriarch.more.adapter.MyDynamicClassDynamicAdapter;
import patriarch.teachermanage.method.TeacherPlanMethod;

public class GrowingBlogActivity extends VBaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private ImageView imgBack;
    private LinearLayout layoutNoData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Tells the shared response callbacks whether to replace or append rows and whether a miss
     * must roll page back. It is set before every request.
     */
    private boolean isRefresh = true;
    /**
     * 1-based page number sent to the server. It is raised before a load-more request and lowered
     * again when that request yields nothing.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Every item loaded since the last refresh. A refresh replaces it with an empty list, and
     * load-more sends a request only while it is non-empty.
     */
    private ArrayList<DynamicClassModel.DataBean> models;
    private MyDynamicClassDynamicAdapter dynamicDynamicAdapter;
    /**
     * Read in initData and sent with each like request together with userId.
     */
    private String studentId;
    private String userId;

    /**
     * Static launcher. No extras are needed because the child and user are read from
     * GlobalVariable.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, GrowingBlogActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);

        return R.layout.activity_growing_blog;
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so onDynamicChangeModel receives events
        // only while the screen exists.
        EventBus.getDefault().register(this);
        imgBack = findViewById(R.id.img_back);
        layoutNoData = findViewById(R.id.layout_no_data);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(com.melvelor.patriarch.R.id.recycler_view);
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        dynamicDynamicAdapter = new MyDynamicClassDynamicAdapter();
        recyclerView.setAdapter(dynamicDynamicAdapter);

        dynamicDynamicAdapter.setClickLister(new MyDynamicClassDynamicAdapter.OnGoodClickLister() {
            @Override
            public void onGood(DynamicClassModel.DataBean bean, int position) {

                addGood(position, bean);
            }

            @Override
            public void onItem(int position, DynamicClassModel.DataBean bean) {
                // Copies the list item into the DynamicModel that CommentActivity reads. Fields
                // the list item lacks are filled with empty strings, null or 0, and its booleans
                // become 1 or 0.
                DynamicModel model = new DynamicModel();
                model.setDynamicId(bean.getDynamicId());
                model.setDynamicType(bean.getDynamicType());
                model.setDynamicTitle(bean.getDynamicTitle());
                model.setAddDate(bean.getAddDate());
                model.setBirthday("");
                model.setAppraiseList(null);
                model.setCommentNum(bean.getCommentNum());
                model.setContent(bean.getContent());
                model.setData(null);
                model.setFileLink(null);
                model.setFoodList(null);
                if(bean.isAllowComment()) {
                    model.setIsAllowComment(1);
                } else {
                    model.setIsAllowComment(0);
                }
                if(bean.isManage()) {
                    model.setIsManage(1);
                } else {
                    model.setIsManage(0);
                }
                if(bean.isPraise()) {
                    model.setIsPraise(1);
                } else {
                    model.setIsPraise(0);
                }
                model.setIsPrivate(0);
                model.setLink(null);
                model.setLocation("");
                model.setPraiseCount(bean.getPraiseNum());
                model.setPraiseUserNameList(bean.getPraiseUserNameList());
                model.setTagList(null);
                model.setViewNum(0);
                List<DynamicPhotoModel> list = new ArrayList<>();
                // This local list shadows the models field, so the converted photos never reach
                // the loaded-items list.
                ArrayList<DynamicPhotoModel> models = new ArrayList<>();
                List<DynamicClassModel.DataBean.PhotoListBean> photoList = bean.getPhotoList();
                if (!photoList.isEmpty()) {
                    for (DynamicClassModel.DataBean.PhotoListBean modelBean : photoList) {
                        models.add(getDynamicPhotoModel(modelBean));
                    }
                }
                // Photos are added first and videos after them, so the detail model keeps that
                // media order.
                list.addAll(models);
                if (null != bean.getVideoList() && !bean.getVideoList().isEmpty()) {
                    for (int i = 0; i < bean.getVideoList().size(); i++) {
                        // Videos are stored as DynamicPhotoModel too, but unlike photos they carry
                        // no adder id, width or height.
                        DynamicPhotoModel photoModel = new DynamicPhotoModel();
                        photoModel.setId(bean.getVideoList().get(i).getId());
                        photoModel.setAddDate(bean.getVideoList().get(i).getAddDate());
                        photoModel.setDes(bean.getVideoList().get(i).getDes());
                        if(bean.getVideoList().get(i).isManage()) {
                            photoModel.setIsManage(1);
                        } else {
                            photoModel.setIsManage(0);
                        }
                        photoModel.setPhotoName(bean.getVideoList().get(i).getPhotoOrVideoName());
                        photoModel.setPhotoPath(bean.getVideoList().get(i).getPhotoOrdVideoPath());
                        photoModel.setThumbnail(bean.getVideoList().get(i).getThumbnail());
                        photoModel.setIsFavorite(bean.getVideoList().get(i).isFavorite() ? 1 : 0);
                        list.add(photoModel);
                    }
                }
                // The cast holds because list was created as an ArrayList.
                model.setImageList((ArrayList<DynamicPhotoModel>) list);
                model.setSenderId(bean.getSenderId());
                model.setSenderName(bean.getSenderName());
                model.setSenderPhoto(bean.getSenderPhoto());
                model.setShowStatus(bean.getShowState());
                Intent intent = new Intent(GrowingBlogActivity.this, CommentActivity.class);
                Bundle bundle = new Bundle();
                // The model and the row position both travel in the extras under CommentActivity's
                // keys.
                bundle.putSerializable(CommentActivity.OBJECT_MODEL, model);

                bundle.putInt(CommentActivity.OBJECT_POSITION, position);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onClickPic(List<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean> photoList, int position) {
                gotoShowPhoto(photoList, position);
            }
        });
        // The first page is loaded through this automatic refresh, which reaches onRefresh through
        // the listener set in initLister.
        refreshLayout.autoRefresh();
    }

    /**
     * Converts one photo entry for the detail model, turning its favorite and manage flags into 1
     * or 0 and keeping its adder id and size.
     */
    private static DynamicPhotoModel getDynamicPhotoModel(DynamicClassModel.DataBean.PhotoListBean modelBean) {
        DynamicPhotoModel photoModel = new DynamicPhotoModel();
        photoModel.setDes(modelBean.getDes());
        photoModel.setAddDate(modelBean.getAddDate());
        photoModel.setPhotoName(modelBean.getPhotoOrVideoName());
        photoModel.setId(modelBean.getId());
        photoModel.setPhotoPath(modelBean.getPhotoOrdVideoPath());
        photoModel.setThumbnail(modelBean.getThumbnail());
        if(modelBean.isFavorite()) {
            photoModel.setIsFavorite(1);
        } else {
            photoModel.setIsFavorite(0);
        }
        if(modelBean.isManage()) {
            photoModel.setIsManage(1);
        } else {
            photoModel.setIsManage(0);
        }
        photoModel.setAdderId(modelBean.getAdderId());
        photoModel.setWidth(modelBean.getWidth());
        photoModel.setHeight(modelBean.getHeight());
        return photoModel;
    }

    /**
     * Maps the tapped item's media to MyPhotoModel entries and opens PhotoView at the tapped
     * index. The file name fills both photoName and activityName, and the dynamic id becomes each
     * entry's id.
     */
    private void gotoShowPhoto(List<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean> photoList, int position) {
        ArrayList<MyPhotoModel> photoModels = new ArrayList<>();
        for (HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean modelBean : photoList) {
            MyPhotoModel photoModel = new MyPhotoModel();
            photoModel.photoPath = modelBean.getFilePath();
            photoModel.thumbnail = modelBean.getThumbnail();
            photoModel.isFileType = modelBean.getFileType();
            photoModel.id = modelBean.getDynamicId();
            photoModel.photoName = modelBean.getFileName();
            photoModel.activityName = modelBean.getFileName();
            photoModel.isFavorite = modelBean.getIsFavorite();
            photoModels.add(photoModel);
        }

        Intent intent = new Intent(GrowingBlogActivity.this, PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", photoModels);
        bundle.putInt("ImagePosition", position);
        bundle.putInt("ImageCollection", 2);
        bundle.putBoolean("is_show_collection_download", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Both ids are cached here for addGood, while getDynamicData reads the child id again on
        // each request.
        studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
    }


    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        }
    }

    /**
     * Posts a like as a UTF-8 JSON body. On success the bean is updated in place rather than the
     * list being reloaded.
     */
    private void addGood(final int position, DynamicClassModel.DataBean dataBean) {

        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(dataBean.getDynamicId());
        addGoodModel.setDynamicType(dataBean.getDynamicType());
        addGoodModel.setObjectSenderId(dataBean.getSenderId());
        addGoodModel.setStudentId(studentId);
        addGoodModel.setUserId(userId);
        String url = HomePageMethod.addGood();
        RequestParams params = new RequestParams();
        String s = new Gson().toJson(addGoodModel);
        try {
            StringEntity stringEntity = new StringEntity(s, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);

                // A like counts only when responseStatus is 1 and data is the string "true". Any
                // other data with status 1 changes nothing and shows no message, while a status
                // other than 1 shows the network error toast.
                if (resultModel.getResponseStatus() == 1) {
                    if (resultModel.getData() != null && !resultModel.getData().isEmpty()) {
                        if (resultModel.getData().equals("true")) {
                            dataBean.setPraise(true);
                            // The count and name list are updated locally so the row redraws
                            // without a refetch. For example, praiseNum 4 becomes 5 and the
                            // current relation name is appended.
                            dataBean.setPraiseNum(dataBean.getPraiseNum() + 1);
                            // A missing name list is replaced by a new one that holds only this
                            // name.
                            if (dataBean.getPraiseUserNameList() == null) {
                                ArrayList<String> strings = new ArrayList<>();
                                strings.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                                dataBean.setPraiseUserNameList(strings);
                            } else {
                                dataBean.getPraiseUserNameList().add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                            }
                            // position is the row index captured when the click happened.
                            dynamicDynamicAdapter.notifyItemChanged(position);
                        }
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Ends both indicators because the same callbacks serve both refresh and load-more.
     */
    private void finishRefreshLayout() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * page is restored if the request fails or returns nothing, so the next load-more asks for the
     * same page again.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        page++;
        getDynamicData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging and starts a fresh models list before asking for page 1.
        isRefresh = true;
        page = 1;
        models = new ArrayList<>();
        getDynamicData(true);
    }

    /**
     * isShow selects the refresh path, which always sends a request. The load-more path sends one
     * only once items exist. For example, with models empty, onLoadMore raises page from 1 to 2,
     * then this method lowers it back to 1 and only closes the footer.
     */
    private void getDynamicData(boolean isShow) {
        GlobalVariable.getGlobalVariable().getCurrentUserId();
        String currentChildId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        if (isShow) {
            String recordList = TeacherPlanMethod.getClassRecordList(currentChildId, page, pageSize);
            getRecordList(recordList);
        } else {
            if (models != null && models.size() > 0) {
                models.get(models.size() - 1).getAddDate();
                String recordList = TeacherPlanMethod.getClassRecordList(currentChildId, page, pageSize);
                getRecordList(recordList);
            } else {
                page--;
                refreshLayout.finishLoadMore();
            }
        }

    }

    /**
     * Shared by refresh and load-more. isRefresh is read when the response arrives, not when the
     * request is sent.
     */
    private void getRecordList(final String url) {
        ZLog.e("url:" + url);
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The indicators close first, so they stop even when parsing yields nothing.
                finishRefreshLayout();

                String result = responseInfo.result.trim();
                ZLog.e("我的动态:" + result);
                // The url is handed to JsonUtil as well. A null result is handled like a code
                // other than 200.
                DynamicClassModel data = JsonUtil.fromJson(result, new DynamicClassModel(), url);
                // Only code 200 changes the adapter: an empty list clears it on refresh. A failed
                // response leaves earlier items on screen.
                if (data != null && data.getCode() == 200) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        models.addAll(data.getData());
                        if (isRefresh) {
                            // On refresh the adapter takes the new page alone. Because models was
                            // emptied in onRefresh, both now hold just page 1.
                            dynamicDynamicAdapter.setNewData(data.getData());
                        } else {
                            dynamicDynamicAdapter.addData(data.getData());
                        }
                    } else if (isRefresh) {
                        dynamicDynamicAdapter.setNewData(null);
                    } else {
                        // An empty load-more page rolls back. For example, if page 3 returns no
                        // items, page returns to 2 and the next load-more asks for 3 again.
                        page--;
                    }
                } else if (!isRefresh) {
                    // A refused load-more: the next one asks for this page again.
                    page--;
                }
                // Visibility follows the adapter count, not this response. A failed load-more over
                // existing rows therefore keeps the list on screen.
                if (dynamicDynamicAdapter.getItemCount() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("我的动态异常:" + e.getMessage());
                // A failed refresh leaves page at 1, and a failed load-more is rolled back the
                // same way as in the success path.
                if (!isRefresh) {
                    page--;
                }
                BaseApplication.showErrorNetworkToast();
                finishRefreshLayout();
                if (dynamicDynamicAdapter.getItemCount() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reloads the list from the first page when a dynamic has changed.
     *
     * @param changeModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicChangeModel(DynamicChangeModel changeModel) {
        // Does the same reset as onRefresh, but without the header animation. It runs on the main
        // thread, so the response handling can touch the views.
        isRefresh = true;
        page = 1;
        models = new ArrayList<>();
        getDynamicData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
