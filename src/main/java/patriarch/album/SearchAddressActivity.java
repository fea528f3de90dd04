/*
 * Lets the user pick a place to publish a post from: it asks for device location, reverse-geocodes
 * the first fix through the Tencent map web service, and lists the nearby places under a "不显示"
 * row. Typing in the search box sends place-suggestion requests scoped to the located city. The
 * first page replaces the list and puts the typed text on top, while each load-more page is
 * appended. The fields searchContent, isRefresh, page and gpsCity are shared state that
 * inputPrompt reads when it is called, so callers set them first. Tapping any row posts a
 * SendBlogUpdateUIMsg carrying that row's title and closes the screen.
 */
package patriarch.album;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.album.adapter.SearchAddressAdapter;
import patriarch.album.entity.SearchAddressEntity;
import patriarch.album.entity.TencentCityEntity;
import patriarch.album.entity.TencentInputEntity;
import patriarch.album.util.GPSManager;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.home.view.DialogCustom;
import patriarch.interflow.msg.SendBlogUpdateUIMsg;

public class SearchAddressActivity extends VBaseActivity implements View.OnClickListener, GPSManager.OnChangeLocationLister, OnRefreshLoadMoreListener {

    private TextView tvCancel;//取消按钮
    private EditText editSearchAddress;//搜索框
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;//地址列表
    private SearchAddressAdapter addressAdapter;

