package patriarch.home.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.eldevio.common.utils.ZLog;

public class MarketUtils {
    /**
     * Created on first use by getTools without synchronization; the object holds no state, so it
     * is only a shared entry point.
     */
    private static MarketUtils tools;

    public static MarketUtils getTools() {
        if (tools == null) {
            tools = new MarketUtils();
        }
        return tools;
    }

    // 启动到应用商店app详情界面
    private static final String schemaUrl = "market://details?id=";

    /**
     * Opens the store page of the calling app itself.
     */
    public boolean startMarket(Context context) {
        return startMarket(context, context.getPackageName());
    }

    /**
     * @param packageName 需要跳转到的应用包名
     * @return 是否跳转到了应用商店
     */
    public boolean startMarket(Context context, String packageName) {
        String marketPackageName = "";
        String deviceBrand = getDeviceBrand();
        // Uppercasing lets mixed-case brands match the upper-case BRAND constants, e.g. "Xiaomi"
        // becomes "XIAOMI" and maps to com.xiaomi.market.
        String brandName = deviceBrand.toUpperCase();
        //判断手机品牌
        if (TextUtils.isEmpty(brandName)) {
            ZLog.e("没有读取到手机厂商~~");
            return false;
        }
        // Brands with no mapping, such as HTC, MEITU, 360, XIAOLAJIAO or ZUK, come back as "" and
        // end in false below.
        marketPackageName = this.getBrandName(brandName);
        ZLog.d("marketPackageName:" + marketPackageName);
        ZLog.d("brandName:" + brandName);
        ZLog.d("deviceBrand:" + deviceBrand);
        if (marketPackageName == null || "".equals(marketPackageName)) {
            return false;
        }
        // Samsung's store is opened by naming its main activity directly and passing an http
        // detail URL with the app id, instead of the market scheme.
        if (marketPackageName.equals(PACKAGE_NAME.SAMSUNG_PACKAGE_NAME)) {// 三星手机跳转应用商店
            Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
            Intent intent = new Intent();
            intent .setClassName("com.sec.android.app.samsungapps",
                    "com.sec.android.app.samsungapps.Main");
            intent.setData(uri);
            context.startActivity(intent);
        } else if(marketPackageName.equals(PACKAGE_NAME.HONOR_PACKAGE_NAME)){  //荣耀
            //需要判断手机是否安装了荣耀商店
            if(isInstalled("com.hihonor.appmarket", context)){
                startMarket(context, packageName, marketPackageName);
            }else if(isInstalled("com.huawei.appmarket", context)){
                startMarket(context, packageName, "com.huawei.appmarket");
            }else{
                return false;
            }
        } else {  //所有可以直接跳转的应用商店在这个方法
            // The result here is always true; if startActivity throws, for example when no
            // activity matches, the exception reaches the caller.
            return startMarket(context, packageName, marketPackageName);
        }
        return true;
    }

    /**
     * @param marketPackageName : 匹配到的应用商店包名
     * @return 总是返回true
     */
    public boolean startMarket(Context context, String packageName, String marketPackageName) {
        // Returns true whenever openMarket returns, so true means the intent was sent, not that
        // the page opened.
        openMarket(context, packageName, marketPackageName);
        return true;
    }

