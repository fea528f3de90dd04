/*
 * Wraps the platform LocationManager so a caller can start and stop location fixes and receive
 * each new fix through the OnChangeLocationLister callback. Construction does all setup: it may
 * open the system location settings screen if GPS is off, asks for both location permissions, then
 * picks a provider and creates the single listener. Later, startLocation registers that listener
 * with the chosen provider, and stopLocation removes it. Fixes reach the caller only once a
 * receiver has been set with setLocationLister.
 */
package patriarch.album.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.List;

/**
 * 类描述：自定义定位类
 */
public class GPSManager {

    private LocationManager locationManager;
    private Context context;
    /**
     * Receiver of fixes; while it is null, fixes are dropped.
     */
    private OnChangeLocationLister locationLister;

    public void setLocationLister(OnChangeLocationLister locationLister) {
        this.locationLister = locationLister;
    }

    /**
     * 位置监听器
     */
    private class MyLocationListener implements LocationListener {
        /**
         * Called for each fix from bestProvider and forwarded as is, so fixes that arrive before
         * setLocationLister has been called are lost.
         */
        @Override   //当位置发生改变的时候调用
        public void onLocationChanged(Location location) {
            if (locationLister != null){
                locationLister.onLocationSuccess(location);
            }
        }

        /**
         * This callback and the two provider callbacks below only log, so the receiver never
         * learns that the provider was switched off.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            ZLog.e("onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            ZLog.e("onProviderEnabled");
        }

        @Override   //provider被用户关闭后调用
        public void onProviderDisabled(String provider) {
            ZLog.e("onProviderDisabled");
        }
    }

    public interface OnChangeLocationLister {
            void onLocationSuccess(Location location);
    }

    /**
     * Set once in getProviders; startLocation registers updates with this provider.
     */
    private String bestProvider;    //最好的定位方式
    private MyLocationListener myLocationListener;
    /**
     * Both permissions are requested together here at construction and again in startLocation when
     * neither is granted.
     */
    public String[] permission = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Constructing this object has visible side effects: it may open the settings screen and a
     * permission prompt.
     */
    public GPSManager(Context context) {
        this.context = context;
        initLocationManager();
    }

    /**
     * 进行初始化操作
     */
    private void initLocationManager() {
        //1.获取位置管理器
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //2.获取位置信息
        //如果gps功能没有打开，那么打开设置页面，让用户自己设置
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //跳到gps设置界面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Required because the context may not be an Activity, and the platform only lets a
            // non-Activity context start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // The request is asynchronous and both callbacks only log, so getProviders runs right away
        // without waiting for the user's answer.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(permission),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        ZLog.e("权限申请成功");
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        ZLog.e("权限申请失败");
                    }
                });
        getProviders();
    }

    /**
     * Picks a provider for fine accuracy with altitude at low power. An enabled provider is
     * preferred; only when none is enabled can the chosen one be switched off.
     */
    private void getProviders() {
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        /**
         * 得到获取位置信息的位置提供器
         * GPS_PROVIDER -- 可以快速的获取到位置信息，比较的精确  需要耗电，而且必须在户外使用
         * NETWORK_PROVIDER -- 是比较费电得，而且必须联网，耗流量  位置信息不是特别特别的精确  但是能够迅速的获得
         * 获取经度 纬度 海拔高度  -- 耗电  必须在户外
         * 获取建筑物的经度 纬度地址信息 -- 耗流量  必须联网
         */
        for (String s : providers) {
            ZLog.e(s);
        }
        //通过Criteria授权对象 获取到达一个位置提示器
        Criteria criteria = new Criteria();
        //设置获取位置的精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //是否需要海拔信息
        criteria.setAltitudeRequired(true);
        //是否显示方位角信息
        criteria.setBearingRequired(false);
        //是否显示速度信息
        criteria.setSpeedRequired(false);
        //设置低耗电
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //通过Criteria的授权获取位置提供器
        bestProvider = locationManager.getBestProvider(criteria, true);
        // Fallback when no enabled provider meets the criteria; passing false also considers
        // disabled providers.
        if (bestProvider == null) {
            bestProvider = locationManager.getBestProvider(criteria, false);
        }
        // One listener instance is shared by startLocation and stopLocation, so removeUpdates
        // unregisters the same object that was registered.
        myLocationListener = new MyLocationListener();
    }


    /**
     * 开始定位方法
     */
    public void startLocation() {
        ZLog.e("startLocation: 开始定位");
        // The guard trips only when both permissions are missing; holding either one lets the
        // request below go ahead.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ZLog.e("startLocation: 未申请权限");
            SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(permission),
                    new CheckRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionOk(Permission[] allPermissions) {
                            // Runs startLocation again once both permissions are granted, so the
                            // check passes and updates are requested; on denial only a toast is
                            // shown and no updates are requested.
                            startLocation();
                        }

                        @Override
                        public void onPermissionDenied(Permission[] refusedPermissions) {
                            ToastUtils.shortToastMessage(context, "权限未申请，请开启权限后再正常搜索");
                        }
                    });
            return;
        }
        // A minimum time of zero and a minimum distance of zero ask for every update the provider
        // produces.
        locationManager.requestLocationUpdates(bestProvider, 0L, 0.0F, myLocationListener);
    }

    /**
     * 结束定位方法
     */
    public void stopLocation(){
        ZLog.e("stopLocation: ");
        // Fixes stop until startLocation is called again.
        locationManager.removeUpdates(myLocationListener);
    }
}
