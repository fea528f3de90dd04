/*
 * Lets the user enter a phone number, request an SMS code, fall back to a voice code, and check
 * the code before moving on to ResetPwdActivity. CodeType from the intent picks the flow: 0 sends
 * the SMS right away, while 1 first asks the server whether the number exists and checks the
 * entered code on submit. Requests go through HttpUtil, and their callbacks update the shared
 * fields phoneNum, codeId and isSendSuccess. A threadBtn worker counts down by posting messages to
 * handler, which rewrites btnCode's label. mBtnthread holds the running worker and is interrupted
 * when the number changes, a request fails or the screen is destroyed.
 */
package patriarch.home.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.txt.PhoneNumberTextWatcher;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.HttpUtil;
import patriarch.common.KeyBoardUtils;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.LaunchMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.EventBusModel;
import patriarch.model.PhoneCodeModel;
import patriarch.teachermanage.model.E_Eventbus_Type;

/**
 * 获取验证码界面
 */

public class GetVerificationCode extends ToolBarActivity implements View.OnClickListener {
    /**
     * 关闭登录界面的标识
     */
    public      static final String                              CLOSE_LOGLIN                = "close_loglin";

    /**
     * 是否从设置进入的参数名
     */
    public static final  String                    IS_FROM_SETTING = "is_from_setting";

    /**
     * 是否从设置进入
     */
    private boolean isFromSetting;

    EditText etPhone;
    EditText etCode;
    Button   btnCode;
    Button   btnSave;
    String   StudentID;
    private ImageView mImgClear;

    /**
     * Request code for ResetPwdActivity. onActivityResult does not check it, so any returning
     * result closes this screen.
     */
    private final int FLAG_ACTIVITY_TYPE = 201;// 去重置新密码界面的flag


    /**
     * 手机号码
     */
    String   phoneNum = "";
    /**
     * 短信验证码id
     */
    String   codeId   = "";


    /**
     * 短信是否发送成功
     */
    private boolean isSendSuccess = false;

    /**
     * CodeType    0为注册验证码获取（快捷注册）    1为找回密码验证码获取
     */
    int CodeType = 0;//获取验证码类型   0:注册

