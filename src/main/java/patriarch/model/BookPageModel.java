/*
 * One page of a picture book, holding only the URL of its file.
 */
package patriarch.model;

/**
 * 绘本页
 */
public class BookPageModel {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
