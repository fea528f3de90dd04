/*
 * Shows and edits a child's profile: the photo, name, birthday and sex of the student passed in
 * the launching Intent, with a signed JSON POST to save birthday and sex. Tapping the photo row
 * opens a local picker, then a square crop through UCrop, then uploads the cropped file. Only when
 * that upload succeeds is the stored path posted as the student's head and full photo. callBack,
 * headerMap and uploadHeaderUrl are shared by getImageToView, the upload response and
 * postUpadteStudentIcon. onActivityResult routes picker, camera and crop results by request code,
 * and successful saves post EventBus events so other screens can refresh.
 */
package patriarch.baby_center.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvelor.common.UploadFileModel;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.BaseApp;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import patriarch.R;
import patriarch.baby_center.method.BabyConterMethod;
import patriarch.baby_center.model.UpdateStduentModel;
import patriarch.common.BaseApplication;
import patriarch.common.CustomDatePicker;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.StorageUtils;
import patriarch.common.method.StudentMethod;
import patriarch.model.EventBusModel;
import patriarch.model.EventCommonModel;
import patriarch.model.UpdateStudentPhotoModel;
import patriarch.model.UserStudentModel;
import patriarch.teachermanage.widget.MyUCropActivity;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.xutilsupload.xUtilsUpload;

/**
 * F Function: 儿童中心  儿童信息修改界面
 */
public class BabyCenterEditActivity extends VBaseActivity implements View.OnClickListener {

    //儿童信息
    public static final String CHILD_INFORMATION = "child_information";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they only
     * need to differ from each other.
     */
    private static final int FLAG_PHOTO = 540;//本地图库
    private static final int FLAG_CAMERA = 541;//相机
    private static final int FLAG_CLIP = 542;
    private static final int FLAG_CREATE_USER = 543;
    private static final int APP_SETTINGS_RC = 7534;

    /**
     * getName gives the fully qualified class name, so log lines carry the package as well.
     */
    private static final String TAG = BabyCenterEditActivity.class.getName();

    private TextView tvSave, mTxtChildNameItem, mTxtChildName, mTxtChildBirthday;
    private ImageView imgBack, mImgCheckChildHeader;
    private RelativeLayout mReModifyChildHeader, mReModifyBirthday;
    private RadioButton mRadioOne, mRadioTwo;
    private RadioGroup mRadioContent;


