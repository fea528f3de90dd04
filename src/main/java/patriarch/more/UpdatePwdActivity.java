/*
 * Lets the signed-in user change their password: three fields take the old password, the new one
 * and a repeat of the new one, and the confirm button sends a POST once all three are non-blank
 * and pass local checks. Text watchers keep the clear icons, the show-password icon and the
 * button's selected state in step with the fields, and the eye toggle switches all three fields
 * between WordReplacement and plain-text display. On a success code the screen either opens
 * ConfirmChildInfoActivity (welcome flow) or shows a fixed dialog that posts an EventBus event,
 * opens the code login screen and finishes this screen and MainActivity. The activity is
 * registered on the default EventBus from onCreate to onDestroy and closes itself when the
 * recover-password-from-settings event arrives.
 */
package patriarch.more;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.DesCryptoTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.ActivityCollector;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.WordReplacement;
import patriarch.common.method.LaunchMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.home.MainActivity;
import patriarch.home.login.ConfirmChildInfoActivity;
import patriarch.home.login.GetVerificationCode;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.model.EventBusModel;
import patriarch.model.UpdatePasswordModel;
import patriarch.teachermanage.model.E_Eventbus_Type;

/**
 * Implements OnClickListener itself, so one onClick dispatches by view id for the two clear icons,
 * the eye toggle, the confirm button and the find-password link.
 */
public class UpdatePwdActivity extends ToolBarActivity implements View.OnClickListener {

    EditText etOld, etNew, etConfirm;
    TextView btn;
    /**
     * Filled from the launching intent's "UpdateWpd" extra in initData; it stays 0 when there are
     * no extras or the key is absent.
     */
    int UpdateWpd = 0;
    /**
     * When extras exist but lack the key, Bundle.getString returns null and replaces this empty
     * default.
     */
    String StudentID = "";
    String Phone = "";
    /**
     * Created lazily by showDialog and set back to null by closeDialog, so each request after a
     * finished one gets a new ProgressDialog.
     */
    ProgressDialog dialog = null;
    private ImageView mImgSeePassword;
    private ImageView mImgClear;
    private ImageView mImgClearConfirm;
    private TextView tvFindPassword;
    /**
     * 密码锁状态
     */
    private boolean eyeOpen;

