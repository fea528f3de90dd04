package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

/**
 * Stands in for Umeng's com.umeng.umlink.UMLinkListener: told the path and parameters of a link
 * that opened the app.
 */
public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String message);
}
