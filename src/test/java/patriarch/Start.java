package patriarch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program with Robolectric as the host. Not a test: surefire does not run it (its name
 * matches none of surefire's patterns); the README's start command runs {@link #main}.
 *
 * <p>It starts the platform stand-in on a port (system property {@code start.port}, default 0 = a
 * free one) with a data folder ({@code start.data}, default the {@code start/} folder on the test
 * class path, i.e. src/test/resources/start), points the app at it with the system property
 * {@code platform.url}, starts the launcher activity the manifest names, lets the main looper run
 * with the clock following real time ({@code start.seconds}, default 15; it stops earlier once
 * nothing has happened for 3 s), starting each activity the app starts the way the system would.
 * Then it prints the activity shown with its visible texts (and those of a dialog or toast over it),
 * saves a PNG of the screen ({@code start.png}, default target/start.png) and lists the requests the
 * stand-in received.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        File dataDir = new File(System.getProperty("start.data", defaultDataDir()));
        int port = Integer.parseInt(System.getProperty("start.port", "0"));
        PlatformStandIn standIn = PlatformStandIn.start(port, dataDir);
        System.setProperty("platform.url", standIn.baseUrl());
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.out.println("platform stand-in at " + standIn.baseUrl() + " serving " + dataDir.getAbsolutePath());
        Result result;
        try {
            result = new JUnitCore().run(Request.runner(new RobolectricTestRunner(Host.class)));
        } finally {
            standIn.stop();
        }
        System.out.println("requests the stand-in received:");
        for (PlatformStandIn.Request r : standIn.requests()) {
            System.out.println("  " + r.method + " " + r.path + (r.query.isEmpty() ? "" : "?" + r.query));
        }
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String defaultDataDir() throws URISyntaxException {
        URL url = Start.class.getResource("/start/");
        return url == null ? "src/test/resources/start" : new File(url.toURI()).getPath();
    }

    /**
     * The host's part inside Robolectric's sandbox. JUnit's runner is only the vehicle that builds
     * the sandbox; run() is the one thing it calls.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Host {

        private static final long STEP_MS = 50;
        private static final long QUIET_MS = 3000;

        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = launchIntent(app);
            System.out.println("launcher: " + launch.getComponent().getClassName());
            start(launch);

            long seconds = Long.parseLong(System.getProperty("start.seconds", "15"));
            long end = SystemClock.uptimeMillis() + seconds * 1000;
            long quietSince = SystemClock.uptimeMillis();
            while (SystemClock.uptimeMillis() < end && SystemClock.uptimeMillis() - quietSince < QUIET_MS) {
                long before = System.nanoTime();
                Thread.sleep(STEP_MS);
                // Work posted from other threads (network replies) is due at once.
                boolean changed = !shadowOf(Looper.getMainLooper()).isIdle();
                // The app's clock follows real time, so delayed messages come due as on a device.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(System.nanoTime() - before));
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    start(next);
                    changed = true;
                }
                changed |= closeFinished();
                if (changed) {
                    quietSince = SystemClock.uptimeMillis();
                }
            }

            if (stack.isEmpty()) {
                System.out.println("no activity is shown (the app finished its last one)");
                return;
            }
            Activity shown = stack.get(stack.size() - 1).get();
            System.out.println("activity shown: " + shown.getClass().getName());
            printTexts("  ", shown.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog over it: " + dialog.getClass().getName());
                printTexts("  ", dialog.getWindow().getDecorView());
            } else {
                dialog = null;
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            File png = new File(System.getProperty("start.png", "target/start.png"));
            savePng(shown, dialog, png);
            System.out.println("screen saved to " + png.getAbsolutePath());
        }

        private static Intent launchIntent(Application app) {
            PackageManager pm = app.getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(app.getPackageName());
                List<ResolveInfo> found = pm.queryIntentActivities(query, 0);
                if (found.isEmpty()) {
                    throw new IllegalStateException("the manifest names no launcher activity");
                }
                launch = query.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
            }
            return launch;
        }

        /**
         * Starts an activity as the system would: the one below is paused and stopped.
         */
        private void start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            System.out.println("start " + cls.getName());
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) {
                below.stop();
            }
        }

        /**
         * Destroys the activities that finished; the one that comes back on top is resumed.
         */
        private boolean closeFinished() {
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    if (wasTop) {
                        // Those below the top were paused and stopped when one was started over them.
                        controller.pause().stop();
                    }
                    controller.destroy();
                    System.out.println("finished " + controller.get().getClass().getName());
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    changed = true;
                }
            }
            return changed;
        }

        private static void printTexts(String indent, View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                CharSequence text = tv.getText();
                if (text != null && text.toString().trim().length() > 0) {
                    System.out.println(indent + text.toString().trim().replace("\n", " / "));
                } else if (view instanceof EditText && tv.getHint() != null) {
                    System.out.println(indent + "[" + tv.getHint() + "]");
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(indent, group.getChildAt(i));
                }
            }
        }

        private static void savePng(Activity shown, Dialog dialog, File file) throws Exception {
            DisplayMetrics dm = shown.getResources().getDisplayMetrics();
            View decor = shown.getWindow().getDecorView();
            int width = decor.getWidth() > 0 ? decor.getWidth() : dm.widthPixels;
            int height = decor.getHeight() > 0 ? decor.getHeight() : dm.heightPixels;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            if (dialog != null) {
                View dialogDecor = dialog.getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((width - dialogDecor.getWidth()) / 2f, (height - dialogDecor.getHeight()) / 2f);
                dialogDecor.draw(canvas);
                canvas.restore();
            }
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
