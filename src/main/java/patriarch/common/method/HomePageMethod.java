/*
 * Builds URLs for the home feed, likes, comments, notices, attendance, meals, child-development
 * records, work collections, messages and system settings. As in the sibling classes, nothing is
 * sent: each method joins a base address, a fixed path and a query. Most methods fill a format
 * template in order with Uri.encode'd strings and plain int values. delWookbookUserComment,
 * getActivityMoodInfo and every parameterised method from getStudentDevelopTypeList onward instead
 * join raw values with "+", without encoding. The base is either getApiUrl(), which is fetched
 * from GlobalVariable on each call, or SoftMethod.getParentUrl() for "javaApi/" paths.
 */
package patriarch.common.method;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

public class HomePageMethod {

    /**
     * Because the address is looked up on each call, no URL built here keeps an older base
     * address.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    public static String getDynamic(String studentId, String visitorId, String firstDate, int onePageNum) {
        String ACTION = getApiUrl() + "/api/HomePage/GetDynamic?studentId=%s&visitorId=%s&firstDate=%s&onePageNum=%s";
        // onePageNum is an int, so %s writes it as plain decimal text (20 gives "&onePageNum=20"),
        // while the three strings are encoded.
        return String.format(ACTION, Uri.encode(studentId), Uri.encode(visitorId), Uri.encode(firstDate), onePageNum);
    }

    public static String getHomeStudentSignInfo(String studentId) {
        // The path and the query are two literals joined before formatting; the result equals a
        // single template with one %s for studentId.
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/attendance/getTodayStudentAttendance" + "?studentId=%s";
        return String.format(DEFAULT_URL, Uri.encode(studentId));
    }


    public static String getRelationChildList() {
        return SoftMethod.getParentUrl() + "javaApi/studentParent/getRelationChildList";
    }

    /**
     * 检查是否有支付记录
     *
     * @return
     */
    public static String isPay(String studentId) {
        String ACTION = getApiUrl() + "/api/PayService/IsPay?studentId=%s";
        return String.format(ACTION, Uri.encode(studentId));
    }

    public static String getObserDetails(String activityId, String studentId, String obsRecordId) {
        // The three ids fill the template by position as activityId, studentId, obsRecordId, so
        // swapping two String arguments still compiles but sends them under the wrong names.
        String ACTION = getApiUrl() + "/api/Observation4/GetObservationInfoDetail?activityId=%s&studentId=%s&obsRecordId=%s";
        return String.format(ACTION, Uri.encode(activityId), Uri.encode(studentId), Uri.encode(obsRecordId));
    }

    /**
     * 点赞
     *
     * @return
     */
    public static String addGood() {
        return getApiUrl() + "/api/Good/AddGood";
    }

    /**
     * 获取点赞记录列表
     *
     * @return
     */
    public static String GetGoodList(String objectId, String firstDate, int onePageNum) {
        String ACTION = getApiUrl() + "/api/Good/GetGoodList?objectId=%s&firstDate=%s&onePageNum=%s";
        // Follows the getDynamic pattern: objectId and firstDate are encoded, and onePageNum is
        // written as its int text.
        return String.format(ACTION, Uri.encode(objectId), Uri.encode(firstDate), onePageNum);
    }

    /**
     * 获取班级活动，即专题活动基础信息
     *
     * @return
     */
    public static String getClassActivity(String activityId) {
        String ACTION = getApiUrl() + "/api/HomePage/GetClassActivity?activityId=%s";
        return String.format(ACTION, Uri.encode(activityId));
    }

    /**
     * 更新动态隐私级别
     */
    public static String updateMoodPrivate(String moodId, int isPrivate) {
        String ACTION = getApiUrl() + "/api/HomePage/UpdateMoodPrivate?moodId=%s&isPrivate=%s";
        // isPrivate is an int inserted directly, so 1 gives "&isPrivate=1"; only moodId is
        // encoded.
        return String.format(ACTION, Uri.encode(moodId), isPrivate);
    }

    /**
     * 获取所有提醒
     *
     * @param userId
     * @param page
     * @param pageSize
     * @return
     */
    public static String getAlertListV2(String userId, int page, int pageSize) {
        String API = SoftMethod.getParentUrl() + "javaApi/notice/getNoticeList?" +
                "userId=%s&page=%s&pageSize=%s";
        // page and pageSize are turned into strings and then encoded. Digits pass through
        // Uri.encode unchanged, so page 2 with pageSize 10 gives "&page=2&pageSize=10", the same
        // as writing the ints directly.
        return String.format(API,
                Uri.encode(userId),
                Uri.encode(String.valueOf(page)),
                Uri.encode(String.valueOf(pageSize)));
    }

