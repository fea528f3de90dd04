/*
 * Describes one album template: an id, a name, a cover image, a use count and a link, with plain
 * getters and setters. DynamicTemplateRecyclerAdapter shows the cover image and name in each row
 * and passes the whole model to its click listener.
 */
package patriarch.dynamic_album.model;

public class DynamicAlbumTemplateModel {
    private String Id;
    private String TemplateName;
    private String CoverImg;
    private int UseTime;
    private String LinkUrl;

    public void setId(String id) {
        this.Id = id;
    }

    public String getId() {
        return this.Id;
    }

    public void setTemplateName(String templateName) {
        this.TemplateName = templateName;
    }

    public String getTemplateName() {
        return this.TemplateName;
    }

    public void setCoverImg(String coverImg) {
        this.CoverImg = coverImg;
    }

    public String getCoverImg() {
        return this.CoverImg;
    }

    public void setUseTime(int useTime) {
        this.UseTime = useTime;
    }

    public int getUseTime() {
        return this.UseTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.LinkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return this.LinkUrl;
    }
}
