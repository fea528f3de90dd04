package com.mob;

import android.content.Context;

/**
 * Stands in for MobSDK's com.mob.MobSDK: keeps the user's answer to the sharing privacy policy
 * (cn.sharesdk.onekeyshare.OnekeyShare shares nothing before it is granted) and gives the
 * application context.
 */
public final class MobSDK {

    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    /** done (may be null) runs once the answer is kept. */
    public static void submitPolicyGrantResult(boolean granted, Runnable done) {
        submitPolicyGrantResult(granted);
        if (done != null) {
            done.run();
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }

    /** The running application, or null before it exists. */
    public static Context getContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
