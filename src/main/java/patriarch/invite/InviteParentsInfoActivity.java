/*
 * Collects the parent's details as the second registration step and posts the combined student
 * record. initData turns the student JSON from the previous screen back into a bean. The code
 * button requests a verification code for the entered phone and starts a 60-second countdown. The
 * complete button checks the input, then adds one parent entry and the code to that bean and posts
 * it. After success, the dialog's confirm button opens login when no token is stored, returns
 * RESULT_OK and finishes; onDestroy cancels any running countdown.
 */
package patriarch.invite;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpManager;
import com.google.gson.Gson;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.home.entity.SoftInfoEntity;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.home.util.JsonUtil;
import patriarch.invite.bean.InviteMessage;
import patriarch.invite.bean.NationBean;
import patriarch.invite.bean.RegisterStudentBean;

public class InviteParentsInfoActivity extends VBaseActivity implements View.OnClickListener {


    private EditText etName, etPhone, etIdCard, etCode;
    private RadioGroup rgView, rgMain;
    private String sexy = ""; //性别
    /**
     * isMainRelation becomes true only when the checked rg_main button's label equals "是"; with
     * nothing checked it keeps its previous value, false at first.
     */
    private String mainRelation; //主要关系
    private boolean isMainRelation;
    /**
     * Set only by picking from the relation dialog, and required before registering.
     */
    private String relation;

    private ImageView ivBack, ivComplete;
    private TextView tvChooseRelation, tvCode;
    private String isInstall;

