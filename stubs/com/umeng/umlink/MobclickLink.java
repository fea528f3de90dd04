package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

/**
 * Stands in for Umeng's com.umeng.umlink.MobclickLink: handleUMLinkURI reads the link that opened
 * the app itself and tells the listener its path and query parameters (no Umeng server is asked).
 */
public final class MobclickLink {

    private MobclickLink() {
    }

    /** No link (null uri): nothing to tell. An opaque uri (no path) is reported to onError. */
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null || listener == null) {
            return;
        }
        if (uri.isOpaque()) {
            listener.onError("not a hierarchical link: " + uri);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        String path = uri.getPath();
        listener.onLink(path == null ? "" : path, params);
    }
}
