/*
 * Shows the photos and videos of one album as day-by-day groups, and lets the user pick items to
 * save offline, move to another album or delete. The album arrives as a serialized AlbumModel in
 * the launching intent, and isMyOrClass plus the album type choose one of three list requests
 * (class album, favourites, own album) and which action buttons show. Each response fills
 * albumList, the flat list whose last addDate is the cursor for pull-up paging, and setList splits
 * each new page into per-day AlbumList rows for MListAdapter. Picked items live in the static
 * haMap keyed by id: grid and header checkboxes write it, and the action buttons read it and clear
 * it once their work is done. Transfer spans an activity result: the ids are saved in albumIdList
 * before SelectAlbumActivity opens, and they are posted after it returns.
 */
package patriarch.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.adapter.AlbumListPhotoOrVideoAdapter;
import patriarch.album.SelectAlbumActivity;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.ScreenUtils;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.myview.MyGridView;
import patriarch.common.swipeback.BaseActivity;
import patriarch.download.DownloadFileDal;
import patriarch.listen.UIRefech;
import patriarch.model.AlbumFileModel;
import patriarch.model.AlbumModel;
import patriarch.sqlite.DownloadSqliteDAL;

/**
 * 管理 图片和视频
 */

@ContentView(R.layout.activity_select_imag)
public class ManagementPhotoActivity extends BaseActivity {

