/*
 * A mutable holder for one section of a blog entry: its id, the id of the blog it belongs to, its
 * text content, a type code, a file path, an order number, a thumbnail and an add date. It is
 * Serializable, so it can travel inside AddBlogModel's Sections list. The getters and setters
 * store values as given, without any checks.
 */
package patriarch.pictorial_notes.model;

import java.io.Serializable;

public class AddSectionModel implements Serializable {

    /**
     * Id : string
     * BlogId : string
     * Content : string
     * SectionType : 0
     * FilePath : string
     * OrderNum : 0
     * Thumbnail : string
     * AddDate : string
     */

    private String Id;
    private String BlogId;
    private String Content;
    /**
     * The int fields start at 0 until they are set, and the String fields start at null.
     */
    private int SectionType;
    private String FilePath;
    private int OrderNum;
    private String Thumbnail;
    /**
     * Kept as plain text. Nothing in this class parses or checks it.
     */
    private String AddDate;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getBlogId() {
        return BlogId;
    }

    public void setBlogId(String BlogId) {
        this.BlogId = BlogId;
    }

    public int getSectionType() {
        return SectionType;
    }

    public void setSectionType(int SectionType) {
        this.SectionType = SectionType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int OrderNum) {
        this.OrderNum = OrderNum;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }
}