    /**
     * Parsed from the previous screen's "student" extra, then completed here with the code and
     * parent before being posted.
     */
    private RegisterStudentBean studentBean;
    private ChooseDialogFragment chooseDialogFragment;
    /**
     * Created for each successful code request and kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected Integer getContentView() {
        return R.layout.activity_invite_parents_info;
    }

    @Override
    public void initView() {
        super.initView();
        ivBack = findViewById(R.id.iv_back);
        etName = findViewById(R.id.et_name);
        rgView = findViewById(R.id.rg_view);
        rgMain = findViewById(R.id.rg_main);
        etIdCard = findViewById(R.id.et_id_card);
        etPhone = findViewById(R.id.et_phone);
        tvChooseRelation = findViewById(R.id.tv_choose_relation);
        tvCode = findViewById(R.id.tv_code);
        etCode = findViewById(R.id.et_code);
        ivComplete = findViewById(R.id.iv_complete);
    }

    @Override
    public void initData() {
        super.initData();
        isInstall = getIntent().getStringExtra("isInstall");
        String studentStr = getIntent().getStringExtra("student");
        // The JSON comes from InviteChildrenInfoActivity.infoNext, serialized from the same
        // RegisterStudentBean class.
        studentBean = new Gson().fromJson(studentStr, RegisterStudentBean.class);
    }

    @Override
    public void initLister() {
        super.initLister();
        tvChooseRelation.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Finishing without setResult gives the caller a non-OK result, so the child
                // screen stays open for edits.
                finish();
                break;
            case R.id.tv_choose_relation:
                chooseRelation();
                break;
            case R.id.tv_code:
                String sPhoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(sPhoneNum)) {
                    ToastUtils.shortToastMessage(this, "请输入联系电话");
                    return;
                }

                // Only the length is checked, so any 11-character value is accepted.
                if (sPhoneNum.length() != 11) {
                    ToastUtils.shortToastMessage(this, "请输入正确的联系电话");
                    return;
                }

                // A tap that ClickUtils reports as a fast repeat is dropped here with no message,
                // unlike on the complete button.
                if (!ClickUtils.isFastDoubleClick(R.id.tv_code)) {
                    sendInviteMessage(etPhone.getText().toString().trim());
                }

                break;
            case R.id.iv_complete:
                // The repeat-click guard runs before validation, so a quick second tap is rejected
                // even when the first one failed validation.
                if (ClickUtils.isFastDoubleClick(R.id.iv_complete)) {
                    ToastUtils.shortToastMessage(this, "请勿连续点击");
                    return;
                }
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.shortToastMessage(this, "请输入姓名");
                    return;
                }
                String PhoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(PhoneNum)) {
                    ToastUtils.shortToastMessage(this, "请输入联系电话");
                    return;
                }

                if (PhoneNum.length() != 11) {
                    ToastUtils.shortToastMessage(this, "请输入正确的联系电话");
                    return;
                }

                int radioID = rgView.getCheckedRadioButtonId();
                if (radioID != -1) {
                    sexy = ((RadioButton) findViewById(radioID)).getText().toString().trim();
                }
                int checkedRadioButtonId = rgMain.getCheckedRadioButtonId();
                if (checkedRadioButtonId != -1) {
                    mainRelation = ((RadioButton) findViewById(checkedRadioButtonId)).getText().toString().trim();
                    if (mainRelation.equals("是")) {
                        isMainRelation = true;
                    } else {
                        isMainRelation = false;
                    }
                }

                if (TextUtils.isEmpty(relation)) {
                    ToastUtils.shortToastMessage(this, "请选择幼儿关系");
                    return;
                }

                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.shortToastMessage(this, "请输入验证码");
                    return;
                }

                // The parent's ID card is not checked and may be sent empty.
                String idCard = etIdCard.getText().toString().trim();
                RegisterStudentBean.RegisterParents parents = new RegisterStudentBean.RegisterParents();
                parents.setName(name);
                parents.setPhone(PhoneNum);
                parents.setIdCard(idCard);
                parents.setSex(sexy);
                parents.setRelation(relation);
                parents.setMain(isMainRelation);

                // Each submission registers exactly one parent.
                List<RegisterStudentBean.RegisterParents> list = new ArrayList<>();
                list.add(parents);

                studentBean.setCode(code);
                // Code type 0 matches the 0 passed in InviteMessage when the code was requested.
                studentBean.setCodeType(0);
                studentBean.setRegisterParents(list);
                registerStudent(studentBean);

                break;
            default:
                break;
        }
    }

    private void registerStudent(RegisterStudentBean studentBean) {
        String json = new Gson().toJson(studentBean);
        String url = SoftMethod.getRegisterStudent();
        HttpManager.getInstance().post(url, json,new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                SoftInfoEntity softInfoEntity = JsonUtil.fromJson(result, new SoftInfoEntity(), url);
                // Only a 200 code counts as success. Otherwise the server message is shown, and ""
                // + turns a null message into the text "null".
                if (softInfoEntity.getCode() == 200) {
                    ToastUtils.shortToastMessage(InviteParentsInfoActivity.this, "注册成功");
                    showDialogPwd();
                } else {
                    ToastUtils.shortToastMessage(InviteParentsInfoActivity.this, "" + softInfoEntity.getMessage());
                }
            }

            @Override
            public void onError(int resultCode, String resultMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /*发送验证码*/
    private void sendInviteMessage(String phone) {
        InviteMessage inviteMessage = new InviteMessage(phone, 0);
        String json = new Gson().toJson(inviteMessage);
        String url = SoftMethod.getRegisterCode();
        HttpManager.getInstance().post(url, json, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d("leviresult===" + result);
                SoftInfoEntity softInfoEntity = JsonUtil.fromJson(result, new SoftInfoEntity(), url);
                if (softInfoEntity.getCode() == 200) {
                    // The button stays disabled until the countdown ends, which blocks new
                    // requests for 60 seconds; after a failed request it stays enabled.
                    tvCode.setEnabled(false);
                    ToastUtils.shortToastMessage(InviteParentsInfoActivity.this, "验证码发送成功");
                    // Counts down 60000 ms in 1000 ms steps. onTick shows whole seconds left by
                    // integer division, so 59400 ms becomes "59s".
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String value = (millisUntilFinished / 1000) + "s";
                            tvCode.setText(value);
                        }

                        @Override
                        public void onFinish() {
                            tvCode.setText("发送验证码");
                            tvCode.setEnabled(true);
                        }
                    };
                    countDownTimer.start();
                } else {
                    ToastUtils.shortToastMessage(InviteParentsInfoActivity.this, softInfoEntity.getMessage());
                }
            }

            @Override
            public void onError(int resultCode, String resultMsg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void chooseRelation() {
        String url = SoftMethod.getRelationList();
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // The relation list reuses NationBean and the same choice dialog as the nation
                // picker on the previous screen.
                NationBean nationBean = JsonUtil.fromJson(result, new NationBean(), url);
                if (nationBean.getCode() == 200) {
                    List<NationBean.Data> list = nationBean.getData();
                    chooseDialogFragment = new ChooseDialogFragment();
                    chooseDialogFragment.setNationList(list);
                    chooseDialogFragment.setItemClickListener((itemId, name, code) -> {
                        tvChooseRelation.setText(name);
                        // Stores the display name, which is what the relation check in onClick
                        // requires.
                        relation = name;
                    });
                    chooseDialogFragment.show(getSupportFragmentManager(), "editItemDialogFragment");
                }
            }

            @Override
            public void onError(int resultCode, String resultMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    private void showDialogPwd() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = this.getLayoutInflater().inflate(R.layout.dialog_bind_children_card, null);
        builder.setView(inflate);
        TextView tvConfirm = inflate.findViewById(R.id.tv_confirm);
        TextView tvCardNo = inflate.findViewById(R.id.tv_cardNo);
        AlertDialog dialog = builder.create();
        // Shows a fixed initial-password text in the dialog after registration.
        tvCardNo.setText("初始密码：" + "666666");
        // Confirm opens the login screen when no token is stored, then returns RESULT_OK, which
        // makes InviteChildrenInfoActivity finish without opening login again.
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (TextUtils.isEmpty(LocalStorage.getToken())) {
                startActivity(new Intent(InviteParentsInfoActivity.this, LoginByCodeActivity.class));
            }
            setResult(RESULT_OK);
            finish();
        });
        // Outside taps do not dismiss the dialog; only the confirm button sets RESULT_OK and
        // finishes.
        dialog.setCanceledOnTouchOutside(false);
        // The window background is made transparent, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from writing to tvCode after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
