/*
 * Lets the user pick local photos and/or videos, with the selection mode (0 to 6) read from the
 * TYPE_NUM extra. initData picks a loader for the mode; each loader queries PhoneImageDAL on a
 * background thread, turns the result into date-grouped rows with initScorderData and posts
 * numbered messages to MyHendler. MyHendler then builds or refreshes the grid and the album panel
 * on the main thread. Adapter callbacks switch albums, toggle selection, or in modes 3 to 6 return
 * a single pick at once. The confirm button hands the selection back by starting EditMindActivity,
 * by setting a result, or by an EventBus post.
 */
package patriarch.pictorial_notes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.EventData;
import patriarch.common.RecycleViewItemData;
import patriarch.common.ScreenUtils;
import patriarch.common.SortClass;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.image.PhoneImageDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.image.PhototAlbumModel;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.pictorial_notes.adapter.LocalAlbumAdpater;
import patriarch.pictorial_notes.adapter.LocalAlbumInforAdapter;

/**
 * 选择手机本地图片和视频
 */
public class PhoneLocalSelFileActivity extends ToolBarActivity implements LocalAlbumAdpater.CallBackItemLisnterner, LocalAlbumInforAdapter.AlbumInforCallBackLinstencer {
    //TYPE_NUM 决定选择模式(0~6)
    public static final String TYPE_NUM = "TYPE_NUM";
    private static final String TAG = "PhoneLocalSelTag";
    /**
     * Created during construction on the main thread, so messages posted from the worker threads
     * are handled on the main thread, where views may be touched.
     */
    private Handler mHandler = new MyHendler(this);
    private RecyclerView mRecyclerAlbumInforView;//\u56fe\u7247\u89c6\u9891\u5217\u8868\u5bb9\u5668
    private LocalAlbumInforAdapter mInforAdapter = null;//\u9002\u914d\u5668
    private RecyclerView mRecyclerAlbumView; //\u76f8\u518c\u76ee\u5f55\u5217\u8868\u5bb9\u5668
    private LocalAlbumAdpater mLocalAlbumAdpater = null;
    private LinearLayout mLlAlbum;
    private TextView mTxtAlbumName;
    /**
     * Mirrors the visibility of mLlAlbum; it is flipped by the album-name click and reset to false
     * after an album is picked.
     */
    private boolean isShowAlbum;//\u662f\u5426\u9690\u85cf/\u663e\u793a\u76f8\u518c
    private PhoneImageDAL mDal = null;
    /**
     * Raw merged photo and video list delivered by message 2; it feeds the synthetic combined
     * album entry and decides whether position 0 reloads everything.
     */
    private ArrayList<PhoneImageModel> itemDatas;
    private TextView mTxtAlbumSelRes;
    private RelativeLayout mReBellow;
    private TextView mTxtSel;
    /**
     * Mode from the intent, default 0; modes 3 to 6 are single-pick and return as soon as an item
     * is tapped.
     */
    private int SelNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_local_sel_res);
        // Views are looked up before loading starts because the handler callbacks started by
        // initData use them.
        initViews();
        initData();
    }

    /**
     * 切换相册后刷新图片视频列表
     */
    private void changeAlbumInfor(ArrayList<RecycleViewItemData> scorderdDataList) {
        // Only swaps the adapter's rows; it relies on initAlbumInfor having created mInforAdapter
        // earlier.
        closeLoadingDialog();
        mInforAdapter.changeModels(scorderdDataList);
    }

    /**
     *
     * parm albums\u56fe\u7247\u548c\u89c6\u9891\u96c6\u5408
     * \u4e0d\u5305\u542b\u56fe\u7247\u548c\u89c6\u9891
     */
    @SuppressWarnings("deprecation")
    private void initAlbum(Vector<PhototAlbumModel> albums) {
        // A new album adapter is attached each time an album list arrives; the list is shown
        // vertically in the album panel.
        mLocalAlbumAdpater = new LocalAlbumAdpater(PhoneLocalSelFileActivity.this);
        mLocalAlbumAdpater.setLisnterner(this);
        LinearLayoutManager inforLayout = new LinearLayoutManager(this);
        mRecyclerAlbumView.setHasFixedSize(true);//设置是否支持缓存
        mRecyclerAlbumView.setLayoutManager(inforLayout);
        mRecyclerAlbumView.addItemDecoration(new MyItemDecoration(0, 2));//添加分割线
        mRecyclerAlbumView.setAdapter(mLocalAlbumAdpater);
        if (albums != null) {
            // Prepends a synthetic combined entry summarising itemDatas, which is only set in the
            // merged-file modes. In image-only modes no message 2 is sent, so no combined entry is
            // added. The cover is the first element of itemDatas; that list was already sorted in
            // place by initScorderData before message 1 was sent.
            if (itemDatas != null && itemDatas.size() > 0) {
                //初始化一个AlbumModel
                String photoPath = itemDatas.get(0).getPhotoPath();
                int vnum = 0,pnum=0;
                for (PhoneImageModel md : itemDatas) {
                    // Type 1 counts as a video and type 0 as a photo; any other type is counted in
                    // neither total. For example, 3 photos and 2 videos give photoCount 3 and
                    // videoNum 2.
                    int fileType = md.getFileType();//文件类型(0:图片 1: 视频)
                   if(fileType==1){
                       vnum+=1;
                   }else if(fileType==0){
                       pnum+=1;
                   }
                }
                PhototAlbumModel item = new PhototAlbumModel();
                item.setAlbumCover(photoPath);
                item.setVideoNum(vnum);
                item.setPhotoCount(pnum);
                item.setAlbumName("图片视频");
                albums.add(0, item);
            }
            mLocalAlbumAdpater.initModels(albums);
            // With more than five albums the panel height is fixed; smaller lists keep their
            // layout height. For a 1920 px screen, 1920*39 = 74880, /10 = 7488, /6 = 1248 px,
            // using integer division. The width is set to the full screen width.
            if (albums.size() > 5) {
                int height = ScreenUtils.getScreenHeight(PhoneLocalSelFileActivity.this);
                int width = ScreenUtils.getScreenWidth(PhoneLocalSelFileActivity.this);
                ViewGroup.LayoutParams layoutParams = mRecyclerAlbumView.getLayoutParams();
                layoutParams.height = (height * 39 / 10) / 6;
                layoutParams.width = width;
                mRecyclerAlbumView.setLayoutParams(layoutParams);
            }
        } else {
            // Without an album list, the panel shows only the combined entry when itemDatas has
            // items, and is empty otherwise.
            Vector<PhototAlbumModel> newAlbum = new Vector<>();
            if (itemDatas != null && itemDatas.size() > 0) {
                //初始化一个AlbumModel
                String photoPath = itemDatas.get(0).getPhotoPath();
                int vnum = 0,pnum=0;
                for (PhoneImageModel md : itemDatas) {
                    int fileType = md.getFileType();//文件类型(0:图片 1: 视频)
                    if(fileType==1){
                        vnum+=1;
                    }else if(fileType==0){
                        pnum+=1;
                    }
                }
                PhototAlbumModel item = new PhototAlbumModel();
                item.setAlbumCover(photoPath);
                item.setVideoNum(vnum);
                item.setPhotoCount(pnum);
                item.setAlbumName("图片视频");
                newAlbum.add(0, item);
            }
            mLocalAlbumAdpater.initModels(newAlbum);
        }
    }

    /**
     * @param scorderdDataList 根据时间排序的集合
     * 设置所有图片和视频
     * 该集合如果12月25\12月26 加载到recyclerview从而间隔包含了时间
     */
    private void initAlbumInfor(ArrayList<RecycleViewItemData> scorderdDataList) {
        // Builds the main grid from the date-grouped rows; a null list leaves the adapter without
        // models.
        closeLoadingDialog();
        mInforAdapter = new LocalAlbumInforAdapter(PhoneLocalSelFileActivity.this);
        mInforAdapter.setLinstencer(this);
        //单选模式下隐藏确定按钮
        if(SelNum==3||SelNum==4||SelNum==5||SelNum==6){
            mLlEdit.setVisibility(View.GONE);
        }
        if (scorderdDataList != null) {
            mInforAdapter.initModels(scorderdDataList);
        }
        // Three columns per row; the header and item rows both come from the same adapter.
        GridLayoutManager inforLayout = new GridLayoutManager(this, 3);
        mRecyclerAlbumInforView.setHasFixedSize(true);//设置是否支持缓存
        mRecyclerAlbumInforView.setLayoutManager(inforLayout);
        mRecyclerAlbumInforView.addItemDecoration(new MyItemDecoration(1, 3));//添加分割线
        mRecyclerAlbumInforView.setAdapter(mInforAdapter);//table

    }

    /**
     * Mode routing: 0 and 6 load photos and videos; 1, 3 and 4 load photos; 2 and 5 load videos
     * and hide the bottom bar. Without extras, mode 0 loading runs and SelNum stays 0. A value
     * outside 0 to 6 starts no loader.
     */
    private void initData() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            SelNum = bundle.getInt(TYPE_NUM, 0);
            switch (SelNum) {
                case 0: {
                    initLocalFile();
                    break;
                }
                case 1: {
                    initLocalImage();
                    break;
                }
                case 2: {
                    mReBellow.setVisibility(View.GONE);
                    initLocalVideo();
                    break;
                }
                case 3: {
                    initLocalImage();
                    break;
                }
                case 4: {
                    initLocalImage();
                    break;
                }
                case 5: {
                    mReBellow.setVisibility(View.GONE);
                    initLocalVideo();
                    break;
                }
                case 6: {
                    initLocalFile();
                    break;
                }
            }
        } else {
            initLocalFile();
        }
    }

    /**
     * 初始化本地所有视频
     */
    private void initLocalVideo() {
        // Posts only the grid message; no album list is sent, so the album panel gets no adapter
        // in the video modes.
        showLoadingDialog("正在检索本地资源，请稍后~");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mDal is assigned on the worker thread and read later on the main thread when a
                // non-combined album is picked.
                mDal = new PhoneImageDAL();
                ArrayList<PhoneImageModel> imageList = mDal.getPhoneLocalVideoList(PhoneLocalSelFileActivity.this);
                ArrayList<RecycleViewItemData> scorderdDataList = initScorderData(imageList);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = scorderdDataList;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 初始化本地所有图片
     */
    private void initLocalImage() {
        // The grid message is sent before the album query runs, so the grid can appear while
        // albums are still loading.
        showLoadingDialog("正在检索本地资源，请稍后~");
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDal = new PhoneImageDAL();
                //获取本地所有图片
                ArrayList<PhoneImageModel> imageList = mDal.getPhoneImageList(PhoneLocalSelFileActivity.this);
                ArrayList<RecycleViewItemData> scorderdDataList = initScorderData(imageList);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = scorderdDataList;
                mHandler.sendMessage(msg);
                //获取本地图片相册
                Vector<PhototAlbumModel> albumList = mDal.getLocalAlbum(BaseApplication.getContext());
                Message msgInfo = new Message();
                msgInfo.what = 1;
                msgInfo.obj = albumList;
                mHandler.sendMessage(msgInfo);
            }
        }).start();
    }

    /**
     * 初始化本地所有文件
     */
    private void initLocalFile() {
        // Sends three messages in order: 2 (raw list), 0 (grid) and 1 (albums). The handler
        // processes them in that order, so itemDatas is set before initAlbum reads it to build the
        // combined entry.
        showLoadingDialog("正在检索资源请稍后~");
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDal = new PhoneImageDAL();
                //获取本地所有图片和视频
                ArrayList<PhoneImageModel> localPImageList = mDal.getLocalPImageList(PhoneLocalSelFileActivity.this);
                ArrayList<PhoneImageModel> localPVideoList = mDal.getLocalPVideoList(PhoneLocalSelFileActivity.this);
                // Videos are appended after images in the same list object; initScorderData later
                // sorts it in place, which also reorders itemDatas because both refer to this
                // list.
                localPImageList.addAll(localPVideoList);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = localPImageList;
                mHandler.sendMessage(msg);
                //获取所有图片
                ArrayList<RecycleViewItemData> scorderdDataList = initScorderData(localPImageList);
                Message msgInfo = new Message();
                msgInfo.what = 0;
                msgInfo.obj = scorderdDataList;
                mHandler.sendMessage(msgInfo);
                //获取本地图片相册
                Vector<PhototAlbumModel> albumList = mDal.getLocalAlbum(BaseApplication.getContext());
                Message msgAlbum = new Message();
                msgAlbum.what = 1;
                msgAlbum.obj = albumList;
                mHandler.sendMessage(msgAlbum);
            }
        }).start();
    }

    /**
     * 初始化recycleviewitemdata数据
     *
     * @param imageList
     * @return
     */
    private ArrayList<RecycleViewItemData> initScorderData(ArrayList<PhoneImageModel> imageList) {
        // Returns an empty list for empty input. Otherwise it sorts the list in place and emits a
        // String header row (type 0) whenever the formatted day changes, followed by item rows
        // (type 1). Each model's shootDate is overwritten with the formatted day. Headers are only
        // merged for adjacent items, so the grouping relies on SortClass putting same-day items
        // next to each other.
        ArrayList<RecycleViewItemData> scorderdDataList = new ArrayList<>();
        if (imageList.size() > 0) {
            Collections.sort(imageList, new SortClass());//排序下
            String str = "";
            int len = imageList.size();
            for (int i = 0; i < len; i++) {
                PhoneImageModel imageModel = imageList.get(i);
                String shootDate = imageModel.getShootDate();
                // str holds the date of the last header emitted; this branch handles the first
                // item and creates the first header.
                if (str.equals("")) {
                    //第一次不相等 创建改时间内容
                    shootDate = DateUtil.getConversionTime(shootDate, "yyyy年MM月dd日");//"yyyy年MM月dd日"
                    str = shootDate;
                    RecycleViewItemData item = new RecycleViewItemData(str, 0);
                    scorderdDataList.add(item);
                    RecycleViewItemData itemData = new RecycleViewItemData(imageModel, 1);
                    imageModel.setShootDate(shootDate);
                    scorderdDataList.add(itemData);
                } else {
                    //不是第一次先判断 收缩时间和之前的时间是否一致 不同则创建
                    //yyyy年MM月dd日
                    String curentShootDate = DateUtil.getConversionTime(shootDate, "yyyy年MM月dd日");//"yyyy年MM月dd日"
                    // Example: two items on the same day followed by one on the next day yield
                    // header, item, item, header, item.
                    if (str.equals(curentShootDate)) {
                        //如果日期一样
                        imageModel.setShootDate(curentShootDate);
                        //根据时间分组
                        RecycleViewItemData itemData = new RecycleViewItemData(imageModel, 1);
                        scorderdDataList.add(itemData);
                    } else {
                        //不同日期 替换值创建
                        shootDate = DateUtil.getConversionTime(shootDate, "yyyy年MM月dd日");//"yyyy年MM月dd日"
                        str = shootDate;
                        RecycleViewItemData item = new RecycleViewItemData(str, 0);
                        scorderdDataList.add(item);
                        RecycleViewItemData itemData = new RecycleViewItemData(imageModel, 1);
                        imageModel.setShootDate(str);
                        scorderdDataList.add(itemData);
                    }
                }
            }
        }
        return scorderdDataList;
    }

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep it
     * reachable. Codes: 0 builds the grid, 1 builds the album panel, 2 stores the raw list, 3
     * replaces the grid content.
     */
    private static class MyHendler extends Handler {
        private WeakReference<Context> mReference;

        public MyHendler(Context context) {
            mReference = new WeakReference<>(context);
        }

        //0:排序后的列表 1:本地相册 2:原始图片视频列表 3:切换相册后的列表
        @Override
        public void handleMessage(Message msg) {
            // The only instance is created with the activity itself, so the cast matches what was
            // stored.
            PhoneLocalSelFileActivity activity = (PhoneLocalSelFileActivity) mReference.get();
            switch (msg.what) {
                case 2: {
                    activity.itemDatas = (ArrayList<PhoneImageModel>) msg.obj;
                    break;
                }
                case 1: {
                    //本地相册
                    Vector<PhototAlbumModel> albums = (Vector<PhototAlbumModel>) msg.obj;
                    activity.initAlbum(albums);
                    break;
                }
                case 0: {
                    //本所有图片和视频集合
                    ArrayList<RecycleViewItemData> scorderdDataList = (ArrayList<RecycleViewItemData>) msg.obj;
                    activity.initAlbumInfor(scorderdDataList);
                    break;
                }
                case 3: {
                    //本所有图片和视频集合
                    ArrayList<RecycleViewItemData> scorderdDataList = (ArrayList<RecycleViewItemData>) msg.obj;
                    activity.changeAlbumInfor(scorderdDataList);
                    break;
                }
            }
        }
    }

    /**
     * * \u4e3a\u9875\u9762\u7ec4\u4ef6\u6dfb\u52a0\u76d1\u542c
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ll_retrun: {
                    //返回
                    isQuit();
                    break;
                }
                case R.id.txt_album_name: {
                    //点击切换相册
                    if (!isShowAlbum) {
                        mLlAlbum.setVisibility(View.VISIBLE);
                    } else {
                        mLlAlbum.setVisibility(View.GONE);
                    }
                    isShowAlbum = !isShowAlbum;//状态切换
                    break;
                }
                // Does nothing until the grid adapter exists. Mode 0 opens EditMindActivity with
                // the selection under "typeFileDate". Mode 4 posts it as a "typeMindChangeCover"
                // event. Every other mode sets it as the result. The screen is finished in all
                // three cases.
                case R.id.ll_edit: {
                    //确定添加
                    //只返回已选图片和视频 {HashMap<String, PhoneImageModel>,"typeMindChangeCover"}
                    if(null!=mInforAdapter){
                        HashMap<String, PhoneImageModel> hashMap= mInforAdapter.getHashMap();
                        if(SelNum!=4){
                            Intent intent = new Intent(PhoneLocalSelFileActivity.this, EditMindActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("typeFileDate", hashMap);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            if(SelNum==0){
                                startActivity(intent);
                            }else{
                                setResult(RESULT_OK,intent);
                            }
                        }else{
                            EventData data = new EventData<>(hashMap, "typeMindChangeCover");
                            EventBus.getDefault().post(data);
                        }
                        finish();
                    }
                    break;
                }
            }
        }
    };

    //初始化标题栏和控件
    private void initViews() {
        // mTxtTitle, mLlEdit and mLlReturn come from ToolBarActivity. The edit area's existing
        // children are replaced by mTxtSel, whose label getHashMap later updates with the
        // selection count; mTxtSel stays null if mLlEdit is absent.
        if (mTxtTitle != null) {
            mTxtTitle.setTextColor(Color.parseColor("#ffffff"));
            mTxtTitle.setTextSize(18);
            CharSequence title = PhoneLocalSelFileActivity.this.getTitle() != null ? PhoneLocalSelFileActivity.this.getTitle() : "选择资源";
            mTxtTitle.setText(title);
        }
        if (mLlEdit != null) {
            mLlEdit.removeAllViews();
            mTxtSel = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTxtSel.setTextSize(16);
            mTxtSel.setGravity(Gravity.CENTER);
            mTxtSel.setText("确定");
            mLlEdit.addView(mTxtSel, params);
            mLlEdit.setGravity(Gravity.CENTER);
            mLlEdit.setOnClickListener(mListener);
        }
        mRecyclerAlbumInforView = findViewById(R.id.recycler_album_information);
        // The listener only calls the superclass method and adds no behaviour.
        mRecyclerAlbumInforView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mRecyclerAlbumView = findViewById(R.id.recycler_album);
        mLlAlbum = findViewById(R.id.ll_album);
        mTxtAlbumName = findViewById(R.id.txt_album_name);
        mTxtAlbumName.setOnClickListener(mListener);
        mTxtAlbumSelRes = findViewById(R.id.txt_sel_photo_video);
        mReBellow = findViewById(R.id.re_bellow);
        mLlReturn.setOnClickListener(mListener);
    }

    /**
     * 返回键
     */
    private void isQuit() {
        try {
            if (SelNum == 0) {
                if (mInforAdapter != null) {
                    HashMap<String, PhoneImageModel> hma = mInforAdapter.getHashMap();
                    if(hma.size()>0){
                        showAlertDialog("是否退出事记？");
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听 返回键 事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and isQuit
        // alone decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮
            isQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param postion 相框点击事件
     */
    @Override
    public void BacckItemModel(PhototAlbumModel item, int postion) {
        // Toggles the album's sel flag, collapses the panel and shows the album name, or three
        // spaces when the name is null.
        if (item == null) return;
        item.setSel(!item.isSel());
        mLocalAlbumAdpater.changeModels(item, postion);
        mLlAlbum.setVisibility(View.GONE);
        isShowAlbum = false;
        //改变名称
        String albumName = item.getAlbumName();
        albumName = albumName == null ? "   " : albumName;
        mTxtAlbumName.setText(albumName);
        //切换内容
        if (postion == 0 && itemDatas != null && itemDatas.size() > 0) {
            showLoadingDialog("正在检索资源请稍后~");
            //图片视频初始化
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mDal = new PhoneImageDAL();
                    //获取本地所有图片和视频
                    ArrayList<PhoneImageModel> localImageList = mDal.getLocalPImageList(PhoneLocalSelFileActivity.this);
                    ArrayList<PhoneImageModel> localVideoList = mDal.getLocalPVideoList(PhoneLocalSelFileActivity.this);
                    localImageList.addAll(localVideoList);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = localImageList;
                    mHandler.sendMessage(msg);
                    //获取图片和视频的集合并根据时间排序
                    ArrayList<RecycleViewItemData> scorderdDataList = initScorderData(localImageList);
                    Message msgInfo = new Message();
                    msgInfo.what = 3;
                    msgInfo.obj = scorderdDataList;
                    mHandler.sendMessage(msgInfo);
                }
            }).start();
        } else {
            // A single album is queried on the calling main thread and regrouped by date before
            // the grid rows are replaced.
            String albumId = item.getAlbumId();
            ArrayList<PhoneImageModel> imageList = mDal.getLocalImageByAlbum(albumId, PhoneLocalSelFileActivity.this);
            ArrayList<RecycleViewItemData> arrayList = initScorderData(imageList);
            mInforAdapter.changeModels(arrayList);
        }
    }

    /**
     * @param item 图片视频相册点击事件
     *             模式3~6下点击图片直接返回所选项
     */
    @Override
    public void recylcerViewDate(RecycleViewItemData item) {
        // In modes 3 to 6, tapping a media item toggles its flag and returns a one-entry map keyed
        // by the item's id through setCover; header taps are ignored. In other modes it toggles
        // the item's isSelect flag or the header's sel flag, then lets the adapter apply the
        // change.
        if(null!=item){
            switch (SelNum){
                case 3:
                case 4:
                case 5:
                case 6:{
                    if(item.getT() instanceof PhoneImageModel){
                        PhoneImageModel phoneImageModel = (PhoneImageModel) item.getT();
                        phoneImageModel.setIsSelect(!phoneImageModel.getIsSelect());
                        HashMap<String, PhoneImageModel> hashMap = new HashMap<>();
                        hashMap.put(phoneImageModel.getId(),phoneImageModel);
                        setCover(hashMap);
                    }else if(item.getT() instanceof String){
                        //时间信息
                    }
                    break;
                }
                default:{
                    if(item.getT() instanceof PhoneImageModel){
                        PhoneImageModel phoneImageModel = (PhoneImageModel) item.getT();
                        phoneImageModel.setIsSelect(!phoneImageModel.getIsSelect());
                    }else if(item.getT() instanceof String){
                        //时间信息
                        item.setSel(!item.isSel());
                    }
                    mInforAdapter.changeData(item);
                    break;
                }

            }
        }
    }


    /**
     *
     * @param hashMap 获取最终选中的hashmap
     */
    @Override
    public void getHashMap(HashMap<String, PhoneImageModel> hashMap) {
        // Receives the current selection through the adapter callback interface. The button shows
        // the total size, and the summary shows counts per type. For example, 2 photos and 1 video
        // give "确定(3)" and "已选照片2 视频1"; entries whose type is neither 0 nor 1 count only in the
        // total.
        Set<Map.Entry<String, PhoneImageModel>> entrySet = hashMap.entrySet();
        int vm=0;
        int pm=0;
        for (Map.Entry<String, PhoneImageModel> entry : entrySet) {
            PhoneImageModel entryValue = entry.getValue();
            if(entryValue.getFileType()==1){
                vm+=1;
            }
            if(entryValue.getFileType()==0){
                pm+=1;
            }
        }
        if(hashMap.size()>0){
            mTxtSel.setText("确定("+hashMap.size()+")");
        }else{
            mTxtSel.setText("确定");
        }
        mTxtAlbumSelRes.setText("已选照片"+pm+" 视频"+vm);
    }

    /**
     *
     * 设置封面
     */
    public void setCover(HashMap<String, PhoneImageModel> hashMap){
        // Modes 3, 5 and 6 return the map as the activity result under "typeFileDate". Any other
        // mode, which among the shown callers is only 4, posts a "typeMindChangeCover" event. The
        // screen finishes in every case.
        switch (SelNum){
            case 3:
            case 5:
            case 6:{
                Intent intent = new Intent(PhoneLocalSelFileActivity.this, EditMindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeFileDate", hashMap);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                setResult(RESULT_OK,intent);
                break;
            }
            default:{
                EventData data = new EventData<>(hashMap, "typeMindChangeCover");
                EventBus.getDefault().post(data);
                break;
            }
        }
        finish();
    }

    /**
     * \u63d0\u793a\u6846
     */
    private void showAlertDialog(String msg) {
        // Cancel only closes the dialog and keeps the screen; confirm closes it and finishes,
        // dropping the current selection.
        AlertDialog.Builder builder = new AlertDialog.Builder(PhoneLocalSelFileActivity.this);
        builder.setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

}
