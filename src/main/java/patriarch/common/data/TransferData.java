/*
 * Copies the token and version number from the in-memory globals into LocalStorage, skipping an
 * empty token and any version of -1 or less.
 */
package patriarch.common.data;

import android.text.TextUtils;

import com.melvelor.data.mmkv.LocalStorage;
import com.eldevio.common.GlobalCommonVariable;

import patriarch.common.GlobalVariable;

public class TransferData {

    public static void transfer() {
        if (!TextUtils.isEmpty(GlobalCommonVariable.getInstance().getToken())) {
            LocalStorage.setToken(GlobalCommonVariable.getInstance().getToken());
        }
        if (GlobalVariable.getGlobalVariable().getVersionNum() > -1) {
            LocalStorage.setVersionNum(GlobalVariable.getGlobalVariable().getVersionNum());
        }
    }
}
