/*
 * Records a parent's entry for a family task: a note, up to nine photos or a single video, and a
 * rating for each observation term loaded for the task. Intent extras supply the task fields. When
 * a task id is present, the terms are fetched asynchronously, and each rating tapped in the
 * observation list arrives through termClick into mSelLevelModels. The media grid keeps a trailing
 * empty PhoneImageModel as its add slot, refilled from the picker, local video picker or camera
 * results in onActivityResult. Publishing checks that every shown term is rated, then either posts
 * the record JSON directly (no media) or queues files and record for background upload and closes
 * after a fixed wait.
 */
package patriarch.parentchildtask.familytask;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.GetExtensionName;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.MenuDAL;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.image.PhoneImageDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.model.AddMoodModel;
import patriarch.model.LevelModel;
import patriarch.model.MenuModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.parentchildtask.adapter.ChildObservationTermAdapter;
import patriarch.parentchildtask.adapter.ChildTaskShareSelPhotosAdapter;
import patriarch.parentchildtask.adapter.FamilyTaskChildObservationAdapter;
import patriarch.parentchildtask.method.FamilyTaskMethod;
import patriarch.parentchildtask.model.AddRecordModel;
import patriarch.parentchildtask.model.AppraiseGroupModel;
import patriarch.parentchildtask.model.AppraiseModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.UploadResourcesType;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own listener for toolbar clicks, grid item taps and deletes, action sheet choices,
 * term rating taps and EasyPermissions callbacks, so all user input is routed back into the
 * methods below.
 */
public class FamilyTaskAddRecordActivity extends ToolBarActivity implements View.OnClickListener,ChildTaskShareSelPhotosAdapter.onFileModelListener , MyActionSheet.ActionSheetListener ,ChildObservationTermAdapter.onTermClickListener , EasyPermissions.PermissionCallbacks{

    /**
     * Request code for the multi-file picker opened by goToSelPhotos; its result replaces the
     * whole grid.
     */
    private final static int TYPE_SEL = 100;//从相册中返回

    /**
     * Request code for the single local-video picker; its result leaves exactly one video item and
     * no add slot.
     */
    private final static int TYPE_SEL_LOCAL_VIDEO = 101;//从本地视频

    /**
     * Request code for the camera screen opened by postPermissions; its result is handled by
     * shotCamera.
     */
    private final static int TYPE_SHOT = 102;//从拍照或者拍视频


    private RecyclerView mRecyclerView;
    /**
     * Media grid adapter. Whenever fewer than nine real items are held, its last item is an
     * empty-id placeholder, and postShare, goToSelPhotos, shotCamera and delFileModelItem all rely
     * on that position.
     */
    private ChildTaskShareSelPhotosAdapter mSelPhotosAdapter;
    private EditText mEditTaskShare;

    /**
     * mTxtRelease is built in code in initView and added to the toolbar container mLlEdit, which
     * receives the click.
     */
    private TextView mTxtRelease,mTxtTheDayTaskName;//发布
    private RelativeLayout mReChildSee;//幼儿关注项目
    private RecyclerView mRecyclerViewChildTask;
    private FamilyTaskChildObservationAdapter mObservationAdapter;

    /**
     * Read once from the intent extras in initData. An empty mTaskId hides the term area, and the
     * same id is sent as the record's activity id and as an EventBus payload after publishing.
     */
    private String mTaskId,mTaskDate,mTaskName,taskActivityTypeId;

    /**
     * Total count of terms across all groups, summed in initAppraiseGroupModels. postShare
     * requires mSelLevelModels to reach this count before it publishes while the term list has
     * items.
     */
    private int termNum;

    private TextView mTxtTaskStatus;
    /**
     * Ratings chosen so far, keyed by the LevelModel's id. termClick adds an entry on select and
     * removes it on cancel, and addTermItem copies the values into the record.
     */
    private HashMap<String,LevelModel> mSelLevelModels;

    /**
     * Shooting menu entry kept so the permission-granted callback and the return from system
     * settings (request 103) can rerun postPermissions with the same choice.
     */
    private MenuModel mMenuModel;//点击的权限

    /**
     * Extra keys callers put in the launching intent's bundle; initData reads all four.
     */
    public static final String TASK_ID = "TASK_ID";

    public static final String TASK_NAME = "TASK_NAME";

    public static final String TASK_DATE = "TASK_DATE";

