/*
 * Checks how SoftMethod builds server URLs from the static isRelease flag and the platform.url
 * system property. Both are process-wide state, so setUp and tearDown reset them around every
 * test. The first test flips isRelease between calls to show the host is read on each call. The
 * second shows that platform.url replaces the host for every getter while each getter keeps its
 * own slash form. The third covers the optional user parameters of getSoftInfo.
 */
package com.eldevio.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/** Base URLs: release/test hosts, the platform.url setting and the slash conventions of each getter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftMethodTest {

    @org.junit.Before
    public void setUp() {
        // BaseApplication sets the flag from its own setting when it starts
        System.clearProperty("platform.url");
        // Every test starts from the release hosts, whatever an earlier test or class left in this
        // static field.
        SoftMethod.isRelease = true;
    }

    @After
    public void tearDown() {
        // Cleared again afterwards because system properties outlive the test and other test
        // classes read this one.
        System.clearProperty("platform.url");
        SoftMethod.isRelease = true;
    }

    @Test
    public void releaseFlagPicksTheHostAtCallTime() {
        SoftMethod.isRelease = true;
        assertEquals("https://javaclassapi.platform.example/javaApi/homePage/getServerTime/cross", SoftMethod.getServerTimeUrl());
        assertEquals("https://childplat.platform.example/javaApi/login/refreshToken", SoftMethod.getRefreshToken());
        // No other setup changes between the two halves: the flag is read at call time, so the
        // same getters now give the staging hosts with their ports.
        SoftMethod.isRelease = false;
        assertEquals("https://javaclassapi.staging.example:9151/javaApi/homePage/getServerTime/cross", SoftMethod.getServerTimeUrl());
        assertEquals("https://childplat.staging.example:9157/javaApi/login/refreshToken", SoftMethod.getRefreshToken());
        assertEquals("https://coursecenterwebt.staging.example", SoftMethod.getCoursePreviewUrl());
        assertEquals("https://softapi.devhost.example:9001/api/Soft/GetLastestVersion?appId=a", SoftMethod.getOldSoftInfo("a"));
    }

    @Test
    public void platformUrlSettingReplacesEveryHostKeepingTheSlashConventions() {
        System.setProperty("platform.url", "http://127.0.0.1:8080");
        SoftMethod.isRelease = false;
        assertEquals("http://127.0.0.1:8080/", SoftMethod.getClassPlatUrl());
        assertEquals("http://127.0.0.1:8080/", SoftMethod.getParentUrl());
        assertEquals("http://127.0.0.1:8080/", SoftMethod.getOssUrl());
        assertEquals("http://127.0.0.1:8080/", SoftMethod.getSoftUrl());
        assertEquals("http://127.0.0.1:8080", SoftMethod.getCoursePreviewUrl());
        assertEquals("http://127.0.0.1:8080/javaApi/common/getClass?classId=c9", SoftMethod.getClassName("c9"));
    }

    @Test
    public void softInfoAddsUserParametersOnlyWithARoutingId() {
        // userId and userType are appended only when userId is neither null nor empty; with an
        // empty or null userId, userType is dropped too, as the next two calls show.
        assertEquals("https://javaclassapi.platform.example/javaApi/soft/getSoftVersion/cross?appId=a&version=3&userId=u1&userType=2",
                SoftMethod.getSoftInfo("a", 3, "u1", "2"));
        assertEquals("https://javaclassapi.platform.example/javaApi/soft/getSoftVersion/cross?appId=a&version=3",
                SoftMethod.getSoftInfo("a", 3, "", "2"));
        assertEquals("https://javaclassapi.platform.example/javaApi/soft/getSoftVersion/cross?appId=a&version=3",
                SoftMethod.getSoftInfo("a", 3, null, "2"));
    }
}
