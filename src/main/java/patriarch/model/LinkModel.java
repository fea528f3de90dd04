/*
 * Describes a link with a title, logo, address and file size, all stored as strings behind plain
 * accessors.
 */
package patriarch.model;

import java.io.Serializable;

public class LinkModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -4387409987263506051L;

    private String LinkTitle;
    /**
     * Size is text rather than a number, so it is shown as given and must be parsed before any
     * arithmetic or comparison.
     */
    private String FileSize;

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    private String LinkLogo;
    private String LinkUrl;

    public void setLinkTitle(String LinkTitle) {
        this.LinkTitle = LinkTitle;
    }
    
    public String getLinkTitle() {
            return LinkTitle;
    }

    public void setLinkLogo(String LinkLogo) {
        this.LinkLogo = LinkLogo;
    }
    
    public String getLinkLogo() {
            return LinkLogo;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }
    
    public String getLinkUrl() {
            return LinkUrl;
    }
}
