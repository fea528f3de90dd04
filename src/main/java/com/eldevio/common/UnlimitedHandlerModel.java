/*
 * Immutable carrier for one server response: every field is set once in the constructor and read
 * only through getters, since there are no setters. The field object is an untyped payload, so a
 * reader must know its real type before casting it.
 */
package com.eldevio.common;

/**
 * 服务端请求接口返回的实体类
 */

public class UnlimitedHandlerModel {

    private long topicId;//业务id
    private String topicName;//业务名称

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getSuccess() {
        return success;
    }

    public String getDesc() {
        return desc;
    }

    public Object getObject() {
        return object;
    }

    public int getEvenType() {
        return evenType;
    }

    private int success;
    private String desc;
    private Object object;

    private int evenType;


    public UnlimitedHandlerModel(long topicId, String topicName, int success, String desc, Object
            object, int evenType) {
        this.topicId = topicId;
        this.topicName = topicName;
        this.success = success;
        this.desc = desc;
        this.object = object;
        this.evenType = evenType;
    }


}
