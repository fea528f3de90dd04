/*
 * Shows the current child's dynamic posts as a paged list with pull-to-refresh and load-more,
 * fetched ten rows at a time by a signed GET request. onRefresh, onLoadMore and incoming
 * DynamicChangeModel events each set isRefresh and page and then call getDynamicData. Its callback
 * either replaces or appends the adapter's rows, and it rolls page back when a load-more fails or
 * brings nothing. Row taps become a DynamicModel for CommentActivity, picture taps become a
 * MyPhotoModel list for PhotoOrVideoShareView, and like taps send a signed POST that updates the
 * row in place. initData must have set studentId and userId before the first request, and
 * onDestroy undoes the EventBus registration made in initView.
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
import patriarch.common.browse.PhotoOrVideoShareView;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.common.method.HomePageMethod;
import patriarch.home.entity.HomeWorkTaskDetailsEntity;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.AddGoodModel;
import patriarch.model.DynamicChangeModel;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.DynamicVideoModel;
import patriarch.model.MyPhotoModel;
import patriarch.more.adapter.MyDynamicDynamicAdapter;
import patriarch.more.entity.MyDynamicEntity;

// 成长动态
public class GrowingDynamicActivity extends VBaseActivity
        implements View.OnClickListener, OnRefreshLoadMoreListener {

    private ImageView imgBack;

    private LinearLayout layoutNoData;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyDynamicDynamicAdapter dynamicDynamicAdapter;

    /**
     * Read from GlobalVariable in initData; used as the owner of the requested dynamics and as the
     * liker's student id in addGood.
     */
    private String studentId;
    /**
     * Sent as the liking user's id in addGood.
     */
    private String userId;
    // 是否是刷新操作【true：刷新数据操作，false：加载更多】
    private boolean isRefresh = true;
    // 当前分页数
    private int page = 1;
    // 每页显示行数
    private int pageSize = 10;

    /**
     * 启动当前页面
     */
    public static void startAct(Activity act) {
        // Carries no extras: the child and user shown here are read from GlobalVariable in
        // initData.
        act.startActivity(new Intent(act, GrowingDynamicActivity.class));
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_growing_dynamic;
    }

    @Override
    public void initView() {
        super.initView();
        // Registered before any request is made, so a DynamicChangeModel posted while this page is
        // open triggers a reload; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        imgBack = (ImageView) findViewById(R.id.img_back);

        layoutNoData = findViewById(R.id.layout_no_data);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(com.melvelor.patriarch.R.id.recycler_view);

        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        //设置显示格式为Footer样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        // The adapter starts empty; rows arrive only through setNewData and addData in
        // getDynamicData's callback.
        dynamicDynamicAdapter = new MyDynamicDynamicAdapter();
        recyclerView.setAdapter(dynamicDynamicAdapter);
        dynamicDynamicAdapter.setClickLister(new MyDynamicDynamicAdapter.OnGoodClickLister() {
            @Override
            public void onGood(MyDynamicEntity.DataBean model, int position) {
                addGood(position, model);
            }

            @Override
            public void onItem(int position, MyDynamicEntity.DataBean model) {
                // Copies the tapped list row into the DynamicModel shape that CommentActivity
                // reads: booleans become 1/0 flags, and fields the list row does not carry are set
                // to null, zero or an empty string.
                DynamicModel dynamicModel = new DynamicModel();
                dynamicModel.setDynamicId(model.getDynamicId());
                dynamicModel.setDynamicType(model.getDynamicType());
                dynamicModel.setDynamicTitle(model.getDynamicTitle());
                dynamicModel.setAddDate(model.getAddDate());
                dynamicModel.setBirthday("");
                dynamicModel.setAppraiseList(null);
                dynamicModel.setCommentNum(model.getCommonCount());
                dynamicModel.setContent(model.getContent());
                dynamicModel.setData(null);
                dynamicModel.setFileLink(null);
                dynamicModel.setFoodList(null);

                // Each photo is converted with getDynamicPhotoModel; an empty photo list yields an
                // empty image list, not null.
                List<MyDynamicEntity.DataBean.PhotoListBean> imageList = model.getPhotoList();
                ArrayList<DynamicPhotoModel> photoModels = new ArrayList<>();
                if (!imageList.isEmpty()) {
                    for (MyDynamicEntity.DataBean.PhotoListBean photoListBean : imageList) {
                        DynamicPhotoModel photoModel = getDynamicPhotoModel(photoListBean);
                        photoModels.add(photoModel);
                    }
                }
                dynamicModel.setImageList(photoModels);
                // For example, a row with allowComment true and manage false gives IsAllowComment
                // 1 and IsManage 0.
                if (model.isAllowComment()) {
                    dynamicModel.setIsAllowComment(1);
                } else {
                    dynamicModel.setIsAllowComment(0);
                }
                if (model.isManage()) {
                    dynamicModel.setIsManage(1);
                } else {
                    dynamicModel.setIsManage(0);
                }

                if (model.isSelfPraise()) {
                    dynamicModel.setIsPraise(1);
                } else {
                    dynamicModel.setIsPraise(0);
                }

                dynamicModel.setIsPrivate(0);
                dynamicModel.setLink(null);
                dynamicModel.setLocation(model.getLocation());
                dynamicModel.setPraiseCount(model.getPraiseCount());
                dynamicModel.setPraiseUserNameList(model.getPraiseUserNameList());
                dynamicModel.setTagList(null);
                dynamicModel.setViewNum(0);

                // Videos arrive as the same PhotoListBean type as photos; getDynamicVideoModel
                // puts their path into the MP4 URL instead of a photo path.
                List<MyDynamicEntity.DataBean.PhotoListBean> videoList = model.getVideoList();
                ArrayList<DynamicVideoModel> videoModels = new ArrayList<>();
                if (!videoList.isEmpty()) {
                    for (MyDynamicEntity.DataBean.PhotoListBean videoListBean : videoList) {
                        DynamicVideoModel videoModel = GrowingDynamicActivity.getDynamicVideoModel(videoListBean);
                        videoModels.add(videoModel);
                    }
                }
                dynamicModel.setVideoList(videoModels);

                dynamicModel.setSenderId(model.getSenderId());
                dynamicModel.setSenderName(model.getSenderName());
                dynamicModel.setSenderPhoto(model.getSenderPhoto());
                dynamicModel.setShowStatus(model.getShowState());

                // The row position travels under OBJECT_POSITION alongside the serialized model.
                Intent intent = new Intent(GrowingDynamicActivity.this, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(CommentActivity.OBJECT_MODEL, dynamicModel);
                bundle.putInt(CommentActivity.OBJECT_POSITION, position);
                bundle.putString("student_id", GlobalVariable.getGlobalVariable().getCurrentUserId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onClickPic(List<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean> picList, int position) {
                gotoShowPhoto(picList, position);
            }
        });

        //显示加载中
        refreshLayout.autoRefresh();
    }

    /**
     * Maps one list photo to a DynamicPhotoModel field by field, turning the favorite and manage
     * booleans into 1 or 0.
     */
    private static DynamicPhotoModel getDynamicPhotoModel(MyDynamicEntity.DataBean.PhotoListBean photoListBean) {
        DynamicPhotoModel photoModel = new DynamicPhotoModel();
        photoModel.setDes(photoListBean.getDes());
        photoModel.setAddDate(photoListBean.getAddDate());
        photoModel.setPhotoName(photoListBean.getPhotoOrVideoName());
        photoModel.setId(photoListBean.getId());
        photoModel.setPhotoPath(photoListBean.getPhotoOrdVideoPath());
        photoModel.setThumbnail(photoListBean.getThumbnail());
        if (photoListBean.isFavorite()) {
            photoModel.setIsFavorite(1);
        } else {
            photoModel.setIsFavorite(0);
        }
        if (photoListBean.isManage()) {
            photoModel.setIsManage(1);
        } else {
            photoModel.setIsManage(0);
        }
        photoModel.setAdderId(photoListBean.getAdderId());
        photoModel.setWidth(photoListBean.getWidth());
        photoModel.setHeight(photoListBean.getHeight());
        return photoModel;
    }
    /**
     * Same mapping as getDynamicPhotoModel, except that the name and path go to the video name and
     * MP4 URL fields.
     */
    private static DynamicVideoModel getDynamicVideoModel(MyDynamicEntity.DataBean.PhotoListBean videoListBean) {
        DynamicVideoModel videoModel = new DynamicVideoModel();
        videoModel.setDes(videoListBean.getDes());
        videoModel.setAddDate(videoListBean.getAddDate());
        videoModel.setVideoName(videoListBean.getPhotoOrVideoName());
        videoModel.setId(videoListBean.getId());
        videoModel.setMp4Url(videoListBean.getPhotoOrdVideoPath());
        videoModel.setThumbnail(videoListBean.getThumbnail());
        if (videoListBean.isFavorite()) {
            videoModel.setIsFavorite(1);
        } else {
            videoModel.setIsFavorite(0);
        }
        if (videoListBean.isManage()) {
            videoModel.setIsManage(1);
        } else {
            videoModel.setIsManage(0);
        }
        videoModel.setAdderId(videoListBean.getAdderId());
        videoModel.setWidth(videoListBean.getWidth());
        videoModel.setHeight(videoListBean.getHeight());
        return videoModel;
    }

    //跳转到查看图片页面
    private void gotoShowPhoto(List<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean> picList, int position) {
        // Builds one MyPhotoModel per item, in list order, so position still indexes the tapped
        // entry in the viewer; the file name fills both photoName and activityName.
        ArrayList<MyPhotoModel> photoList = new ArrayList<>();
        for (HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean bean : picList) {
            MyPhotoModel photoModel = new MyPhotoModel();
            photoModel.photoPath = bean.getFilePath();
            photoModel.thumbnail = bean.getThumbnail();
            photoModel.isFileType = bean.getFileType();
            photoModel.id = bean.getId();
            photoModel.photoName = bean.getFileName();
            photoModel.activityName = bean.getFileName();
            photoList.add(photoModel);
        }

        Intent intent = new Intent(this, PhotoOrVideoShareView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", photoList);
        bundle.putInt("ImagePosition", position);
        bundle.putBoolean("is_show_collection_download", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Both ids are read only here and reused by every later request.
        studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        // One listener serves both gestures; the autoRefresh started in initView reaches
        // getDynamicData through onRefresh once this listener is set.
        refreshLayout.setOnRefreshLoadMoreListener(this); //设置监听器

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        }
    }

    //点赞
    private void addGood(final int position, final MyDynamicEntity.DataBean model) {
        // The like request names the post, its type and its sender, plus the current student and
        // user ids.
        AddGoodModel addGoodModel = new AddGoodModel();
        addGoodModel.setObjectId(model.getDynamicId());
        addGoodModel.setDynamicType(model.getDynamicType());
        addGoodModel.setObjectSenderId(model.getSenderId());
        addGoodModel.setStudentId(studentId);
        addGoodModel.setUserId(userId);

        String addGoodStr = HomePageMethod.addGood();
        RequestParams requestParams = new RequestParams();

        String text = new Gson().toJson(addGoodModel);
        StringEntity entity;
        // If UTF-8 were refused, the body would stay unset and the POST below would still be sent
        // without it.
        try {
            entity = new StringEntity(text, "UTF-8");
            requestParams.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil http = new HttpUtil();
        http.sendSignPostAsyncRequest(addGoodStr, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only responseStatus 1 with data exactly "true" counts as a successful like;
                // status 1 with any other data changes nothing and shows no message, while any
                // other status shows the network error toast.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData() != null
                            && !httpResultModel.getData().isEmpty()
                            && httpResultModel.getData().equals("true")) {
                        // The row object passed in is updated locally rather than reloaded: for
                        // example, a count of 4 becomes 5, and the current relation name is
                        // appended to the liker names, creating that list if it was null.
                        model.setSelfPraise(true);
                        model.setPraiseCount(model.getPraiseCount() + 1);
                        if (null == model.getPraiseUserNameList()) {
                            ArrayList<String> nameList = new ArrayList<>();
                            nameList.add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                            model.setPraiseUserNameList(nameList);
                        } else {
                            model.getPraiseUserNameList().add(GlobalVariable.getGlobalVariable().getCurrentRelationName());
                        }
                        // Redraws only the tapped position, so the new like state and count appear
                        // without refetching the page.
                        dynamicDynamicAdapter.notifyItemChanged(position);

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

    // 完成刷新
    private void finishRefreshLayout() {
        // Both are finished because the callbacks do not track which gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, from page 2 a load-more asks for page 3; getDynamicData's callback moves it
        // back to 2 if that request fails or returns nothing.
        isRefresh = false;
        page++;
        getDynamicData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 so that the response replaces the adapter's rows instead of appending
        // to them.
        isRefresh = true;
        page = 1;
        getDynamicData();
    }

    //获取动态列表数据
    private void getDynamicData() {
        // Each request asks for pageSize rows of the current page for studentId.
        String url = DynamicAlbumMethod.getMyDynamic(studentId, page, pageSize);
        ZLog.e("url:" + url);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Ends the refresh or load-more animation first, whatever the response holds, so a
                // parse failure still releases the gesture.
                finishRefreshLayout();

                String s = responseInfo.result.trim();
                ZLog.e("我的动态:" + s);
                // When fromJson returns null, no rows change and page is left as it is; only the
                // visibility check below runs.
                MyDynamicEntity myDynamicEntity = JsonUtil.fromJson(s, new MyDynamicEntity(), url);
                if (myDynamicEntity != null) {
                    // Success here is code 200; a refresh whose data field is null leaves the
                    // current rows in place.
                    if (myDynamicEntity.getCode() == 200) {
                        if (myDynamicEntity.getData() != null) {
                            // A refresh replaces the rows even with an empty list, which empties
                            // the adapter and brings up the no-data layout below.
                            if (isRefresh) {
                                dynamicDynamicAdapter.setNewData(myDynamicEntity.getData());
                            } else if (myDynamicEntity.getData().isEmpty()) {
                                // Nothing came back: the next load-more asks for this page again.
                                page--;
                            } else {
                                dynamicDynamicAdapter.addData(myDynamicEntity.getData());
                            }
                        }
                    } else if (!isRefresh) {
                        // A refused load-more: the next one asks for this page again.
                        page--;
                    }
                }

                // An empty adapter swaps the refresh layout for the no-data layout; a later
                // DynamicChangeModel event still reloads the list and can swap them back.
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
                BaseApplication.showErrorNetworkToast();
                finishRefreshLayout();
                // A failed load-more undoes its increment: for example, page 3 fails, page returns
                // to 2, and the next load-more asks for 3 again. A failed refresh keeps page at 1
                // and keeps the existing rows.
                if (!isRefresh && page > 1) {
                    page--;
                }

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
     * Runs on the main thread. It reloads the list from page 1, replacing the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicChangeModel(DynamicChangeModel dynamicChangeModel) {
        isRefresh = true;
        page = 1;
        getDynamicData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