    /*******************************************************  评论  *************************************/
    /**
     * 获取单条家庭相册动态信息
     */
    public static String getSingleHomeAlbumDynamic(String dynamicId, String visitorId) {
        String action = getApiUrl() + "/api/HomePage/GetSingleHomeAlbumDynamic?dynamicId=%s&visitorId=%s";
        return String.format(action, Uri.encode(dynamicId), Uri.encode(visitorId));
    }

    /**
     * 获取单条班级相册班级相册动态信息
     */
    public static String getClassAlbumDynamicInfo(String dynamicId, String userId, String studentId) {
        String action = getApiUrl() + "/api/Album/GetClassAlbumDynamicInfo?dynamicId=%s&userId=%s&studentId=%s";
        return String.format(action, Uri.encode(dynamicId), Uri.encode(userId), Uri.encode(studentId));
    }

    /*
    *获取评论列表（评论、回复、回复的回复）
     */
    public static String getCommentListIncludeAllReply(String objectId, String userId, int orderType, String lastId, String onePageNum) {
        String action = getApiUrl() + "/api/Comment/GetCommentListIncludeAllReply?objectId=%s&userId=%s&orderType=%s&lastId=%s&onePageNum=%s";
        // orderType is converted to text and encoded, while lastId and onePageNum are already
        // Strings. With orderType 1, lastId "5" and onePageNum "10", the query ends
        // "orderType=1&lastId=5&onePageNum=10".
        return String.format(action, Uri.encode(objectId), Uri.encode(userId), Uri.encode(String.valueOf(orderType)), Uri.encode(lastId), Uri.encode(onePageNum));
    }

    //更新动态隐私级别
    public static String updateDynamicPrivate() {
        // Returns only the endpoint with no query. updateMoodPrivate above is the form that puts a
        // moodId and a level into the query.
        return getApiUrl() + "/api/Album/UpdateMoodViewLevel";

    }


    //更新全部通知为已读
    public static String updateNoticeStatus() {
        return SoftMethod.getParentUrl() + "javaApi/notice/updateAllNoticeState";
    }

    public static String getFoodDayList(String schoolId, String classId, String chooseDate) {
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/cook/getFoodDayList?schoolId=%s&classId=%s&chooseDate=%s";
        // chooseDate is encoded exactly as the caller passes it; no date formatting happens here.
        return String.format(DEFAULT_URL, Uri.encode(schoolId), Uri.encode(classId), Uri.encode(chooseDate));
    }

    public static String getHomeDynamicList(String userId, String studentId, String classId, int page, int pageSize) {
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/dynamic/query?userId=%s&studentId=%s&classId=%s&page=%s&pageSize=%s";
        return String.format(DEFAULT_URL,
                Uri.encode(userId),
                Uri.encode(studentId),
                Uri.encode(classId),
                Uri.encode(String.valueOf(page)),
                Uri.encode(String.valueOf(pageSize)));
    }


    public static String getActivityWorkBookInfo(String activityId, String studentId, String userId, String classId){
        String ACTION = getApiUrl() + "/api/Workbook/GetActivityWorkBookInfo?activityId=%s&studentId=%s&userId=%s&classId=%s";
        // The four ids go in the fixed order activityId, studentId, userId, classId, and every one
        // of them is encoded.
        return  String.format(ACTION, Uri.encode(activityId), Uri.encode(studentId), Uri.encode(userId), Uri.encode(classId));
    }

    public static String addOrUpdateWorkbookComment(){
        return getApiUrl() + "/api/Workbook/AddOrUpdateWorkbookComment";
    }


    public static String delWookbookUserComment(String commentId){
        // commentId is appended as given, without Uri.encode, so the text after "commentId=" is
        // exactly the caller's value.
        return getApiUrl() + "/api/Workbook/DelWookbookUserComment?commentId="+commentId;
    }


    public static String getActivityMoodInfo(String moodId){
        // moodId is concatenated unencoded in the same way as in delWookbookUserComment.
        return getApiUrl() + "/api/Album/GetActivityMoodInfo?moodId="+moodId;
    }

    public static String addMood(){
        return getApiUrl() + "/api/Album/AddMood";
    }


