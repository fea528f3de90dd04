/*
 * Holds the comments of a photo or video detail view as a plain object tree: a response status
 * plus a list of top-level comments, each carrying its own list of reply comments. Every type is a
 * field-per-property holder. Its getters return the stored field, and its setters store the
 * argument as given, with no checks, copies or derived values. Nesting stops at two levels because
 * the reply type has no list of its own. Deeper reply chains can only be expressed through the
 * reply's parent and reply id strings.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * description：
 * 照片（视频）详情的评论实体类
 */
public class VideoAndPhotoDetailsCommentEntity extends BaseEntity {

    /**
     * Stays 0 until setResponseStatus is called, because int fields default to zero, so an unset
     * status cannot be told apart from an explicit 0 by this field alone.
     */
    private int ResponseStatus;

    /**
     * Null until set, not an empty list, so callers iterating getData must check for null first.
     * The list passed to setData is kept by reference, so later changes to it show through
     * getData.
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
     * One top-level comment. Its fields overlap with ChildCommentBean, except that it carries the
     * ChildComment list and lacks the parent and reply fields. The two types cannot be swapped for
     * each other, and a change to a shared property has to be made in both.
     */
    public static class DataBean {

        private String CommentId;
        private String SenderName;
        private String SenderPhoto;
        private String Content;
        private String SenderId;
        /**
         * ObjectType and the other int fields up to IsAnonymous accept any int through their
         * setters, since no range is enforced here. An unset value reads back as 0.
         */
        private int ObjectType;
        /**
         * AddDate and ShowTime are separate strings with no parsing or conversion between them, so
         * each must be set on its own.
         */
        private String AddDate;
        private String ShowTime;
        private int IsTeacher;
        private int IsManage;
        private int ReplyNum;
        private int Score;
        private int GoodNum;
        private int IsGood;
        private int SenderType;
        private int IsAnonymous;
        /**
         * Null until set, so a comment with no replies may hold either null or an empty list
         * depending on how it was filled. Readers should treat both as no replies.
         */
        private List<ChildCommentBean> ChildComment;

        public String getCommentId() {
            return CommentId;
        }

        public void setCommentId(String CommentId) {
            this.CommentId = CommentId;
        }

        public String getSenderName() {
            return SenderName;
        }

        public void setSenderName(String SenderName) {
            this.SenderName = SenderName;
        }

        public String getSenderPhoto() {
            return SenderPhoto;
        }

        public void setSenderPhoto(String SenderPhoto) {
            this.SenderPhoto = SenderPhoto;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getSenderId() {
            return SenderId;
        }

        public void setSenderId(String SenderId) {
            this.SenderId = SenderId;
        }

        public int getObjectType() {
            return ObjectType;
        }

        public void setObjectType(int ObjectType) {
            this.ObjectType = ObjectType;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public String getShowTime() {
            return ShowTime;
        }

        public void setShowTime(String ShowTime) {
            this.ShowTime = ShowTime;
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

        public int getSenderType() {
            return SenderType;
        }

        public void setSenderType(int SenderType) {
            this.SenderType = SenderType;
        }

        public int getIsAnonymous() {
            return IsAnonymous;
        }

        public void setIsAnonymous(int IsAnonymous) {
            this.IsAnonymous = IsAnonymous;
        }

        /**
         * Returns the same list instance that was stored, so adding to or removing from the result
         * changes this comment's replies directly.
         */
        public List<ChildCommentBean> getChildComment() {
            return ChildComment;
        }

        public void setChildComment(List<ChildCommentBean> ChildComment) {
            this.ChildComment = ChildComment;
        }

        /**
         * One reply, held in a top-level comment's ChildComment list. It has no reply list of its
         * own, which is what limits the tree to two levels.
         */
        public static class ChildCommentBean {

            private String CommentId;
            private String SenderName;
            private String SenderPhoto;
            private String Content;
            private String SenderId;
            private int ObjectType;
            private String AddDate;
            private String ShowTime;
            private int IsTeacher;
            private int IsManage;
            /**
             * ParentId, ReplyUserName, ReplyUserId and ReplyId are the only fields a reply has
             * beyond those of a top-level comment. They are plain strings, not object references,
             * so any lookup of another comment from them has to be done by the caller.
             */
            private String ParentId;
            private String ReplyUserName;
            private String ReplyUserId;
            private String ReplyId;
            /**
             * ReplyNum is an independent stored count, and nothing here derives it from the size
             * of any list.
             */
            private int ReplyNum;
            private int Score;
            private int GoodNum;
            private int IsGood;
            private int SenderType;
            private int IsAnonymous;

            public String getCommentId() {
                return CommentId;
            }

            public void setCommentId(String CommentId) {
                this.CommentId = CommentId;
            }

            public String getSenderName() {
                return SenderName;
            }

            public void setSenderName(String SenderName) {
                this.SenderName = SenderName;
            }

            public String getSenderPhoto() {
                return SenderPhoto;
            }

            public void setSenderPhoto(String SenderPhoto) {
                this.SenderPhoto = SenderPhoto;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getSenderId() {
                return SenderId;
            }

            public void setSenderId(String SenderId) {
                this.SenderId = SenderId;
            }

            public int getObjectType() {
                return ObjectType;
            }

            public void setObjectType(int ObjectType) {
                this.ObjectType = ObjectType;
            }

            public String getAddDate() {
                return AddDate;
            }

            public void setAddDate(String AddDate) {
                this.AddDate = AddDate;
            }

            public String getShowTime() {
                return ShowTime;
            }

            public void setShowTime(String ShowTime) {
                this.ShowTime = ShowTime;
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

            public String getParentId() {
                return ParentId;
            }

            public void setParentId(String ParentId) {
                this.ParentId = ParentId;
            }

            public String getReplyUserName() {
                return ReplyUserName;
            }

            public void setReplyUserName(String ReplyUserName) {
                this.ReplyUserName = ReplyUserName;
            }

            public String getReplyUserId() {
                return ReplyUserId;
            }

            public void setReplyUserId(String ReplyUserId) {
                this.ReplyUserId = ReplyUserId;
            }

            public String getReplyId() {
                return ReplyId;
            }

            public void setReplyId(String ReplyId) {
                this.ReplyId = ReplyId;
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

            public int getSenderType() {
                return SenderType;
            }

            public void setSenderType(int SenderType) {
                this.SenderType = SenderType;
            }

            public int getIsAnonymous() {
                return IsAnonymous;
            }

            /**
             * Like every setter in this file, it stores the value unchanged. The type holds no
             * invariant tying IsAnonymous to SenderName or SenderId.
             */
            public void setIsAnonymous(int IsAnonymous) {
                this.IsAnonymous = IsAnonymous;
            }
        }
    }
}
