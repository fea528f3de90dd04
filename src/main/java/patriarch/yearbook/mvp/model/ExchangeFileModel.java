/*
 * Pairs two file entries, each given by a file id, left and top coordinates, and a width and
 * height, stored as ten independent fields with plain accessors.
 */
package patriarch.yearbook.mvp.model;

public class ExchangeFileModel
{
    /**
     * First* fields describe one file. Nothing in the class checks that both groups are filled:
     * unset ints read as 0 and unset ids read as null.
     */
    private String FirstFileId;
    private int FirstLeftX;
    private int FirstTopY;
    private int FirstWidth;
    private int FirstHeight;
    /**
     * Second* fields mirror the First* group field for field.
     */
    private String SecondFileId;
    private int SecondLeftX;
    private int SecondTopY;
    private int SecondWidth;
    private int SecondHeight;

    public String getFirstFileId() {
        return FirstFileId;
    }

    public void setFirstFileId(String firstFileId) {
        FirstFileId = firstFileId;
    }

    public int getFirstLeftX() {
        return FirstLeftX;
    }

    public void setFirstLeftX(int firstLeftX) {
        FirstLeftX = firstLeftX;
    }

    public int getFirstTopY() {
        return FirstTopY;
    }

    public void setFirstTopY(int firstTopY) {
        FirstTopY = firstTopY;
    }
    public int getFirstWidth() {
        return FirstWidth;
    }

    public void setFirstWidth(int firstWidth) {
        FirstWidth = firstWidth;
    }
    public int getFirstHeight() {
        return FirstHeight;
    }

    public void setFirstHeight(int firstHeight) {
        FirstHeight = firstHeight;
    }
    public String getSecondFileId() {
        return SecondFileId;
    }

    public void setSecondFileId(String secondFileId) {
        SecondFileId = secondFileId;
    }
    public int getSecondLeftX() {
        return SecondLeftX;
    }

    public void setSecondLeftX(int secondLeftX) {
        SecondLeftX = secondLeftX;
    }
    public int getSecondTopY() {
        return SecondTopY;
    }

    public void setSecondTopY(int secondTopY) {
        SecondTopY = secondTopY;
    }
    public int getSecondWidth() {
        return SecondWidth;
    }

    public void setSecondWidth(int secondWidth) {
        SecondWidth = secondWidth;
    }
    public int getSecondHeight() {
        return SecondHeight;
    }

    public void setSecondHeight(int secondHeight) {
        SecondHeight = secondHeight;
    }

}
