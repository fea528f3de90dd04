/*
 * Runs a phone verification screen that makes the user enter a four-character code before reaching
 * the main screen. Tapping the send button posts a request and starts a 30-second countdown
 * thread. That thread posts ticks to a handler, which relabels the button each second. A
 * successful text send stores codeId and sets isSendSuccess, so after the countdown the button
 * offers a voice resend that reuses codeId. Typing mirrors the code into four boxes and enables
 * the verify button, which posts the code, codeId, device id and user id; a data reply of "1"
 * opens MainActivity.
 */
package patriarch.home.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvelor.data.mmkv.LocalStorage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.HttpUtil;
import patriarch.common.KeyBoardUtils;
import patriarch.common.method.LaunchMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.home.MainActivity;
import patriarch.model.BindDeviceModel;
import patriarch.model.PhoneCodeModel;

public class PhoneVerificationActivity extends Activity {
    /**
     * Display boxes that each show one character of key, filled by setKey.
     */
    private TextView t1, t2, t3, t4;
    /**
     * Current contents of the code field, refreshed by the text watcher on every edit.
     */
    private String key = "";
    private TextView phoneNum;
    private Button btnSendVerificationCode;
    private EditText etCode;
    private Button btnVerification;
    private Button btnLoginAgain;
    /**
     * Id returned by a successful text send (sendStatus 1); both the voice resend and the bind
     * request send it back to the server.
     */
    private String codeId;
    /**
     * Countdown thread now running; it is replaced on each send and interrupted on error, on a
     * too-frequent reply and on destroy.
     */
    private Thread mBtnthread;
    /**
     * Chooses the label the send button returns to after a countdown: the voice label when true,
     * the get-code label when false. The click handler compares against the get-code label to
     * decide which request to send.
     */
    private boolean isSendSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above API 23 the status bar becomes transparent and the layout extends under it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // From API 23 this call replaces the whole visibility value set just above. The final
        // flags are layout-fullscreen plus light status bar, so the status bar icons draw dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_phone_verification);
        phoneNum = findViewById(R.id.tv_phone_num);
        btnSendVerificationCode = findViewById(R.id.btn_phone_verification);
        etCode = findViewById(R.id.et_verification_code);
        btnVerification = findViewById(R.id.btn_verification);
        btnLoginAgain = findViewById(R.id.btn_login_again);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);

        etCode.addTextChangedListener(tw);
        // The number comes from the "PhoneNum" extra; with no extras the view keeps its layout
        // text, and that text is what a send request uses.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            String phone = bundle.getString("PhoneNum");
            phoneNum.setText(phone);
        }
        btnSendVerificationCode.setOnClickListener(btnClick);
        btnVerification.setOnClickListener(btnClick);
        btnLoginAgain.setOnClickListener(btnClick);
        phoneNum.getText().toString();
    // Verify starts disabled and drawn pressed; the text watcher flips both once the input is
    // exactly four characters long.
    btnVerification.setPressed(true);
    btnVerification.setClickable(false);
    }


    /**
     * Keeps key, the four boxes and the verify button's state in step with the code field after
     * each edit.
     */
    TextWatcher tw = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            key = s.toString();
            setKey();
            // Only a length of exactly four enables verify: "123" and "12345" both leave it
            // disabled.
            if(key.length()==4)
            {
                btnVerification.setClickable(true);
                btnVerification.setPressed(false);
            }else
            {
                btnVerification.setClickable(false);
                btnVerification.setPressed(true);
            }
        }
    };

    /**
     * Clears all four boxes first, so deleted characters vanish. It then fills one box per
     * character up to the fourth and ignores the rest; for example "12" gives t1 "1", t2 "2" and
     * leaves t3 and t4 empty.
     */
    void setKey() {
        char[] keyChars = key.toCharArray();
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        for (int i = 0; i < keyChars.length; i++ ) {
            if (i == 0) {
                t1.setText(String.valueOf(keyChars[0]));
            } else if (i == 1) {
                t2.setText(String.valueOf(keyChars[1]));
            } else if (i == 2) {
                t3.setText(String.valueOf(keyChars[2]));
            } else if (i == 3) {
                t4.setText(String.valueOf(keyChars[3]));
            }
        }
    }

    /**
     * Receives countdown ticks whose what is 1 and whose obj is the remaining seconds as an
     * Integer. They come from threadBtn, and errorInfo posts a zero tick to the same handler.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            int sec = Integer.parseInt(msg.obj.toString());
            if (msg.what == 1) {
                if (sec == 0) {
                    String str = sec+getResources().getString(R.string.string_date_seconds);
                    btnSendVerificationCode.setText(str);
                    Log.d("VerificationCode",""+sec);
                    // The zero label stays a second without holding the main thread. The button
                    // turns clickable only with its next label, as a tap reads the label.
                    postDelayed(() -> {
                        if (!btnSendVerificationCode.isClickable())
                            btnSendVerificationCode.setClickable(true);
                        if(isSendSuccess)
                        btnSendVerificationCode.setText(getResources().getString(R.string.string_voice_verification));
                        else
                        btnSendVerificationCode.setText(getResources().getString(R.string.string_get_ver_code));
                    }, 1000);
                } else {
                    // While seconds remain, the button is not clickable and reads the count
                    // followed by the seconds string, for example 30, then 29, down to 1.
                    if (btnSendVerificationCode.isClickable())
                        btnSendVerificationCode.setClickable(false);
                    String str = sec+getResources().getString(R.string.string_date_seconds);
                    btnSendVerificationCode.setText(str);
                }
            }
        }
    };


    /**
     * Shared click handler for the send, verify and login-again buttons, switched on view id.
     */
    View.OnClickListener btnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_phone_verification:
                    // The send button's meaning depends on its label. The get-code label sends a
                    // text code for the shown number; any other label asks for a voice call for
                    // the codeId from the last successful text send.
                    if(btnSendVerificationCode.getText().toString().equals(getResources().getString(R.string.string_get_ver_code))) {
                        String phone = phoneNum.getText().toString();
                        sendPhoneCode(LaunchMethod.sendPhoneCode(phone));
                    }else
                    {
                        if(codeId.length()>0) {
                            sendVoicePhoneCode(LaunchMethod.sendVoicePhoneCode(codeId));
                        }
                    }
                    break;
                case R.id.btn_verification:
                    String code = etCode.getText().toString();

                    // The request body carries the typed code with codeId, the stored device id
                    // and the current user id; the button state is what limits the code to four
                    // characters.
                    BindDeviceModel model = new BindDeviceModel();
                    model.setCode(code);
                    model.setCodeId(codeId);
                    model.setDeviceId(LocalStorage.getDeviceId());
                    model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    bindDevice(LaunchMethod.bindDevice(),model);
                    break;
                case R.id.btn_login_again:

                    // CLEAR_TOP removes any activities above an existing login-by-code screen in
                    // the task before it is shown, and this screen then finishes.
                    Intent intent = new Intent(PhoneVerificationActivity.this,LoginByCodeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the countdown makes its sleep throw, which ends the loop so no more ticks
        // reach the handler.
        if (mBtnthread != null) {
            mBtnthread.interrupt();
            mBtnthread = null;
        }
    }

    /**
     * Posts one tick per second to handler, counting down from 30 to 0.
     */
    class threadBtn extends Thread {

        @Override
        public void run() {
            // The loop runs for counts 30 through 0, so it sends 31 messages over about 30
            // seconds; the final 0 makes the handler reset the button.
            int count = 30;
            try {
                while (count >= 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = count;
                    handler.sendMessage(msg);
                    count--;
                    sleep(1000);
                }
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests a text code at an address built from the phone number and reacts to the send status
     * in the reply.
     */
    private void sendPhoneCode(String address){
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.oldSignPostNoParamsAsyncRequest(address, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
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
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // A response status of 1 means the server answered; its data is JSON for a
                // PhoneCodeModel, whose send status picks the case below.
                if (resultModel.getResponseStatus() == 1){

                    PhoneCodeModel codeModel = new Gson().fromJson(resultModel.getData(), new TypeToken<PhoneCodeModel>() {
                    }.getType());
                    if(codeModel != null)
                    {
                        int nStatus = codeModel.getSendStatus();
                        switch(nStatus)
                        {
                            //发送失败
                            case 0:
                                isSendSuccess = false;
                                BaseApplication.showStringMsgToast("发送失败");
                                errorInfo();
                                break;
                            //发送成功
                            case 1:
                                // Storing codeId and setting the flag means the button will read
                                // as the voice option once the countdown ends. The dialog has only
                                // a positive button and ignores touches outside it.
                                isSendSuccess = true;
                                codeId = codeModel.getCodeId();
                                MyAlertDialog alertDialog = new MyAlertDialog();
                                AlertDialog dialog = alertDialog.showAlertNotNegativeDialog(PhoneVerificationActivity.this, getResources().getString(R.string.string_hint),getResources().getString(R.string.string_title_voice_verification), getResources().getString(R.string.string_determine),new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                BaseApplication.showStringMsgToast("发送成功");
                                break;
                            //发送频繁
                            case 2:
                                // Goes through handlerBtn, which stops the countdown and resets
                                // the button at once, skipping the one-second zero label that
                                // errorInfo shows.
                                isSendSuccess = false;
                                BaseApplication.showStringMsgToast("发送太频繁");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = 0;
                                handlerBtn.sendMessage(msg);
                                break;
                            //手机号码有误
                            case 3:
                                isSendSuccess = false;
                                BaseApplication.showStringMsgToast("手机号码有误");
                                errorInfo();
                                break;

                        }
                        // The keyboard is closed after any reply that parsed into a model,
                        // whatever its send status.
                        KeyBoardUtils.closeKeybord(etCode, PhoneVerificationActivity.this);
                    }
                }else {
                    // A non-1 response status is handled like a network failure: flag cleared,
                    // countdown reset and the network toast shown.
                    isSendSuccess = false;
                    errorInfo();
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                isSendSuccess = false;
                errorInfo();
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Asks for a voice call for codeId and restarts the countdown the same way. It leaves
     * isSendSuccess and codeId unchanged, so after a successful text send the button keeps
     * offering the voice option.
     */
    private void sendVoicePhoneCode(String address){
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.oldSignPostNoParamsAsyncRequest(address, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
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
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {

                    if(resultModel == null)
                        return;
                    if(resultModel.getData() == null)
                        return;
                    if(resultModel.getData().isEmpty())
                        return;

                    // The data here is a bare number rather than JSON; for example "2" shows the
                    // too-frequent toast.
                    int nCode = Integer.parseInt(resultModel.getData());

                    // Unlike the text send, none of these cases stops the countdown; only a non-1
                    // status or a transport failure resets the button.
                    switch (nCode)
                    {
                        //失败
                        case 0:
                            BaseApplication.showStringMsgToast("发送失败");
                            break;
                        //发送成功
                        case 1:
                            BaseApplication.showStringMsgToast("发送成功");
                            break;
                        //太频繁
                        case 2:
                            BaseApplication.showStringMsgToast("太频繁");
                            break;
                        //手机号码有误
                        case 3:
                            BaseApplication.showStringMsgToast("手机号码有误");
                            break;

                    }
                } else
                {
                    errorInfo();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                errorInfo();
            }
        });
    }

    /**
     * Single progress dialog for the bind request; it is built lazily and set to null on close, so
     * the next showDialog builds a fresh one.
     */
    ProgressDialog dialog = null;
    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在验证......");
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Sends the model as a UTF-8 JSON body through the other HttpUtil class's signed post and
     * shows a progress dialog while the request runs.
     */
    protected void bindDevice(String address, BindDeviceModel model) {
        RequestParams params = new RequestParams();
        String strJson = new Gson().toJson(model);

        try {
            StringEntity entity = new StringEntity(strJson, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        com.eldevio.common.mvp.HttpUtil httpUtil = new com.eldevio.common.mvp.HttpUtil();
        httpUtil.sendSignPostAsyncRequest(address,params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // Data "1" opens the main screen and finishes this one, while "0" and "2" show a
                // failure toast. Null, empty or any other data does nothing visible beyond closing
                // the dialog.
                if (resultModel.getResponseStatus() == 1) {
                        if(resultModel.getData() == null)
                            return;
                        if(resultModel.getData().isEmpty())
                            return;
                        //0 失败 1 成功
                        if(resultModel.getData().equals("1"))
                        {
                            BaseApplication.showStringMsgToast("验证成功");
                            Intent intent = new Intent(PhoneVerificationActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(resultModel.getData().equals("0"))
                        {
                            BaseApplication.showStringMsgToast("验证失败");
                        }else if(resultModel.getData().equals("2"))
                        {
                            BaseApplication.showStringMsgToast("验证失败");
                        }
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }

    /**
     * Immediate reset used for the too-frequent reply. It interrupts the countdown, sets the label
     * from isSendSuccess (the get-code label there, since that case clears the flag) and makes the
     * button clickable again.
     */
    final Handler handlerBtn = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mBtnthread != null) {
                    mBtnthread.interrupt();
                    mBtnthread = null;
                }
                if(isSendSuccess)
                    btnSendVerificationCode.setText(getResources().getString(R.string.string_voice_verification));
                else
                    btnSendVerificationCode.setText(getResources().getString(R.string.string_get_ver_code));

                btnSendVerificationCode.setClickable(true);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cancels any running countdown and posts a zero tick, which shows the zero label and a second
     * later resets the button label and clickability.
     */
    private void errorInfo(){
        if (mBtnthread != null) {
            mBtnthread.interrupt();
            mBtnthread = null;
        }

        // The tick goes to handler, not handlerBtn, so it follows the zero-second path with its
        // delayed reset.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = 0;
        handler.sendMessage(msg);
    }

}
