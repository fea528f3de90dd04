/*
 * Holds one crash record's exception text, stack trace and the context fields that go with it.
 */
package com.melvelor.room.entity;

public class CrashExceptionDaoEntity {

    /**
     * Starts as an empty string, while every other field starts null.
     */
    public String exceptionId = "";
    public String exceptionDetails;
    public String stackDetails;
    public String classId;
    public String userId;
    public String schoolId;
    public String os;
    public String versionName;
    public String localTime;

}
