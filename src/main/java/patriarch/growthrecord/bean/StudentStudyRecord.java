/*
 * Holds the parsed response for a student's activity record: a status value and a summary whose
 * list groups activities under a date-time string. Each activity carries names, counts, three
 * lists and four sharing flags. The nested types only store and return values, and getters hand
 * back the stored list objects themselves, so a caller that edits a returned list edits this
 * record. Nothing is validated, so any reference may be null, an unset number reads 0 and an unset
 * flag reads false.
 */
package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

import patriarch.model.DicModel;

/**
 * Top of the tree: read getData, then getListRecord, then each container's getActivityList to
 * reach single activities.
 */
public class StudentStudyRecord extends BaseEntity {

    /**
     * Field names keep the capitalised spelling; if a name-based JSON mapper fills this object,
     * renaming a field changes which key it is read from.
     */
    private ActivitySummary Data;
    /**
     * Stays 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int ResponseStatus;

    public ActivitySummary getData() {
        return Data;
    }

    public void setData(ActivitySummary Data) {
        this.Data = Data;
    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    /**
     * Totals for the whole record plus the date groups; both counts default to 0 and the list to
     * null when absent, so ListRecord needs a null check before iterating.
     */
    public static class ActivitySummary {
        private int AttendanceCount;
        private int FinishGoalCount;
        /**
         * Each entry is one date group, kept in whatever order the list was filled in; nothing
         * here sorts it.
         */
        private List<StudentActivityContainer> ListRecord;

        public int getAttendanceCount() {
            return AttendanceCount;
        }

        /**
         * The parameter name differs from the field only in case, so the unqualified assignment
         * still targets the field.
         */
        public void setAttendanceCount(int attendanceCount) {
            AttendanceCount = attendanceCount;
        }

        public int getFinishGoalCount() {
            return FinishGoalCount;
        }

        public void setFinishGoalCount(int FinishGoalCount) {
            this.FinishGoalCount = FinishGoalCount;
        }

        public List<StudentActivityContainer> getListRecord() {
            return ListRecord;
        }

        public void setListRecord(List<StudentActivityContainer> listRecord) {
            ListRecord = listRecord;
        }
    }

    /**
     * One date group: a date-time kept as plain text with no parsing or format check, and the
     * activities for it.
     */
    public static class StudentActivityContainer {

        private String ActivityDateTime;
        /**
         * May be null or empty independently of the date string, which is set separately.
         */
        private List<StudentActivityModel> ActivityList;

        public String getActivityDateTime() {
            return ActivityDateTime;
        }

        public void setActivityDateTime(String ActivityDateTime) {
            this.ActivityDateTime = ActivityDateTime;
        }

        public List<StudentActivityModel> getActivityList() {
            return ActivityList;
        }

        public void setActivityList(List<StudentActivityModel> ActivityList) {
            this.ActivityList = ActivityList;
        }
    }

    /**
     * One flat activity entry: string ids and names, integer counts of goals, photos or videos,
     * records, homework and workbook items, three lists and four flags.
     */
    public static class StudentActivityModel {

        /**
         * Ids are strings here, so comparisons must use equals, not numeric checks.
         */
        private String ActivityTypeId;
        private String ActivityTypeName;
        private String ActivityName;
        private String ActivityId;
        /**
         * Date and make time are raw strings; any formatting is left to whoever displays them.
         */
        private String ActivityDate;
        private String CoverImg;
        private String GradeName;
        private String CourseId;
        private String CourseMakeTime;
        private String AuthorName;
        private String SubjectName;
        private String ThemeName;
        /**
         * Counts are plain ints with no range check; a negative value passed to a setter is stored
         * as is.
         */
        private int GoalNum;
        private String SemesterTypeName;
        private int PhotoVideoNum;
        private int RecordNum;
        private int HomeWorkNum;
        private int WorkbookNum;

        /**
         * All three list fields stay null until set, so an empty list and a missing one are
         * different states to callers.
         */
        private List<DicModel> FieldModelList;
        private List<String> TeacherNameList;
        private List<String> GuidDetailList;

        private boolean SHARETOPARENT_COURSE;//班级课程
        private boolean SHARETOPARENT_GOAL;//目标
        private boolean SHARETOPARENT_RECORD;//评语
        private boolean SHARETOPARENT_ALBUM;//相册

        public String getActivityTypeId() {
            return ActivityTypeId;
        }

        public void setActivityTypeId(String ActivityTypeId) {
            this.ActivityTypeId = ActivityTypeId;
        }