    /**
     * 是否从欢迎页进入
     */
    private boolean isFromWelcom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; it lets onEventBusModel receive posts while
        // this screen exists.
        EventBus.getDefault().register(this);
        // Above API 23 the window drops the translucent status flag and draws its own transparent
        // status bar background, so the layout can extend beneath it.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // setSystemUiVisibility replaces the whole flag set, so from API 23 on the final flags are
        // layout-fullscreen plus dark status-bar icons, without the LAYOUT_STABLE flag set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ActivityCollector.addActivity(this);
        // The layout must be set before initView, which looks up every view by id; initData only
        // reads extras, so it can follow.
        setContentView(R.layout.update_pwd_activity);
        initView();
        initData();
    }

    private void initData() {
        Bundle userBundle = getIntent().getExtras();//接收上个页面传递过来的值
        if (userBundle != null) {
            // Decides the success path in updatePassword: true sends the user on to
            // ConfirmChildInfoActivity instead of showing the success dialog.
            isFromWelcom = userBundle.getBoolean("is_from_welcom", false);
            UpdateWpd = userBundle.getInt("UpdateWpd", 0);
            StudentID = userBundle.getString("StudentID");
            Phone = userBundle.getString("Phone");
        }
    }

    private void initView() {
        // mTxtTitle comes from ToolBarActivity and shows the activity's title when one is set.
        if (getTitle() != null) mTxtTitle.setText(getTitle().toString());
        etOld = findViewById(R.id.update_pwd_activity_old_ed);
        etNew = findViewById(R.id.update_pwd_activity_new_ed);
        etConfirm = findViewById(R.id.update_pwd_activity_new_consistent_ed);
        btn = findViewById(R.id.update_pwd_activity_confirm_btn);

        mImgSeePassword = findViewById(R.id.img_see_password);
        mImgClear = findViewById(R.id.img_clear);
        mImgClearConfirm = findViewById(R.id.img_clear_confirm);
        tvFindPassword = findViewById(R.id.find_password);
        // All three icons start hidden; the watchers below show each one only while its field has
        // non-blank text.
        mImgClear.setVisibility(View.GONE);
        mImgClearConfirm.setVisibility(View.GONE);
        mImgSeePassword.setVisibility(View.GONE);
        mImgClear.setOnClickListener(this);
        mImgClearConfirm.setOnClickListener(this);
        mImgSeePassword.setOnClickListener(this);
        btn.setOnClickListener(this);
        tvFindPassword.setOnClickListener(this);

        // Every field starts in WordReplacement mode to match eyeOpen's default of false;
        // setEyeOpen and setEyeClose swap this later.
        etOld.setTransformationMethod(new WordReplacement());
        etNew.setTransformationMethod(new WordReplacement());
        etConfirm.setTransformationMethod(new WordReplacement());

        etOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A field holding only spaces counts as empty, so "   " hides the icon just like
                // "". The eye icon follows only the old-password field, although the toggle
                // changes all three fields.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mImgSeePassword.setVisibility(View.VISIBLE);
                } else {
                    mImgSeePassword.setVisibility(View.GONE);
                }
                // Each watcher recomputes the button's selected look after every edit, so it
                // reflects the latest state of all three fields.
                setJudgeBtnTrue();
            }
        });

        etNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // Shown only while the new-password field holds non-blank text; tapping it
                    // calls setClearText(etNew).
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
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
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // Same rule for the confirm field; tapping this icon calls
                    // setClearText(etConfirm).
                    mImgClearConfirm.setVisibility(View.VISIBLE);
                } else {
                    mImgClearConfirm.setVisibility(View.GONE);
                }
                setJudgeBtnTrue();
            }
        });

    }

    //完成功能
    private void setTrue() {
        // All three values are trimmed before the checks and before encoding, so leading or
        // trailing spaces never reach the request.
        String oldCode = etOld.getText().toString().trim();
        String newCode = etNew.getText().toString().trim();
        String confirmCode = etConfirm.getText().toString().trim();

        //判断新密码与原密码不同
        if (oldCode.equals(newCode)) {
            // Checks run in order and stop at the first failure with one toast each: same as old,
            // then length, then confirmation mismatch.
            BaseApplication.showStringMsgToast("新密码不能与旧密码一样");
            return;
        }
        // Both bounds are inclusive on the trimmed text: 8 and 16 characters pass, 7 or 17 fail;
        // e.g. new "abc123" (6 chars) stops here with the length toast.
        if (newCode.length() < 8 || newCode.length() > 16) {
            BaseApplication.showResIdMsgToast(R.string.string_pwd_length);
            return;
        }
        // Compared after trimming, so "pass1234 " and "pass1234" count as equal.
        if (!newCode.equals(confirmCode)) {
            BaseApplication.showResIdMsgToast(R.string.string_pwd_consistent);
            return;
        }
        // Any exception while encoding or building the request is only printed: no toast appears
        // and no request is sent.
        try {
            UpdatePasswordModel model = new UpdatePasswordModel();
            // The new password goes through DesCryptoTools.encode and is upper-cased, while the
            // old one goes through ApiHttpSign.MD5, so the model carries two different encodings.
            model.setNewPassword(DesCryptoTools.encode(newCode).toUpperCase());
            model.setOldPassword(ApiHttpSign.MD5(oldCode));
            model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
            updatePassword(LaunchMethod.updatePassword(), model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any result from any activity started for a result sets RESULT_OK and closes this screen,
     * whatever requestCode or resultCode arrives.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    protected void updatePassword(String url, UpdatePasswordModel model) {
        HttpUtil http = new HttpUtil();

        RequestParams p = new RequestParams();
        // Gson turns the model's fields into JSON, which becomes the UTF-8 body of an asynchronous
        // POST through HttpUtil.sendSignPostAsyncRequest.
        String json = new Gson().toJson(model);
        try {
            p.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        http.sendSignPostAsyncRequest(url, p, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog appears when the request starts, and both onSuccess and
                // onFailure close it.
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                closeDialog();
                // Two levels of status: responseStatus 1 means the call was handled and the data
                // string holds the outcome code; any other responseStatus shows the generic
                // failure toast.
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(arg0.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    // With null or empty data nothing is shown at all; the progress dialog is
                    // already closed.
                    if (resultModel.getData() != null && !resultModel.getData().isEmpty()) {
                        // Outcome codes: 0 wrong old password, 1 changed, 2 failed. For example,
                        // data "1" with isFromWelcom false leads to the success dialog, while an
                        // unlisted code such as "3" does nothing.
                        int statusCode = Integer.parseInt(resultModel.getData());
                        switch (statusCode) {
                            case 0:
                                BaseApplication.showStringMsgToast("原密码错误");
                                break;
                            case 1:
                                // From the welcome flow this screen stays open beneath
                                // ConfirmChildInfoActivity and no event is posted.
                                if(isFromWelcom){
                                    Intent intent = new Intent(UpdatePwdActivity.this, ConfirmChildInfoActivity.class);
                                    startActivity(intent);
                                }else{
                                    AlertDialog dialog;
                                    dialog = new MyAlertDialog().showAlertDialog(UpdatePwdActivity.this, "提示", "密码修改成功！", "确定", "", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            EventBusModel model = new EventBusModel();
                                            // The event carries the enum ordinal, so receivers
                                            // must compare against E_Eventbus_Type ordinals; this
                                            // activity also receives the post, but its handler
                                            // ignores this type.
                                            model.setType(E_Eventbus_Type.修改密码成功.ordinal());
                                            EventBus.getDefault().post(model);
                                            //修改完密码跳转到登录页，同时关闭首页
                                           Intent intent = new Intent(UpdatePwdActivity.this, LoginByCodeActivity.class);
                                            // FLAG_ACTIVITY_SINGLE_TOP reuses LoginByCodeActivity
                                            // only if it is already at the top of the task,
                                            // instead of creating a second copy.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            UpdatePwdActivity.this.startActivity(intent);
                                            UpdatePwdActivity.this.finish();
                                            // MainActivity is closed through its static instance,
                                            // so the home screen does not remain behind the login
                                            // screen.
                                            MainActivity.instance.finish();
                                        }
                                    });
                                    // Together these calls leave the button as the only way to
                                    // dismiss the dialog, so the navigation in its onClick always
                                    // runs.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();

                                }
                                break;
                            case 2:
                                BaseApplication.showStringMsgToast("修改失败");
                                break;
                            default:
                                break;
                        }
                    }

                } else {
                    BaseApplication.showStringMsgToast("修改失败");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure shows the generic error toast and leaves all fields as typed,
                // so the user can retry.
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }

    private void showDialog() {
        // Creates the dialog only when none exists, so repeated starts reuse one instance.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在保存...");
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Nulling lets the next showDialog build a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_clear) {
            setClearText(etNew);
        } else if (id == R.id.img_clear_confirm) {
            setClearText(etConfirm);
        } else if (id == R.id.img_see_password) {
            //点击密码锁
            if (eyeOpen) {
                // eyeOpen holds the current mode, so each tap flips all three fields together.
                setEyeClose();
            } else {
                setEyeOpen();
            }
        } else if (id == R.id.update_pwd_activity_confirm_btn) {
            //确认按钮
            if (isClick()) {
                // The same non-blank check that drives the button's look guards the action, so a
                // tap with any empty field does nothing.
                setTrue();
            }
        } else if (id == R.id.find_password) {
            Intent intent = new Intent(UpdatePwdActivity.this, GetVerificationCode.class);
            // These extras are passed to GetVerificationCode; if the 从设置找回密码成功 event is posted
            // later, onEventBusModel closes this screen.
            intent.putExtra("CodeType", 1);
            intent.putExtra("is_from_setting", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    private void setClearText(TextView textView) {
        // Clearing fires the field's watcher, which hides its clear icon and refreshes the button;
        // the transformation is then re-applied to match the current eye mode.
        textView.setText("");
        if (eyeOpen) {
            textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            textView.setTransformationMethod(new WordReplacement());
        }
    }

    /**
     * 以明文显示三个密码输入框
     */
    private void setEyeOpen() {
        eyeOpen = true;
        mImgSeePassword.setImageResource(R.drawable.set_icon_up);
        // HideReturnsTransformationMethod shows the characters as typed, which is the plain-text
        // mode.
        this.etOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        this.etNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        this.etConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Swapping the transformation can move the cursor, so each field's selection is put back
        // after its last character.
        etOld.setSelection(etOld.getText().length());
        etNew.setSelection(etNew.getText().length());
        etConfirm.setSelection(etConfirm.getText().length());
    }

    private void setEyeClose() {
        eyeOpen = false;
        mImgSeePassword.setImageResource(R.drawable.set_icon_down);
        // Each field gets its own new WordReplacement instance, as in initView and setClearText.
        this.etOld.setTransformationMethod(new WordReplacement());
        this.etNew.setTransformationMethod(new WordReplacement());
        this.etConfirm.setTransformationMethod(new WordReplacement());
        etOld.setSelection(etOld.getText().length());
        etNew.setSelection(etNew.getText().length());
        etConfirm.setSelection(etConfirm.getText().length());
    }

    private void setJudgeBtnTrue() {
        // Uses selected, not enabled: the button stays clickable, and onClick re-checks isClick.
        btn.setSelected(isClick());
    }

    private boolean isClick() {
        String oldCode = etOld.getText().toString().trim();
        String newCode = etNew.getText().toString().trim();
        String confirmCode = etConfirm.getText().toString().trim();
        // Only checks that no field is blank; the length, difference and match rules are left to
        // setTrue.
        return !TextUtils.isEmpty(oldCode) && !TextUtils.isEmpty(newCode) && !TextUtils.isEmpty(confirmCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so finish() can be called directly whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Matched by ordinal; only the 从设置找回密码成功 type closes this screen, and all other types are
        // ignored.
        if (model.getType() == E_Eventbus_Type.从设置找回密码成功.ordinal()) {
            finish();
        }
    }

}
