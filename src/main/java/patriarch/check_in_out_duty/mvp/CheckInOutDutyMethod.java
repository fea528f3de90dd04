package patriarch.check_in_out_duty.mvp;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

/**
 * 考勤签到地址
 */
public final class CheckInOutDutyMethod {

    /**
     * The class holds only static URL builders and is never instantiated.
     */
    private CheckInOutDutyMethod() {
        // EMPTY
    }

    private static String getApiUrl() {
        // Every path built on getApiUrl starts without a leading slash, so exactly one "/" is
        // added here. A base URL that already ends in "/" would produce "//".
        return GlobalVariable.getGlobalVariable().getApiUrl() + "/";
    }

    /**
     * 添加请假申请
     *
     * @return
     */
    public static String postAddStudentLeave() {
        // POST endpoints return a bare URL. The request body is built by the caller, for example
        // from AddStudentLeaveModel.
        return getApiUrl() + "api/StudentAttend/AddStudentLeave";
    }

    /**
     * 删除请假申请
     *
     * @return
     */
    public static String postDelStudentLeave() {
        return getApiUrl() + "api/StudentAttend/DelStudentLeave";
    }

    /**
     * 请假理由选项
     *
     * @param schoolId
     * @param leaveType
     * @return
     */
    public static String getLeaveReasonList(String schoolId, String leaveType) {
        // The base URL becomes part of the String.format pattern, so it must contain no '%'. Each
        // value is passed through Uri.encode, so characters such as '&' or '=' inside a value
        // cannot split the query.
        return String.format(getApiUrl() + "api/StudentAttend/GetLeaveReasonList?schoolId=%s&leaveType=%s",
                Uri.encode(schoolId), Uri.encode(leaveType));
    }

    /**
     * 单个学生的出勤列表
     * 参数：schoolId：幼儿园ID
     * studentId：学生ID
     * startDate：开始时间
     * endDate：结束时间
     *
     * @return
     */
    public static String getSingleStudentSignList(String schoolId, String studentId, String startDate, String endDate) {
        // This path uses SoftMethod.getParentUrl instead of getApiUrl, so no "/" is added before
        // "javaApi/". It also has its own query names.
        return String.format(SoftMethod.getParentUrl() + "javaApi/attendance/getStudentAttendStatistics?schoolId=%s&studentId=%s" +
                        "&startDate=%s&endDate=%s",
                Uri.encode(schoolId), Uri.encode(studentId), Uri.encode(startDate), Uri.encode(endDate));
    }

    /**
     * 推进记录
     *
     * @param studentId
     * @param page
     * @param pageSize
     * @param fieldName
     * @param startTime
     * @param endTime
     */
    public static String getActivityList(String studentId, String page, String pageSize, String fieldName, String startTime, String endTime) {
        // The query parameter names here are capitalized (StudentId, Page, PageSize). They are
        // sent exactly as written.
        return String.format(getApiUrl() + "api/ChildGrowingRecord/getActivityList?StudentId=%s&Page=%s&PageSize=%s&FieldName=%s&StartTime=%s&EndTime=%s",
                Uri.encode(studentId), Uri.encode(page), Uri.encode(pageSize), Uri.encode(fieldName), Uri.encode(startTime), Uri.encode(endTime));
    }

    /**
     * 指定活动目标列表
     *
     * @param activityId  活动id
     * @param studentId   学生id
     * @param userId      当前用户id
     * @return
     */
    public static String getActivityGoalList(String activityId, String studentId, String userId) {
        return String.format(getApiUrl() + "api/Goal/GetActivityGoalList?activityId=%s&studentId=%s&userId=%s",
                Uri.encode(activityId), Uri.encode(studentId), Uri.encode(userId));
    }

    /**
     * 获取常规活动推进记录列表
     *
     * @param activityId 活动id
     * @param userId     用户id
     * @param studentId  学生id
     * @return 返回常规活动推进记录列表
     */
    public static String getRegularActivityRecordList(String activityId, String studentId, String userId) {
        return String.format(getApiUrl() + "api/Goal/GetRegularActivityRecordList?activityId=%s&studentId=%s&userId=%s",
                Uri.encode(activityId), Uri.encode(studentId), Uri.encode(userId));
    }

    /**
     * 获取目标常规活动观察列表
     *
     * @param activityId 活动id
     * @param userId     用户id
     * @param studentId  学生id
     * @return 观察列表
     */
    public static String getRegularActivityObsList(String activityId, String studentId, String userId) {
        return String.format(getApiUrl() + "api/Goal/GetRegularActivityObsList?activityId=%s&studentId=%s&userId=%s",
                Uri.encode(activityId), Uri.encode(studentId), Uri.encode(userId));
    }