        public String getActivityTypeName() {
            return ActivityTypeName;
        }

        public void setActivityTypeName(String ActivityTypeName) {
            this.ActivityTypeName = ActivityTypeName;
        }

        public List<DicModel> getFieldModelList() {
            return FieldModelList;
        }

        public void setFieldModelList(List<DicModel> FieldModelList) {
            this.FieldModelList = FieldModelList;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String ActivityName) {
            this.ActivityName = ActivityName;
        }

        public String getActivityId() {
            return ActivityId;
        }

        public void setActivityId(String ActivityId) {
            this.ActivityId = ActivityId;
        }

        public String getActivityDate() {
            return ActivityDate;
        }

        public void setActivityDate(String ActivityDate) {
            this.ActivityDate = ActivityDate;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public void setCoverImg(String CoverImg) {
            this.CoverImg = CoverImg;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public String getCourseId() {
            return CourseId;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
        }

        public String getCourseMakeTime() {
            return CourseMakeTime;
        }

        public void setCourseMakeTime(String CourseMakeTime) {
            this.CourseMakeTime = CourseMakeTime;
        }

        public String getAuthorName() {
            return AuthorName;
        }

        public void setAuthorName(String AuthorName) {
            this.AuthorName = AuthorName;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public String getThemeName() {
            return ThemeName;
        }

        public void setThemeName(String ThemeName) {
            this.ThemeName = ThemeName;
        }

        public String getSemesterTypeName() {
            return SemesterTypeName;
        }

        public void setSemesterTypeName(String semesterTypeName) {
            SemesterTypeName = semesterTypeName;
        }

        public List<String> getGuidDetailList() {
            return GuidDetailList;
        }

        public void setGuidDetailList(List<String> GuidDetailList) {
            this.GuidDetailList = GuidDetailList;
        }

        public List<String> getTeacherNameList() {
            return TeacherNameList;
        }

        public void setTeacherNameList(List<String> TeacherNameList) {
            this.TeacherNameList = TeacherNameList;
        }

        /**
         * GoalNum is per activity, while FinishGoalCount in the summary is a separate total;
         * nothing here keeps one in step with the other.
         */
        public int getGoalNum() {
            return GoalNum;
        }

        public void setGoalNum(int GoalNum) {
            this.GoalNum = GoalNum;
        }

        public int getPhotoVideoNum() {
            return PhotoVideoNum;
        }

        public void setPhotoVideoNum(int PhotoVideoNum) {
            this.PhotoVideoNum = PhotoVideoNum;
        }

        public int getRecordNum() {
            return RecordNum;
        }

        public void setRecordNum(int RecordNum) {
            this.RecordNum = RecordNum;
        }

        public int getHomeWorkNum() {
            return HomeWorkNum;
        }

        public void setHomeWorkNum(int HomeWorkNum) {
            this.HomeWorkNum = HomeWorkNum;
        }

        public int getWorkbookNum() {
            return WorkbookNum;
        }

        public void setWorkbookNum(int WorkbookNum) {
            this.WorkbookNum = WorkbookNum;
        }

        /**
         * Flag getters use the is prefix because the fields are boolean; all four default to
         * false, so an absent flag reads the same as an explicit false.
         */
        public boolean isSHARETOPARENT_COURSE() {
            return SHARETOPARENT_COURSE;
        }

        public void setSHARETOPARENT_COURSE(boolean SHARETOPARENT_COURSE) {
            this.SHARETOPARENT_COURSE = SHARETOPARENT_COURSE;
        }

        public boolean isSHARETOPARENT_GOAL() {
            return SHARETOPARENT_GOAL;
        }

        public void setSHARETOPARENT_GOAL(boolean SHARETOPARENT_GOAL) {
            this.SHARETOPARENT_GOAL = SHARETOPARENT_GOAL;
        }

        public boolean isSHARETOPARENT_RECORD() {
            return SHARETOPARENT_RECORD;
        }

        public void setSHARETOPARENT_RECORD(boolean SHARETOPARENT_RECORD) {
            this.SHARETOPARENT_RECORD = SHARETOPARENT_RECORD;
        }

        public boolean isSHARETOPARENT_ALBUM() {
            return SHARETOPARENT_ALBUM;
        }

        public void setSHARETOPARENT_ALBUM(boolean SHARETOPARENT_ALBUM) {
            this.SHARETOPARENT_ALBUM = SHARETOPARENT_ALBUM;
        }
    }

}
