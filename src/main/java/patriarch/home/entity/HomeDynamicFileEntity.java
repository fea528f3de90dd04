/*
 * Describes one attached file: its identity, name, paths, type, size, duration, pixel size,
 * display order, and an optional link title, logo and url. Unlike most entities here, it does not
 * extend BaseEntity and has no response-status wrapper of its own. Its fields are public and also
 * have getters and setters.
 */
package patriarch.home.entity;

public class HomeDynamicFileEntity {

    /**
     * Id : ffbfb98f3d8c4969ab0de4fb09b65c9f
     * DynamicId : 13ab4dbc191b41e49f6e0babc2cda303 // String
     * FileName : 14909698.mp4
     * Thumbnail :
     * FilePath :
     * FileType : 0
     * FileSize : 0
     * FileSecond : 0
     * FileWidth : 400
     * FileHeight : 225
     * OrderNum : 0
     * LinkTitle :
     * LinkLogo :
     * LinkUrl :
     */

    public String Id;
    /**
     * DynamicId is a plain id string, and this class does not check it against anything.
     */
    public String DynamicId;
    public String FileName;
    public String Thumbnail;
    /**
     * Thumbnail and FilePath may be empty strings, as in the sample, so a record can arrive with
     * no usable path.
     */
    public String FilePath;
    public int FileType;
    /**
     * FileSize is an int, so it holds at most 2,147,483,647.
     */
    public int FileSize;
    public int FileSecond;
    /**
     * FileWidth and FileHeight are ints that default to 0. The sample's 400 by 225 gives a 16:9
     * ratio, since 400/225 = 16/9.
     */
    public int FileWidth;
    public int FileHeight;
    /**
     * OrderNum is only stored, and this class does not sort files by it.
     */
    public int OrderNum;
    /**
     * The three link fields stay null unless set and are empty strings in the sample.
     */
    public String LinkTitle;
    public String LinkLogo;
    public String LinkUrl;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDynamicId() {
        return DynamicId;
    }

    public void setDynamicId(String DynamicId) {
        this.DynamicId = DynamicId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int FileType) {
        this.FileType = FileType;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int FileSize) {
        this.FileSize = FileSize;
    }

    public int getFileSecond() {
        return FileSecond;
    }

    public void setFileSecond(int FileSecond) {
        this.FileSecond = FileSecond;
    }

    public int getFileWidth() {
        return FileWidth;
    }

    public void setFileWidth(int FileWidth) {
        this.FileWidth = FileWidth;
    }

    public int getFileHeight() {
        return FileHeight;
    }

    public void setFileHeight(int FileHeight) {
        this.FileHeight = FileHeight;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int OrderNum) {
        this.OrderNum = OrderNum;
    }

    public String getLinkTitle() {
        return LinkTitle;
    }

    public void setLinkTitle(String LinkTitle) {
        this.LinkTitle = LinkTitle;
    }

    public String getLinkLogo() {
        return LinkLogo;
    }

    public void setLinkLogo(String LinkLogo) {
        this.LinkLogo = LinkLogo;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }
}
