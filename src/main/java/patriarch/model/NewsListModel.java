/*
 * Holds one news item for a list: id, title, summary, banner and cover image, style, comment
 * count, address, active date and view count, all behind plain accessors.
 */
package patriarch.model;

import java.io.Serializable;

public class NewsListModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 9201261576094558836L;
    private String NewsId;
    private String Title;
    private String Summary;
    private String Banner;
    private String CoverImg;
    /**
     * Style is an int code; this class gives its values no meaning, and a caller choosing a layout
     * from it gets 0 when it was never set.
     */
    private int NewsStyle;
    /**
     * Comment and view counts are plain ints set from outside; nothing here increments them.
     */
    private int CommentNum;
    private String NewsUrl;
    private String ActiveDate;

    public void setNewsId(String NewsId) {
        this.NewsId = NewsId;
    }
    
    public String getNewsId() {
        return NewsId;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
    
    public String getTitle() {
        return Title;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }
    
    public String getSummary() {
        return Summary;
    }

    public void setBanner(String Banner) {
        this.Banner = Banner;
    }
    
    public String getBanner() {
        return Banner;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }
    
    public String getCoverImg() {
        return CoverImg;
    }

    public void setNewsStyle(int NewsStyle) {
        this.NewsStyle = NewsStyle;
    }
    
    public int getNewsStyle() {
        return NewsStyle;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
    }
    
    public int getCommentNum() {
        return CommentNum;
    }

    public void setNewsUrl(String NewsUrl) {
        this.NewsUrl = NewsUrl;
    }
    
    public String getNewsUrl() {
        return NewsUrl;
    }

    public void setActiveDate(String ActiveDate) {
        this.ActiveDate = ActiveDate;
    }
    
    public String getActiveDate() {
        return ActiveDate;
    }

    /**
     * Declared after the other accessors but serialized like every other non-transient field, so
     * it is part of the fixed-version serialized form.
     */
    private int ViewNum;

        public int getViewNum() {
            return ViewNum;
        }

        public void setViewNum(int viewNum) {
            ViewNum = viewNum;
        }
    }
