/*
 * Lets the user write a text share for a parent-child task, attach photos or videos through a file
 * picker, and publish it. The task id and name come from intent extras. The selected-items adapter
 * is the state shared by the picker round trip and publishing: picker results replace its
 * contents, and its contents preselect the picker on the next visit. Publishing with attachments
 * saves an upload record and the share rows to SQLite, starts a background upload, then closes the
 * screen after a fixed delay. Publishing without attachments requires text and sends it as a
 * signed JSON POST, finishing only on a confirmed success.
 */
package patriarch.parentchildtask.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GetExtensionName;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.model.AddMoodModel;
import patriarch.model.AddPhotoModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.parentchildtask.adapter.ChildTaskShareSelPhotosAdapter;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.parentchildtask.model.AddSharePhotoModel;
import patriarch.parentchildtask.model.AddTaskShareModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.UploadResourcesType;

/**
 * @des 亲子任务说说
 */
public class ChildTaskShareActivity extends ToolBarActivity implements View.OnClickListener {
    private final static String TAG = ChildTaskShareActivity.class.getName();

    /**
     * Intent extra keys read in initData; callers put the task id and the task name under these.
     */
    public static final String TASK_ID = "task_id";
    public static final String TASK_NAME = "task_name";

    private TextView mTxtRelease; // 发布
    private TextView mTxtTaskName; // 任务名
    private ImageView mImgSelPhotos; // 选择图片
    private RecyclerView mRecyclerView; // 已选图片列表
    private EditText mEditTask; // 输入框