    /**
     * Stays null when the user declines the permission dialog, so onDestroy only stops location
     * that was actually started.
     */
    GPSManager gpsManager = null;
    /**
     * Empty until the first reverse-geocode reply sets it. It then acts as a done flag for both
     * location callbacks, as the region of every suggestion request, and as the gate that lets
     * load-more send requests.
     */
    private String gpsCity = "";//定位城市
    /**
     * The box's current text; request callbacks compare their captured copy against it to drop
     * replies that are out of date.
     */
    private String searchContent = "";
    /**
     * True means the next suggestion request's successful reply replaces the list and gets the typed-text
     * row at the top. False means the reply is appended as the next page.
     */
    private boolean isRefresh = false;
    /**
     * The 1-based page_index that is sent. Typing resets it to 1, load-more raises it and a failed
     * load-more lowers it again.
     */
    private int page = 1;

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_search_address;
    }

    @Override
    public void initView() {
        super.initView();
        tvCancel = (TextView) findViewById(com.melvelor.patriarch.R.id.tvCancel);
        recyclerView = (RecyclerView) findViewById(com.eldevio.media.R.id.recyclerView);
        editSearchAddress = (EditText) findViewById(R.id.editSearchAddress);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-down refresh is turned off below, so the footer's load-more is the only gesture
        // that reaches this listener.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setEnableRefresh(false);//设置是否启用下拉刷新功能
        addressAdapter = new SearchAddressAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(this));
        recyclerView.setAdapter(addressAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        //获取经纬度/定位
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ZLog.e("startLocation: 未申请权限");
            //未授权时弹出权限说明对话框
            DialogCustom dialogCustom = new DialogCustom(this);
            dialogCustom.setTitle("定位权限使用说明").setMsg("定位权限使用说明:用于在发布动态功能中，用户可选择附近地理位置作为发送地点使用。").setLeft("取消").setRight("进行授权").setActionLister(new DialogCustom.ActionLister() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                    // Starts location the same way as the granted path below.
                    gpsManager = new GPSManager(SearchAddressActivity.this);
                    gpsManager.setLocationLister(SearchAddressActivity.this);
                    gpsManager.startLocation();
                }
            }).show();
            // Returning here stops the granted-path start below from also running when the dialog
            // is shown.
            return;
        }
        gpsManager = new GPSManager(this);
        gpsManager.setLocationLister(this);
        gpsManager.startLocation();
    }

    @Override
    public void initLister() {
        super.initLister();
        tvCancel.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        //点击列表
        addressAdapter.setClickLister(new SearchAddressAdapter.OnItemClickLister() {
            @Override
            public void itemClick(SearchAddressEntity entity) {
                // The "不显示" row and the typed-text row are sent through this same path, each with
                // its own title.
                EventBus.getDefault().post(new SendBlogUpdateUIMsg(entity.getTitle(), 0, null, "", ""));
                finish();
            }
        });
        //搜索框文字变化监听
        editSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //每次都走腾讯搜索的接口
                isRefresh = true;
                page = 1;
                searchContent = s.toString();
                // Empty text sends no request and replaces whatever was shown, nearby places
                // included, with the single custom-place row.
                if (TextUtils.isEmpty(searchContent)) {
                    List<SearchAddressEntity> list = new ArrayList<>();
                    list.add(new SearchAddressEntity("使用自定义地点发表", ""));
                    addressAdapter.setSearchContent(searchContent);
                    addressAdapter.setNewData(list);
                } else {
                    inputPrompt();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.melvelor.patriarch.R.id.tvCancel) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsManager != null) {
            gpsManager.stopLocation();
        }
    }

    //定位成功
    @Override
    public void onLocationSuccess(Location location) {
        // Only fixes that arrive before a city is known start a geocode. Once gpsCity is set,
        // later fixes are ignored.
        if (TextUtils.isEmpty(gpsCity)) {
            // For example, latitude 39.9 and longitude 116.4 become "39.9,116.4".
            String gpsLatLng = location.getLatitude() + "," + location.getLongitude();
            getCity(gpsLatLng);
        }
    }

    //逆地址解析
    private void getCity(String latLng) {
        String url = "https://apis.map.qq.com/ws/geocoder/v1/?location=" + latLng + "&key=YOUR_TENCENT_MAP_KEY&get_poi=1";
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStr = responseInfo.result.trim();
                TencentCityEntity tencentCityEntity = JsonUtil.fromJson(resultStr, new TencentCityEntity(), url);
                // gpsCity is checked again because several fixes may start requests before any
                // reply arrives; only the first successful reply fills the list.
                if (tencentCityEntity != null && tencentCityEntity.getResult() != null && TextUtils.isEmpty(gpsCity)) {
                    gpsCity = tencentCityEntity.getResult().getAd_info().getCity();
                    ZLog.e("定位成功:" + gpsCity);
                    List<SearchAddressEntity> list = new ArrayList<>();
                    list.add(new SearchAddressEntity("不显示", ""));
                    List<TencentCityEntity.ResultBean.PoisBean> pois = tencentCityEntity.getResult().getPois();
                    for (TencentCityEntity.ResultBean.PoisBean item : pois) {
                        list.add(new SearchAddressEntity(item.getTitle(), item.getAddress()));
                    }
                    // This replaces the whole list, including any suggestions that are already
                    // shown.
                    addressAdapter.setNewData(list);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ZLog.e("逆地址解析异常:" + error.getMessage());
            }
        });
    }

    //输入提示请求
    private void inputPrompt() {
        // In replace mode the old rows are cleared at once, so stale results don't stay visible
        // while the request is pending.
        if (isRefresh) {
            addressAdapter.getData().clear();
            addressAdapter.notifyDataSetChanged();
        }
        // The text and mode are captured when the request is sent, because the fields can change
        // before the reply arrives. For example, after typing "ab" then "abc", the reply for "ab"
        // has requestContent "ab" not equal to "abc" and is dropped.
        final String requestContent = searchContent;
        final boolean requestRefresh = isRefresh;
        // At 20 results per page, page 2 asks for results 21 to 40. If the city is not known yet,
        // region is sent empty.
        String url = "https://apis.map.qq.com/ws/place/v1/suggestion/?region=" + gpsCity + "&keyword=" + Uri.encode(searchContent) + "&key=YOUR_TENCENT_MAP_KEY&page_index=" + page + "&page_size=20";
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closing the refresh and load-more indicators comes before the staleness check,
                // so they stop even when a reply is dropped.
                finishRefresh();
                if (!requestContent.equals(searchContent)) {
                    return;
                }
                String resultStr = responseInfo.result.trim();
                TencentInputEntity entity = JsonUtil.fromJson(resultStr, new TencentInputEntity(), url);
                // A null or empty data list changes nothing; in replace mode the list stays
                // cleared from the step above.
                if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                    ZLog.e("输入提示:" + entity.getData().size());
                    List<SearchAddressEntity> list = new ArrayList<>();
                    for (TencentInputEntity.DataBean item : entity.getData()) {
                        list.add(new SearchAddressEntity(item.getTitle(), item.getAddress()));
                    }
                    addressAdapter.setSearchContent(searchContent);
                    if (requestRefresh) {
                        // Only a first page gets the typed text at index 0, labelled "使用此文字发表", so
                        // appended pages don't repeat it.
                        list.add(0, new SearchAddressEntity(searchContent, "使用此文字发表"));
                        addressAdapter.setNewData(list);
                    } else {
                        addressAdapter.addData(list);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ZLog.e("输入提示网络异常:" + error.getMessage());
                finishRefresh();
                // A failed load-more steps the page back, so the next one asks for it again.
                if (!requestRefresh && requestContent.equals(searchContent)) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //加载更多
        if (TextUtils.isEmpty(gpsCity)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            }, 1500);
            return;
        }
        // inputPrompt reads these fields, so append mode and the next page must be set before it
        // is called.
        isRefresh = false;
        page++;
        inputPrompt();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(gpsCity)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            }, 1500);
            return;
        }
        // Same as a text edit: replace mode from page 1.
        isRefresh = true;
        page = 1;
        inputPrompt();
    }

    /**
     * Both indicators are ended because either gesture may have started the request.
     */
    private void finishRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }


}
