/*
 * Shows an about screen with the app's version string and a support phone number, and checks the
 * server for a newer release when asked. Tapping the version row sends one asynchronous GET. Its
 * JSON reply either passes the new version's details to UpdateManager or marks the app as current.
 * Tapping the phone row opens the dialer with the displayed number.
 */
package patriarch.more;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpManager;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.lang.ref.WeakReference;

import patriarch.R;
import patriarch.common.AppUtils;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.GrowingUtil;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.config.AppConfig;
import patriarch.home.entity.SoftInfoEntity;
import patriarch.home.login.UpdateManager;
import patriarch.home.util.JsonUtil;

public class AboutGrowingActivity extends ToolBarActivity implements View.OnClickListener {

    TextView tvVersion;
    RelativeLayout rl;
    TextView tvVer;
    TextView tvPhone;
    RelativeLayout rtPhone;
    private ImageView imgLog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 根据系统版本设置透明状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.about_growing_activity);
        initViews();
        setEvent();

    }

    /**
     * 设置监听事件
     */
    private void setEvent() {
        rtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer pre-filled with the number read from tvPhone
                // at tap time and does not place the call; text "123" gives the URI tel:123.
                Intent intent = new Intent("android.intent.action.DIAL" ,
                        Uri.parse("tel:" + tvPhone.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

    }

    /**
     * 加载视图
     */
    private void initViews() {
        if(getTitle() != null){
            mTxtTitle.setText(getTitle().toString());
        }

        tvVersion  = (TextView) findViewById(R.id.about_growing_version_num_tv);
        rl         = (RelativeLayout) findViewById(R.id.about_growing_version_rl);
        rl.setOnClickListener(this);
        tvVer      = (TextView) findViewById(R.id.about_growing_version_tv);
        tvPhone    = (TextView) findViewById(R.id.about_growing_activity_phone_tv);
        rtPhone    = (RelativeLayout) findViewById(R.id.rt_about_growing_phone);
        imgLog     = (ImageView) findViewById(R.id.about_growing_logo);

        // 显示版本号
        String versionCodeString = " V" + AppUtils.getVersionName(this) + "." +
                AppUtils.getPackageVersionCode(this);
        // versionCodeString is " V" + version name + "." + package version code, so name 2.3 and
        // code 15 give " V2.3.15". When the global soft URL contains the marker checked here,
        // "_beta" is appended, giving " V2.3.15_beta".
        if (tvVer != null) {
            if (GlobalVariable.getGlobalVariable().getSoftUrl().
                    contains("melvelor")) {
                tvVer.setText(versionCodeString + "_beta");
            } else {
                tvVer.setText(versionCodeString);
            }

        }
        ImageLoaderEngine.getInstance().displayFilletDrawable(R.drawable.logo,imgLog,10);
    }

    /**
     * 异步获取服务器的软件最新版本
     */
    private void getSoftInfo(String softInfoUrl) {

        // onStart and onFinish do nothing; only onSuccess or onError decides the outcome.
        HttpManager.getInstance().get(softInfoUrl, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String result) {
                ZLog.d("软件最新版本 " + result);

                SoftInfoEntity softInfoEntity = JsonUtil.fromJson(result, new SoftInfoEntity(), softInfoUrl);

                // A reply is usable only when it parses, its code is 200 and it carries data.
                // Anything else, including a parse that yields null, shows the server-failure
                // toast.
                if (softInfoEntity != null && softInfoEntity.getCode() == 200 && softInfoEntity.getData() != null) {

                    // A non-null newVersion means an update exists. Its download path, upload log,
                    // must-upgrade flag (mapped to 1 or 0), version number and app-store flag go
                    // to UpdateManager, which targets a fixed GrowingHome.apk under GrowingUtil's
                    // absolute path. A null newVersion only sets tvVersion to the up-to-date text.
                    if (softInfoEntity.getData().getNewVersion() != null) {
                        // 默认安装路径
                        String apkFilePath = GrowingUtil.getAbsolutePath()+"/GrowingHome.apk";
                        String mVerInfo = softInfoEntity.getData().getNewVersion().getUploadLog();
                        UpdateManager updateManager = new
                                UpdateManager(AboutGrowingActivity.this, softInfoEntity.getData().getNewVersion().
                                getDownloadPath(), apkFilePath, new MyHandler(AboutGrowingActivity.this), AboutGrowingActivity.this,
                                mVerInfo,softInfoEntity.getData().getNewVersion().isMustUpgrade() ? 1
                                : 0, softInfoEntity.getData().
                                getNewVersion().getVersionNum(),softInfoEntity.getData().getNewVersion().isAppStoreUpgrade());
                        updateManager.checkUpdate();
                    } else {
                        tvVersion.setText("已是最新版本");
                    }

                } else {
                    BaseApplication.showStringMsgToast("获取服务器数据失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ClickUtils drops a fast repeat tap on this row, so rapid taps don't fire several
            // update requests. The query URL carries the app id, the installed version code and
            // the current child id.
            case R.id.about_growing_version_rl:
                // 防止双击
                if (!ClickUtils.isFastDoubleClick(R.id.about_growing_version_rl)) {
                    // 从服务器获取该app最新的版本
                    getSoftInfo(SoftMethod.getSoftInfo(AppConfig.AppID,AppUtils.getVersionCode(this),
                            GlobalVariable.getGlobalVariable().getCurrentChildId(),"1"));
                }
                break;


        }
    }

    /**
     * A static nested class with a weak reference, so a pending message does not keep the activity
     * alive; handleMessage only defers to Handler's default.
     */
    private static class MyHandler extends Handler {
        WeakReference<AboutGrowingActivity> weakReference;


        public MyHandler(AboutGrowingActivity activity) {
            weakReference = new WeakReference<AboutGrowingActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    }
}
