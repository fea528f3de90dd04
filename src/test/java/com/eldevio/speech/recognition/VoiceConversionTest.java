/*
 * Exercises the voice input panel and the recogniser result parser under Robolectric. The panel
 * tests mount VoiceConversionLayout in a bare activity, connect its press and release callbacks to
 * the shared VoiceConversionUtils instance as the screens do, and record the recogniser's event
 * names through a Baidu speech EventListener. The remaining tests parse recogniser JSON with
 * RecogResult.parseJson and check which result kind and text each reply yields, including failed
 * and unparseable replies.
 */
package com.eldevio.speech.recognition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.eldevio.speech.recognition.widget.VoiceConversionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Speech-to-text input as the family-task and yearbook screens wire it: the voice panel, holding
 * its button drives the recogniser through VoiceConversionUtils, and the recogniser's results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceConversionTest {

    /**
     * Builds a single-pointer touch at (1, 1) whose down and event times are both now, with meta
     * state 0.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1f, 1f, 0);
    }

    @Test
    public void holdingTheVoiceButtonRunsTheRecogniserUntilReleased() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel is created in code and set as content so that findViewById reaches its
        // children.
        final VoiceConversionLayout layout = new VoiceConversionLayout(activity);
        activity.setContentView(layout);
        final List<String> events = new ArrayList<>();
        // Records every event name in arrival order.
        EventListener screen = new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                events.add(name);
                // the screens pause the recogniser once it exits while the button is up
                if (name.equals("asr.exit") && !layout.isDown()) {
                    VoiceConversionUtils.getInstance(activity).onPuse();
                }
            }
        };
        // The recogniser gets the recording listener before any touch, so the first press already
        // reports events.
        VoiceConversionUtils.getInstance(activity).init(screen, activity);
        // Press and release of the circle reach the recogniser only through this listener: start
        // on press, stop on release.
        layout.setLister(new VoiceConversionLayout.OnVoiceConversionLister() {
            @Override
            public void conversionStart() {
                VoiceConversionUtils.getInstance(activity).start();
            }

            @Override
            public void conversionStop() {
                VoiceConversionUtils.getInstance(activity).stop();
            }
        });

        View voice = layout.findViewById(R.id.img_voice);
        // Tapping the voice icon swaps the text input row for the voice panel.
        voice.performClick();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.re_voice_conversion).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.re_input).getVisibility());

        View circle = layout.findViewById(R.id.re_circle_view);
        // The press is consumed, marks the layout as down, and switches the hint to the
        // recognising text.
        assertTrue(circle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        assertTrue(layout.isDown());
        assertEquals("识别中....", ((TextView) layout.findViewById(R.id.txt_voice_hint)).getText().toString());
        // asr.ready arrives only after the main looper is idled, once for this press.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("asr.ready", events.get(0));

        // Release clears the down flag and shows txt_hint; the stop then leads to finish and exit
        // on the next idle.
        assertTrue(circle.dispatchTouchEvent(touch(MotionEvent.ACTION_UP)));
        assertFalse(layout.isDown());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.txt_hint).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // the silent recogniser hears nothing: it finishes and exits, and the pause after the exit
        // finds nothing running
        assertEquals("[asr.ready, asr.finish, asr.exit]", events.toString());
    }

    @Test
    public void withoutAListenerTheButtonTakesNoTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceConversionLayout layout = new VoiceConversionLayout(activity);
        activity.setContentView(layout);
        // With no listener set, the circle does not consume the press and the layout never enters
        // the down state.
        assertFalse(layout.findViewById(R.id.re_circle_view).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        assertFalse(layout.isDown());
    }

    @Test
    public void recognitionResultsTellFinalPartialAndSemanticResultsApart() {
        // A final_result reply with error 0 keeps both candidate strings, in their JSON order.
        RecogResult last = RecogResult.parseJson("{\"results_recognition\":[\"你好\",\"你号\"],\"result_type\":\"final_result\",\"error\":0}");
        assertTrue(last.isFinalResult());
        assertFalse(last.isPartialResult());
        assertArrayEquals(new String[]{"你好", "你号"}, last.getResultsRecognition());

        RecogResult partial = RecogResult.parseJson("{\"results_recognition\":[\"你\"],\"result_type\":\"partial_result\",\"error\":0}");
        assertTrue(partial.isPartialResult());
        assertFalse(partial.isFinalResult());
        assertEquals("你", partial.getResultsRecognition()[0]);

        // result_type alone decides the kind: nlu_result is reported even with no
        // results_recognition field.
        assertTrue(RecogResult.parseJson("{\"result_type\":\"nlu_result\",\"error\":0}").isNluResult());
    }

    @Test
    public void aFailedOrUnreadableResultCarriesNoText() {
        // A non-zero error drops the text even though results_recognition is present.
        RecogResult failed = RecogResult.parseJson("{\"results_recognition\":[\"x\"],\"result_type\":\"final_result\",\"error\":2}");
        assertNull(failed.getResultsRecognition());

        // Input that is not JSON still returns an object instead of throwing, with no text and no
        // result kind.
        RecogResult garbage = RecogResult.parseJson("not json");
        assertNull(garbage.getResultsRecognition());
        assertFalse(garbage.isFinalResult() || garbage.isPartialResult() || garbage.isNluResult());
    }
}
