/*
 * Shows the signed-in user's children as a row of avatars, fills a header card for the child whose
 * id matches the global current child id, and lists that child's family members below. On
 * creation, initDate requests the child list. Its success runs addChildView, which builds one item
 * per child and starts getStudentParentsData for the matching child. A single progress dialog
 * field is shared by every request and by events, so showing and closing are counted only once
 * however many requests overlap. EventBus subscribers refresh the child list, the parent list or
 * the adapter when other screens report changes, which is why registration spans onCreate to
 * onDestroy.
 */
package patriarch.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.ChildSwitchParentAdapter;
import patriarch.baby_center.ui.activity.BabyCenterEditActivity;
import patriarch.common.ActivityCollector;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.HomePageMethod;
import patriarch.common.method.StudentMethod;
import patriarch.common.myview.CircleImageView;
import patriarch.common.myview.MyListView;
import patriarch.config.AppConfig;
import patriarch.home.entity.OldSoftInfoEntity;
import patriarch.home.login.AddRelatedPersonActivity;
import patriarch.home.util.JsonUtil;
import patriarch.home.util.PackageInfoManager;
import patriarch.home.view.DialogCustom;
import patriarch.model.CallModel;
import patriarch.model.DelRelatedModel;
import patriarch.model.EventBusModel;
import patriarch.model.EventCommonModel;
import patriarch.model.ParentModel;
import patriarch.model.UserStudentModel;
import patriarch.more.safecard.mvp.CardEventData;

