/*
 * Holds a single public static String constant, key, and no other members.
 */
package patriarch.yearbook.ar_scanning;

public class ScanningParameterUtils {
    public static final String key = "YOUR_AR_SDK_LICENSE_KEY";

}
