/*
 * Shows one album's files for the current child as a paged list, two rows per request, choosing
 * the class list or the personal list by the type extra. The tag extra serves both as the title
 * and as the album key sent with each request; the data extra is passed on unchanged when the
 * select button opens AlbumFileBatchDownloadedActivity. Refresh and load-more set page and
 * isRefresh before calling getData. Its callback replaces or appends rows, keeps albumFileNumber
 * equal to the rows loaded, and rolls page back when a load-more fails or brings nothing. A
 * MyPhotoModel event whose isFavorite is 0 or 1 triggers a refresh.
 */
package patriarch.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.util.JsonUtil;
import patriarch.model.AlbumBean;
import patriarch.model.MyPhotoModel;
import patriarch.more.adapter.MessageChildAdapter;
import patriarch.more.entity.MessageChildEntity;
import patriarch.teachermanage.AlbumFileBatchDownloadedActivity;
import patriarch.teachermanage.method.TeacherPlanMethod;

/**
 * 自己班级的相册
 * 相册列表
 */
public class OwnGradlePhotoSetActivity extends VBaseActivity {
    private int titleType;//1为班级，2为个人
    private String tag;
    private AlbumBean alm;
    /**
     * Counts the rows loaded so far rather than a server total: set on refresh and increased on
     * each non-empty load-more.
     */
    private int albumFileNumber = 0;//相册文件总数

    private LinearLayout noData;
    private TextView tvTitle;
    private TextView tvSelect;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private MessageChildAdapter messageChildAdapter;
    private boolean isRefresh = true;
    private int page = 1;
    /**
     * Two rows per page; for example, after a refresh and one load-more, at most four rows are
     * loaded.
     */
    private int pageSize = 2;

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_gradle_set;
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        //传过来的数据
        tag = getIntent().getStringExtra("tag");
        // Stored only to be forwarded to AlbumFileBatchDownloadedActivity under the keyguard key.
        alm = (AlbumBean) getIntent().getSerializableExtra("data");
        // Defaults to 1, the class album, when the extra is absent; it picks the request URL, and
        // setRelatedMe is given true only for 1.
        titleType = getIntent().getIntExtra("type", 1);

        tvTitle = findViewById(R.id.gradle_title);
        tvSelect = findViewById(R.id.gradle_select);
        recyclerView = findViewById(com.melvelor.patriarch.R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        messageChildAdapter = new MessageChildAdapter();
        messageChildAdapter.setRelatedMe(titleType == 1);

        noData = findViewById(R.id.layout_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageChildAdapter);
        tvTitle.setText(tag);

        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        // The first page is requested directly here, with page 1 and isRefresh true from the field
        // initializers, not through the refresh layout.
        getData();
    }

    @Override
    public void initLister() {
        // Relies on initView having run first, since refreshLayout and tvSelect are assigned
        // there.
        super.initLister();
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, page 1 becomes 2; the callback moves it back to 1 if that page
                // fails or comes back empty.
                page++;
                isRefresh = false;
                getData();
            }
        });
        //选择
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OwnGradlePhotoSetActivity.this, AlbumFileBatchDownloadedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("keyguard", alm);
                // Passes the number of rows loaded so far, so the value depends on how many pages
                // were fetched before the tap.
                bundle.putInt("addNumber", albumFileNumber);
                bundle.putBoolean("isAlbumName", true);
                bundle.putInt("TITLE_TYPE", titleType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        String childUtil = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String url = "";
        if (titleType == 1) {
            url = TeacherPlanMethod.getClassPhotoAndVideoListV4(childUtil, tag, 0, page, pageSize);
        } else if (titleType == 2) {
            url = TeacherPlanMethod.getUserPhotoAndVideoList(childUtil, tag, 0, page, pageSize);
        }
        ZLog.e("请求的接口:" + url);
        HttpUtil httpUtil = new HttpUtil();
        // A separate final copy is needed because url is reassigned above and so cannot be
        // captured by the anonymous callback.
        String finalUrl = url;
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result.trim();
                ZLog.e("请求成功:" + s);
                MessageChildEntity bean = JsonUtil.fromJson(s, new MessageChildEntity(), finalUrl);
                if (bean != null) {
                    if (bean.getResponseStatus() == 1) {
                        // An empty or missing first page on refresh clears the rows and the count;
                        // on load-more it leaves them unchanged.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            if (isRefresh) {
                                // For example, a refresh returning 2 rows sets the count to 2, and
                                // a following load-more with 2 more rows raises it to 4.
                                albumFileNumber = bean.getData().size();
                                messageChildAdapter.setNewData(bean.getData());
                            } else {
                                albumFileNumber += bean.getData().size();
                                messageChildAdapter.addData(bean.getData());
                            }
                        } else if (isRefresh) {
                            albumFileNumber = 0;
                            messageChildAdapter.setNewData(null);
                        } else {
                            // Nothing came back: the next load-more asks for this page again.
                            page--;
                        }
                    } else if (!isRefresh) {
                        // A non-success status rolls back only a load-more; a refresh keeps the
                        // current rows.
                        page--;
                    }
                }


                // Visibility is decided after the rows change, and the refresh animation is closed
                // last in both callbacks.
                if (messageChildAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
                closeRefreshLayout();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("请求异常:" + e.toString());
                // A failed load-more undoes its increment so that the next one asks for the same
                // page; a failed refresh leaves the rows as they were.
                if (!isRefresh) {
                    page--;
                }
                if (messageChildAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
                closeRefreshLayout();
            }
        });
    }

    /**
     * Finishes both gestures because the callbacks do not track which one started the request.
     */
    private void closeRefreshLayout() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMyPhotoModel(MyPhotoModel myPhotoModel) { //在主线程中接收数据
        // Any other isFavorite value is ignored; autoRefresh reaches getData through the refresh
        // listener set in initLister.
        if (myPhotoModel.isFavorite == 0||myPhotoModel.isFavorite==1) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
