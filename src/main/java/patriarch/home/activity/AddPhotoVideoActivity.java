/*
 * Lets the user build or edit a post of photos and videos attached to an activity, plus a text
 * note of up to 1000 characters. In new mode the activity id, name and date come from the launch
 * intent. In edit mode the activity and its existing media are fetched from the server by mood id.
 * The grid's list keeps an empty FileModel at index 0 as the add tile: tapping it opens the local
 * picker, whose result onActivityResult merges back in, and tapping any other tile opens a
 * preview. On save the counts are checked, local files get UUID-based server names, and the record
 * is cached through HomeSqlDal while the files are queued with HttpUploadManage; an edit with no
 * new local files posts the record directly as JSON instead.
 */
package patriarch.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.common.UploadFileModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.common.method.HomePageMethod;
import patriarch.home.HomeFragment;
import patriarch.home.adapter.AddPhotoVideoAdapter;
import patriarch.home.entity.ActivityMoodInfoEntity;
import patriarch.home.entity.model.AddMoodPhotoModel;
import patriarch.home.msg.ActRecordDetailsWebMsg;
import patriarch.home.sql.HomeSqlDal;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.MyPhotoModel;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;

public class AddPhotoVideoActivity extends VBaseActivity implements View.OnClickListener, AddPhotoVideoAdapter.OnItemClickLister {
    /**
     * Intent extra keys written by startAct and read back in initData.
     */
    public static String IS_EDIT = "IS_EDIT";
    public static String ACTIVITY_NAME = "ACTIVITY_NAME";
    public static String ACTIVITY_DATE = "ACTIVITY_DATE";
    public static String ACTIVITY_ID = "ACTIVITY_ID";
    public static String MOOD_ID = "MOOD_ID";
    /**
     * In new mode these come from the intent; in edit mode only activityId and moodId are stored,
     * and the fetched name and date go straight into the views.
     */
    public String activityId = "";
    public String activityName = "";
    public String activityDate = "";
    public String moodId = "";
    /**
     * Chooses both the data source in initData (intent or server fetch) and the save path in
     * onClick (addModel or addEditModel).
     */
    public boolean isEdit = false;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvSave;

    private TextView tvActivityName;
    private TextView tvActivityDate;
    private EditText edRecommend;
    private TextView tvEditNum;
    private RecyclerView recyclerviewPhoto;

    private AddPhotoVideoAdapter photoVideoAdapter;
    /**
     * Backing list for the photo grid; index 0 is reserved for the empty add tile, and the save
     * methods remove that entry before building upload lists.
     */
    private List<FileModel> phoneImageModels = new ArrayList<>();
    /**
     * Created lazily on the first save that needs the local cache.
     */
    private HomeSqlDal homeSqlDal;

    /**
     * Request code passed to the local file picker and matched in onActivityResult.
     */
    public static final int flag_select_image = 301;

    /**
     * @param isEdit       是否编辑
     * @param activityName 活动名称
     * @param activityDate 活动日期
     */
    public static void startAct(Activity context, boolean isEdit, String activityName, String activityDate, String activityId, String moodId) {
        // The receiver reads only MOOD_ID when isEdit is true, and the activity id, name and date
        // otherwise.
        Intent intent = new Intent(context, AddPhotoVideoActivity.class);
        intent.putExtra(IS_EDIT, isEdit);
        intent.putExtra(ACTIVITY_NAME, activityName);
        intent.putExtra(ACTIVITY_DATE, activityDate);
        intent.putExtra(ACTIVITY_ID, activityId);
        intent.putExtra(MOOD_ID, moodId);
        context.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_add_photovideo;
    }

    @Override
    public void initView() {
        super.initView();
        imgBack = (ImageView) findViewById(R.id.img_back);
        // The title view id is taken from the media module's R class rather than this app's.
        tvTitle = (TextView) findViewById(com.eldevio.media.R.id.tvTitle);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);

