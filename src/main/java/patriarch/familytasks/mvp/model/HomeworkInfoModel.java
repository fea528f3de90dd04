/*
 * Holds the full detail of one homework: its name, content, dates, intro, status flags, class and
 * unit, and the teacher's id, name and photo. It also holds attached media split into photo/video,
 * voice, link and file lists, the sign dates and completed sign dates, chart points for
 * statistics, days kept up and goal texts. It is a plain holder: every field is set and read
 * through its own accessor, nothing is checked or derived, and each list is kept and returned by
 * reference.
 */
package patriarch.familytasks.mvp.model;

import java.util.ArrayList;
import java.util.List;

public class HomeworkInfoModel {
    private String Id;
    private String WorkName;
    private String Content;          // 作业内容
    /**
     * IsSingle, Status and IsStatistics are ints rather than booleans, so their values come
     * through as whatever numbers are set; the code here attaches no meaning to them.
     */
    private int IsSingle;
    private String StartDate;       // 开始时间
    private String EndDate;         // 结束时间
    private String Intro;           // 家庭作业简介
    private int Status;              // 是否开启
    private String ClassName;        // 班级名称
    private int IsStatistics;       // 是否统计
    private String UnitName;         // 单位姓名
    private String HeadPhoto;        // 老师头像
    private String TeacherName;      // 老师名字
    /**
     * All four attachment lists hold FileModel, so one type covers photos, videos, voices, links
     * and files alike; a null list is stored as null, not replaced with an empty one.
     */
    private ArrayList<FileModel> PhotoVideoList;
    private ArrayList<FileModel> VoiceList;
    private ArrayList<FileModel> LinkList;
    private ArrayList<FileModel> FileList;
    private ArrayList<String> DateList;             // 签到时间列表
    private ArrayList<String> CompleteDateList;   // 完成签到的时间列表
    private String TeacherId;
    private boolean IsNeedSign; // 是否可以签到
    /**
     * Points for the statistics chart, one ChartDataModel per sign date; nothing here ties their
     * presence to IsStatistics.
     */
    private ArrayList<ChartDataModel> StatisticsChartData;
    private int InsistDays; // 坚持天数
    /**
     * Declared as List rather than ArrayList, unlike the other lists, so any List implementation
     * can be set here.
     */
    private List<String> HomeworkGoalList; // 作业目标


    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setWorkName(String workName) {
        WorkName = workName;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContent() {
        return Content;
    }

    public void setIsSingle(int isSingle) {
        IsSingle = isSingle;
    }

    public int getIsSingle() {
        return IsSingle;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getIntro() {
        return Intro;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getStatus() {
        return Status;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setIsStatistics(int isStatistics) {
        IsStatistics = isStatistics;
    }

    public int getIsStatistics() {
        return IsStatistics;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setTeacherId(String teacherId) {
        TeacherId = teacherId;
    }

    public String getTeacherId() {
        return TeacherId;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public ArrayList<FileModel> getPhotoVideoList() {
        return PhotoVideoList;
    }

    public void setPhotoVideoList(ArrayList<FileModel> photoVideoList) {
        PhotoVideoList = photoVideoList;
    }

    public ArrayList<FileModel> getVoiceList() {
        return VoiceList;
    }

    public void setVoiceList(ArrayList<FileModel> voiceList) {
        VoiceList = voiceList;
    }

    public ArrayList<FileModel> getLinkList() {
        return LinkList;
    }

    public void setLinkList(ArrayList<FileModel> linkList) {
        LinkList = linkList;
    }

    public ArrayList<FileModel> getFileList() {
        return FileList;
    }

    public void setFileList(ArrayList<FileModel> fileList) {
        FileList = fileList;
    }

    public ArrayList<String> getDateList() {
        return DateList;
    }

    public void setDateList(ArrayList<String> dateList) {
        DateList = dateList;
    }

    public ArrayList<String> getCompleteDateList() {
        return CompleteDateList;
    }

    /**
     * CompleteDateList and DateList are kept separately; nothing here keeps one a subset of the
     * other.
     */
    public void setCompleteDateList(ArrayList<String> completeDateList) {
        CompleteDateList = completeDateList;
    }

    public ArrayList<ChartDataModel> getStatisticsChartData() {
        return StatisticsChartData;
    }

    public void setStatisticsChartData(ArrayList<ChartDataModel> statisticsChartData) {
        StatisticsChartData = statisticsChartData;
    }

    /**
     * The boolean accessor pair is named isNeedSign/setNeedSign, without the Is prefix the field
     * carries.
     */
    public boolean isNeedSign() {
        return IsNeedSign;
    }

    public void setNeedSign(boolean needSign) {
        IsNeedSign = needSign;
    }

    public void setInsistDays(int insistDays) {
        InsistDays = insistDays;
    }

    public int getInsistDays() {
        return InsistDays;
    }

    /**
     * Returns the stored list itself, so callers that change it change this model too.
     */
    public List<String> getHomeworkGoalList() {
        return HomeworkGoalList;
    }

    public void setHomeworkGoalList(List<String> homeworkGoalList) {
        HomeworkGoalList = homeworkGoalList;
    }
}