    /*
     * 线程句柄
     */
    Thread mBtnthread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置全屏并且状态栏里字体颜色可见
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Registered before the content is built so onEventBusModel can receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.validation_code_activity);
        // initView must run first: initData writes to btnSave and setEvent attaches listeners to
        // the views that initView looks up.
        initView();
        initData();
        setEvent();
    }

    private void setEvent() {
        //获取验证码事件
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = etPhone.getText().toString();
                if (phoneNum.length() == 0) {
                    BaseApplication.showResIdMsgToast(R.string.string_hint_phone);
                    return;
                }
                // The button's label acts as its state. While it reads string_get_ver_code, a tap
                // requests a new SMS code. After a successful send, handler relabels it to
                // string_voice_verification, and a tap then asks for a voice code for the stored
                // codeId.
                if (btnCode.getText().toString().equals(getResources().getString(R.string.string_get_ver_code))) {//获取短信验证码
                    // PhoneNumberTextWatcher inserts spaces, so they are removed before the check;
                    // a spaced entry with 11 digits passes.
                    phoneNum = phoneNum.replaceAll(" ", "");
                    if (phoneNum.length() == 11) {//手机号码长度为11
                        if (btnCode.isEnabled()) {
                            // A CodeType other than 0 or 1 matches no case and sends nothing.
                            switch (CodeType) {
                                case 0:
                                    String codeUrl = LaunchMethod.sendPhoneCode(phoneNum);
                                    sendPhoneCode(codeUrl);
                                    break;
                                case 1:
                                    String url = LaunchMethod.isExistPhone(phoneNum);
                                    isExistPhone(url);
                                    break;

                            }
                        } else {
                            BaseApplication.showResIdMsgToast(R.string.string_hint_error_phone);
                        }

                    } else {
                        BaseApplication.showResIdMsgToast(R.string.string_hint_error_phone);
                    }
                } else {
                    // The voice code needs the codeId from an earlier successful SMS send; with an
                    // empty codeId the tap does nothing.
                    if (codeId.length() > 0) {//获取语音验证码
                        String codeUrl = LaunchMethod.sendVoicePhoneCode(codeId);
                        sendVoicePhoneCode(codeUrl);
                    }
                }

            }
        });
        //验证码监听事件
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled and shown as selected only while the code field has at least
                // one character.
                if (etCode.getText().length() > 0) {
                    btnSave.setEnabled(true);
                    btnSave.setSelected(true);
                } else {
                    btnSave.setEnabled(false);
                    btnSave.setSelected(false);
                }
            }
        });

        //手机号码监听事件
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    //手机号码为空则隐藏清除按钮
                    mImgClear.setVisibility(View.GONE);
                } else {
                    mImgClear.setVisibility(View.VISIBLE);
                }

                // Any edit to the number, including the clear icon, stops the countdown and resets
                // the button so a code can be requested for the new number. Messages the worker
                // has already posted are still delivered to handler.
                if (mBtnthread != null) {
                    mBtnthread.interrupt();
                    mBtnthread = null;
                }
                btnCode.setText(getResources().getString(R.string.string_get_ver_code));
                btnCode.setEnabled(true);
            }
        });

        //提交事件
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (etCode.getText().length() == 0) {
                        BaseApplication.showResIdMsgToast(R.string.string_hint_ver_code);
                        return;
                    }
                    // Only CodeType 1 has a submit action; with 0, a tap past the empty check does
                    // nothing more.
                    switch (CodeType) {

                        case 1:
                            String validUrl = LaunchMethod.validCode(codeId, etCode.getText().toString());
                            validCode(validUrl);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Without extras, CodeType stays 0, StudentID null and isFromSetting false.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            CodeType = bundle.getInt("CodeType", 0);
            StudentID = bundle.getString("StudentID");
            isFromSetting = bundle.getBoolean(IS_FROM_SETTING, false);
        }
        // Any non-zero CodeType switches the title and submit text to the password-recovery
        // wording.
        if (CodeType != 0) {
            mTxtTitle.setText("找回密码");
            btnSave.setText(getResources().getString(R.string.string_next_step));
        }
    }

    private void initView() {
        if (getTitle() != null)
            mTxtTitle.setText(getTitle().toString());
        etPhone = findViewById(R.id.validation_code_activity_phone_et);
        //手机号码添加空格监听
        etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));
        etCode = findViewById(R.id.validation_code_activity_code_et);
        btnCode = findViewById(R.id.validation_code_activity_ver_code_btn);
        btnSave = findViewById(R.id.validation_code_activity_next_btn);
        mImgClear = findViewById(R.id.img_clear);
        // Hidden at start; the phone watcher shows it once the field has non-blank text.
        mImgClear.setVisibility(View.GONE);
        mImgClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_clear) {
            // Clearing the text fires the phone watcher, which hides this icon and resets the code
            // button.
            etPhone.setText("");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever ResetPwdActivity returns, this screen reports RESULT_OK to its own caller and
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the worker here ends the posting of countdown messages after the screen is
        // gone.
        EventBus.getDefault().unregister(this);
        if (mBtnthread != null) {
            mBtnthread.interrupt();
            mBtnthread = null;
        }
    }

    /**
     * EventBus回传
     *
     * @param model model
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Compares the event type with the ordinals of two E_Eventbus_Type constants, so
        // reordering that enum changes which events close this screen.
        if (model.getType() == E_Eventbus_Type.修改密码成功.ordinal()||model.getType()== E_Eventbus_Type.从设置找回密码成功.ordinal()){
            finish();
        }
    }


    /**
     * 获取验证码
     *
     * @param Url URL
     */
    private void sendPhoneCode(String Url) {
        // Only a ResponseStatus of 1 is treated as a reply whose data holds a PhoneCodeModel; any
        // other status, like a network failure, resets the button through errorInfo.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.oldSignPostNoParamsAsyncRequest(Url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                isSendSuccess = false;
                errorInfo();
                BaseApplication.showErrorNetworkToast();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel.getResponseStatus() == 1) {
                    PhoneCodeModel phoneCodeModel = new Gson().fromJson(httpResultModel.getData(),
                            new TypeToken<PhoneCodeModel>() {
                            }.getType());
                    if (phoneCodeModel != null) {
                        // Going by the toasts, status 0 means the send failed, 1 sent, 2 too
                        // frequent, 3 bad number; any other value only closes the keyboard.
                        switch (phoneCodeModel.getSendStatus()) {
                            case 0:
                                isSendSuccess = false;
                                BaseApplication.showStringMsgToast("发送失败");
                                errorInfo();
                                break;
                            case 1:
                                etCode.requestFocus();
                                isSendSuccess = true;
                                // codeId is kept for the later voice-code request and for checking
                                // the code on submit.
                                codeId = phoneCodeModel.getCodeId();
                                MyAlertDialog myDialog = new MyAlertDialog();
                                // The notice has only a confirm button, and touching outside does
                                // not dismiss it.
                                AlertDialog alertDialog = myDialog.showAlertNotNegativeDialog(GetVerificationCode.this, getResources().getString(R.string.string_hint), getResources().getString(R.string.string_title_voice_verification), getResources().getString(R.string.string_determine), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                // A worker starts only when none is running, so a repeated success
                                // does not start a second countdown.
                                if (mBtnthread == null) {
                                    mBtnthread = new threadBtn();
                                    mBtnthread.start();
                                }

                                // Stays disabled until the countdown's 0 message or a reset
                                // re-enables it.
                                btnCode.setEnabled(false);
                                BaseApplication.showStringMsgToast("发送成功");
                                break;
                            case 2:
                                isSendSuccess = false;
                                BaseApplication.showStringMsgToast("发送太频繁");
                                // Too frequent: handlerBtn stops any countdown and restores the
                                // get-code label so the user can try again. It reads only what,
                                // not obj.
                                Message message = new Message();
                                message.what = 1;
                                message.obj = 0;
                                handlerBtn.sendMessage(message);
                                break;
                            case 3:
                                isSendSuccess = false;
                                BaseApplication.showStringMsgToast("手机号码有误");
                                errorInfo();
                                break;
                        }

                        // Runs for every parsed model whatever its status, after the branch above.
                        KeyBoardUtils.closeKeybord(etPhone, GetVerificationCode.this);
                    }
                } else {
                    isSendSuccess = false;
                    errorInfo();
                    BaseApplication.showErrorNetworkToast();
                }

            }
        });
    }

    /**
     * 判断手机号是否存在
     */
    private void isExistPhone(String Url) {
        // Used when CodeType is 1. The SMS is sent only when the data field reads exactly "true".
        // With status 1 and null data, nothing happens and the button keeps its state.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.oldSignPostNoParamsAsyncRequest(Url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo
                        .strToHttpResultModel(result);
                if (httpResultModel.getResponseStatus() == 1) {

                    if (httpResultModel.getData() != null) {
                        if (httpResultModel.getData().toString().equals("true")) {
                            //该手机号码存在,直接发送验证码
                            String codeUrl = LaunchMethod.sendPhoneCode(phoneNum);
                            sendPhoneCode(codeUrl);
                        } else {
                            isSendSuccess = false;
                            errorInfo();
                            BaseApplication.showStringMsgToast("该手机号暂未绑定用户");
                        }
                    }

                } else {
                    isSendSuccess = false;
                    errorInfo();
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                isSendSuccess = false;
                errorInfo();
                BaseApplication.showErrorNetworkToast();
            }

        });
    }

    /**
     * 获取语音验证码
     *
     * @param voiceUrl URL
     */
    private void sendVoicePhoneCode(String voiceUrl) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.oldSignPostNoParamsAsyncRequest(voiceUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel != null) {
                        String str = httpResultModel.getData();
                        if (str != null && !str.isEmpty()) {
                            // The data must be a decimal integer string; its values match the SMS
                            // send statuses above.
                            switch (Integer.parseInt(httpResultModel.getData().toString())) {
                                case 0:
                                    BaseApplication.showStringMsgToast("发送失败");
                                    break;
                                case 1:
                                    BaseApplication.showStringMsgToast("发送成功");
                                    break;
                                case 2:
                                    BaseApplication.showStringMsgToast("太频繁");
                                    break;
                                case 3:
                                    BaseApplication.showStringMsgToast("手机号码有误");
                                    break;
                            }
                            // Whatever the status, any running countdown is replaced by a fresh
                            // one and the button is disabled.
                            if (mBtnthread == null) {
                                mBtnthread = new threadBtn();
                            } else {
                                mBtnthread.interrupt();
                                mBtnthread = null;
                                mBtnthread = new threadBtn();
                            }

                            btnCode.setEnabled(false);
                            mBtnthread.start();
                        }
                    }
                } else {
                    errorInfo();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                errorInfo();
            }
        });
    }

    /**
     * 验证验证码
     *
     * @param url URL
     */
    private void validCode(String url) {
        // On a "true" reply, opens ResetPwdActivity for a result. Any other reply or a failure
        // shows the invalid-code toast and resets the button. The loading dialog is closed on both
        // success and failure.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.oldSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                BaseApplication.showErrorNetworkToast();
                errorInfo();

                closeLoadingDialog();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel != null) {
                        String str = httpResultModel.getData();
                        if (str != null && !str.isEmpty()) {
                            if (httpResultModel.getData().toString().equals("true")) {

                                Intent intent = new Intent(GetVerificationCode.this,
                                        ResetPwdActivity.class);
                                // Passes the field text as displayed, which may still contain the
                                // spaces that phoneNum has had removed.
                                intent.putExtra("Phone", etPhone.getText().toString());
                                intent.putExtra(IS_FROM_SETTING,isFromSetting);
                                startActivityForResult(intent,FLAG_ACTIVITY_TYPE);
                            } else {
                                BaseApplication.showStringMsgToast("验证码无效请重新输入");
                                errorInfo();
                            }
                        }

                    }
                } else {
                    BaseApplication.showStringMsgToast("验证码无效请重新输入");
                    errorInfo();
                }
                closeLoadingDialog();
            }
        });
    }


    /**
     * 清除倒数
     */
    private void errorInfo() {
        // Stops any countdown, then posts a 0 count to handler. Handler re-enables the button and
        // picks its label from isSendSuccess.
        if (mBtnthread != null) {
            mBtnthread.interrupt();
            mBtnthread = null;
        }
        Message message = new Message();
        message.what = 1;
        message.obj = 0;
        handler.sendMessage(message);

    }




    /**
     * 发送Message
     */
    final Handler      handler    = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj carries the seconds left; 30 shows "30" followed by string_date_seconds. At 0
            // the button is re-enabled and relabelled: voice-code text if the last SMS send
            // succeeded, otherwise get-code text.
            int num = Integer.parseInt(msg.obj.toString());
            if (msg.what == 1) {
                if (num == 0) {
                    try {
                        btnCode.setText(num + getResources().getString(R.string.string_date_seconds));
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    btnCode.setEnabled(true);

                    if (isSendSuccess) {
                        btnCode.setText(getResources().getString(R.string.string_voice_verification));
                    } else {
                        btnCode.setText(getResources().getString(R.string.string_get_ver_code));
                    }

                } else {
                    btnCode.setText(num + getResources().getString(R.string.string_date_seconds));
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 线程用来设置多少秒倒计时操作
     */
    class threadBtn extends Thread {
        /**
         * Posts 31 messages, counting down from 30 to 0, with a one-second pause after each. The 0
         * message, which re-enables the button, arrives about 30 seconds after the start. An
         * interrupt during a pause ends the loop before it reaches 0.
         */
        public void run() {
            try {
                for (int j = 30; j >= 0; j--) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = j;
                    handler.sendMessage(message);
                    sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /*
    发送Message
    */
    final Handler handlerBtn = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Unlike handler, always restores the get-code label whatever isSendSuccess holds, and
            // stops any running worker first.
            if (msg.what == 1) {
                if (mBtnthread != null) {
                    mBtnthread.interrupt();
                    mBtnthread = null;
                }

                btnCode.setText(getResources().getString(R.string.string_get_ver_code));
                btnCode.setEnabled(true);
            }
            super.handleMessage(msg);
        }
    };


}
