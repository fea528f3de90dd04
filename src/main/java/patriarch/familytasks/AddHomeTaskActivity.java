/*
 * Lets a parent create or edit a sign-in entry for a task, combining typed or voice-dictated text,
 * photos and videos, one voice recording, one link, attachments and a checklist of goals. initView
 * wires the views, speech input and the presenter, and initData fills the lists from the intent;
 * initData and getTargetData use the target adapter that initView creates, so initView must run
 * first. Picker results come back through onActivityResult and are mirrored into four selection
 * lists that back the caps and removals. addTaskModel builds the submission on a background thread
 * and either posts it straight through the presenter or stores upload records in SQLite and queues
 * file uploads. Speech recognition events write into whichever EditText currently has focus.
 */
package patriarch.familytasks;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.speech.EventListener;
import com.melvelor.common.UploadFileModel;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.DateUtils;
import com.eldevio.common.utils.PermissionTips;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.ItemVoicePlay;
import com.eldevio.media.LocalFileBundle;
import com.eldevio.media.file_search.FileSearchingActivity;
import com.eldevio.media.voice_recording.VoiceRecordingLayout;
import com.eldevio.speech.recognition.RecogResult;
import com.eldevio.speech.recognition.SoftKeyBoardListener;
import com.eldevio.speech.recognition.VoiceConversionUtils;
import com.eldevio.speech.recognition.widget.VoiceConversionLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.MenuDAL;
import patriarch.common.MySetColorActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.familytasks.adapter.AddTaskFileAdapter;
import patriarch.familytasks.adapter.AddTaskImageAdapter;
import patriarch.familytasks.mvp.FamilyTaskMethod;
import patriarch.familytasks.mvp.model.AddHomeworkSignModel;
import patriarch.familytasks.mvp.model.HomeworkSignModel;
import patriarch.familytasks.mvp.presenter.FamilyTaskPresenter;
import patriarch.familytasks.mvp.view.FamilyTaskView;
import patriarch.familytasks.sqliteDal.TaskSqliteDal;
import patriarch.familytasks.widge.InputTaskLinkDialogFragment;
import patriarch.home.adapter.TaskTargetAdapter;
import patriarch.home.entity.TaskTargetEntity;
import patriarch.home.msg.ActRecordDetailsWebMsg;
import patriarch.home.util.Constant;
import patriarch.home.util.JsonUtil;
import patriarch.model.AddMoodModel;
import patriarch.model.MenuModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 活动延伸：添加、编辑签到
 */
