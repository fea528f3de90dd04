/*
 * A plain holder for a blog template's id, name, music path, order number, cover image, thumbnail
 * and style name, with one getter and one setter for each field. Unlike AddBlogModel and
 * AddSectionModel, it does not implement Serializable.
 */
package patriarch.pictorial_notes.model;

public class BlogTemplateModel {
    /**
     * Id : string
     * TemplateName : string
     * MusicPath : string
     * OrderNum : 0
     * CoverImg : string
     * Thumbnail : string
     * TemplateStyleName : string
     */

    private String Id;
    private String TemplateName;
    private String MusicPath;
    /**
     * Starts at 0 until it is set. Every String field here starts at null.
     */
    private int OrderNum;
    private String CoverImg;
    private String Thumbnail;
    /**
     * The setters store values without any checks, so null and empty strings are kept as given.
     */
    private String TemplateStyleName;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String TemplateName) {
        this.TemplateName = TemplateName;
    }

    public String getMusicPath() {
        return MusicPath;
    }

    public void setMusicPath(String MusicPath) {
        this.MusicPath = MusicPath;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int OrderNum) {
        this.OrderNum = OrderNum;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getTemplateStyleName() {
        return TemplateStyleName;
    }

    public void setTemplateStyleName(String TemplateStyleName) {
        this.TemplateStyleName = TemplateStyleName;
    }
}
