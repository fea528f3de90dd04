/*
 * Logs a user in with an account name and password after the user accepts the user agreement,
 * either with the checkbox or with a confirmation dialog. verifyLogin checks the fields, shows a
 * progress dialog, disables the login button and hashes the password. validLogin then posts it as
 * JSON with device and app details. The loginStatus in the reply picks the next step: failure
 * toasts, screens for accounts with no linked child, child confirmation, phone verification, or
 * the main screen. The success paths also save the user info and cache the account in the local
 * SQLite store. Edits to the account field look up a cached photo and show it as the avatar.
 */
package patriarch.home.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpManager;
import com.google.gson.Gson;
import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.BaseApp;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.txt.CSSTextView;
import com.mob.MobSDK;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.AppUtils;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.method.LaunchMethod;
import patriarch.common.myview.MyCircleImageView;
import patriarch.config.AppConfig;
import patriarch.home.MainActivity;
import patriarch.home.entity.LoginResponseEntity;
import patriarch.home.msg.CloseLoginByCodeMsg;
import patriarch.model.UserLoginModel;
import patriarch.model.ValidLoginModel;
import patriarch.more.LinkWebActivity;
import patriarch.sqlite.UserSqliteDal;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; a non-empty value prefills the account field in initView and puts the
     * cursor at its end.
     */
    public static final String INPUT_PHONE = "INPUT_PHONE";
    private EditText etUserName;//用户名
    private EditText etPwd;//密码
    private TextView tvForPsd;
    private TextView tvVersion;
    private CheckBox mCheckGrowingAgreement;
    private CSSTextView mTvGrowingAgreement;
    private ImageView btnLogin;
    private ImageView ivBack;
    /**
     * Created lazily on the first edit of the account field; the reply handler creates its own
     * instances instead of using this one.
     */
    private UserSqliteDal userSqliteDal = null;
    private SweetAlertDialog pDialog;
    /**
     * Replaced in initView by the intent extra, which is null when the caller sends none.
     */
    private String inputPhone ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because the framework rejects window feature requests
        // once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // initView must run first because setEvent uses etUserName, btnLogin and headerPhoto,
        // which are looked up there.
        initView();//初始化控件
        setEvent();
    }


    private void setEvent() {
        // This is a second watcher on the account field besides textWatcher; both run on every
        // edit.
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("edittextaccount", editable.toString());
                if (userSqliteDal == null) {
                    userSqliteDal = new UserSqliteDal(LoginActivity.this);
                }
                // Queried with the whole current text on each edit; an empty result shows the
                // default header, otherwise Glide loads the URL with call_default as the
                // placeholder, error and fallback image.
                String imgUrl = userSqliteDal.getUserPhoto(editable.toString());
                if (imgUrl.isEmpty()) {
                    headerPhoto.setImageResource(R.drawable.icon_login_default_header);
                } else {
                    // Uses the application context, so the load is not tied to this activity's
                    // lifecycle; RESOURCE caches only the decoded result on disk.
                    Glide.with(BaseApp.getContext()).load(imgUrl)
                            .placeholder(R.drawable.call_default)
                            .error(R.drawable.call_default)
                            .fallback(R.drawable.call_default)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(headerPhoto);
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Login goes ahead only with the box checked; otherwise the dialog's agree action
              // checks it first, so verifyLogin is never reached from here without agreement.
              if (mCheckGrowingAgreement.isChecked()){
                  verifyLogin();
              }else{
                  LoginProtocolConfirmDialogFragment dialogFragment=new LoginProtocolConfirmDialogFragment();
                  dialogFragment.setProtocolConfirmListener(new LoginProtocolConfirmDialogFragment.onProtocolConfirmListener() {
                      @Override
                      public void agreeProtocol() {
                          // setChecked fires the checkbox listener from initView, which stores
                          // true in GlobalVariable.
                          mCheckGrowingAgreement.setChecked(true);
                          //小魔方同意用户隐私协议
                          MobSDK.submitPolicyGrantResult(true,null);
                          verifyLogin();
                      }

                      @Override
                      public void openProtocol() {
                          startActivity(new Intent(LoginActivity.this, LinkWebActivity.class)
                                  .putExtra(LinkWebActivity.LINK_HTML_URL,"https://www.growth-app.example/child-app-user-protect.html")
                                  .putExtra(LinkWebActivity.LINK_TITLE,"在成长用户隐私政策"));
                      }
                  });
                  dialogFragment.show(getSupportFragmentManager(),"protocolConfirmDialogFragment");
              }
            }
        });
    }

    private void verifyLogin(){
        // Records the agreement again, because every route into this method passes through
        // acceptance.
        GlobalVariable.getGlobalVariable().setAgreement(true);
        // The trimmed values are stored in fields, so input made only of spaces counts as empty
        // and stops here with a toast.
        userName = etUserName.getText().toString().trim();
        passWord = etPwd.getText().toString().trim();
        //验证用户名和密码
        if (userName.isEmpty()) {
            BaseApplication.showResIdMsgToast(R.string.string_input_username);
            return;
        }
        if (passWord.isEmpty()) {
            BaseApplication.showResIdMsgToast(R.string.string_input_password);
            return;
        }
        showDialog();
        // Blocks repeat submissions while the request runs; onSuccess and onError both turn the
        // button back on.
        btnLogin.setEnabled(false);
        String url = LaunchMethod.validLogin();
        // The password field now holds the MD5 hex string, and only the hash is sent to the
        // server.
        passWord = ApiHttpSign.MD5(passWord);//md5加密
        validLogin(url, userName, passWord);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String userName;
    private String passWord;
    private MyCircleImageView headerPhoto;

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        etUserName = (EditText) findViewById(R.id.login_activity_eUserName);
        etPwd = (EditText) findViewById(R.id.login_activity_ePassWord);
        tvForPsd = (TextView) findViewById(R.id.login_activity_forget_pwd_tv);
        tvForPsd.setOnClickListener(this);
        // The same watcher is attached to both fields, so the login button's selected state
        // follows whichever field changes.
        etUserName.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        btnLogin = (ImageView) findViewById(R.id.login_activity_login_btn);
        tvVersion = (TextView) findViewById(R.id.login_activity_version_tv);
        headerPhoto = (MyCircleImageView) findViewById(R.id.img_login_user_photo);
        String time = DateUtil.dateToString(new Date(System.currentTimeMillis()), "yyyy");
        // Version shown as name.code, the same format validLogin sends as versionName.
        tvVersion.setText("版本号 V" + AppUtils.getVersionName(this) + "." + AppUtils.getVersionCode(this) + " © " + time + " Examplesoft");
        mCheckGrowingAgreement = findViewById(R.id.check_growing_agreement);
        mTvGrowingAgreement = findViewById(R.id.tv_growing_agreement);
        mTvGrowingAgreement.setOnClickListener(this);
        mTvGrowingAgreement.append("在成长用户协议");
        // Colours the agreement title that was just appended; the closing bracket is appended
        // afterwards as plain text.
        mTvGrowingAgreement.setTextArrColor("在成长用户协议",getResources().getColor(R.color.Color_8BC126));
        mTvGrowingAgreement.append("》");
        // The stored state is restored before the listener is attached, so this setChecked does
        // not write back to GlobalVariable.
        boolean isAgreement = GlobalVariable.getGlobalVariable().getAgreement();
        mCheckGrowingAgreement.setChecked(isAgreement);
        mCheckGrowingAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                GlobalVariable.getGlobalVariable().setAgreement(isCheck);
            }
        });
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null as
        // empty.
        inputPhone = getIntent().getStringExtra(INPUT_PHONE);
        if(!TextUtils.isEmpty(inputPhone)){
            etUserName.setText(inputPhone);
            etUserName.setSelection(inputPhone.length());
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String userName = etUserName.getText().toString();
            String passWord = etPwd.getText().toString();
            // Selected only when both fields are non-empty; for example account "abc" with an
            // empty password gives false. This is separate from the enabled state set during a
            // request.
            btnLogin.setSelected(TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord) ? false : true);
        }
    };

    private void showDialog() {
        // A new dialog is built on each call, and closeDialog dismisses only the most recent one.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"));
        pDialog.setContentText("正在登录...");
        // Outside touches cannot cancel it; the back key is handled in onKeyDown.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    private void closeDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the progress dialog and then passes the key on to super; the request
            // keeps running, and its callback re-enables the button.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Builds a ValidLoginModel from the arguments and device details, serialises it with Gson and
     * posts it; the callbacks run the UI updates.
     */
    protected void validLogin(String url, final String userName, final String passWord) {
        ValidLoginModel model = new ValidLoginModel();
        model.setAppId(AppConfig.AppID);
        model.setDeviceId(LocalStorage.getDeviceId());//设备id
        model.setDeviceName(AppUtils.getPhoneSystemName());//设备名称
        model.setOsName(AppUtils.getPhoneSystemVersion());//系统版本
        model.setVersionName(AppUtils.getVersionName(this) + "." + AppUtils.getVersionCode(this));//软件版本
        model.setUserName(userName);
        model.setPassword(passWord);
        model.setIp("ip");
        Gson gson = new Gson();
        String jsonStr = gson.toJson(model);
        HttpManager.getInstance().post(url, jsonStr, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                // The dialog is closed and the button re-enabled before parsing, so any reply from
                // the server allows another attempt.
                closeDialog();
                btnLogin.setEnabled(true);
                ZLog.d("Login==" + s);
                Gson gson = new Gson();
                LoginResponseEntity entity = gson.fromJson(s, LoginResponseEntity.class);
                // 200 is the success code in the response body; other codes show the server's
                // message or a generic failure toast.
                if (entity.getCode() == 200) {
                    UserLoginModel model = entity.getData();
                    if (model != null) {
                        // Statuses 0, 1, 2, 3 and 7 leave this screen open; 4, 5 and 6 finish it.
                        // Any other value, or a null data object, does nothing.
                        switch (model.getLoginStatus()) {
                            case 0://	用户名校验失败	输入的用户名未找到
                                BaseApplication.showResIdMsgToast(R.string.string_login_no_username);
                                break;
                            case 1://	密码错误，登录验证失败，失败自增不锁定	输入的密码错误，失败自增，暂未到上锁条件
                                // Shows the forgot-password link once the password has been
                                // rejected.
                                tvForPsd.setVisibility(View.VISIBLE);
                                BaseApplication.showStringMsgToast("密码错误,输入错误3次将被锁定");
                                break;
                            case 2://	手机号码没有关联孩子	手机号码没有关联孩子
                                // Passes the phone returned by the server; is_form_splash false
                                // marks that this screen started it.
                                Intent intent1 = new Intent(LoginActivity.this, MergeReminderActivity.class);
                                intent1.putExtra("phone", model.getPhone());
                                intent1.putExtra("is_form_splash", false);
                                startActivity(intent1);
                                break;
                            case 3://系统不存在账号默认都是默认字段，console不授权的结果
                                Intent intent = new Intent(LoginActivity.this, NoRelatedChildrenActivity.class);
                                intent.putExtra("is_form_splash", false);
                                startActivity(intent);
                                break;
                            case 4://自动登录跳选孩子
                                // User info is saved before the confirmation screen opens, and the
                                // account is cached under the text currently in the account field.
                                saveUserInfo(model);
                                ConfirmChildInfoActivity.startAct(LoginActivity.this, model.getClassName(), model.getStudentName(), model.getUserPhoto());
                                UserSqliteDal userSqliteDal = new UserSqliteDal(LoginActivity.this);
                                userSqliteDal.addUserInfo(model, etUserName.getText().toString());
                                judgeIsSameStudent(model);
                                finish();
                                break;
                            case 5://用户名和密码登录成功需要手机验证
                                saveUserInfo(model);
                                UserSqliteDal userSqliteDal1 = new UserSqliteDal(LoginActivity.this);
                                userSqliteDal1.addUserInfo(model, etUserName.getText().toString());
                                // The phone number for verification comes from the server reply,
                                // not from the field.
                                Intent phoneVerificaton = new Intent(LoginActivity.this, PhoneVerificationActivity.class);
                                phoneVerificaton.putExtra("PhoneNum", model.getPhone());
                                startActivity(phoneVerificaton);
                                finish();
                                break;
                            case 6://用户名和密码登录成功、不需要验证验证码，吊起孩子的列表
                                // Both fields are closed so the soft keyboard does not stay open
                                // over the main screen.
                                KeyBoardUtils.closeKeybord(etUserName, LoginActivity.this);
                                KeyBoardUtils.closeKeybord(etPwd, LoginActivity.this);
                                judgeIsSameStudent(model);
                                saveUserInfo(model);
                                UserSqliteDal userSqliteDal2 = new UserSqliteDal(LoginActivity.this);
                                userSqliteDal2.addUserInfo(model, etUserName.getText().toString());
                                Intent backtomainactivity = new Intent(LoginActivity.this, MainActivity.class);
                                // SINGLE_TOP reuses the MainActivity instance if it is already at
                                // the top of the task instead of stacking a new one.
                                backtomainactivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(backtomainactivity);
                                // Tells any open code-login screen to close, so it is not left
                                // under the main screen.
                                EventBus.getDefault().post(new CloseLoginByCodeMsg(true));
                                LoginActivity.this.finish();
                                break;
                            case 7://密码错误3次并且锁定
                                tvForPsd.setVisibility(View.VISIBLE);
                                // The unlock time from the reply is put into the message as
                                // minutes.
                                BaseApplication.showStringMsgToast("密码错误3次被锁定," + model.getUnLockTime() + "分钟后再试");
                                break;
                        }
                    }
                } else {
                    // Falls back to a generic toast when the server sends no message.
                    if (!TextUtils.isEmpty(entity.getMessage())) {
                        ToastUtils.shortToastMessage(LoginActivity.this, entity.getMessage());
                    } else {
                        ToastUtils.shortToastMessage(LoginActivity.this, "获取服务器数据失败");
                    }
                }

            }

            @Override
            public void onError(int i, String s) {
                // Network errors show a toast and restore the dialog and button the same way a
                // reply does.
                BaseApplication.showErrorNetworkToast();
                ZLog.d("error==" + s + "===" + i);
                closeDialog();
                btnLogin.setEnabled(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Writes the student id only when none is stored yet. For example, a stored "42" stays "42"
     * even when the model carries "57". A null student id is stored as an empty string.
     */
    private void judgeIsSameStudent(UserLoginModel model) {
        String key_user_info = GetResourcesUtils.getResourcesString(LoginActivity.this, R.string.key_user_info);
        String key_StudentId = GetResourcesUtils.getResourcesString(LoginActivity.this, R.string.key_StudentId);
        String keyStudentID = (String) SPUtils.get(LoginActivity.this, key_user_info, key_StudentId, "");
        if (TextUtils.isEmpty(keyStudentID)) {
            SPUtils.put(LoginActivity.this, GetResourcesUtils.getResourcesString(LoginActivity.this, R.string.key_user_info),
                    GetResourcesUtils.getResourcesString(LoginActivity.this, R.string.key_StudentId),
                    model.getStudentId() != null ? model.getStudentId() : "");
        }
    }

    private void saveUserInfo(UserLoginModel model) {
        // Delegates to the shared SaveUserInfo helper, which is also used by the other login
        // paths.
        SaveUserInfo.saveUserInfo(LoginActivity.this, model);
    }

    @Override
    public void onClick(View view) {
        // A quick second tap is ignored, so the target screen is not opened twice.
        if(ClickUtils.isFastDoubleClick()){
            return;
        }
        if(view.getId() == R.id.tv_growing_agreement){
            //在成长用户协议
            startActivity(new Intent(LoginActivity.this, LinkWebActivity.class)
                    .putExtra(LinkWebActivity.LINK_HTML_URL,"https://www.growth-app.example/child-app-user-protocol.html")
                    .putExtra(LinkWebActivity.LINK_TITLE,"在成长用户协议"));
        }else if(view.getId() == R.id.login_activity_forget_pwd_tv){
            // Reached from the forgot-password link; CodeType 1 is the mode value passed to the
            // verification-code screen.
            Intent fintent = new Intent(LoginActivity.this, GetVerificationCode.class);
            fintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fintent.putExtra("CodeType", 1);
            startActivity(fintent);
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
