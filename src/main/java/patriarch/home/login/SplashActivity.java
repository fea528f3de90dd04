/*
 * Holds startup until the privacy consent is given, then prepares the device id and crash
 * reporting, sends two requests and routes to the next screen. onCreate calls start only after
 * consent is already stored or has just been given; declining finishes the activity. start sends
 * the launch-image request and the version request without waiting for either. Only the version
 * request's onFinish calls goNext, so navigation waits on that request and not on the launch
 * image. goNext then picks the guide, home or code login from the first-launch flag and the saved
 * user id.
 */
package patriarch.home.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.UUID;

import patriarch.R;
import patriarch.common.AppUtils;
import patriarch.common.GlobalVariable;
import patriarch.common.HttpUtil;
import patriarch.common.method.LaunchMethod;
import patriarch.config.AppConfig;
import patriarch.home.MainActivity;
import patriarch.home.entity.SoftInfoEntity;
import patriarch.home.util.BuglyManager;
import patriarch.home.util.JsonUtil;
import patriarch.home.view.DialogPrivacy;

/**
 * 启动页：隐私政策确认，获取平台接口地址，然后
 * 第一次打开进入引导页，已登录进入首页，否则进入验证码登录。
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Consent already stored: skip the dialog and start at once.
        if (LocalStorage.getPolicy()) {
            start();
            return;
        }
        // Nothing else starts until the user answers. The flag is saved before start, so the
        // dialog is not shown again on later launches.
        new DialogPrivacy(this).setConfirmLister(new DialogPrivacy.OnConfirmLister() {
            @Override
            public void onConfirm(DialogPrivacy dialog) {
                LocalStorage.setPolicy(true);
                dialog.dismiss();
                start();
            }

            @Override
            public void onCancel(DialogPrivacy dialog) {
                // Declining saves nothing, so the dialog appears again on the next launch.
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    private void start() {
        // 设备ID 只生成一次，登录、绑定设备时上传
        if (TextUtils.isEmpty(LocalStorage.getDeviceId())) {
            LocalStorage.setDeviceId(UUID.randomUUID().toString());
        }
        // Runs inside start, so crash reporting begins only after consent.
        BuglyManager.getInstance().initSDK(getApplicationContext());
        // 启动图 (Data 为图片地址)，等待时显示；也是首个签名请求，接口签名由此先取得服务器时间
        new HttpUtil().oldSignGetAsyncRequest(LaunchMethod.getLaunchImage(AppConfig.AppID), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is trimmed before parsing. Any status other than 1 leaves the image
                // view as it is.
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    // Glide is tied to the application context, not to this activity, so finishing
                    // the splash does not cancel the load.
                    Glide.with(getApplicationContext()).load(resultModel.getData()).into((ImageView) findViewById(R.id.iv_launch));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
        // 平台接口地址 (apiUrl) 由软件版本信息返回；失败时沿用上次保存的地址
        final String url = SoftMethod.getSoftInfo(AppConfig.AppID, AppUtils.getVersionCode(this),
                GlobalVariable.getGlobalVariable().getCurrentChildId(), "1");
        HttpManager.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                // A null result, a code other than 200 or missing data all leave the previously
                // stored address as it is.
                SoftInfoEntity data = JsonUtil.fromJson(json, new SoftInfoEntity(), url);
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    GlobalVariable.getGlobalVariable().setApiUrl(data.getData().getApiUrl());
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFinish() {
                // Called from onFinish rather than onSuccess, so routing does not depend on a
                // successful reply.
                goNext();
            }
        });
    }

    private void goNext() {
        // The flag is read from the soft-info preferences file and defaults to true when it was
        // never set. The stored value goes through toString and parseBoolean, so only "true" in
        // any letter case counts: "TRUE" gives true, while "1" or "yes" gives false.
        boolean isFirstLogin = Boolean.parseBoolean(SPUtils.get(this,
                GetResourcesUtils.getResourcesString(this, R.string.key_path_soft_info),
                GetResourcesUtils.getResourcesString(this, R.string.key_isFristLogin), true).toString());
        Class<?> next;
        // Order matters: a first launch goes to the guide even when a user id is saved.
        if (isFirstLogin) {
            next = GuideActivity.class;
        } else if (!TextUtils.isEmpty(GlobalVariable.getGlobalVariable().getCurrentUserId())) {
            next = MainActivity.class;
        } else {
            next = LoginByCodeActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finishing here means Back from the next screen does not return to the splash.
        finish();
    }
}
