/*
 * Shows one album's entries for a student as a paged, pull-to-refresh list filtered by a date
 * range that starts as the last 90 days. getAlbumDetailsData is the single loader: onRefresh
 * resets page to 1 and replaces the list, and onLoadMore advances the page and appends. Date
 * picks, single-entry deletions and type 2 HomeDynamicModel events all reload through
 * refreshLayout.autoRefresh. The edit icon opens a popup to edit or delete the whole album, while
 * per-entry edit and delete come back from the adapter through OnEditLister. EventBus registration
 * in initView is paired with unregistration in onDestroy.
 */
package patriarch.baby_center.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ToastUtils;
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

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.album.CreateAlbumActivity;
import patriarch.album.SendBlogActivity;
import patriarch.album.entity.MoodIdEntity;
import patriarch.album.msg.BabyMyAlbumMsg;
import patriarch.baby_center.adapter.BabyMyAlbumDetailsAdapter;
import patriarch.baby_center.entity.BabyMyAlbumDeleteEntity;
import patriarch.baby_center.entity.BabyMyAlbumDetailsEntity;
import patriarch.baby_center.method.BabyConterMethod;
import patriarch.baby_center.pop.BabyMyAlbumDetailsEditPopup;
import patriarch.baby_center.pop.SelDatePopWindow;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.home.view.DialogCustom;
import patriarch.model.AddHomeMoodModel;
import patriarch.model.HomeDynamicModel;
import patriarch.sqlite.UploadSqliteDAL;

/**
 * 组相册详情
 */
public class BabyMyAlbumDetailsActivity extends VBaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, BabyMyAlbumDetailsAdapter.OnEditLister {
    /**
     * The keys are private, so startAct is the only way these extras get filled.
     */
    private static final String STUDENT_ID = "STUDENT_ID";//学生的id
    private static final String ALBUM_ID = "ALBUM_ID";//相册的id
    private static final String ALBUM_NAME = "ALBUM_NAME";//相册名字
    private static final String DES = "DES"; //相册描述
    private String studentId;
    private String albumId;
    private String albumName;
    /**
     * des is held only to pass back into CreateAlbumActivity when the album is edited.
     */
    private String des;
    private ImageView imgBack;
    private TextView tvTitle;
    private ImageView imgEdit;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout layoutNoData;
    private TextView tvSelectDate;

    private BabyMyAlbumDetailsAdapter detailsAdapter;
    private BabyMyAlbumDetailsEditPopup editPopup;
    /**
     * Ninety days in milliseconds: 3,600,000 × 24 × 90 = 7,776,000,000. The long literal keeps the
     * product in long arithmetic, since the value is beyond the int range.
     */
    private final long Day_90 = 3600000l * 24 * 90;
    /**
     * onRefresh and onLoadMore set isRefresh and page just before each load, and the load's
     * callback reads them to choose between replacing and appending.
     */
    private boolean isRefresh = true;
    private int page = 1;
    private int pageSize = 20;
    /**
     * A fixed outer range handed to SelDatePopWindow together with the current selection. The
     * request itself uses only selStartDate and selEndDate.
     */
    private String startDate = "1970-01-01";
    private String endDate = "2049-12-31";
    /**
     * The filter sent with each request: set to the last 90 days in initView and replaced by each
     * date pick.
     */
    private String selStartDate = "";
    private String selEndDate = "";

    /**
     * Fills the four extras that initView reads. albumName must not be null, because initView
     * calls equals on it.
     */
    public static void startAct(Activity from, String studentId, String albumId, String albumName, String des) {
        Intent intent = new Intent(from, BabyMyAlbumDetailsActivity.class);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(ALBUM_ID, albumId);
        intent.putExtra(ALBUM_NAME, albumName);
        intent.putExtra(DES, des);
        from.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_baby_my_album_details;
    }

