/*
 * Describes the placement of one file: its id, width and height, LeftX and TopY, a Rotate value,
 * and two further ints, index and superIndex.
 */
package patriarch.yearbook.mvp.model;

public class FileLayoutModel {
    private String FileId;
    private int FileWidth;
    private int FileHeight;
    private int LeftX;
    private int TopY;
    /**
     * Rotate is a plain int, and no unit or range is enforced here.
     */
    private int Rotate;
    /**
     * index and superIndex default to 0 and are set independently of the other fields.
     */
    private int index;
    private int superIndex;


    public int getSuperIndex() {
        return superIndex;
    }

    public void setSuperIndex(int superIndex) {
        this.superIndex = superIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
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

    public int getRotate() {
        return Rotate;
    }

    public void setRotate(int rotate) {
        Rotate = rotate;
    }
}