public class SwitchStudentActivity extends ToolBarActivity {
    /**
     * Children returned by the server, in server order; each entry's select flag is reset by
     * addChildView to mark the current child.
     */
    ArrayList<UserStudentModel> list;
    LinearLayout llStudent;
    /**
     * Created once per initDate call and fed by getStudentParentsData; call and event updates also
     * go through it.
     */
    private ChildSwitchParentAdapter adapter;//成员列表adapter
    private TextView tvStudentName, tvBirthday, tvSchoolClass;
    MyListView listParent;
    private ImageView studentHeader;
    private String childId, userId;
    private LinearLayout llAddRelated;
    /**
     * The child shown in the header card, set by addChildView or by a tap; the edit button and the
     * parent-list isMain check read it, so it must be set before getStudentParentsData's success
     * runs.
     */
    private UserStudentModel userStudentModel = null;
    private ImageButton btnModify;
    public static final int SELECTSTUDENT = 504;
    /**
     * Passed by reference into the add-person screen's bundle, so that screen gets whatever the
     * last parent fetch left in it, with the current user first.
     */
    ArrayList<ParentModel> parentModels;
    /**
     * The one progress dialog for this screen; a null value means none is showing, which lets
     * showDialog skip a second one while a request is running.
     */
    ProgressDialog dialog = null;
    private RelativeLayout rtSwitch;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityCollector.addActivity(this);
        // Registered before any request starts, so events posted while the first load runs still
        // reach this screen; onDestroy undoes it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On versions above M, the check below also passes, and its call replaces these
            // visibility flags, leaving layout-fullscreen plus the light status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //android 6.0以上设置浅色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_switch_student);
        // Views must be bound before initDate, because initDate hands the adapter to listParent
        // and the request callbacks write into the header views.
        initViews();
        initDate();
        if (llAddRelated != null) {
            llAddRelated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SwitchStudentActivity.this, AddRelatedPersonActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is read at click time, so it holds the result of the latest parent
                    // fetch, or is empty if none has succeeded.
                    bundle.putSerializable("parent_models", parentModels);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Also run again by the type-7 common event, which replaces the list, parent list and adapter
     * with new instances and reloads from scratch.
     */
    private void initDate() {
        list = new ArrayList<>();
        parentModels = new ArrayList<>();
        // Copied from the global state here; addChildView and getStudentParentsData read the
        // global value directly rather than these fields.
        childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        adapter = new ChildSwitchParentAdapter(SwitchStudentActivity.this);
        listParent.setAdapter(adapter);
        getRelationChildList(HomePageMethod.getRelationChildList());
    }

    private void initViews() {
        if (getTitle() != null) {
            mTxtTitle.setText("选择宝宝");
        }
        llStudent = (LinearLayout) findViewById(R.id.ll_switch_student);
        studentHeader = (ImageView) findViewById(R.id.img_switch_student_header);
        tvStudentName = (TextView) findViewById(R.id.tv_switch_student_name);
        tvBirthday = (TextView) findViewById(R.id.tv_switch_student_birthday);
        tvSchoolClass = (TextView) findViewById(R.id.tv_switch_student_school);
        listParent = (MyListView) findViewById(R.id.list_switch_student_family);
        rtSwitch = (RelativeLayout) findViewById(R.id.rt_switch_student);

        scrollView = (ScrollView) findViewById(R.id.scroll_view_student);
        btnModify = (ImageButton) findViewById(R.id.img_btn_modify_student);
        llAddRelated = (LinearLayout) findViewById(R.id.ll_add_related_person);
        // Hidden until a parent fetch returns status 200, so the family section never shows for a
        // failed or pending load.
        rtSwitch.setVisibility(View.GONE);
    }

    private void showDialog() {
        // Does nothing while a dialog already exists, so a second request starting during the
        // first keeps one dialog on screen.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载......");
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is still stored when the activity is finishing, so a later closeDialog
            // still clears the field.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            // Clearing the field lets the next showDialog create a new dialog instead of treating
            // a dismissed one as still shown.
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not stay attached after the
        // activity's window is gone.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取学生列表
     */
    void getRelationChildList(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                HttpResultModel model = HttpResultInfo.strToHttpCodeData(result);
                // On success the dialog is closed here only when no child matches the current id.
                // Otherwise closing is left to getStudentParentsData, which addChildView starts
                // for the current child.
                if (model.getResponseStatus() == 200) {//请求成功
                    Gson gson = new Gson();
                    ArrayList<UserStudentModel> res = gson.fromJson(model.getData(), new TypeToken<ArrayList<UserStudentModel>>() {
                    }.getType());
                    if (res != null && res.size() > 0) {
                        // The list is replaced only when the server returns at least one child, so
                        // a failed or empty response keeps the previous avatars.
                        list.clear();
                        list.addAll(res);
                        addChildView();
                        if (!hasSelectedChild()) {
                            closeDialog();
                        }
                    } else {
                        closeDialog();
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                    closeDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });

    }


    /**
     * True once addChildView has matched a child to the global current child id; in that case a
     * parent fetch has been started and will close the dialog.
     */
    private boolean hasSelectedChild() {
        for (UserStudentModel m : list) {
            if (m.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取旧版本信息
     */
    private void getOldSoftInfo(String SoftInfoUrl) {
        patriarch.common.HttpUtil httpUtil = new patriarch.common.HttpUtil();
        httpUtil.oldSignGetAsyncRequest(SoftInfoUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("最新软件版本:" + result);
                OldSoftInfoEntity softInfo = JsonUtil.fromJson(result, new OldSoftInfoEntity(), SoftInfoUrl);
                // This endpoint reports success with status 1, unlike the 200 checked by the other
                // requests in this screen.
                if (softInfo.getResponseStatus() == 1) {
                    if (softInfo.getData() != null) {
                        Uri uri = Uri.parse(softInfo.getData().getDownloadPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.shortToastMessage(SwitchStudentActivity.this, "获取服务器数据失败！");
                    }
                } else {
                    ToastUtils.shortToastMessage(SwitchStudentActivity.this, "获取服务器数据失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed lookup is only logged, so the user sees no message and stays on this
                // screen.
                ZLog.e("登录异常:" + e.getMessage());
            }
        });
    }

    /**
     * 添加孩子头像
     */
    private void addChildView() {
        llStudent.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Captured per item so each click listener acts on its own child.
            UserStudentModel studentModel = list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_switch_student_item, null);
            TextView nameTv = (TextView) view.findViewById(R.id.activity_switch_student_item_name_tv);
            CircleImageView itemHeader = (CircleImageView) view.findViewById(R.id.activity_switch_student_item_img);
            ImageView defaultImg = (ImageView) view.findViewById(R.id.activity_switch_student_item_default_img);
            ImageLoaderEngine.getInstance().displayImage(studentModel.getStudentHeaderPhoto(), itemHeader);
            nameTv.setText(studentModel.getStudentName());
            llStudent.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the child that is already selected does nothing.
                    if (!studentModel.isSelect()) {
                        if (studentModel.getVersion() == 4) {//切换成4.0用户
                            //保存修改
                            showDialog();
                            // Stores the chosen student id under the user-info preferences before
                            // the row is rebuilt and the model is posted to other subscribers.
                            SPUtils.put(SwitchStudentActivity.this, getResources().getString(R.string.key_user_info), getResources().getString(R.string.key_StudentId), studentModel.getStudentId());
                            userStudentModel = studentModel;
                            childId = studentModel.getStudentId();
                            llStudent.removeAllViews();
                            // The rebuild picks the selected child by the global current child id,
                            // not by the childId field set just above.
                            addChildView();
                            // The dialog shown above is left open here; closing depends on a later
                            // parent fetch or on the type-1 delete event.
                            EventBus.getDefault().post(studentModel);
                            if (studentModel.getIsMain() == 1) {
                                llAddRelated.setVisibility(View.VISIBLE);
                            } else {
                                llAddRelated.setVisibility(View.GONE);
                            }

                        } else {
                            new DialogCustom(SwitchStudentActivity.this).setTitle("温馨提示")
                                    .setMsg(studentModel.getStudentName() + "所在幼儿园暂未使用在成长4.0，查看相关信息将切换为指定版本，是否切换？")
                                    .setLeft("取消")
                                    .setRight("确定")
                                    .setActionLister(new DialogCustom.ActionLister() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog) {
                                            dialog.dismiss();
                                            //判断是否安装
                                            if (PackageInfoManager.checkInstalled(SwitchStudentActivity.this, "com.grwoing")) {
                                                Intent retIntent = getPackageManager().getLaunchIntentForPackage("com.grwoing");
                                                startActivity(retIntent);
                                                dialog.dismiss();
                                                finish();
                                            } else {
                                                String oldSoftInfoUrl = SoftMethod.getOldSoftInfo(AppConfig.Old_AppID);
                                                getOldSoftInfo(oldSoftInfoUrl);
                                            }
                                        }
                                    }).show();
                        }

                    }

                }
            });
            // Only a child whose id equals the global current id fills the header; if none
            // matches, no parent fetch starts and the header keeps earlier values.
            if (GlobalVariable.getGlobalVariable().getCurrentChildId().equals(studentModel.getStudentId())) {
                studentModel.setSelect(true);
                tvStudentName.setText(studentModel.getStudentName());
                defaultImg.setVisibility(View.VISIBLE);
                // The server birthday has a T between date and time, so it is replaced by a space
                // to fit the pattern; yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss and is shown
                // as yyyy年MM月dd日.
                Date date = DateUtil.stringtoDate(studentModel.getBirthday().replace("T", " "), "yyyy-MM-dd HH:mm:ss");
                String dateString = DateUtil.dateToString(date, "yyyy年MM月dd日");
                tvBirthday.setText(dateString);
                String schoolName = studentModel.getSchoolName();
                String schoolField = schoolName == null ? "" : studentModel.getSchoolName();
                String className = studentModel.getClassName() == null ? "" : studentModel.getClassName();
                // Missing names become empty strings, so a null school with a class named A shows
                // as a space followed by A.
                tvSchoolClass.setText(schoolField + " " +className);
                ImageLoaderEngine.getInstance().displayCircularImage(studentModel.getStudentHeaderPhoto(), studentHeader);
                userStudentModel = studentModel;
                // Only a main guardian (isMain 1) sees the add-related-person row.
                if (studentModel.getIsMain() == 1) {
                    llAddRelated.setVisibility(View.VISIBLE);
                } else {
                    llAddRelated.setVisibility(View.GONE);
                }
                // Started here, after userStudentModel is set, because its success reads
                // userStudentModel's isMain and student id.
                getStudentParentsData();

                //跳转到编辑界面
                btnModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SwitchStudentActivity.this, BabyCenterEditActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("child_information", userStudentModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else {
                defaultImg.setVisibility(View.GONE);
                studentModel.setSelect(false);
            }
        }
    }

    /**
     * 获取学生家长信息
     */
    private void getStudentParentsData() {
        String url = StudentMethod.getParentByStudent(GlobalVariable.getGlobalVariable().getCurrentChildId());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = responseInfo.result.trim();
                HttpResultModel model = HttpResultInfo.strToHttpCodeData(response);
                ZLog.d("家长信息" + response);
                // Closed before the status check, so the dialog goes away on success and on a
                // server error alike.
                closeDialog();
                if (model.getResponseStatus() == 200) {//成功
                    rtSwitch.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ArrayList<ParentModel> res = gson.fromJson(model.getData(), new TypeToken<ArrayList<ParentModel>>() {
                    }.getType());
                    if (res != null && res.size() > 0) {
                        parentModels.clear();
                        ParentModel account = null;
                        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                        // Moves the current user's own record to the front; for [P1, me, P3] the
                        // loop removes index 1, leaving [P1, P3], and the insert at 0 gives [me,
                        // P1, P3].
                        for (int i = 0; i < res.size(); i++) {
                            if (res.get(i).getUserId().equals(userId)) {
                                account = res.get(i);
                                res.remove(i);
                                // Only the first record with a matching user id is moved; any
                                // later duplicate stays in place.
                                break;
                            }
                        }
                        parentModels.addAll(res);
                        if (account != null) {
                            parentModels.add(0, account);
                        }
                        boolean isMain = (userStudentModel.getIsMain() == 1);
                        // The adapter gets the main-guardian flag and student id, presumably to
                        // decide per-row actions; the flag comes from the child in the header.
                        adapter.addModels(parentModels, isMain, userStudentModel.getStudentId());
                        adapter.notifyDataSetChanged();
                        //滚动到顶部
                        scrollView.smoothScrollTo(0, 0);
                    }
                } else {
                    BaseApplication.showStringMsgToast("获取数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallModel(CallModel model) {
        // Call updates posted elsewhere are passed straight to the adapter on the main thread.
        adapter.changeModel(model);
    }


    /**
     * 重新绑定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCardEventData(CardEventData data) {
        // Null events are ignored; only the bind-success type reloads the parent list, which also
        // shows and closes the dialog.
        if (data == null) {
            return;
        }
        if (data.getType().equals("ADD_BIND_PARENT_SUCCESS")) {
            getStudentParentsData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Type 21 reloads the whole child list, which in turn reloads the parent list of the
        // matching child.
        if (model.getType() == 21) {
            getRelationChildList(HomePageMethod.getRelationChildList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(EventCommonModel model) {
        if (model.getType() == 7) {
            initDate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelRelatedModel(DelRelatedModel model) {
        // Lets another screen drive this screen's progress dialog: type 0 shows it, type 1 closes
        // it, and every other type is ignored.
        switch (model.getType()) {
            case 0:
                showDialog();
                break;
            case 1:
                closeDialog();
                break;
        }
    }

}
