/*
 * Builds the request URLs for notices, growth records, study records, activity details, the
 * kitchen menu, comments, replies and album posts as plain strings, and makes no network call
 * itself. Most methods start from getApiUrl(), which adds a slash to the API address held by
 * GlobalVariable. getNoticeList and getFoodDetailsList start from SoftMethod.getParentUrl() under
 * a javaApi path instead. Each argument goes through Uri.encode before String.format puts it in
 * the URL, so a reserved character such as & or a space cannot split a parameter.
 */
package patriarch.notice.mvp;

import android.net.Uri;

import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.ZLog;

import patriarch.common.GlobalVariable;

/**
 * @Description: 接口地址
 */
public final class NoticeDynamicMethod {


    /**
     * Reads the base address on every call and does not cache it, so a change to the global API
     * address applies to the next URL built. The added slash lets the relative paths below start
     * without one.
     */
    private static String getApiUrl(){
        return GlobalVariable.getGlobalVariable().getApiUrl()+"/";
    }
    /**
     * Private and empty so the class cannot be instantiated; every member is static.
     */
    private NoticeDynamicMethod() {
    }

    /**
     * 获取通知列表
     * @param userId
     * @param page
     * @param pageSize
     * @return
     */
    public static String getNoticeList(String userId,String page,String pageSize) {
        // Example: userId 12, page 1 and pageSize 20 give the parent URL followed by
        // javaApi/notice/getNoticeList?userId=12&page=1&pageSize=20.
        return String.format(SoftMethod.getParentUrl()+"javaApi/notice/getNoticeList?userId=%s&page=%s&pageSize=%s",
                Uri.encode(userId),Uri.encode(page),Uri.encode(pageSize));
    }

    /**
     * 【家讯】获取单个通知
     * @param noticeId
     * @param userId
     * @return
     */
    public static String getSingleNotice(String noticeId,String userId) {
        return String.format(getApiUrl()+"api/Notice/GetSingleNotice?noticeId=%s&userId=%s",
                Uri.encode(noticeId),Uri.encode(userId));
    }

    /**
     * 【家讯】单个孩子达人秀记录
     * @param userId
     * @param studentId
     * @return
     */
    public static String getHomeGrowingNotice(String userId,String studentId) {
        // Page and page size are fixed at 1, so only a single record is requested.
        return String.format(getApiUrl()+"api/HomePage4/GetNoticeList?userId=%s&studentId=%s&page=1&pageSize=1",
                Uri.encode(userId),Uri.encode(studentId));
    }

    /**
     * 【宝宝】全部孩子学习记录
     * @param startTime
     * @param endTime
     * @param studentId
     * @return
     */
    public static String getHomeActRecord(String startTime,String endTime,String studentId,int page,int pageSize) {
        // Each parameter is written to the log before the URL is built.
        ZLog.e("startTime:"+startTime);
        ZLog.e("endTime:"+endTime);
        ZLog.e("studentId:"+studentId);
        ZLog.e("page:"+page);
        ZLog.e("pageSize:"+pageSize);
        // The int page and pageSize are turned into text first, so page 2 with size 10 gives
        // Page=2&PageSize=10. The parameter names here start with capitals, unlike most other
        // methods.
        return String.format(getApiUrl()+"api/HomePage4/GetStudentStudyRecord?StartTime=%s&EndTime=%s&StudentId=%s&Page=%s&PageSize=%s",
                Uri.encode(startTime),Uri.encode(endTime),Uri.encode(studentId),Uri.encode(String.valueOf(page)),Uri.encode(String.valueOf(pageSize)));
    }

    /**
     * 获取活动详情/活动教案详情
     * @param studentId
     * @param activityId
     * @return
     */
    public static String getActDetails(String studentId,String activityId,String userId) {
        return String.format(getApiUrl()+"api/HomePage4/GetStudentCourseDetail?studentId=%s&activityId=%s&userId=%s",
                Uri.encode(studentId),Uri.encode(activityId),Uri.encode(userId));
    }

    /**
     * 营养厨房某日列表
     * @param schoolId
     * @param classId
     * @param chooseDate
     * @return
     */
    public static String getFoodDetailsList(String schoolId,String classId,String chooseDate) {
        // Builds on the parent URL like getNoticeList, while getFoodDetailsInfo below builds on
        // the API address.
        return String.format(SoftMethod.getParentUrl()+"javaApi/cook/getFoodDayList?schoolId=%s&classId=%s&chooseDate=%s",
                Uri.encode(schoolId),Uri.encode(classId),Uri.encode(chooseDate));
    }