        tvActivityName = (TextView) findViewById(R.id.tv_activity_name);
        tvActivityDate = (TextView) findViewById(R.id.tv_act_date);
        edRecommend = (EditText) findViewById(R.id.ed_recommend);
        tvEditNum = (TextView) findViewById(R.id.tv_edit_num);
        recyclerviewPhoto = (RecyclerView) findViewById(R.id.recyclerview_photo);

        photoVideoAdapter = new AddPhotoVideoAdapter();
        photoVideoAdapter.setClickLister(this);
        // Three-column grid for the thumbnails and the add tile.
        recyclerviewPhoto.setLayoutManager(Constant.Method.getGridLayoutManager(this, 3, false));
        recyclerviewPhoto.setAdapter(photoVideoAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        isEdit = getIntent().getBooleanExtra(IS_EDIT, false);
        if (isEdit) {
            moodId = getIntent().getStringExtra(MOOD_ID);
            // The request is asynchronous, so the views, activityId and the grid list are only
            // filled when its callback succeeds.
            getActivityMoodInfo();

            tvTitle.setText("编辑");
        } else {
            activityId = getIntent().getStringExtra(ACTIVITY_ID);
            activityName = getIntent().getStringExtra(ACTIVITY_NAME);
            activityDate = getIntent().getStringExtra(ACTIVITY_DATE);
            tvActivityName.setText(activityName);
            try {
                // The date is trimmed to its first ten characters; a shorter value, such as one of
                // nine characters, makes substring throw, and the catch shows it whole.
                tvActivityDate.setText(activityDate.substring(0, 10));
            } catch (Exception e) {
                tvActivityDate.setText(activityDate);
            }

            // Empty FileModel that the adapter shows at position 0 as the add tile.
            phoneImageModels.add(new FileModel());
        }
        // In edit mode the list is still empty here, and the fetch callback refills it later.
        photoVideoAdapter.setNewData(phoneImageModels);
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        edRecommend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming with setText fires this watcher again with exactly 1000 characters, so
                // the nested call takes the else branch. For example, pasting 1005 characters
                // leaves 1000, moves the cursor to the end, shows the toast, and then updates the
                // counter to 1000/1000.
                if (editable.toString().length() > 1000) {
                    edRecommend.setText(editable.toString().substring(0, 1000));
                    edRecommend.setSelection(edRecommend.getText().toString().length());
                    ToastUtils.shortToastMessage(AddPhotoVideoActivity.this, "最多可输入1000字");
                } else {
                    // Counter text in the form current/1000, e.g. 12/1000.
                    tvEditNum.setText(edRecommend.getText().toString().length() + "/1000");
                }
            }
        });
    }

    /**
     * Text sent as the post content by both save paths.
     */
    public String getEdRecommend() {
        return edRecommend.getText().toString();
    }

    /**
     * 获取编辑数据
     */
    public void getActivityMoodInfo() {
        // Signed GET for one mood by its id; the result drives the whole edit screen.
        final String url = HomePageMethod.getActivityMoodInfo(moodId);
        new HttpUtil().sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                ZLog.e("获取成功:" + json);
                ActivityMoodInfoEntity entity = JsonUtil.fromJson(json, new ActivityMoodInfoEntity(), url);
                // Only a response with status 1 and non-null data fills the screen; anything else
                // leaves the grid as it was.
                if (entity != null && entity.getResponseStatus() == 1 && entity.getData() != null) {
                    activityId = entity.getData().getActivityId();
                    tvActivityName.setText(entity.getData().getActivityName());
                    try {
                        tvActivityDate.setText(entity.getData().getActivityDate().substring(0, 10));
                    } catch (Exception e) {
                        tvActivityDate.setText(entity.getData().getActivityDate());
                    }
                    edRecommend.setText(entity.getData().getContent());
                    if (edRecommend.getText() != null && edRecommend.getText().toString().length() > 0) {
                        // The cursor is placed at the end, measured by the fetched content length,
                        // which matches the text just set.
                        edRecommend.setSelection(entity.getData().getContent().length());
                    }
                    List<FileModel> fileModels = null;
                    // With no photo or video list at all, the grid gets only the add tile.
                    if (entity.getData().getPhotoList() == null && entity.getData().getVideoList() == null) {
                        fileModels = new ArrayList<>();
                        fileModels.add(new FileModel());
                    } else {
                        fileModels = new ArrayList<>();
                        // The add tile goes first, then all photos, then all videos, so server
                        // items start at position 1.
                        fileModels.add(new FileModel());
                        if (entity.getData().getPhotoList() != null) {
                            for (ActivityMoodInfoEntity.DataBean.PhotoListBean photoListBean : entity.getData().getPhotoList()) {
                                FileModel tFileModel = new FileModel();
                                tFileModel.setFileId(photoListBean.getPhotoId());
                                tFileModel.setFileName(photoListBean.getPhotoName());
                                tFileModel.setFilePath(photoListBean.getPhotoPath());
                                tFileModel.setThumbnail(photoListBean.getThumbnailPath());
                                // Type 0 marks a photo; the save checks count anything other than
                                // type 1 as a photo.
                                tFileModel.setFileType(0);
                                // Server-sourced items are excluded from the picker's
                                // preselection, and the edit save keeps them with their existing
                                // ids instead of uploading them again.
                                tFileModel.setServerSource(true);
                                tFileModel.setLocal(false);
                                tFileModel.setFileLength(0);
                                tFileModel.setFileType(0);
                                tFileModel.setWidth(photoListBean.getWidth());
                                tFileModel.setHeight(photoListBean.getHeight());
                                fileModels.add(tFileModel);
                            }
                        }

                        if (entity.getData().getVideoList() != null) {
                            for (ActivityMoodInfoEntity.DataBean.VideoListBean videoListBean : entity.getData().getVideoList()) {
                                FileModel tFileModel = new FileModel();
                                tFileModel.setFileId(videoListBean.getVideoId());
                                tFileModel.setFileName(videoListBean.getVideoName());
                                tFileModel.setFilePath(videoListBean.getVideoPath());
                                tFileModel.setThumbnail(videoListBean.getThumbnailPath());
                                // Type 1 marks a video for the save checks, the upload path choice
                                // and the preview.
                                tFileModel.setFileType(1);
                                tFileModel.setServerSource(true);
                                tFileModel.setLocal(false);
                                tFileModel.setFileLength(1);
                                tFileModel.setFileType(1);
                                tFileModel.setWidth(videoListBean.getWidth());
                                tFileModel.setHeight(videoListBean.getHeight());
                                fileModels.add(tFileModel);
                            }
                        }
                    }

                    // The field list is cleared and refilled in place rather than being replaced
                    // by fileModels.
                    phoneImageModels.clear();
                    phoneImageModels.addAll(fileModels);
                    photoVideoAdapter.setNewData(phoneImageModels);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed fetch is only logged, so the grid stays empty and the screen shows no
                // activity details.
                ZLog.e("获取失败:" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.tv_save) {
            int photoNum = 0;
            int videoNum = 0;

            List<FileModel> models = photoVideoAdapter.getData();
            // Every adapter item with a file path whose type is not 1 is counted as a photo; the
            // placeholder tile is skipped. The limits are 50 photos and 10 videos.
            for (FileModel model : models) {
                if (TextUtils.isEmpty(model.getFilePath())) {
                    continue;
                }
                if (model.getFileType() == 1) {//视频
                    videoNum++;
                } else {
                    photoNum++;
                }
            }
            // Checks run in this order and the first match wins: with 51 photos and 11 videos,
            // only the photo-limit message is shown.
            if (photoNum == 0 && videoNum == 0) {
                ToastUtils.shortToastMessage(this, "请至少选择一张图片或视频");
                return;
            } else if (photoNum > 50) {
                ToastUtils.shortToastMessage(this, "图片最多可上传50张");
                return;
            } else if (videoNum > 10) {
                ToastUtils.shortToastMessage(this, "视频最多可上传10个");
                return;
            }

            // Edit mode can reuse server files; new mode uploads every item in the list.
            if (isEdit) {
                addEditModel();
            } else {
                addModel();
            }
        }
    }

    @Override
    public void itemClick(int position) {
        // Position 0 is the add tile, which opens the picker instead of a preview.
        if (position == 0) {
            List<FileModel> fileModels = new ArrayList<>();
            // Only local, non-server items are collected, so the picker is preselected with files
            // chosen on this device.
            for (FileModel model : photoVideoAdapter.getData()) {
                if (!model.isServerSource()) {
                    fileModels.add(model);
                }
            }
            // Drops the first collected entry, which is the add tile at position 0, so only real
            // picked files are passed as the current selection.
            fileModels.remove(0);
            new LocalFileBundle.LocalFileBundleBuilder()
                    .setActivity(this)
                    .setFileModels((ArrayList) fileModels)
                    .setLoaderType(0)
                    .setSelFileNum(50)
                    .setRequestCode(flag_select_image)
                    .build()
                    .startActivityForResult();
        } else {
            // Any other tile previews its own file, using its type to tell photo from video.
            previewPicture(photoVideoAdapter.getData().get(position).getFilePath(), photoVideoAdapter.getData().get(position).getFileType());
        }
    }

    private void previewPicture(String photoPath, int fileType) {
        // An item without a path, such as the add tile, opens no preview.
        if (TextUtils.isEmpty(photoPath))
            return;

        // A one-item list with the path reused as the thumbnail, opened at index 0.
        ArrayList<MyPhotoModel> photoList = new ArrayList<>();
        MyPhotoModel tempModel = new MyPhotoModel();
        tempModel.photoPath = photoPath;
        tempModel.thumbnail = photoPath;
        tempModel.isFileType = fileType;
        photoList.add(tempModel);

        Intent intent = new Intent(this, PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_collection_download", false);
        bundle.putSerializable("photo_list_model", photoList);
        bundle.putInt("ImagePosition", 0);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_SINGLE_TOP reuses a PhotoView that is already on top of the stack instead
        // of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 新增
     */
    private void addModel() {
        // Three parallel lists: upload jobs for the manager, and photo and video beans for the
        // post record, linked by the same server id.
        ArrayList<UploadFileModel> nUploadModels = new ArrayList<>();
        ArrayList<AddMoodPhotoModel.PhotoListBean> photoList = new ArrayList<>();
        ArrayList<AddMoodPhotoModel.VideoListBean> videoList = new ArrayList<>();
        // Removes the add tile from the field list itself, so every remaining entry is a real
        // local file.
        phoneImageModels.remove(0);
        for (int j = 0; j < phoneImageModels.size(); j++) {
            FileModel model = phoneImageModels.get(j);
            // Type 0 goes under the album photo path; every other type goes under the album video
            // path.
            String serverPath = (model.getFileType() == 0) ? UploadFileServerPath.pathAlbumPhoto : UploadFileServerPath.pathAlbumVideo;//跟由文件类型取存放地址
            UploadFileModel nUpload = new UploadFileModel(model.getFilePath().replace("file://", ""));
            nUpload.setServerId(UUID.randomUUID().toString());
            // With server id X and extension jpg, the name becomes X.jpg and the save path becomes
            // the chosen album path followed by X.jpg; the record bean below stores these same
            // values.
            nUpload.setServerName(nUpload.getServerId() + "." + nUpload.getExtensionFile());
            nUpload.setServerSavePath(serverPath + nUpload.getServerId() + "." + nUpload.getExtensionFile());
            nUpload.setIsVideo(model.getFileType() == 1);
            nUpload.setFileType(model.getFileType());
            nUploadModels.add(nUpload);

            if (model.getFileType() == 0) {//图片
                AddMoodPhotoModel.PhotoListBean tempPhotoModel = new AddMoodPhotoModel.PhotoListBean();
                tempPhotoModel.setPhotoId(nUpload.getServerId());
                tempPhotoModel.setPhotoPath(nUpload.getServerSavePath());
                tempPhotoModel.setPhotoName(nUpload.getServerName());
                photoList.add(tempPhotoModel);
            } else {
                AddMoodPhotoModel.VideoListBean tempVideoModel = new AddMoodPhotoModel.VideoListBean();
                tempVideoModel.setVideoId(nUpload.getServerId());
                tempVideoModel.setVideoName(nUpload.getServerName());
                tempVideoModel.setVideoPath(nUpload.getServerSavePath());
                videoList.add(tempVideoModel);
            }
        }

        // The mood id is the existing moodId when editing and a fresh UUID otherwise; it also keys
        // the upload batch below, tying the files to this post.
        String uuid;
        if (isEdit) {
            uuid = moodId;
        } else {
            uuid = UUID.randomUUID().toString();
        }
        AddMoodPhotoModel model = new AddMoodPhotoModel();
        model.setMoodId(uuid);
        model.setActivityId(activityId);
        model.setContent(getEdRecommend());
        model.setStudentId(HomeFragment.studentId);
        model.setUserId(HomeFragment.userId);
        model.setPhotoList(photoList);
        model.setVideoList(videoList);

        if (homeSqlDal == null) {
            homeSqlDal = new HomeSqlDal(getBaseContext());
        }
        // The record is cached locally before the uploads are queued under the same uuid.
        homeSqlDal.cacheAddMoodModelToLocal(model);

        //添加到文件上传
        HttpUploadManage.getInstance(getBaseContext()).addUploadThread(nUploadModels, uuid, UploadResourcesType.活动参与照片和视频);

        // The loading dialog closes and the screen finishes after a fixed two seconds; the
        // callback does not check upload progress.
        showLoadingDialog("正在上传请稍后");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeLoadingDialog();
                finish();
            }
        }, 2000);
    }

    /**
     * Bound to the main looper so the delayed close and finish run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 编辑
     */
    private void addEditModel() {
        // Works on the adapter's own list, so removing and re-adding the add tile below changes
        // what the grid holds.
        this.phoneImageModels = photoVideoAdapter.getData();
        ArrayList<UploadFileModel> nUploadModels = new ArrayList<>();
        ArrayList<AddMoodPhotoModel.PhotoListBean> photoList = new ArrayList<>();
        ArrayList<AddMoodPhotoModel.VideoListBean> videoList = new ArrayList<>();
        // Drops the add tile before both passes, so each remaining index is a real file.
        phoneImageModels.remove(0);
        for (int j = 0; j < this.phoneImageModels.size(); j++) {
            FileModel model = this.phoneImageModels.get(j);
            // First pass: server files are only logged here and are added to the record in the
            // second pass below.
            if (model.isServerSource()) {
                ZLog.e("网络图片");
            } else {
                String serverPath = (model.getFileType() == 0) ? UploadFileServerPath.pathAlbumPhoto : UploadFileServerPath.pathAlbumVideo;//跟由文件类型取存放地址
                UploadFileModel nUpload = new UploadFileModel(model.getFilePath().replace("file://", ""));
                nUpload.setServerId(UUID.randomUUID().toString());
                nUpload.setServerName(nUpload.getServerId() + "." + nUpload.getExtensionFile());
                nUpload.setServerSavePath(serverPath + nUpload.getServerId() + "." + nUpload.getExtensionFile());
                nUpload.setIsVideo(model.getFileType() == 1);
                nUpload.setFileType(model.getFileType());
                nUploadModels.add(nUpload);

                if (model.getFileType() == 0) {//图片
                    AddMoodPhotoModel.PhotoListBean tempPhotoModel = new AddMoodPhotoModel.PhotoListBean();
                    tempPhotoModel.setPhotoId(nUpload.getServerId());
                    tempPhotoModel.setPhotoPath(nUpload.getServerSavePath());
                    tempPhotoModel.setPhotoName(nUpload.getServerName());
                    photoList.add(tempPhotoModel);
                } else {
                    AddMoodPhotoModel.VideoListBean tempVideoModel = new AddMoodPhotoModel.VideoListBean();
                    tempVideoModel.setVideoId(nUpload.getServerId());
                    tempVideoModel.setVideoName(nUpload.getServerName());
                    tempVideoModel.setVideoPath(nUpload.getServerSavePath());
                    videoList.add(tempVideoModel);
                }
            }
        }

        // Second pass: kept server files are added with their existing ids, names and paths, after
        // any newly uploaded ones in each list.
        if (this.phoneImageModels.size() > 0) {
            for (int i = 0; i < photoVideoAdapter.getData().size(); i++) {
                FileModel model = this.phoneImageModels.get(i);
                if (model.isServerSource()) {
                    if (model.getFileType() == 1) {//视频
                        AddMoodPhotoModel.VideoListBean tempVideoModel = new AddMoodPhotoModel.VideoListBean();
                        tempVideoModel.setVideoId(model.getFileId());
                        tempVideoModel.setVideoName(model.getFileName());
                        tempVideoModel.setVideoPath(model.getFilePath());
                        videoList.add(tempVideoModel);
                    } else {
                        AddMoodPhotoModel.PhotoListBean tempPhotoModel = new AddMoodPhotoModel.PhotoListBean();
                        tempPhotoModel.setPhotoId(model.getFileId());
                        tempPhotoModel.setPhotoPath(model.getFilePath());
                        tempPhotoModel.setPhotoName(model.getFileName());
                        photoList.add(tempPhotoModel);
                    }
                }
            }
        }
        // Restores the add tile at index 0, so the grid still works if the activity stays open,
        // for example after a failed direct post.
        phoneImageModels.add(0, new FileModel());
        String uuid;
        if (isEdit) {
            uuid = moodId;
        } else {
            uuid = UUID.randomUUID().toString();
        }
        AddMoodPhotoModel model = new AddMoodPhotoModel();
        model.setMoodId(uuid);
        model.setActivityId(activityId);
        model.setContent(getEdRecommend());
        model.setStudentId(HomeFragment.studentId);
        model.setUserId(HomeFragment.userId);
        model.setPhotoList(photoList);
        model.setVideoList(videoList);

        // The record lists kept server files plus new uploads; when new uploads exist it is cached
        // and queued exactly as in addModel.
        if (nUploadModels.size() == 0) {//只有本地图片才需要上传
            activityAddMoodModel(model);
        } else {
            if (homeSqlDal == null) {
                homeSqlDal = new HomeSqlDal(getBaseContext());
            }
            homeSqlDal.cacheAddMoodModelToLocal(model);

            //添加到文件上传
            HttpUploadManage.getInstance(getBaseContext()).addUploadThread(nUploadModels, uuid, UploadResourcesType.活动参与照片和视频);

            showLoadingDialog("正在上传请稍后");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeLoadingDialog();
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * 添加活动照片视频接口
     */
    public void activityAddMoodModel(AddMoodPhotoModel model) {
        // A null model sends nothing.
        if (model != null) {
            Gson gson = new Gson();
            String json = gson.toJson(model);
            RequestParams entityP = new RequestParams();
            StringEntity stringEntity = null;
            try {
                // The model is serialized with Gson and sent as a UTF-8 string body.
                stringEntity = new StringEntity(json, "UTF-8");
                entityP.setBodyEntity(stringEntity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final String url = HomePageMethod.addMood();
            new HttpUtil().sendSignPostAsyncRequest(url, entityP, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = responseInfo.result.trim();
                        ZLog.e("编辑上传:" + result);
                        // Success needs both ResponseStatus 1 and a true Data flag; either one
                        // missing shows the failure toast and keeps the screen open.
                        int responseStatus = JsonUtil.parsKey(result, "ResponseStatus");
                        boolean isSuccess = JsonUtil.parsKeyBoolean(result, "Data");
                        if (responseStatus == 1 && isSuccess) {
                            ToastUtils.shortToastMessage(AddPhotoVideoActivity.this, "保存成功");
                            // Posts an ActRecordDetailsWebMsg built with 2 on the default EventBus
                            // before closing the screen.
                            EventBus.getDefault().post(new ActRecordDetailsWebMsg(2));
                            finish();
                        } else {
                            ToastUtils.shortToastMessage(AddPhotoVideoActivity.this, "保存失败");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ZLog.e("e -> " + e.toString());
                    } catch (NullPointerException e) {
                        ZLog.e("e -> " + e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ZLog.e("添加活动照片视频:" + e.getMessage());
                    // On a transport failure the screen stays open, so the user can save again.
                    ToastUtils.shortToastMessage(AddPhotoVideoActivity.this, "网络异常");
                }
            });
        }
    }

    @Override
    public void removeItem(int position) {
        // Adapter callback for deleting a tile; the adapter position indexes phoneImageModels
        // directly because both keep the add tile at index 0.
        photoVideoAdapter.notifyItemRemoved(position);
        phoneImageModels.remove(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's request code with RESULT_OK and non-null data.
        if (requestCode == flag_select_image && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List<FileModel> nPhoneImageModels = null;
                // If a list is found under selecteImage, the result becomes just a fresh add tile
                // in new mode, or nothing in edit mode.
                ArrayList<FileModel> selectedImages = (ArrayList<FileModel>) bundle.getSerializable("selecteImage");
                if (selectedImages == null) {
                    // Otherwise the picker's choices are read as a parcelable list under
                    // SEL_FILE_MODEL.
                    ArrayList<FileModel> nDatas = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                    nPhoneImageModels = new ArrayList<>();

                    // New mode rebuilds the whole list from the picker's full selection, so it
                    // starts with its own add tile; edit mode only appends to the existing list.
                    if (!isEdit) {
                        nPhoneImageModels.add(new FileModel());
                    }

                    if (nDatas != null && nDatas.size() > 0) {
                        for (FileModel model : nDatas) {
                            FileModel tFileModel = new FileModel();
                            tFileModel.setFileId(model.getFileId());
                            tFileModel.setFileName(model.getFileName());
                            tFileModel.setFilePath(model.getFilePath());
                            // Each picked file is copied as local and not server-sourced, so the
                            // next picker launch preselects it and the save uploads it.
                            tFileModel.setServerSource(false);
                            tFileModel.setLocal(true);
                            tFileModel.setThumbnail(model.getThumbnail());
                            tFileModel.setFileType(model.getFileType());
                            tFileModel.setFileLength(model.getFileLength());
                            tFileModel.setWidth(model.getWidth());
                            tFileModel.setHeight(model.getHeight());

                            if (isEdit) {
                                // Compares against a copy of the grid without its add tile, and
                                // skips a picked file whose path is already shown. For example,
                                // re-picking a file already in the grid adds nothing.
                                List<FileModel> tl = new ArrayList<>();
                                List<FileModel> models = photoVideoAdapter.getData();
                                for (FileModel t : models) {
                                    tl.add(t);
                                }
                                tl.remove(0);

                                boolean isListed = false;
                                for (FileModel t : tl) {
                                    if (t.getFilePath().equals(tFileModel.getFilePath())) {
                                        isListed = true;
                                    }
                                }

                                if (!isListed) {
                                    nPhoneImageModels.add(tFileModel);
                                }
                            } else {
                                nPhoneImageModels.add(tFileModel);
                            }
                        }
                    }
                } else {
                    nPhoneImageModels = new ArrayList<>();
                    if (!isEdit) {
                        nPhoneImageModels.add(new FileModel());
                    }
                }

                // New mode replaces the old list entirely; edit mode keeps its existing items and
                // appends the new ones.
                if (!isEdit) {
                    this.phoneImageModels.clear();
                }
                // Items are added into the same field list, which is then handed back to the
                // adapter.
                phoneImageModels.addAll(nPhoneImageModels);
                photoVideoAdapter.setNewData(phoneImageModels);
            }
        }
    }
}