    /**
     * 家长隐私授权号提交
     *
     * @return
     */
    public static String submitConfirm() {
        return getApiUrl() + "api/Goal/SubmitConfirm";
    }

    /**
     * 家长隐私授权推荐提交
     *
     * @return
     */
    public static String submitConfirmForRecord() {
        return getApiUrl() + "api/Goal/SubmitConfirmForRecord";
    }

    /**
     * 身体健康检查详情：
     * 返回参数：Model 	健康报告列表
     * Model.VisionCheck 	视力检查列表
     * VisionCheck.VisionCheckId 	检查ID
     * VisionCheck.StudentId 	学生ID
     * VisionCheck.LeftVision 	左眼视力
     * VisionCheck.RightVision 	右眼视力
     * VisionCheck.CheckHospital 	检查医院
     * VisionCheck.CheckDate 	检查日期
     * VisionCheck.FileId 	文件ID
     * VisionCheck.FileUrl 	图片存储地址
     * Model.BodyCheck 	身体数据检查列表
     * BodyCheck.BodyCheckId 	身体数据检查Id
     * BodyCheck.StudentId 	孩子ID
     * BodyCheck.Height 	身高
     * BodyCheck.Weight 	体重
     * BodyCheck.BMIValue 	BMI指数
     * BodyCheck.LevelSymbol 	BMI评级
     * BodyCheck.Evaluation 	BMI评价
     * BodyCheck.CheckHospital 	检查医院
     * BodyCheck.CheckDate 	检查日期
     * BodyCheck.FileId 	报告图片ID
     * BodyCheck.FileUrl 	报告图片地址
     * Model.OldBodyCheck 	历史身体数据检查列表
     * OldBodyCheck.BodyCheckId 	身体数据检查Id
     * OldBodyCheck.StudentId 	孩子ID
     * OldBodyCheck.Height 	身高
     * OldBodyCheck.Weight 	体重
     * OldBodyCheck.BMIValue 	BMI指数
     * OldBodyCheck.LevelSymbol 	BMI评级
     * OldBodyCheck.Evaluation 	BMI评价
     * OldBodyCheck.CheckHospital 	检查医院
     * OldBodyCheck.CheckDate 	检查日期
     * OldBodyCheck.FileId 	未使用
     * OldBodyCheck.FileUrl 	未使用
     * Model.HemoglobinCheck 	血红蛋白检查列表
     * HemoglobinCheck.CheckId 	血红蛋白检查ID
     * HemoglobinCheck.StudentId 	孩子ID
     * HemoglobinCheck.HemoglobinValue 	血红蛋白值
     * HemoglobinCheck.UnitId 	单位ID
     * DicUnit.DisplayName 	单位
     * HemoglobinCheck.CheckHospital 	检查医院
     * HemoglobinCheck.CheckDate 	检查日期
     *
     * @return
     */
    public static String getHealthCheckModelList(String studentId) {
        // StudentId is capitalized in this query. The response layout is listed in the comment
        // above.
        return String.format(SoftMethod.getParentUrl() + "javaApi/studentHealth/queryStudentHealthCheckData?StudentId=%s",
                Uri.encode(studentId));
    }

    /**
     * 宝宝成长绘本
     *
     * @param studentId
     * @param page
     * @param pageSize
     * @return
     */
    public static String getYBList(String studentId, int page, int pageSize) {
        // page and pageSize are ints formatted with %d, so they need no encoding. For example,
        // page 2 with pageSize 20 gives "page=2&pageSize=20".
        return String.format(SoftMethod.getParentUrl() + "javaApi/growthBook/queryBatchList?studentId=%s&page=%d&pageSize=%d",
                Uri.encode(studentId), page, pageSize);
    }


    /**
     * 获取学生精彩瞬间
     *
     * @param studentId
     * @param fileType
     * @param page
     * @param pageSize
     * @param startDate
     * @param endDate
     * @return
     */
    public static String getFieldPhotoAndVideo(String studentId, String fileType,
                                               String page, String pageSize, String startDate, String endDate) {

        return String.format(SoftMethod.getParentUrl() + "javaApi/childGrowingRecord/queryActivityTeacherUploadPhotoVideoList" +
                        "?studentId=%s&fileType=%s&Page=%s&PageSize=%s&startDate=%s&endDate=%s",
                Uri.encode(studentId), Uri.encode(fileType), Uri.encode(page), Uri.encode(pageSize),
                startDate, endDate);
    }

