// Stand-in for com.qw.soul.permission.SoulPermission (no registry serves it). checkAndRequestPermissions checks
// the permissions against the application; the missing ones are asked for from the top activity through a
// headless fragment, and the listener hears the outcome.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {

    private static final String FRAGMENT_TAG = "soul.permission.request";
    private static SoulPermission instance;

    private Application application;
    private Activity topActivity;

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
            // The library sets itself up at start-up through a content provider; this stub finds
            // the application through ActivityThread on first use and learns the top activity only
            // from lifecycle events after that.
            instance.init(currentApplication());
        }
        return instance;
    }

    private void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { topActivity = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { topActivity = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (topActivity == a) topActivity = null; }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final String[] names = permissions.getPermissionsString();
        Context context = application;
        List<String> missing = new ArrayList<>();
        Permission[] checked = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            int result = ContextCompat.checkSelfPermission(context, names[i]);
            checked[i] = new Permission(names[i], result);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missing.add(names[i]);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(checked);
            return;
        }
        Activity activity = topActivity != null ? topActivity : resumedActivity();
        // This stub asks only through a FragmentActivity and otherwise reports every ungranted
        // permission as denied; the library also asks from a plain Activity through a framework
        // fragment.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            listener.onPermissionDenied(deniedOf(checked));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.permissions, 1);
    }

    private static Permission[] deniedOf(Permission[] all) {
        List<Permission> denied = new ArrayList<>();
        for (Permission p : all) {
            if (!p.isGranted()) {
                denied.add(p);
            }
        }
        return denied.toArray(new Permission[0]);
    }

    /** Headless fragment that asks for the permissions and reports the answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        CheckRequestPermissionsListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            Permission[] all = new Permission[names.length];
            boolean allOk = names.length > 0;
            for (int i = 0; i < names.length; i++) {
                all[i] = new Permission(names[i], grantResults[i]);
                allOk &= all[i].isGranted();
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (listener != null) {
                if (allOk) {
                    listener.onAllPermissionOk(all);
                } else {
                    listener.onPermissionDenied(deniedOf(all));
                }
            }
        }
    }

    private static Application currentApplication() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Method m = at.getMethod("currentApplication");
            return (Application) m.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    // The activity that is on screen when the first request comes before any lifecycle callback.
    private static Activity resumedActivity() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object thread = at.getMethod("currentActivityThread").invoke(null);
            Field f = at.getDeclaredField("mActivities");
            f.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) f.get(thread);
            for (Object record : activities.values()) {
                Class<?> rc = record.getClass();
                Field paused = rc.getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    Field af = rc.getDeclaredField("activity");
                    af.setAccessible(true);
                    return (Activity) af.get(record);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
