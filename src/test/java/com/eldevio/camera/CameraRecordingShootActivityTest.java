/*
 * Runs CameraRecordingShootActivity under Robolectric with one shadow back camera, presses its
 * shutter with a touch sequence and reads the result it sets. Most tests wait with
 * DeviceMedia.idleUntil for a "完成(n)" button, or for the screen to finish, then check the result
 * code and extras. heldCamera reads the private camera field after draining the screen's camera
 * thread. The cases cover a caller using the bundle builder, a photo-only caller, cancelling, and
 * a photo that arrives while the screen is paused.
 */
package com.eldevio.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldevio.common.BaseApp;
import com.eldevio.common.model.FileModel;
import com.eldevio.media.DeviceMedia;
import com.eldevio.media.shoot.CameraRecordingShootBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** Shooting photos with the camera screen, opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraRecordingShootActivityTest {

    @Before
    public void setUp() {
        // Runs BaseApp's setup on the test application before any screen is built.
        new BaseApp().init(RuntimeEnvironment.getApplication());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as a back-facing camera for the screen to open.
        ShadowCamera.addCameraInfo(0, back);
    }

    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        // Sends a down, then an up 100 ms later, at (1, 1), so views that listen to touch events,
        // not only to clicks, respond.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1f, 1f, 0));
    }

    private static ActivityController<CameraRecordingShootActivity> open(Intent intent) {
        // setup() takes the screen through create, start and resume, the state a launched screen
        // reaches.
        return Robolectric.buildActivity(CameraRecordingShootActivity.class, intent).setup();
    }

    @Test
    public void photosShotFromTheHomeScreenComeBackWhenDone() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // what MainActivity's "publish class dynamic" does
        new CameraRecordingShootBundle.CameraRecordingShootBundleBuilder()
                .setActivity(home).setMaxShootNum(30).setSwitchCamera(1).setVideoOnlyOne(true)
                .setRequestCode(3).setShootType(0).build().startActivityForResult();
        // The builder starts the screen for a result from home. Robolectric records that intent
        // instead of launching it, and the test then uses it to open the camera screen with the
        // same extras.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);

        final CameraRecordingShootActivity camera = open(started.intent).get();
        final View root = camera.findViewById(android.R.id.content);
        tap(DeviceMedia.findText(root, "拍摄"));
        DeviceMedia.idleUntil(() -> DeviceMedia.findText(root, "完成(") != null);
        TextView done = DeviceMedia.findText(root, "完成(");
        assertEquals(View.VISIBLE, done.getVisibility());
        // One shot so far; with a maximum of 30, the screen stays open for more.
        assertEquals("完成(1)", done.getText().toString());
        assertFalse(camera.isFinishing());

        done.performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        ArrayList<FileModel> shots = result.getExtras().getParcelableArrayList("SEL_FILE_MODEL");
        assertEquals(1, shots.size());
        assertEquals(0, shots.get(0).getFileType());
        String path = result.getStringExtra("localFileUrl");
        assertTrue(path, path.endsWith(".jpg") && new File(path).exists());
        assertEquals("file://" + path, shots.get(0).getFilePath());
    }

    @Test
    public void aPhotoOnlyCallerGetsItsOnePhotoAtOnce() throws Exception {
        // FamilyTaskAddRecordActivity without microphone permission
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraRecordingShootActivity.class);
        // TYPE_FROM 2 makes the screen return after a single shot, with no done button.
        intent.putExtra("TYPE_FROM", 2);
        final CameraRecordingShootActivity camera = open(intent).get();
        tap(DeviceMedia.findText(camera.findViewById(android.R.id.content), "拍摄"));
        DeviceMedia.idleUntil(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(shadowOf(camera).getResultIntent().getStringExtra("localFileUrl").endsWith(".jpg"));
    }

    @Test
    public void cancellingReturnsNothing() {
        CameraRecordingShootActivity camera = open(new Intent(RuntimeEnvironment.getApplication(), CameraRecordingShootActivity.class)).get();
        // The plain intent carries no extras, so the screen runs with its defaults; cancel must
        // still finish it with RESULT_CANCELED.
        DeviceMedia.findText(camera.findViewById(android.R.id.content), "取消").performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    /** The camera the screen holds, once its camera thread has done what was posted to it. */
    private static Camera heldCamera(CameraRecordingShootActivity camera) throws Exception {
        Field thread = CameraRecordingShootActivity.class.getDeclaredField("cameraThread");
        thread.setAccessible(true);
        // Idling the camera thread's looper first runs any open or release posted to it, so the
        // field read afterwards reflects that work.
        shadowOf(((android.os.HandlerThread) thread.get(camera)).getLooper()).idle();
        Field held = CameraRecordingShootActivity.class.getDeclaredField("mCamera");
        held.setAccessible(true);
        return (Camera) held.get(camera);
    }

    @Test
    public void aPhotoThatArrivesWhileTheScreenIsPausedLeavesTheCameraFreeUntilItResumes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraRecordingShootActivity.class);
        // A maximum of 30 keeps the screen open after the shot instead of returning at once.
        intent.putExtra(CameraRecordingShootActivity.MAX_SHOOT_NUM, 30);
        ActivityController<CameraRecordingShootActivity> screen = open(intent);
        final CameraRecordingShootActivity camera = screen.get();
        final View root = camera.findViewById(android.R.id.content);
        tap(DeviceMedia.findText(root, "拍摄"));
        // the user leaves the screen before the photo reaches it
        screen.pause();
        DeviceMedia.idleUntil(() -> DeviceMedia.findText(root, "完成(") != null);
        // While paused, with the photo already delivered, the screen holds no camera.
        assertNull(heldCamera(camera));

        screen.resume();
        // Resuming opens a camera again.
        assertNotNull(heldCamera(camera));
    }
}
