// Stand-in for io.vov.vitamio.utils.StringUtils (Vitamio; no registry serves it).
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

    /** Milliseconds as "mm:ss", or "hh:mm:ss" from one hour. */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
