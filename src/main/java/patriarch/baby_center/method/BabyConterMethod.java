/*
 * Builds request URLs for student-centre endpoints by appending a fixed path to the API base URL.
 * The GET builders percent-encode every argument with Uri.encode before substituting it. The POST
 * builders return only the endpoint and leave the body to the caller.
 */
package patriarch.baby_center.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * 个人中心模块的请求接口类
 */

public class BabyConterMethod {
    /**
     * Read on every call, so a change to the global base URL reaches every URL built afterwards.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    /**
     * 修改学生信息
     */
    public static String postUpdateStudentInfo() {
        return getApiUrl() + "/api/Student/UpdateStudentInfo";
    }

    /**
     * 成长相册详细信息
     */
    public static String getAlbumGrowingRecordDetails(String studentId,  String userId, String albumId, String startDate, String endDate,int page, int pageSize){
        // The paging ints become strings before encoding, so page 2 and pageSize 20 end the query
        // with &page=2&pageSize=20. Dates are encoded too, so spaces or colons in them arrive
        // escaped.
        return String.format(getApiUrl()+"/api/Album/GetAlbumGrowingRecordDetails?studentId=%s&userId=%s&albumId=%s&startDate=%s&endDate=%s&page=%s&pageSize=%s",
                Uri.encode(studentId),Uri.encode(userId),Uri.encode(albumId),Uri.encode(startDate),Uri.encode(endDate),Uri.encode(String.valueOf(page)),Uri.encode(String.valueOf(pageSize)));
    }

    /**
     * 删除相册中的动态
     */
    public static String delHomeAlbumMood(){
        return getApiUrl() + "/api/Album/DelHomeAlbumMood";
    }

    /**
     * 获取学生所在班级的学生与教师
     */
    public static String getClassStudentAndTeacherById(String studentId){
        return String.format(getApiUrl()+"/api/Student/GetClassStudentAndTeacherByIdV4?studentId=%s",Uri.encode(studentId));
    }

    /**
     * 编辑时拉取参加宝宝与教师
     */
    public static String getSelectStudentAndTeacherByIdV4(String studentId,String moodId){
        return String.format(getApiUrl()+"/api/Student/GetSelectStudentAndTeacherByIdV4?studentId=%s&moodId=%s",Uri.encode(studentId),Uri.encode(moodId));
    }
}
