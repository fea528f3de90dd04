/*
 * Builds request URLs for the training-course, study-record and comment endpoints. Each method
 * reads the base address through getApiUrl at call time and fills query parameters with
 * String.format, percent-encoding string arguments with Uri.encode. postSetCommentGood and
 * postDelComment carry their ids in the query string of the URL, while postAddStudyRecord and
 * postAddComment return a bare path.
 */
package patriarch.v_course.mvp;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public final class OnLineClassMethod {

    private OnLineClassMethod(){

    }

    private static String getApiUrl(){
        return GlobalVariable.getGlobalVariable().getApiUrl()+"/";
    }

    /**
     *扣留课程列表
     * @return
     */
    public static String getTrain(String schoolId, String userId){
        // Both ids are encoded, so characters such as & or = in them cannot break the query.
        return String.format(getApiUrl()
                        +"api/News/GetTrain?schoolId=%s&userId=%s",Uri.encode(schoolId),Uri.encode(userId));
    }

    /**
     * 获取课程详情
     * @param courseId
     * @param videoId
     * @param userId
     * @return
     */
    public static String getTrainCourseVideo(String courseId, String videoId, String userId){
        // All three ids go into the query in the order courseId, videoId, userId.
        return String.format(getApiUrl()
                        +"api/News/GetTrainCourseVideo?courseId=%s&videoId=%s&userId=%s",
                Uri.encode(courseId),Uri.encode(videoId),Uri.encode(userId));
    }


    /**
     *新增学习记录
     * @return
     */
    public static String postAddStudyRecord(){
        return getApiUrl() +"api/News/AddStudyRecord";
    }


    /**
     * 获取扣留课评价列表
     * @param objectId
     * @param userId
     * @param orderType
     * @param lastId
     * @param onePageNum
     * @return
     */
    public static String getCommentList(String objectId,String userId,int orderType
            ,String lastId,String onePageNum){
        // orderType is an int and goes in as decimal text, while lastId and onePageNum are strings
        // and are encoded like the ids.
        return String.format(getApiUrl()
                        +"api/Comment/GetCommentList?objectId=%s&userId=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(objectId),Uri.encode(userId),orderType,Uri.encode(lastId),Uri.encode(onePageNum));
    }

    /**
     * 点赞
     * @param commentId
     * @param userId
     * @return
     */
    public static String postSetCommentGood(String commentId,String userId){
        // The comment id and user id travel as query parameters rather than in a request body.
        return String.format(getApiUrl()
                        +"api/Comment/SetCommentGood?commentId=%s&userId=%s",
                Uri.encode(commentId),Uri.encode(userId));
    }

    /**
     * 新增评论
     * @return
     */
    public static String postAddComment(){
        return getApiUrl() +"api/Comment/AddComment";
    }


    /**
     * 删除评论
     * @return
     */
    public static String postDelComment(String commentId,String userId){
        // As in postSetCommentGood, the identifying values are placed in the query string of this
        // URL.
        return String.format(getApiUrl()
                        +"api/Comment/DelComment?commentId=%s&userId=%s",
                Uri.encode(commentId),Uri.encode(userId));
    }
}
