/*
 * Turns a broadcast into a single yearbook refresh callback. The callback fires only when the
 * intent's extras carry the int 1 under the key named after the enum constant 刷新.
 */
package patriarch.mybroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 成长纪念册UI刷新广播
 */
public class GrowingBroadUIRefreshCastReceiver extends BroadcastReceiver {

    public interface setYearBookNewAppLinstenser{
        void yearBookNewAppLinstenterRefresh(boolean flag);
    }

    private setYearBookNewAppLinstenser mSetYearBookNewAppLinstenser;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The key is the constant's name, not its code. Bundle.getInt returns 0 when the key
            // is missing, so a missing key never triggers the callback.
            int keyValue = bundle.getInt(GrowingUiRefreshType.刷新.name());
            // Any value other than 1, including 0 and 2, is ignored.
            if (keyValue == 1) {
                if (mSetYearBookNewAppLinstenser != null) {
                    mSetYearBookNewAppLinstenser.yearBookNewAppLinstenterRefresh(true);
                }
            }
        }
    }

    public void setSetYearBookNewAppLinstenser(setYearBookNewAppLinstenser mSetYearBookNewAppLinstenser) {
        this.mSetYearBookNewAppLinstenser = mSetYearBookNewAppLinstenser;
    }
}