    /**
     * Back control, looked up with findViewById in initViews rather than injected; its click
     * clears the selection before finishing.
     */
    private LinearLayout liRetrun;
    //  适配器
    private MListAdapter adapter;
    //	true:为我的班级  false: 为我的
    private boolean isMyOrClass;
    //	删除列表
    public static HashMap<String, AlbumFileModel> haMap = new HashMap<String, AlbumFileModel>();
    /**
     * Rows are day groups from MListAdapter. Only pull-up paging does anything; the pull-down
     * callback is empty.
     */
    @ViewInject(R.id.list_album)
    //	相册列表
    private PullToRefreshListView listAlbum;
    //离线
    private Boolean isDownload = false;
    /**
     * Starts the offline save of the current selection; isDownload, declared just above, keeps a
     * second tap out while one save is in progress.
     */
    @ViewInject(R.id.txt_download)
    private TextView txtDownload;
    /**
     * Divider beside the delete button, hidden together with it in class album mode.
     */
    @ViewInject(R.id.v_line_right)
    private View vLineRight;
    //	转移
    @ViewInject(R.id.txt_metastasis)
    private TextView txtMetastasis;
    //	删除
    @ViewInject(R.id.txt_delete)
    private TextView txtDelete;
    /**
     * Divider beside the transfer button, hidden or shown together with txtMetastasis.
     */
    @ViewInject(R.id.v_line)
    private View vLine;
    //	选择相册ID
    private static ArrayList<String> albumIdList;
    //刷新监听
    private static UIRefech albumUiRefech;
    //	存放实例属性
    private ArrayList<AlbumFileModel> albumList = new ArrayList<AlbumFileModel>();
    //	当前点击的item
    private AlbumModel alM;
    //	服务器时间
    private int onDddNum;
    /**
     * Extras key for the int kept in onDddNum, which is appended as a string to every list
     * request.
     */
    public static final String ADDNUMBER = "addNumber";
    /**
     * Extras key for the boolean stored in isMyOrClass; true selects class album mode.
     */
    public static final String ISALBUMNAME = "isAlbumName";
    /**
     * Created at the end of onCreate and used only when a download is confirmed.
     */
    private DownloadFileDal downloadFileDal;
    private static final String FIRSTDATE = "";
    //	第一次更新的插入时间
    private String addDate = "";
    //	对应的ID
    private String Id = "";
    //	儿童id
    private String childId;
    //	第一页
    private static final int ONEPAGENUM = 20;
    //相册ID
    private String albumId;
    //	是否加载完毕
    private static final int ISCOMPLETE = 0;
    private static final int ISIMAGE = 1;
    private static final int ISVIDEO = 2;
    //	loading安时
    private CustomProgressDialog progressDialog = null;
    //加载失败
    private View vNoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // haMap is static, so it outlives any one instance; clearing it keeps picks from an
        // earlier visit out of this screen.
        haMap.clear();
        ViewUtils.inject(ManagementPhotoActivity.this);
        // The current child id is sent with all three list requests.
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        initViews();
        initDates();
        // Listeners are attached after initViews has set liRetrun, because the back listener is
        // attached to it directly.
        setOnTouchEvent();
        downloadFileDal = new DownloadFileDal(this);
    }

    /**
     * Wires the back control, pull-up paging and the download, transfer and delete buttons. All
     * three buttons work from haMap.
     */
    private void setOnTouchEvent() {

        liRetrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static selection so it does not survive after the screen closes.
                haMap.clear();
                finish();
            }
        });
        listAlbum.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // Pull-up loads the next page with isPullDown true, so results are appended and no
            // progress dialog is shown.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //得到上拉最后一条记录时间
                if (albumList.size() > 0) {
                    // The cursor is the addDate of the last item already loaded, and it is sent as
                    // the request's addDate argument, so each page is keyed on the end of the
                    // previous one.
                    addDate = albumList.get(albumList.size()-1).getAddDate();
                } else {
                    // With nothing loaded, the refresh indicator is closed here; the request below
                    // still goes out with the current addDate.
                    listAlbum.onRefreshComplete();
                }
                //是否为班级相册
                if (isMyOrClass) {
                    getNetClassList(albumId, addDate, 0, true);
                }
                //判断是否为我
                else {
                    // Album type 2 is the favourites list, which has its own request without an
                    // album id.
                    if (alM.getAlbumType() == 2) {
                        getNetStduentAlbum(addDate, 0, true);
                    } else {
                        getNetAlbum(albumId, addDate, 0, true);
                    }
                }
            }
        });
        //  保存离线操作
        txtDownload.setOnClickListener(new View.OnClickListener() {
            // A new database helper is made on each tap.
            private DownloadSqliteDAL dal;
            // Buffer owned by the listener and reused across taps, so every path that ends a tap
            // clears it.
            ArrayList<AlbumFileModel> albumModels = new ArrayList<>();
            @Override
            public void onClick(View v) {
                // isDownload stays true until a path finishes, so taps made while the confirmation
                // dialog is open are ignored.
                if(isDownload){return;}
                isDownload=true;
                //保存离线照片数据
                Set<Map.Entry<String, AlbumFileModel>> entrySets = haMap.entrySet();
                for (Map.Entry<String, AlbumFileModel> entry : entrySets) {
                    AlbumFileModel value = entry.getValue();
                    albumModels.add(value);
                }
                dal=new DownloadSqliteDAL(ManagementPhotoActivity.this);
                // The selection is written to the local database before the network check, so it
                // is stored even when the download is then refused.
                dal.addMoodInfoList(albumModels);
                //判断网络状态
                Boolean isWifi = BaseApplication.S_IsWifiConnection;
                Boolean isMobile = BaseApplication.S_IsMobileConnection;
                // With no connection at all, the tap is undone and nothing is downloaded.
                if(!isMobile&&!isWifi){
                    BaseApplication.showStringMsgToast("网络无连接");
                    isDownload=false;
                    albumModels.clear();
                    return;
                }
                // On a mobile connection only, the user must confirm because videos may use a lot
                // of data.
                if(!isWifi){
                    if(isMobile){
                        AlertDialog.Builder builder=new AlertDialog.Builder(ManagementPhotoActivity.this);
                        builder.setMessage("您未开启wifi连接，2G/3G环境下，视频将耗费大量流量费用，是否下载？");
                        // Dismissing the dialog with back must reset the guard too; otherwise
                        // isDownload would stay true and every later tap would be ignored.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isDownload=false;
                                albumModels.clear();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isDownload=false;
                                albumModels.clear();
                            }
                        });
                        // On confirm, the download starts, the selection is cleared and the list
                        // is redrawn so the checkboxes turn off.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //下载数据
                                downloadFileDal.DownlodImgs(albumModels);
                                haMap.clear();
                                adapter.notifyDataSetChanged();
                                isDownload=false;
                                albumModels.clear();
                            }
                        });
                        builder.show();
                    }
                }else{
                    //下载数据
                    downloadFileDal.DownlodImgs(albumModels);
                    haMap.clear();
                    adapter.notifyDataSetChanged();
                    isDownload=false;
                    albumModels.clear();
                }
            }
        });
        //  转移操作
        txtMetastasis.setOnClickListener(new View.OnClickListener() {

            // Collects the selected ids into the static albumIdList, which onActivityResult later
            // posts as the transfer body. The list must be filled before the picker opens.
            @Override
            public void onClick(View v) {
                Set<Map.Entry<String, AlbumFileModel>> entrySets = haMap
                        .entrySet();
                // Clearing drops ids left over from an earlier delete or transfer.
                albumIdList.clear();
                for (Iterator<Map.Entry<String, AlbumFileModel>> iterator = entrySets.iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, AlbumFileModel> entry = iterator.next();
                    String key = entry.getKey();
                    albumIdList.add(key);
                }
                if (albumIdList.size() > 0) {
                    Intent intent = new Intent(
                            ManagementPhotoActivity.this,
                            SelectAlbumActivity.class);
                    // Request code 1 is the one onActivityResult matches for a transfer.
                    startActivityForResult(intent, 1);
                } else {
                    BaseApplication.showStringMsgToast("请选择...");
                }
            }
        });
        // 删除（取消收藏 操作）
        txtDelete.setOnClickListener(new View.OnClickListener() {
            // Collects the selected ids the same way as transfer, then asks for confirmation
            // before deleting.
            @Override
            public void onClick(View v) {
                Set<Map.Entry<String, AlbumFileModel>> entrySets = haMap
                        .entrySet();
                albumIdList.clear();
                for (Iterator<Map.Entry<String, AlbumFileModel>> iterator = entrySets.iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, AlbumFileModel> entry = iterator
                            .next();
                    String key = entry.getKey();
                    albumIdList.add(key);
                }
                //为我的班级不能删除图片
                if (isMyOrClass) {
                    return;
                }
                //  删除图片
                AlertDialog alertDialog = new AlertDialog.Builder(
                        ManagementPhotoActivity.this)
                        .setMessage("确定要删除当前照片吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // An empty selection is handled inside delPhotoAndVideo with a
                                // prompt instead of a request.
                                delPhotoAndVideo(albumIdList);
                            }
                        }).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });
    }

    //  删除图片和视频接口
    private void delPhotoAndVideo(final ArrayList<String> downList) {
        // Posts the selected ids for deletion. On success, it clears the selection and rows,
        // reloads the first page and notifies the static refresh listener.
        if (downList.size() > 0) {
            String url = HomeAlbumMethod.delPhotoAndVideo();
            // The body is a JSON array of id strings, e.g. two picks give ["a","b"].
            String json = new Gson().toJson(downList);
            RequestParams para = new RequestParams();
            try {
                // If the encoding fails, the body is never set, but the request below is still
                // sent.
                StringEntity entity = new StringEntity(json, "UTF-8");
                para.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpUtil util = new HttpUtil();
            util.sendSignPostAsyncRequest(url, para, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    // Success needs the parsed result's data to equal exactly "true"; any other
                    // value leaves the screen unchanged.
                    HttpResultModel hResultModel = HttpResultInfo.strToHttpResultModel(arg0.result.trim());
                    if (hResultModel != null)
                        if (hResultModel.getData().equals("true")) {
                            BaseApplication.showStringMsgToast("删除成功");
                            haMap.clear();
                            // Rows are cleared first because the reload appends through setAddList
                            // instead of replacing.
                            adapter.setClear();
                            // An empty cursor asks for the first page again; 0 goes in the type
                            // slot, and isPullDown false replaces albumList when results come
                            // back.
                            if (alM.getAlbumType() == 2) {
                                getNetStduentAlbum("", 0, false);
                            } else {
                                getNetAlbum(albumId, "", 0, false);
                            }
                            // Lets whoever registered through setAlbumRefechLinstener refresh its
                            // own view after the delete.
                            if (albumUiRefech != null) {
                                albumUiRefech.isRefech(true);
                            }
                        }

                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    BaseApplication.showErrorNetworkToast();
                }
            });

        } else {
            BaseApplication.showStringMsgToast("请选择...");
        }
    }

    /**
     * Reads the album and mode from the intent extras, builds the adapter, sets up the buttons for
     * the mode and loads the first page. Without extras, none of this runs.
     */
    private void initDates() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The serialized AlbumModel is stored under the "keyguard" key.
            alM = (AlbumModel) bundle
                    .getSerializable("keyguard");
            albumId = alM.getAlbumId();
            // The value passed to each grid is one third of the screen width minus 10, e.g. a 1080
            // px screen gives 350.
            adapter = new MListAdapter(ManagementPhotoActivity.this, ScreenUtils.getScreenWidth(ManagementPhotoActivity.this) / 3 - 10);
            listAlbum.setAdapter(adapter);
            //  得到服务器当前时间
            onDddNum = bundle.getInt(ADDNUMBER);
            //  是否为我的班级
            isMyOrClass = bundle.getBoolean(ISALBUMNAME);
            //存放相册对象的ID容器
            albumIdList = new ArrayList<String>();
            //  为我的班级
            if (isMyOrClass) {
                //判断控价是否显示
                if (txtMetastasis.getVisibility() == View.VISIBLE || vLine.getVisibility() == View.VISIBLE || txtDelete.getVisibility() == View.VISIBLE || vLineRight.getVisibility() == View.VISIBLE) {
                    txtMetastasis.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    txtDelete.setVisibility(View.GONE);
                    vLineRight.setVisibility(View.GONE);
                }
                // addDate is still empty here, so this asks for the first page.
                getNetClassList(albumId, addDate, 0, false);
            } else {
                //图片列表
                if (alM.getAlbumType() == 2) {
                    txtMetastasis.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    txtDelete.setText("取消收藏");
                    getNetStduentAlbum(addDate, ISCOMPLETE, false);
                } else {
                    // For the user's own album, transfer and delete are both shown.
                    txtMetastasis.setVisibility(View.VISIBLE);
                    vLine.setVisibility(View.VISIBLE);
                    vLineRight.setVisibility(View.VISIBLE);
                    txtDelete.setText("删除");
                    getNetAlbum(albumId, addDate, ISCOMPLETE, false);
                }
            }
        }
    }

    //  班级相册
    private void getNetClassList(String albumId, String addDate, int isImg, final boolean isPullDown) {
        // Loads one page of a class album. isPullDown decides dialog versus refresh indicator, and
        // append versus replace; isImg is sent as a string in the URL.
        String url = HomeAlbumMethod.getClassPhotoAndVideoList(albumId, childId, isImg + "", addDate, onDddNum + "");
        HttpUtil hUtil = new HttpUtil();
        hUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The blocking dialog is only for first loads; pull-up uses the list's own
                // indicator.
                if (!isPullDown) {
                    showDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                //是否为上拉加载
                if (!isPullDown) {
                    closeDialog();
                } else {
                    listAlbum.onRefreshComplete();
                }
                HttpResultModel hResultModel = HttpResultInfo.strToHttpResultModel(arg0.result.trim());
                // Only response status 1 is parsed; any other status or an unparsable result shows
                // a retry prompt.
                if (hResultModel != null && hResultModel.getResponseStatus() == 1) {
                    // The data field is itself a JSON array of AlbumFileModel.
                    ArrayList<AlbumFileModel> arrayList = new Gson().fromJson(hResultModel.getData(),
                            new TypeToken<ArrayList<AlbumFileModel>>() {
                            }.getType());
                    if (arrayList != null)
                        if (isPullDown) {
                            if (arrayList.size() > 0) {
                                albumList.addAll(arrayList);
                                //添加适配器
                                setList(arrayList);
                            } else {
                                BaseApplication.showStringMsgToast("没有更多数据了");
                            }
                        } else {
                            if (arrayList.size() > 0) {
                                albumList.clear();
                                albumList.addAll(arrayList);
                                //添加适配器
                                setList(arrayList);
                            } else {
                                ((ViewGroup) listAlbum.getParent()).addView(vNoContent);
                                listAlbum.setEmptyView(vNoContent);
                            }
                        }

                }else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败,请重试");
                }
            }

            // Both loading cues are ended on failure as well, so neither stays on screen.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (!isPullDown) {
                    closeDialog();
                } else {
                    listAlbum.onRefreshComplete();
                }
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    //  收藏的照片和视频
    private void getNetStduentAlbum(String addDate, int isImg, final boolean isPullDown) {
        // Favourites are looked up by child only, with no album id.
        String url = HomeAlbumMethod.getFavoritePhotoAndVideoList(childId, isImg + "", addDate, onDddNum + "");
        HttpUtil hUtil = new HttpUtil();
        hUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isPullDown) {
                    showDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String results = arg0.result.trim();
                //是否为上拉加载
                if (!isPullDown) {
                    closeDialog();
                } else {
                    listAlbum.onRefreshComplete();
                }
                HttpResultModel hResultModel = HttpResultInfo
                        .strToHttpResultModel(results);
                //判断是否有数据
                if (hResultModel != null) {
                    if (hResultModel.getResponseStatus() == 1) {
                        //得到接口数据
                        ArrayList<AlbumFileModel> arrayList = new Gson()
                                .fromJson(hResultModel.getData(),
                                        new TypeToken<ArrayList<AlbumFileModel>>() {
                                        }.getType());
                        if (arrayList != null)
                            if (isPullDown) {
                                if (arrayList.size() > 0) {
                                    albumList.addAll(arrayList);
                                    //添加适配器
                                    setList(arrayList);
                                } else {
                                    BaseApplication.showStringMsgToast("没有更多数据了");
                                }
                            } else {
                                if (arrayList.size() > 0) {
                                    albumList.clear();
                                    albumList.addAll(arrayList);
                                    //添加适配器
                                    setList(arrayList);
                                } else {
                                    ((ViewGroup) listAlbum.getParent()).addView(vNoContent);
                                    listAlbum.setEmptyView(vNoContent);
                                }
                            }
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                BaseApplication.showErrorNetworkToast();
                if (!isPullDown) {
                    closeDialog();
                } else {
                    listAlbum.onRefreshComplete();
                }
            }
        });
    }

    //  我的相册
    private void getNetAlbum(String albumId, String addDate, int isImg, final boolean isPullDown) {
        // Loads one page of the user's own album by child and album id, with the same append and
        // replace rules as the other two loaders.
        String url = HomeAlbumMethod.getHomePhotoAndVideoList(childId, albumId, isImg + "", addDate, onDddNum + "");
        HttpUtil hUtil = new HttpUtil();
        hUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isPullDown) {
                    showDialog();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String results = arg0.result.trim();
                //是否为上拉加载
                if (!isPullDown) {
                    closeDialog();
                } else {
                    listAlbum.onRefreshComplete();
                }
                HttpResultModel hResultModel = HttpResultInfo
                        .strToHttpResultModel(results);
                // A null result or a status other than 1 is dropped without a prompt.
                if (hResultModel!=null&&hResultModel.getResponseStatus() == 1) {
                    ArrayList<AlbumFileModel> arrayList = new Gson()
                            .fromJson(hResultModel.getData(),
                                    new TypeToken<ArrayList<AlbumFileModel>>() {
                                    }.getType());
                    if (arrayList != null)
                        if (isPullDown) {
                            if (arrayList.size() > 0) {
                                albumList.addAll(arrayList);
                                //添加适配器
                                setList(arrayList);
                            } else {
                                BaseApplication.showStringMsgToast("没有更多数据了");
                            }
                        } else {
                            if (arrayList.size() > 0) {
                                albumList.clear();
                                albumList.addAll(arrayList);
                                //添加适配器
                                setList(arrayList);
                            } else {
                                ((ViewGroup) listAlbum.getParent()).addView(vNoContent);
                                listAlbum.setEmptyView(vNoContent);
                            }
                        }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                BaseApplication.showErrorNetworkToast();
                if (!isPullDown) {
                    closeDialog();
                } else {
                    listAlbum.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sets up the toolbar title and the shared no-content view.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Found directly rather than injected, so it is ready before setOnTouchEvent adds its
        // click listener.
        liRetrun = (LinearLayout) findViewById(R.id.return_actionbar_ll);
        //  给actionbar的标题赋值
        if (getTitle() != null) {
            TextView rcontentTv = (TextView) findViewById(R.id.return_actionbar_title_tv);
            rcontentTv.setText(getTitle().toString());
        }
        //  加载无数据的提示显示控件
        vNoContent = InitNetResources.getViewContent(this);
        TextView view = InitNetResources.getTxtContent(vNoContent);
        view.setText("暂无照片信息");
    }

    // 给适配器和GridView设置值
    private void setList(ArrayList<AlbumFileModel> arrayList) {
        //显示时间容器
        ArrayList<AlbumList> arrayAlbum = new ArrayList<AlbumList>();
        // Splits a page into day groups by recursion. The first item's day forms one group from
        // every item on that day, and the rest are passed to the next call. Example: days A, B, A,
        // C give group A with two items, then B, then C, so the recursion depth equals the number
        // of distinct days.
        if (arrayList.size() > 0) {
            //时间
            String stringDate = arrayList.get(0).getAddDate();
            Date date = DateUtil.stringtoDate(stringDate, "yyyy-MM-dd");
            stringDate = DateUtil.dateToString(date, "yyyy-MM-dd");
            // addDate is overwritten with each group's day, so after the call it holds the day of
            // the last group built.
            addDate = stringDate;
            // 和当前时间相同的对象
            ArrayList<AlbumFileModel> dayList = new ArrayList<AlbumFileModel>();
            // 和当前时间相同以外的一部分活动对象
            ArrayList<AlbumFileModel> currentList = new ArrayList<AlbumFileModel>();
            for (int k = 0; k < arrayList.size(); k++) {
                AlbumFileModel alum = arrayList.get(k);
                Date dt = DateUtil.stringtoDate(alum.getAddDate(), "yyyy-MM-dd");
                // Items are compared by day only, after parsing and formatting with the same
                // pattern, so times within a day don't split a group.
                if (stringDate.equals(DateUtil.dateToString(dt, "yyyy-MM-dd"))) {
                    dayList.add(alum);
                } else {
                    currentList.add(alum);
                }
            }
            // The header title uses slashes, so a yyyy-MM-dd day shows as yyyy/MM/dd.
            stringDate = stringDate.replaceAll("-", "/");
            AlbumList list = new AlbumList();
            list.setTitleName(stringDate);
            list.setAlMList(dayList);
            list.setSelect(false);
            arrayAlbum.clear();
            arrayAlbum.add(list);
            // Each group is appended to the adapter as it is built; a new page that continues an
            // already shown day gets a second header with the same title.
            adapter.setAddList(arrayAlbum);
            setList(currentList);
        }
    }

    private void showDialog() {
        // The null check allows at most one dialog at a time; closeDialog resets the field so the
        // next load can create a new one.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog = CustomProgressDialog.createDialog();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载中...");
            // The dialog is not shown while the activity is finishing, since showing a window for
            // a closing activity fails.
            if (!progressDialog.isShowing() && !isFinishing())
                progressDialog.show();
        }
    }

    private void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Completes a transfer started by the transfer button: posts the ids saved in albumIdList to
     * the album chosen in SelectAlbumActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The target album id comes back in the result's "albumId" extra.
            String albunId = data.getStringExtra("albumId");
            // 物位转移
            String url = HomeAlbumMethod.TransferPhotoAndVideo(albunId);
            String json = new Gson().toJson(albumIdList);
            RequestParams para = new RequestParams();
            try {
                StringEntity entity = new StringEntity(json, "UTF-8");
                para.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpUtil hUtil = new HttpUtil();
            hUtil.sendSignPostAsyncRequest(url, para, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    HttpResultModel htModel = HttpResultInfo
                            .strToHttpResultModel(arg0.result.trim());
                    //是否返回true
                    if (htModel != null) {
                        // As with delete, only data equal to "true" counts as success.
                        if (htModel.getData().equals("true")) {
                            BaseApplication.showStringMsgToast("转移成功");
                            haMap.clear();
                            adapter.setClear();
                            if (albumUiRefech != null) {
                                albumUiRefech.isRefech(true);
                            }
                            // Only the user's own album is reloaded; favourites have no transfer
                            // button, so their rows are just cleared.
                            if (alM.getAlbumType() != 2) {
                                getNetAlbum(albumId, "", ISCOMPLETE,
                                        false);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    BaseApplication.showErrorNetworkToast();
                }
            });
        }
    }


    /**
     * True when every file of the group is in haMap; an empty group gives true.
     */
    private boolean isGroupAllSelected(ArrayList<AlbumFileModel> alMList) {
        for (AlbumFileModel model : alMList) {
            if (!haMap.containsKey(model.getId()))
                return false;
        }
        return true;
    }

    //图片适配器
    class MListAdapter extends BaseAdapter {
        /**
         * Adapter for the outer list: each row holds a date header, a select-all checkbox and a
         * grid of that day's files.
         */
        private Context context;
        //  数据集合
        private ArrayList<AlbumList> arrayAlbumLists;
        /**
         * Passed as is to each row's grid adapter.
         */
        private int height;
        private boolean isSelect;

        /**
         * Appends groups and never replaces them; setClear is the only way to empty the rows.
         */
        public void setAddList(ArrayList<AlbumList> list) {
            arrayAlbumLists.addAll(list);
            notifyDataSetChanged();
        }

        public void setClear() {
            arrayAlbumLists.clear();
            notifyDataSetChanged();
        }

        class ViewHodler {
            TextView txtTime;
            MyGridView gridIcon;
            CheckBox txtSelect;
        }

        public MListAdapter(Context context, int height) {
            this.context = context;
            this.height = height;
            arrayAlbumLists = new ArrayList<AlbumList>();
        }

        @Override
        public int getCount() {
            return arrayAlbumLists.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayAlbumLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHodler hodle = null;
            // Rows are recycled, and their child views are found once and kept in the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_show_photo_video_select, null);
                hodle = new ViewHodler();
                hodle.txtTime = (TextView) convertView
                        .findViewById(R.id.txt_time);
                hodle.gridIcon = (MyGridView) convertView
                        .findViewById(R.id.grid_icon);
                hodle.txtSelect = (CheckBox) convertView
                        .findViewById(R.id.txt_select_no_yes);
                //  设置标签
                convertView.setTag(hodle);
            } else {
                hodle = (ViewHodler) convertView.getTag();
            }
            boolean isSelect = arrayAlbumLists.get(position).isSelect();
            // The old listener is removed before setChecked; otherwise, on a recycled view,
            // restoring the state would fire the previous row's listener and select or clear a
            // whole group.
            hodle.txtSelect.setOnCheckedChangeListener(null);
            hodle.txtSelect.setChecked(isSelect);
            hodle.txtSelect.setText(isSelect ? "取消选择" : "选择");
            String stirngName = arrayAlbumLists.get(position).getTitleName();
            hodle.txtTime.setText(stirngName);
            final ArrayList<AlbumFileModel> alMList = arrayAlbumLists.get(position).getAlMList();
            // A fresh grid adapter is made on every bind, so the grid always shows this row's
            // files.
            final AlbumListPhotoOrVideoAdapter alAdapter = new AlbumListPhotoOrVideoAdapter(alMList, context, height);
            hodle.gridIcon.setAdapter(alAdapter);
            alAdapter.setBoolean(true);
            hodle.gridIcon.setSelector(R.color.transparent);
            hodle.gridIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int positions, long id) {
                    AlbumFileModel alum = (AlbumFileModel) parent
                            .getItemAtPosition(positions);
                    // The cell's tag must be the grid adapter's holder, whose cx checkbox is
                    // flipped here by hand.
                    AlbumListPhotoOrVideoAdapter.ViewHodler hodler = (AlbumListPhotoOrVideoAdapter.ViewHodler) view.getTag();
                    boolean checked = hodler.cx.isChecked();
                    checked = !checked;
                    hodler.cx.setChecked(checked);
                    if (checked) {
                        // Adding a file recomputes the header flag, so it turns on only when the
                        // last unpicked file of the day is added.
                        if (!haMap.containsKey(alum.getId())) {
                            haMap.put(alum.getId(), alum);
                            // The header is marked once every file of this section is selected.
                            arrayAlbumLists.get(position).setSelect(isGroupAllSelected(alMList));
                        }
                    }
                    // Removing any file turns the header flag off.
                    if (!checked) {
                        if (haMap.containsKey(alum.getId())) {
                            haMap.remove(alum.getId());
                            arrayAlbumLists.get(position).setSelect(false);
                        }
                    }
                    // Both adapters are refreshed: the outer one for the header checkbox and the
                    // inner one for the cells.
                    notifyDataSetChanged();
                    alAdapter.notifyDataSetChanged();
                }
            });
            // The header checkbox selects or clears every file of this day in haMap at once.
            hodle.txtSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Select all skips ids already present, so picks that were made one by one are
                    // kept as they are.
                    if (isChecked) {
                        for (AlbumFileModel list : alMList) {
                            if (!haMap.containsKey(list.getId())) {
                                haMap.put(list.getId(), list);
                            }
                        }
                        alAdapter.notifyDataSetChanged();
                        arrayAlbumLists.get(position).setSelect(true);
                        notifyDataSetChanged();
                    } else {
                        arrayAlbumLists.get(position).setSelect(false);
                        for (AlbumFileModel list : alMList) {
                            if (haMap.containsKey(list.getId())) {
                                haMap.remove(list.getId());
                            }
                        }
                        alAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    //相册对象
    class AlbumList {
        // 是否选择
        boolean isSelect;
        // 日期标题名字
        String titleName;
        // 子列表
        ArrayList<AlbumFileModel> alMList;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public ArrayList<AlbumFileModel> getAlMList() {
            return alMList;
        }

        public void setAlMList(ArrayList<AlbumFileModel> alMList) {
            this.alMList = alMList;
        }
    }

    /**
     * Registers the static listener told after a successful delete or transfer; it stays set after
     * this activity closes.
     */
    public static void setAlbumRefechLinstener(UIRefech uiRefech) {
        albumUiRefech = uiRefech;
    }
}