    /**
     * 获取活动参与情况
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param studentId 学生id
     * @param page      当前页
     * @param pageSize  每页数量
     * @param fieldName 领域名称 (非必传)
     * @return
     */
    public static String getActivityRecordList(String startDate, String endDate, String studentId, int page, int pageSize,String fieldName){
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/eventParticipation/getActivityRecordList?startDate=%s&endDate=%s" +
                "&studentId=%s&fieldName=%s&page=%s&pageSize=%s";
        // fieldName goes fourth to match the template, not sixth as in the signature. A null
        // fieldName, allowed by the doc, is sent as an empty value.
        return String.format(DEFAULT_URL, Uri.encode(startDate), Uri.encode(endDate), Uri.encode(studentId), Uri.encode(fieldName == null ? "" : fieldName),
                Uri.encode(String.valueOf(page)),Uri.encode(String.valueOf(pageSize)) );
    }


    public static String getYearAndSemesterList(String studentId){
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/year/getSchoolYearSemesterList?studentId=%s";
        return String.format(DEFAULT_URL, Uri.encode(studentId));
    }

    public static String getTeachGoalList(String studentId,int page, int pageSize, String classId, String startDate, String endDate){
        // The order here differs from getActivityRecordList: studentId, page and pageSize come
        // first, then classId and the date range. getJoinHomeworkList and getObsRecordList use
        // this same signature and order and differ only in path.
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/eventParticipation/getTeachGoalList?studentId=%s&page=%s" +
                "&pageSize=%s&classId=%s&startDate=%s&endDate=%s";
        return String.format(DEFAULT_URL, Uri.encode(studentId),
                Uri.encode(String.valueOf(page)),
                Uri.encode(String.valueOf(pageSize)),
                Uri.encode(classId),
                Uri.encode(startDate),
                Uri.encode(endDate)
                );
    }

    // 儿童发展列表
    public static String getStudentDevelopStatistics(String studentId){
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/childDevelop/queryStudentDevelopStatistics?studentId=%s";
        return String.format(DEFAULT_URL, Uri.encode(studentId));
    }

    // 获取作品集列表
    public static String getStudentWorkbookFileList(String studentId, int page, int pageSize, String startDate, String endDate){
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/childWork/query?studentId=%s&page=%s" +
                "&pageSize=%s&startDate=%s&endDate=%s";
        // page and pageSize are passed as ints without the String.valueOf and encode step used in
        // getTeachGoalList. For digits the text is identical, so page 1 gives "&page=1".
        return String.format(DEFAULT_URL, Uri.encode(studentId), page, pageSize, Uri.encode(startDate), Uri.encode(endDate));
    }

    // 特色化列表
    public static String getStudentAttributeList(String studentId, int page, int pageSize, String startDate, String endDate){
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/characterizationShare/list?studentId=%s&page=%s" +
                "&pageSize=%s&startDate=%s&endDate=%s";
        // Uses the same argument layout and encoding as getStudentWorkbookFileList, with a
        // different path.
        return String.format(DEFAULT_URL, Uri.encode(studentId), page, pageSize, Uri.encode(startDate), Uri.encode(endDate));
    }

    // 特色化详情
    public static String getAttributeDetail(String studentId, String activityId){
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/characterizationShare/info?studentId=%s&activityId=%s";
        return String.format(DEFAULT_URL, Uri.encode(studentId), Uri.encode(activityId));
    }

    // 作业列表
    public static String getJoinHomeworkList(String studentId,int page, int pageSize, String classId, String startDate, String endDate){
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/eventParticipation/getJoinHomeworkList?studentId=%s&page=%s" +
                "&pageSize=%s&classId=%s&startDate=%s&endDate=%s";
        return String.format(DEFAULT_URL, Uri.encode(studentId),
                Uri.encode(String.valueOf(page)),
                Uri.encode(String.valueOf(pageSize)),
                Uri.encode(classId),
                Uri.encode(startDate),
                Uri.encode(endDate)
                );
    }

    // 观察记录列表
    public static String getObsRecordList(String studentId,int page, int pageSize, String classId, String startDate, String endDate){
        String DEFAULT_URL = SoftMethod.getParentUrl() + "javaApi/eventParticipation/getObsRecordList?studentId=%s&page=%s" +
                "&pageSize=%s&classId=%s&startDate=%s&endDate=%s";
        return String.format(DEFAULT_URL, Uri.encode(studentId),
                Uri.encode(String.valueOf(page)),
                Uri.encode(String.valueOf(pageSize)),
                Uri.encode(classId),
                Uri.encode(startDate),
                Uri.encode(endDate)
                );
    }

    public static String getTodayMessageList(String userId, String studentId, String classId) {
        String ACTION = getApiUrl() + "/api/HomePage4/GetTodayMessageList?userId=%s&studentId=%s&classId=%s";
        // All three ids are encoded; this HomePage4 group takes userId before studentId and
        // classId.
        return String.format(ACTION, Uri.encode(userId), Uri.encode(studentId), Uri.encode(classId));
    }

