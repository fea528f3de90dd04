/*
 * Lets the user request a verification code for a phone number by SMS or voice call, then submit
 * it to bind that number to the current user and child. A click on the code button sends an SMS
 * request, or a voice request for the stored codeId once the button label has changed. Each
 * request's onStart runs a countdown thread that posts one message per second to a main-thread
 * Handler. That Handler disables the button while counting and re-enables and relabels it at zero.
 * The fields phoneNum, codeId, isSendSuccess and mBtnthread are shared by these paths, and every
 * reset path interrupts and clears mBtnthread so a later request can start a fresh countdown. The
 * save button posts the code as JSON, and the server's status selects a confirmation dialog, a
 * move to the reset-password or combine-user screen, or a button reset; intent extras decide the
 * title, the back button and where success leads.
 */
package patriarch.more;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.ActivityCollector;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.HttpUtil;
import patriarch.common.KeyBoardUtils;
import patriarch.common.method.LaunchMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.swipeback.BaseActivity;
import patriarch.home.login.CombineUserActivity;
import patriarch.home.login.ResetPwdActivity;
import patriarch.model.BindUserPhoneModel;
import patriarch.model.PhoneCodeModel;

/**
 * 修改手机号
 */
public class UpdatePhoneActivity extends BaseActivity {
    EditText etPhone, etCode;
    TextView btnCode, btnSave;
    /**
     * phoneNum is copied from etPhone on each code-button click. codeId is set only when an SMS
     * send reports status 1, and it is both the key for voice requests and the value sent in the
     * bind request.
     */
    String phoneNum = "", codeId = "";
    /**
     * The running countdown thread. Null means no countdown is active, which is the only case in
     * which the SMS onStart starts one, so setting it back to null on every reset is what allows
     * the next countdown.
     */
    Thread mBtnthread;
    /**
     * Holds the bind-success dialog so onDestroy can dismiss it if the activity goes away while
     * the dialog is still shown.
     */
    private AlertDialog myAlertDialog;

    private LinearLayout mLlReturn;
    private TextView mTvTittle;
    /**
     * Both flags come from intent extras and default to false. They control the title, the back
     * button and the navigation after a successful bind.
     */
    private boolean isFormRelated, isFromConfirmChild;
    /**
     * Decides the button label when a countdown reaches zero: the voice-verification text after a
     * successful SMS send, otherwise the get-code text, which sends the next click down the SMS
     * path again.
     */
    private boolean isSendSuccess = false;
    private String userId = "";
    private TextView tvPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // On API levels above M the status bar is made transparent and the layout is drawn behind
        // it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This also holds on those newer levels, so this call replaces the visibility flags set
        // just above with light-status-bar plus layout-fullscreen; LAYOUT_STABLE is not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