    /**
     * First file returned by the picker; set to null when the crop screen asks for a new pick.
     */
    private FileModel headerFileModel;
    /**
     * Uri built from the camera file through StorageUtils before the system crop is started.
     */
    private Uri imgLocalPath;
    /**
     * Uri of the latest crop output, written both when a crop starts and when its result arrives,
     * even if that result is null.
     */
    private Uri imgCutPath;
    private UserStudentModel mStudentModel;
    private String imgSavePath;
    /**
     * Path of the camera photo; the file is deleted on a cancelled camera result and cropped on a
     * returned one.
     */
    private String mImgSavePath;
    /**
     * Copied from the passed model in initData and sent as the student id in the photo update.
     */
    private String mStudentId;
    /**
     * Sex label currently chosen; starts as the model's value, is replaced by the radio listener,
     * and is sent on save when isModfiy is true.
     */
    private String mStudentSex;
    /**
     * 是否修改
     **/
    private boolean isModfiy = false;
    /**
     * 将要上传的图片保存到此集合中。int：类型：0：头像、1：全身照，string：图片的地址。
     */
    private HashMap<Integer, String> headerMap = new HashMap<>();
    /**
     * Server path of the file most recently handed to the uploader, set before the upload starts
     * so callBack can read it.
     */
    private String uploadHeaderUrl = "";
    /**
     * Parses the upload reply as JSON; only ResponseStatus "1" leads on to reading Data as an
     * UploadJsonDataModel.
     */
    private final RequestCallBack<String> callBack = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                // Missing keys or malformed JSON throw here and land in the catch-all below, which
                // only prints the stack trace.
                JSONObject obj = new JSONObject(responseInfo.result);
                String state = obj.getString("ResponseStatus");
                if (state.equals("1")) {
                    String jsonDataString = obj.getString("Data");
                    UploadJsonDataModel uploadJsonDataModel = new Gson().fromJson(jsonDataString, UploadJsonDataModel.class);//解析json
                    // Gson returns null for an empty or null Data, and then neither the success
                    // nor the failure branch runs.
                    if (uploadJsonDataModel != null) {
                        if (uploadJsonDataModel.getIsSuccess()) {
                            // Keys are only filled when absent, so headerMap must be empty before
                            // each upload. postUpadteStudentIcon's callbacks clear it. Example:
                            // empty map, upload succeeds, keys 0 and 1 both get uploadHeaderUrl,
                            // size becomes 2, and the photo update is sent.
                            if (headerMap.containsKey(0) == false) headerMap.put(0, uploadHeaderUrl);
                            if (headerMap.containsKey(1) == false) headerMap.put(1, uploadHeaderUrl);
                            if (headerMap.size() == 2) {
                                closeLoadingDialog();
                                UpdateStudentPhotoModel updateStudentPhotoModel = new UpdateStudentPhotoModel();
                                updateStudentPhotoModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                                updateStudentPhotoModel.setStudentId(mStudentId);
                                // In this flow both photos receive the same uploaded path, full
                                // photo from key 1 and head photo from key 0.
                                updateStudentPhotoModel.setFullPhoto(headerMap.get(1));
                                updateStudentPhotoModel.setHeadPhoto(headerMap.get(0));
                                postUpadteStudentIcon(updateStudentPhotoModel);
                            }
                        } else {
                            closeLoadingDialog();
                            BaseApplication.showStringMsgToast("\u4fdd\u5b58\u5931\u8d25");
                            //上传失败，请重新保存
                        }
                    }
                } else {
                    closeLoadingDialog();
                    BaseApplication.showStringMsgToast("\u4fdd\u5b58\u5931\u8d25");
                    //上传失败，请重新保存
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Failure closes the dialog but leaves headerMap as it was.
            Log.d("UpdateHeader", "onFailure  msg:" + s);
            //上传失败，请重新保存
            closeLoadingDialog();
        }
    };


    @Override
    public void initData() {
        super.initData();
        // Reads the UserStudentModel stored under CHILD_INFORMATION. The views must already be
        // bound by initView. A missing bundle or model leaves the layout defaults in place.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStudentModel = (UserStudentModel) bundle.getSerializable(CHILD_INFORMATION);
            if (mStudentModel != null) {
                mStudentId = mStudentModel.getStudentId();//学生ID
                //学生头像获取
                String mdHead = mStudentModel.getStudentHeaderPhoto();
                if (mdHead != null && !mdHead.isEmpty()) {
                    // Glide uses the application context; the same default drawable serves as
                    // placeholder, error and fallback image.
                    Glide.with(BaseApp.getContext()).load(mdHead).placeholder(R.drawable.icon_default_head_founder)
                            .error(R.drawable.icon_default_head_founder)
                            .fallback(R.drawable.icon_default_head_founder)
                            .into(mImgCheckChildHeader);
                }
                //学生姓名的获取
                String mdName = mStudentModel.getStudentName();//学生名称
                if (mdName != null && !mdName.isEmpty()) {
                    mTxtChildName.setText(mdName);

                }
                //学生生日的获取
                String birthday = mStudentModel.getBirthday();
                if (birthday != null && !birthday.isEmpty()) {
                    // Parses and formats with the same yyyy-MM-dd pattern so the text shown
                    // matches what comparison later rebuilds from the stored birthday.
                    Date date = DateUtil.stringtoDate(birthday, "yyyy-MM-dd");
                    String dateStr = DateUtil.dateToString(date, "yyyy-MM-dd");
                    mTxtChildBirthday.setText(dateStr);
                }
                //学生性别的获取
                String sex = mStudentModel.getStudentSex();//学生性别
                // With no stored sex, no button is checked and mStudentSex stays null, so the
                // first radio tap counts as a change.
                if (sex == null || sex.isEmpty()) {
                    //儿童的性别，后台班级下的班级人员数据性别是中文男或者女
                    return;
                }
                // Assigned before the setChecked calls so that, if they fire the group listener,
                // it compares against this value rather than null.
                mStudentSex = sex;

                // The two literal values pick the first or second radio button; any other value
                // checks neither and leaves the save button state untouched.
                switch (sex) {
                    case "\u7537":
                        mRadioOne.setChecked(true);
                        mRadioTwo.setChecked(false);
                        break;
                    case "\u5973":
                        mRadioOne.setChecked(false);
                        mRadioTwo.setChecked(true);
                        break;
                }
            }
        }
    }

    @Override
    protected Integer getContentView() {
        // The title background is set here, before the layout id is returned to the base class.
        setTitleBackground(BG_BLACK);
        return R.layout.activity_baby_center_edit;
    }

    @Override
    public void initView() {
        super.initView();
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvSave = findViewById(R.id.tvSave);
        mImgCheckChildHeader = findViewById(R.id.img_check_child_header);
        mReModifyChildHeader = findViewById(R.id.re_modify_child_header);
        mReModifyChildHeader.setOnClickListener(this);
        mTxtChildNameItem = findViewById(R.id.txt_child_name_item);
        mTxtChildName = findViewById(R.id.txt_child_name);
        mRadioOne = findViewById(R.id.radio_one);
        mRadioTwo = findViewById(R.id.radio_two);
        mRadioContent = findViewById(R.id.radio_content);
        mTxtChildBirthday = findViewById(R.id.txt_child_birthday);
        mReModifyBirthday = findViewById(R.id.re_modify_birthday);
        mReModifyBirthday.setOnClickListener(this);
        // Compares the checked button's label with mStudentSex. Because mStudentSex is overwritten
        // on each change, toggling away and back still counts as modified: stored A, tap B sets B
        // and shows save; tap A again differs from B, so isModfiy stays true.
        mRadioContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup btn, int i) {
                int radioButtonId = btn.getCheckedRadioButtonId();
                RadioButton rb = findViewById(radioButtonId);
                String sex = rb.getText().toString();
                if (mStudentSex != null) {
                    if (!sex.equals(mStudentSex)) {
                        isModfiy = true;
                        mStudentSex = sex;
                        tvSave.setVisibility(View.VISIBLE);
                    } else {
                        // A tap matching the current value clears isModfiy and hides save.
                        isModfiy = false;
                        tvSave.setVisibility(View.GONE);
                    }

                } else {
                    mStudentSex = sex;
                    isModfiy = true;
                    tvSave.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initLister() {

        super.initLister();
        // Header and birthday rows get their listeners in initView; back and save are wired here.
        imgBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    /**
     * F Function : comparison
     * <p>
     * L Describe    修改学生信息
     * L param      stduentId ... 学生id
     * L
     * L param      birthday         生日
     * L
     * L param      sex  性别
     */


    private void comparison(String stduentId, String birthday, String sex) {
        // Chooses the birthday to send. A stored birthday is normalized and compared with the
        // displayed text: if they differ, the displayed text is sent; otherwise the normalized
        // stored value, which equals it. With no stored birthday the displayed text is sent as is,
        // empty if none was ever picked.
        if (birthday != null && !birthday.isEmpty()) {

            Date date = DateUtil.stringtoDate(birthday, "yyyy-MM-dd");
            String dateStr = DateUtil.dateToString(date, "yyyy-MM-dd");
            if (!dateStr.equals(mTxtChildBirthday.getText().toString())) {
                createModifyModel(stduentId, mTxtChildBirthday.getText().toString(), sex);
            } else {
                createModifyModel(stduentId, dateStr, sex);
            }
        } else {
            if (mTxtChildBirthday.getText().toString() != null) {
                createModifyModel(stduentId, mTxtChildBirthday.getText().toString(), sex);

            }
        }
    }


    /**
     * 修改儿童资料
     *
     * @param stduentId
     * @param mTxtBirthday
     * @param sex
     */
    private void createModifyModel(String stduentId, String mTxtBirthday, String sex) {
        // A null URL from BabyConterMethod ends the save silently, with no request and no toast.
        String postUpdateStduentInfoUrl = BabyConterMethod.postUpdateStudentInfo();
        if (null == postUpdateStduentInfoUrl) return;
        // The constructor takes id, sex, birthday in that order, unlike this method's parameters.
        UpdateStduentModel updateStduentModel = new UpdateStduentModel(stduentId, sex, mTxtBirthday);
        String jsonParam = new Gson().toJson(updateStduentModel); //把实体以raw（json）的形式发请求
        RequestParams rp = new RequestParams();
        try {
            // UTF-8 is supported by every JVM, so the catch is not expected to run in practice.
            rp.setBodyEntity(new StringEntity(jsonParam, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //发送修改学生信息
        HttpUtil httpUtil = new HttpUtil();
        // Sent through HttpUtil's signed POST; the reply arrives in the callback below.
        httpUtil.sendSignPostAsyncRequest(postUpdateStduentInfoUrl, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    // Success needs both ResponseStatus 1 and a Data equal to the string "true". A
                    // null Data throws a NullPointerException, which the second catch prints.
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (httpResultModel.getResponseStatus() == 1) {
                        if (httpResultModel.getData().equals("true")) {
                            //刷新儿童中心界面数据
                            BaseApplication.showStringMsgToast("\u4fee\u6539\u6210\u529f");
                            EventBusModel eventBusModel = new EventBusModel();
                            // Subscribers tell events apart by this type number; the screen closes
                            // only after posting it.
                            eventBusModel.setType(21);
                            EventBus.getDefault().post(eventBusModel);
                            finish();
                        } else {
                            //刷新错误
                            BaseApplication.showStringMsgToast("\u4fee\u6539\u5931\u8d25");
                        }
                    } else {
                        // A non-1 status is only logged, with no toast, and the screen stays open.
                        Log.d(TAG, "onSuccess: \u9519\u8bef\u56de\u8c03" + httpResultModel.getData().toString());
                    }
                } catch (JsonSyntaxException io) {
                    io.printStackTrace();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure: Error" + e.toString() + "  " + s.toString());
                // Transport failures show a toast and keep the screen open so the user can save
                // again.
                BaseApplication.showStringMsgToast("\u7f51\u7edc\u9519\u8bef");
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The view id picks the action. The header row opens the local picker limited to one file,
        // with the result arriving under FLAG_PHOTO.
        int id = view.getId();
        //修改儿童头像
        if (id == R.id.re_modify_child_header) {
            //调起本地图库
            new LocalFileBundle.LocalFileBundleBuilder().setActivity(this)
                    .setLoaderType(1)
                    .setSelFileNum(1)//选择图片最大张数
                    .setRequestCode(FLAG_PHOTO)//请求码
                    .build().startActivityForResult();

        }
        //修改生日
        else if (id == R.id.re_modify_birthday) {
            // The displayed birthday becomes the picker's initial selection.
            String mTxtBirthday = mTxtChildBirthday.getText().toString();
            selBirthTime(mTxtBirthday);
            // Save becomes visible when the picker opens, before any date is chosen.
            tvSave.setVisibility(View.VISIBLE);
        }
        //保存
        else if (id == R.id.tvSave) {
            //先判断空，再进行修改
            if (mStudentModel != null) {
                // Save needs both a model and its id. isModfiy picks the edited sex over the
                // model's original.
                String stduentId = mStudentModel.getStudentId();
                if (stduentId != null) {
                    String birthday = mStudentModel.getBirthday();
                    if (isModfiy) {
                        comparison(stduentId, birthday, mStudentSex);
                    } else {
                        comparison(stduentId, birthday, mStudentModel.getStudentSex());
                    }
                }
            }
        } else if (view.getId() == com.melvelor.patriarch.R.id.imgBack) {
            // Back closes the screen without saving.
            finish();
        }
    }

    /**
     * 与显示当前设置时间（年月日）
     *
     * @param mTxtBirthday
     */
    private void selBirthTime(String mTxtBirthday) {
        try {
            // The range runs from 1200 months before today up to today, so a future birthday
            // cannot be chosen.
            String currDate = DateUtil.getCurrDate("yyyy-MM-dd");
            String date = DateUtil.dateToString(DateUtil.nextMonth(DateUtil.stringtoDate(currDate, "yyyy-MM-dd"), -100 * 12),
                    "yyyy-MM-dd");
            CustomDatePicker customDatePicker = new CustomDatePicker(BabyCenterEditActivity.this, "\u8bf7\u9009\u62e9\u65f6\u95f4", new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    // Only the text is updated; isModfiy is untouched, and comparison detects the
                    // new birthday by comparing text.
                    Date date1 = DateUtil.stringtoDate(time, "yyyy-MM-dd");
                    String dateStr = DateUtil.dateToString(date1, "yyyy-MM-dd");
                    mTxtChildBirthday.setText(dateStr);

                }
            }, date, currDate, "yyyy-MM-dd");
            //不允许循环滚动
            customDatePicker.setIsLoop(false);
            //显示时间
            customDatePicker.show(currDate);
            // After showing, the time part is hidden and the selection moves to the existing
            // birthday, or today when it is empty.
            customDatePicker.showSpecificTime(false);
            customDatePicker.setSelectedTime(TextUtils.isEmpty(mTxtBirthday) ? DateUtil.getCurrDate("yyyy-MM-dd") : mTxtBirthday);
        } catch (Exception e) {
            // Any failure building the picker is printed and no picker appears.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, only the camera case acts, deleting its temporary file; the return skips all
        // result handling.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case FLAG_CAMERA: {
                    File file = new File(mImgSavePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    //删除照片
                    break;
                }
            }
            return;
        }
        switch (requestCode) {
            case FLAG_PHOTO://调用本地的图片

            {
                // The picker returns its choices under SEL_FILE_MODEL; only the first entry is
                // used, matching the one-file limit.
                Bundle b = data.getExtras(); //data为B中回传的Intent
                if (b != null) {
                    ArrayList<FileModel> lstLocalFileModel = b.getParcelableArrayList("SEL_FILE_MODEL");
                    if (lstLocalFileModel != null && lstLocalFileModel.size() > 0) {
                        headerFileModel = lstLocalFileModel.get(0);
                        cropHeader(headerFileModel);
                    }
                }
                break;
            }
            case FLAG_CAMERA: {
                if (mImgSavePath != null && mImgSavePath.length() > 0) {
                    File file = new File(mImgSavePath);
                    imgLocalPath = StorageUtils.getUriForFile(this, file);
                    // Starts a square crop of at most 800 by 800 whose result comes back under
                    // FLAG_CLIP.
                    cropImageUri(imgLocalPath, 800, 800, FLAG_CLIP, FLAG_CAMERA);
                }
                break;
            }
            case FLAG_CLIP: {
                if (data == null) return;
                // The crop screen can return AGAIN_SEL_FILE to ask for a new picture; the picker
                // reopens and this result is dropped.
                boolean againSelFile = data.getBooleanExtra("AGAIN_SEL_FILE", false);
                if (againSelFile) {
                    headerFileModel = null;
                    new LocalFileBundle.LocalFileBundleBuilder().setActivity(BabyCenterEditActivity.this)
                            .setLoaderType(1)
                            .setSelFileNum(1)//选择图片最大张数
                            .setRequestCode(FLAG_PHOTO)//请求码
                            .build().startActivityForResult();
                    return;
                }
                // 裁剪后的图片Uri
                Uri cropUri = UCrop.getOutput(data);
                imgCutPath = cropUri;
                if (cropUri != null && !TextUtils.isEmpty(cropUri.getPath())) {
                    // 裁剪后的图片路径
                    String cropImagePath = cropUri.getPath();
                    getImageToView(cropImagePath);

                }
            }
            break;
        }
    }

    /**
     * F Function : cropHeader
     * <p>
     * L Describe  剪切学生头像 uCrop
     * L param   fileModel 文件model
     */
    private void cropHeader(FileModel fileModel) {
        // Only file type 0 is cropped; other types are ignored.
        if (fileModel.getFileType() == 0){//图片类型
            String suffixName = "";
            String fileName = fileModel.getFileName();
            if (!TextUtils.isEmpty(fileName)){
                // The suffix keeps the dot and starts at the last one. Example: "a.b.png" gives
                // ".png"; a name without a dot, or no name, gives ".jpg".
                int index = fileName.lastIndexOf(".");
                if (index != -1){
                    suffixName = fileName.substring(index, fileName.length());
                }else {
                    suffixName = ".jpg";
                }
            }else {
                suffixName = ".jpg";
            }

            UCrop.Options options = new UCrop.Options();
            // Bottom controls are hidden and free-style cropping is off, so the crop frame stays
            // 1:1.
            options.setHideBottomControls(true);//是否隐藏底部控件

            options.setFreeStyleCropEnabled(false);//禁止自由裁剪

            // Each crop writes a new file named by current milliseconds plus the suffix, inside
            // the local photo folder.
            UCrop uCrop = UCrop.of(Uri.parse(fileModel.getFilePath()), Uri.parse(com.eldevio.common.utils.StorageUtils.getLocalPhotoFolderUrl(this) + System.currentTimeMillis()+suffixName));

            uCrop = uCrop.withAspectRatio(1, 1);
            uCrop = uCrop.withMaxResultSize(800,800);
            uCrop = uCrop.withOptions(options);
            Intent intent = uCrop.getIntent(this);
            // The target is swapped to MyUCropActivity while keeping UCrop's extras; the result
            // returns under FLAG_CLIP.
            intent.setClass(this, MyUCropActivity.class);
            startActivityForResult(intent, FLAG_CLIP);
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private synchronized void getImageToView(String path) {
        // The dialog opened here is closed by callBack or by postUpadteStudentIcon's callbacks.
        showLoadingDialog("\u6b63\u5728\u4e0a\u4f20\u5934\u50cf");
        String savePath = UploadFileServerPath.pathStudentPhoto;

        //上传学生头像
        UploadFileModel uploadFileModel = new UploadFileModel(path);
        // The server file name is a random UUID plus the local file's extension, stored under
        // pathStudentPhoto. Example: extension jpg gives "<uuid>.jpg" appended to that folder
        // path.
        uploadFileModel.setServerId(UUID.randomUUID().toString());//图片ID
        uploadFileModel.setServerName(uploadFileModel.getServerId() + "." + uploadFileModel.getExtensionFile());
        uploadFileModel.setServerSavePath(savePath + uploadFileModel.getServerName());
        // Saved before the upload starts because callBack reads it on success.
        uploadHeaderUrl = uploadFileModel.getServerSavePath();

        //创建发送对象，以callBack作为反馈
        new xUtilsUpload(uploadFileModel, callBack).xUtilsUploadFile();

    }

    /**
     * F Function : postUpadteStudentIcon
     * <p>
     * L Describe   更新学生头像
     */
    private void postUpadteStudentIcon(UpdateStudentPhotoModel updateStudentPhotoModel) {
        // A null model only closes the dialog.
        if (updateStudentPhotoModel == null) {
            closeLoadingDialog();
            return;
        }
        String url = StudentMethod.postUpdateStudentPhoto();
        String jsonString = new Gson().toJson(updateStudentPhotoModel);

        RequestParams requestParams = new RequestParams();
        try {
            requestParams.setBodyEntity(new StringEntity(jsonString, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // Sent from finally, so the request goes out even if the body could not be set.
            new HttpUtil().sendToKenPostAsyncRequest(url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Any parsed reply clears headerMap and closes the dialog whatever its status,
                    // so the next upload starts from an empty map.
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (httpResultModel != null) {

                        headerMap.clear();
                        closeLoadingDialog();
                        if (httpResultModel.getResponseStatus() == 1) {
                            if (httpResultModel.getData() != null) {
                                BaseApplication.showStringMsgToast("\u4e0a\u4f20\u6210\u529f");
                                // The returned photo path becomes the global current child header,
                                // is shown here, and is announced with event type 7.
                                GlobalVariable.getGlobalVariable().setCurrentChildHeader(httpResultModel.getData());
                                ImageLoaderEngine.getInstance().displayImage(httpResultModel.getData(), mImgCheckChildHeader);
                                EventCommonModel eventCommonModel = new EventCommonModel();
                                eventCommonModel.setType(7);
                                EventBus.getDefault().post(eventCommonModel);
                            } else {
                                BaseApplication.showStringMsgToast("\u4e0a\u4f20\u5931\u8d25");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On failure the map is cleared as well, so a retried upload can refill both
                    // keys.
                    BaseApplication.showErrorNetworkToast();
                    headerMap.clear();
                    closeLoadingDialog();
                }
            });
        }
    }

    /**
     * F Function : cropImageUri
     * <p>
     * L Describe   调用系统裁剪图片
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode, int type) {

        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight, without
        // loading pixels.
        Uri cropUri = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (type == FLAG_CAMERA) {
            String name = System.currentTimeMillis() + ".jpg";
            BitmapFactory.decodeFile(imgSavePath, options);
            // The output file lives in the app's external pictures folder, named by current
            // milliseconds.
            cropUri = Uri.parse("file:///" + getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + name);
        } else if (type == FLAG_PHOTO) {
            String path = "";
            if (uri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0)//file:///开头的uri
            {
                path = uri.toString();
                path = path.replace("file://", "");
            } else
            {
                path = uri.getPath();
            }
            BitmapFactory.decodeFile(path, options);
            String name = System.currentTimeMillis() + ".jpg";
            cropUri = Uri.parse("file:///" + getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + name);
        }

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // Output size is capped by the image and made square on the smaller side. Example: asking
        // 800 by 800 for a 600 by 1000 image gives 600 by 800, then 600 by 600. Unknown size
        // (zero) falls back to 800 by 800.
        if (outWidth != 0 && outHeight != 0) {
            if (outputX > outWidth) outputX = outWidth;
            if (outputY > outHeight) outputY = outHeight;
            if (outputX > outputY) outputX = outputY;

            outputY = outputX;
        } else {
            outputX = 800;
            outputY = 800;
        }

        imgCutPath = cropUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // From Android N on, the crop app needs read permission on the Uri to open the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);  // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);   // 输出图片大小
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);         // 去黑边
        intent.putExtra("scaleUpIfNeeded", true);   // 去黑边
        // The crop app writes its result to cropUri instead of returning the bitmap in the Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("return-SelFileModel", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // face detection
        startActivityForResult(intent, requestCode);

    }
}