    /**
     * 营养厨房某种食物详情
     * @param schoolId
     * @param chooseDate
     * @return
     */
    public static String getFoodDetailsInfo(String schoolId,String chooseDate) {
        return String.format(getApiUrl()+"api/Cook4/GetEatInfo?schoolId=%s&chooseDate=%s",
                Uri.encode(schoolId),Uri.encode(chooseDate));
    }

    /**
     * 【家讯】单个孩子达人秀
     * @param noticeId
     * @param userId
     * @return
     */
    public static String getGrowingNotice(String noticeId,String userId) {
        return String.format(getApiUrl()+"api/Notice/GetGrowingNotice?noticeId=%s&userId=%s",
                Uri.encode(noticeId),Uri.encode(userId));
    }

    /**
     * 添加评论
     * @return
     */
    public static String postAddComment() {
        // The only method with no parameters and no query string; it returns the fixed
        // comment-adding path.
        return getApiUrl()+"api/Comment/AddComment";
    }
    /**
     * 删除评论
     * @param commentId
     * @param userId
     * @return
     */
    public static String postDelComment(String commentId,String userId) {
        return String.format(getApiUrl()+"api/Comment/DelComment?commentId=%s&userId=%s",
                Uri.encode(commentId),Uri.encode(userId));
    }
    /**
     * 点赞
     * @param commentId
     * @param userId
     * @return
     */
    public static String setCommendGood(String commentId,String userId) {
        // Targets the lowercase setCommendGood path, while postSetCommentGood below targets
        // SetCommentGood; both take the same two parameters.
        return String.format(getApiUrl()+"api/Comment/setCommendGood?commentId=%s&userId=%s",
                Uri.encode(commentId),Uri.encode(userId));
    }
    /**
     * 评论点赞
     * @param commentId
     * @param userId
     * @return
     */
    public static String postSetCommentGood(String commentId,String userId) {
        return String.format(getApiUrl()+"api/Comment/SetCommentGood?commentId=%s&userId=%s",
                Uri.encode(commentId),Uri.encode(userId));
    }

    /**
     * 获取评论列表
     * @param objectId
     * @param userId
     * @param orderType
     * @param lastId
     * @return
     */
    public static String getCommentList(String objectId,String userId,String orderType,String lastId,String commentType) {
        // The comment type is the first format argument because it fills a path segment, not a
        // query parameter. Example: type 2, objectId 7, userId 12, orderType 1 and lastId 0 give
        // api/Comment/GetCommentList/2?objectId=7&userId=12&orderType=1&lastId=0.
        return String.format(getApiUrl()+"api/Comment/GetCommentList/%s?objectId=%s&userId=%s&orderType=%s&lastId=%s",
                Uri.encode(commentType),Uri.encode(objectId),Uri.encode(userId),Uri.encode(orderType),
                Uri.encode(lastId));
    }

    /**
     * 获取评论详细
     * @param commentId
     * @param userId
     * @return
     */
    public static String getCommentInfo(String commentId,String userId) {
        return String.format(getApiUrl()+"api/Comment/GetCommentInfo?commentId=%s&userId=%s",
                Uri.encode(commentId),Uri.encode(userId));
    }
    /**
     * 获取回复列表
     * @param commentId
     * @param userId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getReplyList(String commentId,String userId,String startNum,String endNum) {
        // startNum and endNum are passed through as given text, with no check that they form a
        // valid range.
        return String.format(getApiUrl()+"api/Comment/GetReplyList?commentId=%s&userId=%s&startNum=%s&endNum=%s",
                Uri.encode(commentId),Uri.encode(userId),Uri.encode(startNum),Uri.encode(endNum));
    }

    /**
     * 【家讯】获取单个家园相册动态
     * @param dynamicId
     * @param visitorId
     * @return
     */
    public static String getSingleHomeAlbumDynamic(String dynamicId,String visitorId) {
        // The viewer goes out as visitorId here instead of userId.
        return String.format(getApiUrl()+"api/Album/GetSingleHomeAlbumDynamic?dynamicId=%s&visitorId=%s",
                Uri.encode(dynamicId),Uri.encode(visitorId));
    }


}
