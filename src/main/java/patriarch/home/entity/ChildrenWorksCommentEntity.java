/*
 * Carries the detail response for one piece of a child's work: a ResponseStatus and a single
 * DataBean. That DataBean holds the class, the activity, the teacher's and the user's written and
 * voice comments, and the attached file. Every field is public and also has a getter and setter,
 * so callers may read or assign it either way with the same effect. Nothing is checked or
 * converted, and values stay exactly as set.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

/**
 * 详细信息Entity
 */

public class ChildrenWorksCommentEntity extends BaseEntity {

    /**
     * ResponseStatus : 1
     * Data : {"BookId":"6103fc72310b481c9262b0808d0c6fbb","BookName":"中一班","ActivityId":"d8ba1c1164174d1693f754fdb84cd0b6","ActivityName":"四月天","ActivityDate":"4月6日","TeacherComment":"可爱乖巧的小朋友","UserComment":"儿歌教学好","UserCommentId":"b2ba1c1164174d1693f754fdb84cd0b6","TeacherCommentVoicePath":"","UserCommentVoicePath":"","TeacherVoiceSecond":25,"UserVoiceSecond":0,"CoachTeacherNames":"","Thumbnail":"","FilePath":"","FileType":2,"FileId":"a3b7283c4a6a4c9b954be6cbfb1a6e65","FileIntro":"又唱又跳强身健体"}
     * ResponseMsg :
     */

    public int ResponseStatus;
    /**
     * Unlike the list-shaped responses, Data here is one object rather than a list, and it stays
     * null until assigned.
     */
    public DataBean Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Every field is public, so a direct assignment such as bean.FileType = 2 bypasses setFileType
     * but writes the same storage, and getFileType then returns 2.
     */
    public static class DataBean {
        /**
         * BookId : 6103fc72310b481c9262b0808d0c6fbb
         * BookName : 中一班
         * ActivityId : d8ba1c1164174d1693f754fdb84cd0b6
         * ActivityName : 四月天
         * ActivityDate : 4月6日
         * TeacherComment : 可爱乖巧的小朋友
         * UserComment : 儿歌教学好
         * UserCommentId : b2ba1c1164174d1693f754fdb84cd0b6
         * TeacherCommentVoicePath :
         * UserCommentVoicePath :
         * TeacherVoiceSecond : 25
         * UserVoiceSecond : 0
         * CoachTeacherNames :
         * Thumbnail :
         * FilePath :
         * FileType : 2
         * FileId : a3b7283c4a6a4c9b954be6cbfb1a6e65
         * FileIntro : 又唱又跳强身健体
         */

        public String BookId;
        public String BookName;
        public String ActivityId;
        public String ActivityName;
        /**
         * ActivityDate is free text as received, shown in the sample as month and day only, and is
         * not a parsed date.
         */
        public String ActivityDate;
        public String TeacherComment;
        public String UserComment;
        /**
         * UserCommentId is kept apart from the UserComment text. The two are set independently and
         * nothing here links them.
         */
        public String UserCommentId;
        /**
         * Both voice paths may be empty strings, as in the sample, rather than null, so a check
         * for a recording has to handle both.
         */
        public String TeacherCommentVoicePath;
        public String UserCommentVoicePath;
        /**
         * TeacherVoiceSecond and UserVoiceSecond are whole seconds held as ints. The sample pairs
         * 25 for the teacher with 0 for the user, whose voice path is empty.
         */
        public int TeacherVoiceSecond;
        public int UserVoiceSecond;
        /**
         * CoachTeacherNames is one string, not a list, and nothing here splits it into separate
         * names.
         */
        public String CoachTeacherNames;
        public String Thumbnail;
        public String FilePath;
        /**
         * FileType is a bare int code, 2 in the sample. No constants or checks here give it
         * meaning, and any int is stored.
         */
        public int FileType;
        public String FileId;
        public String FileIntro;

        public String getBookId() {
            return BookId;
        }

        public void setBookId(String BookId) {
            this.BookId = BookId;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public String getActivityId() {
            return ActivityId;
        }

        public void setActivityId(String ActivityId) {
            this.ActivityId = ActivityId;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String ActivityName) {
            this.ActivityName = ActivityName;
        }

        public String getActivityDate() {
            return ActivityDate;
        }

        public void setActivityDate(String ActivityDate) {
            this.ActivityDate = ActivityDate;
        }

        public String getTeacherComment() {
            return TeacherComment;
        }

        public void setTeacherComment(String TeacherComment) {
            this.TeacherComment = TeacherComment;
        }

        public String getUserComment() {
            return UserComment;
        }

        public void setUserComment(String UserComment) {
            this.UserComment = UserComment;
        }

        public String getUserCommentId() {
            return UserCommentId;
        }

        public void setUserCommentId(String UserCommentId) {
            this.UserCommentId = UserCommentId;
        }

        public String getTeacherCommentVoicePath() {
            return TeacherCommentVoicePath;
        }

        public void setTeacherCommentVoicePath(String TeacherCommentVoicePath) {
            this.TeacherCommentVoicePath = TeacherCommentVoicePath;
        }

        public String getUserCommentVoicePath() {
            return UserCommentVoicePath;
        }

        public void setUserCommentVoicePath(String UserCommentVoicePath) {
            this.UserCommentVoicePath = UserCommentVoicePath;
        }

        public int getTeacherVoiceSecond() {
            return TeacherVoiceSecond;
        }

        public void setTeacherVoiceSecond(int TeacherVoiceSecond) {
            this.TeacherVoiceSecond = TeacherVoiceSecond;
        }

        public int getUserVoiceSecond() {
            return UserVoiceSecond;
        }

        public void setUserVoiceSecond(int UserVoiceSecond) {
            this.UserVoiceSecond = UserVoiceSecond;
        }

        public String getCoachTeacherNames() {
            return CoachTeacherNames;
        }

        public void setCoachTeacherNames(String CoachTeacherNames) {
            this.CoachTeacherNames = CoachTeacherNames;
        }

        /**
         * The accessors for FileId, FilePath and Thumbnail are ordered differently from the field
         * declarations, which has no effect on behaviour.
         */
        public String getFileId() {
            return FileId;
        }

        public void setFileId(String FileId) {
            this.FileId = FileId;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String Thumbnail) {
            this.Thumbnail = Thumbnail;
        }


        public int getFileType() {
            return FileType;
        }

        public void setFileType(int FileType) {
            this.FileType = FileType;
        }

        public String getFileIntro() {
            return FileIntro;
        }

        public void setFileIntro(String FileIntro) {
            this.FileIntro = FileIntro;
        }
    }
}