    //获取全部消息
    public static String getAllMessageList(String userId, String studentId,String classId,int page,int pageSize) {
        String ACTION = getApiUrl() + "/api/HomePage4/GetAllMessageList?userId=%s&studentId=%s&classId=%s&page=%s&pageSize=%s";
        // page and pageSize are converted to strings and encoded before formatting, as in
        // getAlertListV2.
        return String.format(ACTION, Uri.encode(userId), Uri.encode(studentId),Uri.encode(classId),Uri.encode(String.valueOf(page)),Uri.encode(String.valueOf(pageSize)));
    }

    public static String updateMessageViewStatus(String messageId, String userId) {
        String ACTION = getApiUrl() + "/api/HomePage4/UpdateMessageViewStatus?messageId=%s&userId=%s";
        return String.format(ACTION, Uri.encode(messageId), Uri.encode(userId));
    }

    /**
     * 获取儿童发展类型
     * @param studentId
     * @param businessType 儿童表现传递1，观察传递2，作业传递3，作品传递4
     * @return
     */
    public static String getStudentDevelopTypeList(String studentId,int businessType) {
        // Built by plain concatenation without encoding. businessType is appended as its int text,
        // so homework, which the doc codes as 3, gives "&businessType=3".
        return SoftMethod.getParentUrl() + "javaApi/studentRecord/getStudentDevelopTypeList?studentId=" +studentId+"&businessType="+businessType;
    }

    /**
     * Six values are joined in the order studentId, classId, typeNum, businessType, page,
     * pageSize. The ints become decimal text and the Strings go in unencoded.
     */
    public static String getStudentDevelopRecordList(String studentId,String classId,String typeNum,int businessType,int page,int pageSize){
                //儿童发展更多：typeNum==0,儿童发展单条：typeNum！=0，有value
        return SoftMethod.getParentUrl() + "javaApi/studentRecord/getStudentDevelopRecordList?studentId="+studentId
                +"&classId="+classId+"&typeNum="+typeNum+"&businessType="+businessType+"&page="+page+"&pageSize="+pageSize;
    }

    //儿童观察详情
    public static String getStudentDevelopItemDetail(String developItemId,String  studentId,  String classId){
        // The query keeps the signature's order (developItemId, studentId, classId), and all three
        // values are appended unencoded.
        return SoftMethod.getParentUrl() + "javaApi/studentDevelop/getStudentDevelopItemDetail?developItemId=" +developItemId +"&studentId="+studentId+"&classId="+classId;
    }
    //儿童观察-作业1-细项实现
    public static String getStudentDevelopHomeworkList(String developItemId,String classId,String studentId){
        // The signature order (developItemId, classId, studentId) is carried into the query as is,
        // with no encoding.
        return SoftMethod.getParentUrl() + "javaApi/homework/getStudentDevelopHomeworkList?developItemId="+developItemId+"&classId="+classId+"&studentId="+studentId;
    }


    //班级相册类型列表
    public static String getClassAlbumMoodList(String classId,String objectId,String objectType){
        // objectType is a String here and is appended unencoded, like the two ids.
        return SoftMethod.getParentUrl() +"javaApi/classAlbum/getClassAlbumMoodList?classId="+classId+"&objectId="+objectId+"&objectType="+objectType;
    }

    //获取班级相册
    public static String getClassAlbumMoodInfo(String moodId,String studentId){
        return SoftMethod.getParentUrl() + "javaApi/classAlbum/getClassAlbumMoodInfo?moodId="+moodId+"&studentId="+studentId;
    }


    //获取核心经验发展档案列表
    public static String getStudentCoreExperienceRecordList(String studentId,String startDate,String endDate,int page,int pageSize){
        // startDate and endDate go in unencoded, unlike the date range in getTeachGoalList, which
        // passes through Uri.encode.
        return SoftMethod.getParentUrl() + "javaApi/studentRecord/getStudentCoreExperienceRecordList?studentId="+studentId+"&startDate="+startDate+"&endDate="+endDate+"&page="+page+"&pageSize="+pageSize;
    }

    public static String queryByCond(String schoolId,int page,int pageSize){
        // schoolId is appended as given, and page and pageSize become decimal text.
        return SoftMethod.getParentUrl() + "javaApi/activityArea/queryByCond?schoolId="+schoolId+"&page="+page+"&pageSize="+pageSize;
    }

    public static String getSystemConfig(){
        return SoftMethod.getParentUrl() + "javaApi/homePage/getSystemConfig";
    }
}
