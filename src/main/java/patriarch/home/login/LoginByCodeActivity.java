/*
 * Signs a parent in with a phone number and an SMS verification code, and can also open an
 * invitation page from a Umeng deep link. Typing into the phone field looks up a saved avatar in
 * the local user table. The send button posts a code request and starts a 60-second countdown. The
 * login button needs the user agreement accepted, then posts the phone and code and routes to a
 * screen chosen by the returned login status. The progress dialog, login button and countdown
 * timer are shared state between the click handlers and the async HTTP callbacks, which reset
 * them. An EventBus message can close the page from elsewhere.
 */
package patriarch.home.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.eldevio.common.BaseApp;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.txt.CSSTextView;
import com.lidroid.xutils.util.LogUtils;
import com.mob.MobSDK;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
import patriarch.home.util.JsonUtil;
import patriarch.invite.InviteChildrenInfoActivity;
import patriarch.model.SendMessageBean;
import patriarch.model.UserLoginModel;
import patriarch.model.VerCodeLoginModel;
import patriarch.more.LinkWebActivity;
import patriarch.sqlite.UserSqliteDal;

public class LoginByCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etUserName;
    private EditText etPwd;
    private ImageView btnLogin;
    private TextView tvVersion;
    private MyCircleImageView headerPhoto;//用户的头像，通过用户手机号判断
    private SweetAlertDialog pDialog;
    private UserSqliteDal userSqliteDal = null;//sqlite存储用户信息的操作类
    private String userName;
    private CheckBox mCheckGrowingAgreement;
    private CSSTextView mTvGrowingAgreement;
    private String verCode;
    private TextView tvSendMsg;
    private TextView tvCodeLogin;
    private CountDownTimer countDownTimer;

    /**
     * Opens this screen from another activity; no extras are passed.
     */
    public static void startAct(Activity activity) {
        Intent startIntent = new Intent(activity, LoginByCodeActivity.class);
        activity.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this has to come before
        // setContentView, otherwise Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_code);
        // 注册 注意先注册 在登录
        EventBus.getDefault().register(this);
        initView();
        setEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getData();
        // A new link arriving while this activity is already running goes through the same
        // listener as the launch link handled at the end of initView.
        MobclickLink.handleUMLinkURI(this, intent.getData(), umlinkAdapter);
    }

    /**
     * 返回键关闭dialog
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible progress dialog, but the event is still passed to the
        // superclass, so the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 账号和验证码均有输入时选中登录按钮
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String accountStr = etUserName.getText().toString();
            String pwdStr = etPwd.getText().toString();

            // 当账号框或者验证码框没有输入内容时，登录按钮不选中
            btnLogin.setSelected(!TextUtils.isEmpty(accountStr)
                    && !TextUtils.isEmpty(pwdStr));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    private void setEvent() {
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change to the phone field, so each keystroke triggers one local
                // avatar lookup.
                Log.d("edittextaccount", s.toString());
                // The user table helper is created lazily on the first edit and reused afterwards.
                if (userSqliteDal == null) {
                    userSqliteDal = new UserSqliteDal(LoginByCodeActivity.this);
                }
                // The lookup uses the untrimmed field text, the same key that the login success
                // paths use when they store the user, so a phone typed the same way finds its
                // saved photo.
                String imgUrl = userSqliteDal.getUserPhoto(s.toString());
                if (imgUrl.isEmpty()) {
                    headerPhoto.setImageResource(R.drawable.icon_login_default_header);
                } else {
                    // The application context ties the image load to the app rather than to this
                    // activity; the same placeholder image stands in while loading, on error and
                    // for a null URL.
                    Glide.with(BaseApp.getContext())
                            .load(imgUrl)
                            .placeholder(R.drawable.call_default)
                            .error(R.drawable.call_default)
                            .fallback(R.drawable.call_default)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(headerPhoto);
                }
            }
        });
    }

    /**
     * 验证登录
     */
    private void verifyLogin() {
        // Submitting counts as accepting the agreement, even on the path that came through the
        // checked checkbox.
        GlobalVariable.getGlobalVariable().setAgreement(true);
        // Both values are trimmed, so input made only of spaces is treated as empty and stops here
        // with a toast.
        userName = etUserName.getText().toString().trim();
        verCode = etPwd.getText().toString().trim();
        if (userName.isEmpty()) {
            BaseApplication.showResIdMsgToast(R.string.string_input_username);
            return;
        }
        if (verCode.isEmpty()) {
            BaseApplication.showResIdMsgToast(R.string.string_hint_ver_code);
            return;
        }
        showDialog();
        // The button stays disabled until onSuccess or onError in validLogin enables it again,
        // which blocks a second submission while one is in flight.
        btnLogin.setEnabled(false);
        validLogin(LaunchMethod.smsLogin(), userName, verCode);
    }

    /**
     * Receives the parsed deep-link results for both the launch intent and later intents.
     */
    UMLinkListener umlinkAdapter = new UMLinkListener() {
        @Override
        public void onLink(String path, HashMap<String, String> params) {
            LogUtils.d("umeng==" + path + "==");
            // Acts only when both the path and the parameters are non-empty, and only the
            // invitation path below opens a page.
            if (!path.isEmpty() && !params.isEmpty()) {
                String schooldID = params.get("schoolId");
                String expiryTime = params.get("expiryTime");
                String schooName = params.get("schoolName");
                String userName = params.get("userName");
                String classId = params.get("classId");
                if (path.equals("/child/invitation")) {
                    Intent intent = new Intent(LoginByCodeActivity.this, InviteChildrenInfoActivity.class);
                    intent.putExtra("schoolId", schooldID);
                    intent.putExtra("schoolName", schooName);
                    intent.putExtra("classId", classId);
                    // The link's userName is passed on under the key "isInstall", and only when it
                    // is non-empty.
                    if (!TextUtils.isEmpty(userName)) {
                        intent.putExtra("isInstall", userName);
                    }
                    startActivity(intent);
                    // The login screen closes so that going back from the invitation page does not
                    // return here.
                    finish();
                }
            }
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            // A dialog appears only when the parameters and the URI are both empty.
            if (params.isEmpty() && uri.toString().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginByCodeActivity.this);
                builder.setMessage("没有匹配到新装参数");
                builder.setNegativeButton("OK", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            } else {
                if (!params.isEmpty())
                    LogUtils.d("Levi+install_params==" + params.get("userName"));
                // A non-empty install URI is fed back through the link handler, so its path and
                // parameters end up in onLink above.
                if (!uri.toString().isEmpty())
                    MobclickLink.handleUMLinkURI(LoginByCodeActivity.this, uri, umlinkAdapter);
            }

        }

        @Override
        public void onError(String message) {
            // Any link error text is shown as-is in a dialog whose OK button only dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginByCodeActivity.this);
            builder.setMessage(message);
            builder.setNegativeButton("OK", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops onTick and onFinish from updating the send button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread; a message with
     * closePage false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseLoginByCodeMsg(CloseLoginByCodeMsg msg) {
        if (msg.closePage) {
            finish();
        }
    }

    private void initView() {
        etUserName = (EditText) findViewById(R.id.login_eUserName);
        etPwd = (EditText) findViewById(R.id.login_ePassWord);
        tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        // This activity is the click listener for the send-code label, the agreement label and the
        // switch label; onClick dispatches by view id.
        tvSendMsg.setOnClickListener(this);
        tvCodeLogin = (TextView) findViewById(R.id.tv_code_login);
        tvCodeLogin.setOnClickListener(this);


        etUserName.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        btnLogin = (ImageView) findViewById(R.id.login_activity_login_btn);
        tvVersion = (TextView) findViewById(R.id.version_number);
        this.headerPhoto = (MyCircleImageView) findViewById(R.id.img_login_user_photo);
        String date = DateUtil.dateToString(new Date(System.currentTimeMillis()), "yyyy");
        // Shows the version name and version code joined by a dot, followed by the current year.
        tvVersion.setText("版本号 V" + AppUtils.getVersionName(this)
                + "." + AppUtils.getVersionCode(this)+ " © "+date+" Example Studio");
        mCheckGrowingAgreement = (CheckBox) findViewById(R.id.check_growing_agreement);
        mTvGrowingAgreement = (CSSTextView) findViewById(R.id.tv_growing_agreement);
        mTvGrowingAgreement.setOnClickListener(this);
        // Builds the agreement label by appending the title, coloring that title, then adding a
        // closing mark, so it reads as a link.
        mTvGrowingAgreement.append("在成长用户协议");
        mTvGrowingAgreement.setTextArrColor("在成长用户协议",getResources().getColor(R.color.Color_8BC126));
        mTvGrowingAgreement.append("》");
        boolean isAgreement = GlobalVariable.getGlobalVariable().getAgreement();
        // The checkbox starts from the app-wide agreement flag, and the listener below writes
        // every change back to that flag.
        mCheckGrowingAgreement.setChecked(isAgreement);

        mCheckGrowingAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalVariable.getGlobalVariable().setAgreement(isChecked);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the agreement unchecked, the login is held back until the user agrees in
                // the confirmation dialog.
                if (mCheckGrowingAgreement.isChecked()) {
                    verifyLogin();
                } else {
                    // 显示用户协议确认窗口
                    LoginProtocolConfirmDialogFragment protocolConfirmDialogFragment = new LoginProtocolConfirmDialogFragment();
                    protocolConfirmDialogFragment.setProtocolConfirmListener(new LoginProtocolConfirmDialogFragment.onProtocolConfirmListener() {
                        @Override
                        public void agreeProtocol() {
                            // Checking the box here also fires the checked-change listener, which
                            // sets the global agreement flag to true before the login starts.
                            mCheckGrowingAgreement.setChecked(true);
                            // The user's consent is reported to MobSDK before the login request
                            // goes out.
                            MobSDK.submitPolicyGrantResult(true, null);
                            verifyLogin();
                        }

                        @Override
                        public void openProtocol() {
                            startActivity(new Intent(LoginByCodeActivity.this, LinkWebActivity.class)
                                    .putExtra(LinkWebActivity.LINK_HTML_URL, "https://www.app.example/child-app-user-protect.html")
                                    .putExtra(LinkWebActivity.LINK_TITLE, "在成长用户隐私政策"));
                        }
                    });
                    protocolConfirmDialogFragment.show(getSupportFragmentManager(), "protocolConfirmDialogFragment");
                }
            }
        });
        // Handles any deep link the activity was launched with; links that arrive later are
        // handled in onNewIntent.
        MobclickLink.handleUMLinkURI(this, getIntent().getData(), umlinkAdapter);
    }

    private void showDialog() {
        // A new dialog is built each time, and the field always holds the latest one, which
        // closeDialog and onKeyDown act on.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"));
        pDialog.setContentText("正在登录...");
        // Touching outside does not close the spinner, so it stays up until the request finishes
        // or the user presses back.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    private void closeDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * 验证码登录
     */
    protected void validLogin(String url, final String userName, String password) {
        VerCodeLoginModel model = new VerCodeLoginModel();
        model.setAppId(AppConfig.AppID);
        model.setDeviceId(LocalStorage.getDeviceId());
        model.setDeviceName(AppUtils.getPhoneSystemName());
        model.setOsName(AppUtils.getPhoneSystemVersion());
        // The version string has the same name-dot-code form as the on-screen version label.
        model.setVersionName(AppUtils.getVersionName(this) + "." + AppUtils.getVersionCode(this));
        model.setPhone(userName);
        model.setCode(password);
        model.setIp("ip");
        Gson gson = new Gson();
        final String params = gson.toJson(model);
        ZLog.d("登录：" + url);
        ZLog.d("登录：" + "params" + params);
        HttpManager.getInstance().post(url, params, new HttpCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final String t) {
                closeDialog();
                btnLogin.setEnabled(true);
                ZLog.d("Login==" + t);
                Gson gson = new Gson();
                LoginResponseEntity respone = gson.fromJson(t, LoginResponseEntity.class);
                // A 200 body code means the request worked, and the login status then picks the
                // next screen; a status not listed below falls through the switch with no action.
                if (respone.getCode() == 200) {
                    int status = respone.getData().getLoginStatus();
                    switch (status) {
                        case 0:
                            BaseApplication.showResIdMsgToast(R.string.string_login_no_username);
                            break;
                        case 3:
                            // This path and the merge path below do not finish this activity, so
                            // back returns to the login form.
                            Intent noRelatedChildrenIntent = new Intent(LoginByCodeActivity.this, NoRelatedChildrenActivity.class);
                            noRelatedChildrenIntent.putExtra("is_form_splash", false);
                            startActivity(noRelatedChildrenIntent);
                            break;
                        case 6://返回的数据中包含班级，学生等username的相关信息
                            KeyBoardUtils.closeKeybord(etUserName, LoginByCodeActivity.this);
                            KeyBoardUtils.closeKeybord(etPwd, LoginByCodeActivity.this);
                            // The stored student ID is checked before saveUserInfo runs;
                            // judgeIsSameStudent only writes when nothing is stored yet.
                            judgeIsSameStudent(respone.getData());
                            saveUserInfo(respone.getData());
                            new UserSqliteDal(LoginByCodeActivity.this)
                                    .addUserInfo(respone.getData(), etUserName.getText().toString());
                            Intent intent = new Intent(LoginByCodeActivity.this, MainActivity.class);
                            // SINGLE_TOP reuses a MainActivity that is already on top instead of
                            // stacking a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                            break;
                        case 2://提示合并
                            Intent mergereminder = new Intent(LoginByCodeActivity.this, MergeReminderActivity.class);
                            mergereminder.putExtra("phone", respone.getData().getPhone());
                            mergereminder.putExtra("is_form_splash", false);
                            startActivity(mergereminder);
                            break;
                        case 4://邀请
                            saveUserInfo(respone.getData());
                            Intent data = new Intent();
                            // Reports RESULT_OK to any caller that started this screen for a
                            // result, before finishing.
                            setResult(RESULT_OK, data);
                            ConfirmChildInfoActivity.startAct(LoginByCodeActivity.this,
                                    respone.getData().getClassName(),
                                    respone.getData().getStudentName(),
                                    respone.getData().getUserPhoto());
                            new UserSqliteDal(LoginByCodeActivity.this)
                                    .addUserInfo(respone.getData(), etUserName.getText().toString());
                            judgeIsSameStudent(respone.getData());
                            finish();
                            break;
                        case 5://未绑定手机号，需要验证
                            saveUserInfo(respone.getData());
                            new UserSqliteDal(LoginByCodeActivity.this)
                                    .addUserInfo(respone.getData(), etUserName.getText().toString());
                            Intent phoneVerIntent = new Intent(LoginByCodeActivity.this, PhoneVerificationActivity.class);
                            phoneVerIntent.putExtra("PhoneNum", respone.getData().getPhone());
                            startActivity(phoneVerIntent);
                            finish();
                            break;
                    }
                } else if (respone.getCode() == 2000033) {
                    ToastUtils.shortToastMessage(LoginByCodeActivity.this, "验证码输入错误");

                } else if (respone.getCode() == 1000002) {
                    ToastUtils.shortToastMessage(LoginByCodeActivity.this, "用户名不存在");
                } else {
                    // Other body codes show the server's message, or a generic failure text when
                    // the message is empty.
                    if (!TextUtils.isEmpty(respone.getMessage())){
                        ToastUtils.shortToastMessage(LoginByCodeActivity.this, respone.getMessage());
                    }else {
                        ToastUtils.shortToastMessage(LoginByCodeActivity.this, "获取服务器数据失败");
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int error, String msg) {
                closeDialog();
                btnLogin.setEnabled(true);
                ZLog.d("error==" + msg + "===" + msg);
                if (error == 2000033) {
                    ToastUtils.shortToastMessage(LoginByCodeActivity.this, "验证码输入错误");
                } else if (error == 1000002) {
                    ToastUtils.shortToastMessage(LoginByCodeActivity.this, "用户名不存在");
                } else {
                    // Error codes other than the two known ones are shown as a network error.
                    BaseApplication.showErrorNetworkToast();
                }
            }
        });
    }

    /**
     * 本地尚未保存学生ID时，保存本次登录的学生ID
     */
    private void judgeIsSameStudent(UserLoginModel loginModel) {
        String keyUserInfo = GetResourcesUtils.getResourcesString(LoginByCodeActivity.this, R.string.key_user_info);
        String keyStudentId = GetResourcesUtils.getResourcesString(LoginByCodeActivity.this, R.string.key_StudentId);
        // The preference file name and the key both come from string resources; an empty string is
        // the default when nothing is stored.
        String sigleStudentId = (String) SPUtils.get(LoginByCodeActivity.this, keyUserInfo, keyStudentId, "");
        if (!TextUtils.isEmpty(sigleStudentId)) {
            return;
        }
        String studentId = loginModel.getStudentId() != null ? loginModel.getStudentId() : "";
        SPUtils.put(LoginByCodeActivity.this, GetResourcesUtils.getResourcesString(LoginByCodeActivity.this, R.string.key_user_info), GetResourcesUtils.getResourcesString(LoginByCodeActivity.this, R.string.key_StudentId), studentId);
    }

    private void saveUserInfo(UserLoginModel loginModel) {
        // Delegates storing the login data to the shared SaveUserInfo helper, which the other
        // login screens can also use.
        SaveUserInfo.saveUserInfo(this,loginModel);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_growing_agreement){
            startActivity(new Intent(this,LinkWebActivity.class)
                    .putExtra(LinkWebActivity.LINK_HTML_URL, "https://www.app.example/child-app-user-protocol.html")
                    .putExtra(LinkWebActivity.LINK_TITLE, "在成长用户协议"));
        } else if (v.getId() == R.id.tv_send_msg){
            String phone = etUserName.getText().toString().trim();
            // The checks run in order, empty then length then double-click, so only a full
            // eleven-character number reaches sendMessage; for example "1380013800" has ten
            // characters and is rejected.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.shortToastMessage(this, "请输入手机号");
                return;
            }
            if (phone.length() != 11) {
                ToastUtils.shortToastMessage(this, "请输入正确的手机号码");
                return;
            }
            if (ClickUtils.isFastDoubleClick(R.id.tv_send_msg)){
                ToastUtils.shortToastMessage(this, "请勿连续点击");
                return;
            }
            sendMessage(phone);
        } else if (v.getId() == R.id.tv_code_login){
            Intent intent = new Intent(this, LoginActivity.class);
            // The typed phone goes to the password login screen so the user does not have to enter
            // it again; the request code is 0.
            intent.putExtra("INPUT_PHONE", etUserName.getText().toString().trim());
            startActivityForResult(intent,0);
        }
    }

    private void sendMessage(String phone) {
        // Serializes the phone together with the fixed value 2 as the request body.
        SendMessageBean bean = new SendMessageBean(phone,2);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        String url = SoftMethod.getRegisterCode();
        ZLog.d("发送验证码 "+url);
        HttpManager.getInstance().post(url, json, new HttpCallBack() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String str) {
                int code = JsonUtil.parsKey(str, "code");
                ZLog.d("发送验证码结果 "+str);
                if (code == 200) {
                    // On success, focus moves to the code field and the send button stays disabled
                    // until the countdown ends.
                    etPwd.requestFocus();
                    tvSendMsg.setEnabled(false);
                    ToastUtils.shortToastMessage(LoginByCodeActivity.this,"发送成功");
                    // Sixty seconds with a one-second tick; the field keeps the timer so that
                    // onDestroy can cancel it.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division drops the fraction, so 45,300 ms left shows as
                            // "45s".
                            String time = millisUntilFinished / 1000+"s";
                            tvSendMsg.setText(time);
                        }

                        @Override
                        public void onFinish() {
                            tvSendMsg.setText("发送验证码");
                            // When the countdown finishes, the label is restored and sending
                            // becomes possible again.
                            tvSendMsg.setEnabled(true);
                        }

                    };
                    countDownTimer.start();
                }else {
                    String message = JsonUtil.parsingKey(str, "message");

                    // A parsed code of -1 shows no toast; any other code that is not 200 shows the
                    // failure text with the server message added.
                    if(code != -1){
                        ToastUtils.shortToastMessage(LoginByCodeActivity.this,"发送失败"+message);
                    }

                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int code, String msg) {
                ZLog.d("发送验证码结果 "+msg);
                // A transport error gives only a generic failure toast, and the send button stays
                // enabled.
                ToastUtils.shortToastMessage(LoginByCodeActivity.this,"发送失败");
            }


        });
    }
}
