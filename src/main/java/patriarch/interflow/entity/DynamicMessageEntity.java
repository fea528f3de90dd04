/*
 * Holds a server response of dynamic-message records: a status code plus a list of DataBean rows,
 * each with sender, object and count fields. The outer class extends BaseEntity, and both levels
 * are plain getter/setter holders with no validation or derived values.
 */
package patriarch.interflow.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class DynamicMessageEntity extends BaseEntity {

    /**
     * Defaults to 0 until set; this class gives no meaning to any particular status value.
     */
    private int ResponseStatus;
    /**
     * Stays null until setData is called; setData keeps the caller's list reference rather than
     * copying it, so later edits to that list show through getData.
     */
    private List<DataBean> Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One entry as received; int flags and counts default to 0 and string fields to null when
     * nothing sets them.
     */
    public static class DataBean {

        /**
         * IsTeacher, IsManage and IsGood are stored as int rather than boolean, so callers compare
         * them against numbers; the code here assigns no meaning to any value.
         */
        private int IsTeacher;
        private int IsManage;
        /**
         * Counters are not bounded or kept in step with IsGood by this class; a caller changing a
         * like state has to update GoodNum and IsGood itself.
         */
        private int ReplyNum;
        private int Score;
        private int GoodNum;
        private int IsGood;
        private String CommentId;
        private String SenderId;
        private String SenderName;
        private String SenderPhoto;
        private String Content;
        private String ObjectId;
        private String ObjectTitle;
        private String ObjectPhoto;
        /**
         * ObjectType is an int code alongside the string object fields; no mapping of its values
         * exists here.
         */
        private int ObjectType;
        /**
         * Both dates are kept as strings with no parsing, so any formatting or ordering by time
         * happens in the caller.
         */
        private String AddDate;
        private String ShowTime;

        public String getCommentId() {
            return CommentId;
        }

        public void setCommentId(String commentId) {
            CommentId = commentId;
        }

        public String getSenderName() {
            return SenderName;
        }

        public void setSenderName(String senderName) {
            SenderName = senderName;
        }

        public String getSenderPhoto() {
            return SenderPhoto;
        }

        public void setSenderPhoto(String senderPhoto) {
            SenderPhoto = senderPhoto;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getSenderId() {
            return SenderId;
        }

        public void setSenderId(String senderId) {
            SenderId = senderId;
        }

        public String getObjectId() {
            return ObjectId;
        }

        public void setObjectId(String objectId) {
            ObjectId = objectId;
        }

        public String getObjectTitle() {
            return ObjectTitle;
        }

        public void setObjectTitle(String objectTitle) {
            ObjectTitle = objectTitle;
        }

        public String getObjectPhoto() {
            return ObjectPhoto;
        }

        public void setObjectPhoto(String objectPhoto) {
            ObjectPhoto = objectPhoto;
        }

        public int getObjectType() {
            return ObjectType;
        }

        public void setObjectType(int objectType) {
            ObjectType = objectType;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String addDate) {
            AddDate = addDate;
        }

        public String getShowTime() {
            return ShowTime;
        }

        public void setShowTime(String showTime) {
            ShowTime = showTime;
        }

        public int getIsTeacher() {
            return IsTeacher;
        }

        public void setIsTeacher(int IsTeacher) {
            this.IsTeacher = IsTeacher;
        }

        public int getIsManage() {
            return IsManage;
        }

        public void setIsManage(int IsManage) {
            this.IsManage = IsManage;
        }

        public int getReplyNum() {
            return ReplyNum;
        }

        public void setReplyNum(int ReplyNum) {
            this.ReplyNum = ReplyNum;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getGoodNum() {
            return GoodNum;
        }

        public void setGoodNum(int GoodNum) {
            this.GoodNum = GoodNum;
        }

        public int getIsGood() {
            return IsGood;
        }

        public void setIsGood(int IsGood) {
            this.IsGood = IsGood;
        }
    }
}
