/*
 * Collects a child's registration details as the first of two steps. initData reads the school,
 * class and install extras, then asks the server for the class name and the current school year.
 * The user picks a nation from a server list and picks the birthday and start date with one date
 * picker. On next, the name, ID length and birthday are checked, and a RegisterStudentBean is
 * passed as JSON to InviteParentsInfoActivity, started for a result. A RESULT_OK from that step
 * finishes this screen. loginOnDestroy is shared by the back button, onActivityResult and
 * onDestroy, and decides whether onDestroy still opens the login screen.
 */
package patriarch.invite;

import android.content.Intent;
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
import com.eldevio.common.utils.ToastUtils;

import java.util.List;

import patriarch.R;
import patriarch.common.CustomDatePicker;
import patriarch.common.DateUtil;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.home.util.JsonUtil;
import patriarch.invite.bean.ClassInfoBean;
import patriarch.invite.bean.NationBean;
import patriarch.invite.bean.RegisterStudentBean;
import patriarch.invite.bean.SchoolInfoBean;

public class InviteChildrenInfoActivity extends VBaseActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etNum;
    private RadioGroup rgView;
    /**
     * Unset selections stay empty strings and are sent that way; of these, only birthday must be
     * filled before moving on.
     */
    private String sexy = ""; //性别
    private String nation = "";//民族
    private String birthday ="";//生日
    /**
     * Comes from the intent and may be null; the next step's bean then receives an empty string
     * instead.
     */
    private String classId = "";
    /**
     * Filled by the date picker in its second mode (select false) and sent as the bean's addTime;
     * it is optional.
     */
    private String studyDate = "";


    private ImageView ivBack;
    private ImageView ivNext;
    private TextView tvSchoolName;
    private TextView tvChooseNation;
    private TextView tvChooseBirthday;
    private TextView tvGrade;
    private TextView tvSchoolYear;
    private TextView tvChooseDate;
    private String isInstall;
    private String schoolId;
    private String schoolName;
    private ChooseDialogFragment chooseDialogFragment;
    /**
     * Request code for the parents step; onActivityResult matches it to finish this screen after a
     * successful registration.
     */
    public final int REQUEST_FINISH_CODE = 10001;
    /**
     * Cleared where the login screen is already opened on the way out: by the back button, or by
     * the parents step after a registration.
     */
    private boolean loginOnDestroy = true;


    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_invite_children_info;
    }

    @Override
    public void initView() {
        super.initView();

        ivBack = findViewById(R.id.iv_back);
        tvSchoolName = findViewById(R.id.tv_school_name);
        etName = findViewById(R.id.et_name);

        tvChooseNation = findViewById(R.id.tv_choose_nation);
        tvChooseBirthday = findViewById(R.id.tv_choose_birthday);
        tvGrade = findViewById(R.id.tv_grade);
        etNum = findViewById(R.id.et_num);
        tvSchoolYear = findViewById(R.id.tv_school_year);
        tvChooseDate = findViewById(R.id.tv_choose_date);
        ivNext = findViewById(R.id.iv_next);
        rgView = findViewById(R.id.rg_view);
    }

    @Override
    public void initData() {
        super.initData();
        // Extras are read first because className() and getSchoolYear() build their URLs from
        // classId and schoolId.
        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");
        classId = getIntent().getStringExtra("classId");
        isInstall = getIntent().getStringExtra("isInstall");

        className();
        tvSchoolName.setText(schoolName);
        getSchoolYear();
    }


    /*请求学校学年*/
    private void getSchoolYear() {

        String url = SoftMethod.getCurrentSchoolYear(schoolId);
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // Only a 200 code with non-null data updates the label; other results and onError
                // leave it as laid out.
                SchoolInfoBean schoolInfoBean = JsonUtil.fromJson(result, new SchoolInfoBean(), url);
                if (schoolInfoBean.getCode() == 200) {
                    if (schoolInfoBean.getData() != null) {
                        String yearName = schoolInfoBean.getData().getYearName();
                        tvSchoolYear.setText(yearName);
                    }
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

    @Override
    public void initLister() {
        super.initLister();

        ivBack.setOnClickListener(this);
        tvChooseNation.setOnClickListener(this);
        tvChooseBirthday.setOnClickListener(this);
        tvChooseDate.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                // Without a stored token the login screen is opened here, and loginOnDestroy is
                // cleared so onDestroy does not open it a second time.
                if (TextUtils.isEmpty(LocalStorage.getToken())) {
                    startActivity(new Intent(this, LoginByCodeActivity.class));
                    loginOnDestroy = false;
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_choose_nation:
                chooseNation();
                break;
            case R.id.tv_choose_birthday:
                // Both pickers start from an empty time, so today is preselected; true writes
                // birthday, false writes studyDate.
                chooseBirthday("", true);
                break;
            case R.id.tv_choose_date:
                chooseBirthday("", false);
                break;
            case R.id.iv_next:
                String sName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(sName)) {
                    ToastUtils.shortToastMessage(this, "请输入孩子姓名");
                    return;
                }

                String sNum = etNum.getText().toString().trim();
                if (TextUtils.isEmpty(sNum)) {
                    ToastUtils.shortToastMessage(this, "请输入身份证号");
                    return;
                }

                // Only the length is checked, so any 18-character value passes whatever its
                // characters are.
                if (sNum.length() != 18) {
                    ToastUtils.shortToastMessage(this, "请输入正确的身份证号");
                    return;
                }

                // Sex is the checked button's label text; with nothing checked (-1), sexy keeps
                // its earlier value, which is empty at first.
                int radioID = rgView.getCheckedRadioButtonId();
                if (radioID != -1) {
                    sexy = ((RadioButton) findViewById(radioID)).getText().toString().trim();
                }

                // Sex may stay unset, but the birthday must have been picked before the bean is
                // built.
                if (TextUtils.isEmpty(birthday)) {
                    ToastUtils.shortToastMessage(this, "请选择生日");
                    return;
                }

                RegisterStudentBean bean = new RegisterStudentBean();
                bean.setName(sName);
                bean.setSchoolId(schoolId);
                bean.setSex(sexy);
                bean.setNation(nation);
                bean.setBirthday(birthday);
                bean.setIdCard(sNum);
                bean.setAddTime(studyDate);
                if (classId == null) {
                    bean.setClassId("");
                } else {
                    bean.setClassId(classId);
                }

                infoNext(bean);

                break;
            default:
                break;
        }
    }


    /**
     * The bean reaches the next activity as a JSON string under "student", which
     * InviteParentsInfoActivity parses back; isInstall is forwarded only when present.
     */
    private void infoNext(RegisterStudentBean bean) {
        Intent intent = new Intent(InviteChildrenInfoActivity.this, InviteParentsInfoActivity.class);
        String studentStr = new Gson().toJson(bean);
        intent.putExtra("student", studentStr);
        if (!TextUtils.isEmpty(isInstall)) {
            intent.putExtra("isInstall", isInstall);
        }
        startActivityForResult(intent, REQUEST_FINISH_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK comes from the parents step after a registration is confirmed, and that step
        // has already opened login if needed, so the flag is cleared before finishing. Any other
        // result keeps this screen open.
        if (requestCode == REQUEST_FINISH_CODE) {
            if (resultCode == RESULT_OK) {
                loginOnDestroy = false;
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*根据班级Id获取班级名字*/
    private void className() {
        // classId may be null when the intent lacked it; the request is still sent.
        String url = SoftMethod.getClassName(classId);
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                ClassInfoBean classInfoBean = JsonUtil.fromJson(result, new ClassInfoBean(), url);
                // Any non-200 code or missing data shows the unassigned-class text; onError leaves
                // the label unchanged.
                if (classInfoBean.getCode() == 200 && classInfoBean.getData() != null) {
                    String className = classInfoBean.getData().getClassName();
                    tvGrade.setText(className);
                } else {
                    tvGrade.setText("未分班");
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

    /*选择民族*/
    private void chooseNation() {
        String url = SoftMethod.getNationList();
        // Each click fetches the list again and builds a new dialog; nothing is cached between
        // clicks.
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                NationBean nationBean = JsonUtil.fromJson(result, new NationBean(), url);
                if (nationBean.getCode() == 200) {
                    List<NationBean.Data> list = nationBean.getData();
                    chooseDialogFragment = new ChooseDialogFragment();
                    chooseDialogFragment.setNationList(list);
                    // The chosen item's display name, not its itemId or code, is what gets stored
                    // and later sent.
                    chooseDialogFragment.setItemClickListener((itemId, name, code) -> {
                        tvChooseNation.setText(name);
                        nation = name;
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


    /**
     * 选择日期方式：
     *
     * @param select 当是true时生日
     */
    private void chooseBirthday(String time, boolean select) {
        try {
            String currentTime = DateUtil.getCurrDate("yyyy-MM-dd");
            // The range ends today; its start is today moved by -1200 through DateUtil.nextMonth,
            // formatted back to yyyy-MM-dd.
            String beginTime = DateUtil.dateToString(DateUtil.nextMonth(DateUtil.stringtoDate(currentTime, "yyyy-MM-dd"), -1200), "yyyy-MM-dd");
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    // The picked string is parsed and formatted again with yyyy-MM-dd, so the
                    // stored value always has that pattern.
                    String birth = DateUtil.dateToString(DateUtil.stringtoDate(time, "yyyy-MM-dd"), "yyyy-MM-dd");
                    if (select) {
                        birthday = birth;
                        tvChooseBirthday.setText(birthday);
                    } else {
                        studyDate = birth;
                        tvChooseDate.setText(studyDate);
                    }

                }
            }, beginTime, currentTime, "yyyy-MM-dd");

            customDatePicker.setIsLoop(false);
            customDatePicker.show(currentTime);
            customDatePicker.showSpecificTime(false);
            String current;
            // An empty time falls back to today; both callers here pass an empty string.
            if (TextUtils.isEmpty(time)) {
                current = DateUtil.getCurrDate("yyyy-MM-dd");
            } else {
                current = time;
            }
            customDatePicker.setSelectedTime(current);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Leaving this screen for good without a stored token, as with the system back key, opens the
     * login screen. A rotation does not, nor do the back button and a finished registration, which
     * have opened it already.
     */
    @Override
    protected void onDestroy() {
        if (loginOnDestroy && isFinishing() && TextUtils.isEmpty(LocalStorage.getToken())) {
            startActivity(new Intent(this, LoginByCodeActivity.class));
        }
        super.onDestroy();
    }
}
