/*
 * Checks whether a package is installed by asking PackageManager for its info. Empty names, and
 * any exception from the lookup, give false.
 */
package patriarch.home.util;

import android.content.Context;
import android.text.TextUtils;

public class PackageInfoManager {
    public static final String OLD_PACKAGE = "com.grwoing";

    public static boolean checkInstalled(Context context, String packageName) {
        if(TextUtils.isEmpty(packageName))
            return false;
        try{
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }catch(Exception e) {}
        return false;
    }
}