public class AddHomeTaskActivity extends VBaseActivity implements View.OnClickListener,
        AddTaskImageAdapter.ClickListenerCallBack, MySetColorActionSheet.ActionSheetListener,
        AddTaskFileAdapter.OnItemClickListener, ItemVoicePlay.onItemVoicePlayListener, EventListener, View.OnFocusChangeListener,
        EasyPermissions.PermissionCallbacks
{
    /**
     * Intent extra keys shared by both startAct overloads and read back in initData.
     */
    public static final String WORK_ID = "work_id";
    public static final String IS_EDIT = "is_edit";
    public static final String EDIT_DATA = "edit_data";
    /**
     * Request code for the attachment search screen; onActivityResult routes its result to
     * lintSelAccessory.
     */
    private static final int SEL_ACCESSORY_TYPE = 104;

    private EditText mEtContent;
    private RecyclerView mRecyclerFileView;
    private RecyclerView mRecyclerImgView;
    private AddTaskFileAdapter fileAdapter;

    /**
     * Request code for the local photo and video picker; its result replaces or extends the image
     * grid in onActivityResult.
     */
    private final int ADD_PIC_OR_VIDEO = 109;   //选择照片或视频的ID
    private AddTaskImageAdapter imgAdapter;
    /**
     * Mirrors the image grid. In edit mode it is the same list given to the adapter, so it still
     * holds the leading add-button placeholder; after a new pick or a removal it holds only real
     * picks.
     */
    private ArrayList<FileModel> selectImageModels;
    /**
     * Attachments chosen through the file search screen or loaded from the server's file list; its
     * size enforces the nine-attachment cap in onOtherButtonClick.
     */
    private ArrayList<FileModel> selectFileModels;
    private String workId;
    private HomeworkSignModel homeworkSignModel;
    private boolean isEdit = false;
    private ImageView imgBack;
    private TextView tvDone;
    /**
     * Recording panel, hidden until recordAudioPermission makes it visible; its completion
     * callback adds the voice entry to the attachment list.
     */
    private VoiceRecordingLayout mVoiceRecordingLayout;
    /**
     * Single player reused for every voice item; created lazily in voiceItemPlayCallBack and
     * stopped in onPause, onDestroy and when its item is removed.
     */
    private ItemVoicePlay itemVoicePlay;
    private FamilyTaskPresenter familyTaskPresenter;
    private RecyclerView recyclerViewTarget;
    private TaskTargetAdapter targetAdapter;
    private VoiceConversionLayout mVoiceLayout;
    /**
     * Tracks whether the soft keyboard is showing, so a focus change knows whether to show the
     * voice conversion bar or hide its box.
     */
    private boolean isKeyBord = false;
    /**
     * EditText that speech recognition writes into; null when no registered field has focus, and
     * recognition results are then dropped.
     */
    private EditText mFocusEditText;
    /**
     * At most one entry: adding a link clears this list first, and the menu refuses a second one.
     */
    private ArrayList<FileModel> selectFileLinkModels;//存放链接的模块
    /**
     * At most one entry: a finished recording clears this list first, and recordAudioPermission
     * refuses to open the recorder while it is non-empty.
     */
    private ArrayList<FileModel> selectFileVoiceModels;//存放语音附件的模块
    /**
     * Per-field base text captured when recognition begins; partial results are shown as base plus
     * the latest guess, so each new guess replaces the previous one instead of piling up.
     */
    private HashMap<EditText,String> mHashMap = new HashMap<>();
    /**
     * Starts the screen for a new entry or, with isEdit true but no model, an edit with nothing to
     * prefill; SINGLE_TOP keeps a second copy from stacking if this screen is already on top.
     */
    public static void startAct(Activity activity,String workId,boolean isEdit){
        Intent intent = new Intent(activity,AddHomeTaskActivity.class);
        intent.putExtra(WORK_ID,workId);
        intent.putExtra(IS_EDIT,isEdit);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Edit entry point: the parcelable model is read back under EDIT_DATA in initData to prefill
     * text, media, voice, link, files and finished goals.
     */
    public static void startAct(Activity activity,String workId,boolean isEdit,HomeworkSignModel model){
        Intent intent = new Intent(activity,AddHomeTaskActivity.class);
        intent.putExtra(WORK_ID,workId);
        intent.putExtra(IS_EDIT,isEdit);
        intent.putExtra(EDIT_DATA,model);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // Registers this activity as the event listener for speech recognition, so recognition
        // events arrive in onEvent.
        VoiceConversionUtils.getInstance(this).init(this,this);
        mEtContent = findViewById(R.id.et_content);
        mRecyclerFileView = findViewById(R.id.recycler_file_view);
        mRecyclerImgView = findViewById(R.id.recycler_img_view);
        tvDone = findViewById(com.melvelor.patriarch.R.id.tvDone);
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        recyclerViewTarget = findViewById(R.id.recyclerViewTarget);
        targetAdapter = new TaskTargetAdapter();
        recyclerViewTarget.setLayoutManager(Constant.Method.getLinearLayoutManager(this, false));
        recyclerViewTarget.setAdapter(targetAdapter);
        mVoiceLayout = findViewById(R.id.voice_layout);
        mEtContent.setOnFocusChangeListener(this);
        // The voice conversion bar follows the keyboard: it appears only while the keyboard is up
        // and a registered field has focus, and hides whenever the keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
               isKeyBord = true;
               if(null == mFocusEditText)return;
               mVoiceLayout.showVoiceConversion();
            }

            @Override
            public void keyBoardHide(int height) {
                isKeyBord = false;
                mVoiceLayout.hideVoiceConversion();
            }
        });

        mVoiceLayout.setLister(new VoiceConversionLayout.OnVoiceConversionLister() {
            @Override
            public void conversionStart() {
                // Dictation starts only with microphone permission; otherwise an explanation is
                // shown and the permission is requested with code 0, the same code the storage and
                // recorder requests use.
                if(EasyPermissions.hasPermissions(AddHomeTaskActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    VoiceConversionUtils.getInstance(AddHomeTaskActivity.this).start();
                } else {
                    PermissionTips.getInstance().showTips(AddHomeTaskActivity.this,"录音权限使用说明","用于录音、语音转文字、录制视频等场景");
                    EasyPermissions.requestPermissions(AddHomeTaskActivity.this, getString(R.string.please_app_setting_audio),
                            0, Manifest.permission.RECORD_AUDIO);
                }
            }

            @Override
            public void conversionStop() {
                VoiceConversionUtils.getInstance(AddHomeTaskActivity.this).stop();
            }
        });

        mVoiceRecordingLayout = findViewById(R.id.voice_recording_layout);
        mVoiceRecordingLayout.setOnVoiceRecorderCallback(new VoiceRecordingLayout.OnVoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voicePath, long videoTime) {
                // A recording is kept only if it has a path, a positive duration and the adapter
                // already exists; it gets a random id so removeItem and the player can find it
                // later.
                if(!TextUtils.isEmpty(voicePath) && videoTime > 0 && fileAdapter != null){
                    File file = new File(voicePath);
                    FileModel fileModel = new FileModel();
                    fileModel.setFileId(UUID.randomUUID().toString());
                    fileModel.setFileName(file.getName());
                    fileModel.setFilePath(voicePath);
                    fileModel.setVideoTime(videoTime);
                    // Type 11 is the voice kind in getAccessoryFileType, so at submit time this
                    // entry maps to material type 3.
                    fileModel.setSortType(1);
                    fileModel.setFileType(11);
                    // Replacing rather than appending keeps the voice list at one entry, and the
                    // new item is shown at the top of the attachment list.
                    selectFileVoiceModels.clear();
                    selectFileVoiceModels.add(fileModel);
                    fileAdapter.addDataModelIndex(fileModel,0);
                }
            }
        });

        // The presenter must exist before addTaskModel, which submits through it directly when
        // there is nothing to upload.
        initApiCallBack();
    }

    private void initApiCallBack() {
        familyTaskPresenter = new FamilyTaskPresenter(this, new FamilyTaskView() {
            @Override
            public void showLoadingProgressDialog(String content) {
            }

            @Override
            public void showLoadingProgressDialog() {
            }

            // Result of a direct submission: on success it confirms, notifies listening screens
            // through EventBus with a refresh message and the add-succeeded event type, then
            // closes; on failure it only shows an error.
            @Override
            public void addHomeWorkSign(boolean success) {
                closeLoadingDialog();
                if(!success){
                    ToastUtils.shortToastMessage(AddHomeTaskActivity.this,"提交失败");
                }
                if(success){
                    ToastUtils.shortToastMessage(AddHomeTaskActivity.this,"添加成功");
                    EventBus.getDefault().post(new ActRecordDetailsWebMsg(1));
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setType(E_Eventbus_Type.添加活动延伸成功.ordinal());
                    EventBus.getDefault().post(eventBusModel);
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                closeLoadingDialog();
                // Falls back to a fixed failure text when the server gives no message.
                ToastUtils.shortToastMessage(AddHomeTaskActivity.this,TextUtils.isEmpty(message)?"提交失败":message);
            }
        });
    }

    @Override
    public void initLister() {
        // Both the back arrow and the done button route through onClick, which filters fast double
        // taps.
        super.initLister();
        imgBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The selection lists are created here and not in initView, so the recording callback set
        // up earlier touches them only after this method runs.
        selectImageModels = new ArrayList<>();
        selectFileModels = new ArrayList<>();
        selectFileVoiceModels = new ArrayList<>();
        selectFileLinkModels = new ArrayList<>();

        // Attachment list: vertical, fixed size; each row reports clicks, removals and voice
        // playback to this activity.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerFileView.setLayoutManager(manager);
        mRecyclerFileView.setHasFixedSize(true);

        fileAdapter = new AddTaskFileAdapter(AddHomeTaskActivity.this);
        fileAdapter.setOnItemClickListener(this);
        mRecyclerFileView.setAdapter(fileAdapter);

        // Three-column image grid whose first cell is always a placeholder FileModel used as the
        // add button; many methods skip index 0 for that reason.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        mRecyclerImgView.setLayoutManager(gridLayoutManager);
        mRecyclerImgView.addItemDecoration(new MyItemDecoration(1, 5));
        imgAdapter = new AddTaskImageAdapter(AddHomeTaskActivity.this);
        mRecyclerImgView.setAdapter(imgAdapter);
        imgAdapter.setCallBack(this);
        workId = getIntent().getStringExtra(WORK_ID);
        ZLog.e("workId:"+workId);
        isEdit = getIntent().getBooleanExtra(IS_EDIT,false);
        // Edit mode converts each server file record into a local FileModel flagged as
        // server-sourced, so addTaskModel later re-sends it instead of uploading it again.
        if(isEdit){
            homeworkSignModel = getIntent().getParcelableExtra(EDIT_DATA);
            if(homeworkSignModel != null)
            {
                if(homeworkSignModel.getContent() != null)
                {
                    mEtContent.setText(homeworkSignModel.getContent());
                }

            }
            // Photos and videos keep size, dimensions and thumbnail so the grid can show them
            // without the local file.
            ArrayList<FileModel> images = new ArrayList<>();
            for (patriarch.familytasks.mvp.model.FileModel serverFileModel : homeworkSignModel.getPhotoVideoList()) {
                FileModel fileModel = new FileModel();
                fileModel.setFileId(serverFileModel.getId());
                fileModel.setFileLength(serverFileModel.getFileSize());
                fileModel.setFileName(serverFileModel.getFileName());
                fileModel.setFilePath(serverFileModel.getFilePath());
                fileModel.setFileType(serverFileModel.getFileType());
                fileModel.setHeight(serverFileModel.getFileHeight());
                fileModel.setThumbnail(serverFileModel.getThumbnail());
                fileModel.setWidth(serverFileModel.getFileWidth());
                fileModel.setServerSource(true);
                images.add(fileModel);
            }
            // Inserts the add-button placeholder at index 0 before handing the list to the grid;
            // selectImageModels then shares this very list.
            images.add(0,new FileModel());
            imgAdapter.initMDatas(images);
            selectImageModels = images;
            selectFileVoiceModels.clear();
            ArrayList<FileModel> fileModels = new ArrayList<>();
            // Server voice records become type 11 entries with their stored length, matching what
            // a fresh recording produces.
            for (patriarch.familytasks.mvp.model.FileModel serverVoiceFileModel : homeworkSignModel.getVoiceList()) {
                FileModel fileModel = new FileModel();
                fileModel.setFileId(serverVoiceFileModel.getId());
                fileModel.setFileName(serverVoiceFileModel.getFileName());
                fileModel.setFilePath(serverVoiceFileModel.getFilePath());
                fileModel.setVideoTime(serverVoiceFileModel.getFileSecond());
                fileModel.setSortType(1);
                fileModel.setFileType(11);
                selectFileVoiceModels.add(fileModel);
                fileModel.setServerSource(true);
                fileModels.add(fileModel);
            }
            fileAdapter.addDataModelIndex(fileModels,0);

            // Server links become type 12 entries, the link kind that getAccessoryFileType maps to
            // 2.
            selectFileLinkModels.clear();
            ArrayList<FileModel> fileModelLinks = new ArrayList<>();
            for (patriarch.familytasks.mvp.model.FileModel serverLinkVoiceFileModel : homeworkSignModel.getLinkList()) {
                FileModel fileModel = new FileModel();
                fileModel.setFileId(serverLinkVoiceFileModel.getId());
                fileModel.setFileName(serverLinkVoiceFileModel.getFileName());
                fileModel.setFilePath(serverLinkVoiceFileModel.getFilePath());
                fileModel.setVideoTime(serverLinkVoiceFileModel.getFileSecond());
                fileModel.setSortType(1);
                fileModel.setFileType(12);
                fileModel.setServerSource(true);
                selectFileLinkModels.add(fileModel);
                fileModelLinks.add(fileModel);
            }
            fileAdapter.addDataModelIndex(fileModelLinks,0);

            // Rebuilds the attachment list in a fixed order, voices, then links, then other files,
            // the same order lintSelAccessory uses after a new file pick.
            selectFileModels.clear();
            ArrayList<FileModel> newSelectModels = new ArrayList<>();
            newSelectModels.addAll(selectFileVoiceModels);
            newSelectModels.addAll(selectFileLinkModels);

            for (patriarch.familytasks.mvp.model.FileModel serverFileModel : homeworkSignModel.getFileList()) {
                FileModel fileModel = new FileModel();
                fileModel.setFileId(serverFileModel.getId());
                fileModel.setFileName(serverFileModel.getFileName());
                fileModel.setFilePath(serverFileModel.getFilePath());
                fileModel.setVideoTime(serverFileModel.getFileSecond());
                fileModel.setServerSource(true);
                fileModel.setSortType(1);
                selectFileModels.add(fileModel);
                newSelectModels.add(fileModel);
            }

            if(fileAdapter != null)
                fileAdapter.initMDatas(newSelectModels);
        }else{
            // New entries start with only the add-button placeholder in the grid.
            FileModel fileModel = new FileModel();
            imgAdapter.initMData(fileModel);
        }
        // Loads the goal checklist; in edit mode it needs homeworkSignModel, which has been read
        // by this point.
        getTargetData();
    }

    /**
     * 获取活动延伸目标列表
     */
    private void getTargetData() {
        // Signed GET for this task's goals; the callback runs on the main thread, so it updates
        // the adapter and views directly.
        HttpUtil httpUtil = new HttpUtil();
        String url = FamilyTaskMethod.getAddHomeTaskTarget(workId);
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String string = responseInfo.result.trim();
                ZLog.e("活动延伸目标列表获取成功："+string);
                TaskTargetEntity taskTargetEntity = JsonUtil.fromJson(string, new TaskTargetEntity(),url);
                // Only a status of 1 with at least one goal fills the list; an empty or failed
                // reply instead reveals the done button so the entry can still be submitted.
                if (taskTargetEntity.getResponseStatus() == 1
                        && taskTargetEntity.getData() != null && taskTargetEntity.getData().size() > 0) {
                    targetAdapter.setNewData(taskTargetEntity.getData());
                    // Goals are matched to the previously finished ones by name, not id; the inner
                    // break stops at the first matching name for each goal.
                    if(isEdit&&homeworkSignModel!=null&&homeworkSignModel.getFinishGoalList()!=null){
                        for (int i = 0; i < targetAdapter.getData().size(); i++) {
                            TaskTargetEntity.DataBean bean=targetAdapter.getData().get(i);
                            for (String goalName : homeworkSignModel.getFinishGoalList()) {
                                if(goalName.equals(bean.getGoalName())){
                                    targetAdapter.getData().get(i).setIsFinish(true);
                                    break;
                                }
                            }
                        }
                        targetAdapter.notifyDataSetChanged();
                    }
                }else {
                    tvDone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the done button is shown too, so a missing checklist never
                // blocks submission.
                tvDone.setVisibility(View.VISIBLE);
                ZLog.e("活动延伸目标列表获取异常："+e.getMessage());
            }

        });
    }


    @Override
    protected Integer getContentView() {
        // The title background is set here because the base class asks for the layout before the
        // content is built.
        setTitleBackground(BG_BLACK);
        return R.layout.activity_add_home_task;
    }

    @Override
    public void onClick(View v) {
        // Both buttons ignore taps that ClickUtils flags as a fast double click, which stops a
        // second submission from starting.
        if(!ClickUtils.isFastDoubleClick()){
            if(v.getId() == com.melvelor.patriarch.R.id.imgBack){
                finish();
            }else if(v.getId() == com.melvelor.patriarch.R.id.tvDone){
                // Whether the goal list is empty or not, the done button leads to addTaskModel
                // once the adapter exists.
                if (targetAdapter!=null) {
                    if(targetAdapter.getItemCount()==0){
                        addTaskModel();
                    }else {
                        if (targetAdapter != null)
                            addTaskModel();
                    }
                }
            }
        }
    }

    @Override
    public void removeModelIndex(int position) {
        if(imgAdapter != null){
            selectImageModels.clear();
            ArrayList<FileModel> mds = imgAdapter.getMds();
            selectImageModels.addAll(mds);
            selectImageModels.remove(0);
        }
    }

    @Override
    public void addClick() {
        // On Android 11 and later, picking files here needs all-files access, so the user is sent
        // to the system settings screen with request code 1011 and onActivityResult checks again
        // on return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            if (Environment.isExternalStorageManager()) {
                showActionSheet();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1011);
            }
        } else {
            // Older versions need the storage read and write permissions; a grant comes back in
            // onPermissionsGranted, which opens the menu.
            if(EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
                showActionSheet();
            } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionTips.getInstance().showTips(this,"存储权限使用说明","用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容");
                EasyPermissions.requestPermissions(this, getString(R.string.storage_location_rationale),
                        0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo or video picker result; a RESULT_OK with an empty selection resets the grid to
        // just the placeholder.
        if(ADD_PIC_OR_VIDEO == requestCode){
            if(Activity.RESULT_OK == resultCode){
                Bundle b = data.getExtras();
                if(b != null)
                {
                    ArrayList<FileModel> resultModels = b.getParcelableArrayList("SEL_FILE_MODEL");
                    if(resultModels != null && resultModels.size() > 0)
                    {
                        // Edit mode opened the picker with no preselection, so the picks are
                        // appended after the existing server media; a new entry opened it with the
                        // current selection, so the list is replaced and the placeholder put back
                        // at index 0.
                        if(isEdit){
                            selectImageModels.addAll(resultModels);
                            imgAdapter.addDataModel(resultModels);
                        }else{
                            selectImageModels.clear();
                            selectImageModels.addAll(resultModels);
                            resultModels.add(0,new FileModel());
                            imgAdapter.initMDatas(resultModels);
                        }
                    }else
                    {
                        FileModel fileModel = new FileModel();
                        ArrayList<FileModel> list = new ArrayList<>();
                        list.add(fileModel);
                        imgAdapter.initMDatas(list);
                    }
                }
            }
        }else if(SEL_ACCESSORY_TYPE == requestCode)
        {
            // The file search result is passed on even when it is not RESULT_OK; lintSelAccessory
            // ignores a null intent.
            lintSelAccessory(data);
        }

        // Kept as a separate check, not an else branch, because it answers the all-files settings
        // round trip started in addClick.
        if (1011 ==  requestCode) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
                if (Environment.isExternalStorageManager()) {
                    showActionSheet();
                } else {
                    ToastUtils.shortToastMessage(this, "权限申请失败了");
                }
            }
        }
    }

    //多选附件数据
    private void lintSelAccessory(Intent data) {
        // Replaces the picked files with the new selection and rebuilds the list so the single
        // voice entry and single link stay at the top.
        if(data != null)
        {
            Bundle b = data.getExtras();
            if(b != null)
            {
                ArrayList<FileModel> models = b.getParcelableArrayList("SEL_FILE_MODEL");
                selectFileModels.clear();
                selectFileModels.addAll(models);

                ArrayList<FileModel> newSelectModels = new ArrayList<>();
                newSelectModels.addAll(selectFileVoiceModels);
                newSelectModels.addAll(selectFileLinkModels);
                newSelectModels.addAll(models);
                if(fileAdapter  != null)
                    fileAdapter.initMDatas(newSelectModels);
            }
        }
    }

    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel data) {
        // MenuIcon picks the action: 0 opens the media picker, 1 the file search, 2 the voice
        // recorder, 3 the link dialog.
        switch (data.MenuIcon) {
            case 0://本地多媒体
                // Edit mode opens the picker empty with loader type 1, while a new entry passes
                // the current selection with loader type 0; onActivityResult appends or replaces
                // to match.
                if(isEdit){
                    new LocalFileBundle.LocalFileBundleBuilder()
                            .setRequestCode(ADD_PIC_OR_VIDEO)
                            .setActivity(this)
                            .setSelFileNum(50)
                            .setFileModels(new ArrayList<FileModel>())
                            .setLoaderType(1)
                            .setSelFileNum(50)
                            .setIsShowCut(false)
                            .build()
                            .startActivityForResult();
                }else{
                    new LocalFileBundle.LocalFileBundleBuilder()
                            .setRequestCode(ADD_PIC_OR_VIDEO)
                            .setActivity(this)
                            .setSelFileNum(50)
                            .setFileModels(selectImageModels)
                            .setLoaderType(0)
                            .setSelFileNum(50)
                            .setIsShowCut(false)
                            .build()
                            .startActivityForResult();
                }
                break;
            case 1:// to_select_accessory, "选择附件",
                // The nine-attachment cap is checked before opening the search screen, which also
                // gets 9 as its own maximum and the current selection to preselect.
                if (selectFileModels != null && selectFileModels.size() >= 9) {
                    BaseApplication.showStringMsgToast("最多添加9个附件");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("SEL_FILE_SIZE", 100);
                bundle.putInt("SEL_FILE_MAX_NUM", 9);
                if(fileAdapter != null)
                    bundle.putParcelableArrayList("sel_file_sel_models", selectFileModels);
                startActivityForResult(new Intent(this, FileSearchingActivity.class)
                        .putExtras(bundle), SEL_ACCESSORY_TYPE);

                break;
            // Goes through the permission and one-voice checks before the recording panel appears.
            case 2:// to_voice_dynamic, "语音动态"
                recordAudioPermission();
                break;
            case 3:// 添加链接
                // Only one link is allowed; removing it through removeItem empties the list and
                // allows a new one.
                if (selectFileLinkModels != null && selectFileLinkModels.size() >=1) {
                    BaseApplication.showStringMsgToast("最多添加1个链接");
                    return;
                }
                InputTaskLinkDialogFragment dialogFragment = new InputTaskLinkDialogFragment();
                dialogFragment.setInputTaskLinkListener(new InputTaskLinkDialogFragment.OnInputTaskLinkListener() {
                    @Override
                    public void inputTaskLink(String title, String link) {
                        // An empty link is ignored; an empty title falls back to the link text
                        // itself, so a link entered without a title shows its address.
                        if(!TextUtils.isEmpty(link)&&fileAdapter != null){
                            FileModel fileModel = new FileModel();
                            fileModel.setFileId(UUID.randomUUID().toString());
                            fileModel.setFileName(TextUtils.isEmpty(title)?link:title);
                            fileModel.setFilePath(link);
                            fileModel.setSortType(1);
                            fileModel.setFileType(12);
                            // Replaces any earlier link and shows the new one at the top of the
                            // attachment list.
                            selectFileLinkModels.clear();
                            selectFileLinkModels.add(fileModel);
                            fileAdapter.addDataModelIndex(fileModel,0);
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(),"linkDialogFragment");

        }
    }

    private void recordAudioPermission() {
        // Refuses to open the recorder while a voice entry exists; after a grant,
        // onPermissionsGranted calls this again, so the cap still applies.
        if(selectFileVoiceModels != null&&selectFileVoiceModels.size() >=1){
            BaseApplication.showStringMsgToast("最多添加1个语音");
            return;
        }
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            mVoiceRecordingLayout.setVisibility(View.VISIBLE);
        } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionTips.getInstance().showTips(this,"录音权限使用说明","用于录音、语音转文字、录制视频等场景");
            EasyPermissions.requestPermissions(this, getString(R.string.audio_permission),
                    0, Manifest.permission.RECORD_AUDIO);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // All permission requests here use code 0, so the granted list tells them apart: a
        // microphone grant reopens the recorder path, otherwise granted storage opens the menu.
        if (requestCode == 0) {
            PermissionTips.getInstance().dismiss();
            if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
                recordAudioPermission();
            } else if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showActionSheet();
            }
        }
    }

    private void addTaskModel()
    {
        // An entry passes if it has text, any goal marked finished, or any attachment; otherwise
        // it needs more than one grid item, as index 0 is the placeholder.
        boolean isValidate = true;//内容不为空
        isValidate = !TextUtils.isEmpty(mEtContent.getText().toString());
        for (String key : targetAdapter.map.keySet()) {
            if(targetAdapter.map.get(key))
                isValidate = true;
        }
        if(fileAdapter.getMds().size()>0){
            isValidate = true;
        }
        if(imgAdapter.getMds().size()<=1 && !isValidate)
        {
            ToastUtils.shortToastMessage(this,"请至少完善一项内容");
            return;
        }
        // The dialog stays up until the presenter answers or, on the upload path, the delayed
        // finish closes it.
        showLoadingDialog("正在上传请稍后...");

        // The model is built off the main thread; database writes and upload queueing are moved
        // back with runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Editing reuses the entry's id, the student and the edit URL; a new entry gets a
                // random id, the current child and the add URL.
                final String signId = isEdit?homeworkSignModel.getId():UUID.randomUUID().toString();
                ZLog.e((isEdit?"編輯的ID：":"添加的ID：") + signId);
                final AddHomeworkSignModel addHomeworkModel = new AddHomeworkSignModel();
                addHomeworkModel.setId(signId);
                addHomeworkModel.setWorkId(workId);
                addHomeworkModel.setSubmitUrl(isEdit?FamilyTaskMethod.editHomeWorkSign():FamilyTaskMethod.addHomeWorkSign());
                addHomeworkModel.setContent(mEtContent.getText().toString());
                addHomeworkModel.setStudentId(isEdit?homeworkSignModel.getStudentId():GlobalVariable.getGlobalVariable().getCurrentChildId());
                addHomeworkModel.setSignTime(DateUtils.getCurrentTime());
                addHomeworkModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                // Every goal in the adapter's map is sent with its finished flag, keyed by goal
                // id, not just the finished ones.
                ArrayList<AddHomeworkSignModel.FinishGoalIdListModel> goalIdList=new ArrayList<>();
                for (String key:targetAdapter.map.keySet()){
                    AddHomeworkSignModel.FinishGoalIdListModel bean=new AddHomeworkSignModel.FinishGoalIdListModel();
                    bean.setGoalId(key);
                    bean.setFinish(targetAdapter.map.get(key));
                    goalIdList.add(bean);
                }
                addHomeworkModel.setFinishGoalIdList(goalIdList);
                // Local files to upload go in otherFileList, new links in linkFileList, and
                // anything already on the server in imgServerFileList.
                final ArrayList<patriarch.familytasks.mvp.model.FileModel> otherFileList = new ArrayList<>();

                final ArrayList<patriarch.familytasks.mvp.model.FileModel> linkFileList = new ArrayList<>();
                final ArrayList<patriarch.familytasks.mvp.model.FileModel> imgServerFileList=new ArrayList<>();
                // Order numbers count from 1 through the attachment list; the grid below uses its
                // own counter, so both groups start at 1.
                int indexNum = 1;

                if(fileAdapter != null){
                    ArrayList<FileModel> mds = fileAdapter.getMds();
                    for (FileModel mdFileModel : mds) {
                        // Local attachments split by material type: links (type 2) carry no size,
                        // length or dimensions and are kept apart because they need no upload.
                        if(!mdFileModel.isServerSource()){
                            //本地添加的附件
                            int showMaterialType = getAccessoryFileType(mdFileModel.getFileType());
                            if(showMaterialType != 2){
                                patriarch.familytasks.mvp.model.FileModel fileModel = new patriarch.familytasks.mvp.model.FileModel();
                                fileModel.setId(mdFileModel.getFileId());
                                fileModel.setDynamicId(signId);
                                fileModel.setFileName(mdFileModel.getFileName());
                                fileModel.setFilePath(mdFileModel.getFilePath());
                                fileModel.setFileType(showMaterialType);
                                fileModel.setFileSize((int)mdFileModel.getFileLength());
                                fileModel.setFileSecond((int)mdFileModel.getVideoTime());
                                fileModel.setFileWidth(mdFileModel.getWidth());
                                fileModel.setFileHeight(mdFileModel.getHeight());
                                fileModel.setOrderNum(indexNum++);
                                fileModel.setServerSource(mdFileModel.isServerSource());
                                otherFileList.add(fileModel);
                            }else{
                                //单独处理链接
                                patriarch.familytasks.mvp.model.FileModel fileModel = new patriarch.familytasks.mvp.model.FileModel();
                                fileModel.setId(mdFileModel.getFileId());
                                fileModel.setDynamicId(signId);
                                fileModel.setFileName(mdFileModel.getFileName());
                                fileModel.setFilePath(mdFileModel.getFilePath());
                                fileModel.setFileType(showMaterialType);
                                fileModel.setOrderNum(indexNum++);
                                fileModel.setServerSource(mdFileModel.isServerSource());
                                linkFileList.add(fileModel);
                            }
                        }else{
                            //数据库正常的数据
                            int showMaterialType = getAccessoryFileType(mdFileModel.getFileType());
                            // Server-sourced attachments, including a kept voice or link, are sent
                            // back as they are; their length is passed without scaling.
                            patriarch.familytasks.mvp.model.FileModel fileModel = new patriarch.familytasks.mvp.model.FileModel();
                            fileModel.setId(mdFileModel.getFileId());
                            fileModel.setDynamicId(signId);
                            fileModel.setFileName(mdFileModel.getFileName());
                            fileModel.setFilePath(mdFileModel.getFilePath());
                            fileModel.setFileSecond((int)mdFileModel.getVideoTime());
                            fileModel.setFileType(showMaterialType);
                            fileModel.setThumbnail(mdFileModel.getThumbnail());
                            fileModel.setServerSource(mdFileModel.isServerSource());
                            fileModel.setOrderNum(indexNum++);
                            imgServerFileList.add(fileModel);
                        }
                    }
                }

                // Grid items are copied without index 0, the placeholder; local media then join
                // the upload list and server media are re-sent as they are.
                int index = 1;
                if(imgAdapter != null){
                    final ArrayList<FileModel> mds = imgAdapter.getMds();
                    if(mds != null && mds.size() > 0){
                        final ArrayList<FileModel> tagFiles = new ArrayList<>();
                        tagFiles.addAll(mds);
                        tagFiles.remove(0);
                        for (FileModel fileModel : tagFiles) {
                            if(!fileModel.isServerSource()){
                                patriarch.familytasks.mvp.model.FileModel tagFileModel = new patriarch.familytasks.mvp.model.FileModel();
                                tagFileModel.setId(fileModel.getFileId());
                                tagFileModel.setDynamicId(signId);
                                String fileName = UUID.randomUUID().toString();
                                tagFileModel.setFileName(fileName);
                                tagFileModel.setFilePath(fileModel.getFilePath());
                                tagFileModel.setFileType(getAccessoryFileType(fileModel.getFileType()));
                                tagFileModel.setFileSize((int)fileModel.getFileLength());
                                // The cast binds before the division, so a length of 12500 becomes
                                // 12; attachments above are sent without this division.
                                tagFileModel.setFileSecond((int)fileModel.getVideoTime()/1000);
                                tagFileModel.setServerSource(fileModel.isServerSource());
                                tagFileModel.setFileWidth(fileModel.getWidth());
                                tagFileModel.setFileHeight(fileModel.getHeight());
                                tagFileModel.setOrderNum(index++);
                                otherFileList.add(tagFileModel);
                            }else{
                                int showMaterialType = getAccessoryFileType(fileModel.getFileType());
                                patriarch.familytasks.mvp.model.FileModel fileTask = new patriarch.familytasks.mvp.model.FileModel();
                                fileTask.setId(fileModel.getFileId());
                                fileTask.setDynamicId(signId);
                                fileTask.setFileHeight(fileModel.getHeight());
                                fileTask.setFileSize((int) fileModel.getFileLength());
                                fileTask.setFileName(fileModel.getFileName());
                                fileTask.setFilePath(fileModel.getFilePath());
                                fileTask.setFileSecond((int)fileModel.getVideoTime()/1000);
                                fileTask.setFileType(showMaterialType);
                                fileTask.setOrderNum(index++);
                                fileTask.setThumbnail(fileModel.getThumbnail());
                                imgServerFileList.add(fileTask);
                            }

                        }
                    }
                }
                // With nothing to upload the entry goes straight to the presenter: when editing,
                // new links and server files are merged into one list, otherwise only the new
                // links are sent.
                if(otherFileList.size() == 0){
                    //没有本地文件
                    if(isEdit){
                        if(linkFileList.size()>0){
                            otherFileList.addAll(linkFileList);
                        }
                        imgServerFileList.addAll(otherFileList);
                        addHomeworkModel.setFileList(imgServerFileList);
                        familyTaskPresenter.addHomeWorkSign(addHomeworkModel);//直接上传
                    }else{
                        //直接上传
                        if(linkFileList.size()>0){
                            otherFileList.addAll(linkFileList);
                        }
                        if(familyTaskPresenter != null){
                            addHomeworkModel.setFileList(otherFileList);
                            familyTaskPresenter.addHomeWorkSign(addHomeworkModel);
                        }else{
                            ZLog.e("familyTaskPresenter == null");
                        }
                    }
                }else{

                    // Upload path: an upload batch record is built under the same id as the entry
                    // so the stored files and the entry stay linked.
                    final AddMoodModel addMoodModel = new AddMoodModel();
                    addMoodModel.addType = 14;
                    addMoodModel.albumId = "";
                    addMoodModel.content = "";
                    addMoodModel.moodId = signId;
                    addMoodModel.studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
                    addMoodModel.userId =  GlobalVariable.getGlobalVariable().getCurrentUserId();
                    final ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
                    for (patriarch.familytasks.mvp.model.FileModel model : otherFileList) {
                        // Only local files are uploaded; server-sourced entries in this list are
                        // skipped.
                        if(model.isServerSource()){
                            continue;
                        }
                        // The file URI prefix is stripped so the uploader gets a plain filesystem
                        // path.
                        UploadFileModel uploadFileModel = new UploadFileModel(model.getFilePath().replace("file://",""));
                        uploadFileModel.setBatchdId(signId);
                        uploadFileModel.setServerId(UUID.randomUUID().toString());
                        uploadFileModel.setFileType(model.getFileType());
                        // Destination is the task folder for the file type plus a new random
                        // server id and the original extension.
                        uploadFileModel.setServerSavePath(UploadFileServerPath.getPathTask(uploadFileModel.getFileType()) + uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
                        uploadFileModel.setIsVideo(model.getFileType() == 1);
                        uploadFileModel.setIsWaitWifi("0");
                        // The submission is rewritten to point at the upload destination and new
                        // id before it is stored, since the local path means nothing to the
                        // server.
                        model.setId(uploadFileModel.getServerId());
                        model.setFilePath(uploadFileModel.getServerSavePath());
                        uploadFileModels.add(uploadFileModel);
                    }

                    // Links and, when editing, server files are added after the uploads so the
                    // stored entry lists everything that should remain.
                    if(linkFileList.size()>0){
                        otherFileList.addAll(linkFileList);
                    }
                    if(isEdit){
                        otherFileList.addAll(imgServerFileList);
                    }
                    addHomeworkModel.setFileList(otherFileList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The upload batch and the pending entry are saved to SQLite before
                            // the upload thread is queued, so the uploader finds both once it
                            // starts.
                            UploadSqliteDAL dal = new UploadSqliteDAL(AddHomeTaskActivity.this);
                            dal.addHomeMoodFileInfo(addMoodModel,uploadFileModels,14);

                            TaskSqliteDal dal1 = new TaskSqliteDal(AddHomeTaskActivity.this);
                            dal1.addHomeWorkModel(addHomeworkModel,signId);
                            ZLog.e("开始上传活动延伸");
                            HttpUploadManage.getInstance(AddHomeTaskActivity.this).addUploadThread(uploadFileModels, signId, UploadResourcesType.活动延伸);
                            if(mHandler != null){
                                // After a fixed 2000 ms the dialog closes, listeners learn the
                                // entry for this task is uploading and are told to refresh, and
                                // the screen closes without waiting for the upload to finish.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeLoadingDialog();
                                        EventBusModel eventBusModel = new EventBusModel();
                                        eventBusModel.setType(E_Eventbus_Type.活动延伸签到上传中.ordinal());
                                        eventBusModel.setId(workId);
                                        EventBus.getDefault().post(eventBusModel);
                                        EventBus.getDefault().post(new ActRecordDetailsWebMsg(1));
                                        finish();
                                    }
                                },2000);
                            }else{
                                finish();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void clickIndexFile(int index, ArrayList<FileModel> mds) {

    }

    @Override
    public void itemFileClickCallBack(FileModel fileModel) {
        ZLog.e("点击了附件中的文件");
    }

    /**
     * The second argument is compared with file ids, the same value the player stores as its
     * source id, so playback of the removed item stops first.
     */
    @Override
    public void removeItem(int position ,String filePath) {
        if(itemVoicePlay != null && itemVoicePlay.getSourceId().equals(filePath)){
            itemVoicePlay.stop();
        }
        // Setting the adapter again forces the list to rebind after the adapter's own removal.
        mRecyclerFileView.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();

        // The removed id is taken out of whichever selection list holds it; only the first match
        // in each list is removed.
        if(selectFileModels != null && selectFileModels.size() > 0){
            for (int i=0; i<selectFileModels.size(); i++) {
                FileModel fileModel = selectFileModels.get(i);
                if(filePath.equals(fileModel.getFileId())){
                    selectFileModels.remove(i);
                    break;
                }
            }
        }
        if(selectFileLinkModels != null && selectFileLinkModels.size() > 0){
            for (int i=0; i<selectFileLinkModels.size(); i++) {
                FileModel fileModel = selectFileLinkModels.get(i);
                if(filePath.equals(fileModel.getFileId())){
                    selectFileLinkModels.remove(i);
                    break;
                }
            }
        }
        if(selectFileVoiceModels != null && selectFileVoiceModels.size() > 0){
            for (int i=0; i<selectFileVoiceModels.size(); i++) {
                FileModel fileModel = selectFileVoiceModels.get(i);
                if(filePath.equals(fileModel.getFileId())){
                    selectFileVoiceModels.remove(i);
                    return;
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        if(null != itemVoicePlay)
        {
            itemVoicePlay.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is also dropped so nothing keeps it after the activity is gone.
        if(itemVoicePlay != null){
            itemVoicePlay.stop();
            itemVoicePlay = null;
        }
    }

    /**
     * The four callbacks below come from the player and pass playback state to the adapter, which
     * updates the matching row.
     */
    @Override
    public void clearAllVoicePlay() {
        if(fileAdapter != null){
            fileAdapter.clearAllVoicePlay();
        }
    }

    @Override
    public void startVoicePlay(String soundURL) {
        if(fileAdapter != null){
            fileAdapter.startAccessoryVoicePlay(soundURL);
        }
    }

    @Override
    public void stopVoicePlay(String soundURL) {
        if(fileAdapter != null){
            fileAdapter.stopAccessoryVoicePlay(soundURL);
        }
    }

    @Override
    public void onPlayError(String soundURL) {
        ToastUtils.shortToastMessage(this,"播放错误");
        if(fileAdapter != null){
            fileAdapter.stopAccessoryVoicePlay(soundURL);
        }
    }

    @Override
    public void voiceItemPlayCallBack(FileModel playModel) {
        // One player serves every item: it is created on first use and retargeted on later taps;
        // the play flag from the model is passed on before voicePlay runs.
        if(playModel == null){
            return;
        }

        if(itemVoicePlay == null){
            itemVoicePlay = new ItemVoicePlay();
            itemVoicePlay.setItemVoicePlayListener(this);
            itemVoicePlay.setSourceId(playModel.getFileId());
            itemVoicePlay.setSourceUrl(playModel.getFilePath());
            itemVoicePlay.setVoicePlay(playModel.isVoicePlay());
        }else{
            itemVoicePlay.setSourceId(playModel.getFileId());
            itemVoicePlay.setSourceUrl(playModel.getFilePath());
            itemVoicePlay.setVoicePlay(playModel.isVoicePlay());
        }
        itemVoicePlay.voicePlay();
    }

    private int getAccessoryFileType(int fileModelType){
        // Maps a picker file type to the server material type: 0 stays 0, 1 stays 1, 12 becomes 2,
        // 11 becomes 3, and any other value becomes 4. For example a voice recording of type 11 is
        // sent as 3.
        int type = 1;
        if(fileModelType == 0){
            //图片附件
            type = 0;
        }
        else if (fileModelType == 1){
            //视频附件
            type = 1;
        }
        else{
            type = fileModelType == 12 ?
                    2//链接
                    : fileModelType == 11 ?
                    3//语音
                    : 4;
        }
        return type;
    }

    /**
     * Static handler with only a weak reference to the activity, so a pending message does not
     * hold the activity itself; it adds no message handling.
     */
    private static class MyHandler extends Handler {
        WeakReference<AppCompatActivity> weakReference;
        MyHandler(AppCompatActivity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Used only to delay the close after queueing uploads in addTaskModel.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        try {
            // Handles speech recognition events by name; most are ignored, and any exception, such
            // as no focused field when recognition begins, is caught and printed.
            if (name.equals("asr.loaded")) {
            } else if (name.equals("asr.unloaded")) {
            } else if (name.equals("asr.ready")) {
            } else if (name.equals("asr.begin")) {
                //保存之前的文本
                String mTempContent = mFocusEditText.getText().toString();
                // Saves the field's current text as the base that later results are appended to.
                mHashMap.put(mFocusEditText,mTempContent);
            } else if (name.equals("asr.end")) {
            } else if (name.equals("asr.partial")) {
                // A final result becomes the new base so the next phrase is appended after it; a
                // partial result is shown on top of the base without changing it. For example base
                // "A", partial "b" then "bc" shows "Ab" then "Abc", and a final "bcd" makes "Abcd"
                // the base.
                RecogResult result = RecogResult.parseJson(params);
                if(null != result){
                    String[] results = result.getResultsRecognition();
                    if(null == mFocusEditText)return;
                    if (result.isFinalResult()) {
                        //最终识别结果
                        mFocusEditText.setText(mHashMap.get(mFocusEditText) + results[0]);
                        mFocusEditText.setSelection(mFocusEditText.getText().length());
                        String mTempContent = mFocusEditText.getText().toString();
                        mHashMap.put(mFocusEditText,mTempContent);
                    }else if(result.isPartialResult()){
                        //临时识别结果
                        mFocusEditText.setText(mHashMap.get(mFocusEditText) + results[0]);
                        mFocusEditText.setSelection(mFocusEditText.getText().length());
                    }else if(result.isNluResult()){
                    }
                }
            } else if (name.equals("asr.finish")) {
            } else if (name.equals("asr.long-speech.finish")) {
            } else if (name.equals("asr.exit")) {
                // When the session ends, recognition restarts while the voice button is still held
                // down, and pauses once it is released.
                if(!mVoiceLayout.isDown())VoiceConversionUtils.getInstance(this).onPuse();
                if(mVoiceLayout.isDown())VoiceConversionUtils.getInstance(this).start();
            } else if (name.equals("asr.volume")) {
            } else if (name.equals("asr.audio")) {
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onFocusChange(View v, boolean has) {
        try {
            // Only mEtContent registers this listener; gaining focus makes it the dictation target
            // and shows the voice bar only if the keyboard is already up.
            if(has){
                mFocusEditText = (EditText) v;
                if(isKeyBord){
                    mVoiceLayout.showVoiceConversion();
                }else{
                    mVoiceLayout.hideVoiceConversionBox();
                }
            }else{
                mFocusEditText = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 0) {
            PermissionTips.getInstance().dismiss();
            // Reacts only to permissions denied with no further prompt; for the microphone it
            // offers two choices, where cancel closes the whole screen and the other opens this
            // app's system settings.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                for (String perm : perms) {
                    if (perm.equals(Manifest.permission.RECORD_AUDIO)) {
                        MyAlertDialog.showAlertDialog(this, getResources().getString(R.string.please_app_setting_audio), "取消", "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), null)));
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    public void showActionSheet() {
        // Menu items come from MenuDAL.getTaskMenu; their MenuIcon values drive the switch in
        // onOtherButtonClick.
        ArrayList<MenuModel> mds = MenuDAL.getTaskMenu();
        MySetColorActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(mds)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        // The theme is applied after the sheet is shown.
        this.setTheme(R.style.ActionSheetStyleIOS7);

    }
}
