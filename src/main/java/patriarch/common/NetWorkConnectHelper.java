/*
 * Runs the caller's listener at once when a network is connected; otherwise it shows a dialog
 * offering to open the wireless settings screen.
 */
package patriarch.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

/**
 * 网络判断：有网络时回调，没有网络时提示去设置
 */
public class NetWorkConnectHelper {

    public static void judgmentOrSetNetwork(final Activity activity, INetWorkConnectListener listener) {
        if (NetConnectUtils.isConnected(activity)) {
            if (listener != null) {
                listener.netWorkConnect();
            }
            return;
        }
        // The listener is not called on this path, and nothing rechecks the connection after the
        // user returns from settings.
        new AlertDialog.Builder(activity)
                .setTitle("网络不可用")
                .setMessage("当前没有网络连接，是否去设置网络？")
                .setPositiveButton("设置", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
                .setNegativeButton("取消", null)
                .show();
    }
}