        setContentView(R.layout.activity_update_phone);
        // initView must run first, because initData and setEvent both use the views it looks up.
        initView();
        initData();
        setEvent();
    }

    // 设置监听
    private void setEvent() {
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read at click time, so edits made after a send take effect on the
                // next click.
                phoneNum = etPhone.getText().toString();
                if (phoneNum.length() == 0) {
                    BaseApplication.showResIdMsgToast(R.string.string_hint_phone);
                    return;
                }
                // 调用发送手机验证接口
                String btnCodeText = btnCode.getText().toString();
                // The current label chooses the request. While it still reads get-code, an SMS is
                // sent. Once a successful send's countdown has ended and the label reads
                // voice-verification, a voice code is requested instead. During a countdown the
                // label shows seconds and the button is made unclickable.
                if (btnCodeText.equals(getResources().getString(R.string.string_get_ver_code))) {
                    // Exactly 11 characters are required; any other non-zero length only shows an
                    // error toast.
                    if (phoneNum.length() == 11) {
                        if (btnCode.isClickable()) {
                            //发送手机验证
                            sendPhoneCode(LaunchMethod.sendPhoneCode(phoneNum));
                        }
                    } else {
                        BaseApplication.showResIdMsgToast(R.string.string_hint_error_phone);
                    }

                } else {
                    // A voice request needs the codeId from an earlier successful SMS send, so
                    // with none stored the click does nothing.
                    if (codeId.length() > 0) {
                        sendVoicePhoneCode(LaunchMethod.sendVoicePhoneCode(codeId));
                    }
                }

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The save button is enabled and styled as active only while the code field is
                // non-empty, and greyed out as soon as it is cleared.
                if (etCode.getText().length() > 0) {
                    btnSave.setEnabled(true);
                    btnSave.setBackgroundResource(R.drawable.selector_btn);
                    btnSave.setTextColor(Color.WHITE);
                } else {
                    btnSave.setEnabled(false);
                    btnSave.setBackgroundResource(R.drawable.bg_updatephone_enter_false);
                    btnSave.setTextColor(getResources().getColor(R.color.color_text));
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the phone number stops the countdown and restores the get-code
                // label, so a voice request is never offered for a number that has changed since
                // the SMS was sent.
                if (mBtnthread != null) {
                    mBtnthread.interrupt();
                    mBtnthread = null;
                }
                btnCode.setText(getResources().getString(R.string.string_get_ver_code));
                btnCode.setClickable(true);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against submitting an empty code even though the save button should
                // already be disabled in that case.
                if (etCode.getText().length() == 0) {
                    BaseApplication.showResIdMsgToast(R.string.string_hint_ver_code);
                    return;
                }
                // The request carries the codeId from the last successful SMS send (empty if there
                // was none), the typed code, the resolved userId and the current child id from
                // GlobalVariable.
                BindUserPhoneModel bindPhoneModel = new BindUserPhoneModel();
                bindPhoneModel.setCodeId(codeId);
                bindPhoneModel.setCode(etCode.getText().toString());
                bindPhoneModel.setUserId(userId);
                bindPhoneModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                // 绑定手机号
                bindUserPhone(LaunchMethod.bindUserPhone(), bindPhoneModel);
            }
        });


        // 返回按钮监听
        if (mLlReturn != null) {
            mLlReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void initData() {
        // Extras are optional. Without them both flags stay false and userId stays empty, so it
        // falls back to the stored value below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFormRelated = bundle.getBoolean("is_from_add_related", false);
            userId = bundle.getString("add_related_user_id", "");
            isFromConfirmChild = bundle.getBoolean("is_from_confirm_child", false);
        }
        // When no user id was passed in, it is read from the saved user-info entry under the
        // user-id key, defaulting to an empty string.
        if (userId.isEmpty()) {
            // 读取用户id
            userId = (String) SPUtils.get(this, GetResourcesUtils.getResourcesString(this, R.string.key_user_info),
                    GetResourcesUtils.getResourcesString(this, R.string.key_UserId), "");
        }
        if (isFormRelated) {
            mTvTittle.setText("绑定手机号");
        } else {
            mTvTittle.setText(getTitle());
        }
        // The confirm-child case overrides the title chosen just above and hides the return
        // button, so the header offers no way back and the prompt text is shown instead.
        if (isFromConfirmChild) {
            mTvTittle.setText("绑定手机号");
            tvPrompt.setVisibility(View.VISIBLE);
            mLlReturn.setVisibility(View.GONE);
        } else {
            tvPrompt.setVisibility(View.GONE);
            mLlReturn.setVisibility(View.VISIBLE);
        }
    }

    // 初始化界面
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mLlReturn = (LinearLayout) findViewById(R.id.return_actionbar_ll);
        mTvTittle = (TextView) findViewById(R.id.return_actionbar_title_tv);
        etPhone = (EditText) findViewById(R.id.activity_update_activity_phone_et);
        etCode = (EditText) findViewById(R.id.activity_update_activity_code_et);
        btnCode = (TextView) findViewById(R.id.activity_update_activity_ver_code_btn);
        btnSave = (TextView) findViewById(R.id.activity_update_activity_next_btn);
        tvPrompt = (TextView) findViewById(R.id.tv_bind_phone_prompt);
    }

    /**
     * 发送手机验证
     */
    private void sendPhoneCode(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.oldSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // onStart runs before the request is sent. It greys the button and starts a
                // countdown only if none is running, so a countdown already in progress keeps its
                // remaining time.
                super.onStart();
                // 按钮切换为不可点击的背景
                btnCode.setBackgroundResource(R.drawable.bg_update_phone_get_code_false);
                if (mBtnthread == null) {
                    mBtnthread = new threadBtn();
                    mBtnthread.start();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // A response status of 1 means the call itself succeeded; the send result is then
                // read from the data's sendStatus.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                boolean isSuccess = (httpResultModel.getResponseStatus() == 1);

                if (isSuccess) {
                    PhoneCodeModel phoneCodeModel = new Gson().fromJson(httpResultModel.getData(), new TypeToken<PhoneCodeModel>() {
                    }.getType());
                    if (phoneCodeModel != null) {
                        int state = phoneCodeModel.getSendStatus();
                        switch (state) {
                            // Send failed: errorInfo ends the countdown at once and restores the
                            // button.
                            case 0:
                                isSendSuccess = false;
                                BaseApplication.showStringMsgToast("发送失败");
                                errorInfo();
                                break;
                            // The codeId is kept for the voice and bind requests, and
                            // isSendSuccess makes the label switch to the voice option when this
                            // countdown finishes.
                            case 1:
                                etCode.requestFocus();
                                isSendSuccess = true;
                                codeId = phoneCodeModel.getCodeId();
                                MyAlertDialog myAlertDialog = new MyAlertDialog();
                                AlertDialog alertDialog = myAlertDialog.showAlertNotNegativeDialog(UpdatePhoneActivity.this,
                                        getResources().getString(R.string.string_hint),
                                        getResources().getString(R.string.string_title_voice_verification),
                                        getResources().getString(R.string.string_determine),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        });

                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                                BaseApplication.showStringMsgToast("发送成功");
                                break;
                            // Too frequent: handlerBtn stops the countdown and resets the label to
                            // get-code directly, without passing through the zero branch of the
                            // countdown handler.
                            case 2:
                                isSendSuccess = false;
                                BaseApplication.showStringMsgToast("发送太频繁");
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
                            default:
                                break;
                        }
                        // The keyboard is closed for any parsed result, including unknown
                        // statuses, which otherwise leave the countdown running.
                        KeyBoardUtils.closeKeybord(etPhone, UpdatePhoneActivity.this);
                    }
                } else {
                    // A non-1 status or a transport failure both clear isSendSuccess and reset the
                    // button, so the next click again requests an SMS.
                    isSendSuccess = false;
                    errorInfo();
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isSendSuccess = false;
                errorInfo();
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    private void sendVoicePhoneCode(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.oldSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // Unlike the SMS path, a voice request always restarts the countdown: any running
                // thread is interrupted and a new one counts again from 30.
                super.onStart();
                // 按钮切换为不可点击的背景
                btnCode.setBackgroundResource(R.drawable.bg_update_phone_get_code_false);
                if (mBtnthread == null) {
                    mBtnthread = new threadBtn();
                } else {
                    mBtnthread.interrupt();
                    mBtnthread = null;
                    mBtnthread = new threadBtn();
                }
                mBtnthread.start();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                boolean isSuccess = (httpResultModel.getResponseStatus() == 1);

                if (isSuccess) {
                    if (httpResultModel != null) {
                        if (httpResultModel.getData() != null && !httpResultModel.getData().isEmpty()) {
                            // Here the data is a bare integer string rather than a JSON object,
                            // and it is parsed directly into the send status.
                            int state = Integer.parseInt(httpResultModel.getData().toString());
                            // These statuses only show a toast, so the countdown started in
                            // onStart keeps running even when sending fails or is refused.
                            switch (state) {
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
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    // Only a failed call or a transport error resets the button on this path.
                    errorInfo();
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                errorInfo();
                BaseApplication.showErrorNetworkToast();
            }
        });
    }


    /**
     * 绑定手机号
     */
    private void bindUserPhone(String url, BindUserPhoneModel bindUserPhoneModel) {
        RequestParams requestParams = new RequestParams();
        StringEntity entity;
        Gson gson = new Gson();
        // The body is the model serialised by Gson and sent as a UTF-8 string entity. Java always
        // supports UTF-8, so the catch is not expected to run.
        String json = gson.toJson(bindUserPhoneModel);
        try {
            entity = new StringEntity(json, "UTF-8");
            requestParams.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The bind call uses the HttpUtil from the common mvp package and its signed POST with a
        // body, not the patriarch.common helper used for the code requests.
        com.eldevio.common.mvp.HttpUtil httpUtil = new com.eldevio.common.mvp.HttpUtil();

        httpUtil.sendSignPostAsyncRequest(url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                boolean isSuccess = (httpResultModel.getResponseStatus() == 1);

                if (isSuccess) {

                    if (httpResultModel.getData() != null && !httpResultModel.getData().isEmpty()) {
                        int state = Integer.parseInt(httpResultModel.getData().toString());
                        switch (state) {
                            // Invalid code: errorInfo resets the button, and because isSendSuccess
                            // may still be true from the last SMS send, the label can return to
                            // the voice option.
                            case 0:
                                errorInfo();
                                BaseApplication.showStringMsgToast("验证码无效");
                                break;
                            case 1:
                                // The extra carries the field's current text, while the stored
                                // phone value is phoneNum as captured at the last code-button
                                // click. This activity is left open underneath the reset-password
                                // screen.
                                if (isFromConfirmChild) {// 从确认孩子的页面跳转过来，需要跳转到设置新密码页面
                                    Intent intent = new Intent(UpdatePhoneActivity.this, ResetPwdActivity.class);
                                    intent.putExtra("Phone", etPhone.getText().toString());
                                    intent.putExtra("is_from_confirm_child", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    SPUtils.put(UpdatePhoneActivity.this, GetResourcesUtils.getResourcesString(UpdatePhoneActivity.this, R.string.key_user_info),
                                            GetResourcesUtils.getResourcesString(UpdatePhoneActivity.this, R.string.key_phone),
                                            phoneNum == null ? "" : phoneNum);
                                    startActivity(intent);
                                } else {
                                    // Normal success: confirming the dialog returns RESULT_OK to
                                    // the caller and finishes. In the add-related case
                                    // ActivityCollector.finishAll is called right after the dialog
                                    // is shown, and the new number is posted on EventBus as a
                                    // plain String.
                                    myAlertDialog = new MyAlertDialog().showAlertDialog(UpdatePhoneActivity.this,
                                            getResources().getString(R.string.string_hint),
                                            getResources().getString(R.string.string_phone_update_phone),
                                            getResources().getString(R.string.string_determine),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // 设置返回值
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            });
                                    myAlertDialog.show();
                                    if (isFormRelated) {
                                        ActivityCollector.finishAll();
                                    }
                                    EventBus.getDefault().post(etPhone.getText().toString());
                                }
                                break;
                            // The combine-user screen receives the phone, the user id and
                            // whichever flags are set; this activity finishes afterwards except in
                            // the confirm-child flow.
                            case 2://跳转到合并用户页面
                                Intent intent = new Intent(UpdatePhoneActivity.this, CombineUserActivity.class);
                                intent.putExtra("Phone", etPhone.getText().toString());
                                intent.putExtra("add_related_user_id", userId);
                                if (isFormRelated) {
                                    intent.putExtra("is_from_add_related", true);
                                }
                                if (isFromConfirmChild) {
                                    intent.putExtra("is_from_confirm_child", true);
                                    startActivity(intent);
                                } else {
                                    startActivity(intent);
                                    finish();
                                }
                                break;
                            // Already bound to this child: only a toast is shown, and the
                            // countdown and button state are left as they are.
                            case 3:
                                BaseApplication.showStringMsgToast("该手机号已经绑定该学生");
                                break;
                            default:
                                break;
                        }
                        KeyBoardUtils.closeKeybord(etCode, UpdatePhoneActivity.this);
                    }
                } else {
                    // A failed bind call or transport error resets the button without a toast,
                    // unlike the two code-request paths.
                    errorInfo();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                errorInfo();
            }
        });
    }

    /**
     * Runs off the main thread and only posts messages, so every view change happens in the
     * handler. An interrupt during sleep ends the loop early without posting 0, which is why each
     * caller that interrupts it resets the button itself.
     */
    class threadBtn extends Thread {
        public void run() {
            try {
                // Posts 31 values, from 30 down to 0, one second apart. The button shows 30
                // seconds immediately, and the value 0 arrives after 30 sleeps, about 30 seconds
                // later.
                for (int i = 30; i >= 0; i--) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = i;
                    handler.sendMessage(message);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    // 30秒倒计时handler
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {

        // The no-argument Handler is bound to the looper of the thread that constructs the
        // activity, so this code runs on the UI thread. msg.obj is always an Integer here and is
        // parsed back through its string form.
        public void handleMessage(Message msg) {

            int result_date = Integer.parseInt(msg.obj.toString());

            if (msg.what == 1) {

                // Zero ends a countdown, whether it comes from the thread's last tick or from
                // errorInfo. It clears the thread reference, re-enables the button, picks its
                // label from isSendSuccess and restores the active background.
                if (result_date == 0) {

                    // The countdown is over, so a later SMS request starts a new one.
                    mBtnthread = null;
                    if (!btnCode.isClickable()) {
                        btnCode.setClickable(true);
                    }
                    btnCode.setText(result_date + getResources().getString(R.string.string_date_seconds));

                    if (isSendSuccess) {
                        btnCode.setText(getResources().getString(R.string.string_voice_verification));
                    } else {
                        btnCode.setText(getResources().getString(R.string.string_get_ver_code));
                    }

                    btnCode.setBackgroundResource(R.drawable.btn_get_code_bg);
                } else {
                    // Any non-zero value keeps the button unclickable and shows the remaining
                    // seconds followed by the seconds suffix.
                    if (btnCode.isClickable()) {
                        btnCode.setClickable(false);
                    }
                    btnCode.setText(result_date + getResources().getString(R.string.string_date_seconds));

                }

            }
            super.handleMessage(msg);

        }

    };

    /**
     * Used only by the too-frequent SMS result. It stops the countdown and resets the label to
     * get-code, whatever isSendSuccess says.
     */
    final Handler handlerBtn = new Handler() {

        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                if (mBtnthread != null) {
                    mBtnthread.interrupt();
                    mBtnthread = null;
                }
                btnCode.setText(getResources().getString(R.string.string_get_ver_code));
                btnCode.setClickable(true);
            }
            super.handleMessage(msg);

        }

    };

    //接口调用错误时先取消thread 再将按钮恢复为可获取状态
    private void errorInfo() {
        // The thread is interrupted before the zero message is sent, so no later tick from it can
        // overwrite the reset.
        if (mBtnthread != null) {
            mBtnthread.interrupt();
            mBtnthread = null;
        }
        // Posting 0 reuses the zero branch of the countdown handler, so this reset also restores
        // the background and chooses the label from isSendSuccess.
        Message message = new Message();
        message.what = 1;
        message.obj = 0;
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the bind-success dialog if it was created, so it does not outlive the
        // activity's window.
        if (myAlertDialog != null) {
            myAlertDialog.dismiss();
            myAlertDialog = null;
        }
    }
}
