package com.baidu.speech;

/**
 * Stands in for the Baidu speech SDK's com.baidu.speech.EventManager: the recogniser the app
 * drives by sending named commands ("asr.start", "asr.stop", "asr.cancel"); it answers with
 * named events to its registered listeners.
 */
public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
