/*
 * Represents one comment with its author, content, date, like count and flags, plus links to a
 * parent, a reply target and child comments. The child list holds more instances of this same
 * class, so comments can form a tree of any depth. Nothing here fills that list or keeps ParentId,
 * ReplyId and the children consistent with each other.
 */
package patriarch.model;

import java.util.ArrayList;

public class NewsCommentListModel {

    private String Id;
    private String UserName;
    private String HeadPhoto;
    private String Content;
    private String AddDate;
    private String AdderId;
    /**
     * Like count and like flag are independent ints; changing IsGood does not change GoodNum, so
     * both must be updated together.
     */
    private int GoodNum;
    private int IsGood;
    private int IsManage;
    /**
     * The reply target's name is stored as its own text, apart from ReplyId.
     */
    private String ReplyUserName;
    private ArrayList<NewsCommentListModel> ChildCommentList;
    private String ParentId;
    private String ReplyId;

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setHeadPhoto(String HeadPhoto) {
        this.HeadPhoto = HeadPhoto;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAdderId(String AdderId) {
        this.AdderId = AdderId;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setGoodNum(int GoodNum) {
        this.GoodNum = GoodNum;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setIsGood(int IsGood) {
        this.IsGood = IsGood;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsManage(int IsManage) {
        this.IsManage = IsManage;
    }

    public int getIsManage() {
        return IsManage;
    }

    public String getReplyUserName() {
        return ReplyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        ReplyUserName = replyUserName;
    }

    /**
     * Returns the stored list itself, which is null for a comment whose children were never set,
     * so a recursive walk must check each level for null.
     */
    public ArrayList<NewsCommentListModel> getChildCommentList() {
        return ChildCommentList;
    }

    public void setChildCommentList(ArrayList<NewsCommentListModel> childCommentList) {
        ChildCommentList = childCommentList;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }
}
