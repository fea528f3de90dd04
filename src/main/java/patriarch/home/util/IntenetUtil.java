/*
 * Gives a short text label for the active network, using one fixed label for every no-network
 * case.
 */
package patriarch.home.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型，用于上报设备信息
 */
public class IntenetUtil {

    /**
     * @return "WIFI"、"MOBILE"、其他连接的类型名，未连接时为 "NONE"
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no connection.
        if (manager == null) {
            return "NONE";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting but not yet connected also yields NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }
}