    /**
     * 宝宝上传
     *
     * @param studentId
     * @param fileType
     * @param page
     * @param pageSize
     * @param startDate
     * @param endDate
     * @return
     */
    public static String getActivityUserUpload(String studentId, String fileType,
                                               String page, String pageSize, String startDate, String endDate) {

        // Page parameters here are lower-case page and pageSize, while getFieldPhotoAndVideo sends
        // Page and PageSize.
        return String.format(SoftMethod.getParentUrl() + "javaApi/childGrowingRecord/queryActivityUserUploadPhotoVideoList?studentId=%s&fileType=%s&page=%s&pageSize=%s" +
                        "&startDate=%s&endDate=%s",
                Uri.encode(studentId), Uri.encode(fileType), Uri.encode(page), Uri.encode(pageSize), startDate, endDate);
    }

    /**
     * 获取小孩请假记录列表
     *
     * @param studentId
     * @param pageIndex
     * @param onePageNum
     * @return
     */
    public static String getStudentLeaveRecordList(String studentId, String pageIndex, String onePageNum) {
        // pageIndex and onePageNum are passed as strings and encoded like the ids.
        return String.format(getApiUrl() + "api/StudentAttend/GetStudentLeaveRecordList?studentId=%s&pageIndex=%s&onePageNum=%s",
                Uri.encode(studentId), Uri.encode(pageIndex), Uri.encode(onePageNum));
    }

    /**
     * 获取请假详情
     *
     * @param leaveId
     * @return
     */
    public static String getStudentLeaveRecordDetail(String leaveId) {
        return String.format(getApiUrl() + "api/StudentAttend/GetStudentLeaveRecordDetail?leaveId=%s",
                Uri.encode(leaveId));
    }

    /**
     * 宝宝绘本详情
     *
     * @param userId 用户Id
     * @param bookId 绘本Id
     * @return
     */
    public static String getSingleDrawbook(String userId, String bookId) {
        return String.format(getApiUrl() + "api/Drawbook/GetSingleDrawbook?userId=%s&bookId=%s",
                Uri.encode(userId), Uri.encode(bookId));
    }

    /**
     * 课程详情
     *
     * @param courseId 课程Id
     * @param userId   用户Id
     * @return
     */
    public static String getCourseInfo(String courseId, String userId) {
        return String.format(getApiUrl() + "api/Course/GetCourseInfo?courseId=%s&userId=%s",
                Uri.encode(courseId), Uri.encode(userId));
    }

    /**
     * 删除点赞
     *
     * @return
     */
    public static String delGood() {
        return getApiUrl() + "api/Good/DelGood";
    }

    /**
     * 老师对活动推荐
     *
     * @return
     */
    public static String recommendResource() {
        // A teacher recommendation is stored through the comment endpoint. It is later addressed
        // by commentId in delRecommendResource and recommendGoodResource.
        return getApiUrl() + "api/Comment/AddComment";
    }

    /**
     * 删除老师对活动推荐
     *
     * @param commentId
     * @param userId
     * @return
     */
    public static String delRecommendResource(String commentId, String userId) {
        return String.format(getApiUrl() + "api/Comment/DelComment?commentId=%s&userId=%s",
                Uri.encode(commentId), Uri.encode(userId));
    }

    /**
     * 推荐好评
     *
     * @param commentId
     * @param userId
     * @return
     */
    public static String recommendGoodResource(String commentId, String userId) {
        return String.format(getApiUrl() + "api/Comment/SetCommentGood?commentId=%s&userId=%s",
                Uri.encode(commentId), Uri.encode(userId));
    }

    /**
     * 获取推荐评论列表
     *
     * @param objectId
     * @param userId
     * @param orderType
     * @param lastId
     * @param type
     * @return
     */
    public static String getCommentList(String objectId, String userId, int orderType, String lastId, int type) {
        // type is concatenated into the path as a segment, not a query value. orderType is an int
        // rendered by %s as its decimal text. For example, type 1 gives
        // ".../GetCommentList/1?...".
        return String.format(getApiUrl() + "api/Comment/GetCommentList/" + type + "?objectId=%s&userId=%s&orderType=%s&lastId=%s",
                Uri.encode(objectId), Uri.encode(userId), orderType, Uri.encode(lastId));
    }

    /**
     * 活动资源
     *
     * @param resourceId
     * @return
     */
    public static String getResourceDetailResource(String resourceId) {
        return String.format(getApiUrl() + "api/Resource/GetClassResourceInfo?resourceId=%s", Uri.encode(resourceId));
    }

    /**
     * 绘本资源
     *
     * @param resourceId
     * @return
     */
    public static String getDrawBookResourceInfo(String resourceId) {
        return String.format(getApiUrl() + "api/Resource/GetDrawBookResourceInfo?resourceId=%s", Uri.encode(resourceId));
    }

    /**
     * 课程资源
     *
     * @param resourceId
     * @return
     */
    public static String getCourseUsage(String resourceId) {
        // The resourceId argument is sent under the query name courseId.
        return String.format(getApiUrl() + "api/Course/GetCourseUsage?courseId=%s", Uri.encode(resourceId));
    }
}
