/*
 * Carries one file entry: ids, name, path, an int type, width and height, an order number, LeftX
 * and TopY coordinates, and free text in Content. YbSqLiteDAL writes each field to the upper-case
 * column of the same name in the AddYBFileModel table and reads it back. The mood id is passed to
 * the DAL separately and is not stored on this object.
 */
package patriarch.yearbook.mvp.model;

public class AddYBFileModel
{
    private String Content;
    private String FileId;
    private String SourceId;
    private String BookId;
    private String FileName;
    /**
     * FileType, OrderNum and the four geometry ints default to 0 when never set and are saved as
     * integer columns.
     */
    private int FileType;
    private String FilePath;
    private int OrderNum;
    private int FileWidth;
    private int FileHeight;
    private int LeftX;
    private int TopY;
    /**
     * Saved to and restored from the ADDER_ID column, like the other string ids.
     */
    private String AdderId;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getSourceId()
    {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }
    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public int getFileWidth() {
        return FileWidth;
    }

    public void setFileWidth(int fileWidth) {
        FileWidth = fileWidth;
    }
    public int getFileHeight() {
        return FileHeight;
    }

    public void setFileHeight(int fileHeight) {
        FileHeight = fileHeight;
    }
    public int getLeftX() {
        return LeftX;
    }

    public void setLeftX(int leftX) {
        LeftX = leftX;
    }

    public int getTopY() {
        return TopY;
    }

    public void setTopY(int topY) {
        TopY = topY;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }
}
