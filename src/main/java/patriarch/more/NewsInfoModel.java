/*
 * Serializable holder for one news item's display and counter data, with a getter and setter for
 * most fields and no other logic.
 */
package patriarch.more;

import java.io.Serializable;

/**
 * 新闻详细实体类
 */
public class NewsInfoModel implements Serializable {
    /**
     * No serialVersionUID is declared, so renaming, adding or removing a field changes the
     * computed serial version. Objects serialized before such a change can then no longer be read.
     */
    private String NewsId;//新闻ID
    private String Title;//标题
    private String CoverImg;//封面图片
    private String Summary;//简介
    private int  NewsStyle;//样式
    private int  ViewNum;//浏览数
    private int  CommentNum;//评论数
    private int  GoodNum;//点赞数
    /**
     * Stored as an int rather than a boolean, so callers compare it against numbers, not true or
     * false.
     */
    private int IsGood;//是否点赞
    private String NewsUrl;//新闻地址
    private String ActiveDate;//活动时间
    private boolean IsAllowShare; //是否允许分享
    /**
     * Also an int flag, like IsGood, not a boolean.
     */
    private int HasSameClass; //是否有同班


    public int getHasSameClass() {
        return HasSameClass;
    }

    public void setHasSameClass(int s) {
        this.HasSameClass = s;
    }

    /**
     * The accessors drop the "Is" prefix of IsAllowShare, following the usual boolean bean naming.
     */
    public boolean isAllowShare() {
        return IsAllowShare;
    }

    public void setAllowShare(boolean allowShare) {
        IsAllowShare = allowShare;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getNewsStyle() {
        return NewsStyle;
    }

    public void setNewsStyle(int newsStyle) {
        NewsStyle = newsStyle;
    }

    public int getViewNum() {
        return ViewNum;
    }

    public void setViewNum(int viewNum) {
        ViewNum = viewNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public String getNewsUrl() {
        return NewsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        NewsUrl = newsUrl;
    }

    public String getActiveDate() {
        return ActiveDate;
    }

    public void setActiveDate(String activeDate) {
        ActiveDate = activeDate;
    }
}
