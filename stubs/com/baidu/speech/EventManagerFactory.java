package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Baidu speech SDK's com.baidu.speech.EventManagerFactory. No recognition
 * engine runs here: the recogniser hears nothing, so a session only reports its state changes
 * ("asr.ready" on start; "asr.finish" and "asr.exit" when a running session is stopped,
 * "asr.exit" when it is cancelled), posted to the main thread like the SDK's callbacks. It never hands out text.
 */
public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new SilentRecognizer();
    }

    private static class SilentRecognizer implements EventManager {
        private final List<EventListener> listeners = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                if (running) {
                    return;
                }
                running = true;
                post("asr.ready", "{\"error\":0}");
            } else if ("asr.stop".equals(name) || "asr.cancel".equals(name)) {
                if (!running) {
                    return;
                }
                running = false;
                if ("asr.stop".equals(name)) {
                    post("asr.finish", "{\"error\":0}");
                }
                post("asr.exit", "{\"error\":0}");
            }
        }

        private void post(final String event, final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener l : new ArrayList<>(listeners)) {
                        l.onEvent(event, json, null, 0, 0);
                    }
                }
            });
        }
    }
}
