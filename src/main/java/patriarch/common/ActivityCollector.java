/*
 * Keeps a static list, shared across the process, of registered activities so all of them can be
 * finished in one call. Entries that are already finishing are pruned on each registration.
 */
package patriarch.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收集登记的界面，用于一次关闭
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        // Registering the same activity twice keeps one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 关闭所有登记过的界面 */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied, including entries that were already finishing.
        activities.clear();
    }
}
