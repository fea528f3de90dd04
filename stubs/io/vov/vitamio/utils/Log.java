// Stand-in for io.vov.vitamio.utils.Log (Vitamio; no registry serves it): writes to android.util.Log.
package io.vov.vitamio.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
