/*
 * Checks whether the active network is connected and of an allowed type before an upload proceeds,
 * with one overload taking a Wi-Fi-only flag and one accepting Wi-Fi or mobile. When the check
 * fails, both set a waiting UploadState on the given UploadFileModel, report it through the
 * callback's waitNetworkMobile, and then block the calling thread for one second before returning
 * false. A caller that loops until true therefore checks about once per second and should not run
 * on the main thread.
 */
package com.melvelor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection {

    /**
     * 判断网络，wify优先
     * isWify:是否仅限WIFI
     */
    public static boolean waitNetwork(Context context, boolean isWify,
                                    UploadFileModel uploadFileModel, HttpUploadCallBack uploadCallBack) {
        // Stays false unless every nested check passes: a null manager, no active network, a state
        // other than CONNECTED, another network type or an exception all end as no network.
        boolean isNetworkOK = false;

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        // With isWify true only TYPE_WIFI passes; with isWify false, TYPE_MOBILE
                        // also passes.
                        if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                                || (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !isWify)) {
                            isNetworkOK = true;
                        }
                    }
                }
            }
        } catch (Exception el) {
            el.printStackTrace();
        }

        if (!isNetworkOK) {
            if (isWify) {
                // isWify true sets 等待WIFI连接, otherwise 等待网络连接, and this happens before the
                // callback reads the model.
                uploadFileModel.setUploadState(UploadState.等待WIFI连接);
            } else {
                uploadFileModel.setUploadState(UploadState.等待网络连接);
            }
            uploadCallBack.waitNetworkMobile(uploadFileModel.getBatchdId(),uploadFileModel);
            try {
                // An interrupt only ends the wait early and is logged; the method still returns
                // false.
                Thread.sleep(1000);
            } catch (InterruptedException el) {
                el.printStackTrace();
            }
        }
        return isNetworkOK;
    }

    /**
     * 判断网络，wify，4G都可以上传
     */
    public static boolean waitNetwork(Context context,
                                      UploadFileModel uploadFileModel, HttpUploadCallBack uploadCallBack) {
        // Gives the same result as the first overload called with isWify false.
        boolean isNetworkOK = false;

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                                || (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                            isNetworkOK = true;
                        }
                    }
                }
            }
        } catch (Exception el) {
            el.printStackTrace();
        }

        if (!isNetworkOK) {
                uploadFileModel.setUploadState(UploadState.等待网络连接);
            uploadCallBack.waitNetworkMobile(uploadFileModel.getBatchdId(),uploadFileModel);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException el) {
                el.printStackTrace();
            }
        }
        return isNetworkOK;
    }

}
