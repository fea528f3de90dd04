/*
 * Asks a web server with a HEAD request whether a file exists, treating any 2xx or 3xx status as
 * present, so 200 or 302 gives true and 404 or 500 gives false.
 */
package com.eldevio.media;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkFileChecker {
    public static boolean fileExists(String fileUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(fileUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");

            int responseCode = connection.getResponseCode();
            return (responseCode >= 200 && responseCode <= 399);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