    public static final String TASK_ACTIVITY_TYPE_ID = "TASK_ACTIVITY_TYPE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views and adapters
        // that initView looks up and creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_add_record);
        initView();
        initData();
    }


    private void initData(){
        // Without extras the task fields stay null and no terms are requested, but the media grid
        // is still set up below.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mTaskId = bundle.getString(TASK_ID);
            mTaskDate = bundle.getString(TASK_DATE);
            mTaskName = bundle.getString(TASK_NAME);
            taskActivityTypeId = bundle.getString(TASK_ACTIVITY_TYPE_ID);

            if(mTaskName != null && !mTaskName.isEmpty()){
                mTxtTheDayTaskName.setText("# " + mTaskName + " #");
            }

            // Terms are requested only for a non-empty task id. Without one, the term header and
            // list are hidden and publishing needs no ratings, because the observation adapter
            // stays empty.
            if(!TextUtils.isEmpty(mTaskId)){
                getAppraiseItemListByType(mTaskId);
                mReChildSee.setVisibility(View.VISIBLE);
                mRecyclerViewChildTask.setVisibility(View.VISIBLE);
            }else{
                mReChildSee.setVisibility(View.GONE);
                mRecyclerViewChildTask.setVisibility(View.GONE);
            }
        }

        mSelPhotosAdapter = new ChildTaskShareSelPhotosAdapter(this);
        mRecyclerView.setHasFixedSize(true);
        mSelPhotosAdapter.setListener(this);
        // The grid starts with one empty-id PhoneImageModel as the add slot. onFileModelItem
        // treats a tap on an empty-id item as a request to add media.
        mSelPhotosAdapter.addModel(new PhoneImageModel());
        mRecyclerView.setAdapter(mSelPhotosAdapter);
        // Three columns, with MyItemDecoration spacing configured for the same three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new MyItemDecoration(1,3));
    }

    /**
     * 获取幼儿关注项目
     * @param activityId
     */
    private void getAppraiseItemListByType(String activityId){
        // The URL comes from FamilyTaskMethod. An empty URL means no request is sent, and the term
        // area keeps the visibility set in initData.
        String url = FamilyTaskMethod.getAppraiseItemListByActivityId(activityId);

        if(TextUtils.isEmpty(url)){
            return;
        }

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                // Only response status 1 counts as success, and any other status is silently
                // ignored. The data is a JSON array of groups; the TypeToken keeps the generic
                // element type so Gson builds AppraiseGroupModel objects.
                if(resultModel != null && resultModel.getResponseStatus() == 1){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<AppraiseGroupModel>>() {
                    }.getType();
                    ArrayList<AppraiseGroupModel> appraiseGroupModels = gson.fromJson(resultModel.getData(), listType);
                    initAppraiseGroupModels(appraiseGroupModels);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure only the library's message is shown in a toast; the term list
                // stays empty.
                BaseApplication.showStringMsgToast(s);
            }
        });
    }


    /**
     * 初始化幼儿关注项目
     * @param appraiseGroupModels
     */
    private void initAppraiseGroupModels(ArrayList<AppraiseGroupModel> appraiseGroupModels){
        // With no groups the term header is hidden and the keyboard is opened on the note field,
        // so text entry becomes the main input.
        if(appraiseGroupModels == null || appraiseGroupModels.size() == 0){
            KeyBoardUtils.openKeybord(mEditTaskShare,this);
            mReChildSee.setVisibility(View.GONE);
            return;
        }

        mReChildSee.setVisibility(View.VISIBLE);

        // The adapter receives the groups for display; rating taps come back later through
        // termClick.
        if(mObservationAdapter != null){
            mObservationAdapter.initMDatas(appraiseGroupModels);
        }

        //计算总共有多少项
        for (AppraiseGroupModel appraiseGroupModel : appraiseGroupModels){
            // Adds each group's term count; a group with a null list adds nothing. Example: groups
            // holding 3 and 2 terms make termNum 5, so five ratings are needed to publish.
            List<AppraiseModel> appraiseModels = appraiseGroupModel.getAppraiseList();
            if(appraiseModels != null){
                termNum = termNum + appraiseModels.size();
            }
        }
    }


    /**
     * mTxtTitle and mLlEdit are inherited from ToolBarActivity. The null checks let layouts
     * without a toolbar skip the title and publish button.
     */
    private void initView(){
        if(mTxtTitle != null){
            mTxtTitle.setText("\u8bb0\u5f55\u4e00\u4e0b");
        }


        // The publish label is added to mLlEdit and the click listener is set on that container,
        // so onClick matches R.id.ll_edit rather than the label's own id.
        if(mLlEdit != null){
            mTxtRelease = new TextView(this);
            mTxtRelease.setText("\u53d1\u5e03");
            mTxtRelease.setTextColor(Color.parseColor("#333333"));
            mTxtRelease.setGravity(Gravity.CENTER);
            mTxtRelease.setTextSize(14);
            mLlEdit.addView(mTxtRelease);
            mLlEdit.setGravity(Gravity.CENTER);
            mLlEdit.setOnClickListener(this);
        }

        mEditTaskShare = (EditText)findViewById(R.id.edit_task_share);
        mRecyclerView = (RecyclerView) findViewById(com.melvelor.patriarch.R.id.recycler_view);

        mTxtTheDayTaskName = (TextView)findViewById(R.id.txt_the_day_task_name);

        mReChildSee = (RelativeLayout)findViewById(R.id.re_child_see);
        mRecyclerViewChildTask = (RecyclerView)findViewById(R.id.recycler_view_child_task);

        // Vertical list of term groups. The adapter reports each rating tap or cancel back to
        // termClick through setTermClickListener.
        mRecyclerViewChildTask.setHasFixedSize(true);
        mRecyclerViewChildTask.setLayoutManager(new LinearLayoutManager(this));
        mObservationAdapter = new FamilyTaskChildObservationAdapter(this);
        mObservationAdapter.setTermClickListener(this);
        mRecyclerViewChildTask.setAdapter(mObservationAdapter);

        mTxtTaskStatus = (TextView)findViewById(R.id.txt_task_status);

        // Created here, before any termClick can run, so termClick and postShare never see a null
        // map.
        mSelLevelModels = new HashMap<>();
    }

    /**
     * Only the toolbar publish container is handled. The keyboard is closed first so the screen is
     * unobstructed before any toast or upload dialog appears.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_edit){
            KeyBoardUtils.closeKeybord(mEditTaskShare,this);
            postShare();
        }
    }

    /**
     * Successful results are routed by request code. Non-OK results matter only for code 103, the
     * return from app settings, where the shooting permission check is rerun with the saved menu
     * entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case TYPE_SEL:
                    try {
                        if(data != null){
                            Bundle bundle = data.getExtras();
                            // The picker may return PhoneImageModel items under "SelPhotos" or
                            // FileModel items under "SEL_FILE_MODEL". Either way the grid is
                            // cleared and refilled, because the picker was given the current
                            // selection as preselected files.
                            ArrayList<PhoneImageModel> tempModels = (ArrayList<PhoneImageModel>)bundle.getSerializable("SelPhotos");
                            if(tempModels != null && tempModels.size() > 0){
                                mSelPhotosAdapter.delItems();
                                mSelPhotosAdapter.addModels(tempModels);

                                // Example: nine returned items give a count of 9 and no add slot;
                                // four returned items get a placeholder appended, making five.
                                if(mSelPhotosAdapter.getItemCount() < 9){
                                    mSelPhotosAdapter.addModel(new PhoneImageModel());
                                }
                            }else{
                                ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                                ArrayList<PhoneImageModel> tempFileModels = new ArrayList<>();
                                if(fileModels != null && fileModels.size() > 0){
                                    for (FileModel fileModel : fileModels){
                                        PhoneImageModel phoneImageModel = new PhoneImageModel();
                                        phoneImageModel.setId(fileModel.getFileId());
                                        phoneImageModel.setName(fileModel.getFileName());
                                        phoneImageModel.setPhotoPath(fileModel.getFilePath());
                                        phoneImageModel.setThumbnail(fileModel.getThumbnail());
                                        // FileModel type 1 maps to video (1) for both isVideo and
                                        // fileType; every other type is treated as an image (0).
                                        phoneImageModel.setIsVideo(fileModel.getFileType() == 1 ? 1 : 0);
                                        phoneImageModel.setFileSize(fileModel.getFileLength());
                                        phoneImageModel.setFileType(fileModel.getFileType() == 1 ? 1 : 0);
                                        tempFileModels.add(phoneImageModel);
                                    }

                                    mSelPhotosAdapter.delItems();

                                    mSelPhotosAdapter.addModels(tempFileModels);

                                    if(mSelPhotosAdapter.getItemCount() < 9){
                                        mSelPhotosAdapter.addModel(new PhoneImageModel());
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case TYPE_SEL_LOCAL_VIDEO://选择从相册中得到的视频返回
                    try {
                        if(data != null){
                            Bundle bundle = data.getExtras();
                            // The local-video picker returns its list under "selecteImage". Only
                            // the first item is kept and forced to fileType 1, and no add slot is
                            // appended, so the grid holds one real item.
                            ArrayList<PhoneImageModel> tempModels = (ArrayList<PhoneImageModel>)bundle.getSerializable("selecteImage");
                            if(mSelPhotosAdapter != null) {
                                if (tempModels != null && tempModels.size() > 0) {
                                    mSelPhotosAdapter.delItems();
                                    tempModels.get(0).setFileType(1);
                                    mSelPhotosAdapter.addModel(tempModels.get(0));

                                }else {
                                    // Fallback for a FileModel result; it keeps only the first
                                    // converted item as the single video.
                                    ArrayList<FileModel> fileModels = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                                    ArrayList<PhoneImageModel> tempFileModels = new ArrayList<>();
                                    if(fileModels != null && fileModels.size() > 0){
                                        for (FileModel fileModel : fileModels){
                                            PhoneImageModel phoneImageModel = new PhoneImageModel();
                                            phoneImageModel.setId(fileModel.getFileId());
                                            phoneImageModel.setName(fileModel.getFileName());
                                            phoneImageModel.setPhotoPath(fileModel.getFilePath());
                                            phoneImageModel.setThumbnail(fileModel.getThumbnail());
                                            phoneImageModel.setIsVideo(fileModel.getFileType() == 1 ? 1 : 0);
                                            phoneImageModel.setFileSize(fileModel.getFileLength());
                                            phoneImageModel.setFileType(fileModel.getFileType() == 1 ? 1 : 0);
                                            tempFileModels.add(phoneImageModel);
                                        }

                                        mSelPhotosAdapter.delItems();

                                        // Forcing fileType 1 makes updateRecordModel give this
                                        // item an .mp4 server name and the video server path.
                                        tempFileModels.get(0).setFileType(1);

                                        mSelPhotosAdapter.addModel(tempFileModels.get(0));
                                    }

                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case TYPE_SHOT:
                    try {
                        // Any failure while reading the camera result is only printed, leaving the
                        // grid unchanged.
                        shotCamera(data);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }
        }else{
            try {
                switch (requestCode){
                    // Code 103 comes from the settings screen opened in onPermissionsDenied;
                    // returning from it retries the permission flow.
                    case 103:
                        postPermissions(mMenuModel);
                        break;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 拍照或拍视频
     * @param data
     */
    private void shotCamera(Intent data){
        // The camera screen returns the saved file path under "localFileUrl", and the extension
        // decides the handling: .jpg or .mp4. Any other ending, or a missing path, is ignored.
        if(data != null){
            String pathUrl = data.getStringExtra("localFileUrl");
            if(!TextUtils.isEmpty(pathUrl)){
                if(pathUrl.endsWith(".jpg")){
                    PhoneImageDAL phoneImageDAL = new PhoneImageDAL();
                    PhoneImageModel imageModel = phoneImageDAL.getPhoneImage(this,pathUrl);
                    if(mSelPhotosAdapter != null && imageModel != null){
                        // A photo replaces the last item, the add slot, and a new slot is appended
                        // while below nine. Example: [a, b, +] becomes [a, b, new, +].
                        mSelPhotosAdapter.delLastItem();
                        mSelPhotosAdapter.addModel(imageModel);

                        if(mSelPhotosAdapter != null && mSelPhotosAdapter.getItemCount() < 9){
                            mSelPhotosAdapter.addModel(new PhoneImageModel());
                        }
                    }
                }else if(pathUrl.endsWith(".mp4")){
                    PhoneImageDAL phoneImageDAL = new PhoneImageDAL();
                    PhoneImageModel videoModel = phoneImageDAL.getLocalVideoByVideoPath(this,pathUrl);//获取本地视频
                    if(videoModel != null){
                        // A video clears the grid and leaves only that video with no add slot,
                        // matching the single-video result of the local-video picker.
                        mSelPhotosAdapter.delItems();
                        videoModel.setFileType(1);
                        mSelPhotosAdapter.addModel(videoModel);
                    }
                }
            }
        }
    }

    /**
     * 提交按钮
     */
    private void postShare(){
        // A fresh UUID is generated on every call, and class, parent and student ids come from
        // GlobalVariable. The item count decides the path: 1 means either only the add slot or a
        // lone real item; above 1 means media is present; 0 does nothing.
        if(mSelPhotosAdapter != null){
            AddRecordModel model = new AddRecordModel();
            model.setId(UUID.randomUUID().toString());
            model.setActivityId(mTaskId);
            model.setActivityDate(mTaskDate);
            model.setClassId(GlobalVariable.getGlobalVariable().getCurrentClassId());
            model.setParentId(GlobalVariable.getGlobalVariable().getCurrentUserId());
            model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());

            String controls = mEditTaskShare.getText().toString().trim();

            // num includes the add slot. Example: two photos plus the slot give 3 and take the
            // upload branch, while a single video with no slot gives 1 and a non-empty id.
            int num =  mSelPhotosAdapter.getItemCount();

            ArrayList<PhoneImageModel> tempModels = mSelPhotosAdapter.getItemModels();

            if(num == 1){

                if(tempModels != null && tempModels.size() == 1){
                    String id = tempModels.get(tempModels.size() -1).getId();

                    // An empty id on the only item means no media, so the record is posted
                    // directly as type 0.
                    if(TextUtils.isEmpty(id)){//没有图片
                        if(TextUtils.isEmpty(controls)){//没有内容
                            //判断是否有评价过
                            if(mObservationAdapter != null && mObservationAdapter.getItemCount() > 0){
                                // With no text, a record can still be published if terms are shown
                                // and all are rated, i.e. the map size equals termNum. Every other
                                // case only shows a toast.
                                if(mSelLevelModels.size() > 0){
                                    if(mSelLevelModels.size() == termNum){
                                        model.setRecordContent(controls);
                                        addTermItem(model);
                                        updateRecordModel(model,0);
                                    }else{
                                        BaseApplication.showStringMsgToast("\u8fd8\u6ca1\u6709\u8f93\u5165\u5185\u5bb9\u54e6");
                                    }
                                }else{
                                    BaseApplication.showStringMsgToast("\u8fd8\u6ca1\u6709\u8f93\u5165\u5185\u5bb9\u54e6");
                                }
                            }else{
                                BaseApplication.showStringMsgToast("\u8fd8\u6ca1\u6709\u8f93\u5165\u5185\u5bb9\u54e6");
                            }
                        }else{
                            //判断是否有评价过
                            if(mObservationAdapter != null && mObservationAdapter.getItemCount() > 0){
                                // With text present, any shown terms must all be rated first. The
                                // ratings are then attached and the note posted directly.
                                if(mSelLevelModels.size() < termNum){
                                    BaseApplication.showStringMsgToast("\u8bf7\u5b8c\u6210\u8bc4\u4ef7");
                                    return;
                                }
                            }

                            addTermItem(model);

                            //有内容
                            model.setRecordContent(controls);

                            updateRecordModel(model,0);
                        }
                    }else{//有图片
                        //判断是否有评价过
                        if(mObservationAdapter != null && mObservationAdapter.getItemCount() > 0){
                            // A lone real item, such as a single video, goes through the same
                            // rating check and then the type 1 upload path.
                            if(mSelLevelModels.size() < termNum){
                                BaseApplication.showStringMsgToast("\u8bf7\u5b8c\u6210\u8bc4\u4ef7");
                                return;
                            }
                        }

                        addTermItem(model);

                        model.setRecordContent(controls);

                        updateRecordModel(model,1);
                    }
                }
            }else if(num > 1){
                //判断是否有评价过
                if(mObservationAdapter != null && mObservationAdapter.getItemCount() > 0){
                    // At least one real item exists, so after the rating check the record is
                    // queued with its files by updateRecordModel type 1.
                    if(mSelLevelModels.size() < termNum){
                        BaseApplication.showStringMsgToast("\u8bf7\u5b8c\u6210\u8bc4\u4ef7");
                        return;
                    }
                }

                addTermItem(model);

                model.setRecordContent(controls);

                updateRecordModel(model,1);
            }
        }
    }

    /**
     * Copies the selected ratings into a new list on the record, replacing any earlier list.
     * HashMap iteration gives no particular order, so ratings are not sent in tap or term order.
     */
    private void addTermItem(AddRecordModel model){
        Iterator it = mSelLevelModels.entrySet().iterator();
        ArrayList<LevelModel> selLevelModels = new ArrayList<>();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            LevelModel levelModel = (LevelModel)entry.getValue();
            selLevelModels.add(levelModel);
        }

        model.setAppraiseList(selLevelModels);
    }

    /**
     * 提交记录
     * @param model
     * @param type  0:纯文本
     *               1:上传图片
     */
    private void updateRecordModel(AddRecordModel model , int type){
        // Type 0 sends the record as signed JSON right away. Type 1 stores files and record
        // locally and hands them to the upload service. Every exception is only printed, so a
        // failure anywhere leaves the screen open with no message.
        try {
            if(type == 0){
                HttpUtil httpUtil = new HttpUtil();
                String url = FamilyTaskMethod.postAddRecord();
                RequestParams requestParams = new RequestParams();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(model);
                // The body charset comes from the string resource font_code, so the server must
                // decode with the same encoding.
                StringEntity entity = new StringEntity(jsonStr,  getString(R.string.font_code));
                requestParams.setBodyEntity(entity);
                httpUtil.sendSignPostAsyncRequest(url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                        // Success needs status 1 and a data value of exactly "true". Then three
                        // EventBus events are posted (a record refresh, one carrying the task id,
                        // and an upload success), and the screen finishes.
                        if (resultModel != null && resultModel.getResponseStatus() == 1) {
                            if(resultModel.getData().equals("true")){
                                BaseApplication.showStringMsgToast("\u53d1\u5e03\u6210\u529f");
                                EventBus.getDefault().post(new EventData<>("TYPE_UPDATE_FAMILY_RECORD"));
                                EventBus.getDefault().post(new EventData<>(mTaskId,"typeDelHomePromatBookEdit"));
                                EventBus.getDefault().post(new EventData<>("TYPE_UPLOAD_FAMILY_RECORD_SUCCESS"));
                                finish();
                            }else{
                                BaseApplication.showStringMsgToast("\u53d1\u5e03\u5931\u8d25");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        BaseApplication.showStringMsgToast(s);
                    }
                });
            }else if(type == 1){
                if(mSelPhotosAdapter != null){
                    // Both branches drop the trailing item when its id is empty, which is the add
                    // slot. A full grid of nine real items loses nothing.
                    ArrayList<PhoneImageModel> tempModels = mSelPhotosAdapter.getItemModels();
                    if(tempModels != null){
                        if(tempModels.size() == 9){
                            PhoneImageModel tempModel = tempModels.get(tempModels.size() - 1);
                            if(TextUtils.isEmpty(tempModel.getId())){//去掉末尾的添加占位项
                                tempModels.remove(tempModel);
                            }
                        }else if(tempModels.size() < 9){
                            PhoneImageModel tempModel = tempModels.get(tempModels.size() - 1);
                            if(TextUtils.isEmpty(tempModel.getId())){//去掉末尾的添加占位项
                                tempModels.remove(tempModel);
                            }
                        }
                        ArrayList<AddRecordModel> addRecordModels = new ArrayList<>();
                        //添加多张图片
                        final String addMoodId = UUID.randomUUID().toString();
                        // One mood id groups every file of this record; the same value 14 is set
                        // as addType here and as each file's uploadtype below.
                        AddMoodModel addMoodModel = new AddMoodModel();
                        addMoodModel.moodId = addMoodId;
                        addMoodModel.addType = 14;
                        addMoodModel.fileList = new ConcurrentHashMap<>();
                        boolean isVideo = false;
                        for (PhoneImageModel pModel : tempModels) {
                            SocketUploadFileModel socketFile = new SocketUploadFileModel();
                            socketFile.moodid = addMoodId;
                            socketFile.fileName = pModel.getName();
                            socketFile.fileSeize = pModel.getFileSize();
                            socketFile.localpath = pModel.getPhotoPath();

                            String extensionName = null;

                            // Each file gets a fresh UUID as its id, and the server name is that
                            // id plus an extension. Type 1 items get .mp4 and mark the batch as
                            // video, which is passed to HttpUploadDAL.
                            if (pModel.getFileType() == 0) {
                                extensionName = "." + GetExtensionName.getExtensionName(pModel.getName());
                                if(!extensionName.equals("jpg")){
                                    extensionName = ".jpg";
                                }
                            } else if (pModel.getFileType() == 1) {
                                extensionName = ".mp4";
                                isVideo = true;
                            }

                            socketFile.fileId = UUID.randomUUID().toString();
                            socketFile.serverName = socketFile.fileId + extensionName;

                            // The server directory is chosen by file type: images go to the album
                            // photo path and videos to the album video path.
                            if(pModel.getFileType() == 0) {//图片
                                socketFile.serverpath = UploadFileServerPath.pathAlbumPhoto;
                            }else if(pModel.getFileType() == 1){//视频
                                socketFile.serverpath = UploadFileServerPath.pathAlbumVideo;
                            }

                            socketFile.uploadFileType = pModel.getFileType();
                            socketFile.uploadtype = 14;
                            socketFile.longitude = pModel.getLongitude();
                            socketFile.latitude = pModel.getLatitude();
                            socketFile.fileWidth = pModel.getFileWidth();
                            socketFile.fileHeight = pModel.getFileHeight();
                            // Files are keyed by their new file id, so the concurrent map holds
                            // one entry per grid item.
                            addMoodModel.fileList.put(socketFile.fileId, socketFile);
                        }

                        // The record and its files are saved in the local upload database under
                        // the same mood id, then passed to HttpUploadDAL to upload in the
                        // background.
                        addRecordModels.add(model);

                        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(this);
                        uploadSqliteDAL.addLocalUploadSrc(addMoodModel);
                        uploadSqliteDAL.addFamilyTaskRecordModels(addRecordModels,addMoodId);

                        HttpUploadDAL.addUploadMoodInfo(this, addMoodModel, isVideo, UploadResourcesType.活动延伸);


                        // Marks this activity id with 1 in the application's shared update map
                        // before the screen closes.
                        BaseApplication.getmUpdateMap().put(model.getActivityId(),1);
                        // The loading dialog is closed by showWaitingDialog after a fixed delay,
                        // not when the upload finishes.
                        showLoadingDialog("\u6b63\u5728\u4e0a\u4f20\u8bf7\u7a0d\u540e...");
                        showWaitingDialog();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A background thread sleeps 3000 ms, then on the UI thread closes the loading dialog, posts
     * the refresh event and finishes. If the thread is interrupted, none of that runs and the
     * dialog stays open.
     */
    private void showWaitingDialog(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            EventBus.getDefault().post(new EventData<>("TYPE_UPDATE_FAMILY_RECORD"));
                            finish();
                        }
                    });
                }catch (InterruptedException ce){
                    ce.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 跳转去选择照片或视频
     */
    private void goToSelPhotos(){
        // Builds the preselected list from every item except the last, which is taken to be the
        // add slot. It then opens the picker with loader type 1 and a limit of nine, so the picker
        // result can replace the grid.
        if(mSelPhotosAdapter != null){
            ArrayList<FileModel> fileModels = new ArrayList<>();
            ArrayList<PhoneImageModel> tempModels = mSelPhotosAdapter.getItemModels();
            if(tempModels != null && tempModels.size() > 0){
                for (int index = 0 ; index < tempModels.size() - 1 ; index++){
                    PhoneImageModel phoneImageModel = tempModels.get(index);
                    FileModel fileModel = new FileModel();
                    fileModel.setFileId(phoneImageModel.getId());
                    fileModel.setFilePath(phoneImageModel.getPhotoPath());
                    fileModel.setFileName(phoneImageModel.getName());
                    fileModel.setFileType(phoneImageModel.getFileType());
                    fileModel.setThumbnail(phoneImageModel.getThumbnail());
                    fileModels.add(fileModel);
                }
            }

            LocalFileBundle localFileBundle = new LocalFileBundle.LocalFileBundleBuilder()
                    .setActivity(this)
                    .setFileModels(fileModels)
                    .setLoaderType(1)
                    .setSelFileNum(9)
                    .setRequestCode(TYPE_SEL)
                    .build();

            localFileBundle.startActivityForResult();
        }
    }


    /**
     * Only taps on an empty-id item, the add slot, open the menu; taps on real items are ignored
     * here. A count of 1 means the slot is the only item and passes true to showActionSheet, and
     * larger counts pass false.
     */
    @Override
    public void onFileModelItem(PhoneImageModel phoneImageModel) {
        if(phoneImageModel == null){
            return;
        }

        String id = phoneImageModel.getId();
        if(TextUtils.isEmpty(id)){
            if(mSelPhotosAdapter != null){
                int num = mSelPhotosAdapter.getItemCount();
                if(num == 1){
                    if(TextUtils.isEmpty(phoneImageModel.getId())){
                        showActionSheet(true);
                    }
                }else if (num > 1){
                    showActionSheet(false);
                }
            }
        }
    }

    /**
     * When the last item is already the add slot, the chosen item is just removed. Otherwise the
     * grid was full or held a lone video, so a slot is appended after removal. Example: deleting
     * one of nine photos leaves eight photos plus a slot.
     */
    @Override
    public void delFileModelItem(int position) {
        try {
            if(mSelPhotosAdapter != null){
                ArrayList<PhoneImageModel> photoImageModels = mSelPhotosAdapter.getItemModels();
                if(photoImageModels != null && photoImageModels.size() > 0){
                    String id = photoImageModels.get(photoImageModels.size() - 1).getId();
                    if(TextUtils.isEmpty(id)){//末尾已是添加占位项
                        photoImageModels.remove(position);
                    }else{
                        photoImageModels.remove(position);
                        photoImageModels.add(new PhoneImageModel());
                    }
                }

                // The item list is changed in place, so the whole grid is told to redraw.
                mSelPhotosAdapter.notifyDataSetChanged();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * MenuDAL builds the entries from the isVisibleDel flag. A choice comes back through
     * onOtherButtonClick, with this activity as the sheet's listener.
     */
    public void showActionSheet(boolean isVisibleDel) {
        ArrayList<MenuModel> menuModels = MenuDAL.getFamilySelFileMenu(isVisibleDel);
        MyActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(menuModels)
                .setCancelableOnTouchOutside(true).setListener(this).show();

        setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * Dismissing the sheet needs no action; the grid and selection stay as they were.
     */
    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * MenuIcon serves as the action code. The shooting entry is saved before the permission check
     * so later permission callbacks can reuse it, and local video opens only when that entry is
     * available.
     */
    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel menuModel) {
        int index = menuModel.MenuIcon;
        switch (index){
            case 0://拍摄或录制视频
                mMenuModel = menuModel;
                postPermissions(mMenuModel);
                break;
            case 1://选择照片或视频
               goToSelPhotos();
                break;
            case 2://选择本机视频
                if(menuModel.isAvailable){
                    goToSelLocalVideo();
                }
                break;
        }
    }

    /**
     * 权限问题
     * @param menuModel
     */
    private void postPermissions(MenuModel menuModel){
        // isAvailable picks the permission set: camera plus audio with the plain camera screen, or
        // camera only with TYPE_FROM 2. Only the first missing permission is requested before
        // returning, and its grant re-enters this method to ask for the next. Example: with both
        // missing, camera is asked first, then audio, then the camera screen opens. Any exception,
        // including a null menu entry, ends in a toast.
        try {
            if(menuModel.isAvailable){
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    Intent intent = new Intent(this,CameraRecordingShootActivity.class);
                    startActivityForResult(intent,TYPE_SHOT);
                } else {
                    // An explanation tip is shown beside each request and dismissed in
                    // onPermissionsGranted or onPermissionsDenied. Every request uses code 0,
                    // which those callbacks check.
                    for(int index = 0 ; index < perms.length ; index++){
                        String tempPermissions = perms[index];
                        if (ContextCompat.checkSelfPermission(this, tempPermissions) != PackageManager.PERMISSION_GRANTED) {
                            if(tempPermissions.equals(Manifest.permission.CAMERA)){
                                PermissionTips.getInstance().showTips(this,"\u76f8\u673a\u6743\u9650\u4f7f\u7528\u8bf4\u660e","\u7528\u4e8e\u62cd\u7167\u3001\u5f55\u5236\u89c6\u9891\u7b49\u573a\u666f");
                                EasyPermissions.requestPermissions(this, getString(R.string.please_camera), 0, Manifest.permission.CAMERA);
                            }else if(tempPermissions.equals(Manifest.permission.RECORD_AUDIO)){
                                PermissionTips.getInstance().showTips(this,"\u5f55\u97f3\u6743\u9650\u4f7f\u7528\u8bf4\u660e","\u7528\u4e8e\u5f55\u97f3\u3001\u8bed\u97f3\u8f6c\u6587\u5b57\u3001\u5f55\u5236\u89c6\u9891\u7b49\u573a\u666f");
                                EasyPermissions.requestPermissions(this, getString(R.string.please_recoro_audio), 0, Manifest.permission.RECORD_AUDIO);
                            }
                            return;
                        }
                    }
                }
            }else{
                String[] perms = {Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    Intent intent = new Intent(this,CameraRecordingShootActivity.class);
                    intent.putExtra("TYPE_FROM",2);
                    startActivityForResult(intent,TYPE_SHOT);
                } else {
                    for(int index = 0 ; index < perms.length ; index++){
                        String tempPermissions = perms[index];
                        if (ContextCompat.checkSelfPermission(this, tempPermissions) != PackageManager.PERMISSION_GRANTED) {
                            if(tempPermissions.equals(Manifest.permission.CAMERA)){
                                PermissionTips.getInstance().showTips(this,"\u76f8\u673a\u6743\u9650\u4f7f\u7528\u8bf4\u660e","\u7528\u4e8e\u62cd\u7167\u3001\u5f55\u5236\u89c6\u9891\u7b49\u573a\u666f");
                                EasyPermissions.requestPermissions(this, getString(R.string.please_camera), 0, Manifest.permission.CAMERA);
                            }
                            return;
                        }
                    }
                }
            }
        }catch (Exception e){
            BaseApplication.showStringMsgToast("\u8bf7\u68c0\u67e5\u4e0b\u60a8\u662f\u5426\u7981\u7528\u4e86\u7167\u76f8\u6743\u9650");
        }
    }

    /**
     * 从相册选择视频
     */
    private void goToSelLocalVideo(){
        // Works like goToSelPhotos, but with loader type 2 and a limit of one, so the result
        // arrives as TYPE_SEL_LOCAL_VIDEO and leaves a single video in the grid.
        if(mSelPhotosAdapter != null){
            ArrayList<FileModel> fileModels = new ArrayList<>();
            ArrayList<PhoneImageModel> tempModels = mSelPhotosAdapter.getItemModels();
            if(tempModels != null && tempModels.size() > 0){
                for (int index = 0 ; index < tempModels.size() - 1 ; index++){
                    PhoneImageModel phoneImageModel = tempModels.get(index);
                    FileModel fileModel = new FileModel();
                    fileModel.setFileId(phoneImageModel.getId());
                    fileModel.setFilePath(phoneImageModel.getPhotoPath());
                    fileModel.setFileName(phoneImageModel.getName());
                    fileModel.setFileType(phoneImageModel.getFileType());
                    fileModel.setThumbnail(phoneImageModel.getThumbnail());
                    fileModels.add(fileModel);
                }
            }

            LocalFileBundle localFileBundle = new LocalFileBundle.LocalFileBundleBuilder()
                    .setActivity(this)
                    .setFileModels(fileModels)
                    .setLoaderType(2)
                    .setSelFileNum(1)
                    .setRequestCode(TYPE_SEL_LOCAL_VIDEO)
                    .build();

            localFileBundle.startActivityForResult();
        }
    }

    /**
     * A cancel removes the entry by id. A select adds it only when the id is absent, so repeated
     * taps on the same id never raise the count. The status text then shows the selected count in
     * highlight color, a completed label once the count equals termNum, or grey text at zero.
     * Example: with termNum 5 and three selected, the text shows 3.
     */
    @Override
    public void termClick(LevelModel levelModel,boolean isCancel) {
        if(levelModel == null){
            return;
        }

        try {
            if(isCancel){
                mSelLevelModels.remove(levelModel.getId());
            }

            if(!isCancel){
                if(!mSelLevelModels.containsKey(levelModel.getId())){
                    mSelLevelModels.put(levelModel.getId(),levelModel);
                }
            }

            int size = mSelLevelModels.size();
            if(size > 0){
                mTxtTaskStatus.setTextColor(Color.parseColor("#24cfd6"));
                mTxtTaskStatus.setText("\u5df2\u5b8c\u6210 " + size + " \u9879");
                if(size == termNum){
                    mTxtTaskStatus.setText("\u5df2\u5b8c\u6210");
                }
            }else{
                mTxtTaskStatus.setTextColor(Color.parseColor("#333333"));
                mTxtTaskStatus.setText("\u672a\u5b8c\u6210");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Results are forwarded to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A grant for code 0 closes the tip and reruns postPermissions, which either requests the next
     * missing permission or opens the camera.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(requestCode == 0){
            PermissionTips.getInstance().dismiss();
            postPermissions(mMenuModel);
        }
    }

    /**
     * For the first denied camera or audio permission, one dialog is shown and the loop then
     * breaks. Its cancel button does nothing, and its other button opens this app's system
     * settings page with request 103, whose return is handled in onActivityResult.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 0) {
            try {
                PermissionTips.getInstance().dismiss();
                for (String permission : perms) {
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        MyAlertDialog.showAlertDialog(FamilyTaskAddRecordActivity.this,
                                getResources().getString(R.string.please_app_setting_camera), "\u53d6\u6d88", "\u53bb\u8bbe\u7f6e",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                        .setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null)),
                                                103);
                                    }
                                });
                        break;
                    } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        MyAlertDialog.showAlertDialog(FamilyTaskAddRecordActivity.this,
                                getResources().getString(R.string.please_app_setting_audio), "\u53d6\u6d88", "\u53bb\u8bbe\u7f6e",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                        .setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null)),
                                                103);
                                    }
                                });
                        break;
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
