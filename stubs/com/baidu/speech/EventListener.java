package com.baidu.speech;

/**
 * Stands in for the Baidu speech SDK's com.baidu.speech.EventListener: the recognizer event
 * interface two voice-input screens implement (no recognizer runs here).
 */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
