/*
 * Holds the Bundle key strings for lesson id and lesson type.
 */
package patriarch.v_course;

/**
 *【摘要】：Bundle的key值信息
 **/
public final class BundleTagUtils {
    private BundleTagUtils() {};

    public static final String LESSON_ID = "lesson_id";

    public static final String LESSON_TYPE = "lesson_type";
}
