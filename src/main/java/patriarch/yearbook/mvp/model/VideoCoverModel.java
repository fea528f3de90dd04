/*
 * Holds a file id, an image path and an integer width and height for a video cover image. Width
 * and height are plain ints that start at 0; they are never checked or derived here.
 */
package patriarch.yearbook.mvp.model;

public class VideoCoverModel {
    private String FileId;
    private String PhotoPath;
    private int Width;
    private int Height;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }
}
