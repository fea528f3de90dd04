/*
 * Shows one album's photos and videos grouped by day, lets the user select files, and queues the
 * selected ones for download. onCreate clears the shared selection map, builds the views, reads
 * the album from the intent extras and requests the first page. Each response is flattened into
 * one file list, which setList splits into day groups that MListAdapter appends as rows. Every
 * row's grid adapter, RecyclerView adapter and day checkbox read and write the static haMap, so a
 * selection survives row recycling and later pages. The download button goes through
 * postPermission, which asks for all-files access on Android 11 and later and for the two storage
 * permissions below that; only after that does downLoadFile record the selection in the download
 * database and hand it to DownloadFileDal.
 */
package patriarch.teachermanage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.CustomProgressDialog;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.ScreenUtils;
import patriarch.common.myview.MyGridView;
import patriarch.common.swipeback.BaseActivity;
import patriarch.download.DownloadFileDal;
import patriarch.home.util.JsonUtil;
import patriarch.model.AlbumBean;
import patriarch.model.AlbumFileModel;
import patriarch.more.InitNetResources;
import patriarch.more.adapter.WorksStudentAllDownAdapter;
import patriarch.more.entity.MessageChildEntity;
import patriarch.sqlite.DownloadSqliteDAL;
import patriarch.teachermanage.method.TeacherPlanMethod;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description: 批量下载照片视频
 */
