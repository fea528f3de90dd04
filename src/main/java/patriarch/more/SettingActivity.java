/*
 * Settings screen that builds the phone and settings menu rows and shows the avatar, cache size
 * and payment status. It also wires up logout, cache clearing, the Wi-Fi-only toggle and the
 * policy pages. onCreate must run initView, initData and setEvent in that order, because each
 * later step uses views found by the earlier one. An avatar change passes from showCamera through
 * onActivityResult and getImageToView to the callBack upload, and then to updateUserPhoto, which
 * saves the server path. Those asynchronous steps share uploadHeaderUrl and uploadDialog. EventBus
 * events either refresh the masked phone number or close the screen after a password change.
 */
package patriarch.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadFileSetting;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.google.gson.Gson;
import com.eldevio.common.BaseApp;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.img.GlideDelCacheAsyncTask;
import com.eldevio.common.widget.img.GlideRoundTransform;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.FileSizeUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.MenuDAL;
import patriarch.common.NetConnectUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.LaunchMethod;
import patriarch.common.method.SettingMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.home.MainActivity;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.home.login.SaveUserInfo;
import patriarch.interflow.dal.ChatDAL;
import patriarch.model.EventBusModel;
import patriarch.model.MenuModel;
import patriarch.more.view.Seniorswitch;
import patriarch.sqlite.UserSqliteDal;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.xutilsupload.xUtilsUpload;

/**
 * 设置界面
 */

public class SettingActivity extends ToolBarActivity {

    /**
     * Request code for the image picker started by showCamera; onActivityResult uses it to route
     * the chosen file to getImageToView.
     */
    private static final int FLAG_PHOTO = 0;
    /**
     * Request code shared by the password-change and phone-binding rows; any result other than
     * RESULT_CANCELED sends the user back to the login screen.
     */
    private static final int FLAG_UPDATEPWD = 3;

    LinearLayout llPhone;//电话布局
    LinearLayout llSetting;//设置布局

    Seniorswitch seniorswitch;//省流量开关
    RelativeLayout llClearCache;//清除缓存
    TextView btnOutLogin;//退出登录
    ImageView imgHeader;
    private RelativeLayout layoutPrivacy;
    private RelativeLayout layoutUser;
    private RelativeLayout layoutChild;

    TextView tvPhone;//手机号码
    String imgSavePath;
    TextView tvCacheFile;//缓存文件
    private GlideDelCacheAsyncTask glideDelCacheAsyncTask;

    private LinearLayout llPayInfo;

    /**
     * Handles only the payment-info row; clicks from any other view id fall through the switch and
     * do nothing.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_setting_pay_info:
                    Intent intentPayInfo = new Intent(SettingActivity.this, PayInfoActivity.class);
                    // SINGLE_TOP reuses an existing PayInfoActivity at the top of the stack
                    // instead of stacking a second copy.
                    intentPayInfo.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentPayInfo);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above API 23 the status bar is made transparent and drawn by this window, so content can
        // sit behind it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This second setSystemUiVisibility call replaces the flags set above rather than adding
        // to them, so on newer devices the final flags are LAYOUT_FULLSCREEN plus
        // LIGHT_STATUS_BAR, without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //状态栏使用深色文字图标
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.setting_activity);
        // Registration has to happen before any event is posted so that onEventStr and
        // onEventBusModel receive it; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this);
        initView();
        initData();
        setEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Local file path of the picked avatar, set in getImageToView just before the upload model is
     * built from it.
     */
    private String mCompressUrl;