    @Override
    public void initView() {
        super.initView();
        // Registered before the first load so that HomeDynamicModel and BabyMyAlbumMsg events can
        // arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        studentId = getIntent().getStringExtra(STUDENT_ID);
        albumId = getIntent().getStringExtra(ALBUM_ID);
        albumName = getIntent().getStringExtra(ALBUM_NAME);
        des = getIntent().getStringExtra(DES);
        tvTitle = findViewById(com.eldevio.media.R.id.tvTitle);
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        imgEdit = findViewById(R.id.imgEdit);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(com.eldevio.media.R.id.recyclerView);
        layoutNoData = findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        tvSelectDate = findViewById(R.id.tvSelectDate);

        // The initial filter runs from 90 days ago up to today, both in yyyy-MM-dd as the request
        // expects.
        selStartDate = DateUtil.getTime(System.currentTimeMillis() - Day_90, "yyyy-MM-dd");
        selEndDate = DateUtil.getCurrDate("yyyy-MM-dd");

        tvSelectDate.setText(DateUtil.getTime(System.currentTimeMillis() - Day_90, "yyyy-MM-dd") + "-" +
                DateUtil.getCurrDate("yyyy年MM月dd日"));

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        detailsAdapter = new BabyMyAlbumDetailsAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        recyclerView.setAdapter(detailsAdapter);

        // The first load runs with page 1 and isRefresh true from the field initialisers, so it
        // replaces the adapter's data.
        showData();
        getAlbumDetailsData();
        // The edit icon, which leads to edit and delete of the whole album, is hidden for the
        // album named 默认相册.
        if (albumName.equals("默认相册")) {
            imgEdit.setVisibility(View.GONE);
        } else {
            imgEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    private void showData() {
        tvTitle.setText(albumName);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDynamicModel(HomeDynamicModel model) {
        // Type 2 events reload from the first page: autoRefresh shows the header and calls
        // onRefresh through the listener set in initLister.
        if (model.getType() == 2) {
            refreshLayout.autoRefresh();

        }
    }

    private void getAlbumDetailsData() {
        // Requests one page for the current student, user, album and date filter. How the response
        // is applied depends on the isRefresh and page values set by the caller.
        String url = BabyConterMethod.getAlbumGrowingRecordDetails(
                studentId,
                GlobalVariable.getGlobalVariable().getCurrentUserId(),
                albumId,
                selStartDate,
                selEndDate,
                page,
                pageSize
        );
        ZLog.e("获取相册详情:" + url);
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both the refresh and the load-more indicators are stopped, whichever of them
                // started the request.
                finishRefreshLayout();
                String josn = responseInfo.result.trim();
                ZLog.e("相册详情获取成功:" + josn);
                BabyMyAlbumDetailsEntity _entity = JsonUtil.fromJson(josn, new BabyMyAlbumDetailsEntity(), url);
                // A status other than 1 leaves the adapter untouched. A refresh replaces the list
                // even when empty; an empty load-more page adds nothing.
                if (_entity.getResponseStatus() == 1) {
                    if (isRefresh) {
                        detailsAdapter.setNewData(_entity.getData());
                    } else if (_entity.getData() != null && _entity.getData().size() > 0) {
                        detailsAdapter.addData(_entity.getData());
                    }
                }
                // Visibility follows the adapter's total count, not this page alone, so an empty
                // load-more page keeps the earlier items on screen.
                if (detailsAdapter.getItemCount() == 0) {
                    //需要显示无数据
                    recyclerView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                finishRefreshLayout();
                // On failure the list is left as it is, and the empty view shows only if nothing
                // was loaded before.
                layoutNoData.setVisibility(detailsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(detailsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                ZLog.e("相册详情获取异常:" + e.getMessage());
            }
        });
    }

    private void finishRefreshLayout() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        tvSelectDate.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        detailsAdapter.setEditLister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {
            this.finish();
        } else if (v.getId() == R.id.imgEdit) {
            // Any popup still open is dismissed first, so that only one exists at a time.
            if (editPopup != null) {
                editPopup.dismiss();
                editPopup = null;
            }
            editPopup = new BabyMyAlbumDetailsEditPopup(this, false);
            editPopup.setClickLister(new BabyMyAlbumDetailsEditPopup.OnClickLister() {
                @Override
                public void onDelete() {
                    new DialogCustom(BabyMyAlbumDetailsActivity.this)
                            .setTitle("提示")
                            .setMsg("确认删除该组照片或视频?")
                            .setLeft("取消")
                            .setRight("确定")
                            .setActionLister(new DialogCustom.ActionLister() {
                                @Override
                                public void onLeftClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(Dialog dialog) {
                                    dialog.dismiss();
                                    // A confirmed delete here removes the whole album, not a
                                    // single entry.
                                    delAlbum();
                                }
                            })
                            .show();
                }

                @Override
                public void onEdit() {
                    // Passes true with the album's id, name and description. A later type 1
                    // BabyMyAlbumMsg with a name retitles this screen through onBabyMyAlbumMsg.
                    CreateAlbumActivity.startAct(BabyMyAlbumDetailsActivity.this, true, albumId, albumName, des);
                }
            });
            editPopup.showPopupWindow(imgEdit);
        }
        else if (v.getId() == R.id.tvSelectDate) {
            new SelDatePopWindow(BabyMyAlbumDetailsActivity.this, new SelDatePopWindow.ResultHandler() {
                @Override
                public void handle(String startDate, String endDate) {
                    // The picker returns yyyy-MM-dd strings, which become the request filter. For
                    // display each one is split on '-' into year, month and day and rejoined as
                    // yyyy年MM月dd日.
                    selStartDate = startDate;
                    selEndDate = endDate;

                    String[] _startDate = startDate.split("-");
                    String _startTime = _startDate[0] + "年" + _startDate[1] + "月" + _startDate[2] + "日";
                    String[] _endDate = endDate.split("-");
                    String _endTime = _endDate[0] + "年" + _endDate[1] + "月" + _endDate[2] + "日";
                    tvSelectDate.setText(_startTime + "-" + _endTime);

                    // Reloads from page 1 with the new range.
                    refreshLayout.autoRefresh();
                }
            }, startDate, endDate, selStartDate, selEndDate, false).showDialog();

        }
    }


    /**
     * Deletes the whole album with a GET. Success requires both data true and status 1; it then
     * posts a type 0 BabyMyAlbumMsg and closes this screen.
     */
    private void delAlbum() {
        String url = HomeAlbumMethod.delHomeAlbum(albumId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> str) {
                String josn = str.result;
                ZLog.e("删除相册:" + josn);
                BabyMyAlbumDeleteEntity _entity = JsonUtil.fromJson(josn, new BabyMyAlbumDeleteEntity(), url);
                if (_entity.isData() && _entity.getResponseStatus() == 1) {
                    ToastUtils.shortToastMessage(BabyMyAlbumDetailsActivity.this, "删除成功");
                    EventBus.getDefault().post(new BabyMyAlbumMsg(0));
                    BabyMyAlbumDetailsActivity.this.finish();
                } else {
                    ToastUtils.shortToastMessage(BabyMyAlbumDetailsActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("删除异常:" + e.getMessage());
                ToastUtils.shortToastMessage(BabyMyAlbumDetailsActivity.this, "网络异常");

            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request is sent, and neither callback moves it back.
        page++;
        isRefresh = false;
        getAlbumDetailsData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 with isRefresh true makes the callback replace the list rather than
        // append to it.
        page = 1;
        isRefresh = true;
        getAlbumDetailsData();
    }

    @Override
    public void onDelete(BabyMyAlbumDetailsEntity.DataBean.DynamicListBean dynamicListBean) {
        new DialogCustom(this)
                .setTitle("提示")
                .setMsg("确认删除该组照片或视频?")
                .setLeft("取消")
                .setRight("确定")
                .setActionLister(new DialogCustom.ActionLister() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        dialog.dismiss();
                        deleteAlbum(dynamicListBean.getDynamicId());
                    }
                })
                .show();
    }

    @Override
    public void onEdit(BabyMyAlbumDetailsEntity.DataBean.DynamicListBean b) {
        // A local upload record carrying a mood id for this entry blocks editing and shows a
        // try-later toast. With no record, or one without a mood id, SendBlogActivity opens in
        // album-edit mode for this entry.
        AddHomeMoodModel uploadInfo = new UploadSqliteDAL(BaseApplication.getContext()).getUploadInfo(b.getDynamicId());
        if (uploadInfo == null || TextUtils.isEmpty(uploadInfo.getMoodId())) {
            Intent intent = new Intent(this, SendBlogActivity.class);
            intent.putExtra("EDIT_ALBUM", true);
            intent.putExtra("albumId", albumId);
            intent.putExtra("albumName", albumName);
            intent.putExtra("MOOD_ID", b.getDynamicId());
            // SINGLE_TOP reuses a SendBlogActivity already at the top of the task instead of
            // stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            ToastUtils.shortToastMessage(this, "当前相册正在编辑，请稍后再试");
        }

    }

    /**
     * Deletes a single entry by POSTing JSON with objectId and delById. On success the list
     * reloads from page 1.
     */
    private void deleteAlbum(String id) {
        String url = BabyConterMethod.delHomeAlbumMood();

        RequestParams requestParams = new RequestParams();

        MoodIdEntity moodIdEntity = new MoodIdEntity();
        moodIdEntity.setObjectId(id);
        moodIdEntity.setDelById(GlobalVariable.getGlobalVariable().getCurrentUserId());
        String json = new Gson().toJson(moodIdEntity);

        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run.
        try {
            requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        ZLog.e("要删除的相册的id:" + id);
        new HttpUtil().sendSignPostAsyncRequest(url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                ZLog.e("删除成功:" + str);
                BabyMyAlbumDeleteEntity _entity = JsonUtil.fromJson(str, new BabyMyAlbumDeleteEntity(), url);
                if (_entity != null && _entity.isData() && _entity.getResponseStatus() == 1) {
                    refreshLayout.autoRefresh();
                } else {
                    ToastUtils.shortToastMessage(BabyMyAlbumDetailsActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("删除异常:" + e.getMessage());
                BaseApplication.showErrorNetworkToast();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyMyAlbumMsg(BabyMyAlbumMsg msg) {
        // Only type 1 messages with a non-empty name retitle the screen; the type 0 message posted
        // by delAlbum is ignored here.
        if (msg.getType() == 1 && !TextUtils.isEmpty(msg.getAlbumName())) {
            albumName = msg.getAlbumName();
            tvTitle.setText(albumName);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in initView, and any popup still open is
        // dismissed with the screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (editPopup != null){
            editPopup.dismiss();
            editPopup = null;
        }
    }
}