@ContentView(R.layout.activity_select_imag)
public class AlbumFileBatchDownloadedActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Selected files, keyed by file id and shared by every day group and every adapter in this
     * screen. Because the map is static, it outlives the activity unless it is cleared. It is
     * cleared when the screen is created, by the return button and by a started download.
     */
    public static HashMap<String, AlbumFileModel> haMap = new HashMap<String, AlbumFileModel>();

    @ViewInject(R.id.txt_delete)
    private TextView txtDelete;
    /**
     * Set while downLoadFile is building and handing off a batch, so a call made during that work
     * does nothing; both network branches reset it.
     */
    private Boolean isDownload = false;

    private static ArrayList<String> albumIdList;
    private LinearLayout liRetrun;
    @ViewInject(R.id.txt_metastasis)
    private TextView txtMetastasis;

    @ViewInject(R.id.txt_download)
    private TextView txtDownload;

    @ViewInject(R.id.list_album)
    private PullToRefreshListView listAlbum;

    @ViewInject(R.id.v_line)
    private View vLine;

    @ViewInject(R.id.v_line_right)
    private View vLineRight;
    private CustomProgressDialog progressDialog = null;

    private MListAdapter adapter;

    private int onDddNum;
    private String mAlbumName;
    private AlbumBean alM;
    /**
     * Used twice: setList stores the normalised date of the group it is building here, and a
     * pull-up stores the last loaded file's raw date here.
     */
    private String addDate = "";
    //当前页数为
    private int page = 1;
    //每页显示条目数
    private int pageSize = 2;
    private static final int ONEPAGENUM = 2;
    private static final String FIRSTDATE = "";
    /**
     * Sent as the type argument of each list request, and compared with a file's type in the grid
     * adapter, where 0 hides the play icon.
     */
    private static final int ISCOMPLETE = 0;
    private static final int ISIMAGE = 1;
    private static final int ISVIDEO = 2;
    /**
     * Every file loaded so far. The first page replaces its contents and each pull-up appends to
     * it, so its last element is the newest loaded file.
     */
    private ArrayList<AlbumFileModel> albumList = new ArrayList<AlbumFileModel>();
    /**
     * 1 selects the class album endpoint and 2 the user endpoint; any other value leaves the
     * request URL empty. It defaults to 1 when the extra is missing.
     */
    private int titleType;
    /**
     * Empty-state view built in initViews. It is attached only when the first page returns groups
     * but no files.
     */
    private View vNoContent;
    //增加的数量
    public static final String ADDNUMBER = "addNumber";
    //是否是班级相册名称
    public static final String ISALBUMNAME = "isAlbumName";
    //标题类型
    public static final String TITLE_TYPE = "TITLE_TYPE";

    /**
     * Built at the end of onCreate and used only by downLoadFile.
     */
    private DownloadFileDal downloadFileDal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above Android 6.0 the status bar is drawn transparent over the layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This call replaces the flags set above, so from Android 6.0 on the final flags are the
        // fullscreen layout plus a light status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Must run before initViews and initDates, because both read fields that are filled by
        // injection.
        ViewUtils.inject(this); // 注入view和事件
        // The map is static and may still hold ids from an earlier instance, so each new screen
        // starts with nothing selected.
        haMap.clear();
        initViews();
        initDates();
        setOnTouchEvent();
        downloadFileDal = new DownloadFileDal(AlbumFileBatchDownloadedActivity.this);
    }

    /**
     * The return button clears the selection before finishing. A pull-up loads the next page, and
     * the download button starts the permission check.
     */
    private void setOnTouchEvent() {
        liRetrun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                haMap.clear();
                AlbumFileBatchDownloadedActivity.this.finish();
            }
        });
        listAlbum.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //下次刷新 :当月份只在这次刷新
                if (albumList.size() > 0) {
                    addDate = albumList.get(albumList.size() - 1).getAddDate();
                    page = page + 1;
                    // Passing true skips the progress dialog, appends the new groups, and has the
                    // callback end the pull-to-refresh indicator.
                    getClassPhotoAndVideoList(mAlbumName, GlobalVariable.getGlobalVariable().getCurrentChildId(), ISCOMPLETE, pageSize, page, true);

                } else
                    listAlbum.onRefreshComplete();
            }
        });
        txtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postPermission();
            }
        });
    }

    /**
     * Request code sent with the all-files settings intent.
     */
    final private int requestCodeP = 1024;

    /**
     * 申请权限
     */
    private void postPermission() {
        // Android 11 及以上需要所有文件访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                downLoadFile();
            } else {
                PermissionTips.getInstance().showDialog(this, "存储权限使用说明:用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容", new PermissionTips.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, requestCodeP);
                    }
                });
                return;
            }
        } else {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, permissions)) {
                //有权限
                PermissionTips.getInstance().dismiss();
                downLoadFile();
            } else {
                if (!EasyPermissions.hasPermissions(this, permissions)) {
                    //弹框
                    PermissionTips.getInstance().showTips(this, "存储权限使用说明", "用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容");
                    EasyPermissions.requestPermissions(this, getString(R.string.storage_location_rationale), 0, permissions);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 0 is the one used in postPermission. Calling that method again dismisses
        // the tip and starts the download now that access is granted.
        if (requestCode == 0)
            postPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The explanatory tip is dismissed whatever was denied.
        PermissionTips.getInstance().dismiss();
        if (requestCode == 0) {
            // When a permission is permanently denied, the toast appears only if a storage
            // permission is in the list, and the return keeps it to one toast.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                for (String perm : perms) {
                    if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ToastUtils.shortToastMessage(this, "权限已拒绝申请");
                        return;
                    }
                }
            } else {
                ToastUtils.shortToastMessage(this, "权限已拒绝申请");
            }
        }
    }


    /**
     * Copies the selected files out of haMap, so the batch follows HashMap iteration order, not
     * the order of selection. With nothing selected, an empty list goes through the same calls.
     */
    private void downLoadFile() {
        ArrayList<AlbumFileModel> albumFileModels = new ArrayList<AlbumFileModel>();
        if (!isDownload) {
            isDownload = true;
            for (Map.Entry<String, AlbumFileModel> entry : haMap.entrySet()) {
                AlbumFileModel albumFileModel = entry.getValue();
                albumFileModels.add(albumFileModel);
            }
            DownloadSqliteDAL downloadSqliteDAL = new DownloadSqliteDAL(
                    AlbumFileBatchDownloadedActivity.this);
            // The batch is written to the download database before the network check, so the
            // records are saved even when the network flags are both off.
            downloadSqliteDAL.addMoodInfoList(albumFileModels);


           // 判断是否有可用网络
            Boolean isWifi = BaseApplication.S_IsWifiConnection;
            // The flags are read from static fields on BaseApplication. The method does no
            // connectivity check of its own.
            if (BaseApplication.S_IsMobileConnection || isWifi) {
                showDialog();

                //downloadImages下载
                downloadFileDal.DownlodImgs(albumFileModels);
                closeDialog();
                // Clearing the shared map and rebinding removes every tile's selection mark once
                // the batch has been handed to DownloadFileDal.
                haMap.clear();
                adapter.notifyDataSetChanged();
                isDownload = false;
                albumFileModels.clear();
            } else {
                isDownload = false;

            }


        }
    }

    /**
     * Everything here, including creating the list adapter, runs only when the intent carries
     * extras.
     */
    private void initDates() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The AlbumBean stored under this key supplies the album name sent with every list
            // request.
            alM = (AlbumBean) bundle.getSerializable("keyguard");
            mAlbumName = alM.getAlbumName();
            //更新视图
            adapter = new MListAdapter(this, ScreenUtils
                    .getScreenWidth(this) / 2 - 10);
            listAlbum.setAdapter(adapter);

            onDddNum = bundle.getInt(ADDNUMBER);
            titleType = getIntent().getIntExtra(TITLE_TYPE, 1);

            albumIdList = new ArrayList<String>();
            // Hides the transfer and delete actions and their dividers, so only the download
            // action stays on this screen.
            if (txtMetastasis.getVisibility() == View.VISIBLE || vLine.getVisibility() == View.VISIBLE || txtDelete.getVisibility() == View.VISIBLE || vLineRight.getVisibility() == View.VISIBLE) {
                txtMetastasis.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
                txtDelete.setVisibility(View.GONE);
                vLineRight.setVisibility(View.GONE);
            }

            // The first page uses isRefresh false, so it shows the progress dialog and replaces
            // albumList.
            getClassPhotoAndVideoList(mAlbumName, GlobalVariable.getGlobalVariable().getCurrentChildId(), ISCOMPLETE, pageSize, page, false);
        }

    }

    /**
     * Picks the endpoint by titleType and sends an authenticated GET. isRefresh decides two
     * things: whether the progress dialog or the pull-to-refresh indicator is used, and whether
     * the results replace the loaded files or are added after them.
     */
    private void getClassPhotoAndVideoList(String album, String childId, final int type, final int pageSize, final int pageNo, final boolean isRefresh) {
        String url = "";
        if (titleType == 1)
            url = TeacherPlanMethod.getClassPhotoAndVideoListV4(childId, album, type, pageNo, pageSize);
        else if (titleType == 2)
            url = TeacherPlanMethod.getUserPhotoAndVideoList(childId, album, type, pageNo, pageSize);
        // A final copy of the URL for the callback, which passes it to JsonUtil.fromJson.
        final String finalUrl = url;
        // 发送get请求
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url,
                new RequestCallBack<String>() {
                    // 开始请求时调用
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!isRefresh) showDialog();
                    }

                    // 请求成功
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!isRefresh) closeDialog();
                        else listAlbum.onRefreshComplete();
                        String info = responseInfo.result.trim();
                        ZLog.e("请求成功:" + info);

                        MessageChildEntity messageChildEntity = JsonUtil.fromJson(info, new MessageChildEntity(), finalUrl);
                        // Needs status 1 and a non-empty data list. The file lists of all data
                        // entries are joined in order; for example, entries holding 3 and 2 files
                        // give one list of 5.
                        if (messageChildEntity != null && messageChildEntity.getResponseStatus() == 1 && messageChildEntity.getData() != null && messageChildEntity.getData().size() > 0) {
                            List<AlbumFileModel> albumFileModelList = new ArrayList<AlbumFileModel>();
                            for (int s = 0; s < messageChildEntity.getData().size(); s++) {
                                if (messageChildEntity.getData().get(s).getFileList() != null && messageChildEntity.getData().get(s).getFileList().size() > 0) {
                                    albumFileModelList.addAll(messageChildEntity.getData().get(s).getFileList());
                                }
                            }
                            // A pull-up appends to albumList but passes only the new files to
                            // setList, so new day groups are added below the old ones. A day whose
                            // files span two pages appears as two groups with the same title.
                            if (isRefresh) {

                                if (albumFileModelList.size() > 0) {
                                    albumList.addAll(albumFileModelList);
                                    setList((ArrayList<AlbumFileModel>) albumFileModelList);
                                } else
                                    BaseApplication.showStringMsgToast("没有更多数据了");

                            } else {
                                // If the first page has data entries but every file list is empty,
                                // the empty-state view is shown.
                                if (albumFileModelList.size() > 0) {
                                    albumList.clear();
                                    albumList.addAll(albumFileModelList);
                                    setList((ArrayList<AlbumFileModel>) albumFileModelList);
                                } else {
                                    ((ViewGroup) listAlbum.getParent()).addView(vNoContent);
                                    listAlbum.setEmptyView(vNoContent);
                                }
                            }
                        } else {
                            // Any other response, including a pull-up past the last page, shows
                            // only a "no data" toast.
                            BaseApplication.showStringMsgToast("没有数据");
                        }
                    }

                    // 请求失败
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure closes whichever indicator was opened for this request.
                        if (!isRefresh) closeDialog();
                        else listAlbum.onRefreshComplete();
                        BaseApplication.showErrorNetworkToast();
                    }
                });
    }

    /**
     * Sets the toolbar as the action bar, finds the return button, copies the activity title into
     * the header, and prepares the empty-state view with its text.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        liRetrun = (LinearLayout) findViewById(R.id.return_actionbar_ll);
        if (getTitle() != null) {
            TextView title = (TextView) findViewById(R.id.return_actionbar_title_tv);

            title.setText(getTitle().toString());
        }
        vNoContent = InitNetResources.getViewContent(this);
        InitNetResources.getTxtContent(vNoContent).setText("暂无照片信息");
    }

    /**
     * Groups files by day, one day per call. The first file's date is normalised through DateUtil
     * to yyyy-MM-dd. Every file with the same day, wherever it sits in the list, goes into that
     * group, and the rest are passed to a recursive call. For example, days A, A, B, A give one
     * group of three A files, then a call on [B] that adds a B group, and then a call on an empty
     * list, which stops. The recursion depth equals the number of distinct days in the batch.
     */
    private void setList(ArrayList<AlbumFileModel> alMList) {
        ArrayList<AlbumList> arrayAlbumLists = new ArrayList<AlbumList>();
        if (alMList.size() > 0) {
            addDate = alMList.get(0).getAddDate();
            Date date = DateUtil.stringtoDate(addDate, "yyyy-MM-dd");
            addDate = DateUtil.dateToString(date, "yyyy-MM-dd");
            ArrayList<AlbumFileModel> albumFileModels = new ArrayList<AlbumFileModel>();
            ArrayList<AlbumFileModel> alMListNew = new ArrayList<AlbumFileModel>();
            for (int bs = 0; bs < alMList.size(); bs++) {
                AlbumFileModel albumFileModel = alMList.get(bs);
                String addDate2 = albumFileModel.getAddDate();
                Date date2 = DateUtil.stringtoDate(addDate2, "yyyy-MM-dd");
                String dateToString2 = DateUtil.dateToString(date2, "yyyy-MM-dd");
                if (addDate.equals(dateToString2)) {
                    albumFileModels.add(albumFileModel);
                } else {
                    alMListNew.add(albumFileModel);
                }
            }
            // The group title uses slashes, so yyyy-MM-dd becomes yyyy/MM/dd.
            String titleName = addDate.replaceAll("-", "/");
            AlbumList al = new AlbumList();
            al.setTitleName(titleName);
            al.setAlMList(albumFileModels);
            al.setSelect(false);
            arrayAlbumLists.clear();
            arrayAlbumLists.add(al);
            // Each group is appended on its own, and each append refreshes the list.
            adapter.setAddList(arrayAlbumLists);
            setList(alMListNew);
        }
    }

    /**
     * Builds and shows a dialog only when none is held, so a second call during a load does
     * nothing. isFinishing stops the dialog from being shown on an activity that is closing.
     */
    private void showDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog = CustomProgressDialog.createDialog();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载中...");
            if (!progressDialog.isShowing() && !isFinishing())
                progressDialog.show();
        }
    }

    /**
     * Clearing the reference lets the next showDialog build a new dialog.
     */
    private void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * True when every file id of the group is in haMap; an empty group counts as fully selected.
     */
    private boolean isGroupAllSelected(ArrayList<AlbumFileModel> alMList) {
        for (AlbumFileModel m : alMList) {
            if (!haMap.containsKey(m.getId()))
                return false;
        }
        return true;
    }

    /**
     * One row per day group, each holding its title, a day checkbox and the group's tiles. Groups
     * are only ever appended.
     */
    class MListAdapter extends BaseAdapter {
        private ArrayList<AlbumList> arrayAlbumLists;
        private int height;
        private Context context;
        private boolean isSelect;

        public MListAdapter(Context context, int height) {
            super();
            this.context = context;
            this.height = height;
            arrayAlbumLists = new ArrayList<AlbumList>();
        }

        /**
         * Adds the groups after the existing rows; it does not replace them.
         */
        public void setAddList(ArrayList<AlbumList> arrayAlbumLists) {
            this.arrayAlbumLists.addAll(arrayAlbumLists);
            notifyDataSetChanged();
        }

        public void setClear() {
            arrayAlbumLists.clear();
            notifyDataSetChanged();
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

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHodler holder;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.activity_show_photo_video_select, null);
                holder = new ViewHodler();

                holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
                holder.gridIcon = (MyGridView) convertView.findViewById(R.id.grid_icon);
                holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.video_select_list);
                holder.txtSelect = (CheckBox) convertView.findViewById(R.id.txt_select_no_yes);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }
            boolean select = arrayAlbumLists.get(position).isSelect();
            // The old listener is removed before the checkbox is restored. Otherwise, restoring a
            // recycled row would fire the listener of whichever group the row showed before and
            // add or remove that group's files.
            holder.txtSelect.setOnCheckedChangeListener(null);
            holder.txtSelect.setChecked(select);
            holder.txtSelect.setText(select ? "取消选择" : "选择");
            String titleName = arrayAlbumLists.get(position).getTitleName();
            holder.txtTime.setText(titleName);
            final ArrayList<AlbumFileModel> alMList = arrayAlbumLists.get(position).getAlMList();

            // setBoolean is never called on this adapter, so its checkboxes stay hidden and a
            // selected tile shows only its grey overlay.
            final AlbumListPhotoOrVideoAdapter alAdapter = new AlbumListPhotoOrVideoAdapter(
                    alMList, context, height);

            holder.gridIcon.setAdapter(alAdapter);

            // Lays the RecyclerView out in two columns.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

            WorksStudentAllDownAdapter worksStudentDownAdapter = new WorksStudentAllDownAdapter(context);
            holder.recyclerView.setAdapter(worksStudentDownAdapter);
            worksStudentDownAdapter.addModels(alMList);
            // 监听
            worksStudentDownAdapter.setClickLister(new WorksStudentAllDownAdapter.OnItemClickLister() {
                @Override
                public void onItem(WorksStudentAllDownAdapter.ViewHolder vh, AlbumFileModel alFileModel) {
                    vh.isSelect.setChecked(!vh.isSelect.isChecked());
                    boolean isChecked=vh.isSelect.isChecked();
                    if (isChecked && !haMap.containsKey(alFileModel.getId())) {

                        haMap.put(alFileModel.getId(), alFileModel);

                        arrayAlbumLists.get(position).setSelect(isGroupAllSelected(alMList));
                    }
                    if (!isChecked && haMap.containsKey(alFileModel.getId())) {

                        haMap.remove(alFileModel.getId());

                        arrayAlbumLists.get(position).setSelect(false);

                    }
                    notifyDataSetChanged();


                }
            });
            worksStudentDownAdapter.setBoolean(true);
            holder.gridIcon.setSelector(R.color.transparent);
            holder.gridIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView,
                                        int itemPosition, long itemId) {
                    // The item comes from the grid adapter, and the tag is the holder that
                    // AlbumListPhotoOrVideoAdapter.getView stored on the tile.
                    AlbumFileModel alFileModel = (AlbumFileModel) adapterView
                            .getItemAtPosition(itemPosition);
                    AlbumListPhotoOrVideoAdapter.ViewHodler holder = (AlbumFileBatchDownloadedActivity.AlbumListPhotoOrVideoAdapter.ViewHodler) itemView
                            .getTag();
                    // The checkbox is flipped first and its new state is read back. The map
                    // changes only when it disagrees with that state, so an id is never added
                    // twice.
                    holder.cx.setChecked(!holder.cx.isChecked());
                    boolean isChecked = holder.cx.isChecked();
                    if (isChecked && !haMap.containsKey(alFileModel.getId())) {
                        haMap.put(alFileModel.getId(), alFileModel);

                        arrayAlbumLists.get(position).setSelect(isGroupAllSelected(alMList));

                    }
                    if (!isChecked && haMap.containsKey(alFileModel.getId())) {

                        haMap.remove(alFileModel.getId());
                        arrayAlbumLists.get(position).setSelect(false);

                    }
                    notifyDataSetChanged();

                }
            });
            // Checking the day box adds every file of the group and unchecking removes them all.
            // When a single tile is unchecked, the group flag is cleared and the row is rebound
            // while this listener is detached, so the other files stay selected.
            holder.txtSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (AlbumFileModel alFileModel :
                                alMList) {
                            if (!haMap.containsKey(alFileModel.getId()))
                                haMap.put(alFileModel.getId(), alFileModel);
                        }
                        alAdapter.notifyDataSetChanged();
                        // The flag is set before the rebind so the checkbox and its label stay
                        // checked when the row is redrawn.
                        arrayAlbumLists.get(position).setSelect(true);
                        notifyDataSetChanged();
                    } else {
                        arrayAlbumLists.get(position).setSelect(false);
                        for (AlbumFileModel alFileModel :
                                alMList) {
                            if (haMap.containsKey(alFileModel.getId()))
                                haMap.remove(alFileModel.getId());
                        }
                        alAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }

                }
            });

            return convertView;
        }

        class ViewHodler {
            TextView txtTime;
            MyGridView gridIcon;
            RecyclerView recyclerView;
            CheckBox txtSelect;
        }
    }

    /**
     * One day group: the slash-formatted title, that day's files, and whether its day checkbox is
     * checked. The listeners in MListAdapter.getView keep the flag in step with haMap.
     */
    class AlbumList {
        String titleName;
        ArrayList<AlbumFileModel> alMList;
        boolean isSelect;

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
     * Shows one group's files as square tiles with an edge of height pixels. It marks a tile as
     * selected when its id is in haMap, reading this afresh on every bind.
     */
    class AlbumListPhotoOrVideoAdapter extends BaseAdapter {
        private Context context;
        private int height;
        private ArrayList<AlbumFileModel> alFileModels;
        /**
         * Controls whether each tile's checkbox is visible; it defaults to hidden.
         */
        private boolean isCheack = false;

        public AlbumListPhotoOrVideoAdapter(ArrayList<AlbumFileModel> spStrings,
                                            Context context, int height) {
            this.alFileModels = spStrings;
            this.context = context;
            this.height = height;
        }

        public void setBoolean(boolean isCheack) {
            this.isCheack = isCheack;
        }

        @Override
        public int getCount() {
            return alFileModels.size();
        }

        @Override
        public Object getItem(int position) {
            return alFileModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler holder = null;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.class_album_show_photo_video_icon, null);
                holder = new ViewHodler();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.class_album_activity_item_info_img);
                holder.cx = (CheckBox) convertView.findViewById(R.id.cx_box);

                holder.imgStartView = (ImageView) convertView.findViewById(R.id.img_start_video);
                holder.imgGayBg = convertView.findViewById(R.id.view_image_select);
                // The icon's parent must be a RelativeLayout for this cast. The icon and the
                // overlay share the same params object, so both get the same square size.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.icon
                        .getLayoutParams();
                lp.height = height;
                lp.width = height;
                holder.icon.setLayoutParams(lp);
                holder.imgGayBg.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }
            AlbumFileModel albumFileModel = alFileModels.get(position);
            // File type 1 shows the play icon and 0 hides it. Any other value keeps the visibility
            // a recycled tile already had.
            if (albumFileModel.getFileType() == 1) {
                holder.imgStartView.setVisibility(View.VISIBLE);
            } else if (albumFileModel.getFileType() == ISCOMPLETE) {
                holder.imgStartView.setVisibility(View.GONE);
            }

            ImageLoaderEngine.getInstance().displayImage(albumFileModel.getThumbnail(), holder.icon);

            holder.cx.setVisibility(isCheack ? View.VISIBLE : View.GONE);

            // The overlay and the checkbox are both set from haMap on every bind, so a recycled
            // tile always shows the current selection.
            holder.imgGayBg.setVisibility(haMap.containsKey(albumFileModel.getId()) ? View.VISIBLE : View.GONE);
            holder.cx.setChecked(haMap.containsKey(albumFileModel.getId()));
            return convertView;
        }

        class ViewHodler {
            ImageView icon;
            ImageView imgStartView;
            public CheckBox cx;
            View imgGayBg;
        }
    }
}
