package patriarch.v_course.mvp;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * Builds URLs for the lesson, live info and screen-casting endpoints. Has static methods only.
 */
public final class VCourseMethod {

    private VCourseMethod(){

    }

    private static String getApiUrl(){
        // The base URL is read on every call and ends with a slash, so the paths below start
        // without one.
        return GlobalVariable.getGlobalVariable().getApiUrl()+"/";
    }

    /**
     * 获取班级直播课时列表
     * @param userId
     * @return
     */
    public static String getGetLessonIndex(String userId, int indexId){
        // indexId is sent as the isEpidemic query parameter.
        return String.format(getApiUrl()
                        +"api/Lesson/GetLessonIndex?userId=%s&isEpidemic=%s",
                Uri.encode(userId),indexId);
    }

    /**
     * 获取直播列表
     * @param userId
     * @param pageIndex
     * @param onePageNum
     * @return
     */
    public static String getLivingList(String userId, int pageIndex, int onePageNum){
        // isEpidemic is 0, as VCourseActivity, the screen that holds the live list, asks for its
        // lesson index.
        return String.format(getApiUrl()
                        +"api/Lesson/GetLivingList?userId=%s&pageIndex=%s&onePageNum=%s&isEpidemic=%s",
                Uri.encode(userId),pageIndex,onePageNum,0);
    }

    /**
     * 获取班级云课时列表
     * @param lessonId
     * @param userId
     * @return
     */
    public static String getLessonDetail(String lessonId,String userId){
        // Both ids are URL-encoded, so reserved characters cannot break the query string.
        return String.format(getApiUrl()
                        +"api/Lesson/GetLessonDetail?lessonId=%s&userId=%s",
                Uri.encode(lessonId),Uri.encode(userId));
    }

    /**
     * 新增播放数
     * @return
     */
    public static String postAddLessonView(){
        return getApiUrl()+"api/Lesson/AddLessonView";
    }

    /**
     * 获取公开课列表
     * @param userId
     * @param pageIndex
     * @param onePageNum
     * @return
     */
    public static String getLessonList(String userId, int pageIndex, int onePageNum,int indexId){
        // indexId is sent as isEpidemic. The page numbers are written as plain integers.
        return String.format(getApiUrl()
                        +"api/Lesson/GetLessonList?userId=%s&pageIndex=%s&onePageNum=%s&isEpidemic=%s",
                Uri.encode(userId),pageIndex,onePageNum,indexId);
    }

    /**
     * 获取某个列表的归属学生信息（家长归属信息）
     * @param objectId
     * @param moduleId
     * @param userId
     * @return
     */
    public static String getLessonStudentList(String objectId, int moduleId, String userId){
        // objectId is sent as lessonId and moduleId as lessonType.
        return String.format(getApiUrl()
                        +"api/Lesson/GetLessonStudentList?lessonId=%s&lessonType=%s&userId=%s",
                Uri.encode(objectId),moduleId,Uri.encode(userId));
    }

    /**
     * 获取直播信息
     * @param lessonId
     * @param userId
     * @return
     */
    public static String getLivingInfo(String lessonId,String userId){
        return String.format(getApiUrl()
                        +"api/Lesson/GetLivingInfo?lessonId=%s&userId=%s",
                Uri.encode(lessonId),Uri.encode(userId));
    }


    /**
     * 添加家长投屏记录
     * @return
     */
    public static String postAddAirPlayRecord(){
        // No query parameters, only the endpoint on the base URL.
        return getApiUrl()+"api/Lesson/AddAirPlayRecord";
    }


    /**
     * 投屏成功
     * @param airPlayId
     * @return
     */
    public static String postUpdateAirPlaySuccess(String airPlayId){
        return String.format(getApiUrl()+"api/Lesson/UpdateAirPlaySuccess/id=%s",Uri.encode(airPlayId));
    }




}
