/*
 * Lazily created singleton that holds the Application and forwards the app id and token URL into
 * HttpConfig; init should run before any request, since the request code reads HttpConfig's
 * fields.
 */
package com.melvelor.http;

import android.app.Application;

public class HttpLibrary {
    private static volatile HttpLibrary instance;
    public Application application = null;

    public static HttpLibrary getInstance() {
        if (instance == null) {
            synchronized (HttpLibrary.class) {
                if (instance == null) {
                    instance = new HttpLibrary();
                }
            }
        }
        return instance;
    }

    public void init(Application application,String appid,String tokenUrl) {
        this.application = application;
        HttpConfig.init(appid,tokenUrl);
    }
}
