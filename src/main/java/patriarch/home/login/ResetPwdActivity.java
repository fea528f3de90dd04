/*
 * Lets a user choose a new password by typing it twice, checks it on the device and sends it to
 * the server. The text watchers on both fields show or hide the eye and clear icons and mark the
 * confirm button as selected through isClick. A tap on that button runs setTrue, which checks
 * length and equality, DES-encodes and uppercases the password, builds a request with the phone
 * number taken from the intent extras, and posts it. On success, the flags read in initData decide
 * what happens next. The progress dialog field is shared between the request's start and its
 * completion callbacks.
 */
package patriarch.home.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.DesCryptoTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.ActivityCollector;
import patriarch.common.BaseApplication;
import patriarch.common.HttpUtil;
import patriarch.common.KeyBoardUtils;
import patriarch.common.WordReplacement;
import patriarch.common.method.LaunchMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.home.MainActivity;
import patriarch.model.EventBusModel;
import patriarch.teachermanage.model.E_Eventbus_Type;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; when true, a successful change posts an event and leads to
     * LoginByCodeActivity instead of returning a result.
     */
    public static final String IS_FROM_SETTING = "is_from_setting";

    private EditText etNew;
    private EditText etConfirm;
    /**
     * Whether the passwords are shown as plain text; starts false, and setClearText reads it to
     * put back the matching transformation.
     */
    private boolean eyeOpen;
    private Button btn;
    private ImageView mImgSeePassword;
    private ImageView mImgClear;
    /**
     * Filled from the "Phone" extra and stays "" when there are no extras; spaces are stripped
     * before it goes into the request.
     */
    private String Phone = "";
    /**
     * When true, the back key is blocked, and a successful change returns to MainActivity and
     * closes the collected activities.
     */
    private boolean isFromConfirmChild;
    private boolean isFromSetting;
    private RelativeLayout mReReturn;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above API level M the status bar is made transparent and content is drawn behind it; the
        // M-and-up call below then replaces the visibility flags with a light status bar plus
        // fullscreen layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.reset_pwd_activity);

        // initView must run first, because initData uses the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        mTvTitle.setText("修改密码");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Phone = extras.getString("Phone");
            isFromConfirmChild = extras.getBoolean("is_from_confirm_child", false); // 是否从设置孩子信息界面跳转
            isFromSetting = extras.getBoolean(IS_FROM_SETTING, false); // 是否从设置界面忘记密码界面跳转
        }

        //  清除密码和查看密码的按钮隐藏
        mImgClear.setVisibility(View.GONE);
        // Both icons start hidden and appear only once their field holds non-blank text.
        mImgSeePassword.setVisibility(View.GONE);

        etNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a field holding only spaces counts as empty and the eye icon stays
                // hidden.
                String pass = s.toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    mImgSeePassword.setVisibility(View.GONE);
                } else {
                    mImgSeePassword.setVisibility(View.VISIBLE);
                }
                // Re-checks both fields after every edit so the button's selected look follows the
                // current input.
                setJudgeBtnTrue();
            }
        });

        etConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the confirm field only, because it clears only that
                // field.
                String pass = s.toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    mImgClear.setVisibility(View.GONE);
                } else {
                    mImgClear.setVisibility(View.VISIBLE);
                }
                setJudgeBtnTrue();
            }
        });
        mImgSeePassword.setOnClickListener(this);
        mImgClear.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key is handled only once; both branches return true, so
        // the system back action never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isFromConfirmChild) {
                finish();
            } else {
                BaseApplication.showStringMsgToast("当前界面禁止返回");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the request string built by setTrue; the progress dialog opens in onStart and is
     * closed on both success and failure.
     */
    private void updatePasswordDirectly(String createStr) {
        new HttpUtil().oldSignPostNoParamsAsyncRequest(createStr, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                // Success needs status 1 and data equal to "true"; any other status or data gives
                // the same failure toast.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData().equals("true")) {   //修改成功
                        // Opens MainActivity as single-top, finishes this screen, then finishes
                        // every activity held by ActivityCollector.
                        if (isFromConfirmChild) {
                            Intent intent = new Intent(ResetPwdActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                            ActivityCollector.finishAll();
                        } else {
                            successPrompt();  //修改成功后的提示
                        }
                    } else {    //修改失败
                        BaseApplication.showStringMsgToast("修改密码失败");
                    }
                } else {
                    BaseApplication.showStringMsgToast("修改密码失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }

    private void successPrompt() {
        // A dialog with only a confirm button, since the negative text is empty; the click handler
        // decides where to go after the change.
        AlertDialog alertDialog = new MyAlertDialog().showAlertDialog(this, "提示", "密码修改成功！", "确定", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KeyBoardUtils.closeKeybord(etConfirm, ResetPwdActivity.this);
                // Reset started from settings: posts the matching event type, opens
                // LoginByCodeActivity, and finishes both this screen and the MainActivity
                // instance.
                if (isFromSetting) {
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setType(E_Eventbus_Type.从设置找回密码成功.ordinal());
                    EventBus.getDefault().post(eventBusModel);
                    Intent intent = new Intent(ResetPwdActivity.this, LoginByCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    MainActivity.instance.finish();
                } else  {
                    // Any other caller gets RESULT_OK so it can act on the changed password.
                    ResetPwdActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        // Not cancellable by an outside touch or the back key, so the user must press the button
        // to move on.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Created lazily and set back to null on close, so each request gets a new ProgressDialog.
     */
    ProgressDialog dialog = null;

    private void showDialog() {
        // Skipped while finishing, so no dialog is attached to a window that is going away.
        if (!this.isFinishing()) {
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setMessage("正在加载");
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
        }
    }

    private void closeDialog() {
        if (!this.isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear:
                // Clears only the confirm field; the new-password field is left as it is.
                setClearText(etConfirm);
                break;
            case R.id.img_see_password:
                if (eyeOpen) {
                    setEyeClose();
                } else {
                    setEyeOpen();
                }
                break;
            case com.melvelor.patriarch.R.id.re_return:
                finish();
                break;
            case R.id.reset_pwd_activity_confirm_btn:
                // The button stays clickable even when it is not selected, so both fields are
                // checked for content again here; setTrue applies the stricter checks.
                if (isClick()) {
                    setTrue();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties the field and puts back the transformation that matches eyeOpen: plain text when
     * open, WordReplacement masking when closed.
     */
    private void setClearText(TextView editText) {
        editText.setText("");
        if (eyeOpen) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(new WordReplacement());
        }
    }

    private void setTrue() {
        String pwdNew = etNew.getText().toString().trim();
        String pwdConfirm = etConfirm.getText().toString().trim();

        // Works on the trimmed length, so 7 characters are rejected, while 8 and 16 are accepted;
        // surrounding spaces do not count.
        if (pwdNew.length() < 8 || pwdNew.length() > 16) {
            BaseApplication.showResIdMsgToast(R.string.string_pwd_length);
            return;
        }

        if (!pwdNew.equals(pwdConfirm)) {
            BaseApplication.showStringMsgToast("两次密码输入不一致");
            return;
        }
        // The confirm value, already proven equal to the new one, is encoded; any exception is
        // only printed, so no request is sent and no toast is shown.
        try {
            String updatePassword=  LaunchMethod.updatePasswordDirectly(Phone.replaceAll(" ", ""),
                    DesCryptoTools.encode(pwdConfirm).toUpperCase());
            updatePasswordDirectly(updatePassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        etNew = findViewById(R.id.reset_pwd_activity_new_ed);
        etConfirm = findViewById(R.id.reset_pwd_activity_new_consistent_ed);
        btn = findViewById(R.id.reset_pwd_activity_confirm_btn);
        mImgSeePassword = findViewById(R.id.img_see_password);
        mImgClear = findViewById(R.id.img_clear);
        // Both fields are masked with WordReplacement from the start, which matches eyeOpen
        // starting false.
        etNew.setTransformationMethod(new WordReplacement());
        etConfirm.setTransformationMethod(new WordReplacement());

        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
    }

    /**
     * Shows both passwords as plain text and swaps the icon; the cursor is moved to the end of
     * each field after the transformation changes.
     */
    private void setEyeOpen() {
        eyeOpen = true;
        mImgSeePassword.setImageResource(R.drawable.set_icon_up);
        etNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etNew.setSelection(etNew.getText().length());
        etConfirm.setSelection(etConfirm.getText().length());
    }

    private void setEyeClose() {
        eyeOpen = false;
        mImgSeePassword.setImageResource(R.drawable.set_icon_down);
        etNew.setTransformationMethod(new WordReplacement());
        etConfirm.setTransformationMethod(new WordReplacement());
        etNew.setSelection(etNew.getText().length());
        etConfirm.setSelection(etConfirm.getText().length());
    }

    /**
     * The selected state serves as the visual cue that both fields have content.
     */
    private void setJudgeBtnTrue() {
        if (isClick()) {
            btn.setSelected(true);
        } else {
            btn.setSelected(false);
        }
    }

    /**
     * True only when both trimmed fields are non-empty; length and equality are checked later in
     * setTrue.
     */
    private boolean isClick() {
        String pwdNew = etNew.getText().toString().trim();
        String pwdConfirm = etConfirm.getText().toString().trim();
        return !TextUtils.isEmpty(pwdNew) && !TextUtils.isEmpty(pwdConfirm);
    }

}