    /**
     * Holds the current selection; onActivityResult replaces its contents, goToSelPhotos reads
     * them to preselect the picker, and postShare reads them to build the upload.
     */
    private ChildTaskShareSelPhotosAdapter mSelPhotosAdapter; // 已选图片列表适配器
    /**
     * Request code passed to the picker and matched again in onActivityResult.
     */
    private static final int TYPE_SEL = 100; // 跳转到选择图片页面
    private String mTaskId; // 任务id
    private String mTaskName; // 任务名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_task_share);
        initViews();
        initData();
    }

    private void initViews() {
        // mTxtTitle and mLlEdit come from ToolBarActivity and are null-checked, so the screen
        // still builds without either toolbar view.
        if (mTxtTitle != null) {
            // Falls back to "记录一下" only when the activity has no title at all.
            String title = getTitle() != null ? getTitle().toString() : "记录一下";
            mTxtTitle.setText(title);
        }

        // The toolbar's right area gets a "发布" label and this activity as its click listener;
        // onClick expects that view to carry the id R.id.ll_edit and routes it to postShare.
        if (mLlEdit != null) {
            mTxtRelease = new TextView(this);
            String rightText = "发布";
            mTxtRelease.setText(rightText);
            mTxtRelease.setTextColor(Color.parseColor("#333333"));
            mTxtRelease.setGravity(Gravity.CENTER);
            mTxtRelease.setTextSize(14);
            mLlEdit.addView(mTxtRelease);
            mLlEdit.setGravity(Gravity.CENTER);
            mLlEdit.setOnClickListener(this);
        }

        mEditTask = (EditText) findViewById(R.id.edit_task_share);
        mTxtTaskName = (TextView) findViewById(R.id.txt_the_day_task_name);
        mImgSelPhotos = (ImageView) findViewById(R.id.img_sel_photos);
        mImgSelPhotos.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(com.melvelor.patriarch.R.id.recycler_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 数据
     */
    private void initData() {
        // 接收数据
        Bundle bundle = getIntent().getExtras();
        // Without extras, mTaskId and mTaskName stay null, and the null task id is still copied
        // into the share model when publishing.
        if (bundle != null) {
            mTaskId = bundle.getString(TASK_ID);
            mTaskName = bundle.getString(TASK_NAME);

            // Example: a task name "Reading" is shown as "# Reading #"; a missing or empty name
            // leaves the layout's own text.
            if (mTaskName != null && !mTaskName.isEmpty()) {
                mTxtTaskName.setText("# " + mTaskName + " #");
            }
        }

        mSelPhotosAdapter = new ChildTaskShareSelPhotosAdapter(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mSelPhotosAdapter);
        // The selection is shown in a three-column grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new MyItemDecoration(1, 3));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sel_photos: // 选择图片
                goToSelPhotos();
                break;
            case R.id.ll_edit: // 发布
                // The fast-double-click check is keyed on the button id, so rapid repeated taps
                // start only one publish.
                if (!ClickUtils.isFastDoubleClick(R.id.ll_edit)) {
                    postShare();
                }
                break;
        }
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, which leaves the current selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_SEL:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The picker can answer in two formats. "SelPhotos" is tried first; if it
                        // is missing or empty, "SEL_FILE_MODEL" is converted instead. If both are
                        // empty, the selection is kept as it was.
                        ArrayList<PhoneImageModel> list1 = (ArrayList<PhoneImageModel>) bundle.getSerializable("SelPhotos");
                        if (list1 != null && list1.size() > 0) {
                            // Clearing before adding replaces the selection rather than appending
                            // to it; the picker was opened with the current items, so its result
                            // is the whole new selection.
                            mSelPhotosAdapter.delItems();
                            mSelPhotosAdapter.addModels(list1);
                        } else {
                            ArrayList<FileModel> list2 = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                            ArrayList<PhoneImageModel> list = new ArrayList<>();

                            if (list2 != null && list2.size() > 0) {
                                for (FileModel f :
                                        list2) {
                                    PhoneImageModel p = new PhoneImageModel();
                                    p.setId(f.getFileId());
                                    p.setName(f.getFileName());
                                    p.setPhotoPath(f.getFilePath());
                                    p.setThumbnail(f.getThumbnail());
                                    // Only file type 1 is treated as video; every other type maps
                                    // to 0 for both the video flag and the file type. For example,
                                    // type 2 becomes 0.
                                    p.setIsVideo(f.getFileType() == 1?1:0);
                                    p.setFileSize(f.getFileLength());
                                    p.setFileType(f.getFileType() == 1?1:0);
                                    list.add(p);
                                }
                                mSelPhotosAdapter.delItems();
                                mSelPhotosAdapter.addModels(list);
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * 启动选择图片页面
     */
    private void goToSelPhotos() {
        // 初始化选择项
        ArrayList<FileModel> mModels = new ArrayList<>();
        // Converts the current selection back into FileModel objects, which are passed to the
        // picker as its initial file models.
        ArrayList<PhoneImageModel> selList = mSelPhotosAdapter.getItemModels();
        if (selList != null && selList.size() > 0) {
            for (int i = 0; i < selList.size(); i++) {
                PhoneImageModel p = selList.get(i);
                FileModel f = new FileModel();

                f.setFileId(p.getId());
                f.setFilePath(p.getPhotoPath());
                f.setFileName(p.getName());
                f.setFileType(p.getFileType());
                f.setThumbnail(p.getThumbnail());

                mModels.add(f);
            }
        }
        // Opens the picker with loader type 1, a selection count of 9 and TYPE_SEL, so the result
        // comes back through onActivityResult.
        new LocalFileBundle.LocalFileBundleBuilder()
                .setActivity(this)
                .setFileModels(mModels)
                .setLoaderType(1)
                .setSelFileNum(9)
                .setRequestCode(TYPE_SEL)
                .build().startActivityForResult();
    }

    /**
     * 发布
     */
    private void postShare() {
        // The text is trimmed, and the keyboard is closed before either publish path runs.
        String strContent = mEditTask.getText().toString().trim();
        KeyBoardUtils.closeKeybord(mEditTask, this);
        String methodName = "";

        if (mSelPhotosAdapter != null) {
            ArrayList<AddPhotoModel> list = mSelPhotosAdapter.getModels();
            ArrayList<AddSharePhotoModel> arrayList = new ArrayList<>();
            // The path depends on the attachment list. If it is non-empty, the share goes through
            // the upload path, where empty text is allowed. Otherwise the share is text-only and
            // must have content.
            if (list != null && list.size() > 0) { // 带图片上传
                // One moodID ties together the AddMoodModel, every SocketUploadFileModel, and the
                // SQLite share rows written below, so the uploaded files and the share can be
                // matched.
                String moodID = UUID.randomUUID().toString();
                String strUpLoadPath = UploadFileServerPath.pathChildTaskPhotos;

                AddMoodModel model = new AddMoodModel();
                model.moodId = moodID;
                model.addType = 12; // 12 为上传亲子任务说说的图片
                // The file map is keyed by each file's own UUID, so two attachments with the same
                // name still get separate entries.
                model.fileList = new ConcurrentHashMap<String, SocketUploadFileModel>();

                if (list != null && list.size() > 0) {
                    for (AddPhotoModel addPhotoModel : list) {
                        AddSharePhotoModel addSharePhotoModel = new AddSharePhotoModel();
                        SocketUploadFileModel socketUploadFileModel = new SocketUploadFileModel();
                        socketUploadFileModel.moodid = moodID;
                        socketUploadFileModel.fileName = addPhotoModel.getPhotoName();
                        socketUploadFileModel.fileSeize = addPhotoModel.getFileSize();
                        socketUploadFileModel.localpath = addPhotoModel.getPhotoPath();//文件的本地路径
                        String suffix = GetExtensionName.getExtensionName(addPhotoModel.getPhotoName());
                        suffix = "." + suffix;
                        if (!suffix.equals("jpg"))
                            suffix = ".jpg";
                        // Each file gets a fresh UUID, and its server name is that UUID plus the
                        // suffix. The share photo path is then the upload directory plus the
                        // server name, for example pathChildTaskPhotos + "<uuid>.jpg".
                        socketUploadFileModel.fileId = UUID.randomUUID().toString();
                        socketUploadFileModel.serverName = socketUploadFileModel.fileId + suffix;
                        socketUploadFileModel.serverpath = strUpLoadPath;//上传路径
                        socketUploadFileModel.uploadFileType = 0;
                        socketUploadFileModel.uploadtype = 12;//12 为上传亲子任务说说的图片
                        socketUploadFileModel.longitude = addPhotoModel.getLongitude();
                        socketUploadFileModel.latitude = addPhotoModel.getLatitude();
                        model.fileList.put(socketUploadFileModel.fileId, socketUploadFileModel);

                        addSharePhotoModel.setLatitude(addPhotoModel.getLatitude());
                        addSharePhotoModel.setLongitude(addPhotoModel.getLongitude());
                        // The photo id reuses the upload fileId, which links each share photo to
                        // its upload entry.
                        addSharePhotoModel.setPhotoId(socketUploadFileModel.fileId);
                        addSharePhotoModel.setPhotoName(addPhotoModel.getPhotoName());
                        addSharePhotoModel.setShootDate(addPhotoModel.getShootDate());
                        addSharePhotoModel.setPhotoPath(strUpLoadPath + socketUploadFileModel.serverName);

                        arrayList.add(addSharePhotoModel);
                    }
                }
                ArrayList<AddTaskShareModel> mList = new ArrayList<>();

                // The share gets its own UUID, separate from moodID.
                AddTaskShareModel model1 = new AddTaskShareModel();
                model1.setShareId(UUID.randomUUID().toString());
                model1.setContent(strContent);
                model1.setTaskId(mTaskId);
                model1.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                model1.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                model1.setPhotoList(arrayList);
                mList.add(model1);

                // The upload record and the share rows are stored locally before the upload is
                // started with the same model. The value 12 is the same type code used on the mood
                // and on each file.
                UploadSqliteDAL dal = new UploadSqliteDAL(this);
                dal.addLocalUploadSrc(model);
                dal.addLocalChildTaskSahreModels(mList, 12, moodID);

                // The screen does not wait for the upload; showWaitingDialog closes the loading
                // dialog and finishes after a fixed delay, whatever the upload's outcome.
                HttpUploadDAL.addUploadMoodInfo(this, model, false, UploadResourcesType.亲子任务);
                showLoadingDialog("正在上传请稍后...");
                // 显示等待对话框
                showWaitingDialog();

            } else { // 不带图片直接提交
                // Text-only shares need content; an empty text shows a toast and nothing is sent.
                if (strContent.isEmpty()) {
                    BaseApplication.showStringMsgToast("分享内容不能为空");
                    return;
                }

                AddTaskShareModel model = new AddTaskShareModel();
                model.setShareId(UUID.randomUUID().toString());
                model.setContent(strContent);
                model.setTaskId(mTaskId);
                model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                // Uses an empty list rather than null, so Gson writes "photoList" as [] instead of
                // leaving the field out.
                ArrayList<AddSharePhotoModel> mAdd = new ArrayList<>();
                model.setPhotoList(mAdd);

                methodName = ParentChildTaskMethod.postAddTaskShare();
                String jsonString = new Gson().toJson(model);
                RequestParams params = new RequestParams();
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                try {
                    params.setBodyEntity(new StringEntity(jsonString, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                HttpUtil httpUtil = new HttpUtil();
                // Sends the JSON body as a signed asynchronous POST to the add-share method; the
                // loading dialog is shown when the request starts.
                httpUtil.sendSignPostAsyncRequest(methodName, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("正在加载...");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeLoadingDialog();
                        mLlEdit.setEnabled(true);
                        try {
                            // Success needs both response status 1 and data exactly "true". Then a
                            // pull-to-refresh event is posted on the default EventBus so task
                            // lists reload, a toast is shown, and the screen finishes. Data other
                            // than "true" shows "分享失败". Any other status is only logged.
                            HttpResultModel reponse = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                            int responseStatus = reponse.getResponseStatus();
                            if (responseStatus == 1) {
                                String reg = reponse.getData();
                                if (reg.equals("true")) {
                                    EventBusModel messageEvent = new EventBusModel();
                                    messageEvent.setType(E_Eventbus_Type.亲子任务下拉刷新.ordinal());
                                    EventBus.getDefault().post(messageEvent);
                                    BaseApplication.showStringMsgToast("分享成功");
                                    finish();
                                } else {
                                    BaseApplication.showStringMsgToast("分享失败");
                                }
                            } else {
                                Log.d(TAG, "onSuccess: 错误回调" + reponse.getData().toString());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mLlEdit.setEnabled(true);
                        // Only the network error toast reaches the user; the exception and message
                        // go to the log.
                        Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s);
                        BaseApplication.showErrorNetworkToast();
                    }
                });
            }
        }
    }

    /**
     * 延时关闭+跳转页面
     */
    private void showWaitingDialog() {
        // A background thread sleeps 3000 ms, then switches to the UI thread, because closing the
        // dialog and finishing the activity must happen there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    ChildTaskShareActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            finish();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
