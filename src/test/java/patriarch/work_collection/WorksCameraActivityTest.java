/*
 * Drives the works camera under Robolectric with a fake back camera. A shutter tap saves a JPEG,
 * and the finish button then hands the photo and the collection id to the add-work screen. The
 * camera must also keep working after a stop and restart, and after a back press on a shown photo.
 * The camera opens on its own thread, so each test sleeps for real time before idling the main
 * looper, and idleUntil polls a view state instead of waiting a fixed time.
 */
package patriarch.work_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import patriarch.R;
import patriarch.work_collection.workscamera.FileUtil;
import patriarch.work_collection.workscamera.WorksCameraActivity;

/** Capturing a work for a collection (the works page opens the camera with the collection's id). */
@RunWith(RobolectricTestRunner.class)
public class WorksCameraActivityTest {

    /**
     * Polls for at most 10 seconds of real time. Each round moves the main looper clock on by 50
     * ms and sleeps 10 ms so background threads can post back. It returns silently on timeout, so
     * callers assert the condition afterwards; the last idle runs whatever the final round posted.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoTakenGoesToTheAddWorkScreenOfItsCollection() throws Exception {
        // A back-facing camera registered at index 0 gives the activity a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Bundle bundle = new Bundle();
        bundle.putString("works_book_id", "W1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksCameraActivity.class).putExtras(bundle);
        final WorksCameraActivity camera = Robolectric.buildActivity(WorksCameraActivity.class, intent).setup().get();
        final View finish = camera.findViewById(R.id.iv_finish);
        // The finish button stays hidden until a photo has been taken.
        assertEquals(View.INVISIBLE, finish.getVisibility());
        // the camera opens on its own thread
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        View button = camera.findViewById(R.id.rb_start);
        long now = SystemClock.uptimeMillis();
        // The shutter is driven by raw touch events: a down, then an up 50 ms later at the same
        // point.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));
        idleUntil(() -> finish.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, finish.getVisibility());
        // Lets main-thread work delayed by up to 400 ms run before the finish tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        finish.performClick();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(AddWorksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("W1", next.getStringExtra("works_book_id"));
        String photo = next.getStringExtra("jpegName");
        // The path must name an existing .jpg on disk; it is also the failure message, so a
        // failure shows it.
        assertTrue(photo, photo.endsWith(".jpg") && new File(photo).exists());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void theCameraTakesPhotosAgainAfterLeavingAndAfterBackOnAPhoto() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksCameraActivity.class).putExtra("works_book_id", "W1");
        ActivityController<WorksCameraActivity> controller = Robolectric.buildActivity(WorksCameraActivity.class, intent).setup();
        final View button = controller.get().findViewById(R.id.rb_start);
        // Counting the existing JPEGs gives a baseline, since the camera directory may already
        // hold photos.
        int photos = photos();
        // the user leaves the app and comes back
        controller.pause().stop().restart().start().resume();
        tapWhenOpen(button);
        // The shutter disappears once a photo is shown, which marks the capture as done.
        idleUntil(() -> button.getVisibility() == View.GONE);
        assertEquals(photos + 1, photos());

        // back on the photo drops it and returns to the camera
        controller.get().onBackPressed();
        // Back on a shown photo deletes its file, so the count drops to the baseline.
        assertEquals(photos, photos());
        tapWhenOpen(button);
        idleUntil(() -> button.getVisibility() == View.GONE);
        assertEquals(photos + 1, photos());
    }

    /**
     * File.list returns null when the directory does not exist, so the camera directory must
     * already be there.
     */
    private static int photos() {
        return new File(FileUtil.getCameraPath()).list((dir, name) -> name.endsWith(".jpg")).length;
    }

    /** Lets the camera open on its own thread, then taps the shutter. */
    private static void tapWhenOpen(View button) throws InterruptedException {
        // The sleep gives the camera thread real time to open; the idle then runs what it posted
        // to the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));
    }
}
