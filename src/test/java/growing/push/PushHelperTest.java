package growing.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import patriarch.common.GlobalVariable;
import patriarch.more.FeedbackActivity;

/** Push routing: a received push goes through PushHelper to PushDistributeUtils, which opens its page or keeps it for the start. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    /** The app keeps these singletons with the application of the test that built them: drop them for the next test. */
    @After
    public void tearDown() throws Exception {
        clear(GlobalVariable.class, "gv");
        clear(PushDistributeUtils.class, "instance");
    }

    private static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void feedbackPushOpensTheFeedbackList() {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.getInstance().onMessageReceived(app, "22|");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        // pushes arrive outside any screen, so the page is opened in a task of its own
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void yearBookPushWithoutItsStudentIdOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.getInstance().onMessageReceived(app, "23|book-1");
        PushHelper.getInstance().onMessageReceived(app, "23||");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, GlobalVariable.getGlobalVariable().getPushType());
    }

    @Test
    public void articlePushWhileTheAppIsNotRunningIsKeptForTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.getInstance().onMessageReceived(app, "19|news-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, GlobalVariable.getGlobalVariable().getPushType());
        assertEquals("news-1", GlobalVariable.getGlobalVariable().getPushIds());
    }
}
