/*
 * Merges the signed-in user with a phone number when the combine button is tapped. onCreate reads
 * two entry flags, the phone and a user id from the extras; the button posts a signed request
 * built by LaunchMethod.combineUser. The response and the flags decide the outcome: a phone login
 * path shows a dialog, stores the phone and posts it on EventBus, while the related and
 * confirm-child paths open MainActivity and call ActivityCollector.finishAll. A non-empty result
 * is required for success, and any result returned to this screen closes it with RESULT_OK.
 */
package patriarch.home.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.ActivityCollector;
import patriarch.common.BaseApplication;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.LaunchMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.home.MainActivity;

/**
 * 合并用户界面
 */
public class CombineUserActivity extends ToolBarActivity{
    Button btnCombine;
    //从关联页面跳转来的
    private boolean isFromRelated;
    //从自动登录页面跳转过来
    private boolean isFromConfrimChild;

    private String userId;

    /**
     * Starts empty but is overwritten from the extras, and getString gives null when the Phone key
     * is absent, hence the null checks where it is saved.
     */
    String Phone="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


        setContentView(R.layout.combine_user_activity);

        if (getTitle() != null){
            mTxtTitle.setText(getTitle().toString());
        }
        btnCombine = (Button) findViewById(R.id.combine_user_activity_btn);

        // Without extras both flags stay false and userId stays null, which later leads to the
        // phone login path.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            isFromRelated=bundle.getBoolean("is_from_add_related",false);
            isFromConfrimChild=bundle.getBoolean("is_from_confirm_child",false);
            Phone=bundle.getString("Phone");
            // Defaults to an empty string when the key is missing from the extras.
            userId=bundle.getString("add_related_user_id","");
        }

        btnCombine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入合并页面再次合并用户

                if(getIntent().getStringExtra("Phone")!=null){
                    combineUser(LaunchMethod.combineUser(getIntent().getStringExtra("Phone"),userId));
                }
            }
        });

    }

    /**
     * 合并用户
     */
    private void combineUser(String url){

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result.trim();
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(jsonStr);
                int responseStatus = httpResultModel.getResponseStatus();

                if (responseStatus == 1){ //成功
                    // This local hides the field; success needs status 1 and a non-empty data
                    // value.
                    String userId = httpResultModel.getData() == null ? null : httpResultModel.getData().toString();

                    if (userId != null && !userId.isEmpty()){
                        // Both flags false means the screen came from phone login: the dialog
                        // closes this screen on 确定, the phone or an empty string is stored under
                        // the user info preferences, and the same value is posted on EventBus.
                        if (!isFromRelated&&!isFromConfrimChild){
                            //手机号登录过来，合并用户
                            new MyAlertDialog().showAlertDialog(CombineUserActivity.this,
                                    getResources().getString(R.string.string_hint),
                                    getResources().getString(R.string.string_phone_combine_login),getResources().
                                            getString(R.string.string_determine), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();

                            //保存手机号
                            SPUtils.put(CombineUserActivity.this, GetResourcesUtils.getResourcesString
                                            (CombineUserActivity.this, R.string.key_user_info),
                                    GetResourcesUtils.getResourcesString(CombineUserActivity.this, R.string.key_phone),Phone==null?"":Phone);
                            EventBus.getDefault().post(Phone != null ? Phone : "");
                                return;
                        }else {
                            // From the related or confirm-child path only confirm-child stores the
                            // phone; then MainActivity starts, this screen finishes and
                            // ActivityCollector.finishAll is called before the success toast.
                            Intent intent = new Intent(CombineUserActivity.this,MainActivity.class);
                            //账号登录过来，合并用户
                            //保存手机号
                            if (isFromConfrimChild){
                                SPUtils.put(CombineUserActivity.this,GetResourcesUtils.getResourcesString(
                                        CombineUserActivity.this, R.string.key_user_info),
                                        GetResourcesUtils.getResourcesString(CombineUserActivity.this, R.string.key_phone),
                                        Phone==null?"":Phone);
                            }
                            startActivity(intent);
                            finish();
                            ActivityCollector.finishAll();
                            BaseApplication.showStringMsgToast("绑定手机号成功");
                            return;
                        }
                    }else{
                        // Empty data with status 1 counts as a failed merge: confirm-child gets a
                        // toast, other paths a dialog that returns RESULT_OK and closes the
                        // screen.
                        if(isFromConfrimChild){
                            BaseApplication.showStringMsgToast("帐号合并失败");
                        }else{
                            new MyAlertDialog().showAlertDialog(CombineUserActivity.this,
                                    getResources().getString(R.string.string_hint),
                                    getResources().getString(R.string.string_user_combine_failure),
                                    getResources().getString(R.string.string_determine), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }).show();
                        }

                    }

                }else {
                    // Any status other than 1 gets the same network error toast as a transport
                    // failure.
                    BaseApplication.showErrorNetworkToast();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                BaseApplication.showErrorNetworkToast();
            }
        });




    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any returning activity, whatever its request or result codes, makes this screen
            // report RESULT_OK and close.
            setResult(RESULT_OK);
            finish();
    }
}