    private void setEvent() {

        //省流量开关
        seniorswitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Both static flags are updated together with the stored preference so upload code and
            // the rest of the app see the same Wi-Fi-only setting without rereading storage.
            UploadFileSetting.S_IsJustWifi = isChecked;
            BaseApplication.S_IsJustWifi = isChecked;
            SPUtils.put(SettingActivity.this,
                    GetResourcesUtils.getResourcesString(SettingActivity.this, R.string.key_user_info)
                    , GetResourcesUtils.getResourcesString(SettingActivity.this, R.string.key_UserIsJustWifi), isChecked);
        });

        //退出登录
        btnOutLogin.setOnClickListener(v -> {
            //退出登录
            ChatDAL chatDAL = new ChatDAL(SettingActivity.this);
            // The logout steps run in order: delete local chat data, fire the push-unregister
            // request (it completes asynchronously), wipe stored user info and the token, then
            // open the login screen and close both this activity and MainActivity.
            chatDAL.delInterFlowChatTable();
            cancelPush();
            clearSharePriface();
            LocalStorage.setToken("");
            Intent intent = new Intent(SettingActivity.this, LoginByCodeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            MainActivity.instance.finish();
            finish();
        });
        //清除缓存
        llClearCache.setOnClickListener(v -> {
            MyAlertDialog alertDialog = new MyAlertDialog();
            alertDialog.showAlertDialog(SettingActivity.this,
                    getResources().getString(R.string.string_hint),
                    getResources().getString(R.string.string_is_clear_cache),
                    getResources().getString(R.string.string_determine),
                    (dialog, which) -> {
                        // Memory cache is cleared here on the UI thread, and the disk cache in a
                        // background task; the label shows "0K" right away without measuring the
                        // folder again.
                        Glide.get(SettingActivity.this).clearMemory();
                        glideDelCacheAsyncTask = new GlideDelCacheAsyncTask();
                        glideDelCacheAsyncTask.execute();
                        tvCacheFile.setText("0K");
                    }).show();
        });


        imgHeader.setOnClickListener(v -> {
            showCamera();
        });


        //隐私权政策
        layoutPrivacy.setOnClickListener(v -> {
            startActivity(new Intent(SettingActivity.this,
                    LinkWebActivity.class).putExtra(
                    LinkWebActivity.LINK_HTML_URL,
                    "https://www.app-site.example/child-app-user-protect.html")
                    .putExtra(LinkWebActivity.LINK_TITLE, "示例应用隐私政策"));
        });

        //用户协议
        layoutUser.setOnClickListener(v -> {
            startActivity(new Intent(SettingActivity.this,
                    LinkWebActivity.class).putExtra(
                    LinkWebActivity.LINK_HTML_URL,
                    "https://www.app-site.example/child-app-user-protocol.html")
                    .putExtra(LinkWebActivity.LINK_TITLE, "示例应用用户协议"));
        });
        //儿童个人信息协议
        layoutChild.setOnClickListener(v -> {
            startActivity(new Intent(SettingActivity.this,
                    LinkWebActivity.class).putExtra(
                    LinkWebActivity.LINK_HTML_URL,
                    "https://www.app-site.example/child-app-child-protocol.html")
                    .putExtra(LinkWebActivity.LINK_TITLE, "儿童个人信息协议"));
        });
    }

    /**
     * 清理用户信息
     */
    private void clearSharePriface() {
        // Removes both the app-level and the user-level stored info that SaveUserInfo keeps.
        SaveUserInfo.clearSoftInfo(SettingActivity.this);
        SaveUserInfo.clearUserInfo(SettingActivity.this);
    }

    private void cancelPush() {
        // The push token is read from its own preference group; an empty default means no token
        // was saved, and then no unregister request is sent.
        String tokenId = (String) SPUtils.get(BaseApplication.getContext(),
                GetResourcesUtils.getResourcesString(BaseApplication.getContext(), R.string.key_push_token_info),
                GetResourcesUtils.getResourcesString(BaseApplication.getContext(), R.string.key_push_token_id), "");
        if (!TextUtils.isEmpty(tokenId)) {
            String unRegisherUrl = SettingMethod.unRegistPush(tokenId);
            unRegistPush(unRegisherUrl);
        }
    }

    private void initData() {
        // SPUtils.get returns an Object, so it is turned into a string and parsed; a stored
        // Boolean true becomes "true" and then true, and a missing entry falls back to false.
        Object bool = SPUtils.get(SettingActivity.this
                , GetResourcesUtils.getResourcesString(SettingActivity.this, R.string.key_user_info)
                , GetResourcesUtils.getResourcesString(SettingActivity.this, R.string.key_UserIsJustWifi)
                , false);
        Boolean isJustWifi = Boolean.parseBoolean(bool.toString());
        seniorswitch.setChecked(isJustWifi);
        UploadFileSetting.S_IsJustWifi = isJustWifi;
        BaseApplication.S_IsJustWifi = isJustWifi;

        // Each MenuModel becomes one inflated row, phone-related ones in llPhone and the rest in
        // llSetting; LoadMoreMenu also sets tvPhone when it builds the phone row.
        for (MenuModel menuModel : MenuDAL.getSettingPhoneMenu()) {
            llPhone.addView(LoadMoreMenu(menuModel));
        }

        for (MenuModel menuModel : MenuDAL.getSettingMenu()) {
            llSetting.addView(LoadMoreMenu(menuModel));
        }

        // The label shows the size of the app's internal cache directory, formatted by
        // FileSizeUtil with an automatic unit.
        String path = BaseApplication.getContext().getCacheDir().getAbsolutePath();
        String fileFolderSize = FileSizeUtil.getAutoFileOrFilesSize(path);
        tvCacheFile.setText(fileFolderSize);
    }

    private void initView() {
        if (getTitle() != null)
            mTxtTitle.setText(getTitle().toString());
        llPhone = (LinearLayout) findViewById(R.id.setting_activity_phone_ll);
        llSetting = (LinearLayout) findViewById(R.id.setting_activity_setting_info_ll);
        seniorswitch = findViewById(R.id.seniorswitch);
        llClearCache = (RelativeLayout) findViewById(R.id.setting_activity_setting_clear_cache);
        btnOutLogin = (TextView) findViewById(R.id.setting_activity_setting_out_login_btn);
        imgHeader = findViewById(R.id.setting_activity_header_img);
        layoutPrivacy = findViewById(R.id.layoutPrivacy);
        layoutUser = findViewById(R.id.layoutUser);
        layoutChild = findViewById(R.id.layoutChild);
        //设置头像
        String photoPath = GlobalVariable.getGlobalVariable().getCurrentUserPhoto();
        Glide.with(BaseApp.getContext())
                .load(photoPath)
                .placeholder(R.drawable.call_default)
                .error(R.drawable.call_default)
                .transform(new GlideRoundTransform(10))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgHeader);

        tvCacheFile = (TextView) findViewById(R.id.setting_activity_setting_clear_cache_tv);

        llPayInfo = (LinearLayout) findViewById(R.id.ll_setting_pay_info);
        TextView tvPayInfo = (TextView) findViewById(R.id.tv_setting_activity_setting_pay_info);
        // Payment status sets both colour and text: paid shows green "已开通", unpaid shows grey
        // "未开通".
        if (GlobalVariable.getGlobalVariable().getIsPay()) tvPayInfo.setTextColor(getResources().getColor(R.color.Color_8BC126));
        else tvPayInfo.setTextColor(Color.parseColor("#AAA9A9"));
        if (GlobalVariable.getGlobalVariable().getIsPay()) tvPayInfo.setText("已开通");
        else tvPayInfo.setText("未开通");
        llPayInfo.setOnClickListener(mListener);

    }

    /**
     * Builds one menu row; the phone row also gets a masked number, and clicking any row opens the
     * activity class held in the MenuModel.
     */
    private View LoadMoreMenu(MenuModel menuModel) {

        // The row is inflated with no parent, so the caller's addView decides where it goes.
        View view = LayoutInflater.from(this).inflate(R.layout.setting_activity_item, null);
        View line = view.findViewById(R.id.line);
        TextView tvName = (TextView) view.findViewById(R.id.setting_activity_itme_name_tv);
        RelativeLayout rlItme = (RelativeLayout) view.findViewById(R.id.setting_activity_itme_rl);
        tvName.setText(menuModel.MenuName);

        // The phone row is recognised by comparing the menu name with a string resource, so the
        // name in MenuDAL must match that resource exactly.
        if (menuModel.MenuName.equals(getResources().getString(R.string.title_activity_update_phone))) {
            line.setVisibility(View.GONE);
            tvPhone = (TextView) view.findViewById(R.id.setting_activity_itme_phone_tv);
            tvPhone.setVisibility(View.VISIBLE);
            String phpne = SPUtils.get(this
                    , GetResourcesUtils.getResourcesString(this, R.string.key_user_info)
                    , GetResourcesUtils.getResourcesString(this, R.string.key_phone)
                    , "").toString();
            // The stored number is masked by keeping the first three characters and everything
            // from index 7 on; for example "13812345678" becomes "138****5678".
            if (phpne.length() > 0) {
                String str1 = phpne.substring(0, 3);
                String str3 = phpne.substring(7, phpne.length());
                tvPhone.setText(str1 + "****" + str3);
            } else {
                tvPhone.setText("暂无绑定手机号");
            }
        }
        rlItme.setOnClickListener(v-> {
            Intent intent = new Intent(SettingActivity.this, menuModel.MenuActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Password change and phone binding are started for a result so that onActivityResult
            // can force a fresh login once they return without cancelling.
            if (menuModel.MenuName.equals(getResources().getString(R.string.title_activity_update_pwd))
                    || menuModel.MenuName.equals(getResources().getString(R.string.title_activity_phone_bing))) {
                startActivityForResult(intent, FLAG_UPDATEPWD);
            } else {
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Receives every String posted on the default EventBus and treats it as the new phone number,
     * masking it the same way LoadMoreMenu does; tvPhone is the view captured when the phone row
     * was built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStr(String str) {
        if (str.length() > 0) {
            String str1 = str.substring(0, 3);
            String str3 = str.substring(7, str.length());
            tvPhone.setText(str1 + "****" + str3);
        } else {
            tvPhone.setText("暂无绑定手机号");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel msg) {
        // The event type is an int compared with enum ordinals, so the order of E_Eventbus_Type
        // constants must stay in step with the posting side; either password-success event closes
        // this screen.
        if (msg.getType() == E_Eventbus_Type.修改密码成功.ordinal() || msg.getType() == E_Eventbus_Type.从设置找回密码成功.ordinal()) {
            SettingActivity.this.finish();
        }
    }

    /**
     * Server save path of the avatar being uploaded; getImageToView sets it and the upload
     * callBack reads it after the upload finishes.
     */
    String uploadHeaderUrl = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED is ignored, so any other result code, not just RESULT_OK, goes on
        // to the switch.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case FLAG_UPDATEPWD:
                    Intent intent = new Intent(SettingActivity.this, LoginByCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    SettingActivity.this.finish();
                    // MainActivity is finished through its static instance so the login screen
                    // becomes the only visible task.
                    MainActivity.instance.finish();
                    break;
                case FLAG_PHOTO:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The picker returns its selection under "SEL_FILE_MODEL"; only the first
                        // file is used, since showCamera limits selection to one.
                        ArrayList<FileModel> selFileModel = bundle.
                                getParcelableArrayList("SEL_FILE_MODEL");

                        if (selFileModel != null && selFileModel.size() > 0)
                            getImageToView(Uri.parse(selFileModel.get(0).getFilePath()));
                    }
                    break;

            }
        }

    }

    private Uri imgCutUri;

    /**
     * Prepares and starts the avatar upload: it builds a unique server file name, records the
     * server path in uploadHeaderUrl, shows the progress dialog and, when online, previews the
     * image and uploads it with callBack.
     */
    private void getImageToView(Uri data) {
        if (data.getPath() != null) {
            imgCutUri = data;
            String savePath = UploadFileServerPath.pathParentHeader;
            // The dialog is created once and reused on later uploads; touches outside it do not
            // close it.
            if (uploadDialog == null) {
                uploadDialog = new ProgressDialog(this);
                uploadDialog.setMessage("正在上传头像");
                uploadDialog.setCanceledOnTouchOutside(false);
            }
            uploadDialog.show();

            mCompressUrl = data.getPath();

            UploadFileModel ufModel = new UploadFileModel(mCompressUrl);
            // The server name is a random UUID plus the local file's extension, for example
            // "<uuid>.jpg", stored under UploadFileServerPath.pathParentHeader so that repeated
            // uploads do not overwrite each other.
            ufModel.setServerId(UUID.randomUUID().toString());
            ufModel.setServerName(ufModel.getServerId() + "." + ufModel.getExtensionFile());
            ufModel.setServerSavePath(savePath + ufModel.getServerName());

            uploadHeaderUrl = ufModel.getServerSavePath();

            boolean isConn = NetConnectUtils.isConnected(this);

            if (isConn) {
                // The header shows the local bitmap straight away, before the server has confirmed
                // the upload.
                Bitmap bitmap = BitmapFactory.decodeFile(data.getPath());
                imgHeader.setImageBitmap(bitmap);
                xUtilsUpload xUtilsUpload = new xUtilsUpload(ufModel, callBack);
                xUtilsUpload.xUtilsUploadFile();
            } else {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                    BaseApplication.showStringMsgToast("网络连接异常");
                }
            }
        }
    }

    /**
     * Opens the shared media picker for a single image with a 1:1 crop and an 800 by 800 output;
     * the result comes back to onActivityResult under FLAG_PHOTO.
     */
    private void showCamera() {


        try {
            LocalFileBundle.of().setActivity(this)
                    .setLoaderType(1)
                    .setSelFileNum(1)
                    .setImgCutY(1.0f)
                    .setImgCutX(1.0f)
                    .setOutImgWidth(800)
                    .setOutImgHeight(800)
                    .setSelSingleCut(true)
                    .setRequestCode(FLAG_PHOTO)
                    .build()
                    .startActivityForResult();
        } catch (Exception e) {
            // Any exception from building or launching the picker is reported to the user as a
            // camera-permission hint.
            BaseApplication.showStringMsgToast("请检查下您是否禁用了照相权限");
        }
    }

    /**
     * 上传修改头像url
     */
    protected void updateUserPhoto(String strUrl) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(strUrl, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // This callback is where the upload dialog is finally dismissed after a successful
                // file upload, whatever the response status.
                if (uploadDialog != null) uploadDialog.dismiss();
                String resultStr = result.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(resultStr);
                // A status of 1 with empty data returns silently with no toast; only a status
                // other than 1 shows the failure message.
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData() == null || httpResultModel.getData().isEmpty()) {
                        return;
                    } else {
                        Context context = SettingActivity.this;
                        SPUtils.put(context,
                                GetResourcesUtils.getResourcesString(context, R.string.key_user_info)
                                , GetResourcesUtils.getResourcesString(context, R.string.key_UserPhoto)
                                , httpResultModel.getData().toString());
                        BaseApplication.showStringMsgToast("修改成功");
                        UserSqliteDal userSqliteDal = new UserSqliteDal(SettingActivity.this);
                        userSqliteDal.updateUserPhoto(GlobalVariable.getGlobalVariable().getCurrentUserId(), httpResultModel.getData());
                    }
                } else {
                    BaseApplication.showStringMsgToast("修改失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                if (uploadDialog != null) uploadDialog.dismiss();
            }
        });
    }


    /**
     * 解绑设备推送
     */
    protected void unRegistPush(String strUrl) {
        // Push unregistration is fire-and-forget: success and failure are only logged, so logout
        // goes ahead whatever the result.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(strUrl, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                ZLog.d("注销成功 " + result.result.trim());

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ZLog.d("注销异常 " + msg);
            }
        });
    }

    ProgressDialog uploadDialog;
    /**
     * Callback for the file upload started in getImageToView. On a confirmed upload it chains into
     * updateUserPhoto and leaves the dialog open for that request to close; on failure it closes
     * the dialog itself.
     */
    RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onStart() {
            Log.d("UpdateHeader", "onStart");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            Log.d("UpdateHeader", "onLoading  total:" + total + " current:" + current + "  isUploading:" + isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                // The response is an envelope whose "Data" field is itself a JSON string, so it is
                // parsed a second time with Gson into UploadJsonDataModel.
                if (jsonObject.getString("ResponseStatus").equals("1")) {

                    String dataStr = jsonObject.getString("Data");
                    Gson gson = new Gson();
                    UploadJsonDataModel uploadJsonDataModel = gson.fromJson(dataStr, UploadJsonDataModel.class);
                    if (uploadJsonDataModel != null) {
                        if (uploadJsonDataModel.getIsSuccess()) {
                            String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                            //保存头像地址
                            String strUpdatePhotoUrl = LaunchMethod.updateUserPhoto(userId, uploadHeaderUrl);
                            updateUserPhoto(strUpdatePhotoUrl);
                            BaseApplication.showStringMsgToast("上传成功");
                            if (imgSavePath != null && imgSavePath.length() > 0) {
                                File file = new File(imgSavePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        } else {
                            if (uploadDialog != null) {
                                uploadDialog.dismiss();
                                BaseApplication.showStringMsgToast("保存失败");
                            }
                        }
                    }
                } else {
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        BaseApplication.showStringMsgToast("保存失败");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Log.d("UpdateHeader", "onFailure  msg:" + msg);
            // The failure toast is tied to the dialog check, so it is shown only when a dialog
            // exists.
            if (uploadDialog != null) {
                uploadDialog.dismiss();
                BaseApplication.showStringMsgToast("保存失败");
            }
        }
    };

}
