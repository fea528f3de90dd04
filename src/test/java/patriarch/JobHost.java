package patriarch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.SPUtils;
import com.melvelor.data.mmkv.LocalStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformStandIn;

/**
 * Test support for the job tests: the platform stand-in on a free
 * port serving src/test/resources/&lt;folder&gt;/&lt;job&gt;, the app pointed at it, a signed-in parent with one child, and
 * a main looper that runs while replies arrive.
 */
public class JobHost {
    public static final String USER_ID = "user-1";
    public static final String CHILD_ID = "child-1";
    public static final String SCHOOL_ID = "school-1";
    public static final String CLASS_ID = "class-1";

    public final PlatformStandIn platform;
    public final Application app = RuntimeEnvironment.getApplication();

    public JobHost(String job) throws Exception {
        this(new File(JobHost.class.getResource("/" + job).toURI()));
    }

    /** The same, serving a data folder the test wrote itself (e.g. replies naming another local server). */
    public JobHost(File dataDir) throws Exception {
        platform = PlatformStandIn.start(0, dataDir);
        System.setProperty("platform.url", platform.baseUrl());
        // what the start flow stores: the api address the platform hands out, the user and the child chosen
        GlobalCommonVariable.getInstance().setApiUrl(platform.baseUrl());
        String file = app.getString(R.string.key_user_info);
        SPUtils.put(app, file, app.getString(R.string.key_UserId), USER_ID);
        SPUtils.put(app, file, app.getString(R.string.key_StudentId), CHILD_ID);
        SPUtils.put(app, file, app.getString(R.string.key_sel_student_school_id), SCHOOL_ID);
        SPUtils.put(app, file, app.getString(R.string.key_student_class_id), CLASS_ID);
        // the token the login stored (JWT-shaped, expiring in a year)
        long exp = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
        LocalStorage.setToken("h." + Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP) + ".s");
        // request signing with the stand-in's server-time address (BaseApplication made its signer before platform.url was set)
        new ApiHttpSign(app, SoftMethod.getServerTimeUrl(), "app-1", "secret-1");
    }

    public void stop() {
        System.clearProperty("platform.url");
        platform.stop();
        patriarch.home.PlatformHost.forgetRoomStore();
    }

    /** Writes into a data folder what the platform answers on path (json is the reply's data). */
    public static void reply(File dataDir, String path, String json) throws java.io.IOException {
        File file = new File(dataDir, path + ".json");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in's threads). */
    public void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending replies in, for a check that nothing (more) happens. */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** "METHOD /path" of every request the stand-in received. */
    public List<String> paths() {
        List<String> p = new ArrayList<>();
        for (PlatformStandIn.Request r : platform.requests()) p.add(r.method + " " + r.path);
        return p;
    }

    public PlatformStandIn.Request request(String path) {
        for (PlatformStandIn.Request r : platform.requests()) if (r.path.equals(path)) return r;
        return null;
    }

    public boolean requested(String path) {
        return request(path) != null;
    }

    /** Starts the activity the app asked the system for last, as the system would. */
    public Activity startNext(Activity from) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity was started from " + from);
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Measures and lays out a view at w x h pixels, as a screen of that size would. */
    public static void layOut(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Lays a list out on a phone-sized screen and returns the row at the position. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Clicks the first visible text under a view that reads exactly so (menu entries built in code). */
    public static boolean clickText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Opens the main screen, taps the parents'-work tab as the tab bar does and returns the tab's fragment. */
    public patriarch.parentswork.ParentsWorkFragment openWorkTab() throws InterruptedException {
        patriarch.home.MainActivity main = Robolectric.buildActivity(patriarch.home.MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_article).performClick();
        settle();
        patriarch.parentswork.ParentsWorkFragment work =
                (patriarch.parentswork.ParentsWorkFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        work.getChildFragmentManager().executePendingTransactions();
        return work;
    }

    /** The first fragment of the type a fragment manager holds, or null. */
    public static <T> T fragment(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The device goes on wifi, and the app hears of it as it hears of every network change. */
    public static void onWifi(android.content.Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
