/*
 * Mutable message describing a change to one dynamic, identified by objectId: its praise state and
 * count, its comment count, its privacy and the names of the users who praised it. type tells
 * receivers which kind of change it carries. Every field has a plain get/set pair and keeps the
 * Java default (0 or null) until set.
 */
package patriarch.model;

import java.util.ArrayList;

/**
 * 动态变化（点赞、评论数、可见范围）消息
 */
public class DynamicChangeModel {

    private int type;
    private String objectId;
    /**
     * An int flag rather than a boolean; this class attaches no meaning to its values.
     */
    private int isGood;
    private int praiseCount;
    private int commentNum;
    private int isPrivate;
    /**
     * The setter stores the caller's list itself, so later edits to that list show through this
     * message.
     */
    private ArrayList<String> userNameList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public ArrayList<String> getUserNameList() {
        return userNameList;
    }

    public void setUserNameList(ArrayList<String> userNameList) {
        this.userNameList = userNameList;
    }
}
