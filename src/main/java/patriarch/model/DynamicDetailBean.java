/*
 * Holds one dynamic post, and only its praise state can change: isPraise, praiseNum and
 * praiseUserNameList are the only members with setters. Code that updates a post in place after a
 * like or unlike changes just these three and must keep them consistent itself. Photos and videos
 * use the same nested PhotoListBean type, and its fields have no setters at all. Fields left unset
 * read as null, 0 or false.
 */
package patriarch.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情（照片、视频、点赞）
 */
public class DynamicDetailBean {

    private String dynamicId;
    private int dynamicType;
    private String dynamicTitle;
    private String content;
    private String addDate;
    private int commentNum;
    /**
     * Boolean fields named isX get accessors without a second prefix, e.g. isAllowComment() reads
     * isAllowComment.
     */
    private boolean isAllowComment;
    private boolean isManage;
    private boolean isPraise;
    private int praiseNum;
    /**
     * The setter stores the given list reference, not a copy. Nothing here ties its size to
     * praiseNum.
     */
    private ArrayList<String> praiseUserNameList;
    private List<PhotoListBean> photoList;
    /**
     * Videos reuse PhotoListBean, so its fields describe either kind of media.
     */
    private List<PhotoListBean> videoList;
    private String senderId;
    private String senderName;
    private String senderPhoto;
    private int showState;

    public String getDynamicId() {
        return dynamicId;
    }
    public int getDynamicType() {
        return dynamicType;
    }
    public String getDynamicTitle() {
        return dynamicTitle;
    }
    public String getContent() {
        return content;
    }

    public String getAddDate() {
        return addDate;
    }
    public int getCommentNum() {
        return commentNum;
    }
    public boolean isAllowComment() {
        return isAllowComment;
    }
    public boolean isManage() {
        return isManage;
    }
    public boolean isPraise() {
        return isPraise;
    }
    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }
    public int getPraiseNum() {
        return praiseNum;
    }
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
    public ArrayList<String> getPraiseUserNameList() {
        return praiseUserNameList;
    }
    public void setPraiseUserNameList(ArrayList<String> praiseUserNameList) {
        this.praiseUserNameList = praiseUserNameList;
    }
    public List<PhotoListBean> getPhotoList() {
        return photoList;
    }
    public List<PhotoListBean> getVideoList() {
        return videoList;
    }
    public String getSenderId() {
        return senderId;
    }
    public String getSenderName() {
        return senderName;
    }
    public String getSenderPhoto() {
        return senderPhoto;
    }
    public int getShowState() {
        return showState;
    }

    /**
     * One photo or video entry. width and height are ints that default to 0 when unset, so callers
     * that compute an aspect ratio from them must guard against dividing by zero.
     */
    public static class PhotoListBean {
        private String id;
        private String addDate;
        private String adderId;
        private String des;
        private String photoOrVideoName;
        private String photoOrdVideoPath;
        private String thumbnail;
        /**
         * These per-item isFavorite and isManage flags are separate from the post-level isManage
         * above.
         */
        private boolean isFavorite;
        private boolean isManage;
        private int width;
        private int height;

        public String getId() {
            return id;
        }
        public String getAddDate() {
            return addDate;
        }
        public String getAdderId() {
            return adderId;
        }
        public String getDes() {
            return des;
        }
        public String getPhotoOrVideoName() {
            return photoOrVideoName;
        }
        public String getPhotoOrdVideoPath() {
            return photoOrdVideoPath;
        }
        public String getThumbnail() {
            return thumbnail;
        }
        public boolean isFavorite() {
            return isFavorite;
        }
        public boolean isManage() {
            return isManage;
        }
        public int getWidth() {
            return width;
        }
        public int getHeight() {
            return height;
        }
    }
}