    //跳转到应用商店
    private void openMarket(Context context, String packageName, String marketPackageName) {
        Uri uri = Uri.parse(schemaUrl + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(marketPackageName);
        // The new-task flag lets this start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 是否安装应用商店
     */
    private boolean isCheckApp(Context context, String packageName) {
        // Same check as isInstalled, with the arguments in context-first order.
        return isInstalled(packageName, context);
    }

    private boolean isInstalled(String strPackageName, Context context){
        // An empty package name is treated as not installed without querying the package manager.
        if ("".equals(strPackageName) || strPackageName.length() <= 0)
        {
            return false;
        }

        PackageInfo pi = null;
        try {
            // A NameNotFoundException leaves pi null, which turns into false.
            pi = context.getPackageManager().getPackageInfo(strPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
        }
        return pi != null;
    }

    /**
     * 获取应用商店包名
     */
    private String getBrandName(String marketName) {
        // Matching is exact on the uppercased brand; Redmi shares the Xiaomi store, OnePlus uses
        // the OPPO store package, and Sony and Google both map to the Play Store package.
        if (BRAND.HUAWEI_BRAND.equals(marketName)) {
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        }
        if (BRAND.OPPO_BRAND.equals(marketName)) {
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        }
        if (BRAND.VIVO_BRAND.equals(marketName)) {
            return PACKAGE_NAME.VIVO_PACKAGE_NAME;
        }
        if (BRAND.XIAOMI_BRAND.equals(marketName)) {
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        }
        if (BRAND.REDMI_BRAND.equals(marketName)) {
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        }
        if (BRAND.LENOVO_BRAND.equals(marketName)) {
            return PACKAGE_NAME.LIANXIANG_PACKAGE_NAME;
        }
        if (BRAND.MEIZU_BRAND.equals(marketName)) {
            return PACKAGE_NAME.MEIZU_PACKAGE_NAME;
        }
        if (BRAND.HONOR_BRAND.equals(marketName)) {
            return PACKAGE_NAME.HONOR_PACKAGE_NAME;
        }
        if (BRAND.ZTE_BRAND.equals(marketName)) {
            return PACKAGE_NAME.ZTE_PACKAGE_NAME;
        }
        if (BRAND.NIUBIA_BRAND.equals(marketName)) {
            return PACKAGE_NAME.NIUBIA_PACKAGE_NAME;
        }
        if (BRAND.ONE_PLUS_BRAND.equals(marketName)) {
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        }

        if (BRAND.SONY_BRAND.equals(marketName)) {
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        }
        if (BRAND.SAMSUNG_BRAND.equals(marketName)) {
            return PACKAGE_NAME.SAMSUNG_PACKAGE_NAME;
        }
        if (BRAND.GOOGLE_BRAND.equals(marketName)) {
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        }
        // The empty string is the "no store for this brand" signal checked by startMarket.
        return "";
    }

    /**
     * Read on each call rather than cached.
     */
    private String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 应用商店包名
     */
    public static class PACKAGE_NAME {
        public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";        //华为
        public static final String OPPO_PACKAGE_NAME = "com.heytap.market";             //OPPO
        public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";              //vivo
        public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";           //小米/红米
        public static final String LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore"; //联想
        public static final String MEIZU_PACKAGE_NAME = "com.meizu.mstore";             //魅族
        public static final String HONOR_PACKAGE_NAME = "com.hihonor.appmarket";        //荣耀
        public static final String ZTE_PACKAGE_NAME = "zte.com.market";                 //中兴
        public static final String NIUBIA_PACKAGE_NAME = "com.nubia.neostore";          //努比亚
        public static final String SAMSUNG_PACKAGE_NAME = "com.sec.android.app.samsungapps";    //三星
        public static final String GOOGLE_PACKAGE_NAME = "com.android.vending";         //Google

    }

    /**
     * 厂商标识
     */
    public static class BRAND {
        public static final String HUAWEI_BRAND = "HUAWEI";     //华为
        public static final String OPPO_BRAND = "OPPO";         //OPPO
        public static final String VIVO_BRAND = "VIVO";         //vivo
        public static final String XIAOMI_BRAND = "XIAOMI";     //小米
        public static final String REDMI_BRAND = "REDMI";       //红米
        public static final String LENOVO_BRAND = "LENOVO";     //联想
        public static final String MEIZU_BRAND = "MEIZU";       //魅族
        public static final String HONOR_BRAND = "HONOR";       //荣耀
        public static final String NIUBIA_BRAND = "NUBIA";      //努比亚
        public static final String XIAOLAJIAO_BRAND = "XIAOLAJIAO"; //小辣椒
        public static final String MEITU_BRAND = "MEITU";       //美图
        public static final String ZTE_BRAND = "ZTE";           //中兴
        public static final String ONE_PLUS_BRAND = "ONEPLUS";  //一加
        public static final String QH360_BRAND = "360";             //360
        public static final String HTC_BRAND = "HTC";
        public static final String SONY_BRAND = "SONY";         //索尼
        public static final String SAMSUNG_BRAND = "SAMSUNG";   //三星
        public static final String GOOGLE_BRAND = "GOOGLE";     //Google
        public static final String ZUK_BRAND = "ZUK";
    }


    /**
     * 启动应用详情
     *
     * @param context           上下文对象
     * @param pkgName           需要跳转到的应用包名
     * @param targetPackageName 需要打开的应用商店包名(可为空)
     */
    public static void launchAppDetail(Context context, String pkgName, String targetPackageName) {
        // Independent of the brand lookup; an empty pkgName returns without launching, and any
        // launch exception is printed and swallowed, so the caller gets no failure signal.
        try {
            if (TextUtils.isEmpty(pkgName)) return;
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no target package the system resolves the market URI itself, which may show a
            // chooser or open whichever store handles it.
            if (!TextUtils.isEmpty(targetPackageName)) {
                intent.setPackage(targetPackageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
