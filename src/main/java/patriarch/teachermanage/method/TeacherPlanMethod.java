/*
 * Builds request URL strings for the album, class dynamic and class record lists and details;
 * nothing is sent here. Each method either prefixes SoftMethod.getParentUrl() to a javaApi path or
 * prefixes the GlobalVariable API URL to an /api path, and each string argument passes through
 * Uri.encode before it goes into the query. Base URLs are read fresh on every call, so a changed
 * base takes effect on the next URL built.
 */
package patriarch.teachermanage.method;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

public class TeacherPlanMethod {
    /**
     * Reads the shared GlobalVariable instance on every call rather than caching it; the paths
     * joined to it start with a slash.
     */
    private static String getApiUrl(){
        GlobalVariable global = GlobalVariable.getGlobalVariable();
        return global.getApiUrl();
    }

    /**
     * 获取与我相关的成长记录
     */
    public static String getClassRelateToMyList(String  studentId, int page, int pageSize){
        // Example: studentId "a b", page 2, pageSize 20 gives
        // ...getRelationRecordList?studentId=a%20b&page=2&pageSize=20. Page values are written as
        // given, with no check for zero or negative numbers.
        return String.format(SoftMethod.getParentUrl()+"javaApi/album/getRelationRecordList?studentId=%s&page=%d&pageSize=%d", Uri.encode(studentId), page, pageSize);
    }

    /**
     * 获取班级动态
     */
    public static String getClassRecordList(String  studentId, int page, int pageSize){
        return String.format(SoftMethod.getParentUrl()+"javaApi/classDynamic/getClassDynamicList?studentId=%s&page=%d&pageSize=%d", Uri.encode(studentId), page, pageSize);
    }

    /**
     * 获取照片视频列表 根据日期排序组合
     */
    public static String getClassPhotoAndVideoListV4(String  studentId, String order, int type, int page, int pageSize){
        // The order argument is sent as tag and type as searchType. Int values formatted with %s
        // print the same digits as %d.
        return String.format(getApiUrl()+"/api/ClassRecord/GetClassPhotoAndVideoList?tag=%s&studentId=%s&searchType=%s&page=%s&pageSize=%s",Uri.encode(order), Uri.encode(studentId), type, page, pageSize);
    }
    /**
     * 获取照片视频列表 根据用户时间 排序
     */
    public static String getUserPhotoAndVideoList(String  studentId, String order, int type, int page, int pageSize){
        return String.format(getApiUrl()+"/api/ClassRecord/GetUserPhotoAndVideoList?tag=%s&studentId=%s&searchType=%s&page=%s&pageSize=%s",Uri.encode(order), Uri.encode(studentId), type, page, pageSize);
    }
    /**
     * 获取成长记录详情
     */
    public static String getClassRecordInfo(String recordId, String  studentId){
        // recordId is sent under the query name dynamicId.
        return String.format(SoftMethod.getParentUrl()+"javaApi/classDynamic/getClassRecordInfo?dynamicId=%s&studentId=%s", Uri.encode(recordId), Uri.encode(studentId));
    }
    /**
     * 获取成长记录每天所有的数据
     */
    public static String getClassRecordListByDate(String  userId, String studentId, String date){
        // The date is escaped like the ids, so characters such as slashes or spaces in it become
        // percent codes.
        return String.format(getApiUrl()+"/api/ClassRecord/GetClassRecordListByDate?userId=%s&studentId=%s&date=%s", Uri.encode(userId), Uri.encode(studentId), Uri.encode(date));
    }
    /**
     * 获取记录分类列表的接口
     */
    public static String getRecordTypeList(String studentId,int page, int pageSize){
        return String.format(SoftMethod.getParentUrl()+"javaApi/album/getTeacherRecordTypeList?studentId=%s&page=%d&pageSize=%d", Uri.encode(studentId),page, pageSize);
    }
    /**
     * 用户的纪念册分类列表
     */
    public static String getUserRecordTypeList(String studentId,int page, int pageSize){
        // Page values are turned into strings and then escaped. Digits and a minus sign pass
        // through Uri.encode unchanged, so the query matches the %d form used by
        // getRecordTypeList.
        return String.format(SoftMethod.getParentUrl()+"javaApi/album/getUserRecordTypeList?studentId=%s&page=%s&pageSize=%s",Uri.encode(studentId),Uri.encode(String.valueOf(page)),Uri.encode(String.valueOf(pageSize)));
    }
}
