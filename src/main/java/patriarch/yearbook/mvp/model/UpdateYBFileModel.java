/*
 * Holds the values for changing one placed file on a page: page and file ids, a file name, a
 * rotation, an order number and a rectangle given as a list of integers. Setters store values
 * exactly as given, and the ints read 0 until set.
 */
package patriarch.yearbook.mvp.model;

import java.util.List;

public class UpdateYBFileModel {
    private String PageId;
    private String FileId;
    private String FileName;
    private int Rotate;
    private int OrderNum;
    /**
     * This is the caller's own list, not a copy, so later edits to that list show through
     * getPhotoRect.
     */
    private List<Integer> PhotoRect;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getPageId() {
        return PageId;
    }

    public void setPageId(String pageId) {
        PageId = pageId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public int getRotate() {
        return Rotate;
    }

    public void setRotate(int rotate) {
        Rotate = rotate;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public List<Integer> getPhotoRect() {
        return PhotoRect;
    }

    public void setPhotoRect(List<Integer> photoRect) {
        PhotoRect = photoRect;
    }
}
