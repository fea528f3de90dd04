/*
 * Carries one optional payload together with a string event type for refreshing part of a screen.
 * The allowed type strings are the constants of the nested annotation.
 */
package com.eldevio.media;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 局部刷新
 */
public class MediaEventData<T> {

    private T t;
    private String eventType;

    public MediaEventData(T t, String eventType) {
        this.t = t;
        this.eventType = eventType;
    }

    /**
     * Leaves the payload null, for events where the type alone is enough.
     */
    public MediaEventData(String eventType) {
        this.eventType = eventType;
    }

    public T getT() {
        return t;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * 局部刷新的类型
     */
    @StringDef(value = {eventData.ADD_SOURCE_FILE, eventData.SHOOT_FILE_DEL_CHANGE, eventData.FILE_DEL_CHANGE, eventData.SOURCE_FILE_UPDATE, eventData.PREVIEW_FILE_BACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface eventData {
        String ADD_SOURCE_FILE = "ADD_SOURCE_FILE";
        String SHOOT_FILE_DEL_CHANGE = "SHOOT_FILE_DEL_CHANGE";
        String FILE_DEL_CHANGE = "FILE_DEL_CHANGE";
        String SOURCE_FILE_UPDATE = "SOURCE_FILE_UPDATE";
        /**
         * 文件预览后操作返回来了
         */
        String PREVIEW_FILE_BACK = "PREVIEW_FILE_BACK";
    }
}
