/*
 * Builds URLs for class blogs, personal blogs, blog templates and growth stories, and returns them
 * as strings. Most methods join getApiUrl() from GlobalVariable to "/api/Blog/" paths. The first
 * getMyBlogList overload uses SoftMethod.getParentUrl() with a "javaApi/" path. Values fill format
 * templates by position.
 */
package patriarch.common.method;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

public class MindMethod {
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    public static String getClassBlogList(String classId, String userId, int startNum, int endNum) {
        String ACTION = getApiUrl() + "/api/Blog/GetClassBlogList?classId=%s&userId=%s&startNum=%s&endNum=%s";
        // startNum and endNum are ints written as decimal text without encoding, while classId and
        // userId are encoded.
        return String.format(ACTION, Uri.encode(classId), Uri.encode(userId), startNum, endNum);
    }

    public static String getMyBlogList(String studentId,int page,int pageSize,String startDate,String endDate) {
        String ACTION = SoftMethod.getParentUrl() + "javaApi/growthStory/queryGrowthStory?studentId=%s&page=%s&pageSize=%s&startDate=%s&endDate=%s";
        // Only studentId is encoded here: page and pageSize are ints, and startDate and endDate
        // are inserted exactly as given. Java picks this overload by its (String, int, int,
        // String, String) signature, which is distinct from the (String, String, int, int) one
        // below.
        return String.format(ACTION, Uri.encode(studentId),page,pageSize, startDate, endDate);
    }

    public static String getMyBlogList(String userId, String studentId, int startNum, int endNum) {
        String ACTION = getApiUrl() + "/api/Blog/GetMyBlogList?userId=%s&studentId=%s&startNum=%s&endNum=%s";
        return String.format(ACTION, Uri.encode(userId), Uri.encode(studentId), startNum, endNum);
    }

    public static String getBlogDetail(String blogId, String userId) {
        String ACTION = getApiUrl() + "/api/Blog/GetBlogDetail?blogId=%s&userId=%s";
        return String.format(ACTION, Uri.encode(blogId), Uri.encode(userId));
    }

    public static String delBlog(String blogId) {
        String ACTION = getApiUrl() + "/api/Blog/DelBlog?blogId=%s";
        return String.format(ACTION, Uri.encode(blogId));
    }

    public static String updateBlog() {
        return getApiUrl() + "/api/Blog/UpdateBlog";
    }

    public static String updateBlogTemplate(String blogId, String templateId) {
        String ACTION = getApiUrl() + "/api/Blog/UpdateBlogTemplate?blogId=%s&templateId=%s";
        return String.format(ACTION, Uri.encode(blogId), Uri.encode(templateId));
    }

    public static String getBlogForUpdate(String blogId) {
        String ACTION = getApiUrl() + "/api/Blog/GetBlogForUpdate?blogId=%s";
        return String.format(ACTION, Uri.encode(blogId));
    }

    public static String getBlogTemplateList() {
        return getApiUrl() + "/api/Blog/GetBlogTemplateList";
    }

    public static String addBlog() {
        return getApiUrl() + "/api/Blog/AddBlog";
    }
}
